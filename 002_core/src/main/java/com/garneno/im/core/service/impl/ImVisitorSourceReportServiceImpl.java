/*
 * Builds daily visitor-source report rows and pages them back for display. Each row is for one
 * business part, channel, app and date. buildVisitorReport makes two rows on every run, one for
 * the whole of yesterday and one for today up to now. buildVisitorReportByDateAndChannel fills
 * each row from counts taken from the message-log, advice and visitor-log services. saveReport
 * then upserts the row keyed by business part, date, channel and app, so a later run on the same
 * day overwrites today's figures. findPageByParams reads the stored rows back with optional
 * filters, newest date first.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.dao.ImVisitorSourceReportMapper;
import com.garneno.im.core.dto.ImVisitorSourceReportQueryDto;
import com.garneno.im.core.entity.ImVisitorSourceReport;
import com.garneno.im.core.enums.EstimateEnum;
import com.garneno.im.core.enums.ImChanelEnum;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.service.IAdviceService;
import com.garneno.im.core.service.IImVisitorLogService;
import com.garneno.im.core.service.IImVisitorSourceReportService;
import com.garneno.im.core.service.IMessageSendLogService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoField;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 访客来源统计表 服务实现类
 * </p>
 *
 */
@Service
public class ImVisitorSourceReportServiceImpl extends ServiceImpl<ImVisitorSourceReportMapper, ImVisitorSourceReport> implements IImVisitorSourceReportService {

    private static final Logger log = LoggerFactory.getLogger(ImVisitorSourceReportServiceImpl.class);

    /**
     * Supplies the evaluation counts, both the total and the count for each EstimateEnum grade.
     */
    @Autowired
    private IAdviceService adviceService;

    /**
     * Supplies the dialog, valid-dialog, valid-message and system-pushed evaluation counts.
     */
    @Autowired
    private IMessageSendLogService messageSendLogService;

    /**
     * Supplies the total and real visitor counts.
     */
    @Autowired
    private IImVisitorLogService visitorLogService;

    @Override
    public PageInfo<ImVisitorSourceReport> findPageByParams(ImVisitorSourceReportQueryDto visitorSourceReportQueryDto) {
        QueryWrapper<ImVisitorSourceReport> queryWrapper = new QueryWrapper<>();
        if (visitorSourceReportQueryDto.getChannelId() != null) {
            queryWrapper.eq("channel_id", visitorSourceReportQueryDto.getChannelId());
        }
        // The date bounds are strings compared against statistic_date, and both ends are
        // inclusive. A null or empty string means no bound.
        if (!StringUtils.isEmpty(visitorSourceReportQueryDto.getStartDate())) {
            queryWrapper.ge("statistic_date", visitorSourceReportQueryDto.getStartDate());
        }
        if (!StringUtils.isEmpty(visitorSourceReportQueryDto.getEndDate())) {
            queryWrapper.le("statistic_date", visitorSourceReportQueryDto.getEndDate());
        }
        if (visitorSourceReportQueryDto.getAppId() != null) {
            queryWrapper.eq("app_id", visitorSourceReportQueryDto.getAppId());
        }

        queryWrapper.eq("business_part_code", visitorSourceReportQueryDto.getBusinessPartCode());
        queryWrapper.orderByDesc("statistic_date");
        // PageHelper pages the next query run on this thread, so startPage must come directly
        // before selectList with no other mapper call in between.
        PageHelper.startPage(visitorSourceReportQueryDto.getPageNum(), visitorSourceReportQueryDto.getPageSize());
        List<ImVisitorSourceReport> imVisitorSourceReportList = baseMapper.selectList(queryWrapper);
        // The same list object returned by selectList must reach PageInfo, because PageInfo reads
        // the page totals from it.
        SaTokenUtil.setOrganizationName(imVisitorSourceReportList);
        return new PageInfo<>(imVisitorSourceReportList);
    }

