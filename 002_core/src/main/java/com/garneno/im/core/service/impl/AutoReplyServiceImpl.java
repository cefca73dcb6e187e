/*
 * Keeps per-agent auto-reply texts in the database through MyBatis-Plus, and keeps per-dialog
 * timestamps and once-only flags in Redis for timeout and auto-message handling. Timestamps live
 * in sorted sets keyed by business code, with the dialog id as member and epoch milliseconds as
 * score. Save methods add or overwrite a score, range methods return dialogs at or below a cutoff,
 * and clear methods remove a member. For transferred dialogs (rollOutFlag YES), the customer-time,
 * accept-time and exclude-auto-message writes use the roll-in business code, so a later read or
 * clear must pass that same code. Plain string keys with a one-day expiry and Redis sets serve as
 * send and push flags.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dao.AutoReplyMapper;
import com.garneno.im.core.entity.AutoReply;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.enums.LeaveMessageEnum;
import com.garneno.im.core.service.IAutoReplyService;
import com.garneno.im.core.util.DateUtil;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.ZSetOperations;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 服务实现类
 */
@Service
public class AutoReplyServiceImpl extends ServiceImpl<AutoReplyMapper, AutoReply> implements IAutoReplyService {
    private static Logger logger = LoggerFactory.getLogger(AutoReplyServiceImpl.class);

    /**
     * String template: sorted-set members and flag values are strings, so dialog ids are stored
     * through toString and scores are plain doubles.
     */
    @Autowired
    private StringRedisTemplate redisTemplate;
    /**
     * Used directly for the agent lookup and the insert or update, while getCommon goes through
     * the inherited list method instead.
     */
    @Autowired
    private AutoReplyMapper autoReplyMapper;

    /**
     * A row is inserted whenever queryByKefuid returns null, which happens when no row has the
     * kefuid or the query fails. The update branch leaves businessPartCode unchanged.
     * Any exception is logged and swallowed.
     */
    @Override
    public void createOrUpdate(String businessPartCode, int kefuid, String welcome, String bye, String busy,
                               String respond, String kefuNickName, String kefuWelcome, String queueMsg, String app_welcome,String app_queue_msg) {
        try {
            AutoReply tmp = queryByKefuid(kefuid);
            if (null == tmp) {
                tmp = new AutoReply();
                tmp.setBye(bye);
                tmp.setBusinessPartCode(businessPartCode);
                tmp.setWelcome(welcome);
                tmp.setKefuid(kefuid);
                tmp.setKefuNickName(kefuNickName);
                tmp.setBusy(busy);
                tmp.setKefuWelcome(kefuWelcome);
                tmp.setRespond(respond);
                tmp.setQueueMsg(queueMsg);
                tmp.setAppWelcome(app_welcome);
                tmp.setAppQueueMsg(app_queue_msg);
                autoReplyMapper.insert(tmp);
            } else {
                // The update matches every row with this kefuid, although queryByKefuid only reads
                // the first one; arguments passed as null are written as NULL.
                UpdateWrapper<AutoReply> uw = new UpdateWrapper<>();
                uw.set("welcome", welcome);
                uw.set("bye", bye);
                uw.set("busy", busy);
                uw.set("respond", respond);
                uw.set("kefu_nick_name", kefuNickName);
                uw.set("kefu_welcome", kefuWelcome);
                uw.set("queue_msg", queueMsg);
                uw.set("app_welcome", app_welcome);
                uw.set("app_queue_msg", app_queue_msg);
                uw.eq("kefuid", kefuid);
                // A null entity means only the columns named in set are written.
                autoReplyMapper.update(null, uw);
            }
        } catch (Exception e) {
            // The caller gets no signal of failure, so a failed save looks the same as a
            // successful one.
            logger.error("", e);
        }
    }

