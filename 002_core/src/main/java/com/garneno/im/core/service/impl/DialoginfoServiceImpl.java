/*
 * Keeps the dialog table and its Redis caches in step while other services move dialogs through
 * queueing, assignment, leave-message, to-do, removal and closing. Single-row reads go through
 * infos, and list and count queries read the table directly. Two private steps carry the shared
 * state changes, assign and close. Each claims the row with a conditional update, so only one
 * concurrent caller wins. It then mirrors the change into the caller's object, takes or releases
 * the agent's slot, drops the agent's id sets and sends notices.
 */
package com.garneno.im.core.service.impl;

import cn.hutool.core.util.IdUtil;
import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.common.error.CodeMsg;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dao.DialoginfoMapper;
import com.garneno.im.core.dto.CustomerInfoDTO;
import com.garneno.im.core.dto.DialogWithMessageDto;
import com.garneno.im.core.dto.MessageCenterBusinessDto;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.ImApp;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.entity.MessageForSave;
import com.garneno.im.core.entity.MessageSendLog;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.request.AgencyMattersReq;
import com.garneno.im.core.entity.request.UpdateDialogInvalidReq;
import com.garneno.im.core.entity.request.UserDialogListQueryRequest;
import com.garneno.im.core.enums.AreaTypeEnum;
import com.garneno.im.core.enums.DialogEndSceneEnum;
import com.garneno.im.core.enums.DialogOperatorTypeEnum;
import com.garneno.im.core.enums.DialogQueueStatusEnum;
import com.garneno.im.core.enums.DialogRemoveStateEnum;
import com.garneno.im.core.enums.DialogResultEnum;
import com.garneno.im.core.enums.DialogStartSceneEnum;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.enums.ImChanelEnum;
import com.garneno.im.core.enums.LeaveMessageEnum;
import com.garneno.im.core.enums.MessageStatusEnum;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.enums.MsgFromEnum;
import com.garneno.im.core.manage.model.po.SystemUserDeptPO;
import com.garneno.im.core.manage.service.SystemUserDeptService;
import com.garneno.im.core.service.IAutoReplyService;
import com.garneno.im.core.service.IDialogOperateLogService;
import com.garneno.im.core.service.IDialogQueueService;
import com.garneno.im.core.service.IDialogSearchService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IImLeaveMessageService;
import com.garneno.im.core.service.IMessageSendLogService;
import com.garneno.im.core.service.IMessageService;
import com.garneno.im.core.service.IUserDialogService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.util.ImBeanUtils;
import com.garneno.im.core.vo.AgencyMattersVO;
import com.garneno.im.core.vo.ResponseVo;
import com.garneno.im.core.vo.SingleMessageVO;
import com.garneno.im.core.vo.StoreDialoginfoVo;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * The dialog lifecycle. A dialog is open while whoclose is 0 (or not yet set); kefuid 0 means no
 * agent is assigned (queueing or leave message). The row is cached as JSON under
 * RedisKeys.getDialogInfoKey and evicted on every write, like the neighbours do. The open dialog
 * ids of an agent are cached per dialog type in RedisKeys.getKefuDialogSet and rebuilt from the
 * table after removeKefuDialogSet.
 */
@Service
public class DialoginfoServiceImpl extends ServiceImpl<DialoginfoMapper, Dialoginfo> implements IDialoginfoService {

    private static final Logger log = LoggerFactory.getLogger(DialoginfoServiceImpl.class);

    /** marks an agent's dialog-id set as loaded even when it holds no dialog */
    private static final String SET_MARK = "-1";
    /**
     * Number of recent messages that withMessages asks for per dialog; getUnclosedDialogs and
     * historymessage both use it.
     */
    private static final int HISTORY_SIZE = 20;
    /**
     * Each agent has one Redis set per type in this list. getKefuDialogIds builds and reads all of
     * them and removeKefuDialogSet deletes all of them, so a type added here is both loaded and
     * invalidated.
     */
    private static final List<Integer> KEFU_SET_TYPES = Arrays.asList(DialogTypeEnum.ING.getType(),
            DialogTypeEnum.MESSAGE.getType(), DialogTypeEnum.WAIT.getType(), DialogTypeEnum.ACTIVE.getType());
    /**
     * DEFAULT is the type buildDefaultDialog gives a new, unassigned dialog; this list differs
     * from CHATTING_TYPES only by leaving out ACTIVE.
     */
    private static final List<Integer> QUEUE_OR_CHATTING_TYPES = Arrays.asList(DialogTypeEnum.DEFAULT.getType(),
            DialogTypeEnum.ING.getType(), DialogTypeEnum.TRANSFER_ING.getType());
    /**
     * Open types used by getChatingDialog, getUnclosedDialogs and userDepart; userDepart closes
     * every dialog of these types that an agent holds.
     */
    private static final List<Integer> CHATTING_TYPES = Arrays.asList(DialogTypeEnum.DEFAULT.getType(),
            DialogTypeEnum.ING.getType(), DialogTypeEnum.TRANSFER_ING.getType(), DialogTypeEnum.ACTIVE.getType());

    /**
     * Holds the per-dialog JSON cache, the agents' per-type id sets and their sort strings. It
     * also holds the per-dialog sets whose size setUnReadAndLastMsg reports as the unread count.
     */
    @Autowired
    private StringRedisTemplate redisTemplate;
    @Autowired
    @Lazy
    private IMessageService messageService;
    @Autowired
    @Lazy
    private IMessageSendLogService messageSendLogService;
    @Autowired
    @Lazy
    private IUserKefuService userKefuService;
    @Autowired
    @Lazy
    private IUserDialogService userDialogService;
    @Autowired
    @Lazy
    private IDialogQueueService dialogQueueService;
    @Autowired
    @Lazy
    private IDialogOperateLogService dialogOperateLogService;
    @Autowired
    @Lazy
    private IAutoReplyService autoReplyService;
    @Autowired
    @Lazy
    private IDialogSearchService dialogSearchService;
    @Autowired
    @Lazy
    private IImLeaveMessageService leaveMessageService;
    @Autowired
    @Lazy
    private SystemUserDeptService systemUserDeptService;

    // ------------------------------------------------------------------ reads

    /** every write by id also drops the cached copy */
    @Override
    public boolean updateById(Dialoginfo entity) {
        // Evicting after the database write means the next infos misses the cache and reloads the
        // new row. Callers often pass an object holding only the id and the fields to change, as
        // dialogToLeaveBySystem and dialogRemove do.
        boolean updated = super.updateById(entity);
        evict(entity.getId());
        return updated;
    }

    @Override
    public Dialoginfo get(long did) {
        // Reads the table directly, skipping the Redis copy that infos uses.
        return getById(did);
    }

    @Override
    public Dialoginfo infos(Long did) {
        if (did == null) {
            return null;
        }
        // Read-through cache: a blank or missing value counts as a miss.
        String json = redisTemplate.opsForValue().get(RedisKeys.getDialogInfoKey(did));
        if (StringUtils.isNotBlank(json)) {
            return JSON.parseObject(json, Dialoginfo.class);
        }
        // A dialog that does not exist is not cached, so every lookup of an unknown id reaches the
        // table. A found row is kept for two hours unless a write evicts it first.
        Dialoginfo dialoginfo = getById(did);
        if (dialoginfo != null) {
            redisTemplate.opsForValue().set(RedisKeys.getDialogInfoKey(did), JSON.toJSONString(dialoginfo), 2, TimeUnit.HOURS);
        }
        return dialoginfo;
    }

    @Override
    public boolean dialogIsClose(Long dialogId) {
        // Goes through infos, so an unknown id counts as closed.
        return dialogIsClose(infos(dialogId));
    }

    @Override
    public boolean dialogIsClose(Dialoginfo dialoginfo) {
        // Open means whoclose is null or 0. close stores a non-zero value, for example the closing
        // agent's id 7, so any stored number other than 0 reads as closed.
        return dialoginfo == null || (dialoginfo.getWhoclose() != null && dialoginfo.getWhoclose() != 0);
    }

    @Override
    public boolean isChatingDialog(Dialoginfo dialoginfo) {
        // dialogIsClose returns true for null, so the endtime call is only reached with a non-null
        // dialog.
        return !dialogIsClose(dialoginfo) && dialoginfo.getEndtime() == null;
    }

    @Override
    public Dialoginfo getQueueOrChatingDialog(String businessPartCode, String uid) {
        // Returns the user's newest open dialog in the business part that is queueing or being
        // served, leaving out ACTIVE ones.
        return lastOpen(businessPartCode, uid, QUEUE_OR_CHATTING_TYPES, null);
    }

