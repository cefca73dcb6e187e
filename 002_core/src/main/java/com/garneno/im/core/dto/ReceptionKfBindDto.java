/*
 * Binds one customer service agent to a business-line department code with an allocation count,
 * for the per-agent reception settings. Lombok generates the accessors.
 */
package com.garneno.im.core.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
* <p>
* 按客服设置绑定关系表 实体DTO
* </p>
*
**/
@Data
@ApiModel(value="按客服设置绑定关系DTO", description="按客服设置绑定关系DTO")
@EqualsAndHashCode(callSuper = false)
public class ReceptionKfBindDto implements Serializable {

    private static final long serialVersionUID = 1L;


    /**
     * This is the primary key of the binding record, not of the agent; the agent is identified by
     * kefuId.
     */
    @ApiModelProperty("主键")
    private Long receptionKfId ;

    @ApiModelProperty("客服id")
    private String kefuId;

    @ApiModelProperty("客服名称")
    private String userName ;

    @ApiModelProperty(notes = "业务线部门编码")
    private String businessPartCode;

    @ApiModelProperty("客服分配数量")
    private Integer configureNumber;

}