    /**
     * 根据客服id查找自动回复语
     *
     * @param kefuid
     * @return
     */
    @Override
    public AutoReply queryByKefuid(int kefuid) {
        try {
            QueryWrapper<AutoReply> qw = new QueryWrapper<>();
            qw.eq("kefuid", kefuid);
            List<AutoReply> lst = autoReplyMapper.selectList(qw);
            // The first match is returned. No match gives null.
            if (null != lst && !lst.isEmpty()) {
                return lst.get(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            logger.error("", e);
            return null;
        }
    }

    /**
     * Picks the first row for the business code and normalizes its queue message so it always
     * holds exactly the placeholder form the caller substitutes. The changes apply to the returned
     * object only; nothing is written back.
     */
    @Override
    public AutoReply getCommon(String businessPartCode) {
        QueryWrapper<AutoReply> queryWrapper = new QueryWrapper();
        queryWrapper.eq("business_part_code", businessPartCode);
        List<AutoReply> list = this.list(queryWrapper);
        if (list.size() > 0) {
            AutoReply autoReply = list.get(0);
            // A null or empty queue message is replaced by the default text, which already
            // contains ${qnum}.
            if (null == autoReply.getQueueMsg() || autoReply.getQueueMsg().isEmpty()) {
                autoReply.setQueueMsg("目前还有${qnum}人排队，请您耐心等待");
            }
            // Example: a stored text "请稍候\n" has no placeholder, so it becomes "请稍候\n${qnum}", and
            // the next step turns it into "请稍候${qnum}".
            if (autoReply.getQueueMsg().indexOf("${qnum}") == -1) {
                autoReply.setQueueMsg(autoReply.getQueueMsg() + "${qnum}");
            }
            // replaceAll takes a regex, but "\n" matches only line feeds here; carriage returns
            // are kept.
            autoReply.setQueueMsg(autoReply.getQueueMsg().replaceAll("\n", ""));
            return autoReply;
        } else {
            return null;
        }
    }

    /**
     * 记录用户最后消息时间
     *
     * @param dialogInfo    dialogInfo包含了businessPartCode 和dialogId即可
     * @param dialogLastRun 记录的时间戳
     */
    @Override
    public void saveCustomLastMessageTime(Dialoginfo dialogInfo, long dialogLastRun) {
        // Without an id there is no member to write, so the call is a no-op.
        if (null == dialogInfo || null == dialogInfo.getId()) {
            return;
        }

        String businessPartCode = dialogInfo.getBusinessPartCode();

        //转出转入用客户和业务代码判断
        Integer rollOutFlag = dialogInfo.getRollOutFlag();
        // Objects.equals lets a null rollOutFlag fall through to the dialog's own business code
        // instead of failing on unboxing.
        if(Objects.equals(rollOutFlag, LeaveMessageEnum.ConditionEnum.YES.getCode())){
            businessPartCode = dialogInfo.getRollInViewBusinessPartCode();
        }

        // Message-type dialogs are recorded whether or not an agent is assigned.
        if (dialogInfo.getDialogType() == DialogTypeEnum.MESSAGE.getType()) {
            Long dialogId = dialogInfo.getId();
            String key = RedisKeys.getCustomdialogLastMsgTime(businessPartCode);
            redisTemplate.opsForZSet().add(key, dialogId.toString(), dialogLastRun);
        }
        // In-progress dialogs are recorded only once an agent with a positive id holds them; both
        // branches write the same key, so the later write would just overwrite the score.
        if (null != dialogInfo.getDialogType() && dialogInfo.getDialogType() == DialogTypeEnum.ING.getType()//进行中
                && null != dialogInfo.getKefuid() && dialogInfo.getKefuid() > 0) {//客服id>0
            Long dialogId = dialogInfo.getId();
            String key = RedisKeys.getCustomdialogLastMsgTime(businessPartCode);
            redisTemplate.opsForZSet().add(key, dialogId.toString(), dialogLastRun);//更新时间
        }
    }

    /**
     * 以当前时间记录用户最后消息时间
     *
     * @param dialogInfo dialogInfo包含了businessPartCode 和dialogId即可
     */
    @Override
    public void saveCustomLastMessageTime(Dialoginfo dialogInfo) {
        // Uses the current epoch milliseconds as the score.
        this.saveCustomLastMessageTime(dialogInfo, System.currentTimeMillis());
    }

    /**
     * 记录用户被接入坐席时间
     *
     * @param dialogInfo dialogInfo包含了businessPartCode 和dialogId即可
     */
    @Override
    public void saveAcceptTimeMessageTime(Dialoginfo dialogInfo) {
        if (null == dialogInfo || null == dialogInfo.getId()) {
            return;
        }

        String businessPartCode = dialogInfo.getBusinessPartCode();
        //转出转入用客户和业务代码判断
        Integer rollOutFlag = dialogInfo.getRollOutFlag();
        if(Objects.equals(rollOutFlag, LeaveMessageEnum.ConditionEnum.YES.getCode())){
            businessPartCode = dialogInfo.getRollInViewBusinessPartCode();
        }
        // The score is the moment of this call, so calling it again moves the accept time forward.
        if (null != dialogInfo.getDialogType() && dialogInfo.getDialogType() == DialogTypeEnum.ING.getType()// 进行中
                && null != dialogInfo.getKefuid() && dialogInfo.getKefuid() > 0) {//客服id>0
            Long dialogId = dialogInfo.getId();
            String key = RedisKeys.getDialogAcceptTimeLastTime(businessPartCode);
            redisTemplate.opsForZSet().add(key, dialogId.toString(), System.currentTimeMillis());//更新时间
        }
    }

    /**
     * 移除渠道id缓存的接入时间戳
     */
    @Override
    public void clearAcceptTimeMessageTime(String businessPartCode, Long dialogId) {
        // The business code must match the one used when saving, which is the roll-in code for a
        // transferred dialog; otherwise the member stays.
        String key = RedisKeys.getDialogAcceptTimeLastTime(businessPartCode);
        redisTemplate.opsForZSet().remove(key, dialogId.toString());
    }

    /**
     * 获取会话的最后时间
     *
     * @param businessPartCode 渠道id 业务
     * @param dialogId         会话id
     * @return
     */
    @Override
    public LocalDateTime getCustomLastMessageTime(String businessPartCode, Long dialogId) {
        String key = RedisKeys.getCustomdialogLastMsgTime(businessPartCode);
        // Epoch milliseconds fit exactly in a double, so longValue recovers the stored value
        // without loss.
        Double endTime = redisTemplate.opsForZSet().score(key, String.valueOf(dialogId));
        return endTime == null ? null : DateUtil.getLocalDateTime(endTime.longValue());
    }

    /**
     * 范围查询会话最后聊天时间
     *
     * @param businessPartCode
     * @param endTime          此时间之前的超时用户，结束时间
     * @return
     */
    @Override
    public Set<ZSetOperations.TypedTuple<String>> getCustomLastMessageTimeSet(String businessPartCode, Long endTime) {
        String key = RedisKeys.getCustomdialogLastMsgTime(businessPartCode);
        // The range is inclusive of endTime. Example: endTime = now − 300000 returns every dialog
        // whose last customer message is at least five minutes old, with its score.
        return redisTemplate.opsForZSet().rangeByScoreWithScores(key, Double.NEGATIVE_INFINITY, endTime);
    }

    /**
     * 移除渠道id缓存的会话超时时间戳
     */
    @Override
    public void clearCustomLastMessageTime(String businessPartCode, Long dialogId) {
        String key = RedisKeys.getCustomdialogLastMsgTime(businessPartCode);
        redisTemplate.opsForZSet().remove(key, dialogId.toString());
    }

    /**
     * 记录坐席发送消息时间
     *
     * @param dialogInfo
     */
    @Override
    public void saveKefuLastMessageTime(Dialoginfo dialogInfo) {
        if (null == dialogInfo || null == dialogInfo.getId()) {
            return;
        }

        if (null != dialogInfo.getDialogType() && dialogInfo.getDialogType() == DialogTypeEnum.ING.getType()//进行中
                && null != dialogInfo.getKefuid() && dialogInfo.getKefuid() > 0) {//客服id>0
            Long dialogId = dialogInfo.getId();
            // Unlike the customer-side methods, this key always uses the dialog's own business
            // code, even for a transferred dialog.
            String key = RedisKeys.getKefudialogLastMsgTime(dialogInfo.getBusinessPartCode());
            redisTemplate.opsForZSet().add(key, dialogId.toString(), System.currentTimeMillis());//更新时间
        }
    }

    /**
     * 记录坐席发送消息时间
     *
     * @param dialogInfo
     * @param lastSendTime 上次发送时间，如果为null那么将当前时间作为缓存时间
     */
    @Override
    public void saveKefuLastMessageTime(Dialoginfo dialogInfo, Long lastSendTime) {
        if (null == dialogInfo || null == dialogInfo.getId()) {
            return;
        }

        if (null != dialogInfo.getDialogType() && dialogInfo.getDialogType() == DialogTypeEnum.ING.getType()//进行中
                && null != dialogInfo.getKefuid() && dialogInfo.getKefuid() > 0) {//客服id>0
            Long dialogId = dialogInfo.getId();
            String key = RedisKeys.getKefudialogLastMsgTime(dialogInfo.getBusinessPartCode());
            // A null time falls back to the current epoch milliseconds; any other value is stored
            // as given, even one older than the existing score.
            if (lastSendTime == null) {
                lastSendTime = System.currentTimeMillis();
            }
            redisTemplate.opsForZSet().add(key, dialogId.toString(), lastSendTime);//更新时间
        }
    }

    /**
     * 查询坐席对会话的最后发送时间
     *
     * @param businessPartCode
     * @param dialogId
     * @return
     */
    @Override
    public LocalDateTime getKefuLastMessageTime(String businessPartCode, Long dialogId) {
        String key = RedisKeys.getKefudialogLastMsgTime(businessPartCode);
        // A null score means the dialog was never recorded or has been cleared.
        Double endTime = redisTemplate.opsForZSet().score(key, dialogId.toString());
        return endTime == null ? null : DateUtil.getLocalDateTime(endTime.longValue());
    }

    /**
     * 范围查询坐席对会话的最后发送时间
     *
     * @param businessPartCode
     * @param endTime          此时间之前的超时用户，结束时间
     * @return
     */
    @Override
    public Set<ZSetOperations.TypedTuple<String>> getKefuLastMessageTimeSet(String businessPartCode, Long endTime) {
        String key = RedisKeys.getKefudialogLastMsgTime(businessPartCode);
        // Same inclusive lower-than-cutoff range as the customer set, but over agent send times.
        return redisTemplate.opsForZSet().rangeByScoreWithScores(key, Double.NEGATIVE_INFINITY, endTime);
    }

    /**
     * 移除渠道id缓存的会话超时时间戳
     */
    @Override
    public void clearKefuLastMessageTime(String businessPartCode, Long dialogId) {
        String key = RedisKeys.getKefudialogLastMsgTime(businessPartCode);
        redisTemplate.opsForZSet().remove(key, dialogId.toString());
    }

    /**
     * Returns true only when no flag exists, and sets the flag for one day at the same time, so
     * the next call for this dialog and type returns false until the flag expires or is cleared.
     */
    @Override
    public boolean isSendAutoMsg(long dialogId, int type) {
        String key = RedisKeys.getSendAutoMsgTimes(dialogId, type);
        String value = redisTemplate.opsForValue().get(key);
        // An absent key and an empty value are both treated as not yet sent.
        if (StringUtils.isEmpty(value)) {
            redisTemplate.opsForValue().set(key, "1", 1, TimeUnit.DAYS);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void clearSendAutoMsgFlag(long dialogId, int type) {
        String key = RedisKeys.getSendAutoMsgTimes(dialogId, type);
        // Removing the key lets the next isSendAutoMsg call return true again.
        redisTemplate.delete(key);
    }

    @Override
    public Set<String> getCustomWillTimeoutPushFlags(String businessPartCode) {
        // Returns all dialog ids that already got the will-timeout push for this business code.
        String key = RedisKeys.getCustomWillTimeoutPushFlagKey(businessPartCode);
        return redisTemplate.opsForSet().members(key);
    }

    @Override
    public void removeCustomWillTimeoutPushFlag(String businessPartCode, String dialogId) {
        String key = RedisKeys.getCustomWillTimeoutPushFlagKey(businessPartCode);
        redisTemplate.opsForSet().remove(key, dialogId);
    }

    @Override
    public void setCustomWillTimeoutPushFlag(String businessPartCode, String dialogId) {
        String key = RedisKeys.getCustomWillTimeoutPushFlagKey(businessPartCode);
        // Adding an id twice has no effect, since a Redis set keeps one copy of each member.
        redisTemplate.opsForSet().add(key, dialogId);
    }

    @Override
    public boolean isCustomWillTimeoutPushed(String businessPartCode, String dialogId) {
        String key = RedisKeys.getCustomWillTimeoutPushFlagKey(businessPartCode);
        Boolean flag = redisTemplate.opsForSet().isMember(key, dialogId);
        // A null reply from Redis is read as not pushed.
        return flag == null ? false : flag;
    }

    /**
     * 记录客服最后回复时间（排除自动消息）
     *
     * @param dialoginfo
     * @param time
     */
    @Override
    public void saveKefuLastMsgTimeExcludeAutoMsg(Dialoginfo dialoginfo, long time) {

        if (null == dialoginfo || null == dialoginfo.getId()) {
            return;
        }

        // Only in-progress dialogs with an assigned agent are recorded; other dialogs leave both
        // sorted sets untouched.
        if (null != dialoginfo.getDialogType() && dialoginfo.getDialogType() == DialogTypeEnum.ING.getType()//进行中
                && null != dialoginfo.getKefuid() && dialoginfo.getKefuid() > 0) {//客服id>0

            String businessPartCode = dialoginfo.getBusinessPartCode();

            //转出转入用客户和业务代码判断
            Integer rollOutFlag = dialoginfo.getRollOutFlag();
            if(Objects.equals(rollOutFlag, LeaveMessageEnum.ConditionEnum.YES.getCode())){
                //客服标记是被转入后的业务
                businessPartCode = dialoginfo.getRollInViewBusinessPartCode();
            }

            Long dialogId = dialoginfo.getId();
            // The per-business set lets a scan by business code find stale dialogs by score.
            String key = RedisKeys.getkefuDialogLastMsgTimeExcludeAutoMsg(businessPartCode);
            redisTemplate.opsForZSet().add(key, dialogId.toString(), time);//更新时间

            //会话id-业务代码 映射的排除自动消息时间
            redisTemplate.opsForZSet().add("kefuDialogLastMsgTimeExcludeAutoMsgMapping",
                    dialogId + "-" + businessPartCode, time);//更新时间
            // The expiry is reset to two days on every write, so the whole mapping set lives until
            // two days after the most recent write for any dialog.
            redisTemplate.expire("kefuDialogLastMsgTimeExcludeAutoMsgMapping", Duration.ofDays(2));//超时设置
        }
    }

    /**
     * 记录接收客户消息时间（排除自动消息）
     */
    @Override
    public void saveCustomerLastMsgTimeExcludeAutoMsg(Dialoginfo dialoginfo, long time) {

        if (null == dialoginfo || null == dialoginfo.getId()) {
            return;
        }

        if (null != dialoginfo.getDialogType() && dialoginfo.getDialogType() == DialogTypeEnum.ING.getType()//进行中
                && null != dialoginfo.getKefuid() && dialoginfo.getKefuid() > 0) {//客服id>0

            String businessPartCode = dialoginfo.getBusinessPartCode();

            //转出转入用客户和业务代码判断
            Integer rollOutFlag = dialoginfo.getRollOutFlag();
            if(Objects.equals(rollOutFlag, LeaveMessageEnum.ConditionEnum.YES.getCode())){
                //客服标记是被转入后的业务
                businessPartCode = dialoginfo.getRollInViewBusinessPartCode();
            }

            Long dialogId = dialoginfo.getId();
            // Same layout as the agent variant: per-business set plus a shared mapping set with
            // "id-code" members.
            String key = RedisKeys.getCustomerDialogLastMsgTimeExcludeAutoMsg(businessPartCode);
            redisTemplate.opsForZSet().add(key, dialogId.toString(), time);//更新时间

            //会话id-业务代码 映射的排除自动消息时间
            redisTemplate.opsForZSet().add("customerDialogLastMsgTimeExcludeAutoMsgMapping",
                    dialogId + "-" + businessPartCode, time);//更新时间
            // As with the agent mapping, each write pushes the shared set's expiry out to two
            // days.
            redisTemplate.expire("customerDialogLastMsgTimeExcludeAutoMsgMapping", Duration.ofDays(2));//超时设置
        }
    }

    @Override
    public void clearKefuLastMsgTimeExcludeAutoMsg(String businessPartCode, Long dialogId) {
        String key = RedisKeys.getkefuDialogLastMsgTimeExcludeAutoMsg(businessPartCode);
        // Both removals must use the code passed at save time, or the "id-code" member in the
        // mapping set stays behind.
        redisTemplate.opsForZSet().remove(key, dialogId.toString());

        //清掉排除自动消息时间
        redisTemplate.opsForZSet().remove("kefuDialogLastMsgTimeExcludeAutoMsgMapping",
                dialogId + "-" + businessPartCode);
    }

    @Override
    public void clearCustomerLastMsgTimeExcludeAutoMsg(String businessPartCode, Long dialogId) {
        String key = RedisKeys.getCustomerDialogLastMsgTimeExcludeAutoMsg(businessPartCode);
        // Clears the per-business entry and the matching "id-code" member, for example "42-B01",
        // from the shared mapping set.
        redisTemplate.opsForZSet().remove(key, dialogId.toString());

        //清掉排除自动消息时间
        redisTemplate.opsForZSet().remove("customerDialogLastMsgTimeExcludeAutoMsgMapping",
                dialogId + "-" + businessPartCode);
    }
}
