/*
 * Maps one im_black_list entry: which customer of which app and channel is blocked, for how many
 * hours, between which start and end times, and with what remark.
 */
package com.garneno.im.core.entity.setting;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.CommonEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("im_black_list")
@ApiModel(value = "黑名单", description = "黑名单")
public class ImBlackList extends CommonEntity<Integer> implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("应用id")
    private Integer appId;

    @ApiModelProperty("渠道id")
    private Integer channelId;

    /**
     * The customer id is a String, while appId and channelId are Integers.
     */
    @ApiModelProperty("客户id")
    private String userid;

    @ApiModelProperty("客户名称")
    private String userName;

    /**
     * Per the property note, 0 marks a permanent block; any other value counts hours.
     */
    @ApiModelProperty("拉黑时长(小时), 0为永久")
    private Integer timeLimit;

    @ApiModelProperty("有效时长(小时)")
    private Integer validTime;

    @ApiModelProperty("开始时间")
    private LocalDateTime startTime;

    @ApiModelProperty("结束时间")
    private LocalDateTime endTime;

    @ApiModelProperty("备注")
    private String remark;

    /**
     * Not a column of im_black_list, so MyBatis-Plus leaves it out of inserts and updates and does
     * not fill it from the table; it has to be set after a query.
     */
    @ApiModelProperty("应用组织名称")
    @TableField(exist = false)
    private String organizationName;

}
