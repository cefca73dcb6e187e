/*
 * Carries the two values needed to mark a call record as invalid. Bean Validation rejects a callId
 * that is null, empty or only whitespace, and a missing flag.
 */
package com.garneno.im.core.zhichi.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 无效通话标识请求参数
 *
 */
@Data
@ApiModel(value = "无效通话标识",description ="无效通话标识")
public class ZhiChiInvalidCallMarkReq implements Serializable {

    @ApiModelProperty("通话记录callId")
    @NotBlank(message = "通话记录callId不能为空")
    private String callId;

    @ApiModelProperty("无效通过标识,1是,0否")
    @NotNull(message = "无效通过标识不能为空")
    private Integer invalidCallFlag;
}
