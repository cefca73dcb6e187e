/*
 * Maps an im_kefu_app_relation row linking one agent id to one app id, with LocalDateTime creation
 * and update stamps.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("im_kefu_app_relation")
@ApiModel(value = "客服应用关系", description = "客服应用关系")
public class ImKefuAppRelation extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * An Integer agent id, the same type as kefuId in DialogOperateLog and ImBusinessTimeoutLog.
     * An agent in two apps needs two rows.
     */
    @ApiModelProperty("客服id")
    private Integer kefuId;

    @ApiModelProperty("应用id")
    private Integer appId;

    @ApiModelProperty("创建时间")
    private LocalDateTime createTime;

    @ApiModelProperty("更新时间")
    private LocalDateTime updateTime;

}
