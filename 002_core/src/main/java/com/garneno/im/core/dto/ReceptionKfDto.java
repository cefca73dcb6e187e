/*
 * Lists one customer service account of an organization as an id and a name, with accessors
 * generated by Lombok.
 */
package com.garneno.im.core.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 组织下所有客服账号DTO
 */
@Data
@ApiModel(value="组织下所有客服账号DTO", description="组织下所有客服账号DTO")
@EqualsAndHashCode(callSuper = false)
public class ReceptionKfDto implements Serializable {

    /**
     * This id is an Integer, while ReceptionKfBindDto holds kefuId as a String, so matching the
     * two needs a conversion.
     */
    @ApiModelProperty("客服id")
    private Integer kefuid;

    @ApiModelProperty("客服名称")
    private String kefuName ;

    private static final long serialVersionUID=1L;


}
