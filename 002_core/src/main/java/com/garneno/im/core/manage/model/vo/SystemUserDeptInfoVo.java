/*
 * Names one customer service account in an organization; the kefu id is the user department
 * relation id, carried here as a string although that table's key is a Long.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 组织下的客服信息
 */
@ApiModel("组织下的客服信息")
@Data
public class SystemUserDeptInfoVo {

    @ApiModelProperty("客服ID（用户部门关系ID）")
    private String kefuId;

    @ApiModelProperty("用户ID")
    private Long userId;

    @ApiModelProperty("用户名称")
    private String userName;

    @ApiModelProperty("部门ID")
    private Long deptId;
}
