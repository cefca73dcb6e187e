/*
 * Maps one row of cs_report_service_effect_detail: a day's service-effect figures for one
 * organization type, keyed by statis_date. The figures cover call and connection counts,
 * work-order counts and durations, and first-response time. MyBatis-Plus reads and writes this
 * class through CsReportServiceEffectDetailMapper, matching each field to the column named in its
 * @TableField.
 */
package com.garneno.im.core.report.model.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates accessors, equals, hashCode and toString, and callSuper = false makes equality
 * compare only this class's own fields. The id uses IdType.AUTO, so the database assigns it on
 * insert and the field stays null until then.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("cs_report_service_effect_detail")
public class CsReportServiceEffectDetailPO implements Serializable {

    /**
     * 主键ID
     */
    @TableId(value = "cs_report_service_effect_detail_id", type = IdType.AUTO)
    private Long csReportServiceEffectDetailId;

    /**
     * 服务量
     */
    @TableField("day_service_amount")
    private Integer dayServiceAmount;

    /**
     * 呼入量
     */
    @TableField("in_call")
    private Integer inCall;

    /**
     * 呼入接通量
     */
    @TableField("in_call_connect")
    private Integer inCallConnect;

    /**
     * 呼出量
     */
    @TableField("out_call")
    private Integer outCall;

    /**
     * 呼出接通量
     */
    @TableField("out_call_connect")
    private Integer outCallConnect;

    /**
     * 在线咨询量
     */
    @TableField("online_consult")
    private Integer onlineConsult;

    /**
     * 咨询工单量
     */
    @TableField("consult_work_order_amount")
    private Integer consultWorkOrderAmount;

    /**
     * 服务工单量
     */
    @TableField("work_order_amount")
    private Integer workOrderAmount;

    /**
     * 通话时长
     */
    @TableField("call_duration_day")
    private Integer callDurationDay;

    /**
     * 流转工单量
     */
    @TableField("dispatch_work_order_amount")
    private Integer dispatchWorkOrderAmount;

    /**
     * 流转工单时长
     */
    @TableField("dispatch_work_order_duration_day")
    private Integer dispatchWorkOrderDurationDay;

    /**
     * 初次响应时长
     */
    @TableField("first_resp_duration")
    private BigDecimal firstRespDuration;

    /**
     * 初次响应次数
     */
    @TableField("first_resp_times")
    private Integer firstRespTimes;
    /**
     * 组织类型
     */
    @TableField("org_type")
    private Integer orgType;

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
     * These are audit columns holding the creator and updater ids, times and display names. They
     * are plain mapped columns with no fill strategy declared here, so callers set them.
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
     * Marked exist = false so MyBatis-Plus never treats the serialization version constant as a
     * table column.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

}
