/*
 * Carries one number-to-organization mapping as a plain data holder: four nullable fields with
 * Lombok-generated accessors and Swagger annotations that label them in the generated API docs.
 */
package com.garneno.im.core.manage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel(value = "智齿电话关联映射对象", description = "智齿电话关联映射对象")
@Data
public class ZhiChiTelephoneRelationDTO {

    /**
     * 中继号码
     */
    @ApiModelProperty("中继号码")
    private String zhiChiNumber;

    /**
     * 组织id
     */
    @ApiModelProperty("组织id")
    private String deptId;

    /**
     * 组织名称
     */
    @ApiModelProperty("组织名称")
    private String deptName;


    /**
     * 组织类型  1 药九九 2 集团客服
     */
    @ApiModelProperty("组织类型  1 药九九 2 集团客服")
    private Integer organizationalType;
}
