/*
 * Persistence record that MyBatis-Plus maps to the cs_workorder_export_select_dept table. Each row
 * holds an organization id, its name and a belong type, plus a soft-delete flag and audit fields.
 * Lombok generates accessors, a builder and both constructors, so MyBatis-Plus can create an empty
 * instance and fill it, and callers can build one field by field.
 */
package com.garneno.im.core.manage.model.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.Date;

/**
 * selectDeptId uses IdType.AUTO, so it stays null on insert and the database's auto-increment
 * value becomes the key.
 */
@TableName("cs_workorder_export_select_dept")
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class WorkorderExportSelectDeptPo {
    /**
     * 主键id
     */
    @TableId(type = IdType.AUTO)
    private Long selectDeptId;
    /**
     * 组织id
     */
    private Long deptId;
    /**
     * 组织名称
     */
    private String deptName;
    /**
     * 组织归属类型
     */
    private Integer belongType;

    /**
     * 是否删除 (0-未删除，1-已删除)
     */
    private Integer isDelete;
    /**
     * 创建人
     */
    private Long createUser;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 修改人
     */
    private Long updateUser;
    /**
     * 修改时间
     */
    private Date updateTime;
    /**
     * 创建人
     */
    private String createUserName;
    /**
     * 修改人
     */
    private String updateUserName;
}
