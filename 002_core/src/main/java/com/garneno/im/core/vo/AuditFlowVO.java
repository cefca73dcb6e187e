/*
 * Extends the audit flow node record with display names for its business department, flow and user
 * group, plus the department IDs joined into one string.
 */
package com.garneno.im.core.vo;

import com.garneno.im.core.po.AuditFlowPO;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

@ApiModel("流程节点审批表")
@Data
@EqualsAndHashCode(callSuper = true)
public class AuditFlowVO extends AuditFlowPO {

    /**业务部门名称*/
    private String businessPartName;
    /**流程名称*/
    private String flowName;
    /**用户组名称/角色名称*/
    private String userGroupName;
    /**部门id数组*/
    private String deptIdJoin;

}
