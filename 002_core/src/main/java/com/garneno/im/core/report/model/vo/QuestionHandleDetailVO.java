/*
 * Carries one daily count for a handle type, tagged with a numeric category code, as plain Lombok
 * data.
 */
package com.garneno.im.core.report.model.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class QuestionHandleDetailVO {

    @ApiModelProperty("类型：1-问题；2-派遣；3-投诉；4-咨询")
    private Integer type;

    @ApiModelProperty("问题处理类型")
    private String handleType;

    @ApiModelProperty("当日统计数量")
    private Integer dayAmount;

}
