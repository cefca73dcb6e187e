/*
 * Holds one question-handling type's daily count, top area names and period-over-period change for
 * JSON output; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.garneno.im.core.report.model.resp;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class QuestionHandleDetailResp {

    @ApiModelProperty("问题处理类型")
    private String handleType;

    @ApiModelProperty("处理类型描述")
    private String handleTypeDesc;

    @ApiModelProperty("区域分布名称")
    @JsonIgnore
    private String areaName;

    @ApiModelProperty("区域分布TOP")
    private List<String> areaNameList;

    @ApiModelProperty("当日统计数量")
    private Integer dayAmount;

    /**
     * With the default of "0" here and 0 below, a response reads as unchanged unless both are set.
     */
    @ApiModelProperty("环比")
    private String linkPercent = "0";

    @ApiModelProperty("环比箭头指向：-1：向下；0：平；1：向上")
    private Integer arrowTowards = 0;

}
