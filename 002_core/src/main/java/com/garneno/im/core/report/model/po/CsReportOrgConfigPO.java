/*
 * Maps a row of cs_report_org_config, assigning one organization, by code and name, to an
 * organization type for the reports. The row also carries a version, a delete flag and audit
 * columns. All columns are named through @TableField, and equality compares only this class's
 * fields because callSuper is false.
 */
package com.garneno.im.core.report.model.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 顶级组织配置: the organization of each organization type in the reports
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("cs_report_org_config")
public class CsReportOrgConfigPO implements Serializable {

    /**
     * 主键ID
     */
    @TableId(value = "cs_report_org_config_id", type = IdType.AUTO)
    private Long csReportOrgConfigId;

    /**
     * 组织编码
     */
    @TableField("business_part_code")
    private String businessPartCode;

    /**
     * 组织名称
     */
    @TableField("organization_name")
    private String organizationName;

    /**
     * 组织类型
     */
    @TableField("org_type")
    private Integer orgType;

    /**
     * 版本号
     */
    @TableField("version")
    private Integer version;

    /**
     * 删除标记
     */
    @TableField("is_delete")
    private Integer isDelete;

    /**
     * Explicit column names keep the mapping fixed if a field is renamed.
     */
    @TableField("create_user")
    private Long createUser;

    @TableField("create_time")
    private Date createTime;

    @TableField("update_user")
    private Long updateUser;

    @TableField("update_time")
    private Date updateTime;

    @TableField("create_user_name")
    private String createUserName;

    @TableField("update_user_name")
    private String updateUserName;

    /**
     * Marked as no column; being static it never takes part in a row.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
