/*
 * Maps an im_custom_statistic row holding a dialog count for one customer in one app, with
 * creation and update times.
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
@TableName("im_custom_statistic")
@ApiModel(value = "客户统计", description = "客户统计")
public class ImCustomStatistic extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("应用id")
    private Integer appId;

    @ApiModelProperty("客户id")
    private String userId;

    /**
     * A boxed Integer count, so null is distinct from 0. Incrementing it in Java past 2147483647
     * overflows to a negative value.
     */
    @ApiModelProperty("会话数")
    private Integer dialogCount;

    @ApiModelProperty("创建时间")
    private LocalDateTime createTime;

    /**
     * Kept apart from createTime; nothing here updates it automatically.
     */
    @ApiModelProperty("更新时间")
    private LocalDateTime updateTime;

}
