/*
 * Builds and serves a per-call-center chat session report. For one granularity window it loads the
 * dialogs created or ended in that window and splits each dialog's messages into one part per
 * child dialog. For each part it derives counts, reply pairs, transfers, timeouts and ratings,
 * then cuts parts into statistic slices and sums them per call center. This runs once per app id
 * and again for all apps under id 0. Status-log durations are merged in, and the rows replace
 * stored rows of the same call center, app, granularity and slice. The paged query widens its
 * range to whole periods and rebuilds display lists from stored columns.
 */
package com.garneno.im.core.service.report.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.constants.ImConstants;
import com.garneno.im.core.dao.report.SessionReportMapper;
import com.garneno.im.core.entity.Advice;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.MessageSendLog;
import com.garneno.im.core.entity.Statuslog;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.report.SessionReport;
import com.garneno.im.core.entity.report.example.SessionReportExample;
import com.garneno.im.core.entity.setting.ImKefuGroup;
import com.garneno.im.core.enums.DialogEndSceneEnum;
import com.garneno.im.core.enums.DialogStartSceneEnum;
import com.garneno.im.core.enums.DialogTagEnum;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.enums.EstimateEnum;
import com.garneno.im.core.enums.MessageStatusEnum;
import com.garneno.im.core.enums.MessageTagEnum;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.enums.ReportDialogTypeEnum;
import com.garneno.im.core.enums.StatisticEnum;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.service.IAdviceService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IMessageSendLogService;
import com.garneno.im.core.service.IStatuslogService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.report.AbstractStatisticService;
import com.garneno.im.core.service.report.IStatisticService;
import com.garneno.im.core.service.setting.IImKefuGroupService;
import com.garneno.im.core.type.Estimate;
import com.garneno.im.core.type.UserStatus;
import com.garneno.im.core.util.CollectionUtil;
import com.garneno.im.core.util.DateUtil;
import com.garneno.im.core.util.NumberUtil;
import com.garneno.im.core.vo.ChatSessionDetailReportVO;
import com.garneno.im.core.vo.report.ChatSessionReportQueryVO;
import com.garneno.im.core.vo.report.KefuSessionPartVO;
import com.garneno.im.core.vo.report.KefuSessionStatisticsTimePartVO;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Keeps no fields besides the logger and the injected services, so results travel between methods
 * only as arguments, return values and the value objects they fill.
 */
@Service
public class StatisticServiceImpl extends AbstractStatisticService implements IStatisticService {
    private final static Logger logger = LoggerFactory.getLogger(StatisticServiceImpl.class);

    /**
     * Source of the dialogs to report on; only getWaitStatisticDialogInfoList queries it.
     */
    @Autowired
    private IDialoginfoService dialoginfoService;
    /**
     * Target of the report rows: clearData deletes through it, summaryByOneKefu batch-inserts
     * through it, and queryPage pages through the stored rows.
     */
    @Autowired
    private SessionReportMapper sessionReportMapper;
    /**
     * Resolves call-center ids to users so each stored row gets the call-center code, name and
     * group.
     */
    @Autowired
    private IUserKefuService kefuService;
    /**
     * Looks up the groups of the resolved users to fill group id, group name and business part
     * code.
     */
    @Autowired
    private IImKefuGroupService imKefuGroupService;
    /**
     * Supplies the status-change logs whose intervals become the per-status counts and times of a
     * row.
     */
    @Autowired
    private IStatuslogService statuslogService;
    /**
     * Loads every message of a dialog; these messages drive all per-part and per-slice counts.
     */
    @Autowired
    private IMessageSendLogService messageSendLogService;
    /**
     * Reads the rating rows by dialog id for the satisfaction columns.
     */
    @Autowired
    private IAdviceService adviceService;

    /**
     * Each of the five entry points only fixes the granularity and passes its date on unchanged.
     * The window itself is derived from that date in statisticSessionReportByStatisticType.
     */
    @Override
    public void statisticSessionReportForHalfHour(String businessPartCode, Date statisticDate) {
        statisticSessionReportByStatisticType(businessPartCode, statisticDate, StatisticEnum.HALF_HOUR);
    }

    @Override
    public void statisticSessionReportForOneHour(String businessPartCode, Date statisticDate) {
        statisticSessionReportByStatisticType(businessPartCode, statisticDate, StatisticEnum.ONE_HOUR);
    }

    @Override
    public void statisticSessionReportForOneDay(String businessPartCode, Date statisticDate) {
        statisticSessionReportByStatisticType(businessPartCode, statisticDate, StatisticEnum.ONE_DAY);
    }

    /**
     * The parameter is named as the first day of the week, yet it goes through the same start-time
     * derivation as the other granularities.
     */
    @Override
    public void statisticSessionReportForOneWeek(String businessPartCode, Date firstDayOfThisWeek) {
        statisticSessionReportByStatisticType(businessPartCode, firstDayOfThisWeek, StatisticEnum.ONE_WEEK);
    }

    @Override
    public void statisticSessionReportForOneMonth(String businessPartCode, Date firstDayOfThisMonth) {
        statisticSessionReportByStatisticType(businessPartCode, firstDayOfThisMonth, StatisticEnum.ONE_MONTH);
    }

    /**
     * 按照统计维度统计数据
     * @param businessPartCode
     * @param startTime
     * @param statisticEnum
     */
    private void statisticSessionReportByStatisticType(String businessPartCode,Date startTime,StatisticEnum statisticEnum){
        // The window start comes from the inherited getStartTime helper for the granularity. The
        // end is derived from that start, not from the raw date, so both bounds describe the same
        // period.
        Date statisticStartDate = this.getStatisticStartTimeByStatistic(startTime, statisticEnum);
        Date statisticEndDate = this.getStatisticEndTimeByStatistic(statisticStartDate, statisticEnum);
        //取出待统计会话列表
        List<Dialoginfo> dialoginfoList = this.getWaitStatisticDialogInfoList(businessPartCode, statisticStartDate, statisticEndDate);
        // With no dialog in the window the method returns before any delete, so rows already
        // stored for this window are left as they are.
        if (CollectionUtils.isEmpty(dialoginfoList)){
            this.logger.warn(String.format("统计时段： %s - %s内没有会话数据", DateUtil.formatDate(statisticStartDate, "yyyy-MM-dd HH:mm:ss"), DateUtil.formatDate(statisticEndDate, "yyyy-MM-dd HH:mm:ss")));
            return;
        }
        // Groups by app id. Every dialog needs a non-null app id, because Collectors.groupingBy
        // rejects null keys with a NullPointerException.
        Map<Integer, List<Dialoginfo>> dialogInfoMap = dialoginfoList.stream().collect(Collectors.groupingBy(dialogInfo -> dialogInfo.getAppId()));
        // First pass: one report per app id, each built only from that app's dialogs.
        dialogInfoMap.entrySet().forEach(entry -> {
            Integer appId = entry.getKey();
            List<Dialoginfo> tempDialogInfoList = entry.getValue();
            this.statisticByAppId(businessPartCode,appId,statisticEnum,statisticStartDate,statisticEndDate,tempDialogInfoList);
        });
        // The second pass builds the all-apps total stored under app id 0. It overwrites appId on
        // the loaded Dialoginfo objects, so it must run after the per-app loop; grouping
        // afterwards would only see app 0.
        dialoginfoList.stream().forEach(dialoginfo -> dialoginfo.setAppId(0));
        this.statisticByAppId(businessPartCode, 0, statisticEnum, statisticStartDate, statisticEndDate, dialoginfoList);
    }


    /**
     * 按照APPID统计数据
     * @param appId
     * @param statisticEnum
     * @param statisticStartDate
     * @param statisticEndDate
     * @param dialoginfoList
     */
    private void statisticByAppId(String businessPartCode,Integer appId, StatisticEnum statisticEnum, Date statisticStartDate, Date statisticEndDate,List<Dialoginfo> dialoginfoList){
        // Ids are widened to long so they match the Long keys of the rating map built just below.
        List<Long> dialogInfoIdList = dialoginfoList.stream().map(dialoginfo -> dialoginfo.getId().longValue()).collect(Collectors.toList());
        List<Advice> adviceList = this.getSatisfyData(dialogInfoIdList);
        Map<Long, List<Advice>> adviceMap = adviceList.stream().collect(Collectors.groupingBy(advice -> advice.getDialogid()));

        List<KefuSessionPartVO> kefuSessionPartVOList = Lists.newArrayList();

        dialoginfoList.stream().forEach(dialoginfo -> {
            long dialogId = dialoginfo.getId();
            // Each dialog is cut inside its own try block. A dialog that throws is logged with its
            // id and left out, while the rest of the app's report is still built.
            try {
                List<Advice> tempAdviceList = adviceMap.get(dialogId);
                // Only the first rating row returned for a dialog is used. Which part it lands on
                // is decided later by setAdvice.
                Advice advice = CollectionUtils.isNotEmpty(tempAdviceList) ? tempAdviceList.get(0) : null;
                List<KefuSessionPartVO> tempKefuSessionPartVOList = statisticSessionForDialog(dialoginfo,advice);
                kefuSessionPartVOList.addAll(tempKefuSessionPartVOList);
            }catch (Exception e) {
                this.logger.error(String.format("会话: %d分片异常", dialogId), e);
            }

        });
        // Loads the status logs for the whole window and this app id. The group, code-list and
        // status-type arguments are null, and the upper bound is the window end minus one
        // millisecond.
        List<Statuslog> statuslogList = statuslogService.queryStatuslogListByUserCodeListAndTime(businessPartCode,appId,null,null,null, statisticStartDate, DateUtil.addMilliSecond(statisticEndDate,-1));
        // Logs without a type are dropped here because summaryCallCenterStatusDataByKefu groups
        // them by type, and groupingBy cannot take a null key.
        statuslogList = statuslogList.stream().filter(statuslog -> null != statuslog.getType()).collect(Collectors.toList());
        //获取时间切片
        List<Map<String, Date>> statisticTimeList = getStatisticTimeByStatisticType(statisticStartDate, DateUtil.addSecond(statisticEndDate,-1),statisticEnum);
        //按照app处理并按照客服分组
        Map<Integer, List<KefuSessionPartVO>> kefuSessionPartVOMap = kefuSessionPartVOList.stream().collect(Collectors.groupingBy(kefuSessionPartVO -> kefuSessionPartVO.getKefuId()));
        // Copy of the reassigned list so the lambda below can capture it; Java only lets lambdas
        // read effectively final locals.
        List<Statuslog> finalStatuslogList = statuslogList;
        // Runs once per call center found among the session parts. A call center with status logs
        // but no session part in this app gets no row here, because only the parts drive this
        // loop. The slice list it uses was computed with the window end moved back one second.
        kefuSessionPartVOMap.entrySet().forEach(entry -> {
            int kefuId = entry.getKey().intValue();
            List<KefuSessionPartVO> kefuSessionPartVOListForThisKefu = entry.getValue();
            // Keeps parts that overlap the window: the part starts before the window end and ends
            // at or after the window start. With window 10:00–10:30, a part from 09:50 to 10:05
            // stays, while a part starting at 10:30 is dropped.
            kefuSessionPartVOListForThisKefu = kefuSessionPartVOListForThisKefu.stream().filter(sessionPart -> sessionPart.getDialogPartStartTime().compareTo(statisticEndDate) < 0 && sessionPart.getDialogPartEndTime().compareTo(statisticStartDate) >= 0).collect(Collectors.toList());
            logger.info("客服: {}, 会话片数据: {}", kefuId, kefuSessionPartVOListForThisKefu);
            // Cuts each kept part into slices and recomputes the per-slice figures. A part may
            // reach past either edge of the window, so slices that do not lie wholly inside it are
            // removed next.
            List<KefuSessionStatisticsTimePartVO> statisticTimeDataMapList = this.statisticSessionForStatisticType(kefuId, kefuSessionPartVOListForThisKefu, statisticEnum);
            //过滤掉不在当前统计粒度内的数据
            statisticTimeDataMapList = statisticTimeDataMapList.stream().filter(statisticTimeDataMap -> {
                // A slice survives only if it starts at or after the window start and ends at or
                // before the window end. A slice beginning before the window start is dropped even
                // when its part overlaps the window.
                return statisticTimeDataMap.getStatisticStartTime().compareTo(statisticStartDate) >= 0 && statisticTimeDataMap.getStatisticEndTime().compareTo(statisticEndDate) <= 0;
            }).collect(Collectors.toList());
            logger.info("客服: {}, 统计维度: {}, 会话分片切割后数据: {}", kefuId, statisticEnum.getTypeText(), statisticTimeDataMapList);

            // Status logs are matched to this call center by comparing their uid with the session
            // parts' kefu id.
            List<Statuslog> statuslogListForThisKefu = finalStatuslogList.stream().filter(statuslog -> statuslog.getUid() == kefuId).collect(Collectors.toList());
            // Hands the window's slice list, this call center's slice data and its status logs to
            // the per-slice summing and storage step.
            this.summaryByOneKefu(businessPartCode,appId, kefuId, statisticTimeList, statisticTimeDataMapList, statuslogListForThisKefu,statisticEnum);
        });

    }

    /**
     * 根据分片统计维度
     * 拆分并关联数据
     * @param kefuId
     * @param kefuSessionPartVOList
     * @return
     */
    private List<KefuSessionStatisticsTimePartVO> statisticSessionForStatisticType(int kefuId, List<KefuSessionPartVO> kefuSessionPartVOList, StatisticEnum statisticEnum){
        // No parts means no slices. The caller still runs summaryByOneKefu, which then stores
        // status data alone when there is any.
        if (CollectionUtils.isEmpty(kefuSessionPartVOList)){
            return Lists.newArrayList();
        }
        List<KefuSessionStatisticsTimePartVO> statisticTimeDataMapList = Lists.newArrayList();
        kefuSessionPartVOList.stream().forEach(oneKefuSessionPart -> {
            long dialogId = oneKefuSessionPart.getDialogId();
            long childDialogId = oneKefuSessionPart.getChildDialogId();
            // Each slice starts as a copy of the part, and the four setters below overwrite its
            // per-slice fields. All four read their input from the part, not from the slice, so
            // their order among themselves does not change the result.
            List<KefuSessionStatisticsTimePartVO> tempStatisticTimeDataMapList = this.cutSessionPartByStatisticType(oneKefuSessionPart, statisticEnum);
            tempStatisticTimeDataMapList.stream().forEach(statisticTimeDataMap -> {
                this.setMsgNumByStatisticTime(oneKefuSessionPart,statisticTimeDataMap);
                this.setTransferOutAndInRecordByStatisticTime(oneKefuSessionPart,statisticTimeDataMap);
                this.setReplyRecordByStatisticTime(oneKefuSessionPart, statisticTimeDataMap);
                this.setTimeoutTimesByStatisticTime(oneKefuSessionPart,statisticTimeDataMap);
            });
            statisticTimeDataMapList.addAll(tempStatisticTimeDataMapList);
        });
        return statisticTimeDataMapList;
    }

