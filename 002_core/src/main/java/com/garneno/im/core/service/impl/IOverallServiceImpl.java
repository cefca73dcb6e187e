/*
 * Builds the figures for a customer-service monitoring dashboard, each scoped to one
 * businessPartCode. The figures are today's entrance-click and agent-join counts with a pick-up
 * rate, per-channel dialog counts and shares, agent totals per status split by whether the agent
 * holds a dialog, per-group lists of online agents, and per-group lists of agents flagged by
 * forbidden-word counters or dialog timeouts. The data come from the injected dialog, operate-log,
 * queue, agent, agent-status, group and system-user services, plus direct Redis reads. seatGroup
 * and forbiddenSeatGroup share one caching scheme: a companion "_TIMEOUT" key lives 5 seconds, and
 * whenever it is missing the cached JSON list is deleted before being read. As a result, a cached
 * list is never served after the flag that guarded it has expired. dialogForceTransfer checks that
 * a dialog is still open before handing it to the transfer service.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.garneno.im.core.base.BaseEntity;
import com.garneno.im.core.base.CommonEntity;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.context.DialogKeys;
import com.garneno.im.core.dto.DialogWithMessageDto;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.setting.ImKefuGroup;
import com.garneno.im.core.enums.DialogEndSceneEnum;
import com.garneno.im.core.enums.DialogOperatorTypeEnum;
import com.garneno.im.core.enums.DialogStartSceneEnum;
import com.garneno.im.core.enums.ImAppEnum;
import com.garneno.im.core.enums.ImChanelEnum;
import com.garneno.im.core.enums.StateNumberEnum;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.po.KefuStatusPO;
import com.garneno.im.core.service.IDialogOperateLogService;
import com.garneno.im.core.service.IDialogQueueService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IKefuStatusService;
import com.garneno.im.core.service.IOverallService;
import com.garneno.im.core.service.ITransferDialogService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.setting.IImKefuGroupService;
import com.garneno.im.core.type.UserStatus;
import com.garneno.im.core.util.CollectionUtil;
import com.garneno.im.core.util.DateUtil;
import com.garneno.im.core.util.NumberUtil;
import com.garneno.im.core.vo.DialogMonitorTopVO;
import com.garneno.im.core.vo.ForbiddenSeatGroupVo;
import com.garneno.im.core.vo.ForbiddenUserKefuVo;
import com.garneno.im.core.vo.SeatGroupVo;
import com.garneno.im.core.vo.UserKefuVo;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.time.LocalDateTime;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * @Classname IOverallServiceImpl
 */
@Service
public class IOverallServiceImpl implements IOverallService {

    private static final Logger log = LoggerFactory.getLogger(IOverallServiceImpl.class);
    private static Logger logger = LoggerFactory.getLogger(IOverallServiceImpl.class);

    @Autowired
    private IDialoginfoService dialoginfoService;

    @Autowired
    private IDialogOperateLogService operateLogService;

    /**
     * Serves as the string cache for the two seat-group lists, and as the source of the per-agent,
     * per-day forbidden-word hashes, word lists and timeout sets that forbiddenSeatGroup reads.
     */
    @Autowired
    private StringRedisTemplate redisTemplate;

    @Autowired
    private IImKefuGroupService iImKefuGroupService;

    @Autowired
    private IDialogQueueService queueService;

    @Autowired
    private IUserKefuService kefuService;

    @Autowired
    private IKefuStatusService kefuStatusService;

    @Autowired
    private ITransferDialogService transferDialogService;

    @Autowired
    private SystemUsersService systemUsersService;