    @Override
    public void buildVisitorReport(String businessPartCode, ImChanelEnum channel, Integer appId) {
        log.info("buildVisitorReport businessPartCode:{},channel:{},time:{} start", businessPartCode, channel.getMessage(), LocalDateTime.now().toString());
        // 构建昨天的统计数据
        LocalDateTime yesterdayStartTime = LocalDateTime.now()
                .minusDays(1).with(ChronoField.HOUR_OF_DAY, 0)
                .with(ChronoField.MINUTE_OF_HOUR, 0)
                .with(ChronoField.SECOND_OF_MINUTE, 0)
                .with(ChronoField.MICRO_OF_SECOND, 0);
        LocalDateTime yesterdayEndTime = LocalDateTime.now().minusDays(1)
                .with(ChronoField.HOUR_OF_DAY, 23)
                .with(ChronoField.MINUTE_OF_HOUR, 59)
                .with(ChronoField.SECOND_OF_MINUTE, 59)
                .with(ChronoField.MICRO_OF_SECOND, 0);
        ImVisitorSourceReport yesterdayReport = buildVisitorReportByDateAndChannel(businessPartCode, yesterdayStartTime, yesterdayEndTime, channel, appId);
        saveReport(yesterdayReport, channel.getCode());

        // 构建今天的统计数据
        LocalDateTime todayStartTime = LocalDateTime.now()
                .with(ChronoField.HOUR_OF_DAY, 0)
                .with(ChronoField.MINUTE_OF_HOUR, 0)
                .with(ChronoField.SECOND_OF_MINUTE, 0)
                .with(ChronoField.MICRO_OF_SECOND, 0);
        // Today's window ends at the moment of the run, so today's row is a partial day until a
        // run the next day recomputes it as yesterday.
        LocalDateTime todayEndTime = LocalDateTime.now();
        ImVisitorSourceReport todayReport = buildVisitorReportByDateAndChannel(businessPartCode, todayStartTime, todayEndTime, channel, appId);
        saveReport(todayReport, channel.getCode());

        log.info("buildVisitorReport channel:{},time:{} end", channel.getMessage(), LocalDateTime.now().toString());
    }

    /**
     * 构建统计报表数据
     */
    private ImVisitorSourceReport buildVisitorReportByDateAndChannel(String businessPartCode, LocalDateTime startTime, LocalDateTime endTime, ImChanelEnum channel, Integer appId) {
        ImVisitorSourceReport visitorSourceReport = new ImVisitorSourceReport();
        // 渠道来源信息
        visitorSourceReport.setChannelId(channel.getCode());
        visitorSourceReport.setAppId(appId);
        visitorSourceReport.setBusinessPartCode(businessPartCode);
        visitorSourceReport.setChannelName(channel.getMessage());
        // 统计日期
        visitorSourceReport.setStatisticDate(startTime.toLocalDate());

        // 对话数量统计
        long totalDialogNum = messageSendLogService.countDialogNumByTimeAndChannelId(businessPartCode, startTime, endTime, channel.getCode(), appId);
        // The service counts are long and are narrowed to int for the entity fields.
        visitorSourceReport.setDialogTotal((int) totalDialogNum);

        // 有效对话数量统计
        long totalValidDialogNum =  messageSendLogService.countValidDialogNumByTimeAndChannelId(businessPartCode,startTime, endTime, channel.getCode(), appId);
        visitorSourceReport.setValidDialogTotal((int) totalValidDialogNum);

        // 有效消息数量统计
        long validMessageNum = messageSendLogService.countValidMessageNumByTimeAndChannelId(businessPartCode, startTime, endTime, channel.getCode(), appId);
        visitorSourceReport.setMessageTotal((int) validMessageNum);

        // 邀评量
        int totalAdvice = adviceService.countByTimeAndChannelAndInviteType(businessPartCode,startTime, endTime, channel.getCode(), appId);
        visitorSourceReport.setAdviceTotal(totalAdvice);

        // 系统邀评量
        long totalSystemPushAdvice = messageSendLogService.countSystemPushAdviceNumByTimeAndChannelId(businessPartCode, startTime, endTime, channel.getCode(), appId);
        visitorSourceReport.setKefuInviteAdviceTotal((int) totalSystemPushAdvice);

        // 对话量邀评率=邀评量/系统邀评量
        BigDecimal adviceRate = this.getRate(totalAdvice, (int) totalSystemPushAdvice);
        visitorSourceReport.setAdviceRate(adviceRate);

        // 总访客数
        int totalVisitorNum = visitorLogService.countVisitorTotalByTimeAndChannelId(startTime, endTime, channel.getCode(), appId, businessPartCode);
        visitorSourceReport.setVisitorTotal(totalVisitorNum);

        // 实际访客数
        int totalRealVisitorNum = visitorLogService.countRealVisitorTotalByTimeAndChannelId(startTime, endTime, channel.getCode(), appId, businessPartCode);
        visitorSourceReport.setRealVisitorTotal(totalRealVisitorNum);

        // 非常满意量
        int veryWellNum = adviceService.countByTimeAndChannelAndEstimate(businessPartCode,startTime, endTime, channel.getCode(), appId, EstimateEnum.VERY_WELL.getCode());
        visitorSourceReport.setVeryWellTotal(veryWellNum);
        // 非常满意率，非常满意量/总评价量
        BigDecimal verWellRate = this.getRate(veryWellNum, totalAdvice);
        visitorSourceReport.setVeryWellRate(verWellRate);

        // 满意量
        int wellNum = adviceService.countByTimeAndChannelAndEstimate(businessPartCode,startTime, endTime, channel.getCode(), appId, EstimateEnum.WELL.getCode());
        // 满意率
        BigDecimal wellRate = this.getRate(wellNum, totalAdvice);
        visitorSourceReport.setWellTotal(wellNum);
        visitorSourceReport.setWellRate(wellRate);

        // 一般量
        int justNum = adviceService.countByTimeAndChannelAndEstimate(businessPartCode,startTime, endTime, channel.getCode(), appId, EstimateEnum.JUST.getCode());
        // 一般率
        BigDecimal justRate = this.getRate(justNum, totalAdvice);
        visitorSourceReport.setJustTotal(justNum);
        visitorSourceReport.setJustRate(justRate);

        // 不满意量
        int unSatisfyTotal = adviceService.countByTimeAndChannelAndEstimate(businessPartCode,startTime, endTime, channel.getCode(), appId, EstimateEnum.UNSATISFY.getCode());
        // 不满意率
        BigDecimal unSatisfyRate = this.getRate(unSatisfyTotal, totalAdvice);
        visitorSourceReport.setUnsatisfyTotal(unSatisfyTotal);
        visitorSourceReport.setUnsatisfyRate(unSatisfyRate);

        // 非常不满意量
        int veryPoorNum = adviceService.countByTimeAndChannelAndEstimate(businessPartCode,startTime, endTime, channel.getCode(), appId, EstimateEnum.VERY_POOR.getCode());
        // 非常不满意率
        BigDecimal veryPoorRate = this.getRate(veryPoorNum, totalAdvice);
        visitorSourceReport.setVeryPoorTotal(veryPoorNum);
        visitorSourceReport.setVeryPoorRate(veryPoorRate);


        log.info("buildVisitorReportByDateAndChannel data:{}", JSON.toJSON(visitorSourceReport));
        return visitorSourceReport;
    }

