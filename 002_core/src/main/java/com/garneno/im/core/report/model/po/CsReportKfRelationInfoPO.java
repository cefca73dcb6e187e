/*
 * Maps a row of cs_report_kf_relation_info. Each row puts one agent, by Integer id and name, under
 * one organization type, with a version, a delete flag and audit columns. Every column is named
 * through @TableField, and @EqualsAndHashCode(callSuper = false) makes equality compare only this
 * class's fields.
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
 * 客服名单表: which agent counts for which organization type in the reports
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("cs_report_kf_relation_info")
public class CsReportKfRelationInfoPO implements Serializable {

    /**
     * 主键ID
     */
    @TableId(value = "cs_report_kf_relation_info_id", type = IdType.AUTO)
    private Long csReportKfRelationInfoId;

    /**
     * 客服id
     */
    @TableField("kefu_id")
    private Integer kefuId;

    /**
     * 客服名称
     */
    @TableField("kefu_name")
    private String kefuName;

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
     * The audit columns are named explicitly, so renaming a Java field leaves its column
     * unchanged.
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
     * Marked as no column; being static, it is also not part of any row.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