    /**
     * 接入率
     *
     * @return
     */
    @Override
    public DialogMonitorTopVO connectionRate(String businessPartCode) {
        //今日开始时间
        LocalDateTime todayStartTime = LocalDateTime.now().with(ChronoField.HOUR_OF_DAY, 0).with(ChronoField.MINUTE_OF_HOUR, 0)
                .with(ChronoField.SECOND_OF_MINUTE, 0).with(ChronoField.MICRO_OF_SECOND, 0);
        // The window runs from local midnight (hour, minute, second and sub-second fields zeroed
        // above) to this moment, and both operate-log counts below use exactly this pair of
        // bounds.
        LocalDateTime nowTime = LocalDateTime.now();

        DialogMonitorTopVO dialogMonitorTopVO = new DialogMonitorTopVO();
        //今日点击接入总次数
        int todayClickTotal = operateLogService.countByOperateTypeAndTime(businessPartCode, DialogOperatorTypeEnum.CLICK_ENTRANCE, todayStartTime, nowTime);
        dialogMonitorTopVO.setTodayClickTotal(todayClickTotal);

        //今日点击接入客服成功总次数
        int todayJoinKefuTotal = operateLogService.countByOperateTypeAndTime(businessPartCode, DialogOperatorTypeEnum.JOIN_KEFU, todayStartTime, nowTime);
        // Each count is taken from the operate log by operation type, so it measures logged
        // CLICK_ENTRANCE and JOIN_KEFU events rather than dialogs.
        dialogMonitorTopVO.setTodayJoinKefuTotal(todayJoinKefuTotal);

        //总进行中会话
        int totalChattingDialog = dialoginfoService.countChattingDialog(businessPartCode);
        // Chatting dialogs and the queue size are current totals; unlike the counts around them,
        // they are not limited to today's window.
        dialogMonitorTopVO.setTotalChattingDialog(totalChattingDialog);

        //今日成功会话总数
        int todaySuccessChatDialogTotal = dialoginfoService.countTodaySuccessChatDialog(businessPartCode, todayStartTime);
        // This count starts at the same midnight but has no upper bound, because it is passed only
        // the start time.
        dialogMonitorTopVO.setTodaySuccessChatDialogTotal(todaySuccessChatDialogTotal);

        //总排队中会话
        int queueSize = queueService.getAllQueueSize(businessPartCode);
        dialogMonitorTopVO.setQueueDialogTotal(queueSize);

        // The rate stays zero unless both counts are positive, which also keeps the divisor
        // non-zero.
        BigDecimal kefuPickUpRate = BigDecimal.ZERO;
        if (todayJoinKefuTotal > 0 && todaySuccessChatDialogTotal > 0) {
            //总接入客服成功数/总点击接入客服数*100=客服接入率
            kefuPickUpRate = BigDecimal.valueOf(todaySuccessChatDialogTotal * 100).divide(BigDecimal.valueOf(todayJoinKefuTotal), 2, BigDecimal.ROUND_HALF_UP);
        }

        // A computed rate prints with two decimals, as in "75.00%", while the untouched zero
        // prints as "0%".
        dialogMonitorTopVO.setKefuPickUpRate(kefuPickUpRate.toString() + "%");

        return dialogMonitorTopVO;
    }

    /**
     * 渠道监测
     *
     * @param businessPartCode
     * @return
     */
    @Override
    public Map<String, Map<String, String>> channelMonitoring(String businessPartCode) {
        Map<String, Map<String, String>> map = Maps.newHashMap();

        // getInstance uses the JVM default locale, so decimal and grouping separators follow that
        // locale. With at most two fraction digits, a share of 33.333 prints as "33.33" and a
        // share of 30.0 prints as "30".
        NumberFormat numberFormat = NumberFormat.getInstance();

        // 设置精确到小数点后2位
        numberFormat.setMaximumFractionDigits(2);
        //当日开始时间
        Calendar calendar = Calendar.getInstance();
        QueryWrapper<Dialoginfo> qw = new QueryWrapper<>();
        // The bounds are the start and end of the current calendar day as computed by DateUtil, so
        // only dialogs created today are counted.
        qw.between("createtime", DateUtil.getStartTime(calendar), DateUtil.getEndTime(calendar));
        qw.eq("business_part_code", businessPartCode);
        // Grouping by both channel and app yields one row per (channel, app) pair, with its dialog
        // count under the alias channel_count that the helper reads back.
        qw.groupBy("channel_id", "app_id");
        qw.select("channel_id", "count(channel_id) as channel_count", "app_id");

        // Each row comes back as a map keyed by the selected column names and aliases: channel_id,
        // channel_count and app_id.
        List<Map<String, Object>> maps = dialoginfoService.listMaps(qw);
        yjjChannelMonitoring(map, maps, numberFormat);
        return map;
    }

