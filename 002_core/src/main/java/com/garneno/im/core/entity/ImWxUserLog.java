/*
 * Maps one row of im_wx_user_log, which logs a binding of a WeChat openId under an app key from an
 * original customer id to a new one, with creation and change times.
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

@Data
@TableName("im_wx_user_log")
@ApiModel(value = "微信用户绑定日志", description = "微信用户绑定日志")
public class ImWxUserLog extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("openId")
    private String openId;

    @ApiModelProperty("应用key")
    private String appKey;

    /**
     * userId is the customer id before binding and uid the one after, as in ImWxUser.
     */
    @ApiModelProperty("原客户id")
    private String userId;

    @ApiModelProperty("新客户id")
    private String uid;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("修改时间")
    private Date modifyTime;

}