    /**
     * Attaches the dialog's rating to this part only when the part is a valid dialog and the
     * rating's child dialog id equals the part's. A rating therefore counts on at most one part of
     * its dialog. It reads validDialogNum, so it must run after setSessionNum.
     */
    private void setAdvice(Advice advice,KefuSessionPartVO oneKefuSessionPart){
        if (null == oneKefuSessionPart){return;}
        long childDialogId = oneKefuSessionPart.getChildDialogId();
        if (null != advice && oneKefuSessionPart.getValidDialogNum() > 0  && advice.getDialogChildId().longValue() == childDialogId) {
            oneKefuSessionPart.setAdvice(advice);
        }
    }

    /**
     * 按客服汇总并入库
     * @param kefuId
     * @param statisticTimeList
     * @param statisticTimeDialogDataMapList
     * @param statusLogList
     */
    private void summaryByOneKefu(String businessPartCode,Integer appId, int kefuId, List<Map<String, Date>> statisticTimeList, List<KefuSessionStatisticsTimePartVO> statisticTimeDialogDataMapList, List<Statuslog> statusLogList,StatisticEnum statisticEnum){
        //按照AppId和客服Id取出统计维度切片中的汇总数据
        statisticTimeList.stream().forEach(statisticTimeMap -> {
            // Each slice map carries its bounds under these two keys, the same keys that
            // cutSessionPartByStatisticType reads.
            Date statisticStartTime = statisticTimeMap.get("statisticStartTime");
            Date statisticEndTime =statisticTimeMap.get("statisticEndTime");
            //按照统计开始时间过滤掉非当前统计维度的数据
            List<KefuSessionStatisticsTimePartVO> tempStatisticTimeDataMapList = statisticTimeDialogDataMapList.stream().filter(statisticTimeDataMap -> {
                Date startTime = statisticTimeDataMap.getStatisticStartTime();
                Date endTime = statisticTimeDataMap.getStatisticEndTime();
                // Slice data belongs to this slice only when both bounds match to the millisecond.
                // Data for an overlapping slice with other bounds is not merged in.
                if (statisticStartTime.getTime() == startTime.getTime() && statisticEndTime.getTime() == endTime.getTime()){
                    return true;
                }
                return false;
            }).collect(Collectors.toList());
            // Sums the matching slice data into one value object keyed by call-center id. All this
            // data belongs to one call center, so the map holds at most one entry.
            Map<String, ChatSessionDetailReportVO> summaryStatisticTimeDataMap = this.summaryStatisticDataByKefu(appId,statisticEnum,statisticStartTime, statisticEndTime, tempStatisticTimeDataMapList);
            //按照开始时间过滤掉当前维度不统计的数据
            List<Statuslog> statuslogListInStatistic = statusLogList.stream().filter(statuslog -> {
                // A status log counts for a slice by its start time only, using the half-open
                // test. A log starting at 10:29 adds its whole interval to the 10:00–10:30 slice
                // even if it runs on past 10:30.
                return inStatisticTime(statuslog.getStarttime(),statisticStartTime,statisticEndTime);
            }).collect(Collectors.toList());
            Map<String, ChatSessionDetailReportVO> summaryCallCenterStatusDataMap = this.summaryCallCenterStatusDataByKefu(businessPartCode,appId,statisticEnum,statisticStartTime,statisticEndTime,statuslogListInStatistic);
            // Joins the session sums and status sums into entity rows and fills in the user and
            // group fields.
            List<SessionReport> sessionReportList = this.polymerizeStatisticSessionReportData(summaryStatisticTimeDataMap, summaryCallCenterStatusDataMap);
            logger.info(
                    "客服： {}, 统计维度: {}, 开始时间: {}, 结束时间: {}, 会话与坐席状态汇总聚合后数据: {}"
                    ,kefuId,statisticEnum.getTypeText()
                    ,DateUtil.formatDate(statisticStartTime,"yyyy-MM-dd HH:mm:ss"),DateUtil.formatDate(statisticEndTime,"yyyy-MM-dd HH:mm:ss"),sessionReportList
            );
            // Returning from the lambda moves on to the next slice. With nothing to store, no
            // delete runs, so older rows for this slice stay.
            if (CollectionUtils.isEmpty(sessionReportList)){return;}
            // Deleting before inserting lets a rerun over the same window replace its rows instead
            // of adding duplicates.
            this.clearData(businessPartCode, appId, kefuId, statisticStartTime, statisticEndTime, statisticEnum);
            sessionReportMapper.batchInsert(sessionReportList);
        });
    }

    /**
     * 根据统计粒度在入库前删除指定数据
     * @param businessPartCode
     * @param appId
     * @param kefuId
     * @param statisticStartTime
     * @param statisticEndTime
     * @param statisticEnum
     */
    private void clearData(String businessPartCode,Integer appId,int kefuId,Date statisticStartTime,Date statisticEndTime,StatisticEnum statisticEnum){
        // Matches rows of this business part, app, call center and granularity whose span lies
        // within the slice. A stored row reaching outside the slice bounds is not deleted.
        SessionReportExample sessionReportExample = new SessionReportExample();
        SessionReportExample.Criteria criteria = sessionReportExample.createCriteria();
        criteria.andAppIdEqualTo(appId);
        criteria.andBusinessPartCodeEqualTo(businessPartCode);
        criteria.andCallCenterIdEqualTo((long)kefuId);
        // The type is stored as a byte, so only the low eight bits of the enum's int type take
        // part in the match.
        criteria.andStatisticTypeEqualTo(Integer.valueOf(statisticEnum.getType()).byteValue());
        criteria.andStartTimeGreaterThanOrEqualTo(statisticStartTime);
        criteria.andEndTimeLessThanOrEqualTo(statisticEndTime);
        sessionReportMapper.deleteByExample(sessionReportExample);
    }

