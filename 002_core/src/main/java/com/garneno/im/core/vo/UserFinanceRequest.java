/*
 * Request object holding only an order code; it is serializable and has Lombok accessors.
 */
package com.garneno.im.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class UserFinanceRequest implements Serializable {

    @ApiModelProperty("订单号")
    private String orderCode;
}
