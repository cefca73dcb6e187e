package com.garneno.im.core.service.impl;

import cn.hutool.core.util.IdUtil;
import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.garneno.im.core.chat.service.impl.PushService;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.constants.ImConstants;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dto.DialogWithMessageDto;
import com.garneno.im.core.dto.UnreadMessagesNumberDto;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.entity.MessageForSave;
import com.garneno.im.core.entity.MessageSendLog;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.request.UnreadMessagesNumberRequest;
import com.garneno.im.core.enums.LeaveMessageEnum;
import com.garneno.im.core.enums.MessageStatusEnum;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.enums.MsgFromEnum;
import com.garneno.im.core.service.IAutoReplyService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IMessageSendLogService;
import com.garneno.im.core.service.IMessageService;
import com.garneno.im.core.service.setting.IImDictionaryService;
import com.garneno.im.core.user.domain.vo.response.ws.WSBaseResp;
import com.garneno.im.core.websocket.constant.WSConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * Sends and reads chat messages. A message is stored in Mongo messageLog (IMessageSendLogService)
 * when its type is shown in a history, and reaches the connected clients through the WebSocket
 * push (PushService, channel key CS_{kefuId} or CC_{uid}; the push type is the message type).
 * Every message for an agent is also queued in RedisKeys.getKefuReadMessageSet, which the agent's
 * readmessage poll drains. Unread ids are kept per dialog in getDialogMsgKefuReadSet (customer
 * messages the agent has not read) and per customer in getDialogMsgCustomReadSet.
 */
@Service
public class MessageServiceImpl implements IMessageService {

    private static final Logger log = LoggerFactory.getLogger(MessageServiceImpl.class);
    private static final String MSG_ID_SEQ = "msgIdSeq:";
    private static final int READ_BATCH = 200;

    @Autowired
    private StringRedisTemplate redisTemplate;
    @Autowired
    private MongoTemplate mongoTemplate;
    @Autowired
    @Lazy
    private IMessageSendLogService messageSendLogService;
    @Autowired
    @Lazy
    private IDialoginfoService dialoginfoService;
    @Autowired
    @Lazy
    private IImDictionaryService dictionaryService;
    @Autowired
    @Lazy
    private IAutoReplyService autoReplyService;
    @Autowired
    private ObjectProvider<PushService> pushService;

    // ------------------------------------------------------------------ send

    @Override
    public Message sendMessageByKefu(String msg, Dialoginfo dialoginfo, UserKefu userKefu) {
        if (dialoginfoService.dialogIsClose(dialoginfo)) {
            throw new BizException("会话已关闭");
        }
        if (!Objects.equals(userKefu.getId(), dialoginfo.getKefuid())) {
            throw new BizException("不是本人会话，不能发送消息");
        }
        if (StringUtils.isBlank(msg)) {
            throw new BizException("消息内容不能为空");
        }
        Message message = new Message();
        message.setType(MessageTypeEnum.KEFU_NORMAL.getType());
        message.setContent(msg);
        message.setOriginalContent(msg);
        message.setKefuid(userKefu.getId());
        message.setKefuName(userKefu.getNickname());
        message.setAvatar(userKefu.getAvatar());
        send(message, false, true, dialoginfo);
        // the agent has answered: his reply time starts the customer's timer, the waiting and
        // first-response timers of the customer side end
        String code = Objects.equals(dialoginfo.getRollOutFlag(), LeaveMessageEnum.ConditionEnum.YES.getCode())
                && StringUtils.isNotBlank(dialoginfo.getRollInViewBusinessPartCode()) ? dialoginfo.getRollInViewBusinessPartCode() : dialoginfo.getBusinessPartCode();
        autoReplyService.saveKefuLastMessageTime(dialoginfo);
        autoReplyService.clearCustomLastMessageTime(code, dialoginfo.getId());
        autoReplyService.clearAcceptTimeMessageTime(code, dialoginfo.getId());
        return message;
    }

    @Override
    public Message sendMessageBySystem(Message message, Dialoginfo dialog) {
        return send(message, true, true, dialog);
    }