    /**
     * YJJ 渠道监测
     *
     * @param map
     * @param maps
     * @param numberFormat
     */
    private void yjjChannelMonitoring(Map<String, Map<String, String>> map, List<Map<String, Object>> maps, NumberFormat numberFormat) {
        String channelIdKey = "channel_id";
        String channelCountKey = "channel_count";
        String appIdKey = "app_id";
        // The total sums every row, including rows that are skipped later (unknown channel codes,
        // or APP rows from other apps). Every proportion is therefore a share of all of today's
        // dialogs for the business part, and the shown shares need not add up to 100%.
        Integer count = maps.stream().map(m -> NumberUtil.getInteger(m.get(channelCountKey), 0)).mapToInt(Integer::intValue).sum();

        String resultInit = "0%";
        // The APP and WEB labels carry the YJJ app name in parentheses, and these labels are the
        // map keys for those two channels. Every other channel is keyed by its plain message.
        String yjjApp = String.format("%s(%s)", ImChanelEnum.APP.getMessage(), ImAppEnum.YJJ.getAppName());
        String yjjPC = String.format("%s(%s)", ImChanelEnum.WEB.getMessage(), ImAppEnum.YJJ.getAppName());
        // Every channel is seeded with count "0" and "0%" so that channels without rows today
        // still appear with zeros.
        Arrays.stream(ImChanelEnum.values()).forEach(imChanelEnum -> {
            Map<String, String> mapStatistic = Maps.newHashMap();
            mapStatistic.put("count", String.valueOf("0"));
            mapStatistic.put("proportion", resultInit);
            if (ImChanelEnum.APP.equals(imChanelEnum)) {
                map.put(yjjApp, mapStatistic);
            } else if (ImChanelEnum.WEB.equals(imChanelEnum)) {
                map.put(yjjPC, mapStatistic);
            } else {
                map.put(imChanelEnum.getMessage(), mapStatistic);
            }
        });

        for (Map<String, Object> m : maps) {
            Integer channelId = NumberUtil.getInteger(m.get(channelIdKey), 0);
            Integer channelCount = NumberUtil.getInteger(m.get(channelCountKey), 0);
            Integer appId = NumberUtil.getInteger(m.get(appIdKey), 0);
            String result = "0%";
            // For example, with rows APP/YJJ 30, APP/another app 10 and WEB 60, the total is 100.
            // The YJJ app entry becomes 30 / 100 × 100 = "30%" and the WEB entry becomes "60%",
            // while the other app's 10 stays counted only in the total.
            if (count > 0) {
                result = numberFormat.format((float) channelCount / (float) count * 100) + "%";
            }

            Map<String, String> mapStatistic = Maps.newHashMap();
            mapStatistic.put("count", String.valueOf(channelCount));
            mapStatistic.put("proportion", result);
            // Channel codes with no matching enum constant are dropped here, after already
            // contributing to the total.
            ImChanelEnum imChanelEnum = ImChanelEnum.getByCode(channelId);
            if (null == imChanelEnum) {
                continue;
            }
            //APP 渠道只统计 YJJ 应用
            if ((ImChanelEnum.APP.equals(imChanelEnum))) {
                if (appId == ImAppEnum.YJJ.getAppId()) {
                    map.put(yjjApp, mapStatistic);
                }
            } else if ((ImChanelEnum.WEB.equals(imChanelEnum))) {
                // A channel can have rows for several app ids, and each such row writes to the
                // same key, so the row iterated last decides that channel's entry.
                map.put(yjjPC, mapStatistic);
            } else {
                map.put(imChanelEnum.getMessage(), mapStatistic);
            }
        }
    }

