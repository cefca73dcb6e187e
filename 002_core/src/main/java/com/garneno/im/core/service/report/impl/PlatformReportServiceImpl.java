/*
 * Turns dialog operation logs into per-app, per-channel counters for one day or for the hours of a
 * period, and pages the stored results back for display. A day or hour entry point works out its
 * time window with the inherited AbstractStatisticService helpers and passes each slot to
 * statisticPlatformReport. That method loads the logs of a fixed set of operate types, groups them
 * by app and then by channel, and for each group statisticPlatformReportByChannel counts events
 * per type, deletes the matching stored row and inserts a new one. queryPage filters and paginates
 * these rows through PageHelper, then turns them into DTOs with display date strings, an app name
 * and a summed receiveNum.
 */
package com.garneno.im.core.service.report.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.garneno.im.core.dao.report.PlatformReportMapper;
import com.garneno.im.core.dto.PlatformReportDto;
import com.garneno.im.core.entity.DialogOperateLog;
import com.garneno.im.core.entity.report.PlatformReport;
import com.garneno.im.core.entity.report.example.PlatformReportExample;
import com.garneno.im.core.enums.DialogOperatorTypeEnum;
import com.garneno.im.core.enums.ImAppEnum;
import com.garneno.im.core.enums.ImChanelEnum;
import com.garneno.im.core.enums.StatisticEnum;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.service.IDialogOperateLogService;
import com.garneno.im.core.service.report.AbstractStatisticService;
import com.garneno.im.core.service.report.IPlatformReportService;
import com.garneno.im.core.util.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PlatformReportServiceImpl extends AbstractStatisticService implements IPlatformReportService {

    private static final Logger log = LoggerFactory.getLogger(PlatformReportServiceImpl.class);

    /**
     * Supplies the operation logs for a window and a list of operate types; every counter in this
     * class comes from its result.
     */
    @Autowired
    private IDialogOperateLogService dialogOperateLogService;
    /**
     * Used both to replace report rows (delete then insert) and to query them for paging.
     */
    @Autowired
    private PlatformReportMapper platformReportMapper;

    /**
     * The whole day window is one slot, so exactly one statisticPlatformReport call covers it and
     * writes at most one row per app and channel.
     */
    @Override
    public void statisticPlatformDayReport(String businessPartCode, Date date) {
        // 获取统计类型
        StatisticEnum statisticEnum = StatisticEnum.ONE_DAY;
        // 获取统计日期
        Date statisticStartDate = getStatisticStartTimeByStatistic(date, statisticEnum);
        // 获取统计结束日期
        Date statisticEndDate = getStatisticEndTimeByStatistic(statisticStartDate, statisticEnum);
        // 平台会话天数据统计
        statisticPlatformReport(businessPartCode, statisticStartDate, statisticEndDate, statisticEnum);
    }

    /**
     * The window is cut into hour slots, and each slot is counted and stored on its own. One
     * second is taken off the end before splitting, so the last slot is the one that starts before
     * the window's end rather than one that starts exactly at it.
     */
    @Override
    public void statisticPlatformHourReport(String businessPartCode, Date date) {
        // 获取统计类型
        StatisticEnum statisticEnum = StatisticEnum.ONE_HOUR;
        // 获取统计日期
        Date statisticStartDate = getStatisticStartTimeByStatistic(date, statisticEnum);
        // 获取统计结束日期
        Date statisticEndDate = getStatisticEndTimeByStatistic(statisticStartDate, statisticEnum);
        // 统计时间列表
        List<Map<String, Date>> statisticTimeList = getStatisticTimeByStatisticType(statisticStartDate, DateUtil.addSecond(statisticEndDate, -1), statisticEnum);
        // 平台会话小时数据统计
        statisticTimeList.stream().forEach(statisticTimeMap -> {
            // The slot maps are read by the keys "statisticStartTime" and "statisticEndTime", so
            // these must match the keys getStatisticTimeByStatisticType puts in.
            Date statisticStartTime = statisticTimeMap.get("statisticStartTime");
            Date statisticEndTime = statisticTimeMap.get("statisticEndTime");
            // Slots run one after another on the calling thread; each does its own log query and
            // its own delete and insert.
            statisticPlatformReport(businessPartCode, statisticStartTime, statisticEndTime, statisticEnum);
        });
    }

    /**
     * 1.查询一个时间段内的操作记录日志
     * 2.按照应用ID分组
     * 3.按照渠道ID分组
     *
     * @param statisticStartTime
     * @param statisticEndTime
     */
    private void statisticPlatformReport(String businessPartCode, Date statisticStartTime, Date statisticEndTime, StatisticEnum statisticEnum) {
        // 获取一个时间段内的操作记录日志
        List<DialogOperateLog> operateLogList = getOperateLogList(businessPartCode, statisticStartTime, DateUtil.addMilliSecond(statisticEndTime, -1));
        // With no logs nothing is deleted or written, so any report row already stored for this
        // slot is left unchanged.
        if (CollectionUtils.isEmpty(operateLogList)) {
            return;
        }
        // The log query is given an end one millisecond before statisticEndTime, while the stored
        // report keeps the unshifted end. App ids are grouped as long values so they match the
        // Long appId kept on the report.
        Map<Long, List<DialogOperateLog>> operateLogListMapByAppId = operateLogList.stream().collect(Collectors.groupingBy(operateLog -> operateLog.getAppId().longValue()));
        // Each app group is handled on its own, so one slot can produce many rows: one for each
        // app and channel pair seen in the logs.
        operateLogListMapByAppId.entrySet().forEach(entry -> {
            statisticPlatformReportByAppId(businessPartCode, entry.getKey(), statisticStartTime, statisticEndTime, statisticEnum, entry.getValue());
        });
    }

    /**
     * 平台应用ID会话数据统计，按照渠道ID分组后逐个渠道统计
     *
     * @param statisticStartTime
     * @param statisticEndTime
     * @param operateLogList
     */
    private void statisticPlatformReportByAppId(String businessPartCode, Long appId, Date statisticStartTime, Date statisticEndTime, StatisticEnum statisticEnum, List<DialogOperateLog> operateLogList) {
        // This guard always passes when called from statisticPlatformReport, because groupingBy
        // never builds empty groups.
        if (CollectionUtils.isEmpty(operateLogList)) {
            return;
        }
        // 按照渠道ID分组
        Map<Integer, List<DialogOperateLog>> operateLogListMapByChannelId = operateLogList.stream().collect(Collectors.groupingBy(operateLog -> operateLog.getChannelId().intValue()));
        // Channel ids are grouped as int values to fit the Integer channelId column. Each channel
        // group becomes exactly one report row.
        operateLogListMapByChannelId.entrySet().forEach(entry -> {
            statisticPlatformReportByChannel(businessPartCode, appId, entry.getKey(), statisticStartTime, statisticEndTime, statisticEnum, entry.getValue());
        });
    }

    /**
     * 渠道会话数据统计
     *
     * @param appId
     * @param channelId
     * @param statisticStartTime
     * @param statisticEndTime
     * @param operateLogList
     */
    private void statisticPlatformReportByChannel(String businessPartCode, Long appId, Integer channelId, Date statisticStartTime, Date statisticEndTime, StatisticEnum statisticEnum, List<DialogOperateLog> operateLogList) {
        // Each counter filters the whole list once by operate type. Some counters overlap:
        // quitQueueNum equals queueToLeaveNum plus queueLeaveMessageNum, and leaveMessageNum adds
        // the click, queue-limit and work-out leave-message types. For example, 3 QUIT_QUEUE and 2
        // CLICK_QUEUE_LEAVE_MESSAGE logs give quitQueueNum 5, queueToLeaveNum 3,
        // queueLeaveMessageNum 2 and clickQueueLeaveMessageNum 2. JOIN_QUEUE logs are fetched but
        // match no counter, so a channel with only JOIN_QUEUE logs still gets a row whose counts
        // are all zero.
        if (CollectionUtils.isEmpty(operateLogList)) {
            return;
        }
        // 接入座席数
        long joinKefuNum = operateLogList.stream().filter(operateLog -> operateLog.getOperateType().intValue() == DialogOperatorTypeEnum.JOIN_KEFU.getType()).count();
        // 排队中退出数
        long quitQueueNum = operateLogList.stream().filter(operateLog -> Lists.newArrayList(DialogOperatorTypeEnum.CLICK_QUEUE_LEAVE_MESSAGE.getType(), DialogOperatorTypeEnum.QUIT_QUEUE.getType()).contains(operateLog.getOperateType().intValue())).count();
        // 排队中退出队列数
        long queueToLeaveNum = operateLogList.stream().filter(operateLog -> Lists.newArrayList(DialogOperatorTypeEnum.QUIT_QUEUE.getType()).contains(operateLog.getOperateType().intValue())).count();
        // 排队到留言数
        long queueLeaveMessageNum = operateLogList.stream().filter(operateLog -> Lists.newArrayList(DialogOperatorTypeEnum.CLICK_QUEUE_LEAVE_MESSAGE.getType()).contains(operateLog.getOperateType().intValue())).count();
        // 留言数
        long leaveMessageNum = operateLogList.stream().filter(operateLog -> Lists.newArrayList(DialogOperatorTypeEnum.CLICK_QUEUE_LEAVE_MESSAGE.getType(),
                DialogOperatorTypeEnum.QUEUE_MAX_LIMIT_LEAVE_MESSAGE.getType(), DialogOperatorTypeEnum.KEFU_WORK_OUT_LEAVE_MESSAGE.getType()).contains(operateLog.getOperateType().intValue())).count();
        // 技能组所有坐席下班
        long kefuWorkOutLeaveMessageNum = operateLogList.stream().filter(operateLog -> Lists.newArrayList(DialogOperatorTypeEnum.KEFU_WORK_OUT_LEAVE_MESSAGE.getType()).contains(operateLog.getOperateType().intValue())).count();
        // 超过了队警戒值后客户排队留言
        long queueMaxLimitLeaveMessageNum = operateLogList.stream().filter(operateLog -> Lists.newArrayList(DialogOperatorTypeEnum.QUEUE_MAX_LIMIT_LEAVE_MESSAGE.getType()).contains(operateLog.getOperateType().intValue())).count();
        // 排队中点击留言
        long clickQueueLeaveMessageNum = operateLogList.stream().filter(operateLog -> Lists.newArrayList(DialogOperatorTypeEnum.CLICK_QUEUE_LEAVE_MESSAGE.getType()).contains(operateLog.getOperateType().intValue())).count();
        // 首问对话数
        long firstJoinNum = operateLogList.stream().filter(operateLog -> Lists.newArrayList(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_JOIN.getType()).contains(operateLog.getOperateType().intValue())).count();
        // 排队对话数
        long queueJoinNum = operateLogList.stream().filter(operateLog -> Lists.newArrayList(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_QUEUE.getType()).contains(operateLog.getOperateType().intValue())).count();
        // 回到等待对话数
        long waitJoinNum = operateLogList.stream().filter(operateLog -> Lists.newArrayList(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_WAIT.getType()).contains(operateLog.getOperateType().intValue())).count();
        // 回到离开对话数
        long leaveJoinNum = operateLogList.stream().filter(operateLog -> Lists.newArrayList(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_LEAVE.getType()).contains(operateLog.getOperateType().intValue())).count();
        // 搜索对话数
        long searchJoinNum = operateLogList.stream().filter(operateLog -> Lists.newArrayList(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_SEARCH.getType()).contains(operateLog.getOperateType().intValue())).count();
        // 直接开始对话数(队列)
        long directStartFromQueueNum = operateLogList.stream().filter(operateLog -> Lists.newArrayList(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_START_FROM_QUEUE.getType()).contains(operateLog.getOperateType().intValue())).count();
        // 回到等待对话数(队列)
        long waitStartFromQueueNum = operateLogList.stream().filter(operateLog -> Lists.newArrayList(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_WAIT_FROM_QUEUE.getType()).contains(operateLog.getOperateType().intValue())).count();
        // 回到离开对话数(队列)
        long leaveStartFromQueueNum = operateLogList.stream().filter(operateLog -> Lists.newArrayList(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_LEAVE_FROM_QUEUE.getType()).contains(operateLog.getOperateType().intValue())).count();
        // 搜索对话数(队列)
        long searchStartFromQueueNum = operateLogList.stream().filter(operateLog -> Lists.newArrayList(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_SEARCH_FROM_QUEUE.getType()).contains(operateLog.getOperateType().intValue())).count();
        // 转移进来对话数
        long transferJoinNum = operateLogList.stream().filter(operateLog -> Lists.newArrayList(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_TRANSFER.getType()).contains(operateLog.getOperateType().intValue())).count();
        // 打开历史会话进来对话数
        long historyJoinNum = operateLogList.stream().filter(operateLog -> Lists.newArrayList(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_HISTORY.getType()).contains(operateLog.getOperateType().intValue())).count();
        // 打开历史会话从队列接入会话数
        long historyFromQueueJoinNum = operateLogList.stream().filter(operateLog -> Lists.newArrayList(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_HISTORY_FROM_QUEUE.getType()).contains(operateLog.getOperateType().intValue())).count();
        // 删除已有统计记录
        PlatformReportExample platformReportExample = new PlatformReportExample();
        // Deleting before inserting makes a rerun for the same slot replace the earlier row
        // instead of adding a second one.
        PlatformReportExample.Criteria criteria = platformReportExample.createCriteria();
        criteria.andAppIdEqualTo(appId);
        criteria.andChannelIdEqualTo(channelId);
        // The delete matches on the exact start, app, channel, type and business part, plus any
        // end up to this slot's end. This removes rows of the same slot, and of shorter windows
        // that begin at the same instant, when they share this statistic type.
        criteria.andStartTimeEqualTo(statisticStartTime);
        criteria.andEndTimeLessThanOrEqualTo(statisticEndTime);
        // The statistic type is stored as a byte, so StatisticEnum type codes must fit in
        // -128..127 or they wrap when narrowed.
        criteria.andStatisticTypeEqualTo(Integer.valueOf(statisticEnum.getType()).byteValue());
        criteria.andBusinessPartCodeEqualTo(businessPartCode);
        // The delete runs for this one app and channel pair only. Pairs that had logs in an
        // earlier run but none now keep their old rows.
        platformReportMapper.deleteByExample(platformReportExample);
        // 保存统计数据
        PlatformReport platformReport = new PlatformReport();
        platformReport.setAppId(appId);
        platformReport.setChannelId(channelId);
        platformReport.setBusinessPartCode(businessPartCode);
        // The channel name is copied into the row from ImChanelEnum at write time, so later
        // changes to the enum do not alter rows already stored.
        platformReport.setChannelName(ImChanelEnum.getByCode(channelId).getMessage());
        platformReport.setStartTime(statisticStartTime);
        platformReport.setEndTime(statisticEndTime);
        // The same byte conversion as in the delete criteria, so a rerun's delete matches the rows
        // this insert writes.
        platformReport.setStatisticType(Integer.valueOf(statisticEnum.getType()).byteValue());
        // createTime records when the statistic ran, not when the events happened.
        platformReport.setCreateTime(new Date());
        // 接入座席数
        platformReport.setJoinKefuNum(Long.valueOf(joinKefuNum).intValue());
        // 排队中退出数
        platformReport.setQueueQuitNum(Long.valueOf(quitQueueNum).intValue());
        // queueToLeaveMessageNum and customerLeaveMessageNum both come from the
        // CLICK_QUEUE_LEAVE_MESSAGE type, so in every row they hold the same value.
        platformReport.setQueueToLeaveMessageNum(Long.valueOf(queueLeaveMessageNum).intValue());
        // 排队中退出队列数
        platformReport.setQueueToLeaveNum(Long.valueOf(queueToLeaveNum).intValue());
        // 技能组所有坐席下班
        platformReport.setKefuWorkOutLeaveMessageNum(Long.valueOf(kefuWorkOutLeaveMessageNum).intValue());
        // 超过了队警戒值后客户排队留言
        platformReport.setQueueMaxLimitLeaveMessageNum(Long.valueOf(queueMaxLimitLeaveMessageNum).intValue());
        // 客户留言数
        platformReport.setCustomerLeaveMessageNum(Long.valueOf(clickQueueLeaveMessageNum).intValue());

        // leaveMessageNum is the sum of the kefuWorkOut, queueMaxLimit and click leave-message
        // counts set just above.
        platformReport.setLeaveMessageNum(Long.valueOf(leaveMessageNum).intValue());
        // 首问到坐席
        platformReport.setFirstJoinNum(Long.valueOf(firstJoinNum).intValue());
        // 排队到坐席
        platformReport.setQueueJoinNum(Long.valueOf(queueJoinNum).intValue());
        // 回到等待会话到坐席
        platformReport.setWaitJoinNum(Long.valueOf(waitJoinNum).intValue());
        // 回到离开会话到坐席
        platformReport.setLeaveJoinNum(Long.valueOf(leaveJoinNum).intValue());
        // 搜索到坐席
        platformReport.setSearchJoinNum(Long.valueOf(searchJoinNum).intValue());
        // 直接接入到坐席(队列)
        platformReport.setDirectStartFromQueueNum(Long.valueOf(directStartFromQueueNum).intValue());
        // 回到等待会话到坐席(队列)
        platformReport.setWaitStartFromQueueNum(Long.valueOf(waitStartFromQueueNum).intValue());
        // 回到离开会话到坐席(队列)
        platformReport.setLeaveStartFromQueueNum(Long.valueOf(leaveStartFromQueueNum).intValue());
        // 搜索到坐席(队列)
        platformReport.setSearchStartFromQueueNum(Long.valueOf(searchStartFromQueueNum).intValue());
        // 转移到坐席
        platformReport.setTransferJoinNum(Long.valueOf(transferJoinNum).intValue());
        // 历史会话
        platformReport.setHistoryJoinNum(Long.valueOf(historyJoinNum).intValue());
        // 历史会话从队列接入
        platformReport.setHistoryStartFromQueueNum(Long.valueOf(historyFromQueueJoinNum).intValue());
        // One insert per app and channel pair per slot. The row's endTime is the slot's exclusive
        // end, and transferPlatformReportListToReportVOList later moves it back by one millisecond
        // for display.
        platformReportMapper.insert(platformReport);
    }

    /**
     * 获取一个时间段内的操作记录日志
     *
     * @param statisticStartTime
     * @param statisticEndTime
     * @return
     */
    private List<DialogOperateLog> getOperateLogList(String businessPartCode, Date statisticStartTime, Date statisticEndTime) {
        // Only logs of these types are loaded; a type missing from this list can never be counted
        // by statisticPlatformReportByChannel, even when a counter filters on it.
        List<Integer> operatorTypeList = Lists.newArrayList();
        // 接入座席数
        operatorTypeList.add(DialogOperatorTypeEnum.JOIN_KEFU.getType());
        // 进入队列
        operatorTypeList.add(DialogOperatorTypeEnum.JOIN_QUEUE.getType());
        // 技能组所有坐席下班留言
        operatorTypeList.add(DialogOperatorTypeEnum.KEFU_WORK_OUT_LEAVE_MESSAGE.getType());
        // 超过了队警戒值后客户排队留言
        operatorTypeList.add(DialogOperatorTypeEnum.QUEUE_MAX_LIMIT_LEAVE_MESSAGE.getType());
        // 客户排队留言
        operatorTypeList.add(DialogOperatorTypeEnum.CLICK_QUEUE_LEAVE_MESSAGE.getType());
        // 退出队列
        operatorTypeList.add(DialogOperatorTypeEnum.QUIT_QUEUE.getType());
        // 首问对话数
        operatorTypeList.add(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_JOIN.getType());
        // 排队对话数
        operatorTypeList.add(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_QUEUE.getType());
        // 回到等待对话数
        operatorTypeList.add(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_WAIT.getType());
        // 回到离开对话数
        operatorTypeList.add(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_LEAVE.getType());
        // 搜索对话数
        operatorTypeList.add(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_SEARCH.getType());
        // 直接开始对话数(队列)
        operatorTypeList.add(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_START_FROM_QUEUE.getType());
        // 回到等待对话数(队列)
        operatorTypeList.add(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_WAIT_FROM_QUEUE.getType());
        // 回到离开对话数(队列)
        operatorTypeList.add(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_LEAVE_FROM_QUEUE.getType());
        // 搜索对话数(队列)
        operatorTypeList.add(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_SEARCH_FROM_QUEUE.getType());
        // 转移进来对话数
        operatorTypeList.add(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_TRANSFER.getType());
        // 打开历史会话进来对话数
        operatorTypeList.add(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_HISTORY.getType());
        // 打开历史会话从队列接入会话数
        operatorTypeList.add(DialogOperatorTypeEnum.ACCEPT_KEFU_BY_HISTORY_FROM_QUEUE.getType());
        // 查询
        return dialogOperateLogService.selectListByIntervalTimeAndType(businessPartCode, statisticStartTime, statisticEndTime, operatorTypeList);
    }

    /**
     * PageHelper keeps its paging and ordering settings for the next mapper query on the current
     * thread, so startPage and orderBy must come directly before selectByExample. With a null
     * pageInfo only the ordering is applied and every matching row is returned.
     */
    @Override
    public PageInfo<PlatformReportDto> queryPage(PageInfo pageInfo, PlatformReport platformReport) {
        if (null != pageInfo) {
            PageHelper.startPage(pageInfo.getPageNum(), pageInfo.getPageSize());
        }
        PageHelper.orderBy("start_time desc");
        List<PlatformReport> platformReportList = platformReportMapper.selectByExample(buildPlatformReportExample(platformReport));
        // pageInfo is rebuilt from the query result so that PageHelper's page number, size, total
        // and page count can be copied onto the DTO page.
        pageInfo = new PageInfo(platformReportList);
        PageInfo<PlatformReportDto> resultDataPage = new PageInfo<>();
        resultDataPage.setPageNum(pageInfo.getPageNum());
        resultDataPage.setPageSize(pageInfo.getPageSize());
        resultDataPage.setTotal(pageInfo.getTotal());
        resultDataPage.setPages(pageInfo.getPages());
        // This line reads platformReport.getStatisticType(), so here both the filter object and
        // its statistic type must be non-null, even though buildPlatformReportExample itself
        // accepts a null filter.
        List<PlatformReportDto> platformReportDtoList = transferPlatformReportListToReportVOList((int) platformReport.getStatisticType().byteValue(), platformReportList);
        // The organization names are filled in on the DTO list before the list is attached to the
        // returned page.
        SaTokenUtil.setOrganizationName(platformReportDtoList);
        resultDataPage.setList(platformReportDtoList);
        return resultDataPage;
    }

    /**
     * Entities are copied into DTOs by a fastjson round trip, which carries the properties the two
     * classes share. The entity map, keyed by id, is kept so the counters can be read from the
     * original rows. Collectors.toMap throws on a duplicate id.
     */
    private List<PlatformReportDto> transferPlatformReportListToReportVOList(Integer statisticType, List<PlatformReport> platformReportList) {
        if (CollectionUtils.isEmpty(platformReportList)) {
            return Lists.newArrayList();
        }
        Map<Long, PlatformReport> platformReportMap = platformReportList.stream().collect(Collectors.toMap(platformReport -> platformReport.getId(), Function.identity()));
        List<PlatformReportDto> platformReportDtoList = JSON.parseArray(JSON.toJSONString(platformReportList), PlatformReportDto.class);
        platformReportDtoList.stream().forEach(platformReportDto -> {
            // Stored ends are exclusive, so one millisecond is taken off for display. A day row
            // ending at the next midnight 00:00:00.000 shows as 23:59:59.999 of the same day, so
            // its start and end strings show the same date.
            platformReportDto.setEndTime(DateUtil.addMilliSecond(platformReportDto.getEndTime(), -1));
            // Only hour reports show the time of day. Every other statistic type, day included, is
            // formatted as a date only, so an hour row from 10:00 to 11:00 shows "… 10:00:00" to
            // "… 10:59:59".
            if (statisticType.intValue() == StatisticEnum.ONE_HOUR.getType()) {
                platformReportDto.setStartTimeStr(DateUtil.formatDate(platformReportDto.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
                platformReportDto.setEndTimeStr(DateUtil.formatDate(platformReportDto.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
            } else {
                platformReportDto.setStartTimeStr(DateUtil.formatDate(platformReportDto.getStartTime(), "yyyy-MM-dd"));
                platformReportDto.setEndTimeStr(DateUtil.formatDate(platformReportDto.getEndTime(), "yyyy-MM-dd"));
            }
            ImAppEnum imAppEnum = ImAppEnum.getByAppId(platformReportDto.getAppId().intValue());
            if (null != imAppEnum) {
                platformReportDto.setAppName(imAppEnum.getAppName());
            } else {
                // Apps not known to ImAppEnum get an empty name rather than null.
                platformReportDto.setAppName("");
            }
            PlatformReport platformReport = platformReportMap.get(platformReportDto.getId());
            int receiveNum = 0;
            // receiveNum adds seven counters: first-question, queue, and the five from-queue
            // counters (direct, wait, leave, search, history). The plain wait, leave, search,
            // transfer and history joins, and joinKefuNum, are left out. For example, firstJoinNum
            // 4, queueJoinNum 3 and directStartFromQueueNum 2 with the other four counters at 0
            // give 9.
            receiveNum += platformReport.getFirstJoinNum() + platformReport.getQueueJoinNum() + platformReport.getDirectStartFromQueueNum();
            receiveNum += platformReport.getWaitStartFromQueueNum() + platformReport.getLeaveStartFromQueueNum() + platformReport.getSearchStartFromQueueNum() + platformReport.getHistoryStartFromQueueNum();
            platformReportDto.setReceiveNum(receiveNum);
        });
        return platformReportDtoList;
    }

    /**
     * A null filter returns an example with no criteria, which matches every row of every business
     * part.
     */
    private PlatformReportExample buildPlatformReportExample(PlatformReport platformReport) {
        if (null == platformReport) {
            return new PlatformReportExample();
        }
        PlatformReportExample platformReportExample = new PlatformReportExample();
        PlatformReportExample.Criteria criteria = platformReportExample.createCriteria();
        // The business part condition is always added when a filter is given, using whatever value
        // the filter carries.
        criteria.andBusinessPartCodeEqualTo(platformReport.getBusinessPartCode());
        if (null != platformReport.getAppId()) {
            criteria.andAppIdEqualTo(platformReport.getAppId());
        }
        if (null != platformReport.getChannelId()) {
            criteria.andChannelIdEqualTo(platformReport.getChannelId());
        }
        if (null != platformReport.getStatisticType()) {
            criteria.andStatisticTypeEqualTo(platformReport.getStatisticType());
        }
        // Both time bounds apply to start_time. A row is returned when its start falls within
        // [startTime, endTime], and its own end is not checked, so a day row that starts at 00:00
        // on the endTime date is included when endTime is that midnight.
        if (null != platformReport.getStartTime()) {
            criteria.andStartTimeGreaterThanOrEqualTo(platformReport.getStartTime());
        }
        if (null != platformReport.getEndTime()) {
            criteria.andStartTimeLessThanOrEqualTo(platformReport.getEndTime());
        }
        return platformReportExample;
    }
}
