/*
 * Carries the details of one refund for API output, as a serializable Lombok bean whose fields are
 * filled by callers and read back through the generated accessors. Most numeric codes sit beside a
 * matching description string. The class never derives one from the other, so whoever fills it
 * must set both.
 */
package com.garneno.im.core.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.garneno.im.core.serializer.PayTerminalToDescSerializer;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class RefundInfoVO implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("退款流水号")
    private String refundSn;

    @ApiModelProperty("订单号")
    private String orderCode;

    @ApiModelProperty("店铺名称")
    private String storeName;

    @ApiModelProperty("退款金额")
    private BigDecimal refundAmount;

    @ApiModelProperty("付款人名称")
    private String companyName;

    @ApiModelProperty("下单时间")
    private String orderTime;

    @ApiModelProperty("支付方式 1=在线支付 2=对公打款 3=钱包支付 4=账期支付 5=在线支付+钱包支付")
    private Integer payMode;

    @ApiModelProperty("支付方式描述")
    private String payModeDesc;

    @ApiModelProperty("在线支付类型  1:快捷支付;2:个人网银;3:企业网银;4:支付宝;5:微信 ,6:他人代付,7:平安数字贷")
    private Integer payType;

    @ApiModelProperty("在线支付类型描述")
    private String payTypeDesc;

    /**
     * Jackson writes this field through PayTerminalToDescSerializer instead of as the plain
     * integer, while the field itself keeps the numeric code.
     */
    @ApiModelProperty("支付终端 1=PC 2=APP 3=小程序 4=H5")
    @JsonSerialize(using = PayTerminalToDescSerializer.class)
    private Integer payTerminal;

    @ApiModelProperty("支付渠道 1=中金支付 2=平安")
    private Integer payChannel;

    @ApiModelProperty("支付渠道描述")
    private String payChannelDesc;

    @ApiModelProperty("退款类型名称")
    private String returnTypeName;

    /**
     * Status codes 0, 1 and 2 mean in progress, succeeded and failed, and refundStatusDesc is not
     * kept in step with them here.
     */
    @ApiModelProperty("退款状态 0:退款中;1:退款成功;2:退款失败")
    private Integer refundStatus;

    @ApiModelProperty("退款状态描述")
    private String refundStatusDesc;

    @ApiModelProperty("退款重试失败原因")
    private String retryFailedReason;

    @ApiModelProperty("退款退回路径 1=退回钱包 2=原路退回 3=退回账期")
    private Integer refundBackWay;

    @ApiModelProperty("退款退回路径描述 1=退回钱包 2=原路退回 3=退回账期")
    private String refundBackWayDesc;

    /**
     * retryFlag holds 1 or 0, and retryFlagDesc is its text form, set separately.
     */
    @ApiModelProperty("是否是退款重试；1-是；0-否")
    private Integer retryFlag;

    @ApiModelProperty("是否是退款重试；1-是；0-否")
    private String retryFlagDesc;

    /**
     * Both refund times are held as already formatted strings, so nothing here parses or checks
     * dates.
     */
    @ApiModelProperty("退款开始时间")
    private String createTime;

    @ApiModelProperty("退款成功时间")
    private String refundSuccessTime;
}
