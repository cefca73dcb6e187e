/*
 * Carries one message template between layers and over the API: Lombok @Data generates accessors,
 * equals, hashCode and toString, Swagger annotations document each field, and Jackson serializes
 * it to JSON. It holds the raw template content beside a converted form, plus a list of selected
 * parameters.
 */
package com.garneno.im.core.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@ApiModel(value = "消息模板实体")
@Data
public class MessageTemplateVO implements Serializable {

    /**
     * The id is written to JSON as a string, so a 64-bit value such as 9007199254740993 reaches
     * JavaScript clients intact instead of being rounded past 2^53.
     */
    @ApiModelProperty(value = "消息模板主键id")
    @JsonSerialize(using= ToStringSerializer.class)
    private Long messageTemplateId;

    /**
     * 模板编码
     */
    @ApiModelProperty(value = "模板编码")
    private String templateCode;
    /**
     * 模板名称
     */
    @ApiModelProperty(value = "模板名称")
    private String templateName;
    /**
     * 所属平台 1-B2B 2-智药通 3-九州众采 4-九州商户， 5-云采购，6-九州合营，7、九州三方
     */
    @ApiModelProperty(value = "所属平台 1-B2B 2-智药通 3-九州众采 4-九州商户， 5-云采购，6-九州合营，7、九州三方")
    private Integer platformType;

    /**
     * 模板类型 1-业务 2-系统 3-推广 4-策略
     */
    @ApiModelProperty(value = "模板类型 1-业务 2-系统 3-推广 4-策略")
    private String templateType;

    /**
     * 模板状态 1-启用 2-停用
     */
    @ApiModelProperty(value = "模板状态 1-启用 2-停用")
    private Integer templateStatus;

    /**
     * 推送方式 1-短信 2-极光 3-站内信 4-微信模板 5-i9 6-邮件
     */
    @ApiModelProperty(value = "推送方式 1-短信 2-极光 3-站内信 4-微信模板 5-i9 6-邮件")
    private Integer templatePushType;

    /**
     * 模板标题
     */
    @ApiModelProperty(value = "模板标题")
    private String templateTitle;
    /**
     * 图片地址
     */
    @ApiModelProperty(value = "图片地址")
    private String imageUrl;

    /**
     * 模板内容
     */
    @ApiModelProperty(value = "模板内容")
    private String templateContent;

    /**
     * 转换后的模板内容
     */
    @ApiModelProperty(value = "转换后的模板内容")
    private String templateContentStr;
    /**
     * 模板链接url
     */
    @ApiModelProperty(value = "模板链接url")
    private String templateLinkUrl;

    /**
     * 模板pc链接url
     */
    @ApiModelProperty(value = "模板pc链接url")
    private String templatePcLinkUrl;


    /**
     * 模板描述
     */
    @ApiModelProperty(value = "模板描述")
    private String templateDescription;

    /**
     * 所选参数集合
     */
    @ApiModelProperty(value = "所选参数集合")
    private List<TemplateParamVO> templateParamList;

    /**
     * 是否为默认模板
     */
    @ApiModelProperty(value = "是否是默认模板")
    private boolean defaultFlag = Boolean.TRUE;

}
