/*
 * Department record with Lombok getters and setters only. Unlike the sibling VOs, it is not
 * Serializable and has no generated equals or hashCode.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;

@Getter
@Setter
public class UserOrganizationVO {

    @ApiModelProperty(value ="部门ID")
    private String deptId;

    @ApiModelProperty(value ="部门名称")
    private String deptName;

    @ApiModelProperty(value ="部门code")
    private String deptCode;

    @ApiModelProperty(value ="部门等级")
    private Integer deptLevel;

    /**
     * This is a Long, while deptId is a String.
     */
    @ApiModelProperty(value ="父部门id")
    private Long parentId;

    @ApiModelProperty(value ="部门名称-单节点")
    private String deptNodeName;

    /**
     * This field and the two below carry no Swagger description.
     */
    private Long firstDeptId;

    private Date createTime;

    private String partyName;
}
