/*
 * Carries the full details of one wire scheme for API output: the target organization, when a
 * customer is transferred, the transfer text shown to the client, the set of source organizations
 * and audit fields.
 */
package com.garneno.im.core.dialog.model.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

@Data
@ApiModel("接线方案信息")
public class WireSchemeDetailVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Serialized as a JSON string so that large 64-bit ids keep their exact value in JavaScript
     * clients, whose numbers lose precision above 2^53.
     */
    @ApiModelProperty("接线方案id")
    @JsonSerialize(using = ToStringSerializer.class)
    private Long wireSchemeId;

    @ApiModelProperty("接线方案名称")
    private String schemeName;

    @ApiModelProperty("转入组织")
    private String rollInViewBusinessPartCode;

    @ApiModelProperty("转入组织名称")
    private String rollInViewOrganizationName;

    @ApiModelProperty("客户转出节点:1=直接转至转入组织; 2=首响超过自定义时间后转接至转入组织")
    private Integer rollOutNodeFlag;

    /**
     * Only applies when rollOutNodeFlag is 2.
     */
    @ApiModelProperty("自定义时间")
    private Long diyTimes;

    @ApiModelProperty("客户端是否展示转接标识:0-否 1-是")
    private Integer showTransferFlag;

    @ApiModelProperty("转接文案")
    private String transferDesc;

    @ApiModelProperty("转出组织列表")
    private Set<WireSchemeOrganizationVO> wireSchemeOrganizations;

    @ApiModelProperty("状态（1正常 0停用）")
    private Integer status;

    @ApiModelProperty("更新时间")
    private Date updateTime;

    @ApiModelProperty("更新人姓名")
    private String updateUserName;
}
