/*
 * Serializable carrier that pairs a dialog id with its message tag type.
 */
package com.garneno.im.core.dialog.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * <p>
 * 会话标签中转对象
 * </p>
 *
 */
@Data
@ApiModel(value = "会话标签中转对象", description = "会话标签中转对象")
public class ImDialogTagDTO implements Serializable {



    /**
     * A fixed version id keeps serialized copies readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "会话id")
    private Long dialogId;

    @ApiModelProperty(value = "消息标签类型 1.包含问答")
    private Integer messageTagType;


}