    @Override
    public Dialoginfo getChatingDialog(String businessPartCode, String uid) {
        return lastOpen(businessPartCode, uid, CHATTING_TYPES, null);
    }

    @Override
    public Dialoginfo getChatingDialog(String businessPartCode, String uid, Integer appId) {
        return lastOpen(businessPartCode, uid, CHATTING_TYPES, appId);
    }

    @Override
    public Dialoginfo getChatingDialogByRollIn(String businessPartCode, String uid, String rollInViewBusinessPartCode) {
        // getOne with false returns the first row rather than throwing when several match, and
        // limit 1 after ordering by createtime picks the newest. Both the own and the roll-in
        // business part code must match.
        return getOne(openQuery(uid, CHATTING_TYPES).eq(Dialoginfo::getBusinessPartCode, businessPartCode)
                .eq(Dialoginfo::getRollInViewBusinessPartCode, rollInViewBusinessPartCode)
                .orderByDesc(Dialoginfo::getCreatetime).last("limit 1"), false);
    }

    @Override
    public Dialoginfo getLeaveDialog(String businessPartCode, String uid) {
        // Only a leave-message dialog that is still open, with whoclose 0 or null, is found.
        return lastOpen(businessPartCode, uid, Collections.singletonList(DialogTypeEnum.MESSAGE.getType()), null);
    }

    @Override
    public List<Dialoginfo> getIngUnCloseDialog(int kefuId) {
        // Filtered by agent only, with no business part, removal-state or ordering condition,
        // unlike getIngUnCloseDialogForView.
        return list(openQuery(null, Collections.singletonList(DialogTypeEnum.ING.getType())).eq(Dialoginfo::getKefuid, kefuId));
    }

    @Override
    public List<Dialoginfo> getIngUnCloseDialogForView(int kefuId) {
        // Adds ACTIVE dialogs and hides removed ones; a null removal state counts as not removed.
        // Rows come newest start first, and unread counts and last messages are then filled in.
        List<Dialoginfo> dialogs = list(openQuery(null, Arrays.asList(DialogTypeEnum.ING.getType(), DialogTypeEnum.ACTIVE.getType()))
                .eq(Dialoginfo::getKefuid, kefuId)
                .and(w -> w.eq(Dialoginfo::getDialogRemoveState, DialogRemoveStateEnum.NO.getState()).or().isNull(Dialoginfo::getDialogRemoveState))
                .orderByDesc(Dialoginfo::getStarttime));
        setUnReadAndLastMsg(dialogs, kefuId);
        return dialogs;
    }

    @Override
    public Dialoginfo findLastChattingDialogByKefu(int kefuId) {
        // Returns the dialog the agent accepted most recently, open or closed.
        return getOne(Wrappers.<Dialoginfo>lambdaQuery().eq(Dialoginfo::getKefuid, kefuId).isNotNull(Dialoginfo::getAccepttime)
                .orderByDesc(Dialoginfo::getAccepttime).last("limit 1"), false);
    }

    @Override
    public Dialoginfo getLastCloseKefuByUserIdAndAppIdAndBusinessPartCode(String businessPartCode, String uid, Integer appId) {
        // Only closed dialogs that an agent served are matched. In SQL, ne on whoclose also drops
        // rows whose whoclose is null. The appId condition is added only when appId is given.
        LambdaQueryWrapper<Dialoginfo> qw = Wrappers.<Dialoginfo>lambdaQuery().eq(Dialoginfo::getUid, uid)
                .eq(Dialoginfo::getBusinessPartCode, businessPartCode).gt(Dialoginfo::getKefuid, 0)
                .ne(Dialoginfo::getWhoclose, 0).isNotNull(Dialoginfo::getEndtime);
        if (appId != null) {
            qw.eq(Dialoginfo::getAppId, appId);
        }
        return getOne(qw.orderByDesc(Dialoginfo::getEndtime).last("limit 1"), false);
    }

    @Override
    public Map<Long, Dialoginfo> getDialogInfoByIds(Set<Long> dialogIds) {
        if (CollectionUtils.isEmpty(dialogIds)) {
            return new HashMap<>();
        }
        // An empty or null set returns an empty map without a query. If two rows share an id, the
        // first is kept.
        return listByIds(dialogIds).stream().collect(Collectors.toMap(Dialoginfo::getId, Function.identity(), (a, b) -> a));
    }

    @Override
    public List<Dialoginfo> getDialogListByIdList(List<Long> ids) {
        // Copied into a new ArrayList so callers can change the result.
        return CollectionUtils.isEmpty(ids) ? new ArrayList<>() : new ArrayList<>(listByIds(ids));
    }

    @Override
    public int getDialogCountByParams(Dialoginfo p) {
        return count(paramsQuery(p));
    }

    private LambdaQueryWrapper<Dialoginfo> paramsQuery(Dialoginfo p) {
        // Each condition is added only when its field is set, so a probe with every field null
        // matches all rows. The ne on excludeEndScene also leaves out rows whose end scene is
        // null, since SQL comparisons with null are never true.
        return Wrappers.<Dialoginfo>lambdaQuery()
                .eq(p.getKefuid() != null, Dialoginfo::getKefuid, p.getKefuid())
                .eq(p.getDialogType() != null, Dialoginfo::getDialogType, p.getDialogType())
                .eq(StringUtils.isNotBlank(p.getBusinessPartCode()), Dialoginfo::getBusinessPartCode, p.getBusinessPartCode())
                .eq(StringUtils.isNotBlank(p.getUid()), Dialoginfo::getUid, p.getUid())
                .eq(p.getDialogRemoveState() != null, Dialoginfo::getDialogRemoveState, p.getDialogRemoveState())
                .ne(p.getExcludeEndScene() != null, Dialoginfo::getDialogEndScene, p.getExcludeEndScene());
    }

    @Override
    public int countChattingDialog(String businessPartCode) {
        // Counts open ING dialogs with an assigned agent in one business part.
        return count(openQuery(null, Collections.singletonList(DialogTypeEnum.ING.getType()))
                .eq(Dialoginfo::getBusinessPartCode, businessPartCode).gt(Dialoginfo::getKefuid, 0));
    }

    @Override
    public int countTodaySuccessChatDialog(String businessPartCode, LocalDateTime atStartOfDay) {
        // Counts by accepttime alone, so a dialog accepted today counts whether or not it is still
        // open.
        return count(Wrappers.<Dialoginfo>lambdaQuery().eq(Dialoginfo::getBusinessPartCode, businessPartCode)
                .gt(Dialoginfo::getKefuid, 0).ge(Dialoginfo::getAccepttime, atStartOfDay));
    }

    @Override
    public int countCustomDialogTotal(String businessPartCode, String uid, Integer appId) {
        // The appId condition applies only when appId is given; kefuid above 0 limits the count to
        // dialogs an agent was assigned.
        return count(Wrappers.<Dialoginfo>lambdaQuery().eq(Dialoginfo::getBusinessPartCode, businessPartCode)
                .eq(Dialoginfo::getUid, uid).eq(appId != null, Dialoginfo::getAppId, appId).gt(Dialoginfo::getKefuid, 0));
    }

    @Override
    public List<Dialoginfo> getRemoveLeaveMessageDialog(String businessPartCode) {
        // Returns leave-message dialogs already moved to the removed state.
        return list(Wrappers.<Dialoginfo>lambdaQuery().eq(Dialoginfo::getBusinessPartCode, businessPartCode)
                .eq(Dialoginfo::getDialogType, DialogTypeEnum.MESSAGE.getType())
                .eq(Dialoginfo::getDialogRemoveState, DialogRemoveStateEnum.YES.getState()));
    }

    @Override
    public List<Dialoginfo> queryWaitStatisticDialog(Date startTime, Date endTime) {
        // Matches closed, served dialogs whose end time falls in the half-open window [startTime,
        // endTime), so back-to-back windows never count a dialog twice. Both dates are read in the
        // system time zone.
        return list(Wrappers.<Dialoginfo>lambdaQuery().gt(Dialoginfo::getKefuid, 0).ne(Dialoginfo::getWhoclose, 0)
                .ge(Dialoginfo::getEndtime, toLocal(startTime)).lt(Dialoginfo::getEndtime, toLocal(endTime)));
    }

    @Override
    public List<Dialoginfo> queryNotConnectedDialog(Date startTime, Date endTime) {
        // Matches dialogs that never got an agent (kefuid 0 or null), are already closed, are not
        // of leave-message type and were created in the half-open window [startTime, endTime).
        return list(Wrappers.<Dialoginfo>lambdaQuery().and(w -> w.eq(Dialoginfo::getKefuid, 0).or().isNull(Dialoginfo::getKefuid))
                .ne(Dialoginfo::getWhoclose, 0).ne(Dialoginfo::getDialogType, DialogTypeEnum.MESSAGE.getType())
                .ge(Dialoginfo::getCreatetime, toLocal(startTime)).lt(Dialoginfo::getCreatetime, toLocal(endTime)));
    }