    /**
     * 坐席状态分布
     *
     * @return
     */
    @Override
    public LinkedHashMap<Integer, Integer> stateNumber(String businessPartCode) {
        // The result is keyed by the seven status codes (agent totals) followed by fourteen
        // StateNumberEnum keys (each status split into agents with and without a current dialog).
        // LinkedHashMap keeps that insertion order.
        LinkedHashMap<Integer, Integer> map = Maps.newLinkedHashMap();
        Integer online = 0;
        Integer busy = 0;
        Integer training = 0;
        Integer meeting = 0;
        Integer eating = 0;
        Integer offduty = 0;
        Integer offline = 0;
        Integer onlinecurrentdialog = 0;
        Integer busycurrentdialog = 0;
        Integer trainingcurrentdialog = 0;
        Integer meetingcurrentdialog = 0;
        Integer eatingcurrentdialog = 0;
        Integer offdutycurrentdialog = 0;
        Integer offlinecurrentdialog = 0;
        //客服组
        QueryWrapper<ImKefuGroup> kefuGroupQw = new QueryWrapper<>();
        kefuGroupQw.eq("business_part_code", businessPartCode);
        List<ImKefuGroup> groups = iImKefuGroupService.list(kefuGroupQw);
        // A business part without any agent group returns the all-zero map, without querying
        // agents.
        if (CollectionUtil.isEmpty(groups)) {
            return getNullState();
        }
        changeGroupsToMap(groups);

        //客服座席组
        // Math.toIntExact throws ArithmeticException for user ids outside the int range.
        List<Integer> kefuIds = NumberUtils.isDigits(businessPartCode) ? systemUsersService.getKfTypeUserListByDeptId(Long.valueOf(businessPartCode))
                .stream().map(systemUsersPO -> Math.toIntExact(systemUsersPO.getUserId())).collect(Collectors.toList())
                : kefuService.getNormalKefu(businessPartCode).stream().map(UserKefu::getId).collect(Collectors.toList());
        // The agent ids come from the department's kf-type system users when the code is all
        // digits, for example "12". Otherwise they come from the agent service's normal agents. An
        // empty id list gives the all-zero map.
        if (CollectionUtil.isEmpty(kefuIds)) {
            return getNullState();
        }

        for (Integer kefuId : kefuIds) {
            // Users that are not found are left out of every count.
            UserKefu userKefu = kefuService.getUserWithRedisById(kefuId, businessPartCode);
            if (userKefu != null) {
                // Each status check below is independent. An agent is counted under every status
                // whose code equals its own, and an agent with a status outside these seven is
                // counted nowhere.
                Integer onLineStatus = userKefu.getStatus();
                Integer currentdialog = userKefu.getCurrentdialog();

                // "With conversation" means currentdialog is above zero, and the same rule is
                // applied under every status.
                if (onLineStatus == UserStatus.Online.getStatus()) {
                    online++;
                    if (currentdialog > 0) {
                        onlinecurrentdialog++;
                    }
                }

                if (onLineStatus == UserStatus.Busy.getStatus()) {
                    busy++;
                    if (currentdialog > 0) {
                        busycurrentdialog++;
                    }
                }

                if (onLineStatus == UserStatus.Training.getStatus()) {
                    training++;
                    if (currentdialog > 0) {
                        trainingcurrentdialog++;
                    }
                }

                if (onLineStatus == UserStatus.Meeting.getStatus()) {
                    meeting++;
                    if (currentdialog > 0) {
                        meetingcurrentdialog++;
                    }
                }

                if (onLineStatus == UserStatus.Eating.getStatus()) {
                    eating++;
                    if (currentdialog > 0) {
                        eatingcurrentdialog++;
                    }
                }

                if (onLineStatus == UserStatus.OFFDUTY.getStatus()) {
                    offduty++;
                    if (currentdialog > 0) {
                        offdutycurrentdialog++;
                    }
                }

                if (onLineStatus == UserStatus.Offline.getStatus()) {
                    offline++;
                    if (currentdialog > 0) {
                        offlinecurrentdialog++;
                    }
                }
            }
        }
        //各种状态人数
        map.put(UserStatus.Online.getStatus(), online);
        map.put(UserStatus.Busy.getStatus(), busy);
        map.put(UserStatus.Training.getStatus(), training);
        map.put(UserStatus.Meeting.getStatus(), meeting);
        map.put(UserStatus.Eating.getStatus(), eating);
        map.put(UserStatus.OFFDUTY.getStatus(), offduty);
        map.put(UserStatus.Offline.getStatus(), offline);

        //各种状态分布
        map.put(StateNumberEnum.ONLINE_CONVERSATION.getStatusKey(), onlinecurrentdialog);
        // Agents without a conversation are derived as total minus those with one. For example, 10
        // online agents with 4 holding dialogs gives 6.
        map.put(StateNumberEnum.ONLINE_NO_CONVERSATION.getStatusKey(), online - onlinecurrentdialog);
        map.put(StateNumberEnum.BUSY_CONVERSATION.getStatusKey(), busycurrentdialog);
        map.put(StateNumberEnum.BUSY_NO_CONVERSATION.getStatusKey(), busy - busycurrentdialog);
        map.put(StateNumberEnum.TRAINING_CONVERSATION.getStatusKey(), trainingcurrentdialog);
        map.put(StateNumberEnum.TRAINING_NO_CONVERSATION.getStatusKey(), training - trainingcurrentdialog);
        map.put(StateNumberEnum.MEETING_CONVERSATION.getStatusKey(), meetingcurrentdialog);
        map.put(StateNumberEnum.MEETING_NO_CONVERSATION.getStatusKey(), meeting - meetingcurrentdialog);
        map.put(StateNumberEnum.DINING_CONVERSATION.getStatusKey(), eatingcurrentdialog);
        map.put(StateNumberEnum.DINING_NO_CONVERSATION.getStatusKey(), eating - eatingcurrentdialog);
        map.put(StateNumberEnum.BREAKS_CONVERSATION.getStatusKey(), offdutycurrentdialog);
        map.put(StateNumberEnum.BREAKS_NO_CONVERSATION.getStatusKey(), offduty - offdutycurrentdialog);
        map.put(StateNumberEnum.OFFLINE_CONVERSATION.getStatusKey(), offlinecurrentdialog);
        map.put(StateNumberEnum.OFFLINE_NO_CONVERSATION.getStatusKey(), offline - offlinecurrentdialog);

        return map;
    }

