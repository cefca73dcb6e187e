/*
 * Holds one row of the wire scheme list, summarizing a scheme by its target organization, one
 * source organization name, its status and who updated it last.
 */
package com.garneno.im.core.dialog.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
@ApiModel(value = "接线方案列表返回接收对象", description = "接线方案列表返回接收对象")
public class WireSchemeListVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Unlike the detail object, this id has no string serializer, so it is written to JSON as a
     * number.
     */
    @ApiModelProperty("接线方案id")
    private Long wireSchemeId;

    @ApiModelProperty("接线方案名称")
    private String schemeName;

    @ApiModelProperty("转入组织")
    private String rollInViewBusinessPartCode;

    @ApiModelProperty("转入组织名称")
    private String rollInViewOrganizationName;

    @ApiModelProperty("转出组织名称")
    private String rollOutViewOrganizationName;

    @ApiModelProperty("状态（1正常 0停用）")
    private Integer status;

    @ApiModelProperty("更新时间")
    private Date updateTime;

    @ApiModelProperty("更新人姓名")
    private String updateUserName;
}
