/*
 * Records the organization type and department a user belongs to. Lombok's @Data generates the
 * accessors, equals, hashCode and toString.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@ApiModel(value = "所属页签返回对象", description = "所属页签返回对象")
@Data
public class OrganizationalTypeVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "用户id")
    private Long userId;

    /**
     * 组织类型 1  药九九 2 集团客服
     */
    @ApiModelProperty(value = "组织类型  1 药九九 2 集团客服")
    private Integer organizationalType;

    /**
     * The department id is a String, unlike the numeric user id.
     */
    @ApiModelProperty(value = "组织id")
    private String deptId;
}