    /**
     * Gives the same twenty-one keys in the same order as stateNumber, all set to zero, so callers
     * get one result shape whether or not any agents exist.
     */
    private LinkedHashMap<Integer, Integer> getNullState() {
        LinkedHashMap<Integer, Integer> map = Maps.newLinkedHashMap();
        map.put(UserStatus.Online.getStatus(), 0);
        map.put(UserStatus.Busy.getStatus(), 0);
        map.put(UserStatus.Training.getStatus(), 0);
        map.put(UserStatus.Meeting.getStatus(), 0);
        map.put(UserStatus.Eating.getStatus(), 0);
        map.put(UserStatus.OFFDUTY.getStatus(), 0);
        map.put(UserStatus.Offline.getStatus(), 0);

        //各种状态分布
        map.put(StateNumberEnum.ONLINE_CONVERSATION.getStatusKey(), 0);
        map.put(StateNumberEnum.ONLINE_NO_CONVERSATION.getStatusKey(), 0);
        map.put(StateNumberEnum.BUSY_CONVERSATION.getStatusKey(), 0);
        map.put(StateNumberEnum.BUSY_NO_CONVERSATION.getStatusKey(), 0);
        map.put(StateNumberEnum.TRAINING_CONVERSATION.getStatusKey(), 0);
        map.put(StateNumberEnum.TRAINING_NO_CONVERSATION.getStatusKey(), 0);
        map.put(StateNumberEnum.MEETING_CONVERSATION.getStatusKey(), 0);
        map.put(StateNumberEnum.MEETING_NO_CONVERSATION.getStatusKey(), 0);
        map.put(StateNumberEnum.DINING_CONVERSATION.getStatusKey(), 0);
        map.put(StateNumberEnum.DINING_NO_CONVERSATION.getStatusKey(), 0);
        map.put(StateNumberEnum.BREAKS_CONVERSATION.getStatusKey(), 0);
        map.put(StateNumberEnum.BREAKS_NO_CONVERSATION.getStatusKey(), 0);
        map.put(StateNumberEnum.OFFLINE_CONVERSATION.getStatusKey(), 0);
        map.put(StateNumberEnum.OFFLINE_NO_CONVERSATION.getStatusKey(), 0);
        return map;
    }

    /**
     * Indexes groups by id, keeping the first group when ids repeat. Null or empty input returns
     * null rather than an empty map.
     */
    public Map<Integer, ImKefuGroup> changeGroupsToMap(List<ImKefuGroup> groups) {
        if (CollectionUtil.isEmpty(groups)) {
            return null;
        }
        Map<Integer, ImKefuGroup> imKefuGroupMap = groups.stream().collect(Collectors.toMap(
                CommonEntity::getId,
                Function.identity(),
                (key1, key2) -> key1
        ));
        return imKefuGroupMap;
    }

    /**
     * Indexes agents by id in the same way as changeGroupsToMap: the first occurrence wins on
     * duplicate ids, and empty input returns null.
     */
    public Map<Integer, UserKefu> changeUsersToMap(List<UserKefu> users) {
        if (CollectionUtil.isEmpty(users)) {
            return null;
        }
        Map<Integer, UserKefu> userKefuMap = users.stream().collect(Collectors.toMap(
                BaseEntity::getId,
                Function.identity(),
                (key1, key2) -> key1
        ));
        return userKefuMap;
    }