    @Override
    public Map<Integer, List<Long>> getKefuDialogIds(Integer kId) {
        Map<Integer, List<Long>> result = new HashMap<>();
        // The ING key stands for all four: they are written together below and deleted together by
        // removeKefuDialogSet.
        boolean loaded = Boolean.TRUE.equals(redisTemplate.hasKey(RedisKeys.getKefuDialogSet(kId, DialogTypeEnum.ING.getType())));
        if (!loaded) {
            // open dialogs, and the to-do dialogs (closed into WAIT) still in the agent's list
            Map<Integer, List<Long>> byType = list(Wrappers.<Dialoginfo>lambdaQuery().eq(Dialoginfo::getKefuid, kId)
                    .in(Dialoginfo::getDialogType, KEFU_SET_TYPES)
                    .and(w -> w.eq(Dialoginfo::getWhoclose, 0).or().isNull(Dialoginfo::getWhoclose)
                            .or(x -> x.eq(Dialoginfo::getDialogType, DialogTypeEnum.WAIT.getType())
                                    .eq(Dialoginfo::getDialogRemoveState, DialogRemoveStateEnum.NO.getState())))).stream()
                    .collect(Collectors.groupingBy(Dialoginfo::getDialogType, Collectors.mapping(Dialoginfo::getId, Collectors.toList())));
            // Every type key is written, even with no dialogs, and gets a one-day expiry. Redis
            // sets ignore duplicates, so two callers loading at once end with the same members.
            for (Integer type : KEFU_SET_TYPES) {
                String key = RedisKeys.getKefuDialogSet(kId, type);
                List<String> members = byType.getOrDefault(type, Collections.emptyList()).stream().map(String::valueOf).collect(Collectors.toList());
                // Without the marker, an agent with no ING dialog would leave no ING key, so the
                // hasKey check above would query the table on every call.
                members.add(SET_MARK);
                redisTemplate.opsForSet().add(key, members.toArray(new String[0]));
                redisTemplate.expire(key, 1, TimeUnit.DAYS);
            }
        }
        // Reads all four keys whether or not they were just built. The marker is filtered out and
        // a missing key yields an empty list. Set order is undefined, so ids come back in no
        // particular order.
        for (Integer type : KEFU_SET_TYPES) {
            Set<String> members = redisTemplate.opsForSet().members(RedisKeys.getKefuDialogSet(kId, type));
            result.put(type, members == null ? new ArrayList<>() : members.stream().filter(m -> !SET_MARK.equals(m))
                    .map(Long::valueOf).collect(Collectors.toList()));
        }
        return result;
    }

    @Override
    public void removeKefuDialogSet(Integer kefuId) {
        // A null agent id deletes nothing.
        if (kefuId == null) {
            return;
        }
        // Deletes all four type keys in one call; the next getKefuDialogIds finds no ING key and
        // rebuilds them from the table.
        redisTemplate.delete(KEFU_SET_TYPES.stream().map(t -> RedisKeys.getKefuDialogSet(kefuId, t)).collect(Collectors.toList()));
    }

    @Override
    public List<Long> getPreHaveKefuDialogBetweenId(Long dialogId) {
        return getPreHaveKefuDialogBetweenId(infos(dialogId));
    }

    /**
     * The user's dialogs after the last dialog an agent served and before this one, oldest first;
     * this dialog itself is not in the list.
     */
    @Override
    public List<Long> getPreHaveKefuDialogBetweenId(Dialoginfo dialog) {
        // A dialog without createtime cannot be placed in the user's history, so it gets an empty
        // list.
        if (dialog == null || dialog.getCreatetime() == null) {
            return new ArrayList<>();
        }
        // Finds the user's most recent earlier dialog in the same business part that an agent
        // served.
        Dialoginfo pre = getOne(Wrappers.<Dialoginfo>lambdaQuery().eq(Dialoginfo::getUid, dialog.getUid())
                .eq(Dialoginfo::getBusinessPartCode, dialog.getBusinessPartCode()).gt(Dialoginfo::getKefuid, 0)
                .ne(Dialoginfo::getId, dialog.getId()).lt(Dialoginfo::getCreatetime, dialog.getCreatetime())
                .orderByDesc(Dialoginfo::getCreatetime).last("limit 1"), false);
        // Example: the user has dialogs created at t1 (served) and at t2 and t3 (never served),
        // and this one at t4. pre is t1 and the result is [t2, t3]. With no earlier served dialog,
        // every earlier dialog is returned. A dialog created at exactly pre's time is excluded by
        // the strict gt.
        LambdaQueryWrapper<Dialoginfo> qw = Wrappers.<Dialoginfo>lambdaQuery().select(Dialoginfo::getId)
                .eq(Dialoginfo::getUid, dialog.getUid()).eq(Dialoginfo::getBusinessPartCode, dialog.getBusinessPartCode())
                .ne(Dialoginfo::getId, dialog.getId()).lt(Dialoginfo::getCreatetime, dialog.getCreatetime())
                .gt(pre != null, Dialoginfo::getCreatetime, pre == null ? null : pre.getCreatetime())
                .orderByAsc(Dialoginfo::getCreatetime);
        return list(qw).stream().map(Dialoginfo::getId).collect(Collectors.toList());
    }

    @Override
    public Map<Long, List<Long>> getPreHaveKefuDialogBetweenId(Collection<Dialoginfo> dialogs) {
        Map<Long, List<Long>> result = new HashMap<>();
        if (dialogs != null) {
            for (Dialoginfo dialog : dialogs) {
                // The dialog's own id is appended, so in the example above the entry for t4 is
                // [t2, t3, t4].
                List<Long> ids = getPreHaveKefuDialogBetweenId(dialog);
                ids.add(dialog.getId());
                result.put(dialog.getId(), ids);
            }
        }
        return result;
    }

    @Override
    public String getDialogSort(Long kefuId, String businessPartCode) {
        // Returns null when no sort string was saved or it has expired.
        return redisTemplate.opsForValue().get(RedisKeys.getDialogSort(kefuId, businessPartCode));
    }

    @Override
    public void saveDialogSort(Long kefuId, String businessPartCode, String sort) {
        // Each save restarts the 30-day expiry.
        redisTemplate.opsForValue().set(RedisKeys.getDialogSort(kefuId, businessPartCode), sort, 30, TimeUnit.DAYS);
    }

    // ------------------------------------------------------------------ messages of dialogs

    @Override
    public List<DialogWithMessageDto> getUnclosedDialogs(String kefuId) {
        // A non-numeric kefuId throws NumberFormatException before any query runs.
        int kId = Integer.parseInt(kefuId);
        // Rows come oldest start first. Unread counts and last messages are set on the same
        // objects that withMessages then wraps.
        List<Dialoginfo> dialogs = list(openQuery(null, CHATTING_TYPES).eq(Dialoginfo::getKefuid, kId).orderByAsc(Dialoginfo::getStarttime));
        setUnReadAndLastMsg(dialogs, kId);
        // Runs one message query per dialog.
        return dialogs.stream().map(d -> withMessages(d, HISTORY_SIZE)).collect(Collectors.toList());
    }

    /**
     * kefuId is the viewing agent; when it is the dialog's agent, the customer's messages are
     * marked read.
     */
    @Override
    public DialogWithMessageDto historymessage(Integer kefuId, Long dialogId) {
        Dialoginfo dialog = infos(dialogId);
        if (dialog == null) {
            throw new BizException("会话不存在");
        }
        // Only the dialog's own agent, and only while the dialog is open, marks its messages read;
        // other viewers and closed dialogs leave statuses as they are. equals compares the Integer
        // values, which == would not do reliably.
        if (kefuId != null && kefuId.equals(dialog.getKefuid()) && !dialogIsClose(dialog)) {
            messageService.updateMsgStatusByDialogId(dialogId, MessageStatusEnum.READ.getStatus());
        }
        return withMessages(dialog, HISTORY_SIZE);
    }

