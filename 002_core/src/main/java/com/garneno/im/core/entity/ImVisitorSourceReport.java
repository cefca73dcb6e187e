/*
 * Holds one row of the im_visitor_source_report table, a per-channel, per-day summary of dialog,
 * visitor, message and rating counts together with rates. Lombok @Data supplies the accessors, and
 * MyBatis-Plus maps the persistent fields to columns. The application and organization names are
 * carried alongside the row but are not columns. The code holds no logic: counts and rates are
 * stored exactly as set.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.data.annotation.Transient;

/**
 * Because callSuper is true, the generated equals and hashCode combine the base entity's state
 * with every field here, so two reports count as equal only if both parts match.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("im_visitor_source_report")
@ApiModel(value = "访客来源报表", description = "访客来源报表")
public class ImVisitorSourceReport extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the key to the database's auto-increment, so id stays null until after
     * insert.
     */
    @ApiModelProperty(value = "id")
    @TableId(type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "渠道id")
    private Integer channelId;

    @ApiModelProperty(value = "渠道来源名称")
    private String channelName;

    @ApiModelProperty(value = "统计日期")
    private LocalDate statisticDate;

    @ApiModelProperty(value = "会话总数")
    private Integer dialogTotal;

    @ApiModelProperty(value = "访客数 不按用户id去重统计")
    private Integer visitorTotal;

    @ApiModelProperty(value = "实际访客数 按用户id去重")
    private Integer realVisitorTotal;

    /**
     * Each rate is stored as a BigDecimal next to its count. Nothing in this class recomputes a
     * rate when a count changes, so whoever fills the report must keep the pairs consistent.
     */
    @ApiModelProperty(value = "参评率 评价量/会话总数")
    private BigDecimal adviceRate;

    @ApiModelProperty(value = "客户评价总量")
    private Integer adviceTotal;

    @ApiModelProperty(value = "有效会话数 （客服评价总量")
    private Integer validDialogTotal;

    @ApiModelProperty(value = "推送评价总量")
    private Integer kefuInviteAdviceTotal;

    @ApiModelProperty(value = "消息总数（访客+客服发送消息，不包含系统和自动回复")
    private Integer messageTotal;

    @ApiModelProperty(value = "非常满意率")
    private BigDecimal veryWellRate;

    @ApiModelProperty(value = "非常满意数")
    private Integer veryWellTotal;

    @ApiModelProperty(value = "满意数")
    private Integer wellTotal;

    @ApiModelProperty(value = "满意率")
    private BigDecimal wellRate;

    @ApiModelProperty(value = "一般")
    private Integer justTotal;

    @ApiModelProperty(value = "一般率")
    private BigDecimal justRate;

    @ApiModelProperty(value = "不满意数")
    private Integer unsatisfyTotal;

    @ApiModelProperty(value = "不满意率")
    private BigDecimal unsatisfyRate;

    @ApiModelProperty(value = "非常不满意数")
    private Integer veryPoorTotal;

    @ApiModelProperty(value = "非常不满意率")
    private BigDecimal veryPoorRate;

    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createDate;

    @ApiModelProperty(value = "应用id")
    private Integer appId;

    /**
     * exist = false keeps appName out of inserts, updates and generated selects, so it stays null
     * unless code sets it after loading.
     */
    @TableField(exist = false)
    @ApiModelProperty(value = "应用名称")
    private String appName;

    @TableField(exist = false)
    @Transient
    @ApiModelProperty(value = "应用组织")
    private String organizationName;

}
