/*
 * Serves both as the query for a member's order list, through the paging and member fields, and as
 * one order row with its number, main image and detail link.
 */
package com.garneno.im.core.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 电商订单（订单列表与订单卡片）
 */
@Data
public class ImEcOrderVo implements Serializable {

    private static final long serialVersionUID = 1L;

    //=======================订单详情URL
    private String orderDetailUrl;

    //=====================检索所需参数
    private Integer pageNum;

    private Integer pageSize;

    private Long memberId;

    //=======================数据所需参数
    /** 订单号 */
    private String orderNo;

    /** 商品主图 */
    private String imageUrl;
}