    @Override
    public Message sendMessageToCustomBySystem(Message message, Dialoginfo dialog) {
        return send(message, false, true, dialog);
    }

    @Override
    public Message sendMessageToKefuBySystem(Message message, Dialoginfo dialogInfo) {
        return send(message, true, false, dialogInfo);
    }

    /** persists the message and pushes it to the customer */
    @Override
    public void leftPushMessageToDialog(Message message) {
        Dialoginfo dialog = dialoginfoService.infos(message.getDialogid());
        if (dialog == null) {
            throw new BizException("会话不存在");
        }
        send(message, false, true, dialog);
    }

    /** kefuId is the agent the new leave message is for */
    @Override
    public void sendNewLeaveMessage(Dialoginfo dialogInfo, Integer kefuId) {
        if (kefuId == null || kefuId <= 0) {
            return;
        }
        Message message = new Message();
        message.setType(MessageTypeEnum.NEW_LEAVE_MESSAGE.getType());
        message.setContent(MessageTypeEnum.NEW_LEAVE_MESSAGE.getName());
        message.setNewDialogId(dialogInfo.getId());
        message.setCustomerName(dialogInfo.getCustomName());
        message.setCustomHeader(dialogInfo.getCustomHeadImg());
        fill(message, dialogInfo);
        message.setKefuid(kefuId);
        toKefu(message);
    }

    @Override
    public void sendReadMessagesNotice(Dialoginfo dialogInfo, List<Message> list, int type) {
        if (dialogInfo == null || CollectionUtils.isEmpty(list)) {
            return;
        }
        Message notice = new Message();
        notice.setType(MessageTypeEnum.READ_MESSAGE_NOTICE.getType());
        notice.setContent(JSON.toJSONString(list.stream().map(Message::getMessageId).collect(Collectors.toList())));
        fill(notice, dialogInfo);
        if (Objects.equals(type, ImConstants.PUSH_TO_CUSTOMER)) {
            push(notice, WSConstant.CC + dialogInfo.getUid());
        } else {
            push(notice, WSConstant.CS + notice.getKefuid());
        }
    }

    /** role is the side that recalls (ImConstants.RECALL_USER_TYPE_*) */
    @Override
    public MessageSendLog recallMsg(Dialoginfo dialogInfo, String messageId, int role) {
        boolean byCustomer = Objects.equals(role, ImConstants.RECALL_USER_TYPE_CUSTOMER);
        MessageSendLog target = messageSendLogService.getMsgByMessageId(dialogInfo.getId(), messageId);
        if (target == null) {
            throw new BizException("消息不存在");
        }
        int ownSide = byCustomer ? MsgFromEnum.USER.getType() : MsgFromEnum.CALL_CENTER.getType();
        if (!Objects.equals(target.getMsgFrom(), ownSide)) {
            throw new BizException(ImConstants.CAN_NOT_RECALL_OTHER_SIDE_MESSAGE);
        }
        if (Objects.equals(target.getMsgStatus(), MessageStatusEnum.RECALL.getStatus())) {
            throw new BizException(ImConstants.MESSAGE_ALREADY_RECALL);
        }
        if (target.getCreateTime() != null && System.currentTimeMillis() - target.getCreateTime() > ImConstants.MINUTES_MILLIS_THREE) {
            throw new BizException(ImConstants.MESSAGE_RECALL_TIMEOUT);
        }
        messageSendLogService.updateMessageByRecall(dialogInfo.getId(), messageId);
        redisTemplate.opsForSet().remove(RedisKeys.getDialogMsgKefuReadSet(dialogInfo.getId()), messageId);
        redisTemplate.opsForSet().remove(RedisKeys.getDialogMsgCustomReadSet(dialogInfo.getUid(), dialogInfo.getBusinessPartCode()), messageId);
        MessageTypeEnum type = byCustomer ? MessageTypeEnum.CUSTOMER_RECALL_MESSAGE_NOTICE : MessageTypeEnum.KEFU_RECALL_MESSAGE_NOTICE;
        Message notice = new Message();
        notice.setType(type.getType());
        notice.setContent(byCustomer ? ImConstants.OTHER_SIDE_RECALL_MESSAGE_DEFAULT_CONTENT
                : String.format(ImConstants.RECALL_MESSAGE_DEFAULT_CONTENT, StringUtils.defaultString(target.getKefuName())));
        notice.setRecallMessageId(messageId);
        notice.setRecallTime(System.currentTimeMillis());
        send(notice, true, true, dialogInfo);
        return messageSendLogService.getMsgByMessageId(dialogInfo.getId(), messageId);
    }

