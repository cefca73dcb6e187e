/*
 * Carries a refund order's data together with paging and filter values in one serializable object.
 * Lombok generates its accessors, equals, hashCode and toString, so every field here, including
 * the paging ones, takes part in equality.
 */
package com.garneno.im.core.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Without callSuper, equality compares only the fields declared in this class, so two objects with
 * the same refund data but a different pageNum are not equal.
 */
@Data
@EqualsAndHashCode
@ToString
public class ImEcRefundOrderVo implements Serializable {

    /**
     * A fixed serialVersionUID lets deserialization accept data written by a build with a
     * different field set; without it the JVM derives one from the class shape, and any field
     * change would make older serialized data fail to load.
     */
    private static final long serialVersionUID = 3959073892778080127L;

    //=======================退款单详情URL
    private String refundOrderDetailUrl;

    //=====================检索所需参数
    private Integer pageNum;
    private Integer pageSize;

    private Long memberId;
    private Integer refundVarietyNum;

    //=======================数据所需参数
    /**
     * 退款单ID
     */
    private Long         id;
    /**
     * 订单号
     */
    private String orderNo;
    /**
     * 商户ID
     */
    private Long         merchantId;
    /**
     * 审核状态
     */
    private Integer      auditState;
    /**
     * 审核状态说明
     */
    private String auditStateStr;
    /**
     * 审核进度
     */
    private Integer      auditProcessState;
    /**
     * 退款单号
     */
    private String refundOrderNo;
    /**
     * 退款金额
     */
    private BigDecimal refundFee;
    /**
     * 凭证1
     */
    private String evidence1;
    /**
     * 凭证2
     */
    private String evidence2;
    /**
     * 凭证3
     */
    private String evidence3;
    /**
     * 凭证4
     */
    private String evidence4;
    /**
     * 凭证5
     */
    private String evidence5;

    /**
     * 凭证URL
     */
    private String imageUrl;
    /**
     * 商品数量
     */
    private Integer productAmount;
    /**
     * 商户名称
     */
    private String merchantName;
    /**
     * 退款渠道 String
     */
    private String refundChannelStr;

    /**
     * 创建日期
     */
    private Date    createTime;

    /**
     * Kept apart from createTime; Lombok setters do no checks, so a start after the end is not
     * rejected here.
     */
    private Date startCreateTime;

    private Date endCreateTime;

    /**
     * 商品名称
     */
    private String  productName;

}
