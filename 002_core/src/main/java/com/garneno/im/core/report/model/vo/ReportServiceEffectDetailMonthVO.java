/*
 * Holds one month of customer-service effectiveness figures for a report response, with Lombok
 * @Data generating getters, setters, equals, hashCode and toString. Most metrics come as a group:
 * a value, a period-over-period percentage kept as a string, and an Integer arrow field; some
 * extra sums are carried only as inputs for derived rates and averages.
 */
package com.garneno.im.core.report.model.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 客服服务效能月度信息
 */
@Data
public class ReportServiceEffectDetailMonthVO {

    /**
     * Counts start at 0 and percentage strings at "0.00", so a month with no data still returns
     * zeros; every arrow field has no initializer and stays null until set.
     */
    @ApiModelProperty("月服务总量汇总")
    private Integer dayServiceAmountSum = 0;

    @ApiModelProperty("月服务总量汇总-环比")
    private String dayServiceAmountLinkPercent = "0.00";

    @ApiModelProperty("月服务总量汇总-箭头")
    private Integer dayServiceAmountArrow;

    @ApiModelProperty("呼入量")
    private Integer inCallSum = 0;

    @ApiModelProperty("呼入量-环比")
    private String inCallLinkPercent = "0.00";

    @ApiModelProperty("呼入量-箭头")
    private Integer inCallSumArrow;

    @ApiModelProperty("呼入量-客服接通量")
    private Integer inCallConnectSum = 0;

    @ApiModelProperty("呼入量-客服接通量-环比")
    private String inCallConnectLinkPercent = "0.00";

    @ApiModelProperty("呼入量-客服接通量-箭头")
    private Integer inCallConnectArrow;

    @ApiModelProperty("呼出量")
    private Integer outCallSum = 0;

    @ApiModelProperty("呼出量-环比")
    private String outCallLinkPercent = "0.00";

    @ApiModelProperty("呼出量-箭头")
    private Integer outCallArrow;

    @ApiModelProperty("呼出量-客户接听量")
    private Integer outCallConnectSum = 0;

    @ApiModelProperty("呼出量-客户接听量-环比")
    private String outCallConnectLinkPercent = "0.00";

    @ApiModelProperty("呼出量-客户接听量-箭头")
    private Integer outCallConnectArrow;

    /**
     * Rates are held as preformatted strings rather than numbers, matching the "0.00" default of
     * the percentage fields.
     */
    @ApiModelProperty("接通率")
    private String inCallRate = "0.00";

    @ApiModelProperty("接通率-环比")
    private String inCallRateLinkPercent = "0.00";

    @ApiModelProperty("接通率-箭头")
    private Integer inCallRateArrow;

    @ApiModelProperty("在线咨询量")
    private Integer onlineConsultSum = 0;

    @ApiModelProperty("在线咨询量-环比")
    private String onlineConsultLinkPercent = "0.00";

    @ApiModelProperty("在线咨询量-箭头")
    private Integer onlineConsultArrow;

    /**
     * This field and the next are kept as the numerator and denominator behind consultRate.
     */
    @ApiModelProperty("当日咨询单数量（用于计算咨询率）")
    private Integer consultWorkOrderAmountSum = 0;

    @ApiModelProperty("当日工单总量（用于计算咨询率）")
    private Integer workOrderAmountSum = 0;

    @ApiModelProperty("咨询率")
    private String consultRate = "0.00";

    @ApiModelProperty("咨询率-环比")
    private String consultRateLinkPercent = "0.00";

    @ApiModelProperty("咨询率-箭头")
    private Integer consultRateArrow;

    @ApiModelProperty("当日总通话时长（用于计算平均通话时长）")
    private Integer callDurationDaySum = 0;

    /**
     * An Integer, so any fractional part of an average is not kept here; callDurationDaySum above
     * holds the total behind it.
     */
    @ApiModelProperty("平均通话时长")
    private Integer durationAvg = 0;

    @ApiModelProperty("平均通话时长-环比")
    private String durationAvgLinkPercent = "0.00";

    @ApiModelProperty("平均通话时长-箭头")
    private Integer durationAvgArrow;

    /**
     * This count and the duration sum below are the inputs behind questionHandlerDurationAvg.
     */
    @ApiModelProperty("已结单工单总数（用于计算问题平均处理时长）")
    private Integer dispatchWorkOrderAmountSum = 0;

    @ApiModelProperty("已结单的工单结单时长（用于计算问题平均处理时长）")
    private Integer dispatchWorkOrderDurationDaySum = 0;

    @ApiModelProperty("问题平均处理时长")
    private Integer questionHandlerDurationAvg = 0;

    @ApiModelProperty("问题平均处理时长-环比")
    private String questionHandlerDurationAvgLinkPercent = "0.00";

    @ApiModelProperty("问题平均处理时长-箭头")
    private Integer questionHandlerDurationAvgArrow;

    /**
     * This total is a BigDecimal while the session count below is an Integer; the derived average
     * is stored as a string in firstRespRate.
     */
    @ApiModelProperty("首次响应会话总时长（用于计算平均首次响应时长）")
    private BigDecimal firstRespDurationSum = new BigDecimal(0);

    @ApiModelProperty("首次响应会话总数（用于计算平均首次响应时长）")
    private Integer firstRespTimesSum = 0;

    @ApiModelProperty("平均首响时长")
    private String firstRespRate = "0.00";

    @ApiModelProperty("平均首响时长-环比")
    private String firstRespRateLinkPercent = "0.00";

    @ApiModelProperty("平均首响时长-箭头")
    private Integer firstRespRateArrow;

    /**
     * Null by default; the annotation lists codes 1, 2 and 3 as the organization scopes.
     */
    @ApiModelProperty("口径组织类型：1-集团客服；2-示例平台客服；3-区域企管客服")
    private Integer orgType;

}