    /**
     * 客服座席情况
     *
     * @return
     */
    @Override
    public List<SeatGroupVo> seatGroup(String businessPartCode) {

        // The cache key is per business part, so each part has its own cached list and its own
        // timeout flag.
        String redisKey = "seatGroupVos:" + businessPartCode;
        String timeOutFlag = redisTemplate.opsForValue().get(redisKey + "_TIMEOUT");
        // A missing flag means this is the first call or more than 5 seconds have passed since the
        // flag was set. The stale list is then deleted and a new 5-second flag is written, so the
        // read below misses and the list is rebuilt.
        if (StringUtils.isEmpty(timeOutFlag)) {
            redisTemplate.delete(redisKey);
            redisTemplate.opsForValue().set(redisKey + "_TIMEOUT", "5秒过时", 5, TimeUnit.SECONDS);
        }


        // A non-empty cached value is returned as is, so within the flag's lifetime no group or
        // agent lookup happens.
        String strvos = redisTemplate.opsForValue().get(redisKey);
        if (!StringUtils.isEmpty(strvos)) {
            return JSON.parseArray(strvos, SeatGroupVo.class);
        }

        List<SeatGroupVo> seatGroupVos = Lists.newArrayList();
        //客服组
        QueryWrapper<ImKefuGroup> kefuGroupQw = new QueryWrapper<>();
        kefuGroupQw.eq("business_part_code", businessPartCode);
        List<ImKefuGroup> groups = iImKefuGroupService.list(kefuGroupQw);
        if (!CollectionUtil.isEmpty(groups)) {
            // 查询客服组和坐席关联关系
            List<Integer> groupIdList = groups.stream().map(group -> group.getId()).collect(Collectors.toList());
            // Agents of all the part's groups are loaded in one query and then bucketed by their
            // group id. This avoids a query per group.
            List<UserKefu> userKefuList = kefuService.getUserByKefuGroups(groupIdList);
            Map<Integer, List<UserKefu>> userKefuGroupMap = userKefuList.stream()
                    .collect(Collectors.groupingBy(UserKefu::getImkefugropuid));

            for (ImKefuGroup group : groups) {
                SeatGroupVo seatGroupVo = new SeatGroupVo();
                seatGroupVo.setGroupName(group.getGroupName());
                seatGroupVo.setGroupId(group.getId());

                Integer groupId = group.getId();
                // A group with no bucket gets null here and its VO keeps no agent list, so the
                // filter below removes it.
                List<UserKefu> users = userKefuGroupMap.get(groupId);
                group.setUserKefuList(users);
                if (!CollectionUtil.isEmpty(users)) {
                    List<UserKefuVo> userKefuVoList = Lists.newArrayList();
                    for (UserKefu user : users) {
                        // Agents with non-positive ids and agents that are not online are skipped,
                        // so each listed entry is an online agent.
                        if (user.id <= 0) {
                            continue;
                        }
                        if (!kefuService.isKefuOnline(user.getId())) {
                            continue;
                        }
                        // The agent is re-read through the Redis-backed lookup so that
                        // currentdialog and status are current. The status service supplies the
                        // last operation time.
                        UserKefu userKefu = kefuService.getUserWithRedisById(user.getId());
                        KefuStatusPO kefuStatusPO = kefuStatusService.getKefuStatusInfo(userKefu.getId());

                        UserKefuVo userKefuVo = new UserKefuVo();

                        userKefuVo.setKefuId(userKefu.getId());
                        userKefuVo.setCurrentdialog(userKefu.getCurrentdialog());
                        UserStatus userStatus = UserStatus.getUserStatus(userKefu.getStatus());
                        userKefuVo.setState(userStatus.getRemark());
                        // The last time is sent as epoch milliseconds in string form, not as a
                        // formatted date.
                        userKefuVo.setLasttime(String.valueOf(kefuStatusPO.getOperateTime().getTime()));
                        userKefuVo.setUsername(userKefu.getName());

                        userKefuVoList.add(userKefuVo);
                    }
                    seatGroupVo.setUserKefuList(userKefuVoList);
                }
                seatGroupVos.add(seatGroupVo);
            }
        }
        if (!CollectionUtil.isEmpty(seatGroupVos)) {
            // Groups whose list ended up empty or absent are removed. The filtered list is both
            // returned and cached for 5 seconds, matching the flag's lifetime.
            seatGroupVos = seatGroupVos.stream().filter(sg -> CollectionUtils.isNotEmpty(sg.getUserKefuList())).collect(Collectors.toList());
            redisTemplate.opsForValue().set(redisKey, JSON.toJSONString(seatGroupVos), 5, TimeUnit.SECONDS);
        }
        return seatGroupVos;
    }


