/*
 * Request body naming an incoming user, a store and an exclusion type for a dialog-list exclusion;
 * Bean Validation annotations reject missing values.
 */
package com.garneno.im.core.entity.request;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@Data
public class UserDialoginfoListExcludeRequest implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Has no validation or API annotation, so it may be null.
     */
    private Long UserDialoginfoListExcludeId;

    @ApiModelProperty(value = "进线用户id", required = true)
    @NotBlank(message = "进线用户id不能为空")
    private String uid;

    @ApiModelProperty(value = "店铺id", required = true)
    @NotBlank(message = "店铺id不能为空")
    private String storeId;

    @ApiModelProperty(value = "排除类型 1-用户手动排除 2-删除店铺排除(针对所有) 3- 删除部门排除(针对所有)" , required = true)
    @NotNull(message = "排除类型不能为空")
    private Integer excludeType;
}