    // ------------------------------------------------------------------ read

    /**
     * Hands the agent the messages queued for him. The batch stays in the current-read list
     * under a version id until the next poll sends that id back, so a lost answer is sent again.
     */
    @Override
    public DialogWithMessageDto readMessageByKefu(int kefuId, Long dialogId, String readVersionId) {
        String pending = RedisKeys.getKefuReadMessageSet(kefuId);
        String current = RedisKeys.getKefuReadMessageCurrentReadList(kefuId);
        String versionKey = RedisKeys.getKefuReadMessageVersion(kefuId);
        String version = redisTemplate.opsForValue().get(versionKey);
        if (StringUtils.isNotBlank(readVersionId) && readVersionId.equals(version)) {
            redisTemplate.delete(Arrays.asList(current, versionKey));
            version = null;
        }
        List<String> batch = redisTemplate.opsForList().range(current, 0, -1);
        if (CollectionUtils.isEmpty(batch)) {
            // moves the oldest queued messages into the current batch (two keys of different
            // cluster slots, so pop and push are separate commands)
            for (int i = 0; i < READ_BATCH; i++) {
                String json = redisTemplate.opsForList().rightPop(pending);
                if (json == null) {
                    break;
                }
                redisTemplate.opsForList().leftPush(current, json);
            }
            batch = redisTemplate.opsForList().range(current, 0, -1);
            version = null;
        }
        if (CollectionUtils.isNotEmpty(batch) && version == null) {
            version = UUID.randomUUID().toString();
            redisTemplate.opsForValue().set(versionKey, version, 1, TimeUnit.DAYS);
            redisTemplate.expire(current, 1, TimeUnit.DAYS);
        }
        List<Message> messages = new ArrayList<>();
        if (batch != null) {
            batch.forEach(json -> messages.add(JSON.parseObject(json, Message.class)));
            Collections.reverse(messages);
        }
        DialogWithMessageDto dto = new DialogWithMessageDto();
        dto.setMessages(messages);
        dto.setReadVersionId(version);
        dto.setTimeStampStr(String.valueOf(System.currentTimeMillis()));
        if (dialogId != null) {
            Dialoginfo dialog = dialoginfoService.infos(dialogId);
            dto.setDialoginfo(dialog);
            if (dialog != null && Objects.equals(dialog.getKefuid(), kefuId)) {
                readByKefu(dialog);
            }
        }
        return dto;
    }

    @Override
    public void updateMsgStatusByDialogId(Long dialogId, Integer status) {
        redisTemplate.delete(RedisKeys.getDialogMsgKefuReadSet(dialogId));
        Query query = Query.query(Criteria.where("dialogId").is(dialogId).and("msgFrom").is(MsgFromEnum.USER.getType())
                .orOperator(Criteria.where("msgStatus").is(MessageStatusEnum.DEFAULT.getStatus()), Criteria.where("msgStatus").exists(false)));
        mongoTemplate.updateMulti(query, new Update().set("msgStatus", status), "messageLog");
    }

    /** sortTime carries the new read status */
    @Override
    public void updateDialogMsgKefuReadStatus(Long dialogId, List<String> messageIds, Integer sortTime) {
        if (CollectionUtils.isNotEmpty(messageIds)) {
            redisTemplate.opsForSet().remove(RedisKeys.getDialogMsgKefuReadSet(dialogId), messageIds.toArray());
        }
    }

    @Override
    public void batchUpdateHistoryMsgReadStatus(Long dialogId, List<Message> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        messageSendLogService.batchUpdateMessageStatus(dialogId, list.stream().map(Message::getMessageId).collect(Collectors.toList()),
                MessageStatusEnum.READ);
    }