    /**
     * 客服禁言状态
     *
     * @return
     */
    @Override
    public List<ForbiddenSeatGroupVo> forbiddenSeatGroup(String businessPartCode) {
        // Uses the same 5-second flag scheme as seatGroup, under its own key prefix.
        String redisKey = "forbiddenSeatGroupVos:" + businessPartCode;
        String timeOutFlag = redisTemplate.opsForValue().get(redisKey + "_TIMEOUT");
        if (StringUtils.isEmpty(timeOutFlag)) {
            redisTemplate.delete(redisKey);
            redisTemplate.opsForValue().set(redisKey + "_TIMEOUT", "5秒过时", 5, TimeUnit.SECONDS);
        }
        String strvos = redisTemplate.opsForValue().get(redisKey);
        if (!StringUtils.isEmpty(strvos)) {
            return JSON.parseArray(strvos, ForbiddenSeatGroupVo.class);
        }


        List<ForbiddenSeatGroupVo> seatGroupVos = Lists.newArrayList();
        //客服组
        QueryWrapper<ImKefuGroup> kefuGroupQw = new QueryWrapper<>();
        kefuGroupQw.eq("business_part_code", businessPartCode);
        List<ImKefuGroup> forbiddenGroups = iImKefuGroupService.list(kefuGroupQw);
        if (!CollectionUtil.isEmpty(forbiddenGroups)) {
            for (ImKefuGroup group : forbiddenGroups) {
                ForbiddenSeatGroupVo forbiddenSeatGroupVo = new ForbiddenSeatGroupVo();
                forbiddenSeatGroupVo.setGroupName(group.getGroupName());
                forbiddenSeatGroupVo.setGroupId(group.getId());
                Integer id = group.getId();
                // Unlike seatGroup, agents are loaded with one query per group, and agents are not
                // filtered by online state.
                List<UserKefu> users = kefuService.selectByImKefuGroupId(id);
                group.setUserKefuList(users);
                if (!CollectionUtil.isEmpty(users)) {
                    List<ForbiddenUserKefuVo> userKefuList = Lists.newArrayList();
                    for (UserKefu user : users) {
                        if (user.id <= 0) {
                            continue;
                        }
                        UserKefu userKefu = kefuService.getUserWithRedisById(user.getId());
                        // Today's date in yyyy-MM-dd names the per-agent daily Redis keys. The
                        // counts and timeouts therefore reset with each calendar day.
                        String date = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
                        // The hash "forbiddenWordsCount:<agentId>-<date>" maps dialog ids (as
                        // field names) to counts. Each field is checked as a possible flagged
                        // dialog.
                        Set<Object> set = redisTemplate.opsForHash().keys("forbiddenWordsCount:" + userKefu.getId() + "-" + date);
                        if (!CollectionUtil.isEmpty(set)) {
                            for (Object object : set) {
                                // Field names that cannot be parsed as a number become 0 through
                                // NumberUtils.toLong, and dialogs that are not found are skipped.
                                Dialoginfo dialoginfo = dialoginfoService.infos(NumberUtils.toLong(object.toString()));
                                if (dialoginfo == null) {
                                    continue;
                                }
                                // Only dialogs of type DialogKeys.DIALOG_DIALOG_TYPE are reported,
                                // both here and for timeouts below.
                                if (dialoginfo.getDialogType() == DialogKeys.DIALOG_DIALOG_TYPE) {
                                    ForbiddenUserKefuVo forbiddenUserKefuVo = new ForbiddenUserKefuVo();
                                    forbiddenUserKefuVo.setKefuId(userKefu.getId());
                                    forbiddenUserKefuVo.setForbidden(true);
                                    forbiddenUserKefuVo.setTimeout(false);
                                    forbiddenUserKefuVo.setDialogid(object.toString());
                                    Object count = redisTemplate.opsForHash().get("forbiddenWordsCount:" + userKefu.getId() + "-" + date, object.toString());
                                    if (count == null) {
                                        continue;
                                    } else {
                                        Integer integer = Integer.parseInt(count.toString());
                                        // A dialog is listed only when its count is at least 3. A
                                        // count of "2" leaves it out, and a non-numeric count
                                        // makes parseInt throw NumberFormatException.
                                        if (integer >= 3) {
                                            // The word list key joins the agent id and the dialog
                                            // id with no separator, and the range 0 to -1 returns
                                            // the whole list.
                                            List<String> list = redisTemplate.opsForList().range("forbiddenWords:" + userKefu.getId() + object.toString(), 0, -1);
                                            forbiddenUserKefuVo.setForbiddenWords(list);
                                            forbiddenUserKefuVo.setCurrentdialog(userKefu.getCurrentdialog());
                                            UserStatus userStatus = UserStatus.getUserStatus(userKefu.getStatus());
                                            forbiddenUserKefuVo.setState(userStatus.getRemark());
                                            // An agent without a last request time gets an empty
                                            // string instead of a value.
                                            forbiddenUserKefuVo.setLasttime(userKefu.getLastRequestTime() == null ? "" : userKefu.getLastRequestTime() + "");
                                            forbiddenUserKefuVo.setUsername(userKefu.getName());
                                            userKefuList.add(forbiddenUserKefuVo);
                                        }
                                    }
                                }
                            }
                        }

                        // The set "dialogTimeout:<agentId>-<date>" holds today's timed-out dialog
                        // ids. Each one adds a separate entry, so one agent can appear several
                        // times in a group: once per flagged dialog and once per timed-out dialog.
                        Set<String> set1 = redisTemplate.opsForSet().members("dialogTimeout:" + userKefu.getId() + "-" + date);
                        if (!CollectionUtil.isEmpty(set1)) {
                            for (Object obj : set1) {
                                Dialoginfo dialoginfo = dialoginfoService.infos(NumberUtils.toLong(obj.toString()));
                                if (dialoginfo == null) {
                                    continue;
                                }
                                if (dialoginfo.getDialogType() == DialogKeys.DIALOG_DIALOG_TYPE) {
                                    ForbiddenUserKefuVo forbiddenUserKefuVo = new ForbiddenUserKefuVo();
                                    forbiddenUserKefuVo.setKefuId(userKefu.getId());
                                    forbiddenUserKefuVo.setDialogid(obj.toString());
                                    forbiddenUserKefuVo.setForbidden(false);
                                    forbiddenUserKefuVo.setTimeout(true);
                                    forbiddenUserKefuVo.setCurrentdialog(userKefu.getCurrentdialog());
                                    UserStatus userStatus = UserStatus.getUserStatus(userKefu.getStatus());
                                    forbiddenUserKefuVo.setState(userStatus.getRemark());
                                    forbiddenUserKefuVo.setLasttime(userKefu.getLastRequestTime() == null ? "" : userKefu.getLastRequestTime() + "");
                                    forbiddenUserKefuVo.setUsername(userKefu.getName());
                                    userKefuList.add(forbiddenUserKefuVo);
                                }
                            }
                        }
                    }
                    // The list is attached even when it is empty, and groups are not filtered out
                    // afterwards, so every group of the part is returned.
                    forbiddenSeatGroupVo.setUserKefuList(userKefuList);
                }
                seatGroupVos.add(forbiddenSeatGroupVo);
            }
        }
        if (!CollectionUtil.isEmpty(seatGroupVos)) {
            // The list is stored with no expiry of its own. The next call after the 5-second flag
            // expires deletes it before reading, which bounds how long it is served.
            redisTemplate.opsForValue().getAndSet(redisKey, JSON.toJSONString(seatGroupVos));
        }
        return seatGroupVos;
    }