    /**
     * 组装会话报表数据
     * @param summaryStatisticTimeDataMap
     * @param summaryCallCenterStatusDataMap
     * @return
     */
    private List<SessionReport> polymerizeStatisticSessionReportData(Map<String, ChatSessionDetailReportVO> summaryStatisticTimeDataMap,Map<String, ChatSessionDetailReportVO> summaryCallCenterStatusDataMap){
        // Returns nothing only when both sources are empty. A call center present in either map
        // gets a row.
        if (MapUtils.isEmpty(summaryStatisticTimeDataMap) && MapUtils.isEmpty(summaryCallCenterStatusDataMap)){
            return Lists.newArrayList();
        }
        // Both summary methods key by call-center id as a string, so the union holds each call
        // center once.
        Set<String> kefuIdList = Sets.newHashSet();
        if (MapUtils.isNotEmpty(summaryStatisticTimeDataMap)){
            kefuIdList.addAll(summaryStatisticTimeDataMap.keySet());
        }
        if (MapUtils.isNotEmpty(summaryCallCenterStatusDataMap)){
            kefuIdList.addAll(summaryCallCenterStatusDataMap.keySet());
        }
        List<UserKefu> userKefuList = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(kefuIdList)){
            // Users are fetched only for a non-empty id set; otherwise the lookups below stay
            // empty.
            userKefuList = kefuService.getUsersByIdList(Lists.newArrayList(kefuIdList));
        }
        // Collectors.toMap throws IllegalStateException on duplicate keys, so two users returned
        // with the same id would make this call throw.
        Map<Integer, UserKefu> userKefuMap = userKefuList.stream().collect(Collectors.toMap(userKefu -> userKefu.getId(), Function.identity()));
        List<Integer> groupIdList = userKefuList.stream().map(userKefu -> userKefu.getImkefugropuid()).collect(Collectors.toList());
        List<ImKefuGroup> kefuGroupList = Lists.newArrayList(imKefuGroupService.listByIds(groupIdList));
        Map<Integer, ImKefuGroup> kefuGroupMap = kefuGroupList.stream().collect(Collectors.toMap(imKefuGroup -> imKefuGroup.getId(), Function.identity()));
        List<SessionReport> sessionReportList = Lists.newArrayList();
        // Session data is the base when present and takes the status list from the status side;
        // the status side's zeroed session counters are discarded. A call center with only status
        // data gets the status object as it is, with every session counter zero.
        for (String kefuId : kefuIdList) {
            ChatSessionDetailReportVO dialogSessionReportVo = summaryStatisticTimeDataMap.get(kefuId);
            ChatSessionDetailReportVO statusSessionReportVo = summaryCallCenterStatusDataMap.get(kefuId);
            //取出会话数据，并合并坐席状态数据
            ChatSessionDetailReportVO sessionReportVo = null;
            if (null != dialogSessionReportVo) {
                sessionReportVo = dialogSessionReportVo;
            }
            if (null == sessionReportVo){
                sessionReportVo = statusSessionReportVo;
            } else if (null != statusSessionReportVo){
                sessionReportVo.setCallCenterStatusData(statusSessionReportVo.getCallCenterStatusData());
            }
            // The conversion returns null for a null input. The check after it therefore still
            // drops an id that has neither source before anything is added.
            SessionReport sessionReport = this.transferSessionReportVOToReport(sessionReportVo);
            if (null == sessionReportVo){
                continue;
            }
            sessionReportList.add(sessionReport);
            //设置客服，分组信息
            setKefuInoData(sessionReport.getCallCenterId(), userKefuMap, kefuGroupMap, sessionReport);
        }
        return sessionReportList;
    }

    /**
     * Fills the call-center code, name and group from the lookups. The business part code is first
     * taken from the user, then overwritten by the group's when the group is found. A missing user
     * leaves the code and name blank and the group at id 0.
     */
    private void setKefuInoData(Long callCenterId,Map<Integer, UserKefu> userKefuMap,Map<Integer, ImKefuGroup> kefuGroupMap,SessionReport sessionReport){
        // region<填充客服信息>
        UserKefu userKefu = null != callCenterId ? userKefuMap.get(callCenterId.intValue()) : null;
        if (null != userKefu) {
            sessionReport.setCallCenterCode(userKefu.getCode());
            sessionReport.setCallCenterName(userKefu.getName());
            sessionReport.setBusinessPartCode(userKefu.getBusinessPartCode());
        } else {
            sessionReport.setCallCenterCode("");
            sessionReport.setCallCenterName("");
        }
        // endregion
        // region<填充分组信息>
        ImKefuGroup kefuGroup = null != userKefu ? kefuGroupMap.get(userKefu.getImkefugropuid()) : null;
        if (null != kefuGroup) {
            sessionReport.setGroupId((long) kefuGroup.getId());
            sessionReport.setGroupName(kefuGroup.getGroupName());
            sessionReport.setBusinessPartCode(kefuGroup.getBusinessPartCode());
        } else {
            sessionReport.setGroupId(0L);
            sessionReport.setGroupName("");
        }
        // endregion
    }

    /**
     * Builds one status-only row per uid in the logs. Every session counter is set to zero, so
     * furtherStatisticDataByKefu turns the ratios into "-" and the averages into 0. Each
     * UserStatus value gets one entry, whose time is the sum of the logs' intervals for that type.
     */
    @Override
    public Map<String, ChatSessionDetailReportVO> summaryCallCenterStatusDataByKefu(String businessPartCode,
                                                                                    Integer appId, StatisticEnum statisticEnum, Date statisticStartTime, Date statisticEndTime, List<Statuslog> statuslogList) {
        if (CollectionUtils.isEmpty(statuslogList)){
            return Maps.newHashMap();
        }
        // Keys are uids as strings to match the keys of summaryStatisticDataByKefu, so that
        // polymerizeStatisticSessionReportData can join the two maps.
        Map<String, List<Statuslog>> statusLogMap = statuslogList.stream().collect(Collectors.groupingBy(statuslog -> String.valueOf(statuslog.getUid())));
        Map<String, ChatSessionDetailReportVO> summaryCallCenterStatusDataMap = Maps.newHashMap();
        //按客服汇总坐席状态
        statusLogMap.entrySet().stream().forEach(entry -> {
            String kefuId = entry.getKey();
            List<Statuslog> statuslogListByCurrentKefu = entry.getValue();
            Map<Integer, List<Statuslog>> statusMap = statuslogListByCurrentKefu.stream().collect(Collectors.groupingBy(statuslog -> statuslog.getType()));
            ChatSessionDetailReportVO sessionReport = new ChatSessionDetailReportVO();
            sessionReport.setAppId(appId);
            sessionReport.setCallCenterId(Long.valueOf(kefuId));
            sessionReport.setStatisticType(Integer.valueOf(statisticEnum.getType()).byteValue());
            sessionReport.setStartTime(statisticStartTime);
            sessionReport.setEndTime(statisticEndTime);
            sessionReport.setReceiveUserTimes(0);
            sessionReport.setAllDialogNum(0);
            sessionReport.setValidDialogNum(0);
            sessionReport.setInvalidDialogNum(0);
            sessionReport.setJoinDialogNum(0);
            sessionReport.setOwnDialogNum(0);
            sessionReport.setNoReplyDialogNum(0);
            sessionReport.setTransferOutTimes(0);
            sessionReport.setTransferInTimes(0);
            sessionReport.setFirstReplyTimeoutTimes(0);
            sessionReport.setTimeOutTimes(0);
            sessionReport.setUserMessageNum(0);
            sessionReport.setCallCenterMessageNum(0);
            sessionReport.setAutoReplyMessageNum(0);
            sessionReport.setFirstReplyMilliSecond(0L);
            sessionReport.setReplyMilliSecond(0L);
            sessionReport.setMsgPairNum(0);
            // Passing null adds no rating but creates a zero entry for every EstimateEnum. This
            // way transferSessionReportVOToReport always finds a satisfaction list to read.
            this.setSatisfyData(sessionReport, null);
            //将数据按状态set进对应字段
            List<ChatSessionDetailReportVO.CallCenterStatusReportDTO> callCenterStatusData = Arrays.stream(UserStatus.values()).map(userStatus -> {
                int type = userStatus.getStatus();
                ChatSessionDetailReportVO.CallCenterStatusReportDTO statusReportData = new ChatSessionDetailReportVO.CallCenterStatusReportDTO();
                statusReportData.setCallCenterStatus(type);
                // Login has no log type of its own here. Its time is the total interval of every
                // logged type except Offline, and its count is fixed at 0. With Online 60000, Busy
                // 30000 and Offline 10000, Login gets 90000.
                if (type == UserStatus.Login.getStatus()) {
                    //登录状态持续时间为除去离线状态的其余状态加和
                    long loginStatusStayMillSecond = statusMap.entrySet().stream().filter(entry1 -> entry1.getKey() != UserStatus.Offline.getStatus()).mapToLong(entry2 -> entry2.getValue().stream().mapToLong(statuslog -> statuslog.getIntervals()).sum()).sum();
                    statusReportData.setStatusChangeTimes(0);
                    statusReportData.setStatusChangeSecond((float) loginStatusStayMillSecond);
                } else {
                    // For the other statuses, the count is the number of logs of that type and the
                    // time is the sum of their intervals. A type with no logs gets 0 and 0.
                    List<Statuslog> statuslogListByThisType = statusMap.get(type);
                    if (CollectionUtils.isNotEmpty(statuslogListByThisType)) {
                        int times = statuslogListByThisType.size();
                        long statusStayMillSecond = statuslogListByThisType.stream().mapToLong(statuslog -> statuslog.getIntervals()).sum();
                        statusReportData.setStatusChangeTimes(times);
                        statusReportData.setStatusChangeSecond((float) statusStayMillSecond);
                    } else {
                        statusReportData.setStatusChangeTimes(0);
                        statusReportData.setStatusChangeSecond(0.0F);
                    }
                }
                return statusReportData;
            }).collect(Collectors.toList());
            sessionReport.setCallCenterStatusData(callCenterStatusData);
            summaryCallCenterStatusDataMap.put(kefuId, sessionReport);
        });
        // Derives the ratios and averages for the status rows. With zero counters they come out as
        // "-" and 0.
        this.furtherStatisticDataByKefu(summaryCallCenterStatusDataMap.values());
        return summaryCallCenterStatusDataMap;
    }

    /**
     * Copies one status's count and time into the matching pair of entity columns; a type matching
     * none of the listed statuses changes nothing. Times are written in the milliseconds passed
     * in.
     */
    private void setStatusData(SessionReport sessionReport,int type,int times,long statusStayMillSecond){
        if (null == sessionReport){return;}
        if (type == UserStatus.Login.getStatus()){
            sessionReport.setLoginTimes(times);
            sessionReport.setLoginMilliSecond(statusStayMillSecond);
        }
        if (type == UserStatus.Logout.getStatus()){
            sessionReport.setLogoutTimes(times);
            sessionReport.setLogoutMilliSecond(statusStayMillSecond);
        }
        if (type == UserStatus.Online.getStatus()){
            sessionReport.setOnlineTimes(times);
            sessionReport.setOnlineMilliSecond(statusStayMillSecond);
        }
        if (type == UserStatus.Training.getStatus()){
            sessionReport.setTrainTimes(times);
            sessionReport.setTrainMilliSecond(statusStayMillSecond);
        }
        if (type == UserStatus.Busy.getStatus()){
            sessionReport.setBusyTimes(times);
            sessionReport.setBusyMilliSecond(statusStayMillSecond);
        }
        if (type == UserStatus.OFFDUTY.getStatus()){
            sessionReport.setOffdutyTimes(times);
            sessionReport.setOffdutyMilliSecond(statusStayMillSecond);
        }
        if (type == UserStatus.Meeting.getStatus()){
            sessionReport.setMeetingTimes(times);
            sessionReport.setMeetingMilliSecond(statusStayMillSecond);
        }
        if (type == UserStatus.Eating.getStatus()){
            sessionReport.setEatingTimes(times);
            sessionReport.setEatingMilliSecond(statusStayMillSecond);
        }
        if (type == UserStatus.Offline.getStatus()){
            sessionReport.setOfflineTimes(times);
            sessionReport.setOfflineMilliSecond(statusStayMillSecond);
        }
    }
    /**
     * 按客服汇总会话
     * @param statisticTimeDataMapList
     * @return
     */
    private Map<String, ChatSessionDetailReportVO> summaryStatisticDataByKefu(Integer appId,StatisticEnum statisticEnum,Date statisticStartTime,Date statisticEndTime,List<KefuSessionStatisticsTimePartVO> statisticTimeDataMapList){
        // Adds up every slice of one statistic slice into one row per call center. Counters are
        // summed, while receiveUserTimes is the number of distinct user ids seen, tracked in
        // kefuWithUserMap alongside the rows.
        if (CollectionUtils.isEmpty(statisticTimeDataMapList)){
            return Maps.newHashMap();
        }
        Map<String, Set<String>> kefuWithUserMap = Maps.newHashMap();
        Map<String, ChatSessionDetailReportVO> summaryStatisticTimeDataMap = Maps.newHashMap();
        if (CollectionUtils.isNotEmpty(statisticTimeDataMapList)){
            statisticTimeDataMapList.stream().forEach(statisticTimeDataMap -> {
                // The string key must match the format used by summaryCallCenterStatusDataByKefu,
                // since the two maps are joined by key.
                String kefuId = String.valueOf(statisticTimeDataMap.getKefuId());
                ChatSessionDetailReportVO sessionReport = summaryStatisticTimeDataMap.get(kefuId);
                if (null == sessionReport){
                    sessionReport = new ChatSessionDetailReportVO();
                    sessionReport.setAppId(appId);
                    sessionReport.setStatisticType(Integer.valueOf(statisticEnum.getType()).byteValue());
                    sessionReport.setStartTime(statisticStartTime);
                    sessionReport.setEndTime(statisticEndTime);
                    sessionReport.setCallCenterId(Long.valueOf(kefuId));
                    summaryStatisticTimeDataMap.put(kefuId, sessionReport);
                }
                // String.valueOf turns a null user id into the text "null", so all slices without
                // a user id count together as one distinct user.
                String userId = String.valueOf(statisticTimeDataMap.getUserId());
                Set<String> userIdSet = kefuWithUserMap.get(kefuId);
                if (null == userIdSet){
                    userIdSet = Sets.newHashSet();
                    kefuWithUserMap.put(kefuId, userIdSet);
                }
                userIdSet.add(userId);
                // The field is recomputed after each add, so it always equals the size of the set
                // rather than a running sum. Two slices of the same user count once.
                sessionReport.setReceiveUserTimes(userIdSet.size());
                int allDialogNum = sessionReport.getAllDialogNum();
                allDialogNum += statisticTimeDataMap.getAllDialogNum();
                sessionReport.setAllDialogNum(allDialogNum);
                int validDialogNum = sessionReport.getValidDialogNum();
                validDialogNum += statisticTimeDataMap.getValidDialogNum();
                sessionReport.setValidDialogNum(validDialogNum);
                int invalidDialogNum = sessionReport.getInvalidDialogNum();
                invalidDialogNum += statisticTimeDataMap.getInvalidDialogNum();
                sessionReport.setInvalidDialogNum(invalidDialogNum);
                int joinDialogNum = sessionReport.getJoinDialogNum();
                joinDialogNum += statisticTimeDataMap.getJoinDialogNum();
                sessionReport.setJoinDialogNum(joinDialogNum);
                int ownDialogNum = sessionReport.getOwnDialogNum();
                ownDialogNum += statisticTimeDataMap.getOwnDialogNum();
                sessionReport.setOwnDialogNum(ownDialogNum);
                int noReplyDialogNum = sessionReport.getNoReplyDialogNum();
                noReplyDialogNum += statisticTimeDataMap.getNoReplyDialogNum();
                sessionReport.setNoReplyDialogNum(noReplyDialogNum);
                int transferOutTimes = sessionReport.getTransferOutTimes();
                transferOutTimes += statisticTimeDataMap.getTransferOutTimes();
                sessionReport.setTransferOutTimes(transferOutTimes);
                int transferInTimes = sessionReport.getTransferInTimes();
                transferInTimes += statisticTimeDataMap.getTransferInTimes();
                sessionReport.setTransferInTimes(transferInTimes);
                int firstTimeoutTimes = sessionReport.getFirstReplyTimeoutTimes();
                firstTimeoutTimes += statisticTimeDataMap.getFirstTimeoutTimes();
                sessionReport.setFirstReplyTimeoutTimes(firstTimeoutTimes);
                int timeoutTimes = sessionReport.getTimeOutTimes();
                timeoutTimes += statisticTimeDataMap.getTimeoutTimes();
                sessionReport.setTimeOutTimes(timeoutTimes);
                int userMessageNum = sessionReport.getUserMessageNum();
                userMessageNum += statisticTimeDataMap.getUserMessageNum();
                sessionReport.setUserMessageNum(userMessageNum);
                int callCenterMessageNum = sessionReport.getCallCenterMessageNum();
                callCenterMessageNum += statisticTimeDataMap.getCallCenterMessageNum();
                sessionReport.setCallCenterMessageNum(callCenterMessageNum);
                int autoReplyMessageNum = sessionReport.getAutoReplyMessageNum();
                autoReplyMessageNum += statisticTimeDataMap.getAutoReplyMessageNum();
                sessionReport.setAutoReplyMessageNum(autoReplyMessageNum);
                long firstReplyMilliSecond = sessionReport.getFirstReplyMilliSecond();
                firstReplyMilliSecond += statisticTimeDataMap.getFirstReplyMilliSecond();
                sessionReport.setFirstReplyMilliSecond(firstReplyMilliSecond);
                long replyMilliSecond = sessionReport.getReplyMilliSecond();
                replyMilliSecond += statisticTimeDataMap.getReplyMilliSecond();
                sessionReport.setReplyMilliSecond(replyMilliSecond);
                int msgPairNum = sessionReport.getMsgPairNum();
                msgPairNum += statisticTimeDataMap.getMsgPairNum();
                sessionReport.setMsgPairNum(msgPairNum);
                // Chat time adds the span of the slice's dialog part, copied from the part and not
                // clipped to the slice. A slice missing either bound adds nothing.
                long chatMilliSecond = sessionReport.getChatMilliSecond();
                if (null != statisticTimeDataMap.getDialogPartStartTime() && null != statisticTimeDataMap.getDialogPartEndTime()){
                    chatMilliSecond += (statisticTimeDataMap.getDialogPartEndTime().getTime() - statisticTimeDataMap.getDialogPartStartTime().getTime());
                }
                sessionReport.setChatMilliSecond(chatMilliSecond);
                // Counts the slices whose dialog part ended with the KEFU_TIMEOUT end scene.
                int kefuTimeOutCloseTimes = sessionReport.getKefuTimeOutCloseTimes();
                if (null != statisticTimeDataMap.getEndSceneEnum() && statisticTimeDataMap.getEndSceneEnum() == DialogEndSceneEnum.KEFU_TIMEOUT){
                    kefuTimeOutCloseTimes += 1;
                }
                sessionReport.setKefuTimeOutCloseTimes(kefuTimeOutCloseTimes);
                // Rating counts are added slice by slice, for each slice that carries an advice.
                this.setSatisfyData(sessionReport,statisticTimeDataMap);
            });
        }
        // Ratios and averages are computed only after all slices are summed, because they divide
        // the summed counters.
        this.furtherStatisticDataByKefu(summaryStatisticTimeDataMap.values());
        logger.info("统计维度: {}, 开始时间: {}, 结束时间: {}, 会话汇总数据: {}",
                statisticEnum.getTypeText(),
                DateUtil.formatDate(statisticStartTime, "yyyy-MM-dd HH:mm:ss"),
                DateUtil.formatDate(statisticEndTime, "yyyy-MM-dd HH:mm:ss"),summaryStatisticTimeDataMap);
        return summaryStatisticTimeDataMap;
    }

    /**
     * Adds one slice's rating into the row. satisfyNum rises by one when the slice has an advice
     * with a non-null estimate. The list gets one entry per EstimateEnum, created at zero when
     * missing, and only the entry whose code equals the estimate gains one. An estimate matching
     * no code still raises satisfyNum but no bucket.
     */
    private void setSatisfyData(ChatSessionDetailReportVO sessionReport,KefuSessionStatisticsTimePartVO statisticTimeDataMap){
        if (null == sessionReport){return;}
        Advice advice = null == statisticTimeDataMap ? null : statisticTimeDataMap.getAdvice();
        Integer estimate = null;
        if (null != advice){estimate = advice.getEstimate();}
        int satisfyNum = sessionReport.getSatisfyNum();
        if (null != estimate){
            satisfyNum += 1;
        }
        sessionReport.setSatisfyNum(satisfyNum);
        List<ChatSessionDetailReportVO.SatisfyData> satisfyDataList = sessionReport.getSatisfyDataList();
        if (null == satisfyDataList){
            satisfyDataList = Lists.newArrayList();
        }
        // Keyed by satisfaction type. Entries are created below only when their type is absent
        // from this map, so each type appears once.
        Map<Integer, ChatSessionDetailReportVO.SatisfyData> satisfyDataMap = satisfyDataList.stream().collect(Collectors.toMap(satisfyData -> satisfyData.getSatisfyType(), Function.identity()));
        Integer finalEstimate = estimate;
        Arrays.stream(EstimateEnum.values()).forEach(estimateEnum -> {
            ChatSessionDetailReportVO.SatisfyData satisfyData = satisfyDataMap.get(estimateEnum.getCode());
            if (null == satisfyData){
                satisfyData = new ChatSessionDetailReportVO.SatisfyData();
                satisfyData.setSatisfyType(estimateEnum.getCode());
                satisfyData.setSatisfyRatioStr("");
                satisfyDataMap.put(estimateEnum.getCode(), satisfyData);
            }
            int satisfyNumForCurrentType = 0;
            if (null != finalEstimate && finalEstimate.intValue() == estimateEnum.getCode()){
                satisfyNumForCurrentType = 1;
            }
            satisfyData.setSatisfyNum(satisfyData.getSatisfyNum() + satisfyNumForCurrentType);
        });
        // The new list comes from HashMap values, so its order follows the map, not the
        // EstimateEnum order.
        sessionReport.setSatisfyDataList(Lists.newArrayList(satisfyDataMap.values()));
    }

    /**
     * 按客服进一步汇总数据
     * @param sessionReportCollection
     */
    private void furtherStatisticDataByKefu(Collection<ChatSessionDetailReportVO> sessionReportCollection){
        // Fills the derived fields of each row from its summed counters. Ratios are divided to
        // four decimals with HALF_UP and printed as a percentage with two decimals. A zero
        // denominator gives "-" for ratios and 0 for averages.
        if (CollectionUtils.isEmpty(sessionReportCollection)){return;}
        DecimalFormat percentageFormat = new DecimalFormat("#0.00%");
        sessionReportCollection.stream().forEach(sessionReport -> {
            //计算无效会话占比
            int allDialogNum = sessionReport.getAllDialogNum();
            int validDialogNum = sessionReport.getValidDialogNum();
            int invalidDialogNum = sessionReport.getInvalidDialogNum();
            int noReplyDialogNum = sessionReport.getNoReplyDialogNum();
            if (allDialogNum == 0){
                sessionReport.setInvalidDialogRatioStr("-");
            } else{
                // The invalid ratio counts invalid plus unanswered dialogs over all dialogs. One
                // invalid and one unanswered out of 8 gives 0.2500, printed "25.00%".
                BigDecimal invalidDialogRatio = BigDecimal.valueOf(invalidDialogNum + noReplyDialogNum).divide(BigDecimal.valueOf(allDialogNum), 4, BigDecimal.ROUND_HALF_UP);
                sessionReport.setInvalidDialogRatioStr(percentageFormat.format(invalidDialogRatio.floatValue()));
            }
            //计算转出率
            int transferOutTimes = sessionReport.getTransferOutTimes();
            if (validDialogNum == 0){
                sessionReport.setTransferOutRatioStr("-");
            } else{
                // Transfers out per valid dialog: 1 out of 3 gives 0.3333, printed "33.33%".
                BigDecimal transferOutRatio = BigDecimal.valueOf(transferOutTimes).divide(BigDecimal.valueOf(validDialogNum), 4, BigDecimal.ROUND_HALF_UP);
                sessionReport.setTransferOutRatioStr(percentageFormat.format(transferOutRatio.floatValue()));
            }
            //计算响应率
            int userMessageNum = sessionReport.getUserMessageNum();
            int callCenterMessageNum = sessionReport.getCallCenterMessageNum();
            if (callCenterMessageNum == 0){
                sessionReport.setReplyMessageRatioStr("-");
            } else{
                // User messages divided by call-center messages: 3 and 4 give "75.00%". With no
                // call-center messages the ratio is "-".
                BigDecimal replyMessageRatio = BigDecimal.valueOf(userMessageNum).divide(BigDecimal.valueOf(callCenterMessageNum), 4, BigDecimal.ROUND_HALF_UP);
                sessionReport.setReplyMessageRatioStr(percentageFormat.format(replyMessageRatio.floatValue()));
            }
            //平均首次回复时长
            float firstReplyMilliSecond = sessionReport.getFirstReplyMilliSecond();
            if (validDialogNum == 0){
                sessionReport.setAvgFirstReplySecond(0.0F);
            } else{
                // Total first-reply time over the number of valid dialogs, in seconds: 9000 ms
                // over 3 dialogs gives 3.0.
                float avgFirstReplySecond = (firstReplyMilliSecond / validDialogNum / 1000F);
                sessionReport.setAvgFirstReplySecond(avgFirstReplySecond);
            }
            //平均回复时长
            float replyMilliSecond = sessionReport.getReplyMilliSecond();
            int msgPairNum = sessionReport.getMsgPairNum();
            if (msgPairNum == 0){
                sessionReport.setAvgReplySecond(0.0F);
            } else{
                // Total reply time over the number of message pairs: 12000 ms over 4 pairs gives
                // 3.0 seconds.
                float avgReplySecond = (replyMilliSecond / msgPairNum / 1000F);
                sessionReport.setAvgReplySecond(avgReplySecond);
            }
            //计算满意度
            int satisfyNum = sessionReport.getSatisfyNum();
            if (validDialogNum == 0){
                sessionReport.setSatisfyRatioStr("-");
            } else{
                // Rated dialogs over valid dialogs. The bucket ratios below divide by the rated
                // count instead, so together they cover the ratings, up to rounding.
                BigDecimal satisfyRatio = BigDecimal.valueOf(satisfyNum).divide(BigDecimal.valueOf(validDialogNum), 4, BigDecimal.ROUND_HALF_UP);
                sessionReport.setSatisfyRatioStr(percentageFormat.format(satisfyRatio.floatValue()));
            }
            sessionReport.getSatisfyDataList().stream().forEach(satisfyData -> {
                if (satisfyNum == 0){
                    satisfyData.setSatisfyRatioStr("-");
                } else{
                    BigDecimal satisfyRatio = BigDecimal.valueOf(satisfyData.getSatisfyNum()).divide(BigDecimal.valueOf(satisfyNum), 4, BigDecimal.ROUND_HALF_UP);
                    satisfyData.setSatisfyRatioStr(percentageFormat.format(satisfyRatio.floatValue()));
                }
            });
            //计算平均会话时长（整秒）
            long chatMilliSecond = sessionReport.getChatMilliSecond();
            if (validDialogNum == 0){
                sessionReport.setAvgChatSecond(0.0F);
            } else{
                // All three operands are long, so the division truncates before the float
                // conversion. 125000 ms over 2 dialogs gives 62 seconds, not 62.5.
                float avgChatSecond = chatMilliSecond / validDialogNum / 1000L;
                sessionReport.setAvgChatSecond(avgChatSecond);
            }
        });
    }

    /**
     * 按会话统计客服会话
     * @param dialoginfo
     * @return
     */
    private List<KefuSessionPartVO> statisticSessionForDialog(Dialoginfo dialoginfo,Advice advice){
        // Builds the call-center parts of one dialog. The step order matters: transfer data must
        // exist before setSessionNum decides joined or own, reply pairs must exist before it
        // decides unanswered, and validDialogNum must be set before setAdvice attaches the rating.
        if (null == dialoginfo){
            return Lists.newArrayList();
        }
        long dialogId = dialoginfo.getId();
        // Loads all message logs of the dialog, passing null as the dialog type argument.
        List<MessageSendLog> messageSendLogList = this.messageSendLogService.getMessageLogByDialogIdAndDialogType(dialogId, null);
        if (CollectionUtils.isEmpty(messageSendLogList)){
            logger.warn(String.format("会话%d无客服服务记录无法统计话务报表", dialogId));
            return Lists.newArrayList();
        }
        // One part per child dialog, keyed by child dialog id.
        Map<Long, KefuSessionPartVO> kefuSessionPartMap = this.cutMessageForCallCenter(dialoginfo,messageSendLogList);
        this.setTransferInAndOutData(kefuSessionPartMap);
        kefuSessionPartMap.entrySet().stream().forEach(entry -> {
            KefuSessionPartVO oneKefuSessionPart = entry.getValue();
            long childDialogId = oneKefuSessionPart.getChildDialogId();
            setRelyInfo(oneKefuSessionPart);
            this.setSessionNum(oneKefuSessionPart);
            setAdvice(advice, oneKefuSessionPart);
            logger.info("会话: {} 分片: {}, 相关数据: {}", dialogId, childDialogId, oneKefuSessionPart);
        });

        return Lists.newArrayList(kefuSessionPartMap.values());
    }

    /**
     * 设置分片统计内的转入转出数据
     * @param oneKefuSessionPart
     * @param statisticTimeDataMap
     */
    private void setTransferOutAndInRecordByStatisticTime(KefuSessionPartVO oneKefuSessionPart,KefuSessionStatisticsTimePartVO statisticTimeDataMap){
        // Marks at most one transfer in and one transfer out per slice. The part's first
        // transfer-in or transfer-out time must fall in [slice start, slice end). A part without
        // transfer data gets zero for both.
        Date statisticStartTime = statisticTimeDataMap.getStatisticStartTime();
        Date statisticEndTime = statisticTimeDataMap.getStatisticEndTime();
        KefuSessionPartVO.TransferDataVo transferDataVo = oneKefuSessionPart.getTransferData();
        //设置转入数据
        Date transferInTime = null == transferDataVo ? null : transferDataVo.getTransferInTime();
        if (null != transferInTime && inStatisticTime(transferInTime, statisticStartTime, statisticEndTime)){
            statisticTimeDataMap.setTransferInTime(transferInTime);
            statisticTimeDataMap.setTransferInTimes(1);
        } else {
            statisticTimeDataMap.setTransferInTimes(0);
        }

        //设置转出数据
        Date transferOutTime = null == transferDataVo ? null : transferDataVo.getTransferOutTime();
        if (null != transferOutTime && inStatisticTime(transferOutTime, statisticStartTime, statisticEndTime)){
            statisticTimeDataMap.setTransferOutTime(transferOutTime);
            statisticTimeDataMap.setTransferOutTimes(1);
        } else {
            statisticTimeDataMap.setTransferOutTimes(0);
        }
    }

    /**
     * 设置分片统计内的超时回复数据
     * @param oneKefuSessionPart
     * @param statisticTimeDataMap
     */
    private void setTimeoutTimesByStatisticTime(KefuSessionPartVO oneKefuSessionPart,KefuSessionStatisticsTimePartVO statisticTimeDataMap){
        // Counts the part's reply-timeout tips per slice. The earliest tip is the first timeout
        // and counts 1 in the slice that holds it; every other tip counts in its own slice. Tips
        // at 10:05, 10:20 and 10:40 give first 1 and other 1 for 10:00–10:30, and first 0 and
        // other 1 for 10:30–11:00.
        Date statisticStartTime = statisticTimeDataMap.getStatisticStartTime();
        Date statisticEndTime = statisticTimeDataMap.getStatisticEndTime();
        List<MessageSendLog> messageList = oneKefuSessionPart.getSortMessageSendLogList();
        //取出超时消息
        List<MessageSendLog> replyTimeOutMessageList = messageList.stream().filter(messageSendLog -> messageSendLog.getType().intValue() == MessageTypeEnum.KEFU_NO_MSG_TIMEOUT_TIP.getType()).collect(Collectors.toList());
        //首条超时消息
        MessageSendLog firstReplyTimeOutMessage = replyTimeOutMessageList.stream().findFirst().orElse(null);
        // The part's message list is sorted by creation time, so findFirst above gives the
        // earliest tip.
        if (null != firstReplyTimeOutMessage && inStatisticTime(new Date(firstReplyTimeOutMessage.getCreateTime()), statisticStartTime, statisticEndTime)){
            statisticTimeDataMap.setFirstReplyTimeOutMessage(firstReplyTimeOutMessage);
            statisticTimeDataMap.setFirstTimeoutTimes(1);
        } else {
            statisticTimeDataMap.setFirstTimeoutTimes(0);
        }
        //其他超时消息
        List<MessageSendLog> otherReplyTimeOutMessageList = replyTimeOutMessageList.stream().filter(messageSendLog -> {
            // Other tips are told apart from the first by message id. When no tip exists this
            // filter never runs, so the null first tip is not dereferenced.
            return !messageSendLog.getMessageId().equals(firstReplyTimeOutMessage.getMessageId());
        }).filter(messageSendLog -> {
            return inStatisticTime(new Date(messageSendLog.getCreateTime()), statisticStartTime, statisticEndTime);
        }).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(otherReplyTimeOutMessageList)){
            statisticTimeDataMap.setTimeoutTimes(otherReplyTimeOutMessageList.size());
        } else {
            statisticTimeDataMap.setTimeoutTimes(0);
        }
    }

    /**
     * 判断是否含有超时提示消息
     * @param msgPairData
     * @param messageList
     * @return
     */
    private boolean haveReplyTimeoutMsg(Map<String, Object> msgPairData,Date statisticStartTime,Date statisticEndTime,List<MessageSendLog> messageList){
        // Returns true when either end of the reply pair lies in the slice and at least one
        // timeout tip was created in [user message time, reply time). Both times must be present
        // in the map under these keys.
        Date userSendMsgTime = (Date)msgPairData.get("userSendMsgTime");
        Date kefuReplyMsgTime = (Date)msgPairData.get("kefuReplyMsgTime");
        boolean userSendMsgTimeInStatistic = inStatisticTime(userSendMsgTime, statisticStartTime, statisticEndTime);
        boolean kefuReplyMsgTimeInStatistic = inStatisticTime(kefuReplyMsgTime, statisticStartTime, statisticEndTime);
        if (!userSendMsgTimeInStatistic && !kefuReplyMsgTimeInStatistic){return false;}
        return messageList.stream()
                .filter(messageSendLog -> messageSendLog.getType().intValue() == MessageTypeEnum.KEFU_NO_MSG_TIMEOUT_TIP.getType())
                .filter(messageSendLog -> inStatisticTime(new Date(messageSendLog.getCreateTime()), userSendMsgTime, kefuReplyMsgTime))
                .count() > 0;
    }

    /**
     * 按统计粒度分片后重新计算会话的回复时长数据
     * @param oneKefuSessionPart
     * @param statisticTimeDataMap
     */
    @Override
    public void setReplyRecordByStatisticTime(KefuSessionPartVO oneKefuSessionPart,KefuSessionStatisticsTimePartVO statisticTimeDataMap){
        // Recomputes the reply figures for one slice. A pair belongs to the slice when its user
        // time or its reply time lies in it, so a pair crossing a slice edge counts in both
        // slices. The first reply counts only in the slice whose first pair is the part's first
        // pair.
        List<KefuSessionPartVO.MsgPairDataVO> msgPairDataList = oneKefuSessionPart.getMsgPairDataList();
        Date statisticStartTime = statisticTimeDataMap.getStatisticStartTime();
        Date statisticEndTime = statisticTimeDataMap.getStatisticEndTime();
        Date joinKefuStartTime = oneKefuSessionPart.getJoinKefuTime();
        long dialogId = oneKefuSessionPart.getDialogId();
        Integer kefuId = oneKefuSessionPart.getKefuId();
        //筛选出在当前统计时间内的消息对
        KefuSessionPartVO.MsgPairDataVO firstMsgPairData = null;
        List<KefuSessionPartVO.MsgPairDataVO> msgPairDataListForThis = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(msgPairDataList)){
            //获取在当前统计维度内的消息对
            msgPairDataListForThis = msgPairDataList.stream().filter(msgPairData -> {
                Date userSendMsgTime = msgPairData.getUserSendMsgTime();
                Date kefuReplyMsgTime = msgPairData.getKefuReplyMsgTime();
                return inStatisticTime(userSendMsgTime, statisticStartTime, statisticEndTime) || inStatisticTime(kefuReplyMsgTime, statisticStartTime, statisticEndTime);
            }).collect(Collectors.toList());
            //获取首次回复对
            if (CollectionUtils.isNotEmpty(msgPairDataListForThis) && msgPairDataListForThis.get(0) == msgPairDataList.get(0)){
                firstMsgPairData = msgPairDataList.get(0);
            }
        }
        //用户消息早于接入客服时间时，首次回复从接入时间算起
        if (null != joinKefuStartTime && null != firstMsgPairData){
            if (firstMsgPairData.getUserSendMsgTime().compareTo(joinKefuStartTime) < 0){
                firstMsgPairData.setUserSendMsgTime(joinKefuStartTime);
            }
        }
        //获取首次回复时长
        long firstReplyMilliSecond = this.getReplyMilliSecond(firstMsgPairData);
        //获取回复时长
        long replyMilliSecond = msgPairDataListForThis.stream().mapToLong(this::getReplyMilliSecond).sum();
        statisticTimeDataMap.setFirstReplyMilliSecond(firstReplyMilliSecond);
        statisticTimeDataMap.setReplyMilliSecond(replyMilliSecond);
        statisticTimeDataMap.setMsgPairNum(msgPairDataListForThis.size());
        statisticTimeDataMap.setFirstMsgPairData(firstMsgPairData);
        statisticTimeDataMap.setMsgPairDataList(msgPairDataListForThis);
        this.logger.info("dialogId: {}， kefuId: {},在统计时间{}-{}内的 消息对数据({}对)：{}", dialogId, kefuId, DateUtil.formatDatetime(statisticStartTime), DateUtil.formatDatetime(statisticEndTime), msgPairDataListForThis.size(), msgPairDataListForThis);
    }

    /**
     * 获取消息对回复时长
     * @param msgPairData
     * @return
     */
    private long getReplyMilliSecond(KefuSessionPartVO.MsgPairDataVO msgPairData){
        // Milliseconds from the user message to the reply; 0 for a missing pair or a missing time.
        if (null == msgPairData){return 0;}
        Date userSendMsgTime = msgPairData.getUserSendMsgTime();
        Date kefuReplyMsgTime = msgPairData.getKefuReplyMsgTime();
        if (null == userSendMsgTime || null == kefuReplyMsgTime){return 0;}
        return (kefuReplyMsgTime.getTime() - userSendMsgTime.getTime());
    }

    /**
     * 按统计粒度分片后重新计算消息数据
     * @param oneKefuSessionPart
     * @param statisticTimeDataMap
     */
    @Override
    public void setMsgNumByStatisticTime(KefuSessionPartVO oneKefuSessionPart,KefuSessionStatisticsTimePartVO statisticTimeDataMap){
        // Recounts one slice's messages from the part's full list. User messages are the two
        // customer types, not recalled. Call-center messages are KEFU_NORMAL ones that are neither
        // recalled nor tagged QUESTION_GAT_TYPE. Auto replies add the two auto-reply types to
        // every message tagged QUESTION_GAT_TYPE, whatever its type.
        List<MessageSendLog> sortMessageList = oneKefuSessionPart.getSortMessageSendLogList();
        Date statisticStartTime = statisticTimeDataMap.getStatisticStartTime();
        Date statisticEndTime = statisticTimeDataMap.getStatisticEndTime();
        //在统计时间内的消息
        List<MessageSendLog> messageListInStatisticTime = sortMessageList.stream().filter(messageSendLog -> inStatisticTime(new Date(messageSendLog.getCreateTime()), statisticStartTime, statisticEndTime)).collect(Collectors.toList());
        //用户发送消息数
        long userMsgCount = messageListInStatisticTime.stream().filter(messageSendLog -> Lists.newArrayList(MessageTypeEnum.CUSTOM_NORMAL.getType(), MessageTypeEnum.CUSTOM_ORDER_CARD.getType()).contains(messageSendLog.getType())).filter(mm->!Objects.equals(mm.getMsgStatus(),MessageStatusEnum.RECALL.getStatus())).count();
        //客服回复消息数
        long kefuMsgCount = messageListInStatisticTime.stream().filter(messageSendLog -> Lists.newArrayList(MessageTypeEnum.KEFU_NORMAL.getType()).contains(messageSendLog.getType()) && (null == messageSendLog.getMsgStatus() || messageSendLog.getMsgStatus() != MessageStatusEnum.RECALL.getStatus()) && (CollectionUtil.isEmpty(messageSendLog.getMsgTags()) || !messageSendLog.getMsgTags().contains(MessageTagEnum.QUESTION_GAT_TYPE.getCode()))).count();
        //自动回复消息数
        long autoReplyMessageCount = messageListInStatisticTime.stream().filter(messageSendLog -> Lists.newArrayList(MessageTypeEnum.CUSTOM_AUTO_REPLY.getType(), MessageTypeEnum.KEFU_AUTO_REPLY.getType()).contains(messageSendLog.getType())).count();
        //获取自动回复问题消息数
        long autoReplyQuestionMessageCount = messageListInStatisticTime.stream()
                .filter(messageSendLog -> !CollectionUtil.isEmpty(messageSendLog.getMsgTags()))
                .filter(messageSendLog -> messageSendLog.getMsgTags().contains(MessageTagEnum.QUESTION_GAT_TYPE.getCode()))
                .count();
        // The auto-reply total adds both counts, so an auto-reply message that is also tagged
        // QUESTION_GAT_TYPE is counted twice.
        statisticTimeDataMap.setUserMessageNum(userMsgCount);
        statisticTimeDataMap.setCallCenterMessageNum(kefuMsgCount);
        statisticTimeDataMap.setAutoReplyMessageNum(autoReplyMessageCount + autoReplyQuestionMessageCount);
        // The slice keeps only its own messages, replacing the empty list set when the slice was
        // cut.
        statisticTimeDataMap.setSortMessageSendLogList(messageListInStatisticTime);
    }

    /**
     * 设置消息回复对数据
     * @param oneKefuSessionPart
     */
    @Override
    public void setRelyInfo(KefuSessionPartVO oneKefuSessionPart){
        // Pairs user messages with call-center replies over the part's messages. Only the customer
        // normal, order card and KEFU_NORMAL types take part, and recalled messages and messages
        // tagged QUESTION_GAT_TYPE are left out.
        if (null == oneKefuSessionPart){return;}
        List<MessageSendLog> sortMessageList = oneKefuSessionPart.getSortMessageSendLogList();
        if (CollectionUtils.isEmpty(sortMessageList)){return;}
        //处理消息
        //筛选出用户消息和客服消息，过滤掉撤回消息和问题标签消息
        sortMessageList = sortMessageList.stream()
                .filter(messageSendLog -> Lists.newArrayList(MessageTypeEnum.CUSTOM_NORMAL.getType(), MessageTypeEnum.KEFU_NORMAL.getType(),MessageTypeEnum.CUSTOM_ORDER_CARD.getType()).contains(messageSendLog.getType()))
                .filter(messageSendLog -> null == messageSendLog.getMsgStatus() || messageSendLog.getMsgStatus() != MessageStatusEnum.RECALL.getStatus())
                .filter(messageSendLog -> CollectionUtil.isEmpty(messageSendLog.getMsgTags()) || !messageSendLog.getMsgTags().contains(MessageTagEnum.QUESTION_GAT_TYPE.getCode()))
                .collect(Collectors.toList());
        // 客户回复对集合，对应会话列表消息
        Date userSendMsgTime = null;
        Date kefuReplyMsgTime = null;
        //初始化回复对数据
        List<KefuSessionPartVO.MsgPairDataVO> msgPairDataList = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(sortMessageList)){
            // Walks the messages in time order. A normal user message always resets the pending
            // time, so a reply is measured from the latest user message, while an order card sets
            // it only when nothing is pending. A reply closes a pair only while a user time is
            // pending. User 10:00, user 10:02, reply 10:03, reply 10:04, user 10:05 gives one
            // pair, 10:02 to 10:03.
            for (MessageSendLog message : sortMessageList) {
                if (message.getType() == MessageTypeEnum.CUSTOM_NORMAL.getType() || (message.getType() == MessageTypeEnum.CUSTOM_ORDER_CARD.getType() && (null == userSendMsgTime))) {
                    userSendMsgTime = new Date(message.getCreateTime());
                }
                if (message.getType() == MessageTypeEnum.KEFU_NORMAL.getType()) {
                    //获取客服的回复消息时间
                    if (null != userSendMsgTime){kefuReplyMsgTime = new Date(message.getCreateTime());}
                }
                // Once a pair is recorded both times are cleared, so the next reply needs a new
                // user message before it counts.
                if (null != kefuReplyMsgTime) {
                    KefuSessionPartVO.MsgPairDataVO msgPairData = new KefuSessionPartVO.MsgPairDataVO();
                    msgPairData.setUserSendMsgTime(userSendMsgTime);
                    msgPairData.setKefuReplyMsgTime(kefuReplyMsgTime);
                    msgPairDataList.add(msgPairData);
                    userSendMsgTime = null;
                    kefuReplyMsgTime = null;
                }
            }
        }
        long dialogId = oneKefuSessionPart.getDialogId();
        // The fallback to 0 for a null kefu id only serves the log line.
        Integer kefuId = Optional.ofNullable(oneKefuSessionPart.getKefuId()).orElse(0);
        oneKefuSessionPart.setMsgPairDataList(msgPairDataList);
        this.logger.info("dialogId: {}， kefuId: {}, 消息对数据([{}]对)：{}", dialogId, kefuId, msgPairDataList.size(), msgPairDataList);
    }

    /**
     * 设置会话次数
     * @param oneKefuSessionPart
     */
    private void setSessionNum(KefuSessionPartVO oneKefuSessionPart){
        // Sets the per-part counters, each 0 or 1. A part is valid when it has a customer normal
        // or order-card message. A valid part with transfer data counts as joined, otherwise as
        // own, and a valid part with no reply pairs also counts as unanswered. An invalid part
        // counts 1 invalid and 0 for the rest.
        if (null == oneKefuSessionPart){return;}
        KefuSessionPartVO.TransferDataVo transferDataVo = oneKefuSessionPart.getTransferData();
        //设置消息
        List<MessageSendLog> sortMessageList = oneKefuSessionPart.getSortMessageSendLogList();
        //计算当前会话 总数、无效会话、有效会话
        oneKefuSessionPart.setAllDialogNum(1);
        //含用户发言的会话为有效会话
        boolean isValidDialog = this.isValidDialog(sortMessageList);
        if (isValidDialog) {
            oneKefuSessionPart.setValidDialogNum(1);
            oneKefuSessionPart.setInvalidDialogNum(0);
        } else {
            oneKefuSessionPart.setValidDialogNum(0);
            oneKefuSessionPart.setInvalidDialogNum(1);
        }

        //计算接入会话数（有转入或转出）与自有会话数
        boolean isJoinDialog = this.isJoinDialog(transferDataVo);
        if (isValidDialog) {
            if (isJoinDialog) {
                oneKefuSessionPart.setJoinDialogNum(1);
                oneKefuSessionPart.setOwnDialogNum(0);
            } else {
                oneKefuSessionPart.setJoinDialogNum(0);
                oneKefuSessionPart.setOwnDialogNum(1);
            }
        } else {
            oneKefuSessionPart.setJoinDialogNum(0);
            oneKefuSessionPart.setOwnDialogNum(0);
        }

        //计算未回复会话次数
        List<KefuSessionPartVO.MsgPairDataVO> msgPairDataList = oneKefuSessionPart.getMsgPairDataList();
        // Validity counts recalled user messages too, while reply pairs skip them. A part whose
        // only user message was recalled is therefore valid and unanswered.
        if (isValidDialog && CollectionUtils.isEmpty(msgPairDataList)) {
            oneKefuSessionPart.setNoReplyDialogNum(1);
        } else {
            oneKefuSessionPart.setNoReplyDialogNum(0);
        }
    }

    /**
     * 根据统计粒度进行会话拆分
     * @param oneKefuSessionPart
     * @param statisticEnum
     * @return
     */
    private List<KefuSessionStatisticsTimePartVO>  cutSessionPartByStatisticType(KefuSessionPartVO oneKefuSessionPart,StatisticEnum statisticEnum){
        // Makes one slice object for each slice returned for the part's start and end. The
        // fastjson round trip gives each slice an independent copy of the part's fields, including
        // the rating and the counters. The message and pair lists are emptied so the per-slice
        // setters can refill them.
        if (null == oneKefuSessionPart){return Lists.newArrayList();}
        List<KefuSessionStatisticsTimePartVO> statisticTimeMapList = Lists.newArrayList();
        Date startTime = oneKefuSessionPart.getDialogPartStartTime();
        Date endTime = oneKefuSessionPart.getDialogPartEndTime();
        List<Map<String, Date>> statisticTimeList = this.getStatisticTimeByStatisticType(startTime, endTime, statisticEnum);
        statisticTimeList.stream().forEach(timeMap -> {
            KefuSessionStatisticsTimePartVO statisticDataMap = JSON.parseObject(JSON.toJSONString(oneKefuSessionPart), KefuSessionStatisticsTimePartVO.class);
            statisticDataMap.setStatisticStartTime(timeMap.get("statisticStartTime"));
            statisticDataMap.setStatisticEndTime(timeMap.get("statisticEndTime"));
            //清空一些字段，重新计算
            statisticDataMap.setSortMessageSendLogList(Lists.newArrayList());
            statisticDataMap.setMsgPairDataList(Lists.newArrayList());
            statisticTimeMapList.add(statisticDataMap);
        });
        return statisticTimeMapList;
    }


    /**
     * 是否有转入或转出数据
     * @param transferDataVo
     * @return
     */
    private boolean isJoinDialog(KefuSessionPartVO.TransferDataVo transferDataVo){
        // A part counts as joined when its transfer data holds either a transfer-in time or a
        // transfer-out time.
        if (null == transferDataVo){return false;}
        Date transferInTime = transferDataVo.getTransferInTime();
        Date transferOutTime = transferDataVo.getTransferOutTime();
        return null != transferInTime || null != transferOutTime;
    }

    /**
     * 消息列表中是否有用户主动发出消息
     * @param sortMessageList
     * @return
     */
    private boolean isValidDialog(List<MessageSendLog> sortMessageList){
        // Counts customer normal and order-card messages, recalled ones included.
        if (CollectionUtils.isEmpty(sortMessageList)){return false;}
        long userMessageNum = sortMessageList.stream().filter(messageSendLog -> messageSendLog.getType() == MessageTypeEnum.CUSTOM_NORMAL.getType() || messageSendLog.getType() == MessageTypeEnum.CUSTOM_ORDER_CARD.getType()).count();
        return (userMessageNum > 0);
    }

    /**
     * 获取已评价信息list
     * @param dialogInfoIdList
     * @return
     */
    @Override
    public List<Advice> getSatisfyData(List<Long> dialogInfoIdList){
        // Loads the rating rows whose dialogid is in the list. An empty id list returns at once
        // without a query.
        if (CollectionUtils.isEmpty(dialogInfoIdList)){
            return Lists.newArrayList();
        }
        QueryWrapper<Advice> queryWrapper = new QueryWrapper<Advice>();
        queryWrapper.in("dialogid", dialogInfoIdList);
        Collection<Advice> adviceCollection = adviceService.list(queryWrapper);
        if (CollectionUtils.isEmpty(adviceCollection)){return Lists.newArrayList();}
        return Lists.newArrayList(adviceCollection);
    }

    /**
     * 设置转入转出数据
     * @param kefuSessionPartMap
     */
    private void setTransferInAndOutData(Map<Long, KefuSessionPartVO> kefuSessionPartMap){
        // Finds each part's transfers. A message is a transfer in when its start scene is
        // ACCEPT_TRANSFER or TRANSFER, and a transfer out when its end scene is one of the two
        // matching end-scene values. Parts without such messages keep null transfer data, which
        // isJoinDialog reads as not joined.
        if (MapUtils.isEmpty(kefuSessionPartMap)){return;}
        Map<Long, List<MessageSendLog>> transferMessageLogMap = Maps.newHashMap();
        kefuSessionPartMap.entrySet().stream().forEach(entry -> {
            List<MessageSendLog> sortMessageLogList = entry.getValue().getSortMessageSendLogList();
            List<MessageSendLog> transferMessageLogList = sortMessageLogList.stream().filter(messageSendLog -> null != messageSendLog.getDialogStartScene() || null != messageSendLog.getDialogEndScene()).filter(messageSendLog -> (null != messageSendLog.getDialogStartScene() && Lists.newArrayList(DialogStartSceneEnum.ACCEPT_TRANSFER.getScene(), DialogStartSceneEnum.TRANSFER.getScene()).contains(messageSendLog.getDialogStartScene())) || (null != messageSendLog.getDialogEndScene() && Lists.newArrayList(DialogEndSceneEnum.ACCEPT_TRANSFER.getScene(), DialogEndSceneEnum.TRANSFER.getScene()).contains(messageSendLog.getDialogEndScene()))).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(transferMessageLogList)) {
                transferMessageLogMap.put(entry.getKey(), transferMessageLogList);
            }
        });
        // The first transfer message of each part serves only to pick the parts; its child dialog
        // id equals the map key, because the messages were grouped by that id. The sort orders the
        // loop from the earliest transfer on, while each part's result depends only on its own
        // messages.
        List<MessageSendLog> firstMessageList = transferMessageLogMap.entrySet().stream().map(entry -> entry.getValue().get(0)).collect(Collectors.toList());
        firstMessageList.sort(Comparator.comparing(MessageSendLog::getCreateTime));
        for (int i = 0; i < firstMessageList.size(); i++) {
            MessageSendLog firstMessage = firstMessageList.get(i);
            long childDialogId = firstMessage.getChildDialogId();
            KefuSessionPartVO oneKefuSessionPart = kefuSessionPartMap.get(childDialogId);
            KefuSessionPartVO.TransferDataVo transferDataVo = new KefuSessionPartVO.TransferDataVo();
            oneKefuSessionPart.setTransferData(transferDataVo);
            List<MessageSendLog> transferMessageLogList = transferMessageLogMap.get(childDialogId);
            List<MessageSendLog> transferInMsgList = transferMessageLogList.stream().filter(transferMsg -> {
                return null != transferMsg.getDialogStartScene() && Lists.newArrayList(DialogStartSceneEnum.ACCEPT_TRANSFER.getScene(), DialogStartSceneEnum.TRANSFER.getScene()).contains(transferMsg.getDialogStartScene());
            }).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(transferInMsgList)){
                // The earliest transfer-in message gives the time, and the full list is kept as
                // well; transfer out below works the same way.
                transferDataVo.setTransferInTime(new Date(transferInMsgList.get(0).getCreateTime()));
                transferDataVo.setTransferInMsgList(transferInMsgList);
            }
            List<MessageSendLog> transferOutMsgList = transferMessageLogList.stream().filter(transferMsg -> {
                return null != transferMsg.getDialogEndScene() && Lists.newArrayList(DialogEndSceneEnum.ACCEPT_TRANSFER.getScene(), DialogEndSceneEnum.TRANSFER.getScene()).contains(transferMsg.getDialogEndScene());
            }).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(transferOutMsgList)){
                transferDataVo.setTransferOutTime(new Date(transferOutMsgList.get(0).getCreateTime()));
                transferDataVo.setTransferOutMsgList(transferOutMsgList);
            }
        }
    }

    /**
     * 会话是否带有问题标签
     * @param dialoginfo
     * @return
     */
    @Override
    public boolean dialogInfoHasQuestion(Dialoginfo dialoginfo){
        // True only for a non-null dialog whose tag type equals the QUESTION_TAG_TYPE code.
        return null != dialoginfo && null != dialoginfo.getDialogTagType() && DialogTagEnum.QUESTION_TAG_TYPE.getCode() == dialoginfo.getDialogTagType();
    }

    /**
     * 赋值会话报表类型
     * @param oneKefuSessionPart
     * @param dialoginfo
     */
    private void fillReportDialogType(KefuSessionPartVO oneKefuSessionPart, Dialoginfo dialoginfo) {
        // Sets the report type from the dialog type. ACTIVE, ING with a question tag, ING without
        // one, and DEFAULT with a question tag each map to a report type. Any other combination
        // leaves the report type unset.
        Integer dialogType = dialoginfo.getDialogType();
        if (DialogTypeEnum.ACTIVE.getType() == dialogType) {
            oneKefuSessionPart.setReportDialogType(ReportDialogTypeEnum.ACTIVELY_CONNECTED_CONTACT.getCode());
        } else if (DialogTypeEnum.ING.getType() == dialogType) {
            if (dialogInfoHasQuestion(dialoginfo)) {
                oneKefuSessionPart.setReportDialogType(ReportDialogTypeEnum.ACTIVELY_CONNECTED_WITH_QUESTIONS.getCode());
            } else {
                oneKefuSessionPart.setReportDialogType(ReportDialogTypeEnum.ACTIVELY_CONNECTED_WITHOUT_QUESTIONS.getCode());
            }
        } else {
            if (DialogTypeEnum.DEFAULT.getType() == dialogType && dialogInfoHasQuestion(dialoginfo)) {
                oneKefuSessionPart.setReportDialogType(ReportDialogTypeEnum.NOT_CONNECTED_QUESTION_RESOLVED.getCode());
            }
        }
    }

    /**
     * Splits one dialog's messages into parts, one per child dialog. A part's call center and user
     * come from its last message with a positive kefu id, and that message's time ends the part.
     * Child dialogs without such a message are skipped unless the report type is
     * NOT_CONNECTED_QUESTION_RESOLVED, and parts with no start time are skipped too.
     */
    @Override
    public Map<Long, KefuSessionPartVO> cutMessageForCallCenter(Dialoginfo dialoginfo,List<MessageSendLog> messageSendLogList) {
        if (null == dialoginfo || CollectionUtils.isEmpty(messageSendLogList)){return Maps.newHashMap();}
        long dialogId = dialoginfo.getId();
        Integer dialogValid = dialoginfo.getIsInvalid();
        // The queue time stays 0 when the dialog has none. It is held in seconds and multiplied by
        // 1000 when stored, so 45 becomes 45000 ms.
        int queueUseTime = 0;
        if (null != dialoginfo.getQueueUseTime()){
            queueUseTime = dialoginfo.getQueueUseTime();
        }
        // The accept time, when present, becomes the join time that setReplyRecordByStatisticTime
        // uses to clamp the start of the first reply.
        Date joinKefuTime = null != dialoginfo.getAccepttime() ? DateUtil.asDate(dialoginfo.getAccepttime()) : null;
        //分组
        Map<Long, KefuSessionPartVO> kefuSessionPartMap = Maps.newHashMap();
        // groupingBy collects into new lists, so sorting each group below does not reorder the
        // caller's list.
        Map<Long, List<MessageSendLog>> messageGroupMap = messageSendLogList.stream().collect(Collectors.groupingBy(MessageSendLog::getChildDialogId));
        int finalQueueUseTime = queueUseTime;
        messageGroupMap.forEach((key, sortMessageSendLogList) -> {
            long childDialogId = key.longValue();
            //排序 按照时间
            sortMessageSendLogList.sort(Comparator.comparing(MessageSendLog::getCreateTime));
            // 客服回复的消息--也就是为客服相关的消息
            List<MessageSendLog> haveKefuMsgList = sortMessageSendLogList.stream().filter(messageSendLog -> messageSendLog.getKefuId() > 0).collect(Collectors.toList());
            KefuSessionPartVO oneKefuSessionPart = new KefuSessionPartVO();
            fillReportDialogType(oneKefuSessionPart, dialoginfo);
            // Returning from the lambda leaves this child dialog out of the map, so it is never
            // counted.
            if (!(oneKefuSessionPart.getReportDialogType() == ReportDialogTypeEnum.NOT_CONNECTED_QUESTION_RESOLVED.getCode()) && CollectionUtils.isEmpty(haveKefuMsgList)) {
                logger.warn(String.format("已接入客服的会话: %d, 子会话: %d, 无客服Id", dialogId, childDialogId));
                return;
            }
            Integer kefuId = 0;
            String userId = null;
            Date endTime = null;
            if (CollectionUtils.isNotEmpty(haveKefuMsgList)){
                // kefuId, userId and the end time all come from the last call-center message, so a
                // child dialog with several call centers is credited to the last one.
                kefuId = haveKefuMsgList.get(haveKefuMsgList.size() - 1).getKefuId();
                userId = haveKefuMsgList.get(haveKefuMsgList.size() - 1).getUserId();
                MessageSendLog lastMessage = haveKefuMsgList.get(haveKefuMsgList.size() - 1);
                endTime = new Date(lastMessage.getCreateTime());
            }
            // A DEFAULT dialog with a question tag ends ImConstants.MINUTES_MILLIS_FIVE
            // milliseconds after its last message of any kind, replacing the call-center end time.
            if (Objects.equals(DialogTypeEnum.DEFAULT.getType(), dialoginfo.getDialogType()) && dialogInfoHasQuestion(dialoginfo) ){
                endTime = new Date(
                        sortMessageSendLogList.get(sortMessageSendLogList.size() - 1).getCreateTime() + ImConstants.MINUTES_MILLIS_FIVE);
            }
            oneKefuSessionPart.setDialoginfo(dialoginfo);
            oneKefuSessionPart.setBusinessPartCode(dialoginfo.getBusinessPartCode());
            oneKefuSessionPart.setRollInViewBusinessPartCode(dialoginfo.getRollInViewBusinessPartCode());
            oneKefuSessionPart.setRollOutFlag(dialoginfo.getRollOutFlag());
            oneKefuSessionPart.setDialogId(dialogId);
            oneKefuSessionPart.setIsInvalid(dialogValid);
            oneKefuSessionPart.setChildDialogId(childDialogId);
            oneKefuSessionPart.setAppId(dialoginfo.getAppId());
            oneKefuSessionPart.setChannelId(Optional.ofNullable(dialoginfo.getChannelId()).orElse(0));

            oneKefuSessionPart.setAreaType(dialoginfo.getAreaType());
            oneKefuSessionPart.setAreaId(dialoginfo.getAreaId());
            //用户Id
            oneKefuSessionPart.setUserId(userId);
            //客服Id
            oneKefuSessionPart.setKefuId(kefuId);
            //获取会话开始时间
            Date StartTime = this.getStartTime(dialoginfo, sortMessageSendLogList);
            // Without a start time the part could not be placed in any slice, so the child dialog
            // is logged and skipped.
            if (null == StartTime){
                logger.warn(String.format("已接入客服的会话: %d, 子会话: %d, 无法获取会话开始时间", dialogId, childDialogId));
                return;
            }
            oneKefuSessionPart.setDialogPartStartTime(StartTime);
            oneKefuSessionPart.setDialogPartEndTime(endTime);
            //排队用时（毫秒）
            oneKefuSessionPart.setQueueUseTime(finalQueueUseTime * 1000L);
            oneKefuSessionPart.setJoinKefuTime(joinKefuTime);
            // The part keeps every message of its child dialog, not only the call-center ones; all
            // per-part and per-slice counts read this sorted list.
            oneKefuSessionPart.setSortMessageSendLogList(sortMessageSendLogList);
            oneKefuSessionPart.setSourceIp(dialoginfo.getSourceip());
            oneKefuSessionPart.setIpProvince(dialoginfo.getIpprovince());
            oneKefuSessionPart.setIpCity(dialoginfo.getIpcity());
            oneKefuSessionPart.setCustomNickName(dialoginfo.getCustomNickName());
            oneKefuSessionPart.setCustomName(dialoginfo.getCustomName());

            //设置会话开始和结束原因，可能没有
            Optional<MessageSendLog> startSceneEnumMsgOptional = sortMessageSendLogList.stream().filter(messageSendLog -> null != messageSendLog.getDialogStartScene() && messageSendLog.getDialogStartScene() > 0).findFirst();
            // The part's start scene comes from the first message with a positive start scene, and
            // its end scene from the first with a positive end scene. Either may stay null.
            DialogStartSceneEnum dialogStartSceneEnum = null;
            if (startSceneEnumMsgOptional.isPresent()){
                dialogStartSceneEnum = DialogStartSceneEnum.getByScene(startSceneEnumMsgOptional.get().getDialogStartScene());
            }
            Optional<MessageSendLog> endSceneEnumMsgOptional = sortMessageSendLogList.stream().filter(messageSendLog -> null != messageSendLog.getDialogEndScene() && messageSendLog.getDialogEndScene() > 0).findFirst();
            DialogEndSceneEnum dialogEndSceneEnum = null;
            if (endSceneEnumMsgOptional.isPresent()){
                dialogEndSceneEnum = DialogEndSceneEnum.getByScene(endSceneEnumMsgOptional.get().getDialogEndScene());
            }
            oneKefuSessionPart.setStartSceneEnum(dialogStartSceneEnum);
            oneKefuSessionPart.setEndSceneEnum(dialogEndSceneEnum);
            kefuSessionPartMap.put(childDialogId, oneKefuSessionPart);
        });
        // A dialog without an end time is only logged; its parts are still returned.
        if (null == dialoginfo.getEndtime()){
            logger.warn(String.format("会话%s未正常结束", dialogId));
        }
        logger.info("会话分片数据：{}", kefuSessionPartMap);
        return kefuSessionPartMap;
    }

    /**
     * 获取会话开始时间
     * @param dialoginfo
     * @param sortMessageSendLogList
     * @return
     */
    private Date getStartTime(Dialoginfo dialoginfo,List<MessageSendLog> sortMessageSendLogList){
        // Picks a part's start time in this order. A DEFAULT question-tagged dialog with no
        // call-center message gets its creation time. Otherwise, when any call-center message has
        // a start scene other than 0 or QUEUE, the first call-center message's time is used. After
        // that come the first customer normal or order-card message, then the accept time, the
        // start time and the creation time.
        if (null == dialoginfo || CollectionUtils.isEmpty(sortMessageSendLogList)){return null;}
        List<MessageSendLog> haveKefuMsgList = sortMessageSendLogList.stream().filter(messageSendLog -> messageSendLog.getKefuId() > 0).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(haveKefuMsgList) && DialogTypeEnum.DEFAULT.getType() == dialoginfo.getDialogType() && dialogInfoHasQuestion(dialoginfo)){
            return DateUtil.asDate(dialoginfo.getCreatetime());
        }
        //客服消息中有非排队的会话开始场景时，以首条客服消息时间为准
        Optional<MessageSendLog> queueStartSceneMsg = haveKefuMsgList.stream().filter(messageSendLog -> !Lists.newArrayList(0,DialogStartSceneEnum.QUEUE.getScene()).contains(NumberUtil.getInteger(messageSendLog.getDialogStartScene(),0))).findFirst();
        // The time returned is that of the first call-center message, not of the message whose
        // scene matched.
        if (queueStartSceneMsg.isPresent()){
            return new Date(haveKefuMsgList.get(0).getCreateTime());
        }
        //用户首条消息
        Optional<MessageSendLog> userFirstMsg = sortMessageSendLogList.stream().filter(messageSendLog -> Lists.newArrayList(MessageTypeEnum.CUSTOM_NORMAL.getType(), MessageTypeEnum.CUSTOM_ORDER_CARD.getType()).contains(messageSendLog.getType())).findFirst();
        if (userFirstMsg.isPresent()){
            return new Date(userFirstMsg.get().getCreateTime());
        }
        if (null != dialoginfo.getAccepttime()){
            return DateUtil.asDate(dialoginfo.getAccepttime());
        }
        if (null != dialoginfo.getStarttime()){
            return DateUtil.asDate(dialoginfo.getStarttime());
        }
        return DateUtil.asDate(dialoginfo.getCreatetime());
    }

    /**
     * Half-open test: the start is inclusive and the end exclusive. With a 10:00–10:30 slice,
     * 10:29:59.999 is inside, while 10:30:00.000 belongs to the next slice. All three dates must
     * be non-null.
     */
    @Override
    public boolean inStatisticTime(Date dateTime,Date statisticStartTime,Date statisticEndTime){
        //比较时间为统计开始时间到结束时间之前
        return dateTime.compareTo(statisticStartTime) >= 0 && dateTime.compareTo(statisticEndTime) < 0;
    }

    /**
     * 获取待统计的会话数据
     * 创建时间或结束时间在统计时段内的会话
     * @param startDate
     * @param endDate
     * @return
     */
    @Override
    public List<Dialoginfo> getWaitStatisticDialogInfoList(String businessPartCode,Date startDate, Date endDate){
        // Selects dialogs of the business part with type ING or WAIT and a positive kefuid, whose
        // creation time or end time lies in [start, end). A dialog created before the window and
        // ended after it matches neither condition and is not returned. A null bound returns an
        // empty list.
        if (null == startDate || null == endDate){
            return Lists.newArrayList();
        }
        QueryWrapper<Dialoginfo> queryWrapper = new QueryWrapper<Dialoginfo>();
        queryWrapper.eq("business_part_code", businessPartCode);
        queryWrapper.in("dialog_type", Lists.newArrayList(DialogTypeEnum.ING.getType(), DialogTypeEnum.WAIT.getType()));
        queryWrapper.gt("kefuid", 0);
        // The nested and() wraps the OR in parentheses, so it does not mix with the conditions
        // above.
        queryWrapper.and(wrapper -> {
            return wrapper.and(wrapperChild -> {
                return wrapperChild.ge("createtime", startDate).lt("createtime", endDate);
            }).or(true, wrapperChild -> {
                return wrapperChild.ge("endtime", startDate).lt("endtime", endDate);
            });
        });
        return dialoginfoService.list(queryWrapper);
    }

    /**
     * Pages the stored rows for the query. resetQueryTime changes the query object's bounds first,
     * so the caller sees the widened range afterwards.
     */
    @Override
    public PageInfo<ChatSessionDetailReportVO> queryPage(PageInfo pageInfo, ChatSessionReportQueryVO reportQueryVO) {
        // Returned when no row matches; it keeps the requested page number and page size.
        PageInfo emptyDataPage = new PageInfo(Lists.newArrayList());
        emptyDataPage.setPageNum(pageInfo.getPageNum());
        emptyDataPage.setPageSize(pageInfo.getPageSize());
        //查询时间
        resetQueryTime(reportQueryVO);
        // PageHelper applies to the next query on this thread, so nothing else may query the
        // database between here and selectPage.
        PageHelper.startPage(pageInfo.getPageNum(), pageInfo.getPageSize(), "start_time desc");
        SessionReportExample sessionReportExample = new SessionReportExample();
        SessionReportExample.Criteria criteria = sessionReportExample.createCriteria();
        // Rows must lie wholly within the widened range. The statistic type is required, since its
        // byteValue is read.
        criteria.andStartTimeGreaterThanOrEqualTo(reportQueryVO.getQueryStartTime());
        criteria.andEndTimeLessThanOrEqualTo(reportQueryVO.getQueryEndTime());
        criteria.andStatisticTypeEqualTo(reportQueryVO.getStatisticType().byteValue());
        criteria.andBusinessPartCodeEqualTo(reportQueryVO.getBusinessPartCode());
        if (null != reportQueryVO.getGroupId()){
            criteria.andGroupIdEqualTo(reportQueryVO.getGroupId().longValue());
        }
        if (null != reportQueryVO.getCallCenterId()){
            criteria.andCallCenterIdEqualTo(reportQueryVO.getCallCenterId());
        }
        if (StringUtils.isNotBlank(reportQueryVO.getCallCenterCode())) {
            criteria.andCallCenterCodeEqualTo(reportQueryVO.getCallCenterCode().trim());
        }
        if (null != reportQueryVO.getAppId()) {
            criteria.andAppIdEqualTo(reportQueryVO.getAppId());
        }
        List<SessionReport> sessionReportList = sessionReportMapper.selectPage(sessionReportExample);
        if (CollectionUtils.isEmpty(sessionReportList)){
            return emptyDataPage;
        }
        // The PageHelper result list carries the total and the page count, which the result page
        // copies before the rows are converted.
        pageInfo = new PageInfo(sessionReportList);
        PageInfo<ChatSessionDetailReportVO> resultDataPage = new PageInfo();
        resultDataPage.setPageNum(pageInfo.getPageNum());
        resultDataPage.setPageSize(pageInfo.getPageSize());
        resultDataPage.setTotal(pageInfo.getTotal());
        resultDataPage.setPages(pageInfo.getPages());
        List<ChatSessionDetailReportVO> chatSessionDetailReportVOList = this.transferSessionReportListToReportVOList(sessionReportList);
        //设置组织名称
        SaTokenUtil.setOrganizationName(chatSessionDetailReportVOList);
        resultDataPage.setList(chatSessionDetailReportVOList);
        // For half-hour and one-hour rows the Login time is set to null, leaving only its count.
        // The rows come from transferSessionReportListToReportVOList, which builds each status
        // list with a Login entry.
        if (Lists.newArrayList(StatisticEnum.HALF_HOUR.getType(), StatisticEnum.ONE_HOUR.getType()).contains(reportQueryVO.getStatisticType())){
            //半小时、一小时去除上线时长
            chatSessionDetailReportVOList.stream().forEach(reportVO -> {
                reportVO.getCallCenterStatusData().stream()
                .filter(statusReportDTO -> statusReportDTO.getCallCenterStatus() == UserStatus.Login.getStatus())
                .forEach(statusReportDTO -> {
                    //去掉上线时长
                    statusReportDTO.setStatusChangeSecond(null);
                });
            });
        }
        return resultDataPage;
    }

    /**
     * 设置客服登入登出记录
     * @param chatSessionDetailReportVOList 会话报表数据列表
     */
    private void setLogInAndOutRecordList(String businessPartCode,Integer appId, List<ChatSessionDetailReportVO> chatSessionDetailReportVOList, ChatSessionReportQueryVO reportQueryVO) {
        // Adds login and logout instants to each row's status list from the status logs. The row's
        // list must hold both a Login and a Logout entry, since get() throws when one is missing.
        // Logs match by uid and by a start time within the row's start and end, with both ends
        // inclusive here.
        if (CollectionUtils.isEmpty(chatSessionDetailReportVOList)){return;}
        List<String> callCenterCodeList = chatSessionDetailReportVOList.stream().map(sessionReportVo -> sessionReportVo.getCallCenterCode()).collect(Collectors.toList());
        List<Statuslog> statuslogList = statuslogService.queryStatuslogListByUserCodeListAndTime(businessPartCode,appId, reportQueryVO.getGroupId(), callCenterCodeList, Lists.newArrayList(UserStatus.Login.getStatus(), UserStatus.Logout.getStatus()), reportQueryVO.getQueryStartTime(), reportQueryVO.getQueryEndTime());
        chatSessionDetailReportVOList.stream().forEach(sessionReportVo -> {
            List<ChatSessionDetailReportVO.CallCenterStatusReportDTO> statusReportDTOList = sessionReportVo.getCallCenterStatusData();
            if (CollectionUtils.isEmpty(statusReportDTOList)){return;}
            ChatSessionDetailReportVO.CallCenterStatusReportDTO loginStatusReport = statusReportDTOList.stream().filter(statusReport -> statusReport.getCallCenterStatus() == UserStatus.Login.getStatus()).findFirst().get();
            ChatSessionDetailReportVO.CallCenterStatusReportDTO logoutStatusReport = statusReportDTOList.stream().filter(statusReport -> statusReport.getCallCenterStatus() == UserStatus.Logout.getStatus()).findFirst().get();
            List<Statuslog> statuslogListForThisKefu = statuslogList.stream().filter(statuslog -> statuslog.getUid() == sessionReportVo.getCallCenterId()).collect(Collectors.toList());
            List<Statuslog> logInAndOutLogList = statuslogListForThisKefu.stream()
                    .filter(statuslog -> statuslog.getStarttime().compareTo(sessionReportVo.getStartTime()) >= 0 && statuslog.getStarttime().compareTo(sessionReportVo.getEndTime()) <= 0)
                    .collect(Collectors.toList());
            List<Date> loginTimeList = logInAndOutLogList.stream()
                    .filter(log -> log.getType().intValue() == UserStatus.Login.getStatus())
                    .map(log -> log.getStarttime())
                    .collect(Collectors.toList());
            loginStatusReport.setStatusChangeTime(loginTimeList);
            List<Date> logoutTimeList = logInAndOutLogList.stream()
                    .filter(log -> log.getType().intValue() == UserStatus.Logout.getStatus())
                    .map(log -> log.getStarttime())
                    .collect(Collectors.toList());
            logoutStatusReport.setStatusChangeTime(logoutTimeList);
        });
    }

    /**
     * 会话报表数据转换
     * @param sessionReportList
     * @return
     */
    private List<ChatSessionDetailReportVO> transferSessionReportListToReportVOList(List<SessionReport> sessionReportList){
        // Turns stored rows into view objects through fastjson, then fixes the display fields. The
        // stored row is looked up by id for the status and satisfaction columns, so ids must be
        // unique; toMap throws otherwise.
        if (CollectionUtils.isEmpty(sessionReportList)){
            return Lists.newArrayList();
        }
        Map<Long, SessionReport> sessionReportMap = sessionReportList.stream().collect(Collectors.toMap(sessionReport -> sessionReport.getId(), Function.identity()));
        List<ChatSessionDetailReportVO> sessionReportVOList = JSON.parseArray(JSON.toJSONString(sessionReportList), ChatSessionDetailReportVO.class);
        sessionReportVOList.stream().forEach(sessionReportVo -> {
            //处理日期显示
            int statisticType = sessionReportVo.getStatisticType();
            Date startTime = sessionReportVo.getStartTime();
            Date endTime = sessionReportVo.getEndTime();
            // A half-hour row 10:00–10:30 is shown as 10:00:00 to 10:29:59. A day row ending at
            // the next midnight shows its own date as both start and end.
            endTime = DateUtil.addMilliSecond(endTime,-1);
            //结束时间为下一时段的起点，展示时减一毫秒
            sessionReportVo.setEndTime(endTime);
            if (Lists.newArrayList(StatisticEnum.HALF_HOUR.getType(), StatisticEnum.ONE_HOUR.getType()).contains(statisticType)){
                sessionReportVo.setStartTimeStr(DateUtil.formatDate(startTime, "yyyy-MM-dd HH:mm:ss"));
                sessionReportVo.setEndTimeStr(DateUtil.formatDate(endTime,"yyyy-MM-dd HH:mm:ss"));
            } else{
                sessionReportVo.setStartTimeStr(DateUtil.formatDate(startTime, "yyyy-MM-dd"));
                sessionReportVo.setEndTimeStr(DateUtil.formatDate(endTime,"yyyy-MM-dd"));
            }
            SessionReport sessionReport = sessionReportMap.get(sessionReportVo.getId());
            //平均时长去掉小数部分
            sessionReportVo.setAvgFirstReplySecond(Float.valueOf(sessionReportVo.getAvgFirstReplySecond()).longValue());
            sessionReportVo.setAvgReplySecond(Float.valueOf(sessionReportVo.getAvgReplySecond()).longValue());
            sessionReportVo.setAvgChatSecond(Float.valueOf(sessionReportVo.getAvgChatSecond()).longValue());
            //坐席状态数据
            List<ChatSessionDetailReportVO.CallCenterStatusReportDTO> callCenterStatusData = Lists.newArrayList();
            // The status list is rebuilt in a fixed order from the stored columns, with times in
            // whole seconds.
            callCenterStatusData.add(buildStatusReportDTO(sessionReport, UserStatus.Login));
            callCenterStatusData.add(buildStatusReportDTO(sessionReport, UserStatus.Logout));
            callCenterStatusData.add(buildStatusReportDTO(sessionReport, UserStatus.Online));
            callCenterStatusData.add(buildStatusReportDTO(sessionReport, UserStatus.Training));
            callCenterStatusData.add(buildStatusReportDTO(sessionReport, UserStatus.Busy));
            callCenterStatusData.add(buildStatusReportDTO(sessionReport, UserStatus.OFFDUTY));
            callCenterStatusData.add(buildStatusReportDTO(sessionReport, UserStatus.Meeting));
            callCenterStatusData.add(buildStatusReportDTO(sessionReport, UserStatus.Eating));
            callCenterStatusData.add(buildStatusReportDTO(sessionReport, UserStatus.Offline));
            sessionReportVo.setCallCenterStatusData(callCenterStatusData);
            //满意度数据
            List<ChatSessionDetailReportVO.SatisfyData> satisfyDataList = Lists.newArrayList();
            // Five satisfaction entries, also in a fixed order, read from the stored columns.
            satisfyDataList.add(buildSatisfyDTO(sessionReport, Estimate.VERY));
            satisfyDataList.add(buildSatisfyDTO(sessionReport, Estimate.GOOD));
            satisfyDataList.add(buildSatisfyDTO(sessionReport, Estimate.NORMAL));
            satisfyDataList.add(buildSatisfyDTO(sessionReport, Estimate.NO));
            satisfyDataList.add(buildSatisfyDTO(sessionReport, Estimate.NOGOOD));
            sessionReportVo.setSatisfyDataList(satisfyDataList);
        });
        return sessionReportVOList;
    }

    /**
     * 会话报表数据转换
     * @param sessionReportVo
     * @return
     */
    private SessionReport transferSessionReportVOToReport(ChatSessionDetailReportVO sessionReportVo){
        // Turns a merged view object into an entity row. Scalar fields are copied by a fastjson
        // round trip, and the status list and satisfaction list are spread into their per-type
        // columns. Each UserStatus gets its columns written, with 0 when the list has no entry for
        // it.
        if (null == sessionReportVo){return null;}
        SessionReport sessionReport = JSON.parseObject(JSON.toJSONString(sessionReportVo), SessionReport.class);
        //坐席状态数据
        List<ChatSessionDetailReportVO.CallCenterStatusReportDTO> statusReportDTOList = sessionReportVo.getCallCenterStatusData();
        if (null == statusReportDTOList){
            statusReportDTOList = Lists.newArrayList();
        }
        Map<Integer, ChatSessionDetailReportVO.CallCenterStatusReportDTO> statusReportDTOMap = statusReportDTOList.stream().collect(Collectors.toMap(statusReportDTO -> statusReportDTO.getCallCenterStatus(), Function.identity()));
        for (UserStatus userStatus : UserStatus.values()) {
            int type = userStatus.getStatus();
            int times = 0;
            long statusStayMillSecond = 0L;
            ChatSessionDetailReportVO.CallCenterStatusReportDTO statusReportDTO = statusReportDTOMap.get(type);
            if (null != statusReportDTO){
                times = statusReportDTO.getStatusChangeTimes();
                // At this point statusChangeSecond holds milliseconds (see
                // summaryCallCenterStatusDataByKefu). longValue drops any fraction. A float holds
                // whole milliseconds exactly only up to 16,777,216, about 4.7 hours.
                statusStayMillSecond = statusReportDTO.getStatusChangeSecond().longValue();
            }
            this.setStatusData(sessionReport,type, times, statusStayMillSecond);
        }
        //满意度数据
        sessionReportVo.getSatisfyDataList().forEach(satisfyData -> {
            if (satisfyData.getSatisfyType() == EstimateEnum.VERY_WELL.getCode()){
                sessionReport.setSatisfyVeryNum(satisfyData.getSatisfyNum());
                sessionReport.setSatisfyVeryRatioStr(satisfyData.getSatisfyRatioStr());
            }
            if (satisfyData.getSatisfyType() == EstimateEnum.WELL.getCode()){
                sessionReport.setSatisfyGoodNum(satisfyData.getSatisfyNum());
                sessionReport.setSatisfyGoodRatioStr(satisfyData.getSatisfyRatioStr());
            }
            if (satisfyData.getSatisfyType() == EstimateEnum.JUST.getCode()){
                sessionReport.setSatisfyNormalNum(satisfyData.getSatisfyNum());
                sessionReport.setSatisfyNormalRatioStr(satisfyData.getSatisfyRatioStr());
            }
            if (satisfyData.getSatisfyType() == EstimateEnum.UNSATISFY.getCode()){
                sessionReport.setSatisfyNoGoodNum(satisfyData.getSatisfyNum());
                sessionReport.setSatisfyNoGoodRatioStr(satisfyData.getSatisfyRatioStr());
            }
            if (satisfyData.getSatisfyType() == EstimateEnum.VERY_POOR.getCode()){
                sessionReport.setSatisfyNoVeryNum(satisfyData.getSatisfyNum());
                sessionReport.setSatisfyNoVeryRatioStr(satisfyData.getSatisfyRatioStr());
            }
        });
        return sessionReport;
    }

    /**
     * 获取满意度报表数据
     * @param sessionReport
     * @return
     */
    private ChatSessionDetailReportVO.SatisfyData buildSatisfyDTO(SessionReport sessionReport, Estimate estimate){
        // Reads one satisfaction type from the stored columns. VERY maps to VERY_WELL and the Very
        // columns, GOOD to WELL, NORMAL to JUST, NO to UNSATISFY and the NoGood columns, and
        // NOGOOD to VERY_POOR and the NoVery columns. Any other value returns null.
        if (null == sessionReport || null == estimate){
            return null;
        }
        if (estimate.getType() == Estimate.VERY.getType()){
            ChatSessionDetailReportVO.SatisfyData satisfyData = new ChatSessionDetailReportVO.SatisfyData();
            satisfyData.setSatisfyType(EstimateEnum.VERY_WELL.getCode());
            satisfyData.setSatisfyNum(sessionReport.getSatisfyVeryNum());
            satisfyData.setSatisfyRatioStr(sessionReport.getSatisfyVeryRatioStr());
            return satisfyData;
        }
        if (estimate.getType() == Estimate.GOOD.getType()){
            ChatSessionDetailReportVO.SatisfyData satisfyData = new ChatSessionDetailReportVO.SatisfyData();
            satisfyData.setSatisfyType(EstimateEnum.WELL.getCode());
            satisfyData.setSatisfyNum(sessionReport.getSatisfyGoodNum());
            satisfyData.setSatisfyRatioStr(sessionReport.getSatisfyGoodRatioStr());
            return satisfyData;
        }
        if (estimate.getType() == Estimate.NORMAL.getType()){
            ChatSessionDetailReportVO.SatisfyData satisfyData = new ChatSessionDetailReportVO.SatisfyData();
            satisfyData.setSatisfyType(EstimateEnum.JUST.getCode());
            satisfyData.setSatisfyNum(sessionReport.getSatisfyNormalNum());
            satisfyData.setSatisfyRatioStr(sessionReport.getSatisfyNormalRatioStr());
            return satisfyData;
        }
        if (estimate.getType() == Estimate.NO.getType()){
            ChatSessionDetailReportVO.SatisfyData satisfyData = new ChatSessionDetailReportVO.SatisfyData();
            satisfyData.setSatisfyType(EstimateEnum.UNSATISFY.getCode());
            satisfyData.setSatisfyNum(sessionReport.getSatisfyNoGoodNum());
            satisfyData.setSatisfyRatioStr(sessionReport.getSatisfyNoGoodRatioStr());
            return satisfyData;
        }
        if (estimate.getType() == Estimate.NOGOOD.getType()){
            ChatSessionDetailReportVO.SatisfyData satisfyData = new ChatSessionDetailReportVO.SatisfyData();
            satisfyData.setSatisfyType(EstimateEnum.VERY_POOR.getCode());
            satisfyData.setSatisfyNum(sessionReport.getSatisfyNoVeryNum());
            satisfyData.setSatisfyRatioStr(sessionReport.getSatisfyNoVeryRatioStr());
            return satisfyData;
        }
        return null;
    }

    /**
     * 设置客服状态报表
     * @param sessionReport
     * @return
     */
    private ChatSessionDetailReportVO.CallCenterStatusReportDTO buildStatusReportDTO(SessionReport sessionReport, UserStatus userStatus){
        // Reads one status from the stored columns. Stored times are milliseconds, and the integer
        // division gives whole seconds, so 90500 becomes 90.0. Only Login and Logout get an empty
        // list of change instants; the other statuses leave it unset.
        if (null == sessionReport || null == userStatus){return null;}
        if (userStatus.getStatus() == UserStatus.Login.getStatus()){
            ChatSessionDetailReportVO.CallCenterStatusReportDTO statusReportDTO = new ChatSessionDetailReportVO.CallCenterStatusReportDTO();
            statusReportDTO.setCallCenterStatus(UserStatus.Login.getStatus());
            statusReportDTO.setStatusChangeTimes(sessionReport.getLoginTimes());
            statusReportDTO.setStatusChangeSecond((float) (sessionReport.getLoginMilliSecond() / 1000L));
            statusReportDTO.setStatusChangeTime(Lists.newArrayList());
            return statusReportDTO;
        }
        if (userStatus.getStatus() == UserStatus.Logout.getStatus()){
            ChatSessionDetailReportVO.CallCenterStatusReportDTO statusReportDTO = new ChatSessionDetailReportVO.CallCenterStatusReportDTO();
            statusReportDTO.setCallCenterStatus(UserStatus.Logout.getStatus());
            statusReportDTO.setStatusChangeTimes(sessionReport.getLogoutTimes());
            statusReportDTO.setStatusChangeSecond((float) (sessionReport.getLogoutMilliSecond() / 1000L));
            statusReportDTO.setStatusChangeTime(Lists.newArrayList());
            return statusReportDTO;
        }
        if (userStatus.getStatus() == UserStatus.Online.getStatus()){
            ChatSessionDetailReportVO.CallCenterStatusReportDTO statusReportDTO = new ChatSessionDetailReportVO.CallCenterStatusReportDTO();
            statusReportDTO.setCallCenterStatus(UserStatus.Online.getStatus());
            statusReportDTO.setStatusChangeTimes(sessionReport.getOnlineTimes());
            statusReportDTO.setStatusChangeSecond((float) (sessionReport.getOnlineMilliSecond() / 1000L));
            return statusReportDTO;
        }
        if (userStatus.getStatus() == UserStatus.Training.getStatus()){
            ChatSessionDetailReportVO.CallCenterStatusReportDTO statusReportDTO = new ChatSessionDetailReportVO.CallCenterStatusReportDTO();
            statusReportDTO.setCallCenterStatus(UserStatus.Training.getStatus());
            statusReportDTO.setStatusChangeTimes(sessionReport.getTrainTimes());
            statusReportDTO.setStatusChangeSecond((float) (sessionReport.getTrainMilliSecond() / 1000L));
            return statusReportDTO;
        }
        if (userStatus.getStatus() == UserStatus.Busy.getStatus()){
            ChatSessionDetailReportVO.CallCenterStatusReportDTO statusReportDTO = new ChatSessionDetailReportVO.CallCenterStatusReportDTO();
            statusReportDTO.setCallCenterStatus(UserStatus.Busy.getStatus());
            statusReportDTO.setStatusChangeTimes(sessionReport.getBusyTimes());
            statusReportDTO.setStatusChangeSecond((float) (sessionReport.getBusyMilliSecond() / 1000L));
            return statusReportDTO;
        }
        if (userStatus.getStatus() == UserStatus.OFFDUTY.getStatus()){
            ChatSessionDetailReportVO.CallCenterStatusReportDTO statusReportDTO = new ChatSessionDetailReportVO.CallCenterStatusReportDTO();
            statusReportDTO.setCallCenterStatus(UserStatus.OFFDUTY.getStatus());
            statusReportDTO.setStatusChangeTimes(sessionReport.getOffdutyTimes());
            statusReportDTO.setStatusChangeSecond((float) (sessionReport.getOffdutyMilliSecond() / 1000L));
            return statusReportDTO;
        }
        if (userStatus.getStatus() == UserStatus.Meeting.getStatus()){
            ChatSessionDetailReportVO.CallCenterStatusReportDTO statusReportDTO = new ChatSessionDetailReportVO.CallCenterStatusReportDTO();
            statusReportDTO.setCallCenterStatus(UserStatus.Meeting.getStatus());
            statusReportDTO.setStatusChangeTimes(sessionReport.getMeetingTimes());
            statusReportDTO.setStatusChangeSecond((float) (sessionReport.getMeetingMilliSecond() / 1000L));
            return statusReportDTO;
        }
        if (userStatus.getStatus() == UserStatus.Eating.getStatus()){
            ChatSessionDetailReportVO.CallCenterStatusReportDTO statusReportDTO = new ChatSessionDetailReportVO.CallCenterStatusReportDTO();
            statusReportDTO.setCallCenterStatus(UserStatus.Eating.getStatus());
            statusReportDTO.setStatusChangeTimes(sessionReport.getEatingTimes());
            statusReportDTO.setStatusChangeSecond((float) (sessionReport.getEatingMilliSecond() / 1000L));
            return statusReportDTO;
        }
        if (userStatus.getStatus() == UserStatus.Offline.getStatus()){
            ChatSessionDetailReportVO.CallCenterStatusReportDTO statusReportDTO = new ChatSessionDetailReportVO.CallCenterStatusReportDTO();
            statusReportDTO.setCallCenterStatus(UserStatus.Offline.getStatus());
            statusReportDTO.setStatusChangeTimes(sessionReport.getOfflineTimes());
            statusReportDTO.setStatusChangeSecond((float) (sessionReport.getOfflineMilliSecond() / 1000L));
            return statusReportDTO;
        }
        return null;
    }

    /**
     * 获取查询的月份+年
     * @param queryStartTime
     * @param queryEndTime
     * @return
     */
    private List<String> getYearMonth(Date queryStartTime,Date queryEndTime){
        // Lists the months from the start's month to the end's month, inclusive, as yyyyMM
        // strings. A range from late one November to early the next February gives four entries.
        // An end before the start gives none; otherwise the do-while always adds at least the
        // start month.
        if (null == queryStartTime || null == queryEndTime || queryStartTime.compareTo(queryEndTime) > 0){
            return Lists.newArrayList();
        }
        List<String> yearMonthList = Lists.newArrayList();
        Date startYearMonth = DateUtil.getDate(DateUtil.formatDate(queryStartTime, "yyyyMM"), "yyyyMM");

        Date endYearMonth = DateUtil.getDate(DateUtil.formatDate(queryEndTime, "yyyyMM"), "yyyyMM");
        do {
            yearMonthList.add(DateUtil.formatDate(startYearMonth, "yyyyMM"));
            startYearMonth = DateUtil.addMonth(startYearMonth, 1);
        } while(startYearMonth.compareTo(endYearMonth) <= 0);
        return yearMonthList;
    }

    /**
     * 根据统计维度重置查询时间
     * @param reportQueryVO
     */
    private void resetQueryTime(ChatSessionReportQueryVO reportQueryVO){
        // Widens the query bounds to whole periods. The start is snapped by the inherited
        // getStartTimeByStatistic, using the start of today when none is given. A missing end
        // becomes the snapped start.
        Date queryStartTime = reportQueryVO.getQueryStartTime();
        if (null == queryStartTime){
            queryStartTime = this.getStartTimeByStatistic(DateUtil.getStartTimeForDate(new Date()), StatisticEnum.getByType(reportQueryVO.getStatisticType()));
        } else{
            queryStartTime = this.getStartTimeByStatistic(queryStartTime, StatisticEnum.getByType(reportQueryVO.getStatisticType()));
        }
        reportQueryVO.setQueryStartTime(queryStartTime);
        Date queryEndTime = reportQueryVO.getQueryEndTime();
        if (null == queryEndTime){
            queryEndTime = queryStartTime;
        }
        // Half-hour, hour and day queries end at the first midnight after the end, so the whole
        // last day is covered rather than just the next half hour or hour.
        if (Lists.newArrayList(StatisticEnum.HALF_HOUR.getType(), StatisticEnum.ONE_HOUR.getType(), StatisticEnum.ONE_DAY.getType()).contains(reportQueryVO.getStatisticType())){
            //结束时间按天展示
            queryEndTime = this.getQueryEndTimeByStatistic(queryEndTime, StatisticEnum.ONE_DAY);
        }
        // Week and month queries end at the close of the week or month that holds the end.
        if (Lists.newArrayList(StatisticEnum.ONE_WEEK.getType(), StatisticEnum.ONE_MONTH.getType()).contains(reportQueryVO.getStatisticType())){
            //结束时间按周或按月展示
            queryEndTime = this.getQueryEndTimeByStatistic(queryEndTime, StatisticEnum.getByType(reportQueryVO.getStatisticType()));
        }
        reportQueryVO.setQueryEndTime(queryEndTime);
    }

    /**
     * 按统计粒度获取查询结束时间
     * @param dateTime
     * @param statisticEnum
     * @return
     */
    private Date getQueryEndTimeByStatistic(Date dateTime, StatisticEnum statisticEnum) {
        // Returns the first period boundary after dateTime. For ONE_DAY, 14:25 gives the next
        // midnight, and exactly midnight gives the following midnight, so an end on a day's first
        // instant still covers that day. For HALF_HOUR, 10:10 gives 10:30 and 10:45 gives 11:00.
        // Week and month add seven days or one month to the period's first day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (statisticEnum == StatisticEnum.HALF_HOUR) {
            calendar.set(Calendar.MINUTE, 30);
            // The comparison uses the original dateTime, so a time that already sits on a boundary
            // moves on to the next one.
            if (calendar.getTime().compareTo(dateTime) <= 0) {
                calendar.add(Calendar.MINUTE, 30);
            }
            return calendar.getTime();
        } else if (statisticEnum == StatisticEnum.ONE_HOUR) {
            calendar.set(Calendar.MINUTE, 0);
            if (calendar.getTime().compareTo(dateTime) <= 0) {
                calendar.add(Calendar.HOUR_OF_DAY, 1);
            }
            return calendar.getTime();
        } else if (statisticEnum == StatisticEnum.ONE_DAY) {
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            if (calendar.getTime().compareTo(dateTime) <= 0) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            return calendar.getTime();
        } else if (statisticEnum == StatisticEnum.ONE_WEEK) {
            Date firstDayForWeekOfYear = DateUtil.getFirstDayForWeekOfYear(dateTime);
            return DateUtil.addDay(firstDayForWeekOfYear, 7);
        } else if (statisticEnum == StatisticEnum.ONE_MONTH) {
            Date firstDayForMonth = DateUtil.getFirstDayForMonth(dateTime);
            return DateUtil.addMonth(firstDayForMonth,1);
        } else {
            // An unrecognised granularity raises BizException instead of returning a bound.
            throw new BizException("无法识别的统计类型");
        }
    }
}