    /** arguments as the callers pass them: business part, uid, bound app id */
    @Override
    public void removeCustomerReadMessageSet(String businessPartCode, Integer bindAppId, String uid) {
        redisTemplate.delete(Arrays.asList(RedisKeys.getCustomMessageReadSet(businessPartCode, uid, bindAppId),
                RedisKeys.getDialogMsgCustomReadSet(uid, businessPartCode)));
    }

    @Override
    public Map<Long, MessageSendLog> getFirstHistoryMessage(List<Long> dialogIds) {
        return messageSendLogService.getBatchDialogFirstMsg(dialogIds).stream()
                .collect(Collectors.toMap(MessageSendLog::getDialogId, Function.identity(), (a, b) -> a));
    }

    @Override
    public Map<Long, List<MessageSendLog>> getHistoryMessage(List<Long> dialogIds) {
        return messageSendLogService.getBatchDialogMsg(dialogIds).stream().collect(Collectors.groupingBy(MessageSendLog::getDialogId));
    }

    @Override
    public List<Integer> getMessageTypeListForKefu() {
        return Arrays.stream(MessageTypeEnum.values()).filter(MessageTypeEnum::isKefuHistoryShow)
                .map(MessageTypeEnum::getType).collect(Collectors.toList());
    }

    @Override
    public List<Integer> getMessageTypeListForKefuNoNotice() {
        return Arrays.stream(MessageTypeEnum.values()).filter(t -> t.isKefuHistoryShow() && t.getMsgFrom() != MsgFromEnum.SYSTEM)
                .map(MessageTypeEnum::getType).collect(Collectors.toList());
    }

    /**
     * The app id the user's messages are stored under: the bound app id of the user's latest
     * dialog in the organisation, or appId when there is none. channelId is not needed.
     */
    @Override
    public int getBindAppId(String businessPartCode, String userId, int appId, int channelId) {
        Dialoginfo last = dialoginfoService.getOne(Wrappers.<Dialoginfo>lambdaQuery().eq(Dialoginfo::getBusinessPartCode, businessPartCode)
                .eq(Dialoginfo::getUid, userId).eq(appId > 0, Dialoginfo::getAppId, appId).isNotNull(Dialoginfo::getBindAppId)
                .orderByDesc(Dialoginfo::getCreatetime).last("limit 1"), false);
        return last == null ? appId : last.getBindAppId();
    }

    @Override
    public Long getAutoIncrementMsgIdByTime() {
        long second = System.currentTimeMillis() / 1000;
        String key = MSG_ID_SEQ + second;
        Long seq = redisTemplate.opsForValue().increment(key, 1L);
        redisTemplate.expire(key, 10, TimeUnit.SECONDS);
        return second * 1_000_000L + (seq == null ? IdUtil.getSnowflakeNextId() % 1_000_000L : seq);
    }

