/*
 * Pairs a department id with the name of its top-level organization; SystemDeptPO has a non-column
 * organizationName field of the same type.
 */
package com.garneno.im.core.manage.model.dto;

import lombok.Data;
import java.io.Serializable;

/**
 * 部门所属最高层组织名称
 */
@Data
public class DeptCurOrganizationNameDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 部门ID
     */
    private Long deptId;

    /**
     * 最高层组织名称
     */
    private String organizationName;
}
