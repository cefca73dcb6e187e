/*
 * Persists chat message records into the MongoDB collection "messageLog" and answers every read,
 * update and statistics query on it. Writes come from raw records, MQ payloads or Message plus
 * Dialoginfo pairs, and each is funnelled through saveLog, which stamps read and history-display
 * flags taken from the message type. Paged reads run through getMessageListByPage, which counts
 * first, then skips and limits and converts the raw documents. History readers then post-process
 * the page in place: they fill default names and avatars, rewrite recalled content, mark kefu-side
 * reads and hide read statuses. Aggregation methods group by dialogId to pick the first or last
 * message per dialog or to count distinct dialogs.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.config.ImBusinessConfig;
import com.garneno.im.core.constants.ImConstants;
import com.garneno.im.core.dialog.service.WireSchemeService;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.entity.MessageSendLog;
import com.garneno.im.core.entity.MessageTag;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.DialogStartSceneEnum;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.enums.MessageStatusEnum;
import com.garneno.im.core.enums.MessageTagEnum;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.enums.MsgFromEnum;
import com.garneno.im.core.enums.SearchTypeEnum;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IIllegalwordsService;
import com.garneno.im.core.service.IMessageSendLogService;
import com.garneno.im.core.service.IMessageService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.user.CustomerService;
import com.garneno.im.core.util.CollectionUtil;
import com.garneno.im.core.util.DateUtil;
import com.garneno.im.core.util.ImBeanUtils;
import com.garneno.im.core.vo.SingleMessageVO;
import com.garneno.im.core.vo.mq.ImMessageMQVO;
import com.mongodb.BasicDBObject;
import com.mongodb.client.result.UpdateResult;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.bson.BSONObject;
import org.bson.BasicBSONObject;
import org.elasticsearch.client.RestHighLevelClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;

/**
 * Spring singleton whose only fields are injected collaborators, so concurrent calls share no
 * mutable state held in this class.
 */
@Service
public class MessageSendLogServiceImpl implements IMessageSendLogService {


    private static final Logger log = LoggerFactory.getLogger(MessageSendLogServiceImpl.class);

    @Resource
    private RestHighLevelClient restClient;

    /**
     * Lazy injection puts a proxy here that resolves the real dialog service on its first method
     * call.
     */
    @Autowired
    @Lazy
    private IDialoginfoService dialoginfoService;

    @Autowired
    private IMessageService iMessageService;

    @Autowired
    private IUserKefuService iUserKefuService;

    @Autowired
    private ImBusinessConfig imBusinessConfig;

    @Autowired
    private IIllegalwordsService iIllegalwordsService;

    /**
     * Every query, update and aggregation below names the collection "messageLog" explicitly
     * rather than relying on the entity mapping.
     */
    @Autowired
    private MongoTemplate mongoTemplate;

    @Autowired
    private WireSchemeService wireSchemeService;

    @Autowired
    private CustomerService customerService;

    /**
     * Central write path used by both saveLogByMQ and saveLogByMessage; the other save methods
     * only shape the record before calling it.
     */
    @Override
    public void saveLog(MessageSendLog messageSendLog) {
        try {
            // The four read and history-show flags come from the enum entry for the record's
            // numeric type, so they are fixed at insert time and are not recalculated later.
            MessageTypeEnum messageType = MessageTypeEnum.getMessageTypeEnumByType(messageSendLog.getType());
            //将是否需要客服、客户读取及历史展示的信息写入日志表
            messageSendLog.setKefuNeedReadState(messageType.isKefuRead());
            messageSendLog.setOriginalContent(messageSendLog.getOriginalContent());
            messageSendLog.setContent(messageSendLog.getContent());
            messageSendLog.setCustomHistoryShowState(messageType.isCustomHistoryShow());
            messageSendLog.setKefuHistoryShowState(messageType.isKefuHistoryShow());
            messageSendLog.setCustomNeedReadState(messageType.isCustomRead());
            // Any exception from type lookup or insert is caught below and only logged, so callers
            // never learn that a record was not stored.
            messageSendLog = mongoTemplate.insert(messageSendLog, "messageLog");
            log.info("saveMessageSendLog result:{}", messageSendLog);
        } catch (Exception e) {
            log.warn("saveMessageSendLog", e);
        }
    }

    @Override
    public void saveLogByMQ(ImMessageMQVO messageMQVO) {
        // Copies matching properties by serialising through fastjson; fields absent from the MQ
        // payload stay at their defaults in the new record.
        MessageSendLog messageSendLog = ImBeanUtils.copyPropertiesByFastJSON(messageMQVO, new TypeReference<MessageSendLog>() {
        });
        messageSendLog.setMessageId(messageMQVO.getMessageId());
        // createTime must be non-null in the payload because it is dereferenced here; both
        // createTime and sortTime start out as the same epoch-millisecond value.
        messageSendLog.setCreateTime(messageMQVO.getCreateTime().getTime());
        messageSendLog.setSortTime(messageMQVO.getCreateTime().getTime());
        saveLog(messageSendLog);
    }

    @Override
    public void saveLogByMessage(Message message, Dialoginfo dialoginfo) {
        // The record starts as a fastjson property copy of the message, and dialog-level fields
        // are layered on afterwards from dialoginfo, which must be non-null.
        MessageSendLog messageSendLog = ImBeanUtils.copyPropertiesByFastJSON(message, new TypeReference<MessageSendLog>() {
        });
        MessageTag messageTag = message.getMessageTag();
        if (messageTag != null) {
            List<Integer> messageTagList = messageTag.getMessageTypeList();
            // Tags are copied only when the list has entries, so an empty tag list leaves msgTags
            // as it was after the property copy.
            if (messageTagList != null && !messageTagList.isEmpty()) {
                messageSendLog.setMsgTags(messageTagList);
            }
        }
        messageSendLog.setDialogId(message.getDialogid());
        messageSendLog.setBindAppId(dialoginfo.getBindAppId());
        // A message without a creation time is stamped with the current time; sortTime mirrors it
        // so that history ordering starts out equal to creation order.
        long msgCreateTime = message.getCreateTime() == null ? System.currentTimeMillis() : message
                .getCreateTime().getTime();
        messageSendLog.setCreateTime(msgCreateTime);
        messageSendLog.setSortTime(msgCreateTime);
        messageSendLog.setChannelId(dialoginfo.getChannelId());
        messageSendLog.setUserId(dialoginfo.getUid());
        // A kefuid of 0 on the message means no agent on the message itself, so the dialog's
        // current agent id is stored instead.
        if (message.getKefuid() != 0) {
            messageSendLog.setKefuId(message.getKefuid());
        } else {
            //消息的客服id为0时取对话的客服id
            messageSendLog.setKefuId(dialoginfo.getKefuid());
        }
        messageSendLog.setDialogType(dialoginfo.getDialogType());
        messageSendLog.setContentType(message.getContentType());
        saveLog(messageSendLog);
    }

    /**
     * Moves every record of a guest identity to a permanent user id and overwrites the three
     * customer-name fields and bindAppId in one multi-document update.
     */
    @Override
    public void updateUserIdByUserId(String businessPartCode, Integer appId, String guestId, String newUserId, String realName, Integer willBindAppId) {
        try {
            // The match is scoped by appId and businessPartCode too, so the same guest id under
            // another app or business part keeps its records.
            Query updateQuery = Query.query(Criteria.where("userId").is(guestId).and(
                    "appId").is(appId).and("businessPartCode").is(businessPartCode));
            Update update = new Update();
            update.set("userId", newUserId);
            update.set("customerName", realName);
            update.set("customName", realName);
            update.set("customNickName", realName);
            update.set("bindAppId", willBindAppId);
            UpdateResult updateMulti = mongoTemplate.updateMulti(updateQuery, update, "messageLog");
            log.info("updateUserIdByUserId updateMulti:{}", updateMulti);
        } catch (Exception e) {
            log.error("updateUserIdByUserId", e);
        }
    }

    @Override
    public void updateSortTimeByDialogIdAndUserId(Long sortTime, String uid, Long dialogId) {
        try {
            Query updateQuery = Query.query(Criteria.where("userId").is(uid).and("dialogId").is(dialogId));
            Update update = new Update();
            update.set("sortTime", sortTime);
            UpdateResult updateMulti = mongoTemplate.updateMulti(updateQuery, update, "messageLog");
            log.info("updateSortTimeByDialogIdAndUserId updateMulti:{}", updateMulti);
        } catch (Exception e) {
            log.error("updateSortTimeByDialogIdAndUserId", e);
        }
    }

