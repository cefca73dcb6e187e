/*
 * Response telling a merchant where to go: jumpDirection 1 means the login page and 2 an internal
 * page, while uid, kftoken, kefuId and businessPartCode carry the incoming user, token, agent and
 * business line.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@ApiModel(value = "商户跳转方向返回对象",description = "商户跳转方向返回对象")
@Data
public class JumpDirectionForFloatVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 商户跳转方向
     */
    @ApiModelProperty(value = "商户跳转方向 1:跳往登录页面  2 跳往内部")
    private Integer jumpDirection;
    /**
     * 进线用户Id
     */
    @ApiModelProperty(value = "进线用户Id")
    private String uid;
    /**
     * token
     */
    @ApiModelProperty(value = "token")
    private String kftoken;
    /**
     * 客服id
     */
    @ApiModelProperty(value = "客服id")
    private String kefuId;

    /**
     * 业务线
     */
    @ApiModelProperty(value = "业务线")
    private String businessPartCode;
}
