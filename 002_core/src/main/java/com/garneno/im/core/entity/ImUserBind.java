/*
 * Holds one binding record that ties a business-side user id, a parameter user id and a WeChat
 * openid to an application id, using BigInteger as the key type given to CommonEntity.
 */
package com.garneno.im.core.entity;

import com.garneno.im.core.base.CommonEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.math.BigInteger;

/**
 * Lombok setters return this so calls can chain; equals, hashCode and toString use only the four
 * fields declared here and ignore inherited ones.
 */
@ApiModel(value = "绑定用户表", description = "绑定用户表")
@Data
@Accessors(chain = true)
@ToString(callSuper = false)
@EqualsAndHashCode(callSuper = false)
public class ImUserBind extends CommonEntity<BigInteger> {

    @ApiModelProperty("业务端用户id")
    private String bizUserId;

    @ApiModelProperty("参数用户id")
    private String paramUserId;

    @ApiModelProperty("微信openid")
    private String openid;

    /**
     * Boxed Integer, so an unset app id stays null rather than zero.
     */
    @ApiModelProperty("应用appId")
    private Integer appId;

}
