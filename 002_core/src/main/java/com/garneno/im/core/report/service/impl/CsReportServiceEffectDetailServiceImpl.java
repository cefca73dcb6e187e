/*
 * Builds the figures for the customer-service report boards as a Spring service. Mapper queries
 * return per-org-type or per-handle-type rows, and private helpers fill in derived ratios and
 * averages as two-decimal strings rounded HALF_UP. Each month-to-date total is then compared with
 * a previous-month period of matching days as (current − previous) / previous × 100, and getArrow
 * turns the sign into 1, -1 or 0. Both periods come from dealMonthLinkPercentDate and
 * dealLastMonthLinkPercentDate, called with the same statisDate. Month rates must be filled on
 * both lists before handlerMonthLinkPercent runs, because it parses those strings back into
 * numbers.
 */
package com.garneno.im.core.report.service.impl;

import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.enums.HandleTypeEnum;
import com.garneno.im.core.enums.OrgTypeEnum;
import com.garneno.im.core.report.dao.CsReportQuestionHandleDetailMapper;
import com.garneno.im.core.report.dao.CsReportServiceEffectDetailMapper;
import com.garneno.im.core.report.model.po.CsReportServiceEffectDetailPO;
import com.garneno.im.core.report.model.request.ReportServiceReq;
import com.garneno.im.core.report.model.resp.QuestionBoardResp;
import com.garneno.im.core.report.model.resp.QuestionHandleDetailResp;
import com.garneno.im.core.report.model.resp.ReportServiceEffectDetailResp;
import com.garneno.im.core.report.model.vo.QuestionHandleDetailVO;
import com.garneno.im.core.report.model.vo.ReportServiceEffectDetailMonthVO;
import com.garneno.im.core.report.model.vo.ReportServiceEffectDetailVO;
import com.garneno.im.core.report.service.CsReportServiceEffectDetailService;

import java.math.RoundingMode;
import java.sql.Date;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 客服运营板块-服务效能明细 服务实现类
 * </p>
 *
 */
@Service
public class CsReportServiceEffectDetailServiceImpl extends ServiceImpl<CsReportServiceEffectDetailMapper, CsReportServiceEffectDetailPO> implements CsReportServiceEffectDetailService {
    private static final Logger log = LoggerFactory.getLogger(CsReportServiceEffectDetailServiceImpl.class);

    /**
     * Threshold for the daily consult ratio, compared as a fraction rather than a percentage: a
     * ratio of 0.55 is shown as "55.00" and is not below it, so its arrow is 1.
     */
    public static final Double DEFAULT_CONSULT_RATE = 0.55;
    /**
     * Threshold for the daily connect ratio, also compared as a fraction: any ratio below 0.95
     * gets arrow -1.
     */
    public static final Double DEFAULT_IN_CALL_RATE = 0.95;
    /**
     * Compared directly with the unscaled daily average of first-response duration per response;
     * an average at or below 60 gets arrow 1.
     */
    public static final Double DEFAULT_FIRST_RESP_RATE = 60D;
    /**
     * Compared with the daily average call duration after it is divided by 60 and floored to a
     * whole number; a value of 3 or less gets arrow 1.
     */
    public static final Integer DEFAULT_DURATION_AVG = 3;

    /**
     * Supplies the month and day service-effect rows, the newest date for board type 1 and the
     * month out-call totals.
     */
    @Autowired
    private CsReportServiceEffectDetailMapper csReportServiceEffectDetailMapper;

    /**
     * Supplies the handle-type and area rows, per-type month sums, top amounts and the newest date
     * for board type 2.
     */
    @Autowired
    private CsReportQuestionHandleDetailMapper csReportQuestionHandleDetailMapper;