    @Override
    public Map<String, Object> getDialogWithMessages(Long dialogId) {
        Dialoginfo dialog = infos(dialogId);
        if (dialog == null) {
            return new HashMap<>();
        }
        Map<String, Object> map = ImBeanUtils.beanToMap(dialog);
        // Messages are round-tripped through JSON into plain maps so that a display field can be
        // added to each.
        List<SingleMessageVO> messages = messageSendLogService.getSingleDialogMessageByDialogId(dialog, messageService.getMessageTypeListForKefu());
        List<Map> maps = JSON.parseArray(JSON.toJSONString(messages), Map.class);
        maps.forEach(m -> {
            Object createTime = m.get("createTime");
            if (createTime instanceof Number) {
                // A numeric createTime is taken as epoch milliseconds and read in the system zone,
                // with the T replaced by a space. LocalDateTime.toString leaves out seconds when
                // they are zero, so in that case the text ends at minutes.
                m.put("createTimeStr", LocalDateTime.ofInstant(new Date(((Number) createTime).longValue()).toInstant(), ZoneId.systemDefault())
                        .toString().replace('T', ' '));
            }
        });
        map.put("messages", maps);
        return map;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void addMessageTalkName(Map<String, Object> dialog) {
        // Does nothing unless the map holds a messages list. Entries that are not maps, or that
        // already have a talkName, are skipped.
        if (dialog == null || !(dialog.get("messages") instanceof List)) {
            return;
        }
        for (Object o : (List<Object>) dialog.get("messages")) {
            if (!(o instanceof Map) || ((Map<String, Object>) o).get("talkName") != null) {
                continue;
            }
            Map<String, Object> m = (Map<String, Object>) o;
            Object from = m.get("msgFrom");
            String talkName;
            // msgFrom is compared as text, so an Integer or a String value both match the enum
            // type.
            if (Objects.equals(String.valueOf(from), String.valueOf(MsgFromEnum.USER.getType()))) {
                // A user message takes its own customerName, falling back to the dialog's
                // customName when that is blank.
                talkName = StringUtils.defaultIfBlank((String) m.get("customerName"), (String) dialog.get("customName"));
            } else if (Objects.equals(String.valueOf(from), String.valueOf(MsgFromEnum.CALL_CENTER.getType()))) {
                // An agent message joins name and code with a space and trims the result, so when
                // one is missing only the other remains, with no stray space.
                talkName = StringUtils.trim(StringUtils.defaultString((String) m.get("kefuName")) + " " + StringUtils.defaultString((String) m.get("kefuCode")));
            } else {
                // Any other or missing sender is shown as the system.
                talkName = MsgFromEnum.SYSTEM.getTypeText();
            }
            m.put("talkName", talkName);
        }
    }

    @Override
    public void setUnReadAndLastMsg(List<Dialoginfo> data, Integer kefuId) {
        // Null or empty lists return at once, with no message or Redis calls.
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        List<Long> ids = data.stream().map(Dialoginfo::getId).collect(Collectors.toList());
        // One batch query gives the last log per dialog; if two logs come back for one dialog, the
        // first wins.
        Map<Long, MessageSendLog> last = messageSendLogService.getBatchDialogLastMsg(ids).stream()
                .collect(Collectors.toMap(MessageSendLog::getDialogId, Function.identity(), (a, b) -> a));
        for (Dialoginfo d : data) {
            // The unread figure is the size of the dialog's Redis set; a missing key gives 0.
            Long unread = redisTemplate.opsForSet().size(RedisKeys.getDialogMsgKefuReadSet(d.getId()));
            d.setUnRead(unread == null ? 0 : unread.intValue());
            MessageSendLog lastLog = last.get(d.getId());
            if (lastLog != null) {
                d.setLastMsg(lastLog.getContent());
                // createTime is epoch milliseconds, converted in the system zone.
                d.setLastMsgTime(lastLog.getCreateTime() == null ? null : LocalDateTime.ofInstant(new Date(lastLog.getCreateTime()).toInstant(), ZoneId.systemDefault()));
            }
            // A failure fetching the two message times is logged and the loop goes on, so one
            // dialog cannot stop the list from being returned.
            try {
                d.setCustomLastMessageTime(autoReplyService.getCustomLastMessageTime(d.getBusinessPartCode(), d.getId()));
                d.setKefuLastMessageTime(autoReplyService.getKefuLastMessageTime(d.getBusinessPartCode(), d.getId()));
            } catch (Exception e) {
                log.warn("setUnReadAndLastMsg dialog {} message times", d.getId(), e);
            }
        }
    }

    // ------------------------------------------------------------------ create / assign

    @Override
    public Dialoginfo buildDefaultDialog(ImApp imApp, ImChanelEnum imChannel, CustomerInfoDTO customer) {
        // Builds an unsaved dialog with a new snowflake id; createDialog must still be called to
        // store it.
        Dialoginfo d = new Dialoginfo();
        d.setId(IdUtil.getSnowflakeNextId());
        d.setCreatetime(LocalDateTime.now());
        d.setUid(customer.getUid());
        d.setGuestId(customer.getUid());
        d.setCompanyId(customer.getCompanyId());
        d.setStoreId(customer.getStoreId());
        // The customer's business part wins when it is set or when there is no app. For example, a
        // blank customer code with an app code A gives A.
        d.setBusinessPartCode(StringUtils.isNotBlank(customer.getBusinessPartCode()) || imApp == null ? customer.getBusinessPartCode() : imApp.getBusinessPartCode());
        // appId prefers the app's id and bindAppId prefers the customer's, so the two can differ.
        d.setAppId(imApp != null && imApp.getAppId() != null ? imApp.getAppId() : customer.getAppId());
        d.setBindAppId(customer.getAppId() != null ? customer.getAppId() : d.getAppId());
        d.setChannelId(imChannel != null ? imChannel.getCode() : customer.getChannelId());
        d.setCustomName(customer.getCustomerName());
        d.setCustomNickName(customer.getCustomerName());
        d.setCustomHeadImg(customer.getCustomerHeaderImg());
        d.setAreaId(customer.getAreaGroupId());
        d.setAreaType(AreaTypeEnum.AREA_GROUP.getAreaType());
        d.setIpprovince(StringUtils.defaultIfBlank(customer.getProvinceName(), "未知"));
        d.setIpcity(StringUtils.defaultIfBlank(customer.getCityName(), "未知"));
        // kefuid 0 and whoclose 0 make the dialog open and unassigned, which is the state assign
        // requires before it can claim it.
        d.setKefuid(0);
        d.setWhoclose(0);
        d.setDialogType(DialogTypeEnum.DEFAULT.getType());
        d.setOriginalDialogType(DialogTypeEnum.DEFAULT.getType());
        d.setDialogStartScene(DialogStartSceneEnum.USER_CREATE.getScene());
        d.setDialogEndScene(DialogEndSceneEnum.NONE_CLOSE.getScene());
        d.setDialogRemoveState(DialogRemoveStateEnum.NO.getState());
        d.setMessagenum(0);
        d.setKmsgCount(0);
        d.setCmsgCount(0);
        d.setAllotTimes(0);
        d.setIsInvalid(1);
        d.setRollOutFlag(LeaveMessageEnum.ConditionEnum.NO.getCode());
        // With the roll-out flag NO and the roll-in code equal to its own code, queueCode returns
        // the dialog's own business part.
        d.setRollInViewBusinessPartCode(d.getBusinessPartCode());
        return d;
    }

    @Override
    public Dialoginfo createDialog(Dialoginfo dialog) {
        // Each default only fills a null, so values a caller has already set, as
        // assignDialog2CaKefu does, are kept.
        if (dialog.getId() == null) {
            dialog.setId(IdUtil.getSnowflakeNextId());
        }
        if (dialog.getCreatetime() == null) {
            dialog.setCreatetime(LocalDateTime.now());
        }
        if (dialog.getWhoclose() == null) {
            dialog.setWhoclose(0);
        }
        if (dialog.getKefuid() == null) {
            dialog.setKefuid(0);
        }
        if (dialog.getOriginalDialogType() == null) {
            // originalDialogType keeps the starting type, while dialogType is later changed by
            // assign and close.
            dialog.setOriginalDialogType(dialog.getDialogType());
        }
        save(dialog);
        // Only a dialog saved already assigned drops the agent's id sets and records the accept
        // time. The agent's dialog count is not touched here; assign is where a slot is taken.
        if (dialog.getKefuid() > 0) {
            removeKefuDialogSet(dialog.getKefuid());
            try {
                autoReplyService.saveAcceptTimeMessageTime(dialog);
            } catch (Exception e) {
                log.warn("createDialog saveAcceptTimeMessageTime {}", dialog.getId(), e);
            }
        }
        return dialog;
    }

    @Override
    public void assignedDialogUpdateByKefu(Dialoginfo dialog, UserKefu kefu, DialogStartSceneEnum startScene) {
        // Takes a slot and keeps the given start scene, writing no operation log.
        assign(dialog, kefu, startScene, true, null);
    }

    /** the transferring side has already taken the agent's capacity slot */
    @Override
    public void assignedDialogUpdateByTransfer(Dialoginfo dialog, UserKefu toKefu, DialogStartSceneEnum startScene) {
        assign(dialog, toKefu, startScene, false, null);
    }

    @Override
    public void assignedDialogUpdateBySystem(Dialoginfo dialog, UserKefu kefu) {
        // Uses scene QUEUE, takes a slot and writes an ACCEPT_KEFU_BY_QUEUE log.
        assign(dialog, kefu, DialogStartSceneEnum.QUEUE, true, DialogOperatorTypeEnum.ACCEPT_KEFU_BY_QUEUE);
    }

    /** a re-queued dialog after a first-response timeout keeps its start scene */
    @Override
    public void assignedDialogUpdateByFirstResp(Dialoginfo dialog, UserKefu kefu) {
        assign(dialog, kefu, null, true, DialogOperatorTypeEnum.ACCEPT_KEFU_BY_QUEUE);
    }

    @Override
    public void assignedDialogUpdateBySystemAndLeaveMessage(Dialoginfo newRecDialog, Dialoginfo leaveDialog, UserKefu user) {
        // assign throws when the claim fails, so the leave-message dialog is only handled once the
        // new dialog is really the agent's.
        assign(newRecDialog, user, DialogStartSceneEnum.LEAVE_MESSAGE, true, DialogOperatorTypeEnum.ACCEPT_KEFU_BY_LEAVE);
        if (leaveDialog != null) {
            leaveMessageService.handleLeaveMessage(leaveDialog, user);
            userDialogService.removeUserLeaveMessageIntFlag(leaveDialog.getBusinessPartCode(), leaveDialog.getUid(), leaveDialog.getBindAppId());
            // Its cached copy is dropped after leaveMessageService has handled it, so the next
            // infos reads the table.
            evict(leaveDialog.getId());
        }
    }

    /**
     * With leaveMessage set, a leave-message dialog is closed and a new dialog is opened for the
     * agent; otherwise the dialog itself is assigned.
     */
    @Override
    public Dialoginfo assignDialog2CaKefu(Dialoginfo leaveDialog, UserKefu kefu, boolean leaveMessage) {
        // A dialog not of MESSAGE type, or a call with leaveMessage false, falls through to a
        // plain system assignment of the same dialog.
        if (leaveMessage && Objects.equals(leaveDialog.getDialogType(), DialogTypeEnum.MESSAGE.getType())) {
            // A JSON round trip copies all customer and app fields into a separate object; the
            // agent, time and end fields are then reset.
            Dialoginfo newDialog = JSON.parseObject(JSON.toJSONString(leaveDialog), Dialoginfo.class);
            newDialog.setId(IdUtil.getSnowflakeNextId());
            newDialog.setCreatetime(LocalDateTime.now());
            newDialog.setKefuid(0);
            newDialog.setWhoclose(0);
            newDialog.setEndtime(null);
            newDialog.setAccepttime(null);
            newDialog.setStarttime(null);
            newDialog.setToLeaveMessageTime(null);
            // The new dialog is set to ING with kefuid 0, so createDialog skips the agent work and
            // assign can claim it.
            newDialog.setDialogType(DialogTypeEnum.ING.getType());
            newDialog.setOriginalDialogType(DialogTypeEnum.ING.getType());
            newDialog.setDialogEndScene(DialogEndSceneEnum.NONE_CLOSE.getScene());
            newDialog.setAllotTimes(0);
            createDialog(newDialog);
            assignedDialogUpdateBySystemAndLeaveMessage(newDialog, leaveDialog, kefu);
            // Reads back through infos after assign has evicted the row, so the caller gets the
            // stored state.
            return infos(newDialog.getId());
        }
        assignedDialogUpdateBySystem(leaveDialog, kefu);
        return infos(leaveDialog.getId());
    }

    @Override
    public long updateDialog(Dialoginfo dialog, boolean flag) {
        // flag decides whether the agent's id sets are also dropped. It uses the kefuid on the
        // passed object, so a partial object without kefuid skips that step.
        boolean updated = updateById(dialog);
        evict(dialog.getId());
        if (flag && dialog.getKefuid() != null && dialog.getKefuid() > 0) {
            removeKefuDialogSet(dialog.getKefuid());
        }
        return updated ? 1L : 0L;
    }

    @Override
    public void updateBatchDialog(Dialoginfo dialog, String realUid, String realName, Integer willBindAppId) {
        // Matches on the dialog id as well as uid, business part and, when given, appId. So at
        // most that one dialog is updated, and none if the stored uid or code no longer match.
        List<Long> ids = list(Wrappers.<Dialoginfo>lambdaQuery().select(Dialoginfo::getId).eq(Dialoginfo::getId, dialog.getId()).eq(Dialoginfo::getUid, dialog.getUid())
                .eq(Dialoginfo::getBusinessPartCode, dialog.getBusinessPartCode()).eq(dialog.getAppId() != null, Dialoginfo::getAppId, dialog.getAppId()))
                .stream().map(Dialoginfo::getId).collect(Collectors.toList());
        if (ids.isEmpty()) {
            return;
        }
        // Only the uid, the names and the bound app id are set, so the update changes just those
        // columns.
        Dialoginfo upd = new Dialoginfo();
        upd.setUid(realUid);
        upd.setCustomName(realName);
        upd.setCustomNickName(realName);
        upd.setBindAppId(willBindAppId);
        update(upd, Wrappers.<Dialoginfo>lambdaUpdate().in(Dialoginfo::getId, ids));
        ids.forEach(this::evict);
    }

    @Override
    public void pushDialogBox(DialogStartSceneEnum scene, Dialoginfo dialogInfo, Integer messageType, String bussinessContent) {
        // The scene sets both the start scene and the text shown to the agent.
        Message message = new Message();
        message.setType(messageType);
        message.setDialogStartScene(scene.getScene());
        message.setNewDialogId(dialogInfo.getId());
        message.setCustomHeader(dialogInfo.getCustomHeadImg());
        message.setCustomerName(dialogInfo.getCustomName());
        message.setContent(scene.getMsgShowContent());
        message.setRollOutFlag(dialogInfo.getRollOutFlag());
        message.setRollOutViewOrganizationName(bussinessContent);
        messageService.sendMessageToKefuBySystem(message, dialogInfo);
    }

    @Override
    public void clearTime(Dialoginfo dialog) {
        // The set removes a duplicate when the queue code equals the own code, so each timer is
        // cleared once. After a roll-out, the timers of both organisations are cleared.
        for (String code : new java.util.LinkedHashSet<>(Arrays.asList(dialog.getBusinessPartCode(), queueCode(dialog)))) {
            autoReplyService.clearCustomLastMessageTime(code, dialog.getId());
            autoReplyService.clearKefuLastMessageTime(code, dialog.getId());
            autoReplyService.clearCustomerLastMsgTimeExcludeAutoMsg(code, dialog.getId());
            autoReplyService.clearKefuLastMsgTimeExcludeAutoMsg(code, dialog.getId());
            autoReplyService.clearAcceptTimeMessageTime(code, dialog.getId());
        }
    }

    // ------------------------------------------------------------------ close / remove

    @Override
    public void closeByKefu(Long dialogId, Integer kefuId) {
        Dialoginfo dialog = infos(dialogId);
        if (dialogIsClose(dialog)) {
            throw new BizException("会话已关闭");
        }
        // whoclose is the caller's agent id when above 0, else the dialog's agent, else 1. For
        // example, kefuId null on an unassigned dialog gives 1, so a closed dialog never keeps 0.
        int whoclose = kefuId != null && kefuId > 0 ? kefuId : Math.max(1, nvl(dialog.getKefuid()));
        // close returns false when another caller closed the row between the read above and the
        // update; that case gets the same error.
        if (!close(dialog, whoclose, DialogEndSceneEnum.KEFU_CLOSE, DialogOperatorTypeEnum.CLOSE, MessageTypeEnum.KEFU_CLOSE, null)) {
            throw new BizException("会话已关闭");
        }
    }

    @Override
    public void dialogSetTodo(Long dialogId) {
        Dialoginfo dialog = infos(dialogId);
        if (dialogIsClose(dialog)) {
            throw new BizException("会话已关闭");
        }
        // Closes with type WAIT and removal state NO, which keeps the dialog in the agent's WAIT
        // set when getKefuDialogIds rebuilds it. The customer gets DIALOG_TO_WAIT.
        if (!close(dialog, Math.max(1, nvl(dialog.getKefuid())), DialogEndSceneEnum.TO_DO, DialogOperatorTypeEnum.TO_DO,
                MessageTypeEnum.DIALOG_TO_WAIT, DialogTypeEnum.WAIT.getType())) {
            throw new BizException("会话已关闭");
        }
    }

    /** closes the transferred dialog; the caller sends the notice and opens the new one */
    @Override
    public boolean transferred(Long dialogId, DialogOperatorTypeEnum operatorType, DialogEndSceneEnum dialogEndSceneEnum) {
        Dialoginfo dialog = infos(dialogId);
        if (dialogIsClose(dialog)) {
            return false;
        }
        // Sends no close notice and makes no type change. false means the dialog was already
        // closed or another caller closed it first.
        return close(dialog, Math.max(1, nvl(dialog.getKefuid())), dialogEndSceneEnum, operatorType, null, null);
    }

    @Override
    public Message dialogToLeaveBySystem(Long dialogId, boolean companyNoResponseFlag, Map<String, Integer> bussinessMap) {
        Dialoginfo dialog = infos(dialogId);
        if (dialog == null) {
            throw new BizException("会话不存在");
        }
        // Does not close the dialog: whoclose stays as it was, so the dialog stays open as a
        // leave-message dialog with its agent unchanged.
        LocalDateTime now = LocalDateTime.now();
        Dialoginfo upd = new Dialoginfo();
        upd.setId(dialogId);
        upd.setDialogType(DialogTypeEnum.MESSAGE.getType());
        upd.setToLeaveMessageTime(now);
        // The queue leave time is set only on a dialog that joined the queue.
        if (dialog.getJoinDialogQueueTime() != null) {
            upd.setLeaveDialogQueueTime(now);
        }
        updateById(upd);
        evict(dialogId);
        // Re-read so the leave-message services below see the new type and time.
        dialog = infos(dialogId);
        Map<String, Integer> sceneMap = bussinessMap == null ? new HashMap<>() : bussinessMap;
        leaveMessageService.initLeaveMessage(dialog);
        leaveMessageService.recordLeaveMessageScene(dialog, sceneMap);
        dialogOperateLogService.saveToLeaveMessageLog(dialog, false, companyNoResponseFlag);
        // Moves the customer's flag from in-dialog to leave-message for this business part and
        // bound app.
        userDialogService.removeUserDialogIntFlag(dialog.getBusinessPartCode(), dialog.getUid(), dialog.getBindAppId());
        userDialogService.campOnUserLeaveMessageIntFlag(dialog.getBusinessPartCode(), dialog.getUid(), dialog.getBindAppId());
        // The tip is looked up by queueCode, which after a roll-out is the roll-in code.
        Message tip = leaveMessageService.getDialogToLeaveMessageTip(queueCode(dialog), sceneMap);
        tip.setDialogid(dialogId);
        tip.setUid(dialog.getUid());
        tip.setBusinessPartCode(dialog.getBusinessPartCode());
        return tip;
    }

    /**
     * removeState carries the dialog type the list showed; the dialog is put into the recycle
     * state for the agent's lists and the search index.
     */
    @Override
    public void dialogRemove(Long dialogId, Integer removeState, UserKefu kefu) {
        Dialoginfo dialog = infos(dialogId);
        if (dialog == null) {
            throw new BizException("会话不存在");
        }
        Dialoginfo upd = new Dialoginfo();
        upd.setId(dialogId);
        // Only the removal state changes; the dialog type and its open or closed state stay as
        // they are.
        upd.setDialogRemoveState(DialogRemoveStateEnum.YES.getState());
        updateById(upd);
        evict(dialogId);
        // Both the remover's and the owner's id sets are dropped when they differ, so both agents'
        // lists are rebuilt from the table on the next read.
        removeKefuDialogSet(kefu.getId());
        if (!Objects.equals(kefu.getId(), dialog.getKefuid())) {
            removeKefuDialogSet(dialog.getKefuid());
        }
        // A failure updating the search index is logged and does not undo the table change.
        try {
            dialogSearchService.updateRemoveStateByDialogId(dialogId, DialogRemoveStateEnum.YES.getState());
        } catch (Exception e) {
            log.warn("dialogRemove es {}", dialogId, e);
        }
        // The log gets the re-read row with the new removal state.
        dialogOperateLogService.saveDialogOperateLog(DialogOperatorTypeEnum.DIALOG_REMOVE, infos(dialogId));
    }

    @Override
    public void removeUserLeaveMessageDialog(String businessPartCode, String uid) {
        // Null removal states are matched explicitly because ne alone would skip them in SQL.
        List<Dialoginfo> dialogs = list(Wrappers.<Dialoginfo>lambdaQuery().eq(Dialoginfo::getBusinessPartCode, businessPartCode)
                .eq(Dialoginfo::getUid, uid).eq(Dialoginfo::getDialogType, DialogTypeEnum.MESSAGE.getType())
                .and(w -> w.ne(Dialoginfo::getDialogRemoveState, DialogRemoveStateEnum.YES.getState()).or().isNull(Dialoginfo::getDialogRemoveState)));
        for (Dialoginfo d : dialogs) {
            Dialoginfo upd = new Dialoginfo();
            upd.setId(d.getId());
            upd.setDialogRemoveState(DialogRemoveStateEnum.YES.getState());
            // Each dialog is updated on its own so that updateById evicts its cache entry.
            updateById(upd);
            evict(d.getId());
            removeKefuDialogSet(d.getKefuid());
        }
    }

    @Override
    public int resetLeaveMessageForDialog(List<Long> dialogIdList) {
        if (CollectionUtils.isEmpty(dialogIdList)) {
            return 0;
        }
        // Agent ids are collected from the rows before the mapper resets them. Duplicates are
        // removed, and a null kefuid is skipped by removeKefuDialogSet.
        List<Integer> kefuIds = listByIds(dialogIdList).stream().map(Dialoginfo::getKefuid).distinct().collect(Collectors.toList());
        // Returns whatever resetLeaveMessage reports; the empty-list case above returns 0 without
        // touching the table.
        int count = baseMapper.resetLeaveMessage(dialogIdList);
        dialogIdList.forEach(this::evict);
        kefuIds.forEach(this::removeKefuDialogSet);
        return count;
    }

    /** the user leaves: every open dialog of each of the user's agent ids is closed */
    @Override
    public void userDepart(Long userId) {
        // Each relation's userDeptId is used as the agent id whose dialogs are closed.
        List<SystemUserDeptPO> relations = systemUserDeptService.getByUserIdAndDeptStatus(userId);
        if (CollectionUtils.isEmpty(relations)) {
            return;
        }
        for (SystemUserDeptPO relation : relations) {
            if (relation.getUserDeptId() == null) {
                continue;
            }
            int kefuId = relation.getUserDeptId().intValue();
            // close's result is ignored, so a dialog closed by someone else in the meantime is
            // simply skipped. whoclose is the departing agent's id.
            for (Dialoginfo d : list(openQuery(null, CHATTING_TYPES).eq(Dialoginfo::getKefuid, kefuId))) {
                close(d, kefuId, DialogEndSceneEnum.KEFU_DEPART_CLOSE, DialogOperatorTypeEnum.DEPART_CLOSE, MessageTypeEnum.KEFU_DEPART_CLOSE, null);
            }
            // The sets are dropped even when the agent had no open dialogs.
            removeKefuDialogSet(kefuId);
        }
    }

    // ------------------------------------------------------------------ helpers

    private LambdaQueryWrapper<Dialoginfo> openQuery(String uid, List<Integer> types) {
        // A null uid adds no uid condition. whoclose 0 or null means open, matching dialogIsClose.
        return Wrappers.<Dialoginfo>lambdaQuery().eq(uid != null, Dialoginfo::getUid, uid)
                .and(w -> w.eq(Dialoginfo::getWhoclose, 0).or().isNull(Dialoginfo::getWhoclose))
                .in(Dialoginfo::getDialogType, types);
    }

    /** appId, when given, may be the dialog's app id or its bound app id (callers pass either) */
    private Dialoginfo lastOpen(String businessPartCode, String uid, List<Integer> types, Integer appId) {
        LambdaQueryWrapper<Dialoginfo> qw = openQuery(uid, types).eq(Dialoginfo::getBusinessPartCode, businessPartCode);
        if (appId != null) {
            // The or is wrapped in its own bracket so it does not loosen the open and type
            // conditions.
            qw.and(w -> w.eq(Dialoginfo::getAppId, appId).or().eq(Dialoginfo::getBindAppId, appId));
        }
        // getOne with false plus limit 1 after ordering by createtime returns the newest match, or
        // null when none match.
        return getOne(qw.orderByDesc(Dialoginfo::getCreatetime).last("limit 1"), false);
    }

    private void evict(Long dialogId) {
        if (dialogId != null) {
            redisTemplate.delete(RedisKeys.getDialogInfoKey(dialogId));
        }
    }

    private static int nvl(Integer i) {
        return i == null ? 0 : i;
    }

    private static LocalDateTime toLocal(Date date) {
        // A null date throws NullPointerException; the conversion uses the system zone.
        return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
    }

    /** the organisation whose queue and agents serve the dialog: the roll-in one after a roll-out */
    private static String queueCode(Dialoginfo dialog) {
        // Example: roll-out flag YES with roll-in code B gives B. Flag YES with a blank roll-in
        // code, or flag NO, gives the dialog's own code.
        return Objects.equals(dialog.getRollOutFlag(), LeaveMessageEnum.ConditionEnum.YES.getCode())
                && StringUtils.isNotBlank(dialog.getRollInViewBusinessPartCode())
                ? dialog.getRollInViewBusinessPartCode() : dialog.getBusinessPartCode();
    }

    private DialogWithMessageDto withMessages(Dialoginfo dialog, int size) {
        DialogWithMessageDto dto = new DialogWithMessageDto();
        dto.setBusinessPartCode(dialog.getBusinessPartCode());
        dto.setDialoginfo(dialog);
        // Copied into a new list because the records are sorted in place below.
        List<MessageSendLog> logs = new ArrayList<>(messageSendLogService.getMessageLogByDialogIdAndMessageType(
                dialog.getBusinessPartCode(), 0, size, dialog.getId(), messageService.getMessageTypeListForKefu()).getRecords());
        // Sorted oldest first for display, with messages lacking a createTime placed first.
        logs.sort(Comparator.comparing(MessageSendLog::getCreateTime, Comparator.nullsFirst(Comparator.naturalOrder())));
        dto.setMessages(logs.stream().map(DialoginfoServiceImpl::toMessage).collect(Collectors.toList()));
        // The build time in milliseconds, as text.
        dto.setTimeStampStr(String.valueOf(System.currentTimeMillis()));
        return dto;
    }

    static Message toMessage(MessageSendLog log) {
        // A JSON round trip copies the fields whose names match. The three that differ between the
        // log and Message are set by hand, and a missing agent id becomes 0.
        Message message = JSON.parseObject(JSON.toJSONString(log), Message.class);
        message.setDialogid(log.getDialogId());
        message.setUid(log.getUserId());
        message.setKefuid(nvl(log.getKefuId()));
        return message;
    }

    /**
     * Takes the agent slot when asked, then claims the dialog only if it is still open and has no
     * agent, so two assigners cannot both win; the loser gets USER_CHATING.
     */
    private void assign(Dialoginfo dialog, UserKefu kefu, DialogStartSceneEnum scene, boolean takeSlot, DialogOperatorTypeEnum operatorType) {
        int kefuId = kefu.getId();
        String code = StringUtils.defaultIfBlank(kefu.getBusinessPartCode(), queueCode(dialog));
        if (takeSlot) {
            // The increment returns the new count. For example, with maxdialog 5 and 5 already
            // held it returns 6, which is over the limit, so the count is put back to 5 and
            // KEFU_DIALOG_MAX is thrown. A null maxdialog means no limit.
            int count = userKefuService.incrementCurrentDialogCount(kefuId, 1L, code);
            if (kefu.getMaxdialog() != null && count > kefu.getMaxdialog()) {
                userKefuService.decrementCurrentDialogCount(code, kefuId, 1L);
                throw new BizException(CodeMsg.KEFU_DIALOG_MAX);
            }
        }
        LocalDateTime now = LocalDateTime.now();
        Dialoginfo upd = new Dialoginfo();
        upd.setKefuid(kefuId);
        upd.setKefuCode(kefu.getCode());
        upd.setAccepttime(now);
        // A dialog started earlier keeps its first start time; allotTimes goes up by one on each
        // assignment.
        upd.setStarttime(dialog.getStarttime() == null ? now : dialog.getStarttime());
        upd.setDialogType(DialogTypeEnum.ING.getType());
        upd.setDialogRemoveState(DialogRemoveStateEnum.NO.getState());
        upd.setAllotTimes(nvl(dialog.getAllotTimes()) + 1);
        if (scene != null) {
            upd.setDialogStartScene(scene.getScene());
        }
        if (dialog.getJoinDialogQueueTime() != null) {
            upd.setLeaveDialogQueueTime(now);
        }
        // The claim succeeds only while the row has no agent and is open, so two assigners racing
        // for one dialog update it at most once.
        boolean claimed = update(upd, Wrappers.<Dialoginfo>lambdaUpdate().eq(Dialoginfo::getId, dialog.getId())
                .and(w -> w.eq(Dialoginfo::getKefuid, 0).or().isNull(Dialoginfo::getKefuid))
                .and(w -> w.eq(Dialoginfo::getWhoclose, 0).or().isNull(Dialoginfo::getWhoclose)));
        // The losing caller gives back the slot it took, then throws USER_CHATING.
        if (!claimed) {
            if (takeSlot) {
                userKefuService.decrementCurrentDialogCount(code, kefuId, 1L);
            }
            throw new BizException(CodeMsg.USER_CHATING);
        }
        evict(dialog.getId());
        // The caller's object is updated to match, so later steps and callers see the assignment
        // without a reload.
        dialog.setKefuid(kefuId);
        dialog.setKefuCode(kefu.getCode());
        dialog.setKefuName(kefu.getName());
        dialog.setAccepttime(now);
        dialog.setStarttime(upd.getStarttime());
        dialog.setDialogType(upd.getDialogType());
        dialog.setDialogRemoveState(upd.getDialogRemoveState());
        dialog.setAllotTimes(upd.getAllotTimes());
        dialog.setLeaveDialogQueueTime(upd.getLeaveDialogQueueTime());
        if (scene != null) {
            dialog.setDialogStartScene(scene.getScene());
        }
        if (dialog.getJoinDialogQueueTime() != null) {
            // A queue removal failure is only logged, since the claim has already been stored.
            try {
                dialogQueueService.dialogQueueRemove(dialog, DialogQueueStatusEnum.ACCEPT_SUCCESS);
            } catch (Exception e) {
                log.warn("assign dialogQueueRemove {}", dialog.getId(), e);
            }
        }
        removeKefuDialogSet(kefuId);
        // The score is the current time in epoch seconds: the system-zone clock reading is
        // interpreted at a fixed +08:00 offset.
        userKefuService.updateKefuDialogNumRatioZ(kefuId, now.toEpochSecond(ZoneOffset.of("+8")), code);
        try {
            autoReplyService.saveAcceptTimeMessageTime(dialog);
        } catch (Exception e) {
            log.warn("assign saveAcceptTimeMessageTime {}", dialog.getId(), e);
        }
        if (operatorType != null) {
            dialogOperateLogService.saveDialogOperateLog(operatorType, dialog);
        }
        // A null start scene becomes 0. A scene the enum does not know falls back to the
        // NEW_DIALOG name as the message text.
        DialogStartSceneEnum shown = DialogStartSceneEnum.getByScene(nvl(dialog.getDialogStartScene()));
        Message message = new Message();
        message.setType(MessageTypeEnum.NEW_DIALOG.getType());
        message.setDialogStartScene(dialog.getDialogStartScene());
        message.setNewDialogId(dialog.getId());
        message.setCustomHeader(dialog.getCustomHeadImg());
        message.setCustomerName(dialog.getCustomName());
        message.setKefuName(kefu.getNickname());
        message.setAvatar(kefu.getAvatar());
        message.setContent(shown == null ? MessageTypeEnum.NEW_DIALOG.getName() : shown.getMsgShowContent());
        messageService.sendMessageBySystem(message, dialog);
    }

    /**
     * Closes an open dialog once (the update only matches an open row), then releases what the
     * dialog held: the timers, the agent's slot and id sets, the customer's in-dialog flag, a queue
     * place; logs the operation, tells both sides, stores the message counts and indexes the
     * dialog for search.
     */
    private boolean close(Dialoginfo dialog, int whoclose, DialogEndSceneEnum endScene, DialogOperatorTypeEnum operatorType,
                          MessageTypeEnum closeMessage, Integer newDialogType) {
        LocalDateTime now = LocalDateTime.now();
        // The type before closing decides below whether an agent slot is released, even when
        // newDialogType changes it.
        Integer oldType = dialog.getDialogType();
        Dialoginfo upd = new Dialoginfo();
        upd.setEndtime(now);
        upd.setWhoclose(whoclose);
        upd.setDialogEndScene(endScene.getScene());
        if (dialog.getStarttime() != null) {
            // Seconds from start to now; for example, started at 10:00:00 and closed at 10:05:30
            // gives 330. A dialog never started keeps timeused null.
            upd.setTimeused(Duration.between(dialog.getStarttime(), now).getSeconds());
        }
        if (newDialogType != null) {
            upd.setDialogType(newDialogType);
            // A to-do dialog is shown again as not removed.
            upd.setDialogRemoveState(DialogRemoveStateEnum.NO.getState());
        }
        // Matches only an open row, so a second close of the same dialog updates nothing and
        // returns false below.
        boolean closed = update(upd, Wrappers.<Dialoginfo>lambdaUpdate().eq(Dialoginfo::getId, dialog.getId())
                .and(w -> w.eq(Dialoginfo::getWhoclose, 0).or().isNull(Dialoginfo::getWhoclose)));
        // Evicted even when the update lost, so a stale cached copy is not served.
        evict(dialog.getId());
        if (!closed) {
            return false;
        }
        dialog.setEndtime(now);
        dialog.setWhoclose(whoclose);
        dialog.setDialogEndScene(endScene.getScene());
        dialog.setTimeused(upd.getTimeused());
        if (newDialogType != null) {
            dialog.setDialogType(newDialogType);
            dialog.setDialogRemoveState(upd.getDialogRemoveState());
        }
        // Timers are cleared for both the own and the queue business part.
        clearTime(dialog);
        int kefuId = nvl(dialog.getKefuid());
        if (kefuId > 0) {
            // only a served dialog holds one of the agent's slots; leave, to-do and active ones do not
            if (Objects.equals(oldType, DialogTypeEnum.ING.getType()) || Objects.equals(oldType, DialogTypeEnum.TRANSFER_ING.getType())) {
                userKefuService.decrementCurrentDialogCount(queueCode(dialog), kefuId, 1L);
            }
            removeKefuDialogSet(kefuId);
        } else {
            // An unassigned dialog may still hold a queue place; a failure removing it is logged
            // and the close goes on.
            try {
                if (dialogQueueService.isInQueue(dialog)) {
                    dialogQueueService.dialogQueueRemove(dialog, DialogQueueStatusEnum.QUIT_LEAVE);
                }
            } catch (Exception e) {
                log.warn("close dialogQueueRemove {}", dialog.getId(), e);
            }
        }
        // Clears the customer's in-dialog flag for this business part and bound app.
        userDialogService.removeUserDialogIntFlag(dialog.getBusinessPartCode(), dialog.getUid(), dialog.getBindAppId());
        // Messages are updated with the type after closing, which for a to-do is WAIT.
        messageSendLogService.dialogCloseUpdateMessageByDialogId(dialog.getId(), kefuId, dialog.getDialogType());
        if (operatorType != null) {
            dialogOperateLogService.saveDialogOperateLog(operatorType, dialog);
        }
        // transferred passes no message type, so no notice is sent from here.
        if (closeMessage != null) {
            Message message = new Message();
            message.setType(closeMessage.getType());
            message.setContent(closeMessage.getName());
            message.setDialogEndScene(endScene.getScene());
            messageService.sendMessageBySystem(message, dialog);
        }
        try {
            List<MessageSendLog> logs = messageSendLogService.getBatchDialogMsg(Collections.singletonList(dialog.getId()));
            Dialoginfo counts = new Dialoginfo();
            // messagenum counts every log, including system ones; kmsgCount counts agent messages
            // and cmsgCount counts customer messages.
            counts.setMessagenum(logs.size());
            counts.setKmsgCount((int) logs.stream().filter(m -> Objects.equals(m.getMsgFrom(), MsgFromEnum.CALL_CENTER.getType())).count());
            counts.setCmsgCount((int) logs.stream().filter(m -> Objects.equals(m.getMsgFrom(), MsgFromEnum.USER.getType())).count());
            update(counts, Wrappers.<Dialoginfo>lambdaUpdate().eq(Dialoginfo::getId, dialog.getId()));
            evict(dialog.getId());
            dialog.setMessagenum(counts.getMessagenum()).setKmsgCount(counts.getKmsgCount()).setCmsgCount(counts.getCmsgCount());
            List<MessageForSave> messages = logs.stream().map(m -> {
                MessageForSave save = new MessageForSave();
                save.setMessageId(m.getMessageId());
                save.setDialogid(dialog.getId());
                save.setDialogChildId(m.getChildDialogId() == null ? dialog.getId() : m.getChildDialogId());
                save.setType(m.getType() == null ? 0 : m.getType());
                save.setContent(m.getContent());
                // A log with no createTime gets the current time.
                save.setCreatetime(new Date(m.getCreateTime() == null ? System.currentTimeMillis() : m.getCreateTime()));
                // A customer message is attributed to the user id and any other to the agent id as
                // text, or 0 when that id is absent.
                save.setTalkId(m.getMsgFrom() != null && m.getMsgFrom() == MsgFromEnum.USER.getType() ? m.getUserId() : String.valueOf(nvl(m.getKefuId())));
                return save;
            }).collect(Collectors.toList());
            dialogSearchService.createIndex(dialog, messages);
        } catch (Exception e) {
            // Any failure in counting or indexing is logged. The close itself is already stored,
            // so the method still returns true.
            log.warn("close index dialog {}", dialog.getId(), e);
        }
        return true;
    }

    // ------------------------------------------------------------------ not called in the tree

    @Override
    public Message closeByCustom(Long dialogId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Message closeByCustom(Dialoginfo dialoginfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void closeByCustomTimeout(Long dialogId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void closeInvalidDialog(Long dialogId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void closeForceBySystemTimeout(Long dialogId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Message dialogToLeaveByUser(Long kId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Message dialogToLeaveBySystem(Long kId, boolean companyNoResponseFlag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateDialogInfoCache(Dialoginfo dialog) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IPage<Dialoginfo> findPageUnCloseDialog(IPage<Dialoginfo> page, String uid, int type, Integer businessPartCode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sayWelcome(Dialoginfo newDialogInfo, Integer kFkId, int dayNum) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IPage<Dialoginfo> kefuDialogListView(IPage<Dialoginfo> page, Dialoginfo dialoginfo) {
        // Uses paramsQuery's optional filters and returns the newest dialogs first.
        return page(page, paramsQuery(dialoginfo).orderByDesc(Dialoginfo::getCreatetime));
    }

    @Override
    public IPage<Dialoginfo> getDialogListByParam(IPage<Dialoginfo> pageObj, Dialoginfo dialoginfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Dialoginfo> getDialog(Dialoginfo dialoginfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void dealAfterDialogClose(long dialogId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Dialoginfo createDialog(String uid, String openId, boolean concern, String nickname, ImApp imApp, String refer,
                                   ImChanelEnum imChannel, Double latitude, Double longitude, int sourcePage) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Message joinKefu(Long dialogId) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public IPage<Dialoginfo> selectLeaveMessageDialogPage(IPage<Dialoginfo> pageObj, Dialoginfo query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void closeByKefuTimeout(long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> getDialogInfoByUid(Dialoginfo dialoginfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Dialoginfo> getDialogInfoByUidAndBindAppId(String wxAppId, int type, String uid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Message joinCaKefu(Long dialogId, boolean rollinFlag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MessageCenterBusinessDto findLatestDialogByUid(String uid, String appId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void initDialogSendMsgTime(Dialoginfo dialog) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getRedirectUrl(String businessPartCode, Integer appId, String url) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Dialoginfo findLastDialog(Long uid, Integer businessPartCode, String appId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<StoreDialoginfoVo> queryUserDialogList(UserDialogListQueryRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Dialoginfo> findLastDialogByPlatform(String appId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setUnReadAndLastMsgByCustomer(List<Dialoginfo> data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Dialoginfo> queryStoreIdList() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> queryBusinessPartCodeListByUid(String uid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateDialogIsInvalid(UpdateDialogInvalidReq updateDialogInvalidReq) {
        throw new UnsupportedOperationException();
    }

    @Override
    public long updateRollInViewBusinessPartCodeIfBlankInBatches(int size) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void leaveMsgNoMsgCloseDialog(String key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean closeDialogInfoStatus(DialogResultEnum dialogResultEnum, List<Long> dialogList) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void kfActiveNoMsgCloseDialog(String key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateMessageSendLogByDialogIds(List<Long> dialogIds, DialogEndSceneEnum dialogEndSceneEnum) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Dialoginfo> infos(List<Long> dialogIdList) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ResponseVo<AgencyMattersVO> customerServiceAgencyMatters(AgencyMattersReq agencyMattersReq) {
        throw new UnsupportedOperationException();
    }
}
