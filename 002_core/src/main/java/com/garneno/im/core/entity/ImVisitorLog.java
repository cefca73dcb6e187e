/*
 * Maps one row of im_visitor_log: a visit to a dialog, with its app, channel, area group, entry
 * type, customer id and IP, order number, location and creation time.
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
@TableName("im_visitor_log")
@ApiModel(value = "访客日志", description = "访客日志")
public class ImVisitorLog extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("会话id")
    private Long dialogId;

    @ApiModelProperty("应用id")
    private Integer appId;

    @ApiModelProperty("渠道id")
    private Integer channelId;

    @ApiModelProperty("区域组id")
    private Integer areaGroupId;

    /**
     * A Byte, so the entry type code must fit in -128 to 127.
     */
    @ApiModelProperty("入口类型")
    private Byte portalType;

    @ApiModelProperty("客户id")
    private String userId;

    @ApiModelProperty("客户ip")
    private String userIp;

    @ApiModelProperty("订单号")
    private String orderNo;

    /**
     * Longitude and latitude are text, so no numeric range check happens at this level.
     */
    @ApiModelProperty("经度")
    private String longitude;

    @ApiModelProperty("纬度")
    private String latitude;

    /**
     * LocalDateTime carries no time zone, so its meaning depends on the zone of the code that sets
     * it.
     */
    @ApiModelProperty("创建时间")
    private LocalDateTime createDate;

}