    /**
     * Returns one response per org type in the month-to-date result, each carrying month totals
     * with their comparison percentages and, when present, that org type's single-day row. The
     * order is fixed: fetch both months, fill the rates of both, compare them, hide the fields
     * some org types do not show, then attach the day rows. If the month query returns no rows,
     * the result is empty even when day rows exist.
     */
    @Override
    public List<ReportServiceEffectDetailResp> queryEffectDetail(ReportServiceReq req) {
        log.info("queryEffectDetail.req={}", req);

        // Without a statistics date no range can be derived, so no query runs and the caller gets
        // an empty list.
        if (req.getStatisDate() == null) {
            log.warn("queryEffectDetail.req.getStatisDate() is null!");
            return Collections.emptyList();
        }
        Date statisDate = req.getStatisDate();

        // 查询月的汇总和环比量
        Date[] dates = dealMonthLinkPercentDate(statisDate);
        // dates[0] and dates[1] are the start and end of the current period. The statisDate itself
        // is left out unless it is the first of a month, in which case the whole previous month is
        // used.
        List<ReportServiceEffectDetailMonthVO> effectDetailMonthVOS = csReportServiceEffectDetailMapper.queryMonthServiceEffect(dates[0], dates[1], req.getOrgType());
        // This must run before handlerMonthLinkPercent, which parses inCallRate, consultRate and
        // firstRespRate from these rows.
        handlerMonthAvgAndRate(effectDetailMonthVOS);
        // 获取月的环比值
        Date[] lastDates = dealLastMonthLinkPercentDate(statisDate);
        // Covers the same number of days one month earlier, so the comparison is like-for-like.
        List<ReportServiceEffectDetailMonthVO> effectDetailLastMonth = csReportServiceEffectDetailMapper.queryMonthServiceEffect(lastDates[0], lastDates[1], req.getOrgType());
        // The previous month's rates are filled too, because the comparison guards read them.
        handlerMonthAvgAndRate(effectDetailLastMonth);
        // Writes the percentages and arrows into the current-month rows in place, matching rows by
        // org type.
        handlerMonthLinkPercent(effectDetailMonthVOS, effectDetailLastMonth);

        // Hiding happens after the comparison, so percentages are computed for every org type and
        // then cleared here for those that do not show them.
        List<ReportServiceEffectDetailResp> detailRespList = effectDetailMonthVOS.stream().map(vv -> {
            ReportServiceEffectDetailResp effectDetailResp = new ReportServiceEffectDetailResp();
            effectDetailResp.setOrgType(vv.getOrgType());
            effectDetailResp.setOrgTypeDesc(OrgTypeEnum.getByOrgTypeDesc(vv.getOrgType()));
            // 组织类型2和3 不展示电话量数据
            if (Objects.equals(vv.getOrgType(), OrgTypeEnum.YJJPT_KF_2.getOrgType()) ||
                    Objects.equals(vv.getOrgType(), OrgTypeEnum.QYQG_KF_3.getOrgType())) {
                // These fields are cleared on the row placed into the response, so the caller
                // receives null for them.
                vv.setInCallSum(null);
                vv.setInCallLinkPercent(null);
                vv.setInCallConnectSum(null);
                vv.setInCallConnectLinkPercent(null);
                vv.setInCallRate(null);
                vv.setDurationAvg(null);
                vv.setDurationAvgLinkPercent(null);
                vv.setInCallRateLinkPercent(null);
                // 组织类型3 不展示咨询率数据
                if (Objects.equals(vv.getOrgType(), OrgTypeEnum.QYQG_KF_3.getOrgType())) {
                    vv.setConsultRate(null);
                    vv.setConsultRateLinkPercent(null);
                }
            }
            effectDetailResp.setEffectDetailMonthVO(vv);
            return effectDetailResp;
        }).collect(Collectors.toList());

        // 查询天的汇总量
        List<ReportServiceEffectDetailVO> effectDetailVOS = csReportServiceEffectDetailMapper.queryDayServiceEffect(statisDate, req.getOrgType());
        // With no day rows, each response keeps only its month data and its day row is never set.
        if (CollectionUtils.isEmpty(effectDetailVOS)) {
            log.warn("queryEffectDetail.effectDetailVOS is empty!");
            return detailRespList;
        }

        // 处理返回数据，设置比率和平均时长
        handlerDayAvgAndRate(effectDetailVOS);

        // Only the first row per org type is kept if the mapper returns several; unlike toMap,
        // grouping this way does not throw on duplicate keys.
        Map<Integer, ReportServiceEffectDetailVO> effectDetailVOMap = effectDetailVOS.stream().collect(Collectors.groupingBy(ReportServiceEffectDetailVO::getOrgType,
                Collectors.collectingAndThen(Collectors.toList(), value -> value.get(0))));

        detailRespList.forEach(vv -> {
            // Null when the org type has month data but no row for the day.
            ReportServiceEffectDetailVO detailVO = effectDetailVOMap.get(vv.getOrgType());
            // 组织类型2和3 不展示电话量数据
            if (null != detailVO &&
                    (Objects.equals(detailVO.getOrgType(), OrgTypeEnum.YJJPT_KF_2.getOrgType()) ||
                    Objects.equals(detailVO.getOrgType(), OrgTypeEnum.QYQG_KF_3.getOrgType()))) {
                // The same phone-related fields cleared from the month row are cleared from the
                // day row, keeping both views consistent for org types 2 and 3.
                detailVO.setInCall(null);
                detailVO.setInCallConnect(null);
                detailVO.setInCallRate(null);
                detailVO.setDurationAvg(null);
                // 组织类型3 不展示咨询率数据
                if (Objects.equals(detailVO.getOrgType(), OrgTypeEnum.QYQG_KF_3.getOrgType())) {
                    detailVO.setConsultRate(null);
                }
            }
            // Fetches the same object as detailVO, so the cleared fields show in the response;
            // null when no day row exists.
            vv.setReportServiceEffectDetailVO(effectDetailVOMap.get(vv.getOrgType()));
        });

        return detailRespList;
    }

    /**
     * Runs the full detail query and returns the response whose org type equals the request's. If
     * none matches, it returns an empty response rather than null. With a null request org type,
     * only a response whose own org type is null can match.
     */
    @Override
    public ReportServiceEffectDetailResp queryEffectBoard(ReportServiceReq req) {
        log.info("queryEffectBoard.req={}", req);

        List<ReportServiceEffectDetailResp> detailRespList = queryEffectDetail(req);

        return detailRespList.stream().filter(vv -> Objects.equals(req.getOrgType(), vv.getOrgType()))
                .findFirst().orElse(new ReportServiceEffectDetailResp());
    }

