/*
 * Carries the figures for a problem-handling dashboard: daily and monthly counts of questions,
 * outbound calls, answered calls, completed consultations, dispatches and complaints. Each monthly
 * figure comes with a month-over-month percentage string and an arrow value. Lombok's @Data
 * generates the accessors, equals, hashCode and toString, and the Swagger annotations only label
 * the fields in the API description.
 */
package com.garneno.im.core.report.model.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("问题处理看板resp")
@Data
public class QuestionBoardResp {

    @ApiModelProperty("当日问题总量")
    private Integer dayQuestionAmount;

    @ApiModelProperty("top8问题数")
    private Integer dayTopQuestionAmount;

    @ApiModelProperty("top8问题数-月")
    private Integer topMonthAmount;

    @ApiModelProperty("top8问题数-月-环比")
    private String topMonthAmountPercent = "0";

    @ApiModelProperty("top8问题数-月-箭头")
    private Integer topMonthAmountArrow;

    @ApiModelProperty("当月累计呼出量")
    private Integer outCallMonth;

    @ApiModelProperty("当月累计呼出量-环比")
    private String outCallMonthLinkPercent = "0";

    @ApiModelProperty("当月累计呼出量-箭头")
    private Integer outCallMonthArrow;

    /**
     * This ratio stands alone, with no month-over-month percentage or arrow paired with it.
     */
    @ApiModelProperty("占总问题比例")
    private String holdTotalPercent = "0";

    @ApiModelProperty("当月累计呼出量-客户接听量")
    private Integer outCallConnectMonth;

    @ApiModelProperty("当月累计呼出量-客户接听量-环比")
    private String outCallMonthConnectLinkPercent = "0";

    @ApiModelProperty("当月累计呼出量-客户接听量-箭头")
    private Integer outCallMonthConnectArrow;

    @ApiModelProperty("当日咨询完毕问题数")
    private Integer zxDayAmount;

    @ApiModelProperty("当月累计咨询完毕问题数")
    private Integer zxMonthAmount;

    @ApiModelProperty("当月咨询完毕问题数-环比")
    private String zxMonthLinkPercent = "0";

    @ApiModelProperty("当月咨询完毕问题数-箭头")
    private Integer zxMonthArrow;

    @ApiModelProperty("当日派遣问题数")
    private Integer pqDayAmount;

    @ApiModelProperty("当月累计派遣问题数")
    private Integer pqMonthAmount;

    @ApiModelProperty("当月派遣问题数-环比")
    private String pqMonthLinkPercent = "0";

    @ApiModelProperty("当月派遣问题数-箭头")
    private Integer pqMonthArrow;

    @ApiModelProperty("当日客户投诉量")
    private Integer tsDayAmount;

    @ApiModelProperty("当月累计客户投诉量")
    private Integer tsMonthAmount;

    @ApiModelProperty("当月累计客户投诉量-环比")
    private String tsMonthLinkPercent = "0";

    @ApiModelProperty("当月累计客户投诉量-箭头")
    private Integer tsMonthArrow;


}
