/*
 * Maps an im_app_channel_rel row holding one app and channel pair, so an app on three channels
 * needs three rows.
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
@TableName("im_app_channel_rel")
@ApiModel(value = "应用渠道关系", description = "应用渠道关系")
public class ImAppChannelRel extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Integer id;

    /**
     * Uses the same Integer type as ImApp.appId and ImChannel.channelId.
     */
    @ApiModelProperty("应用id")
    private Integer appId;

    @ApiModelProperty("渠道id")
    private Integer channelId;

}
