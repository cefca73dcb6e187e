/*
 * Names one question asked within a dialog, plan and plan category, along with optional page and
 * channel details. The @NotNull rules only apply when Bean Validation runs on the object, for
 * example through @Valid.
 */
package com.garneno.im.core.dto.question;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

@Data
@ApiModel(value = "问答题目查询对象", description = "问答题目查询对象")
public class ImQuestionQueryDTO implements Serializable {

    @ApiModelProperty(value = "问答题目编号")
    @NotNull(message = "【问答题目编号】不可为空")
    private Long questionId;

    @ApiModelProperty(value = "会话编号")
    @NotNull(message = "【会话编号】不可为空")
    private Long dialogId;

    /**
     * Optional, unlike the surrounding identifiers.
     */
    @ApiModelProperty(value = "页面编号")
    private String pageId;

    @ApiModelProperty(value = "问答方案id")
    @NotNull(message = "【问答方案id】不可为空")
    private Long questionPlanId;

    @ApiModelProperty(value = "问答分类id")
    @NotNull(message = "【问答分类id】不可为空")
    private Long questionPlanClassificationId;

    /**
     * Channel code such as 1000 for PC or 1003 for the app.
     */
    @ApiModelProperty(value = "渠道编号: 1000-PC,1001-微信服务号,1002-微信小程序,1003-APP")
    private Integer sc;
    private Integer platformId;
    private String businessPartCode;
}
