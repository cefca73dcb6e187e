/*
 * Holds filter criteria for looking up message templates; every field is a nullable wrapper or
 * String, so unset criteria stay null.
 */
package com.garneno.im.core.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * Unknown JSON properties are skipped during deserialization instead of causing an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class MsgTemplateQuery implements Serializable {
    @ApiModelProperty(value = " PlatformTypeEnum枚举提供 所属平台 1-B2B 2-智药通 3-九州众采 4-九州商户， 5-云采购，6-九州合营，7、九州三方 8、客服")
    private Integer platformType;
    @ApiModelProperty(value = "模板编号")
    private String templateCode;
    @ApiModelProperty(value = "推送方式 1-短信 2-push 3-站内信 4-微信模板 5-i9 6-邮件")
    private Integer templatePushType;
    @ApiModelProperty(value = "模板状态 1-启用 2-停用")
    private Integer templateStatus;
    @ApiModelProperty(value = "模板类型 1-营销 2-系统  3-策略")
    private Integer templateType;
}
