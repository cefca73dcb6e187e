/*
 * Requests user information for a platform customer. Only companyId is required. The login id, the
 * field list and the store ids are optional inputs.
 */
package com.garneno.im.core.manage.model.request;

import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * @Description 查询用户信息
 */

@Getter
@Setter
public class UserBaseInfoRequest implements Serializable {

    @NotNull(message = "平台客户Id不能为空")
    @ApiModelProperty("平台客户Id")
    private Long companyId;

    @ApiModelProperty("登录账户id")
    private String userBasicId;

    /**
     * Several field names are joined with ASCII commas, as in "name,phone".
     */
    @ApiModelProperty("查询所需字段,多个英文逗号分隔")
    private String fields;
    
    private List<Long> storeIdList;
}
