/*
 * Holds a CRM order: order number, customer id, amount, status code and order time.
 */
package com.garneno.im.core.entity.crm;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
@ApiModel(value = "订单", description = "订单")
public class TbOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("订单号")
    private String orderNo;

    @ApiModelProperty("客户id")
    private Long memberId;

    /**
     * BigDecimal keeps the amount exact, without binary floating-point rounding.
     */
    @ApiModelProperty("订单金额")
    private BigDecimal money;

    /**
     * A numeric status code whose values this class does not define.
     */
    @ApiModelProperty("订单状态")
    private Integer status;

    @ApiModelProperty("下单时间")
    private Date createTime;

}