    /** time is the queue size in front of the customer */
    @Override
    public Message getDialogQueueMessage(Dialoginfo dialog, long time, boolean idUser, boolean isCustom) {
        Message message = new Message();
        message.setType(MessageTypeEnum.QUEUE_ING.getType());
        String template = dictionaryService.getDicValueByDicKey(dialog.getBusinessPartCode(), "queue_tip");
        String content = StringUtils.isBlank(template) ? "当前排队人数：" + time
                : template.replace("${queueNum}", String.valueOf(time)).replace("$queueNum", String.valueOf(time));
        message.setContent(content);
        message.setMsgExt(time);
        fill(message, dialog);
        return message;
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Stores the message when a history shows its type and delivers it to the agent side, the
     * customer side or both.
     */
    private Message send(Message message, boolean toKefu, boolean toCustomer, Dialoginfo dialog) {
        fill(message, dialog);
        MessageTypeEnum type = MessageTypeEnum.getMessageTypeEnumByType(message.getType());
        if (type != null && (type.isKefuHistoryShow() || type.isCustomHistoryShow())) {
            messageSendLogService.saveLogByMessage(message, dialog);
        }
        if (toKefu) {
            toKefu(message);
        }
        if (toCustomer) {
            toCustomer(message);
        }
        return message;
    }

    private void fill(Message message, Dialoginfo dialog) {
        if (StringUtils.isBlank(message.getMessageId())) {
            message.setMessageId(UUID.randomUUID().toString().replace("-", ""));
        }
        if (message.getMsgId() == null) {
            message.setMsgId(getAutoIncrementMsgIdByTime());
        }
        if (message.getCreateTime() == null) {
            message.setCreateTime(new Date());
        }
        if (message.getDialogid() == null) {
            message.setDialogid(dialog.getId());
        }
        if (message.getChildDialogId() == null) {
            message.setChildDialogId(dialog.getId());
        }
        if (message.getUid() == null) {
            message.setUid(dialog.getUid());
        }
        if (message.getKefuid() == 0 && dialog.getKefuid() != null) {
            message.setKefuid(dialog.getKefuid());
        }
        if (message.getBusinessPartCode() == null) {
            message.setBusinessPartCode(dialog.getBusinessPartCode());
        }
        if (message.getAppId() == null) {
            message.setAppId(dialog.getAppId());
        }
        if (message.getBindAppId() == null) {
            message.setBindAppId(dialog.getBindAppId());
        }
        if (message.getDialogType() == null) {
            message.setDialogType(dialog.getDialogType());
        }
        if (message.getCustomerName() == null) {
            message.setCustomerName(dialog.getCustomName());
        }
        if (message.getCustomHeader() == null) {
            message.setCustomHeader(dialog.getCustomHeadImg());
        }
        if (message.getOriginalContent() == null) {
            message.setOriginalContent(message.getContent());
        }
        MessageTypeEnum type = MessageTypeEnum.getMessageTypeEnumByType(message.getType());
        if (message.getMsgFrom() == 0 && type != null) {
            message.setMsgFrom(type.getMsgFrom().getType());
        }
    }

    private void toKefu(Message message) {
        int kefuId = message.getKefuid();
        if (kefuId <= 0) {
            return;
        }
        MessageTypeEnum type = MessageTypeEnum.getMessageTypeEnumByType(message.getType());
        if (type != null && type.isKefuRead() && message.getMsgFrom() == MsgFromEnum.USER.getType()) {
            redisTemplate.opsForSet().add(RedisKeys.getDialogMsgKefuReadSet(message.getDialogid()), message.getMessageId());
            redisTemplate.expire(RedisKeys.getDialogMsgKefuReadSet(message.getDialogid()), 7, TimeUnit.DAYS);
        }
        String pending = RedisKeys.getKefuReadMessageSet(kefuId);
        redisTemplate.opsForList().leftPush(pending, JSON.toJSONString(message));
        redisTemplate.expire(pending, 1, TimeUnit.DAYS);
        push(message, WSConstant.CS + kefuId);
    }

    private void toCustomer(Message message) {
        if (StringUtils.isBlank(message.getUid())) {
            return;
        }
        MessageTypeEnum type = MessageTypeEnum.getMessageTypeEnumByType(message.getType());
        if (type != null && type.isCustomRead() && message.getMsgFrom() != MsgFromEnum.USER.getType()) {
            String key = RedisKeys.getDialogMsgCustomReadSet(message.getUid(), message.getBusinessPartCode());
            redisTemplate.opsForSet().add(key, message.getMessageId());
            redisTemplate.expire(key, 7, TimeUnit.DAYS);
        }
        push(message, WSConstant.CC + message.getUid());
    }

    private void push(Message message, String channelKey) {
        WSBaseResp<Message> resp = WSBaseResp.success(message, message.getType(), null, message.getMsgId(), WSConstant.LOCAL_UNIQUE_KEY);
        resp.setUid(channelKey);
        PushService service = pushService.getIfAvailable();
        try {
            if (service != null) {
                service.sendPushMsg(resp);
            } else {
                redisTemplate.convertAndSend(PushService.WS_PUSH_TOPIC, JSON.toJSONString(resp));
            }
        } catch (Exception e) {
            log.warn("push message {} to {} failed", message.getMessageId(), channelKey, e);
        }
    }

    /** the agent has the dialog open: its unread customer messages become read and the customer is told */
    private void readByKefu(Dialoginfo dialog) {
        Set<String> unread = redisTemplate.opsForSet().members(RedisKeys.getDialogMsgKefuReadSet(dialog.getId()));
        if (CollectionUtils.isEmpty(unread)) {
            return;
        }
        List<String> ids = new ArrayList<>(unread);
        updateDialogMsgKefuReadStatus(dialog.getId(), ids, MessageStatusEnum.READ.getStatus());
        List<Message> read = ids.stream().map(id -> {
            Message m = new Message();
            m.setMessageId(id);
            return m;
        }).collect(Collectors.toList());
        batchUpdateHistoryMsgReadStatus(dialog.getId(), read);
        sendReadMessagesNotice(dialog, read, ImConstants.PUSH_TO_CUSTOMER);
    }

    // ------------------------------------------------------------------ not called in the tree

    @Override
    public List<Message> customerHistory(Long dialogId, String uid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Message readMessageByCustom(Dialoginfo dialogInfo, String uid, String appCode, String channelCode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Message> readMessagesByCustom(Dialoginfo dialogInfo, String uid, String appCode, String channelCode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Message sendMessageByCustom(String msg, Dialoginfo dialogInfo, String uid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Message sendMessageByCustom(String msg, Dialoginfo dialogInfo, String uid, MessageTypeEnum type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Message sendMessageByCustomForLeaveMessage(MessageSendLog messageSendLog, Dialoginfo dialogInfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Message sendMessageToCustomBySystem(Message message, Dialoginfo dialog, boolean isLast) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Message sendServiceMessageBySystem(Message message, Dialoginfo dialogInfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Message sendMessage(Message message, boolean needMirror, boolean isUserSender, boolean isMessagePush, boolean isLast, Dialoginfo dialogInfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Message sendMessage(Message message, boolean needMirror, boolean isUserSender, boolean isLast, Dialoginfo dialogInfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<Long, Long> countKefuUnReadMessage(Integer kefuId, List<Long> pullDialogId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Long countKefuUnReadMessage(Long kefuId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Long countKefuUnReadMessageOptimization(Long kefuId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<Long, MessageSendLog> getLastHistoryMessage(List<Long> dialogIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<Long, MessageSendLog> getLastHistoryMessage(List<Long> dialogIds, List<Integer> messageTypeList) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Long getKefuMessageListRightTime(int kefuId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Long getCustomMessageListRightTime(long uid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void expireHistoryMessage(long dialogId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void expireCustomMessageSet(Long dialogId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<MessageForSave> getDialogHistoryMessage(Long dialogId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Message> getHistoryMessageByDialogIdAndTime(Long dialogId, Long time) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeDialogMsgKefuReadStatus(Long dialogId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Message getMessageByEndScene(Long dialogId, Integer serviceEndScene) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Message getAcceptKefuMessage(int kefuId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeKefuReadMessageSet(Integer kefuId, long dialogId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void saveDialogMsgCustomReadStatus(String uid, String appCode, String messageId, Integer messageTime) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void batchSaveDialogMsgCustomReadStatus(String uid, String appCode, List<String> messageIds, Integer messageTime) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Long countCustomUnReadMessage(String uid, String appCode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateCustomDialogMsgReadStatus(String uid, String appCode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void saveKefuMessageTime(long kefuId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void saveCustomerMessageTime(long uid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void leftPushMessageToKefu(Message message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int resolveContentType(String contentType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public UnreadMessagesNumberDto getKFUnreadMessagesNumber(UnreadMessagesNumberRequest unreadMessagesNumberRequest) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendUnreadMessagesNumberNotice(Integer kefuId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public UnreadMessagesNumberDto getKFUnreadMessages(Long kefuId, String appCode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, Integer> getUnreadMessagesNumberMap(Long kefuId) {
        throw new UnsupportedOperationException();
    }
}
