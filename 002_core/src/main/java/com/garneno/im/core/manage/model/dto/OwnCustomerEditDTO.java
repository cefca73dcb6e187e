/*
 * Adds a String dynamic template data id to every add field; equals and hashCode include the
 * inherited fields.
 */
package com.garneno.im.core.manage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 自营客服编辑对象
 */
@ApiModel("自营客服编辑对象")
@Data
@EqualsAndHashCode(callSuper = true)
public class OwnCustomerEditDTO extends OwnCustomerAddDTO {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("动态模板数据ID")
    private String id;
}
