/*
 * Holds the delivery details of one order for an API response: status name, tracking numbers, the
 * old and new carrier, sign-off and outbound flags, the order's goods, and logistics nodes for
 * both single and multi-package delivery. It carries data only, and Lombok generates all of its
 * behaviour.
 */
package com.garneno.im.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Data
public class OrderExpressDetailVO implements Serializable {

    /**
     * 状态名称
     */
    @ApiModelProperty("状态名称")
    private String showName;
    /**
     * 物流单号
     */
    @ApiModelProperty("物流单号")
    private String orderCode;
    /**
     * 收货地址
     */
    @ApiModelProperty("收货地址")
    private String custAddress;
    /**
     * 是否签收
     */
    @ApiModelProperty("是否签收")
    private boolean deliverySuccess = false;
    /**
     * 配送 1-自配 2-三方
     */
    @ApiModelProperty("配送 1-自配 2-三方")
    private Integer deliverySide;
    /**
     * 是否已经出库
     */
    @ApiModelProperty("是否已经出库")
    private boolean out = false;
    /**
     * 物流单号
     */
    @ApiModelProperty("物流单号")
    private String expressNumber;
    /**
     * 原物流单号
     */
    @ApiModelProperty("原物流单号")
    private String oldExpressNumber;
    /**
     * 原物流公司名称
     */
    @ApiModelProperty("原物流公司名称")
    private String oldExpressName;
    /**
     * 修改时间
     */
    @ApiModelProperty("修改时间")
    private Date updateTime;
    /**
     * 订单创建时间
     */
    @ApiModelProperty("订单创建时间")
    private Date orderCreateTime;
    /**
     * 是否已修改
     */
    @ApiModelProperty("是否已修改")
    private boolean updatedSuccess;
    /**
     * 药品列表
     */
    @ApiModelProperty("药品列表")
    private List<ChildGoodsVO> goodsVos = new ArrayList<>();
    /**
     * 多包裹物流信息
     */
    @ApiModelProperty("多包裹物流信息")
    private List<List<ChildExpressInfoVO>> newLogisticsNodeList = new ArrayList<>();
    /**
     * 物流信息
     */
    @ApiModelProperty("物流信息")
    private List<ChildExpressInfoVO> logisticsNodeList = new ArrayList<>();

    /**
     * As a boxed Integer this stays null until set.
     */
    private Integer orderType;
}
