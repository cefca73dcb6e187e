/*
 * Carries one dialog message's text and its business line as a serializable data object, and
 * Lombok generates accessors, equality and hashing over both fields.
 */
package com.garneno.im.core.po;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <p>
 *     会话内容PO
 * </p>
 *
 **/
@EqualsAndHashCode
@Data
@ApiModel(value = "会话内容PO", description = "会话内容PO")
public class DiaologContentPO implements Serializable {

    @ApiModelProperty("消息内容")
    private String msgText;

    @ApiModelProperty("业务线")
    private String businessPartCode;
}
