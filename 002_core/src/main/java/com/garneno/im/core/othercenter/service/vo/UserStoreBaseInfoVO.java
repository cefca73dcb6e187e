/*
 * Gives the id and name of one store.
 */
package com.garneno.im.core.othercenter.service.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 建采店铺信息
 */
@Data
public class UserStoreBaseInfoVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ToStringSerializer writes the id as a JSON string, e.g. "9007199254740993", so JavaScript
     * clients keep every digit above 2^53.
     */
    @ApiModelProperty(value = "店铺id")
    @JsonSerialize(using = ToStringSerializer.class)
    private Long storeId;

    @ApiModelProperty(value = "店铺名称")
    private String storeName;
}
