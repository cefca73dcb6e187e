/*
 * Request naming a classification, plan and dialog; the three ids are null-checked only when the
 * caller runs Bean Validation, and the channel code is optional.
 */
package com.garneno.im.core.dto.question;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
public class QuestionClassPlanRequest {

    @NotNull(message = "【分类id】不可为空")
    private Long questionPlanClassificationId;

    @NotNull(message = "【方案id】不可为空")
    private Long questionPlanId;

    @NotNull(message = "【会话id】不可为空")
    private Long dialogId;

    @ApiModelProperty(value = "渠道编号: 1000-PC,1001-微信服务号,1002-微信小程序,1003-APP")
    private Integer sc;
}
