/*
 * Response object that links a trunk number to an organization's id, name and type code (1 or 2);
 * Lombok generates the accessors and Swagger annotations describe each field in the API docs.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel(value = "智齿电话关联映射返回对象",description = "智齿电话关联映射返回对象")
@Data
public class ZhiChiTelephoneRelationVO {

    /** 中继号码*/
    @ApiModelProperty("中继号码")
    private String zhiChiNumber;

    /** 组织id*/
    @ApiModelProperty("组织id")
    private String deptId;

    /** 组织名称*/
    @ApiModelProperty("组织名称")
    private String deptName;

    /** 组织类型  1 药九九 2 集团客服*/
    @ApiModelProperty("组织类型  1 药九九 2 集团客服")
    private Integer organizationalType;

}
