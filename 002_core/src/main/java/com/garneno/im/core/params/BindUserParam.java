/*
 * Request body naming a dialog and the uid of the real customer it is to be bound to.
 */
package com.garneno.im.core.params;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 绑定真实客户的参数
 */
@Data
@ApiModel("绑定用户参数")
public class BindUserParam {

    @ApiModelProperty("会话id")
    private Long dialogId;

    @ApiModelProperty("真实客户uid")
    private String uid;
}