    /**
     * Returns at most eight handle types for the day, ranked by day amount. Each carries its three
     * highest areas and a month-to-date comparison. Data goes through three query stages: the day
     * ranking, the area rows for the chosen types, and the month sums.
     */
    @Override
    public List<QuestionHandleDetailResp> queryHandleDetail(ReportServiceReq req) {
        log.info("queryHandleDetail.req={}", req);

        Date statisDate = req.getStatisDate();

        List<QuestionHandleDetailResp> handleDetailRespList = csReportQuestionHandleDetailMapper.queryHandleDetail(statisDate);
        // An empty day result ends the call before the area and month queries run.
        if (CollectionUtils.isEmpty(handleDetailRespList)) {
            log.warn("queryHandleDetail.handleDetailRespList is empty!");
            return Collections.emptyList();
        }

        // 排序取前8条
        List<QuestionHandleDetailResp> respListLimit = handleDetailRespList.stream().sorted(Comparator.comparing(QuestionHandleDetailResp::getDayAmount).reversed()).limit(8).collect(Collectors.toList());
        // 反查各类型下的地区数据
        List<String> handleTypeList = respListLimit.stream().map(QuestionHandleDetailResp::getHandleType).collect(Collectors.toList());
        // Only the handle types that survived the top-eight cut are queried for their area rows.
        List<QuestionHandleDetailResp> areaRespList = csReportQuestionHandleDetailMapper.queryByStatisDateAndHandleTypeList(statisDate, handleTypeList);

        Map<String, List<QuestionHandleDetailResp>> collect = areaRespList.stream().collect(Collectors.groupingBy(QuestionHandleDetailResp::getHandleType));
        // 获取前三名的地区
        Map<String, List<String>> areaTopMap = collect.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> {
            return entry.getValue().stream().sorted(Comparator.comparing(QuestionHandleDetailResp::getDayAmount).reversed()).limit(3).map(QuestionHandleDetailResp::getAreaName).collect(Collectors.toList());
        }, (oldValue, newValue) -> oldValue, HashMap::new));
        // Mutates respListLimit in place, adding area names, percentages and arrows before it is
        // returned.
        handlerQuestionMonthLinkPercent(statisDate, handleTypeList, areaTopMap, respListLimit);

        return respListLimit;
    }

    /**
     * For each top handle type, sets its area list and, where both months allow, its
     * month-over-month percentage. Example: current month 120 and previous month 100 give (120 −
     * 100) / 100 = 0.2, stored as "20.00" with arrow 1.
     */
    private void handlerQuestionMonthLinkPercent(Date statisDate, List<String> handleTypeList, Map<String, List<String>> areaTopMap, List<QuestionHandleDetailResp> respListLimit) {
        Date[] dates = dealMonthLinkPercentDate(statisDate);
        // 月的数据
        List<QuestionHandleDetailResp> handleDetailRespList = csReportQuestionHandleDetailMapper.queryHandleDetailMonth(dates[0], dates[1], handleTypeList);
        // When the mapper returns more than one row for a type, the first row's amount wins.
        Map<String, Integer> monthSumMap = handleDetailRespList.stream().collect(Collectors.toMap(QuestionHandleDetailResp::getHandleType,
                QuestionHandleDetailResp::getDayAmount, (o, n) -> o));

        // 月环比的数据
        Date[] lastDates = dealLastMonthLinkPercentDate(statisDate);
        List<QuestionHandleDetailResp> lastDetailRespList = csReportQuestionHandleDetailMapper.queryHandleDetailMonth(lastDates[0], lastDates[1], handleTypeList);
        Map<String, Integer> lastMonthSumMap = lastDetailRespList.stream().collect(Collectors.toMap(QuestionHandleDetailResp::getHandleType,
                QuestionHandleDetailResp::getDayAmount, (o, n) -> o));

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        respListLimit.forEach(vv -> {
            String handleType = vv.getHandleType();

            // 设置前三名地区
            vv.setAreaNameList(areaTopMap.get(handleType));

            // 计算环比值
            if (!monthSumMap.containsKey(handleType)) {
                return;
            }
            Integer monthSum = monthSumMap.get(handleType);
            Integer lastMonthSum = lastMonthSumMap.get(handleType);
            // A missing or zero previous sum would divide by zero, so this type gets no percentage
            // or arrow.
            if (lastMonthSum == null || lastMonthSum == 0) {
                return;
            }
            double linkPercent = ((double) monthSum - (double) lastMonthSum) / (double) lastMonthSum ;
            vv.setLinkPercent(decimalFormat.format(linkPercent * 100D));
            vv.setArrowTowards(getArrow(linkPercent));
        });
    }

    /**
     * 获取查询日期所在月的统计日期范围
     */
    private Date[] dealMonthLinkPercentDate(Date statisDate) {
        // Example: a statisDate on the 15th gives the 1st through the 14th of the same month,
        // leaving out the statisDate itself. A statisDate on the 1st gives the whole previous
        // month, from its 1st to the last moment of its last day. Returned as java.sql.Date so the
        // range can be passed straight to the mappers.
        int dayOfMonth = DateUtil.dayOfMonth(statisDate);
        // 查询日期为月第一天时，取前一个月整个月的数据
        if (Objects.equals(dayOfMonth, 1)) {
            // Shifting a date on the 1st back one month lands on the previous month's 1st, so this
            // is already that month's start.
            Date startDate = new Date(DateUtil.offset(statisDate, DateField.MONTH,-1).getTime());
            Date endDate = new Date(DateUtil.endOfMonth(startDate).getTime());
            return new Date[]{startDate, endDate};
        }
        // 月第一天作为开始时间
        Date firstDayOfMonth = new Date(DateUtil.beginOfMonth(statisDate).getTime());
        // 获取前一天作为截止时间
        Date endDayOfMonth = new Date(DateUtil.offset(statisDate, DateField.DAY_OF_MONTH,-1).getTime());
        log.info("firstDayOfMonth={},endDayOfMonth={}", firstDayOfMonth, endDayOfMonth);
        return new Date[]{firstDayOfMonth, endDayOfMonth};
    }

    /**
     * 获取上个月的统计日期范围，和查询日期所在月的日期范围匹配相同的天数
     */
    private Date[] dealLastMonthLinkPercentDate(Date statisDate) {
        // Both branches line up with dealMonthLinkPercentDate. On the 1st it returns the whole
        // month before the previous one, matching that method's whole previous month. Otherwise it
        // returns the current range shifted back one month, so the 1st–14th becomes the previous
        // month's 1st–14th.
        int dayOfMonth = DateUtil.dayOfMonth(statisDate);
        // 查询日期为月第一天时，取前两个月整个月的数据
        if (Objects.equals(dayOfMonth, 1)) {
            Date startDate = new Date(DateUtil.offset(statisDate, DateField.MONTH,-2).getTime());
            Date endDate = new Date(DateUtil.endOfMonth(startDate).getTime());
            return new Date[]{startDate, endDate};
        }
        // 本月范围各向前推一个月
        Date[] dates = dealMonthLinkPercentDate(statisDate);
        log.info("dealLastMonthLinkPercentDate.date[0]={},date[1]={}", dates[0], dates[1]);
        Date firstDayOfMonthLast = new Date(DateUtil.offset(dates[0], DateField.MONTH,-1).getTime());
        Date endDayOfMonthLast = new Date(DateUtil.offset(dates[1], DateField.MONTH,-1).getTime());
        log.info("firstDayOfMonthLast={},endDayOfMonthLast={}", firstDayOfMonthLast, endDayOfMonthLast);
        return new Date[]{firstDayOfMonthLast, endDayOfMonthLast};
    }

    /**
     * 处理天的比率和平均时长，比率保留小数点两位
     */
    private void handlerDayAvgAndRate(List<ReportServiceEffectDetailVO> effectDetailVOS) {
        // Works out the daily metrics and their threshold arrows. Ratios are multiplied by 100 and
        // formatted with two decimals, rounded HALF_UP. Each metric is skipped when its divisor
        // equals 0, leaving that field and its arrow unset.
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        effectDetailVOS.forEach(vv -> {
            // 接通率 = 接通人数/已接入人数
            if (!Objects.equals(vv.getInCall(), 0)) {
                // Example: 19 connected out of 20 gives 0.95, shown as "95.00". It is not below
                // DEFAULT_IN_CALL_RATE, so the arrow is 1.
                double inCallRate = (double) vv.getInCallConnect() / (double) vv.getInCall();
                vv.setInCallRate(df.format(inCallRate * 100D));
                vv.setInCallRateArrow(inCallRate < DEFAULT_IN_CALL_RATE ? -1 : 1);
            }
            // 平均处理时长 = 派发工单处理时长/派发问题工单数
            if (!Objects.equals(vv.getDispatchWorkOrderAmount(), 0)) {
                // Integer division truncates: 250 over 100 orders gives 2.
                Integer questionHandlerDurationAvg = vv.getDispatchWorkOrderDurationDay() / vv.getDispatchWorkOrderAmount();
                vv.setQuestionHandlerDurationAvg(questionHandlerDurationAvg);
            }
            //平均通话时长 = 通话时长秒/接通人数/60
            if (!Objects.equals(vv.getInCallConnect(), 0)) {
                // Example: 1000 over 5 connects is 200, and 200 / 60 = 3.33, floored to 3. That is
                // at most DEFAULT_DURATION_AVG, so the arrow is 1.
                Integer durationAvg = (int) Math.floor(vv.getCallDurationDay().doubleValue() / vv.getInCallConnect() / 60D);
                vv.setDurationAvg(durationAvg);
                vv.setDurationAvgArrow(durationAvg <= DEFAULT_DURATION_AVG ? 1 : -1);
            }
            // 咨询率 = 咨询工单数/工单数
            Integer consultWorkOrderAmount = vv.getConsultWorkOrderAmount();
            Integer workOrderAmount = vv.getWorkOrderAmount();
            if (!Objects.equals(workOrderAmount, 0)) {
                // Example: 11 consult orders out of 20 gives 0.55, shown as "55.00". It is not
                // below DEFAULT_CONSULT_RATE, so the arrow is 1.
                double result = (double) consultWorkOrderAmount / (double) workOrderAmount;
                vv.setConsultRate(df.format(result * 100D));
                vv.setConsultRateArrow(result < DEFAULT_CONSULT_RATE ? -1 : 1);
            }
            // 首次响应速度
            if (!Objects.equals(vv.getFirstRespTimes(), 0)) {
                // This average is not multiplied by 100. Example: a duration of 150 over 2
                // responses gives "75.00", above DEFAULT_FIRST_RESP_RATE, so the arrow is -1.
                double firstRespRate = vv.getFirstRespDuration().doubleValue() / (double) vv.getFirstRespTimes();
                vv.setFirstRespRate(df.format(firstRespRate));
                vv.setFirstRespRateArrow(firstRespRate <= DEFAULT_FIRST_RESP_RATE ? 1 : -1);
            }
        });
    }

    /**
     * 处理月汇总数据的比率和平均时长，比率保留小数点两位
     */
    private void handlerMonthAvgAndRate(List<ReportServiceEffectDetailMonthVO> effectDetailMonthVOS) {
        // Uses the same formulas as the daily helper but on the month sums, and sets no arrows;
        // month arrows come from the comparison in handlerMonthLinkPercent. An empty or null list
        // is left as it is.
        if (CollectionUtils.isEmpty(effectDetailMonthVOS)) {
            log.info("handlerMonthAvgAndRate.effectDetailMonthVOS is empty!");
            return;
        }
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        effectDetailMonthVOS.forEach(vv -> {
            // 接通率 = 接通人数/已接入人数
            if (!Objects.equals(vv.getInCallSum(), 0)) {
                double inCallRate = (double) vv.getInCallConnectSum() / (double) vv.getInCallSum();
                vv.setInCallRate(df.format(inCallRate * 100D));
            }
            // 平均处理时长 = 派发工单处理时长/派发问题工单数
            if (!Objects.equals(vv.getDispatchWorkOrderAmountSum(), 0)) {
                // Truncating integer division, as in the daily version.
                Integer questionHandlerDuration = vv.getDispatchWorkOrderDurationDaySum() / vv.getDispatchWorkOrderAmountSum();
                vv.setQuestionHandlerDurationAvg(questionHandlerDuration);
            }
            //平均通话时长 = 通话时长秒/接通人数/60
            if (!Objects.equals(vv.getInCallConnectSum(), 0)) {
                // Floored to whole units after dividing by 60, so an average under 60 becomes 0.
                // handlerMonthLinkPercent then treats that 0 as not comparable.
                Integer durationAvg = (int) Math.floor(vv.getCallDurationDaySum().doubleValue() / vv.getInCallConnectSum() / 60D);
                vv.setDurationAvg(durationAvg);
            }
            Integer consultWorkOrderAmount = vv.getConsultWorkOrderAmountSum();
            Integer workOrderAmount = vv.getWorkOrderAmountSum();
            if (!Objects.equals(workOrderAmount, 0)) {
                double result = (double) consultWorkOrderAmount / (double) workOrderAmount;
                // Stored as a percentage string, such as "55.00", which handlerMonthLinkPercent
                // parses back.
                vv.setConsultRate(df.format(result * 100D));
            }
            if (!Objects.equals(vv.getFirstRespTimesSum(), 0)) {
                double firstRespRate = vv.getFirstRespDurationSum().doubleValue() / (double) vv.getFirstRespTimesSum();
                vv.setFirstRespRate(df.format(firstRespRate));
            }
        });
    }

    /**
     * 处理月的环比数据
     */
    private void handlerMonthLinkPercent(List<ReportServiceEffectDetailMonthVO> monthVOS, List<ReportServiceEffectDetailMonthVO> lastMonthVOS) {
        // For each current-month org type that has a previous-month row, computes (current −
        // previous) / previous × 100 for every metric, with an arrow. When the previous value is
        // zero or unusable, only the percentage is set to null; the arrow is not touched. Example:
        // a previous inCallRate of "80.00" and a current "88.00" give 0.1, so "10.00" and arrow 1.
        if (CollectionUtils.isEmpty(monthVOS) || CollectionUtils.isEmpty(lastMonthVOS)) {
            log.info("handlerMonthLinkPercent.monthVOS or lastMonthVOS is empty!");
            return;
        }
        // One row per org type; if duplicates arrive, the first is used.
        Map<Integer, ReportServiceEffectDetailMonthVO> monthVOMap = monthVOS.stream().collect(Collectors.groupingBy(ReportServiceEffectDetailMonthVO::getOrgType,
                Collectors.collectingAndThen(Collectors.toList(), value -> value.get(0))));
        Map<Integer, ReportServiceEffectDetailMonthVO> lastMonthVOMap = lastMonthVOS.stream().collect(Collectors.groupingBy(ReportServiceEffectDetailMonthVO::getOrgType,
                Collectors.collectingAndThen(Collectors.toList(), value -> value.get(0))));
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        monthVOMap.forEach((orgType, monthVO) -> {
            ReportServiceEffectDetailMonthVO lastMonthVO = lastMonthVOMap.get(orgType);
            // 上个月没有该组织类型的数据时无法计算环比
            if (lastMonthVO == null) {
                return;
            }
            // 总接待量
            if (lastMonthVO.getDayServiceAmountSum() != 0) {
                double dayServiceAmountLinkPercent = ((double) monthVO.getDayServiceAmountSum() - (double) lastMonthVO.getDayServiceAmountSum()) / (double) lastMonthVO.getDayServiceAmountSum();
                monthVO.setDayServiceAmountLinkPercent(decimalFormat.format(dayServiceAmountLinkPercent * 100D));
                monthVO.setDayServiceAmountArrow(getArrow(dayServiceAmountLinkPercent));
            } else {
                monthVO.setDayServiceAmountLinkPercent(null);
            }
            // 呼入量 = 已接入人数
            if (lastMonthVO.getInCallSum() != 0) {
                double inCallLinkPercent = ((double) monthVO.getInCallSum() - (double) lastMonthVO.getInCallSum()) / (double) lastMonthVO.getInCallSum();
                monthVO.setInCallLinkPercent(decimalFormat.format(inCallLinkPercent * 100D));
                monthVO.setInCallSumArrow(getArrow(inCallLinkPercent));
            } else {
                monthVO.setInCallLinkPercent(null);
            }
            // 已拨出人数
            if (lastMonthVO.getOutCallSum() != 0) {
                double outCallLinkPercent = ((double) monthVO.getOutCallSum() - (double) lastMonthVO.getOutCallSum()) / (double) lastMonthVO.getOutCallSum();
                monthVO.setOutCallLinkPercent(decimalFormat.format(outCallLinkPercent * 100D));
                monthVO.setOutCallArrow(getArrow(outCallLinkPercent));
            } else {
                monthVO.setOutCallLinkPercent(null);
            }
            // 已接通人数
            if (lastMonthVO.getInCallConnectSum() != 0) {
                double inCallConnectLinkPercent = ((double) monthVO.getInCallConnectSum() - (double) lastMonthVO.getInCallConnectSum()) / (double) lastMonthVO.getInCallConnectSum();
                monthVO.setInCallConnectLinkPercent(decimalFormat.format(inCallConnectLinkPercent * 100D));
                monthVO.setInCallConnectArrow(getArrow(inCallConnectLinkPercent));
            } else {
                monthVO.setInCallConnectLinkPercent(null);
            }
            // 拨出接通人数
            if (lastMonthVO.getOutCallConnectSum() != 0) {
                double outCallConnectLinkPercent = ((double) monthVO.getOutCallConnectSum() - (double) lastMonthVO.getOutCallConnectSum()) / (double) lastMonthVO.getOutCallConnectSum();
                monthVO.setOutCallConnectLinkPercent(decimalFormat.format(outCallConnectLinkPercent * 100D));
                monthVO.setOutCallConnectArrow(getArrow(outCallConnectLinkPercent));
            } else {
                monthVO.setOutCallConnectLinkPercent(null);
            }
            // 在线咨询
            if (lastMonthVO.getOnlineConsultSum() != 0) {
                double onlineConsultLinkPercent = ((double) monthVO.getOnlineConsultSum() - (double) lastMonthVO.getOnlineConsultSum()) / (double) lastMonthVO.getOnlineConsultSum();
                monthVO.setOnlineConsultLinkPercent(decimalFormat.format(onlineConsultLinkPercent * 100D));
                monthVO.setOnlineConsultArrow(getArrow(onlineConsultLinkPercent));
            } else {
                monthVO.setOnlineConsultLinkPercent(null);
            }
            // 接通率
            if (!StringUtils.isEmpty(lastMonthVO.getInCallRate()) && Double.parseDouble(lastMonthVO.getInCallRate()) > 0 && !StringUtils.isEmpty(monthVO.getInCallRate())) {
                double inCallRateLinkPercent = (Double.parseDouble(monthVO.getInCallRate()) - Double.parseDouble(lastMonthVO.getInCallRate())) / Double.parseDouble(lastMonthVO.getInCallRate());
                monthVO.setInCallRateLinkPercent(decimalFormat.format(inCallRateLinkPercent * 100D));
                monthVO.setInCallRateArrow(getArrow(inCallRateLinkPercent));
            } else {
                monthVO.setInCallRateLinkPercent(null);
            }
            // 平均通话时长 = 通话时长/接通人数
            if (lastMonthVO.getDurationAvg() != null && lastMonthVO.getDurationAvg() != 0) {
                // The guard checks the floored whole-number average, but the comparison is
                // recomputed from the raw sums without flooring. Example: 1200 over 10 against
                // 1320 over 10 gives 120 against 132, so 0.1 and "10.00".
                double lastMonthDurationAvg = (double) lastMonthVO.getCallDurationDaySum() / (double) lastMonthVO.getInCallConnectSum();
                double monthDurationAvg = (double) monthVO.getCallDurationDaySum() / (double) monthVO.getInCallConnectSum();
                double durationAvgLinkPercent = (monthDurationAvg - lastMonthDurationAvg) / lastMonthDurationAvg;
                monthVO.setDurationAvgLinkPercent(decimalFormat.format(durationAvgLinkPercent * 100D));
                monthVO.setDurationAvgArrow(getArrow(durationAvgLinkPercent));
            } else {
                monthVO.setDurationAvgLinkPercent(null);
            }
            // 咨询率
            if (!StringUtils.isEmpty(lastMonthVO.getConsultRate()) && Double.parseDouble(lastMonthVO.getConsultRate()) > 0 && !StringUtils.isEmpty(monthVO.getConsultRate())) {
                double consultRateLinkPercent = (Double.parseDouble(monthVO.getConsultRate()) - Double.parseDouble(lastMonthVO.getConsultRate())) / Double.parseDouble(lastMonthVO.getConsultRate());
                monthVO.setConsultRateLinkPercent(decimalFormat.format(consultRateLinkPercent * 100D));
                monthVO.setConsultRateArrow(getArrow(consultRateLinkPercent));
            } else {
                monthVO.setConsultRateLinkPercent(null);
            }
            // 问题平均处理时长
            if (lastMonthVO.getQuestionHandlerDurationAvg() != null && lastMonthVO.getQuestionHandlerDurationAvg() != 0 && monthVO.getQuestionHandlerDurationAvg() != null) {
                double questionHandlerDurationAvgLinkPercent = ((double)monthVO.getQuestionHandlerDurationAvg() - (double)lastMonthVO.getQuestionHandlerDurationAvg()) / (double)lastMonthVO.getQuestionHandlerDurationAvg();
                monthVO.setQuestionHandlerDurationAvgLinkPercent(decimalFormat.format(questionHandlerDurationAvgLinkPercent * 100D));
                monthVO.setQuestionHandlerDurationAvgArrow(getArrow(questionHandlerDurationAvgLinkPercent));
            } else {
                monthVO.setQuestionHandlerDurationAvgLinkPercent(null);
            }
            // 首次响应时间
            if (!StringUtils.isEmpty(lastMonthVO.getFirstRespRate()) && Double.parseDouble(lastMonthVO.getFirstRespRate()) > 0) {
                double lastMonthFirstRespRate = lastMonthVO.getFirstRespDurationSum().doubleValue() / (double) lastMonthVO.getFirstRespTimesSum();
                double monthFirstRespRate = monthVO.getFirstRespDurationSum().doubleValue() / (double) monthVO.getFirstRespTimesSum();
                double firstRespRateLinkPercent = (monthFirstRespRate - lastMonthFirstRespRate) / lastMonthFirstRespRate;
                monthVO.setFirstRespRateLinkPercent(decimalFormat.format(firstRespRateLinkPercent * 100D));
                monthVO.setFirstRespRateArrow(getArrow(firstRespRateLinkPercent));
            } else {
                monthVO.setFirstRespRateLinkPercent(null);
            }
        });
    }

    /**
     * 环比百分比转换成箭头方向
     */
    private Integer getArrow(double linkPercent) {
        // A positive change gives 1, a negative one gives -1, and exactly zero gives 0. A NaN
        // fails both comparisons and also gives 0.
        if (linkPercent > 0D) {
            return 1;
        }
        if (linkPercent < 0D) {
            return -1;
        }
        return 0;
    }

    @Override
    public String queryNewestDate(Integer boardType) {
        // Board type 1 asks the service-effect mapper and board type 2 the question-handle mapper.
        // Any other value returns the current time from DateUtil.now(), in hutool's standard
        // date-time format.
        if (boardType == 1) {
            return csReportServiceEffectDetailMapper.queryNewestDate();
        } else if (boardType == 2) {
            return csReportQuestionHandleDetailMapper.queryNewestDate();
        }
        return DateUtil.now();
    }

    @Override
    public QuestionBoardResp queryQuestionBoard() {
        // Builds the question board for the current system date rather than a requested one. It
        // fills day amounts per type, the top-eight question amount and its share of the day's
        // work, month sums with comparisons, and month out-call totals with comparisons.
        QuestionBoardResp questionBoardResp = new QuestionBoardResp();
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        Date statisDate = new Date(DateUtil.date().getTime());
        Integer dayWorkAmount = csReportQuestionHandleDetailMapper.queryDayWorkAmount(statisDate);
        questionBoardResp.setDayQuestionAmount(dayWorkAmount);

        // 各类型的当日量、前8条问题量及其占比
        List<QuestionHandleDetailVO> questionHandleDetailVOS = csReportQuestionHandleDetailMapper.queryDetailByStatisDate(statisDate);
        // Sums day amounts per type. A type with no rows is absent, so the getters below return
        // null for it.
        Map<Integer, Integer> typeMap = questionHandleDetailVOS.stream().collect(Collectors.groupingBy(QuestionHandleDetailVO::getType,
                Collectors.summingInt(QuestionHandleDetailVO::getDayAmount)));
        questionBoardResp.setZxDayAmount(typeMap.get(HandleTypeEnum.ZX_4.getType()));
        questionBoardResp.setTsDayAmount(typeMap.get(HandleTypeEnum.TS_3.getType()));
        questionBoardResp.setPqDayAmount(typeMap.get(HandleTypeEnum.PQD_2.getType()));
        // 前8条问题量
        Integer dayTopQuestionAmount = questionHandleDetailVOS.stream().filter(vv -> Objects.equals(vv.getType(), HandleTypeEnum.QUESTION_1.getType()))
                .sorted(Comparator.comparing(QuestionHandleDetailVO::getDayAmount)
                        .reversed()).limit(8).mapToInt(QuestionHandleDetailVO::getDayAmount).sum();
        questionBoardResp.setDayTopQuestionAmount(dayTopQuestionAmount);

        // 问题量占比
        if (dayWorkAmount != null && dayWorkAmount != 0) {
            double percent = (double)dayTopQuestionAmount / (double)dayWorkAmount;
            questionBoardResp.setHoldTotalPercent(decimalFormat.format(percent * 100d));
        }

        // 本月的范围
        Date[] dates = dealMonthLinkPercentDate(statisDate);
        // 上个月的范围
        Date[] lastDates = dealLastMonthLinkPercentDate(statisDate);
        // 本月各类型的汇总量
        List<QuestionHandleDetailVO> monthSum = csReportQuestionHandleDetailMapper.queryMonthSum(dates[0], dates[1]);
        // 上个月各类型的汇总量
        List<QuestionHandleDetailVO> lastMonthSum = csReportQuestionHandleDetailMapper.queryMonthSum(lastDates[0], lastDates[1]);

        // Keeps the first amount when a type appears twice.
        Map<Integer, Integer> monthSumMap = monthSum.stream().collect(Collectors.toMap(QuestionHandleDetailVO::getType, QuestionHandleDetailVO::getDayAmount, (o, n) -> o));
        questionBoardResp.setZxMonthAmount(monthSumMap.get(HandleTypeEnum.ZX_4.getType()));
        questionBoardResp.setTsMonthAmount(monthSumMap.get(HandleTypeEnum.TS_3.getType()));
        questionBoardResp.setPqMonthAmount(monthSumMap.get(HandleTypeEnum.PQD_2.getType()));
        // 前8条问题量和环比
        Integer topMonthAmount = csReportQuestionHandleDetailMapper.queryTopMonthAmount(dates[0], dates[1]);
        Integer lastTopMonthAmount = csReportQuestionHandleDetailMapper.queryTopMonthAmount(lastDates[0], lastDates[1]);
        questionBoardResp.setTopMonthAmount(topMonthAmount);
        // Without a usable previous top amount, the percentage and arrow stay unset; only the
        // current amount is shown.
        if (lastTopMonthAmount != null && !Objects.equals(lastTopMonthAmount, 0)) {
            double linkPercent = ((double)topMonthAmount - (double)lastTopMonthAmount) / (double)lastTopMonthAmount;
            questionBoardResp.setTopMonthAmountPercent(decimalFormat.format(linkPercent * 100D));
            questionBoardResp.setTopMonthAmountArrow(getArrow(linkPercent));
        }

        // 计算各类型汇总量的环比
        Map<Integer, Integer> lastMonthSumMap = lastMonthSum.stream().collect(Collectors.toMap(QuestionHandleDetailVO::getType, QuestionHandleDetailVO::getDayAmount, (o, n) -> o));
        // Only types present in both months are compared. A percentage is computed for any such
        // type, but only the types PQD_2, TS_3 and ZX_4 store one.
        monthSumMap.forEach((key, value) -> {
            if (!lastMonthSumMap.containsKey(key)) {
                return;
            }
            Integer lastAmountSum = lastMonthSumMap.get(key);
            if (lastAmountSum == null || Objects.equals(lastAmountSum, 0)) {
                return;
            }
            double linkPercent = ((double) value - (double) lastAmountSum) / (double) lastAmountSum;
            if (Objects.equals(key, HandleTypeEnum.PQD_2.getType())) {
                questionBoardResp.setPqMonthLinkPercent(decimalFormat.format(linkPercent * 100D));
                questionBoardResp.setPqMonthArrow(getArrow(linkPercent));
            }
            if (Objects.equals(key, HandleTypeEnum.TS_3.getType())) {
                questionBoardResp.setTsMonthLinkPercent(decimalFormat.format(linkPercent * 100D));
                questionBoardResp.setTsMonthArrow(getArrow(linkPercent));
            }
            if (Objects.equals(key, HandleTypeEnum.ZX_4.getType())) {
                questionBoardResp.setZxMonthLinkPercent(decimalFormat.format(linkPercent * 100D));
                questionBoardResp.setZxMonthArrow(getArrow(linkPercent));
            }
        });

        // 月外呼量     月外呼接通量 和环比
        ReportServiceEffectDetailMonthVO monthOutCallEffect = csReportServiceEffectDetailMapper.queryMonthOutCallEffect(dates[0], dates[1]);
        // A null result means no out-call row for the period, so the month out-call fields stay
        // unset.
        if (monthOutCallEffect != null) {
            questionBoardResp.setOutCallMonth(monthOutCallEffect.getOutCallSum());
            questionBoardResp.setOutCallConnectMonth(monthOutCallEffect.getOutCallConnectSum());
        }
        ReportServiceEffectDetailMonthVO lastMonthOutCallEffect = csReportServiceEffectDetailMapper.queryMonthOutCallEffect(lastDates[0], lastDates[1]);
        // Both months must have a row and the previous out-call sum must be non-zero; otherwise
        // the percentage and arrow stay unset.
        if (lastMonthOutCallEffect != null && monthOutCallEffect != null && !Objects.equals(lastMonthOutCallEffect.getOutCallSum(), 0)) {
            double linkPercent = ((double) monthOutCallEffect.getOutCallSum() - (double) lastMonthOutCallEffect.getOutCallSum()) / (double) lastMonthOutCallEffect.getOutCallSum();
            questionBoardResp.setOutCallMonthLinkPercent(decimalFormat.format(linkPercent * 100D));
            questionBoardResp.setOutCallMonthArrow(getArrow(linkPercent));
        }
        // Same rule as the out-call comparison, applied to the connected out-call sum.
        if (lastMonthOutCallEffect != null && monthOutCallEffect != null && !Objects.equals(lastMonthOutCallEffect.getOutCallConnectSum(), 0)) {
            double linkPercent = ((double) monthOutCallEffect.getOutCallConnectSum() - (double) lastMonthOutCallEffect.getOutCallConnectSum()) / (double) lastMonthOutCallEffect.getOutCallConnectSum();
            questionBoardResp.setOutCallMonthConnectLinkPercent(decimalFormat.format(linkPercent * 100D));
            questionBoardResp.setOutCallMonthConnectArrow(getArrow(linkPercent));
        }

        return questionBoardResp;
    }

}