    /**
     * 通过数量与总数计算比率（百分比，保留两位小数）
     */
    private BigDecimal getRate(int num, int total) {
        // A zero total returns 0 rather than dividing by zero. A zero count returns 0 directly,
        // without scale 2.
        if (num == 0 || total == 0) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(num * 100).divide(new BigDecimal(total), 2, BigDecimal.ROUND_HALF_UP);
    }


    /**
     * 保存统计报表
     */
    private void saveReport(ImVisitorSourceReport visitorSourceReport, int channelId) {
        ImVisitorSourceReport oldReport = this.getByDateAndChannel(visitorSourceReport.getBusinessPartCode(), visitorSourceReport.getStatisticDate(),
                channelId, visitorSourceReport.getAppId());
        if (oldReport == null) {
            // 插入
            visitorSourceReport.setCreateDate(LocalDateTime.now());
            save(visitorSourceReport);
        } else {
            // 更新
            visitorSourceReport.setId(oldReport.getId());
            updateById(visitorSourceReport);
        }
    }

    /**
     * 根据日期和渠道获取统计报表，存在多条时全部删除并返回null
     */
    private ImVisitorSourceReport getByDateAndChannel(String businessPartCode, LocalDate statisticDate, int channelId, Integer appId) {
        ImVisitorSourceReport visitorSourceReport = new ImVisitorSourceReport();
        visitorSourceReport.setStatisticDate(statisticDate);
        visitorSourceReport.setChannelId(channelId);
        visitorSourceReport.setBusinessPartCode(businessPartCode);
        visitorSourceReport.setAppId(appId);
        List<ImVisitorSourceReport> imVisitorSourceReports = this.list(new QueryWrapper<>(visitorSourceReport));
        if (!CollectionUtils.isEmpty(imVisitorSourceReports)) {
            // When more than one row shares the key, all of them are deleted and null is returned.
            // saveReport then inserts a single fresh row, so there is again one row per key.
            if (imVisitorSourceReports.size() > 1) {
                List<Long> ids = imVisitorSourceReports.stream().map(ImVisitorSourceReport::getId).collect(Collectors.toList());
                this.removeByIds(ids);
                return null;
            }
            return imVisitorSourceReports.get(0);
        }
        return null;
    }
}
