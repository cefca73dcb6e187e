/*
 * Maps e-commerce order status codes to messages through the CodeEnum getters. The codes are not
 * contiguous: they run 1 to 7, then 10, 90 and 91, so they cannot be used as array indexes.
 */
package com.garneno.im.core.enums;

/**
 * 电商订单状态枚举
 */
public enum  EcOrderStatusEnum implements CodeEnum {

    UNDISTRIBUTE(1, "订单审核中"),
    DISTRIBUTTING(2, "配送中"),
    DISTRIBUTED(3, "已完成"),
    CANCEL(4, "取消"),
    REMOVED(5, "删除"),
    OPENED(6, "已拆单"),
    OUTGOING(7, "出库中"),
    TOPAY(10, "未支付"),
    REFUNDING(90, "退款审核中"),
    REFUND(91, "已退款"),
    ;

    private Integer code;
    private String message;

    EcOrderStatusEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public Integer getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
