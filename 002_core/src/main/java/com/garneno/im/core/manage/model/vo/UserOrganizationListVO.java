/*
 * Serializable response that splits UserOrganizationVO records into configured and not-configured
 * lists.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 查询自己未配置/已配置组织问题分类返参
 */
@ApiModel(value = "查询自己未配置/已配置组织问题分类返参")
@Data
public class UserOrganizationListVO implements Serializable {

    /**
     * Both lists use the same element type, so one record shape serves either side.
     */
    @ApiModelProperty(value ="已配置组织信息")
    private List<UserOrganizationVO> userHasConfigList;

    @ApiModelProperty(value ="未配置组织信息")
    private List<UserOrganizationVO> userNotHasConfigList;
}
