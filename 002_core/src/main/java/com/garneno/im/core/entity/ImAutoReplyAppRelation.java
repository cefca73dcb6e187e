/*
 * Maps an im_auto_reply_app_relation row joining one auto-reply config to one app. A config used
 * by several apps has one row per app.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
@TableName("im_auto_reply_app_relation")
@ApiModel(value = "自动回复应用关系", description = "自动回复应用关系")
public class ImAutoReplyAppRelation extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * A Long, matching the Long id of ImAutoReplayConfig.
     */
    @ApiModelProperty("自动回复配置id")
    private Long autoReplyConfigId;

    /**
     * An Integer, like ImApp.appId.
     */
    @ApiModelProperty("应用id")
    private Integer appId;

}
