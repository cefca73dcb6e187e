/*
 * Adds a Long deptId naming the store to edit; equals and hashCode also compare every inherited
 * add field.
 */
package com.garneno.im.core.manage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 三方店铺编辑对象
 */
@ApiModel("三方店铺编辑对象")
@Data
@EqualsAndHashCode(callSuper = true)
public class ThirdStoreEditDTO extends ThirdStoreAddDTO {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("店铺ID")
    private Long deptId;
}
