/*
 * Holds a user's profile and account fields as a plain API data object; Lombok generates its
 * accessors, and Swagger documents the fields that carry @ApiModelProperty.
 */
package com.garneno.im.api.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel
@Data
public class UserKefuVo {
    /**
     * 用户名
     */
    @ApiModelProperty(name = "用戶名")
    private String username;

    /**
     * oaid
     */
    @ApiModelProperty(name = "oaId")
    private String oaid;

    /**
     * 头像
     */
    @ApiModelProperty(name = "头像")
    private String avatar;

    /**
     * 企业微信二维码
     */
    @ApiModelProperty(name = "企业微信二维码")
    private String wechatImg;

    /**
     * 姓名
     */
    @ApiModelProperty("姓名")
    private String name;

    private String code;

    /**
     * 状态
     */
    private int state;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 角色
     */
    private int role;

    /**
     * As a primitive int, this field reads 0 when never set, so zero cannot be told apart from
     * absent.
     */
    private int servicecount;

    /**
     * 上级
     */
    private int superior;

    /**
     * kefuid
     */
    private String kefuid;

    /**
     * corpid
     */
    private int corpid;

    /**
     * 出生日期
     */
    private String birthday;

    /**
     * 备注
     */
    private String remark;

    /**
     * These boxed Integer fields stay null when unset, unlike the int fields above, so callers can
     * tell absent from zero.
     */
    private Integer imkefugropuid;
    private Integer blacklistauth;

    /**
     * Stays null until set, and the Lombok setter stores the given list reference as is.
     */
    private List<Integer> appIds;
}