    @Override
    public List<DialogWithMessageDto> dialoglistByKefuId(String kefuId) {
        // Returns the dialogs that the dialog service reports as unclosed for this agent id,
        // without any further filtering here.
        return dialoginfoService.getUnclosedDialogs(kefuId);
    }

    /**
     * A closed dialog is rejected with a BizException before any transfer work starts.
     */
    @Override
    public Dialoginfo dialogForceTransfer(Integer kefuId, Long dialogId, String businessPartCode) {
        //修改会话的属性为强制转移成功

        if (dialoginfoService.dialogIsClose(dialogId)) {
            throw new BizException("会话已关闭");
        }


        // The transfer is recorded as an accepted transfer, and both the old dialog's end scene
        // and the new one's start scene are TRANSFER. The returned Dialoginfo comes from the
        // transfer service.
        return transferDialogService.acceptTransfer(businessPartCode, kefuId, dialogId, DialogOperatorTypeEnum.ACCEPT_TRANSFER, DialogEndSceneEnum.TRANSFER, DialogStartSceneEnum.TRANSFER);
    }

    /**
     * 渠道监测
     *
     * @param map
     * @param maps
     * @param numberFormat
     */
    private void channelMonitoring(Map<String, Map<String, String>> map, List<Map<String, Object>> maps, NumberFormat numberFormat) {
        if (CollectionUtils.isEmpty(maps)) {
            maps = new ArrayList<>();
            Map<String, Object> tempMap1 = new HashMap<>();
            tempMap1.put("channel_id", 1000);
            tempMap1.put("channel_count", 30);
            maps.add(tempMap1);
            Map<String, Object> tempMap2 = new HashMap<>();
            tempMap2.put("channel_id", 1003);
            tempMap2.put("channel_count", 30);
            maps.add(tempMap2);
            Map<String, Object> tempMap3 = new HashMap<>();
            tempMap3.put("channel_id", 1002);
            tempMap3.put("channel_count", 40);
            maps.add(tempMap3);
        }
        String channelIdKey = "channel_id";
        String channelCountKey = "channel_count";
        String appIdKey = "app_id";
        // As in the YJJ variant, the total sums every row's count before any row is checked
        // against the channel enum.
        Integer count = maps.stream().map(m -> NumberUtil.getInteger(m.get(channelCountKey), 0)).mapToInt(Integer::intValue).sum();

        String resultInit = "0%";
        String pc = String.format("%s(%s)", ImChanelEnum.WEB.getMessage(), 1);
        Arrays.stream(ImChanelEnum.values()).forEach(imChanelEnum -> {
            Map<String, String> mapStatistic = Maps.newHashMap();
            mapStatistic.put("count", String.valueOf("0"));
            mapStatistic.put("proportion", resultInit);
            map.put(pc, mapStatistic);
        });

        for (Map<String, Object> m : maps) {
            Integer channelId = NumberUtil.getInteger(m.get(channelIdKey), 0);
            Integer channelCount = NumberUtil.getInteger(m.get(channelCountKey), 0);
            Integer appId = NumberUtil.getInteger(m.get(appIdKey), 0);
            String result = "0%";
            if (count > 0) {
                result = numberFormat.format((float) channelCount / (float) count * 100) + "%";
            }

            Map<String, String> mapStatistic = Maps.newHashMap();
            mapStatistic.put("count", String.valueOf(channelCount));
            mapStatistic.put("proportion", result);
            // Rows whose channel code has no enum constant are skipped here, but they still count
            // in the total above.
            ImChanelEnum imChanelEnum = ImChanelEnum.getByCode(channelId);
            if (null == imChanelEnum) {
                continue;
            }
            map.put(pc, mapStatistic);

        }
    }

}
