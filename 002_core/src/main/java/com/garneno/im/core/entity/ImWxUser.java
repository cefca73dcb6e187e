/*
 * Maps one row of im_wx_user: a WeChat user's profile (openId, unionId, nickname, sex, location,
 * language, avatar, subscription and QR scene data) for an app key, linked to a customer id.
 * @Accessors(chain = true) makes each setter return this, so setters can be chained.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@TableName("im_wx_user")
@ApiModel(value = "微信用户", description = "微信用户")
public class ImWxUser extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * uid is the current customer id; userId below keeps the original one.
     */
    @ApiModelProperty("客户id")
    private String uid;

    @ApiModelProperty("原客户id")
    private String userId;

    @ApiModelProperty("应用key")
    private String appKey;

    @ApiModelProperty("openId")
    private String openId;

    @ApiModelProperty("unionId")
    private String unionId;

    @ApiModelProperty("昵称")
    private String nickname;

    /**
     * sex is a numeric code and sexDesc its text. They are separate fields, so setting one does
     * not update the other.
     */
    @ApiModelProperty("性别")
    private Integer sex;

    @ApiModelProperty("性别描述")
    private String sexDesc;

    @ApiModelProperty("国家")
    private String country;

    @ApiModelProperty("省份")
    private String province;

    @ApiModelProperty("城市")
    private String city;

    @ApiModelProperty("语言")
    private String language;

    @ApiModelProperty("头像")
    private String headImgUrl;

    @ApiModelProperty("分组id")
    private Integer groupId;

    @ApiModelProperty("是否关注")
    private Integer subscribe;

    /**
     * A Long rather than a Date, so the subscription time is kept as a raw number.
     */
    @ApiModelProperty("关注时间")
    private Long subscribeTime;

    @ApiModelProperty("关注渠道")
    private String subscribeScene;

    @ApiModelProperty("二维码场景")
    private Integer qrScene;

    /**
     * qrScene holds the scene as a number and qrSceneStr as text, side by side.
     */
    @ApiModelProperty("二维码场景描述")
    private String qrSceneStr;

    @ApiModelProperty("备注")
    private String remark;

    /**
     * sourceType is an Integer code whose values this class does not define.
     */
    @ApiModelProperty("来源类型")
    private Integer sourceType;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("修改时间")
    private Date modifyTime;

}
