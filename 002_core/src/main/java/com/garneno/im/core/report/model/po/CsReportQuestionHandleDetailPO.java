/*
 * Maps a row of cs_report_question_handle_detail: for one category, one handle type and one area,
 * the count recorded for one statistics date. Version, delete flag and audit columns follow as in
 * the other report tables. Every column is named through @TableField, and equality compares only
 * this class's fields.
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
 * 问题处理明细: the daily count per handle type and area
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("cs_report_question_handle_detail")
public class CsReportQuestionHandleDetailPO implements Serializable {

    /**
     * 主键ID
     */
    @TableId(value = "cs_report_question_handle_detail_id", type = IdType.AUTO)
    private Long csReportQuestionHandleDetailId;

    /**
     * 类型：1-问题；2-派遣；3-投诉；4-咨询
     */
    @TableField("type")
    private Integer type;

    /**
     * 问题处理类型
     */
    @TableField("handle_type")
    private String handleType;

    /**
     * 区域名称
     */
    @TableField("area_name")
    private String areaName;

    /**
     * 当日统计数量
     */
    @TableField("day_amount")
    private Integer dayAmount;

    /**
     * 统计日期
     */
    @TableField("statis_date")
    private Date statisDate;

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
     * Audit columns with explicit names; they are set by the code that writes the row.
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
     * Marked as no column; as a static field it is not read or written as part of a row.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
