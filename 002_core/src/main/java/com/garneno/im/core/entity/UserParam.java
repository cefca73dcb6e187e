/*
 * Carries the filters of an agent search: whether to see all agents, and username, name and
 * nickname filters.
 */
package com.garneno.im.core.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
@ApiModel(value = "客服查询条件", description = "客服查询条件")
public class UserParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive int, so it defaults to 0, which by its label means not all.
     */
    @ApiModelProperty("是否查看全部 0否")
    private int auth;

    @ApiModelProperty("用户名")
    private String username;

    @ApiModelProperty("姓名")
    private String name;

    @ApiModelProperty("昵称")
    private String nickname;

}
