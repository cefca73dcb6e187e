/*
 * Adds a Long deptId naming the store to edit, unlike the customer edit classes, which add a
 * String id.
 */
package com.garneno.im.core.manage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 自营店铺编辑对象
 */
@ApiModel("自营店铺编辑对象")
@Data
@EqualsAndHashCode(callSuper = true)
public class OwnStoreEditDTO extends OwnStoreAddDTO {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("店铺ID")
    private Long deptId;
}