    /**
     * Counts distinct dialogs, not messages, that had any message in the window while in progress,
     * had a non-zero kefuId, and match the channel, app and business part.
     */
    @Override
    public long countDialogNumByTimeAndChannelId(String businessPartCode, LocalDateTime startTime, LocalDateTime endTime, int channelId, Integer appId) {
        Criteria criteria = new Criteria();
        // The two bounds on createTime go through andOperator because Spring Data's Criteria
        // rejects a second and() on the same key; the LocalDateTime values are read as UTC+8 wall
        // time, giving a half-open range [start, end).
        criteria.andOperator(Criteria.where("createTime").gte(startTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()),
                Criteria.where("createTime").lt(endTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()));
        criteria.and("channelId").is(channelId).and("appId").is(appId)
                .and("dialogType").is(DialogTypeEnum.ING.getType())
                .and("kefuId").ne(0)
                .and("businessPartCode").is(businessPartCode);
        // Group by dialogId leaves one document per dialog, and count turns those into a single
        // {total: n} document; for example, messages in dialogs 5, 5 and 7 give groups 5 and 7, so
        // total is 2.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("dialogId"),
                Aggregation.count().as("total")
        );
        AggregationResults<Map> results = mongoTemplate.aggregate(aggregation, "messageLog", Map.class);
        List<Map> resultMap = results.getMappedResults();
        if (CollectionUtils.isEmpty(resultMap)) {
            return 0L;
        }
        // When nothing matches, the pipeline yields no document at all and the empty check above
        // returns 0; otherwise the single result's total is parsed through its string form.
        Object total = resultMap.get(0).get("total");
        return total == null ? 0 : NumberUtils.toLong(total.toString());
    }

    /**
     * Same distinct-dialog count as above, but only dialogs containing at least one customer
     * normal or customer order-card message qualify.
     */
    @Override
    public long countValidDialogNumByTimeAndChannelId(String businessPartCode, LocalDateTime startTime, LocalDateTime endTime, int channelId, Integer appId) {
        Criteria criteria = new Criteria();
        criteria.andOperator(Criteria.where("createTime").gte(startTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()),
                Criteria.where("createTime").lt(endTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()));
        // dialogCloseUpdateMessageByDialogId writes kefuId and dialogType onto exactly these
        // customer types, which is what lets such records pass the kefuId and dialogType filters
        // here.
        criteria.and("channelId").is(channelId).and("appId").is(appId)
                .and("dialogType").is(DialogTypeEnum.ING.getType())
                .and("kefuId").ne(0)
                .and("type").in(MessageTypeEnum.CUSTOM_NORMAL.getType(), MessageTypeEnum.CUSTOM_ORDER_CARD.getType())
                .and("businessPartCode").is(businessPartCode);
        Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(criteria),
                Aggregation.group("dialogId"),
                Aggregation.count().as("total"));
        AggregationResults<Map> results = mongoTemplate.aggregate(aggregation, "messageLog", Map.class);
        List<Map> resultMap = results.getMappedResults();
        if (CollectionUtils.isEmpty(resultMap)) {
            return 0L;
        }
        Object total = resultMap.get(0).get("total");
        return total == null ? 0 : NumberUtils.toLong(total.toString());
    }

    /**
     * Counts individual messages rather than dialogs: customer, kefu and order-card messages whose
     * status is still default or read, in the same time, channel, app and business-part scope.
     */
    @Override
    public long countValidMessageNumByTimeAndChannelId(String businessPartCode, LocalDateTime startTime,
                                                       LocalDateTime endTime, int channelId, Integer appId) {
        Criteria criteria = new Criteria();
        criteria.andOperator(Criteria.where("createTime").gte(startTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()),
                Criteria.where("createTime").lt(endTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()));
        criteria.and("channelId").is(channelId).and("appId").is(appId)
                .and("dialogType").is(DialogTypeEnum.ING.getType())
                .and("kefuId").ne(0)
                .and("type").in(MessageTypeEnum.CUSTOM_NORMAL.getType(), MessageTypeEnum.KEFU_NORMAL.getType(), MessageTypeEnum.CUSTOM_ORDER_CARD.getType())
                .and("businessPartCode").is(businessPartCode)
                .and("msgStatus").in(MessageStatusEnum.DEFAULT.getStatus(), MessageStatusEnum.READ.getStatus());
        return mongoTemplate.count(new Query(criteria), "messageLog");
    }

    /**
     * Counts system push-advice messages in the window; unlike the other counters, it has no
     * dialogType or kefuId filter.
     */
    @Override
    public long countSystemPushAdviceNumByTimeAndChannelId(String businessPartCode, LocalDateTime startTime, LocalDateTime endTime, int channelId, Integer appId) {
        Criteria criteria = new Criteria();
        criteria.andOperator(Criteria.where("createTime").gte(startTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()),
                Criteria.where("createTime").lt(endTime.toInstant(ZoneOffset.of("+8")).toEpochMilli()));
        criteria.and("channelId").is(channelId).and("appId").is(appId).and("type").is(MessageTypeEnum.SYSTEM_PUSH_ADVICE.getType())
                .and("businessPartCode").is(businessPartCode);
        return mongoTemplate.count(new Query(criteria), "messageLog");
    }

    /**
     * On dialog close, stamps the final agent and dialog type onto the dialog's customer messages
     * created before this call.
     */
    @Override
    public void dialogCloseUpdateMessageByDialogId(Long dialogId, Integer kefuId, Integer dialogType) {
        try {
            // Only customer normal and order-card types are touched, so agent and system records
            // keep the kefuId and dialogType they were saved with.
            Query updateQuery = Query.query(Criteria.where("dialogId").is(dialogId).and("createTime")
                    .lt(System.currentTimeMillis()).and("type").in(MessageTypeEnum.CUSTOM_NORMAL.getType(),
                            MessageTypeEnum.CUSTOM_ORDER_CARD.getType()));
            Update update = new Update();
            update.set("kefuId", kefuId);
            update.set("dialogType", dialogType);
            UpdateResult updateMulti = mongoTemplate.updateMulti(updateQuery, update, "messageLog");
            log.info("dialogCloseUpdateMessageByDialogId updateMulti:{}", updateMulti);
        } catch (Exception e) {
            log.error("dialogCloseUpdateMessageByDialogId", e);
        }
    }

    /**
     * Collects every record of one dialog, optionally limited to one dialog type, by walking pages
     * of 100 sorted newest first by sortTime and then by createTime.
     */
    @Override
    public List<MessageSendLog> getMessageLogByDialogIdAndDialogType(long dialogId, DialogTypeEnum dialogTypeEnum) {
        int pageSize = 100;
        int pageNum = 1;
        IPage<MessageSendLog> page = getMessageLogByDialogIdAndDialogType(dialogId, dialogTypeEnum, null, pageNum, pageSize);
        // The first page's count decides the loop; for example, a total of 250 with size 100 gives
        // 3 pages, so pages 2 and 3 are fetched after the first.
        if (page.getTotal() == 0L) {
            return Collections.emptyList();
        }
        List<MessageSendLog> messageSendLogs = new ArrayList<>();
        messageSendLogs.addAll(page.getRecords());
        long totalPages = page.getPages();
        // Each later page repeats the count and the skip/limit query, so only records that exist
        // when that page runs are included.
        for (pageNum = 2; pageNum <= totalPages; pageNum++) {
            page = getMessageLogByDialogIdAndDialogType(dialogId, dialogTypeEnum, null, pageNum, pageSize);
            if (!CollectionUtil.isEmpty(page.getRecords())) {
                messageSendLogs.addAll(page.getRecords());
            }
        }
        return messageSendLogs;
    }

    /**
     * Returns the dialog's messages of the requested types, oldest first, as view objects with
     * speaker names, avatars and a formatted time filled in.
     */
    @Override
    public List<SingleMessageVO> getSingleDialogMessageByDialogId(Dialoginfo dialoginfo, List<Integer> showMessageTypes) {
        Criteria criteria = Criteria.where("dialogId").is(dialoginfo.getId()).and("type").in(showMessageTypes);
        // Ascending sortTime is the primary order, and createTime only breaks ties between records
        // that share a sortTime.
        Sort sort = Sort.by(Sort.Order.asc("sortTime"), Sort.Order.asc("createTime"));
        Query query = new Query(criteria).with(sort);
        List<MessageSendLog> messageSendLogs = mongoTemplate.find(query, MessageSendLog.class, "messageLog");
        if (CollectionUtils.isEmpty(messageSendLogs)) {
            return Collections.emptyList();
        }
        //处理新会话消息的展示内容
        dealNewDialogMessage(messageSendLogs);
        //查询客服信息
        Integer kefuId = dialoginfo.getKefuid();
        UserKefu userKefu = null;
        // A null or zero kefuid means the dialog has no agent, so the configured default nickname,
        // the business part's default header and an empty code are used instead.
        if (null != kefuId && kefuId != 0) {
            userKefu = iUserKefuService.getUserWithRedisById(kefuId, dialoginfo.getBusinessPartCode());
        }
        String kefuNickName = userKefu == null ? imBusinessConfig.getKefuDefaultNickName() : userKefu
                .getNickname();
        String kefuHeader = userKefu == null ? iUserKefuService.getKefuDefaultHeaderByBusinessPartCode(dialoginfo
                .getBusinessPartCode()) : userKefu.getAvatar();
        String kefuCode = userKefu == null ? "" : userKefu.getCode();
        return setMessageDefaultNameAndHeadImg(dialoginfo.getCustomName(), messageSendLogs, kefuNickName, kefuHeader, kefuCode);
    }

    /**
     * Maps each record to a SingleMessageVO and fills missing display data according to where the
     * numeric type falls relative to KEFU_NORMAL and QUEUE_ING.
     */
    private List<SingleMessageVO> setMessageDefaultNameAndHeadImg(String dialogCustomerName, List<MessageSendLog> messageSendLogs, String kefuNickName, String kefuHeader, String kefuCode) {
        if (CollectionUtils.isEmpty(messageSendLogs)) {
            return Lists.newArrayList();
        }
        return messageSendLogs.stream().map(messageSendLog -> {
            SingleMessageVO singleMessageVO = ImBeanUtils.copyPropertiesByFastJSON(messageSendLog, new TypeReference<SingleMessageVO>() {
            });
            // createTime is epoch milliseconds, so it is formatted through a Date into the fixed
            // pattern used for display.
            singleMessageVO.setCreateTimeStr(DateUtil.formatDate(new Date(singleMessageVO.getCreateTime()), "yyyy-MM-dd HH:mm:ss"));
            // Types numerically below KEFU_NORMAL are treated as customer-side; blank names fall
            // back to the dialog's customer name and blank headers fall back to the configured
            // customer header.
            if (messageSendLog.getType() < MessageTypeEnum.KEFU_NORMAL.getType()) {
                if (StringUtils.isBlank(singleMessageVO.getCustomerName())) {
                    singleMessageVO.setCustomerName(dialogCustomerName);
                }
                if (StringUtils.isBlank(singleMessageVO.getCustomHeader())) {
                    singleMessageVO.setCustomHeader(imBusinessConfig.getCustomerDefaultHeader());
                }
                singleMessageVO.setTalkName(singleMessageVO.getCustomerName());
            }
            // For agent messages the code is always overwritten, and talkName joins name and code
            // with a space, so an empty code leaves a trailing space, for example "Anna ".
            if (messageSendLog.getType() == MessageTypeEnum.KEFU_NORMAL.getType()) {
                if (StringUtils.isBlank(singleMessageVO.getKefuName())) {
                    singleMessageVO.setKefuName(kefuNickName);
                }
                if (StringUtils.isBlank(singleMessageVO.getAvatar())) {
                    singleMessageVO.setAvatar(kefuHeader);
                }

                singleMessageVO.setKefuCode(kefuCode);
                singleMessageVO.setTalkName(singleMessageVO.getKefuName() + " " + kefuCode);
            }
            // Types strictly between KEFU_NORMAL and QUEUE_ING get the configured default agent
            // name and their own business part's default header, but no talkName is set for them.
            if (messageSendLog.getType() > MessageTypeEnum.KEFU_NORMAL.getType() && messageSendLog.getType() < MessageTypeEnum.QUEUE_ING.getType()) {
                if (StringUtils.isBlank(singleMessageVO.getKefuName())) {
                    singleMessageVO.setKefuName(imBusinessConfig.getKefuDefaultNickName());
                }
                if (StringUtils.isBlank(singleMessageVO.getAvatar())) {
                    singleMessageVO.setAvatar(iUserKefuService.getKefuDefaultHeaderByBusinessPartCode(singleMessageVO.getBusinessPartCode()));
                }
            }
            return singleMessageVO;
        }).collect(Collectors.toList());
    }


    /**
     * Plain unsorted fetch of every record in the given dialogs whose type is in the list; no
     * paging, so the result size is unbounded.
     */
    @Override
    public List<MessageSendLog> getListDialogMessageByDialogId(List<Long> dialogId, List<Integer> list) {
        Criteria criteria = Criteria.where("dialogId").in(dialogId).and("type").in(list);
        return mongoTemplate.find(new Query(criteria), MessageSendLog.class, "messageLog");
    }

    /**
     * Returns the newest record of the dialog by createTime among the types flagged for kefu
     * preview.
     */
    @Override
    public MessageSendLog getDialogLastMsg(Long dialogId) {
        Criteria criteria = Criteria.where("dialogId").is(dialogId).and("type").in(getMessageTypeListForKefuPreview());
        Query query = new Query(criteria).with(Sort.by(Sort.Order.desc("createTime")));
        // The document is read as a raw BSON object and then converted by fastjson, the same way
        // the aggregation results are mapped.
        BSONObject bsonObject = mongoTemplate.findOne(query, BasicBSONObject.class, "messageLog");
        return ImBeanUtils.copyPropertiesByFastJSON(bsonObject, new TypeReference<MessageSendLog>() {
        });
    }

    /**
     * Same newest-record lookup, limited to customer normal and order-card messages, so agent and
     * system records are ignored.
     */
    @Override
    public MessageSendLog getDialogLastMsgForCustom(Long dialogId) {
        Criteria criteria = Criteria.where("dialogId").is(dialogId).and("type").in(
                Lists.newArrayList(MessageTypeEnum.CUSTOM_NORMAL.getType(), MessageTypeEnum.CUSTOM_ORDER_CARD.getType()));
        Query query = new Query(criteria).with(Sort.by(Sort.Order.desc("createTime")));
        BSONObject bsonObject = mongoTemplate.findOne(query, BasicBSONObject.class, "messageLog");
        return ImBeanUtils.copyPropertiesByFastJSON(bsonObject, new TypeReference<MessageSendLog>() {
        });
    }

    /**
     * Exact lookup by message id within one dialog; findOne yields null when nothing matches.
     */
    @Override
    public MessageSendLog getMsgByMessageId(Long dialogId, String messageId) {
        Criteria criteria = Criteria.where("dialogId").is(dialogId).and("messageId").is(messageId);
        Query query = new Query(criteria);
        return mongoTemplate.findOne(query, MessageSendLog.class, "messageLog");
    }

    /**
     * Collects every record of the given dialogs in pages of 1000, newest first by sortTime then
     * createTime, using the same page-walking scheme as the single-dialog variant.
     */
    @Override
    public List<MessageSendLog> getMessageLogByDialogIdAndDialogType(List<Long> dialogIdList) {
        int pageSize = 1000;
        int pageNum = 1;
        IPage<MessageSendLog> page = getMessageLogByDialogIdAndDialogType(dialogIdList, pageNum, pageSize);
        if (page.getTotal() == 0L) {
            return Collections.emptyList();
        }
        List<MessageSendLog> messageSendLogs = new ArrayList<>();
        messageSendLogs.addAll(page.getRecords());
        long totalPages = page.getPages();
        for (pageNum = 2; pageNum <= totalPages; pageNum++) {
            page = getMessageLogByDialogIdAndDialogType(dialogIdList, pageNum, pageSize);
            if (!CollectionUtil.isEmpty(page.getRecords())) {
                messageSendLogs.addAll(page.getRecords());
            }
        }
        return messageSendLogs;
    }

    /**
     * Delegates with no excluded types, so every kefu-preview type is eligible.
     */
    @Override
    public List<MessageSendLog> getBatchDialogLastMsg(List<Long> dialogIds) {
        return getBatchDialogLastMsg(dialogIds, null);
    }


    /**
     * Returns at most one record per dialog that has any matching message; dialogs with none are
     * simply absent, and the list is ordered by ascending dialogId, not by the input order.
     */
    @Override
    public List<MessageSendLog> getBatchDialogLastMsg(List<Long> dialogIds, List<Integer> filterTypes) {
        if (CollectionUtils.isEmpty(dialogIds)) {
            return Collections.emptyList();
        }
        List<Integer> queryTypes = getMessageTypeListForKefuPreview();
        // filterTypes removes types from the preview set; for example, a preview set of [1, 2, 5]
        // with filterTypes [2] queries types 1 and 5 only.
        if (CollectionUtils.isNotEmpty(filterTypes)) {
            queryTypes = queryTypes.stream().filter(type -> !filterTypes.contains(type)).collect(Collectors.toList());
        }
        Criteria criteria = Criteria.where("dialogId").in(dialogIds).and("type").in(queryTypes);
        // The projection keeps just the fields the mapped record needs; the group emits createTime
        // as the latest time and data as the $max of the whole projected document, which is the
        // part mapped back.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.project("dialogId", "createTime", "content", "type", "msgStatus", "contentType", "msgTags"),
                Aggregation.group("dialogId").max("createTime").as("createTime").max("$$ROOT").as("data"),
                Aggregation.sort(Sort.by(Sort.Order.asc("dialogId")))
        );
        AggregationResults<Map> map = mongoTemplate.aggregate(aggregation, "messageLog", Map.class);
        List<Map> maps = map.getMappedResults();
        return maps.stream().map(map1 -> ImBeanUtils.copyPropertiesByFastJSON(map1.get("data"),
                new TypeReference<MessageSendLog>() {
                })).collect(Collectors.toList());
    }


    /**
     * Like the two-argument overload, but records whose msgStatus equals filterMsgStatus are also
     * excluded before grouping.
     */
    @Override
    public List<MessageSendLog> getBatchDialogLastMsg(List<Long> dialogIds, List<Integer> filterTypes, Integer filterMsgStatus) {
        if (CollectionUtils.isEmpty(dialogIds)) {
            return Collections.emptyList();
        }
        List<Integer> queryTypes = getMessageTypeListForKefuPreview();
        if (CollectionUtils.isNotEmpty(filterTypes)) {
            queryTypes = queryTypes.stream().filter(type -> !filterTypes.contains(type)).collect(Collectors.toList());
        }
        // With a null filterMsgStatus this becomes a MongoDB $ne null test, which also drops
        // records whose msgStatus is missing or null.
        Criteria criteria = Criteria.where("dialogId").in(dialogIds).and("msgStatus").ne(filterMsgStatus).and("type").in(queryTypes);
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.project("dialogId", "createTime", "content", "type", "msgStatus", "contentType", "msgTags"),
                Aggregation.group("dialogId").max("createTime").as("createTime").max("$$ROOT").as("data"),
                Aggregation.sort(Sort.by(Sort.Order.asc("dialogId")))
        );
        AggregationResults<Map> map = mongoTemplate.aggregate(aggregation, "messageLog", Map.class);
        List<Map> maps = map.getMappedResults();
        return maps.stream().map(map1 -> ImBeanUtils.copyPropertiesByFastJSON(map1.get("data"),
                new TypeReference<MessageSendLog>() {
                })).collect(Collectors.toList());
    }

    /**
     * One record per dialog built from customer messages only, grouped with the minimum createTime
     * and the $min of the projected document, which carries only dialogId, createTime and content.
     */
    @Override
    public List<MessageSendLog> getBatchDialogFirstMsg(List<Long> dialogIds) {
        if (CollectionUtils.isEmpty(dialogIds)) {
            return Collections.emptyList();
        }
        Criteria criteria = Criteria.where("dialogId").in(dialogIds).and("type").in(MessageTypeEnum.CUSTOM_NORMAL.getType(), MessageTypeEnum.CUSTOM_ORDER_CARD.getType());
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.project("dialogId", "createTime", "content"),
                Aggregation.group("dialogId").min("createTime").as("createTime").min("$$ROOT").as("data"),
                Aggregation.sort(Sort.by(Sort.Order.asc("dialogId")))
        );
        AggregationResults<Map> map = mongoTemplate.aggregate(aggregation, "messageLog", Map.class);
        List<Map> maps = map.getMappedResults();
        return maps.stream().map(map1 -> ImBeanUtils.copyPropertiesByFastJSON(map1.get("data"),
                new TypeReference<MessageSendLog>() {
                })).collect(Collectors.toList());
    }

    /**
     * Returns every record of the listed dialogs, excluding both recall-notice types, as one list
     * sorted by createTime ascending, so the messages of different dialogs are interleaved by
     * time.
     */
    @Override
    public List<MessageSendLog> getBatchDialogMsg(List<Long> dialogIds) {
        if (CollectionUtils.isEmpty(dialogIds)) {
            return Collections.emptyList();
        }
        Criteria criteria = Criteria.where("dialogId").in(dialogIds);
        criteria.and("type").nin(MessageTypeEnum.CUSTOMER_RECALL_MESSAGE_NOTICE.getType(), MessageTypeEnum.KEFU_RECALL_MESSAGE_NOTICE.getType());
        // The projection limits the mapped records to these fields; everything else, such as
        // headers or sortTime, stays at its default after conversion.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.project("messageId", "dialogId", "childDialogId", "kefuName", "userId", "kefuId", "customerName", "msgFrom", "dialogType", "type",
                        "dialogStartScene", "avatar", "createTime", "content", "originalContent", "msgTags", "msgStatus"),
                Aggregation.sort(Sort.by(Sort.Order.asc("createTime")))
        );
        AggregationResults<Map> map = mongoTemplate.aggregate(aggregation, "messageLog", Map.class);
        List<Map> maps = map.getMappedResults();
        return maps.stream().map(map1 -> ImBeanUtils.copyPropertiesByFastJSON(map1,
                new TypeReference<MessageSendLog>() {
                })).collect(Collectors.toList());
    }

    /**
     * Builds the single-dialog page query; a null dialog type or a null createTime drops that
     * filter, and the page number is turned into a zero-based skip.
     */
    private IPage<MessageSendLog> getMessageLogByDialogIdAndDialogType(long dialogId, DialogTypeEnum dialogTypeEnum,
                                                                       Long createTime, int pageNum, int pageSize) {
        Criteria criteria = Criteria.where("dialogId").is(dialogId);
        if (dialogTypeEnum != null) {
            criteria.and("dialogType").is(dialogTypeEnum.getType());
        }
        if (createTime != null) {
            //只取该时间之前的消息
            criteria.and("createTime").lt(createTime);
        }
        Sort sort = Sort.by(Sort.Order.desc("sortTime"), Sort.Order.desc("createTime"));
        // Page numbers start at 1, so pageNum 3 with size 100 skips 200 records.
        return getMessageListByPage(criteria, sort, ((pageNum - 1) * pageSize), pageSize);
    }

    private IPage<MessageSendLog> getMessageLogByDialogIdAndDialogType(List<Long> dialogIdList, int pageNum, int
            pageSize) {
        // An empty id list returns a page with total 0 without touching MongoDB, and the
        // list-collecting caller treats that as no records.
        if (CollectionUtil.isEmpty(dialogIdList)) {
            return new Page<>(pageNum, pageSize, 0L);
        }
        Criteria criteria = Criteria.where("dialogId");
        // One id uses an equality match and several ids use $in; both select the same records.
        if (dialogIdList.size() > 1) {
            criteria.in(dialogIdList);
        } else {
            criteria.is(dialogIdList.get(0));
        }
        Sort sort = Sort.by(Sort.Order.desc("sortTime"), Sort.Order.desc("createTime"));
        return getMessageListByPage(criteria, sort, ((pageNum - 1) * pageSize), pageSize);
    }


    /**
     * Customer-side history: the user's records outside the current dialog, excluding
     * leave-message, transfer, recall-notice and agent-started markers, newest first, scoped to
     * the resolved bindAppId.
     */
    @Override
    public IPage<MessageSendLog> findHistoryMessageLogForCustomer(String businessPartCode, int offset, int size, String userId, Integer appId, Long currentDialogId) {
        // With no current dialog the channel is taken as 0; otherwise it is read from that
        // dialog's info before the bindAppId is resolved.
        int channelId = currentDialogId == null ? 0 : dialoginfoService.infos(currentDialogId).getChannelId();
        int bindAppId = iMessageService.getBindAppId(businessPartCode, userId, appId, channelId);
        // A null currentDialogId turns this into $ne null, which in MongoDB also excludes records
        // without a dialogId.
        Criteria criteria = Criteria.where("dialogId").ne(currentDialogId).and("type")
                .nin(Arrays.asList(
                        MessageTypeEnum.CUSTOM_HAS_LEAVE_MESSAGE.getType(),
                        MessageTypeEnum.LEAVE_MESSAGE_NOT_SHOW.getType(),
                        MessageTypeEnum.ACCEPT_TRANSFER.getType(),
                        MessageTypeEnum.CUSTOMER_RECALL_MESSAGE_NOTICE.getType(),
                        MessageTypeEnum.KEFU_RECALL_MESSAGE_NOTICE.getType(),
                        MessageTypeEnum.KEFU_ACTIVE_NEW_DIALOG.getType()
                )).and("userId").is(userId).and("bindAppId").is(bindAppId).and("businessPartCode").is(businessPartCode);
        Sort sort = Sort.by(Sort.Order.desc("sortTime"), Sort.Order.desc("createTime"));
        IPage<MessageSendLog> messageSendLogIPage = getMessageListByPage(criteria, sort, offset, size);
        if (CollectionUtils.isNotEmpty(messageSendLogIPage.getRecords())) {
            // Records are changed in place on the returned page: a blank header gets the
            // configured merchant header, and content goes through the forbidden-word service.
            messageSendLogIPage.getRecords().forEach(messageSendLog -> {
                if (StringUtils.isBlank(messageSendLog.getCustomHeader())) {
                    messageSendLog.setCustomHeader(imBusinessConfig.getMerchantInfoHeader());
                }
                dealForbiddenWordsForCustomer(messageSendLog);
            });
            // Recall rewriting runs before statuses are hidden, because it looks for the RECALL
            // status, which the next step leaves alone but must still see unchanged.
            handlerRecallMessageSendLog(messageSendLogIPage.getRecords(), ImConstants.RECALL_USER_TYPE_CUSTOMER);
            changeReadAndUnreadStatusToNotDisplay(messageSendLogIPage.getRecords());
        }
        return messageSendLogIPage;
    }

    /**
     * Turns null, default and read statuses into NONE so the client shows no read marker; recall
     * and any other statuses pass through unchanged.
     */
    private void changeReadAndUnreadStatusToNotDisplay(List<MessageSendLog> messageSendLogs) {
        if (CollectionUtils.isEmpty(messageSendLogs)) {
            return;
        }
        messageSendLogs.forEach(messageSendLog -> {
            if (messageSendLog.getMsgStatus() == null ||
                    messageSendLog.getMsgStatus() == MessageStatusEnum.DEFAULT.getStatus() ||
                    messageSendLog.getMsgStatus() == MessageStatusEnum.READ.getStatus()) {
                messageSendLog.setMsgStatus(MessageStatusEnum.NONE.getStatus());
            }
        });
    }

    /**
     * Replaces the content with what the illegal-words service returns for the record's business
     * part; null records and blank content are returned untouched.
     */
    private MessageSendLog dealForbiddenWordsForCustomer(MessageSendLog m) {
        if (null == m || StringUtils.isBlank(m.getContent())) {
            return m;
        }
        m.setContent(iIllegalwordsService.get(m.getBusinessPartCode(), m.getContent()));
        return m;
    }

    /**
     * Pages one dialog's records of the given types, newest first by sortTime then createTime.
     */
    @Override
    public IPage<MessageSendLog> getMessageLogByDialogIdAndMessageType(String businessPartCode,
                                                                       int offset,
                                                                       int size,
                                                                       long dialogId,
                                                                       List<Integer> messageTypeList) {
        // A zero size, a zero dialog id or an empty type list returns an empty Page at once; the
        // zero-size guard also keeps getMessageListByPage from dividing by zero.
        if (size == 0 || dialogId == 0 || CollectionUtils.isEmpty(messageTypeList)) {
            return new Page<>();
        }
        Criteria criteria = Criteria.where("dialogId").is(dialogId).and("type").in(messageTypeList).and("businessPartCode").is(businessPartCode);
        Sort sort = Sort.by(Sort.Order.desc("sortTime"), Sort.Order.desc("createTime"));
        return getMessageListByPage(criteria, sort, offset, size);
    }

    /**
     * Agent-side history search: marks the current dialog read, loads a page of the user's recent
     * records, fills display data, applies kefu read handling for in-progress searches, rewrites
     * recalls, hides statuses, and returns the page in display order.
     */
    @Override
    public IPage<MessageSendLog> findSearchHistoryMessage(String businessPartCode, Integer type, String userId, Long guestId, Integer appId, Long currentDialogId, Long time, Integer offset, Integer size) {
        List<Integer> messageTypeList = iMessageService.getMessageTypeListForKefuNoNotice();
        IPage<MessageSendLog> messageSendLogIPage = null;
        // Callers are expected to obtain time from getSearchHistoryMessgeTime; a null time returns
        // an empty page before any status update runs.
        if (time == null) {
            return new Page<>();
        }
        // The dialog-wide read update is issued before the page is read.
        if (null != currentDialogId) {
            iMessageService.updateMsgStatusByDialogId(currentDialogId, MessageStatusEnum.READ.getStatus());
        }
        SearchTypeEnum searchTypeEnum = SearchTypeEnum.getByType(type);
        int channelId = currentDialogId == null ? 0 : dialoginfoService.infos(currentDialogId).getChannelId();

        //分页获取消息数据
        messageSendLogIPage = getMessageSendLogIPage(businessPartCode, userId, searchTypeEnum, appId, time, offset, size, messageTypeList, channelId);
        if (!CollectionUtil.isEmpty(messageSendLogIPage.getRecords())) {
            List<MessageSendLog> messageSendLogs = messageSendLogIPage.getRecords();
            //处理消息,设置客服、客户名称和头像等
            handlerMessageSendlogList(businessPartCode, currentDialogId, messageSendLogs);
            List<MessageSendLog> updateReadStatusMessageLog = messageSendLogs;
            // In-progress searches push kefu-side read receipts; this must run while statuses are
            // still raw, because its filter looks for null or default and the hiding step below
            // turns those into NONE.
            if (searchTypeEnum == SearchTypeEnum.ING_TYPE) { //进行中的对话需要将消息置为已读
                handlerMessageSendLogReadStatus(currentDialogId, messageSendLogs);
                //不展示已读状态的消息
                updateReadStatusMessageLog = updateReadStatusMessageLog.stream()
                        .filter(messageSendLog -> messageSendLog.getType().intValue() != MessageTypeEnum.KEFU_RECALL_MESSAGE_NOTICE.getType() &&
                                (!messageSendLog.getDialogId().equals(currentDialogId) ||
                                        (!messageSendLog.getType().equals(MessageTypeEnum.KEFU_NORMAL.getType()) ||
                                                !CollectionUtil.isEmpty(messageSendLog.getMsgTags()) &&
                                                        messageSendLog.getMsgTags().contains(MessageTagEnum.QUESTION_GAT_TYPE.getCode())
                                        )))
                        .collect(Collectors.toList());

            }
            // Recall rewriting covers the whole page whatever the search type; the agent is the
            // viewer, so call-center messages count as the viewer's own.
            handlerRecallMessageSendLog(messageSendLogs, ImConstants.RECALL_USER_TYPE_KEFU);
            changeReadAndUnreadStatusToNotDisplay(updateReadStatusMessageLog);
            // The query returns newest first, so reversing puts each page in ascending order;
            // right-panel closed history is already ascending by sortTime and is left as is.
            if (searchTypeEnum != SearchTypeEnum.RIGHT_CLOSED_HISTORY_MESSAGE) {
                //倒置数据,按时间正序显示
                Collections.reverse(messageSendLogIPage.getRecords());
            }
        }
        return messageSendLogIPage;
    }


    /**
     * 处理撤回消息
     */
    private void handlerRecallMessageSendLog(List<MessageSendLog> messageSendLogs, int recallUserType) {
        // Only records in RECALL status are rewritten; whether a record is the viewer's own
        // depends on recallUserType matched against the record's msgFrom.
        messageSendLogs.forEach(messageSendLog -> {
            if (messageSendLog.getMsgStatus() != null && messageSendLog.getMsgStatus().equals(MessageStatusEnum.RECALL.getStatus())) {
                if ((recallUserType == ImConstants.RECALL_USER_TYPE_CUSTOMER && messageSendLog.getMsgFrom() == MsgFromEnum.USER.getType()) || (recallUserType == ImConstants.RECALL_USER_TYPE_KEFU && messageSendLog.getMsgFrom() == MsgFromEnum.CALL_CENTER.getType())) {
                    // The original text is saved before both content fields are overwritten so
                    // that it can be put back into originalContent for re-editing.
                    String content = messageSendLog.getContent();
                    messageSendLog.setContent("您撤回了一条消息");
                    messageSendLog.setOriginalContent("您撤回了一条消息");
                    //撤回五分钟内且对话未关闭时保留原内容以便重新编辑
                    if (messageSendLog.getRecallTime() != null
                            && ((System.currentTimeMillis() - messageSendLog.getRecallTime()) < ImConstants.MINUTES_MILLIS_FIVE)
                            && !dialoginfoService.dialogIsClose(messageSendLog.getDialogId())) {
                        // Restoring the text and switching to RECALL_EDIT happens only when
                        // recallTime is set, the recall is recent enough and the dialog is still
                        // open; each such record costs one dialog-closed lookup.
                        messageSendLog.setOriginalContent(content);
                        messageSendLog.setMsgStatus(MessageStatusEnum.RECALL_EDIT.getStatus());
                    }
                } else {
                    // Recalls by the other side get a fixed notice in both fields, and the
                    // original text is not kept.
                    messageSendLog.setContent("对方撤回了一条消息");
                    messageSendLog.setOriginalContent("对方撤回了一条消息");
                }
            }
        });
    }

    /**
     * 设置消息的已读状态,并推送已读通知给顾客
     *
     * @param currentDialogId
     * @param messageSendLogs
     */
    private void handlerMessageSendLogReadStatus(Long currentDialogId, List<MessageSendLog> messageSendLogs) {

        // Only records still in default or null status need a read update; records already read or
        // recalled are skipped, and an empty selection returns before any service call.
        List<MessageSendLog> excludeNoticeMessages = messageSendLogs.stream().filter(m ->
                m.getMsgStatus() == null || m.getMsgStatus().intValue() == MessageStatusEnum.DEFAULT.getStatus()
        ).collect(Collectors.toList());


        if (CollectionUtil.isEmpty(excludeNoticeMessages)) {
            return;
        }
        List<Message> messageList = new ArrayList<>();
        // Updates are issued per dialog, because both service calls take a single dialogId with
        // that dialog's message ids.
        Map<Long, List<MessageSendLog>> groupByDialogId = excludeNoticeMessages.stream().collect(Collectors.groupingBy(MessageSendLog::getDialogId));

        groupByDialogId.forEach((dialogId, msgLog) -> {
            //设置对话内消息已读状态
            List<String> messageIds = msgLog.stream().map(MessageSendLog::getMessageId).collect(Collectors.toList());
            // Marks the selected messages read on the kefu side in storage; the in-memory records
            // keep their status, and later steps change them separately.
            iMessageService.updateDialogMsgKefuReadStatus(dialogId, messageIds, MessageStatusEnum.READ.getStatus());

            // The client-side update and the notice need only the ids, so each Message carries
            // just messageId.
            List<Message> curentMessageList = msgLog.stream().map(m -> {
                        Message message = new Message();
                        message.setMessageId(m.getMessageId());
                        return message;
                    }
            ).collect(Collectors.toList());
            // All dialogs' messages are gathered here, and one read notice for the whole batch is
            // pushed to the customer of the current dialog once the loop ends.
            messageList.addAll(curentMessageList);

            //变更客户端消息状态
            iMessageService.batchUpdateHistoryMsgReadStatus(dialogId, curentMessageList);
        });

        //推送已读消息给客户
        iMessageService.sendReadMessagesNotice(dialoginfoService.infos(currentDialogId), messageList, ImConstants.PUSH_TO_CUSTOMER);
    }

    /**
     * Computes the upper time bound for findSearchHistoryMessage; any type other than SEARCH_TYPE
     * requires an existing current dialog and otherwise throws BizException.
     */
    @Override
    public Long getSearchHistoryMessgeTime(String businessPartCode, Integer type, String userId, Integer appId, Long currentDialogId) {
        Dialoginfo dialoginfo = null;
        if (type != SearchTypeEnum.SEARCH_TYPE.getType() && null != currentDialogId) {
            dialoginfo = dialoginfoService.infos(currentDialogId);
        }
        Long time = System.currentTimeMillis();
        if (type != SearchTypeEnum.SEARCH_TYPE.getType()) {
            if (null == dialoginfo) {
                throw new BizException("会话id为空或所选会话不存在");
            }
        }
        // For a plain search with a chat in progress, the bound is one millisecond before that
        // chat started; for example, a start at 1,000,000 ms gives 999,999, so the lte filter
        // leaves out the ongoing chat.
        if (type.equals(SearchTypeEnum.SEARCH_TYPE.getType())) {
            Dialoginfo chatingDialoginfo = dialoginfoService.getChatingDialog(businessPartCode, userId, appId);
            if (chatingDialoginfo != null) {
                time = DateUtil.asDate(chatingDialoginfo.getCreatetime()).getTime() - 1L;
            }
            return time;
        }
        // For other types, the bound is the newest record's createTime in the selected dialog, or
        // the current time when that dialog has no records.
        if (null != dialoginfo) {
            MessageSendLog messageSendLog = getLastMessageByDialogId(dialoginfo.getId());
            if (messageSendLog != null) {
                return messageSendLog.getCreateTime();
            }
        }
        return System.currentTimeMillis();
    }

    /**
     * 处理消息头像等信息
     *
     * @param businessPartCode
     * @param currentDialogId
     * @param messageSendLogs
     */
    private void handlerMessageSendlogList(String businessPartCode, Long currentDialogId, List<MessageSendLog> messageSendLogs) {
        // Agent ids, dialog ids and business part codes are collected first so that each lookup
        // runs once in bulk instead of once per message.
        Set<Integer> kefuUserIds = messageSendLogs.stream().filter(messageSendLog -> MessageTypeEnum.KEFU_NORMAL.getType() == messageSendLog.getType())
                .filter(messageSendLog -> messageSendLog.getKefuId() != 0)
                .map(MessageSendLog::getKefuId).collect(Collectors.toSet());
        Set<Long> dialogIds = messageSendLogs.stream().map(MessageSendLog::getDialogId).collect(Collectors.toSet());
        Map<Integer, UserKefu> userKefuMap = iUserKefuService.getUserKefuByIds(kefuUserIds, businessPartCode);
        Map<Long, Dialoginfo> dialoginfoMap = dialoginfoService.getDialogInfoByIds(dialogIds);
        Map<String, String> customerDefaultImgHeaderMap = customerService.getCustomerDefaultImgHeader(
                messageSendLogs.stream().map(
                        BusinessDataBaseInfoEntity::getBusinessPartCode
                ).distinct().collect(Collectors.toList()));
        //通过Map匹配消息所属的客服和对话
        messageSendLogs.forEach(messageSendLog -> {
            //标记当前对话的消息
            if (messageSendLog.getDialogId().equals(currentDialogId)) {
                // setDialog(true) flags records of the open dialog; records of other dialogs keep
                // their existing value.
                messageSendLog.setDialog(true);
            }

            //客服账号默认值
            if (messageSendLog.getType() == MessageTypeEnum.KEFU_NORMAL.getType() && (StringUtils
                    .isBlank(messageSendLog.getKefuName()) || StringUtils.isBlank(messageSendLog.getAvatar()))) {
                // Agent messages missing a name or an avatar get both refreshed from the loaded
                // agent map.
                handlerKefuAvatar(userKefuMap, messageSendLog);
            }
            //客服id为0时使用默认客服头像和名称
            if (messageSendLog.getKefuId() == 0) {
                // This runs after the agent fill, so any record with kefuId 0, agent or not, ends
                // up with the configured default avatar and name.
                setDefaultAvatarAndKefuName(messageSendLog);
            }
            //商户名默认值
            if (((messageSendLog.getType() == MessageTypeEnum.CUSTOM_NORMAL.getType() ||
                    messageSendLog.getType() == MessageTypeEnum.CUSTOM_ORDER_CARD.getType())) &&
                    (StringUtils.isBlank(messageSendLog
                                    .getCustomerName()) ||
                            StringUtils.isBlank(messageSendLog.getCustomHeader())
                    )) {
                // Customer messages missing a name or a header get both overwritten from the
                // dialog info.
                handlerMerchantName(dialoginfoMap, messageSendLog);
            }

            // The last fallback is the per-business-part default customer header, which is applied
            // only when every earlier step left the header blank.
            if (StringUtils.isBlank(messageSendLog.getCustomHeader())) {
                messageSendLog.setCustomHeader(customerDefaultImgHeaderMap.get(messageSendLog.getBusinessPartCode()));
            }
        });
    }

    /**
     * Sets both customer name and header together: the name is the dialog's custom name, else its
     * nickname, and is empty without dialog info; the header is the dialog's head image, else the
     * configured merchant header.
     */
    private void handlerMerchantName(Map<Long, Dialoginfo> dialoginfoMap, MessageSendLog messageSendLog) {
        String merchantName = "";
        Dialoginfo dialoginfo1 = dialoginfoMap.get(messageSendLog.getDialogId());
        String customHead = dialoginfo1 == null ? imBusinessConfig.getMerchantInfoHeader() : dialoginfo1.getCustomHeadImg();
        if (Objects.nonNull(dialoginfo1)) {
            if (StringUtils.isNotBlank(dialoginfo1.getCustomName())) {
                merchantName = dialoginfo1.getCustomName();
            } else {
                merchantName = dialoginfo1.getCustomNickName();
            }
        }
        messageSendLog.setCustomerName(merchantName);
        if (StringUtils.isBlank(customHead)) {
            customHead = imBusinessConfig.getMerchantInfoHeader();
        }
        messageSendLog.setCustomHeader(customHead);
    }

    /**
     * A known agent supplies the nickname or a fixed fallback name, plus the avatar or the
     * business part's default header.
     */
    private void handlerKefuAvatar(Map<Integer, UserKefu> userKefuMap, MessageSendLog messageSendLog) {
        UserKefu userKefu = userKefuMap.get(messageSendLog.getKefuId());
        if (userKefu != null) {
            messageSendLog.setKefuName(StringUtils.isNotBlank(userKefu.getNickname()) ? userKefu.getNickname() : "客服");
            if (StringUtils.isNotBlank(userKefu.getAvatar())) {
                messageSendLog.setAvatar(userKefu.getAvatar());
            } else {
                messageSendLog.setAvatar(iUserKefuService.getKefuDefaultHeaderByBusinessPartCode(userKefu
                        .getBusinessPartCode()));

            }
        } else {
            // An unknown agent gets config defaults only when the name or avatar is empty; this
            // uses isEmpty, so a whitespace-only value counts as present here even though the
            // caller tested isBlank.
            if (StringUtils.isEmpty(messageSendLog.getKefuName()) || StringUtils.isEmpty(messageSendLog.getAvatar())) {
                setDefaultAvatarAndKefuName(messageSendLog);
            }
        }
    }

    /**
     * Always overwrites both fields with the configured defaults, whatever values they had.
     */
    private void setDefaultAvatarAndKefuName(MessageSendLog messageSendLog) {
        messageSendLog.setAvatar(imBusinessConfig.getKefuDefaultHeader());
        messageSendLog.setKefuName(imBusinessConfig.getKefuDefaultNickName());
    }


    /**
     * Builds and runs the history page query; records are limited to the user, the resolved
     * bindAppId and the business part, then to a time window and to the allowed types.
     */
    private IPage<MessageSendLog> getMessageSendLogIPage(String businessPartCode, String userId, SearchTypeEnum searchTypeEnum, Integer appId, Long
            time, Integer offset, Integer size, List<Integer> messageTypeList, Integer channelId) {
        // The bindAppId comes from the service for this user, app and channel, so records stored
        // under another bind id are not returned.
        int bindAppId = iMessageService.getBindAppId(businessPartCode, userId, appId, channelId);
        Criteria criteria = Criteria.where("userId").is(userId).and("bindAppId").is(bindAppId);
        criteria.and("businessPartCode").is(businessPartCode);

        //右侧关闭会话聊天记录不拼接查询时间,只取半年内数据
        if (searchTypeEnum != SearchTypeEnum.RIGHT_CLOSED_HISTORY_MESSAGE) {
            //限定在time之前且在半年内
            criteria.andOperator(
                    Criteria.where("createTime").lte(time),
                    Criteria.where("createTime").gte(DateUtil.getHalfYearTime(new Date())));
        } else {
            //右侧查询时间范围为创建时间在半年内
            criteria.and("createTime").gte(DateUtil.getHalfYearTime(new Date()));
        }

        // An empty type list leaves the type unrestricted rather than matching nothing.
        if (!CollectionUtil.isEmpty(messageTypeList)) {
            criteria.and("type").in(messageTypeList);
        }
        //记录排序：1.按会话分类，2.不同会话内按产生时间由近及远
        Sort sort = Sort.by(Sort.Order.desc("dialogId"), Sort.Order.desc("createTime"));
        // Default order is dialogId descending, then newest first, so records are grouped by
        // dialog; right-panel closed history is chronological by sortTime instead.
        if (searchTypeEnum == SearchTypeEnum.RIGHT_CLOSED_HISTORY_MESSAGE) {
            sort = Sort.by(Sort.Order.asc("sortTime"), Sort.Order.asc("createTime"));
        }
        // New-dialog content is filled on the returned records in place, so the caller's page
        // already carries the scene text.
        IPage<MessageSendLog> messagePage = getMessageListByPage(criteria, sort, offset, size);
        //处理新会话消息的展示内容
        dealNewDialogMessage(messagePage.getRecords());
        return messagePage;
    }

    /**
     * Fills blank content on NEW_DIALOG records from their start scene; a missing or unknown scene
     * leaves the content blank, and records are changed in place.
     */
    @Override
    public void dealNewDialogMessage(List<MessageSendLog> historyMessageList) {
        if (CollectionUtils.isEmpty(historyMessageList)) {
            return;
        }
        historyMessageList.stream().filter(messageSendLog ->
                        messageSendLog.getType() == MessageTypeEnum.NEW_DIALOG.getType() && StringUtils.isBlank(messageSendLog.getContent()))
                .forEach(messageSendLog -> {
                    DialogStartSceneEnum startSceneEnum = null == messageSendLog.getDialogStartScene() ? null : DialogStartSceneEnum.getByScene(messageSendLog.getDialogStartScene());
                    if (null != startSceneEnum) {
                        messageSendLog.setContent(startSceneEnum.getMsgShowContent());
                    }
                });
    }

    /**
     * Newest record of the dialog by createTime, of any type, including notices; null when the
     * dialog has none.
     */
    private MessageSendLog getLastMessageByDialogId(Long dialogId) {
        Criteria criteria = Criteria.where("dialogId").is(dialogId);
        Query query = new Query(criteria).limit(1).with(Sort.by(Sort.Order.desc("createTime")));
        return mongoTemplate.findOne(query, MessageSendLog.class, "messageLog");
    }

    /**
     * Shared pager: counts the matches, returns an empty page of the requested size when the count
     * is 0, then applies sort, skip and limit and converts the raw documents to records.
     */
    private IPage<MessageSendLog> getMessageListByPage(Criteria criteria, Sort sort, int offset, int size) {
        if (null == criteria) {
            return new Page<>(1, size, 0);
        }
        Query query = new Query(criteria);
        // The count runs before the sort is attached and before skip and limit, so total is the
        // full number of matches, not the page size.
        long total = mongoTemplate.count(query, "messageLog");
        if (total == 0) {
            return new Page<>(1, size, 0);
        }
        if (sort != null) {
            query = query.with(sort);
        }

        // Total and size must be set before getPages is called, because the library computes the
        // page count from them.
        Page<MessageSendLog> page = new Page<>();
        page.setTotal(total);
        page.setSize(size);
        //offset为-size时查询最后一页
        if (offset == (-1 * size)) {
            // An offset of minus size means the last page; for example, total 45 and size 20 give
            // 3 pages, so offset 40 and current page 3.
            int pages = (int) page.getPages() - 1;
            offset = pages * size;
        }
        query = query.skip(offset).limit(size);
        // Documents are read as raw BSON and converted by fastjson instead of being mapped to the
        // entity directly.
        List<BasicDBObject> messageSendLogs = this.mongoTemplate.find(query, BasicDBObject.class, "messageLog");
        List<MessageSendLog> messageSendLogs1 = ImBeanUtils.copyListPropertiesByFastJSON(messageSendLogs, new TypeReference<MessageSendLog>() {

        });

        // The current page is derived from the offset, so an offset that is not a multiple of size
        // rounds down; for example, offset 30 with size 20 reports page 2.
        page.setCurrent(offset / size + 1);
        page.setRecords(messageSendLogs1);
        return page;
    }

    /**
     * Rebuilt on every call from the enum's kefu-preview flag, in enum declaration order.
     */
    private List<Integer> getMessageTypeListForKefuPreview() {
        return Arrays.stream(MessageTypeEnum.values())
                .filter(MessageTypeEnum::isKefuPreview).map(MessageTypeEnum::getType).collect(Collectors.toList());
    }


    /**
     * Sets the dialog type on every record of the dialog; failures are logged and swallowed.
     */
    @Override
    public void updateDialogTypeByDialogId(int dialogType, Long dialogId) {
        try {
            Query updateQuery = Query.query(Criteria.where("dialogId").is(dialogId));
            Update update = new Update();
            update.set("dialogType", dialogType);
            UpdateResult updateMulti = mongoTemplate.updateMulti(updateQuery, update, "messageLog");
            log.info("updateDialogTypeByDialogId updateMulti:{}", updateMulti);
        } catch (Exception e) {
            log.error("updateDialogTypeByDialogId", e);
        }
    }

    /**
     * Loads all records of the listed dialogs, groups them per dialog and converts each group to
     * view objects with that dialog's agent and customer display data.
     */
    @Override
    public List<SingleMessageVO> getSingleMessageLogByDialogIdAndDialogType(List<Long> dialogIdList) {
        if (CollectionUtils.isEmpty(dialogIdList)) {
            return Lists.newArrayList();
        }
        List<SingleMessageVO> singleMessageVOList = Lists.newArrayList();
        //获取消息记录
        List<MessageSendLog> messageSendLogList = getMessageLogByDialogIdAndDialogType(dialogIdList);
        //根据对话id 分组
        Map<Long, List<MessageSendLog>> messageSendLogMap = messageSendLogList.stream().collect(Collectors
                .groupingBy(MessageSendLog::getDialogId));
        //解析消息
        messageSendLogMap.forEach((dialogId, messageLogs) -> {
            // Records grouped under dialog id 0 are left out of the result.
            if (null == dialogId || dialogId == 0L) {
                return;
            }
            // Dialog info and agent are fetched once per dialog; missing info leaves the customer
            // name, nickname, header and code empty, and config defaults then fill the name and
            // header.
            Dialoginfo dialoginfo = dialoginfoService.infos(dialogId);
            String customerName = "";
            String kefuNickName = "";
            String kefuHeader = "";
            String kefuCode = "";
            if (null != dialoginfo) {
                customerName = dialoginfo.getCustomName();
                Integer kefuId = dialoginfo.getKefuid();
                UserKefu userKefu = null;
                if (null != kefuId && kefuId != 0) {
                    userKefu = iUserKefuService.getUserWithRedisById(kefuId, dialoginfo.getBusinessPartCode());
                }
                if (null != userKefu) {
                    kefuNickName = userKefu.getNickname();
                    kefuHeader = userKefu.getAvatar();
                    kefuCode = userKefu.getCode();
                }
            }
            if (StringUtils.isBlank(kefuNickName)) {
                kefuNickName = imBusinessConfig.getKefuDefaultNickName();
            }
            if (StringUtils.isBlank(kefuHeader)) {
                String businessPartCode = null;
                // The default header's business part is taken from the first record of the whole
                // list, not from the dialog being processed.
                if (messageSendLogList != null && messageSendLogList.size() > 0) {
                    businessPartCode = messageSendLogList.get(0).getBusinessPartCode();
                }
                kefuHeader = iUserKefuService.getKefuDefaultHeaderByBusinessPartCode(businessPartCode);
            }
            singleMessageVOList.addAll(setMessageDefaultNameAndHeadImg(customerName, messageLogs, kefuNickName, kefuHeader, kefuCode));
        });
        return singleMessageVOList;
    }

    /**
     * Marks one message recalled: sets RECALL status and recallTime to now, and replaces msgTags
     * with a list holding only the recall tag, so earlier tags are lost.
     */
    @Override
    public void updateMessageByRecall(Long dialogId, String recallMessageId) {
        Query updateQuery = Query.query(Criteria.where("messageId").is(recallMessageId).and(
                "dialogId").is(dialogId));
        Update update = new Update();
        update.set("msgStatus", MessageStatusEnum.RECALL.getStatus());
        List<Integer> msgTags = new ArrayList<>();
        msgTags.add(MessageTagEnum.RECALL_GAT_TYPE.getCode());
        update.set("recallTime", System.currentTimeMillis());
        update.set("msgTags", msgTags);
        // updateFirst changes at most one document; when nothing matches, the caller gets a
        // BizException, and unlike the other update methods this one does not catch errors.
        UpdateResult updateMulti = mongoTemplate.updateFirst(updateQuery, update, "messageLog");
        if (updateMulti.getMatchedCount() == 0) {
            throw new BizException("撤回消息已超过有效时间不能撤回或消息不存在");
        }
        log.info("updateDialogTypeByDialogId updateMulti:{}", updateMulti);
    }

    /**
     * Sets one status on all listed messages of a dialog; when nothing matches, it logs a warning
     * and returns normally.
     */
    @Override
    public void batchUpdateMessageStatus(Long dialogId, List<String> messageIds, MessageStatusEnum messageStatusEnum) {
        Query updateQuery = Query.query(Criteria.where("messageId").in(messageIds).and("dialogId").is(dialogId));
        Update update = new Update();
        update.set("msgStatus", messageStatusEnum.getStatus());
        UpdateResult updateMulti = mongoTemplate.updateMulti(updateQuery, update, "messageLog");
        if (updateMulti.getMatchedCount() == 0) {
            log.warn("修改消息状态失败,dialogId:{},messageIds:{}", dialogId, messageIds);
        }
        log.info("updateMessageStatus updateMulti:{}", updateMulti);
    }

    @Override
    public void updateTypeByMessageId(Long dialogId, String messageId, Integer type) {
        try {
            // Two addCriteria calls on different keys combine as AND, selecting the one message
            // within the dialog.
            Query updateQuery = new Query();
            updateQuery.addCriteria(Criteria.where("dialogId").is(dialogId));
            updateQuery.addCriteria(Criteria.where("messageId").is(messageId));
            Update update = new Update();
            update.set("type", type);
            UpdateResult updateFirst = mongoTemplate.updateFirst(updateQuery, update, "messageLog");
            log.info("updateDialogTypeByMessageId dialogId:{} messageId:{} type:{} updateFirst:{}", dialogId, messageId, type, updateFirst);
        } catch (Exception e) {
            log.error("updateDialogTypeByMessageId", e);
        }
    }

    /**
     * Counts distinct dialogs that hold any question-tagged message; the min createTime is
     * computed per group but not used by the count.
     */
    @Override
    public Long countDialogIdListForQuestion() {
        Criteria criteria = Criteria.where("msgTags").in(MessageTagEnum.QUESTION_GAT_TYPE.getCode());
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("dialogId").min("createTime").as("createTime"),
                Aggregation.count().as("count")

        );
        AggregationResults<Map> aggregationResults = mongoTemplate.aggregate(aggregation, "messageLog", Map.class);
        // The count stage yields one document or none, so the unique result is either that
        // document or null, and null is reported as 0.
        Map<String, Object> uniqueResult = aggregationResults.getUniqueMappedResult();
        if (uniqueResult != null) {
            return MapUtils.getLong(uniqueResult, "count");
        }
        return 0L;
    }

    /**
     * Pages dialog ids in order of each dialog's earliest question-tagged message; a negative size
     * or a page below 1 gives an empty list.
     */
    @Override
    public List<Long> queryDialogIdListForQuestion(int pageNum, int pageSize) {
        if (pageSize < 0 || pageNum < 1) {
            return Collections.emptyList();
        }
        Criteria criteria = Criteria.where("msgTags").in(MessageTagEnum.QUESTION_GAT_TYPE.getCode());
        // The skip is computed in long arithmetic; for example, page 3 of 20 skips 40 dialogs, and
        // first("dialogId") puts the id into a plain field beside the group _id.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.project("dialogId", "createTime"),
                Aggregation.group("dialogId").first("dialogId").as("dialogId").min("createTime").as("createTime"),
                Aggregation.sort(Sort.by(Sort.Order.asc("createTime"))),
                Aggregation.skip(pageSize * (pageNum - 1L)),
                Aggregation.limit(pageSize)

        );
        AggregationResults<Map> map = mongoTemplate.aggregate(aggregation, "messageLog", Map.class);
        List<Map> maps = map.getMappedResults();
        // Only the dialog id is read back from each grouped document.
        return maps.stream().map(x -> MapUtils.getLong(x, "dialogId")).collect(Collectors.toList());
    }

    /**
     * Counts the given dialogs that have no agent normal message in default or read status.
     */
    @Override
    public int getStatisticsMessageByDialogIds(List<Long> dialogIds) {
        if (CollectionUtils.isEmpty(dialogIds)) {
            return 0;
        }
        // The match finds agent replies; a dialog counts as replied when at least one such record
        // exists.
        Criteria checkCriteria = Criteria.where("dialogId").in(dialogIds).and("type").is(MessageTypeEnum.KEFU_NORMAL.getType())
                .and("msgStatus").in(MessageStatusEnum.DEFAULT.getStatus(), MessageStatusEnum.READ.getStatus());
        Aggregation checkAggregation = Aggregation.newAggregation(
                Aggregation.match(checkCriteria),
                Aggregation.project("dialogId")
        );
        AggregationResults<Map> checkMap = mongoTemplate.aggregate(checkAggregation, "messageLog", Map.class);
        List<Map> checkMaps = checkMap.getMappedResults();
        List<MessageSendLog> checkMessageSendLogs = checkMaps.stream().map(map1 -> ImBeanUtils.copyPropertiesByFastJSON(map1,
                new TypeReference<MessageSendLog>() {
                })).collect(Collectors.toList());
        Set<Long> kefuDialogIds = checkMessageSendLogs.stream().map(MessageSendLog::getDialogId).collect(Collectors.toSet());
        // removeAll changes the caller's list, which must therefore be mutable; for example, [1,
        // 2, 3] with a reply in 2 leaves [1, 3] and returns 2, and duplicate ids without replies
        // are counted each time.
        dialogIds.removeAll(kefuDialogIds);
        return dialogIds.size();
    }
}
