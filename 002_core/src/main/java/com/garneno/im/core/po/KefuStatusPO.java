/*
 * Holds one agent's online status as a cache entry rather than a mapped table row: the status,
 * agent id, operation time and change reason, on top of the inherited BusinessDataBaseInfoEntity
 * fields. With callSuper = true, equality and hashing include those inherited fields too.
 */
package com.garneno.im.core.po;

import com.alibaba.fastjson.annotation.JSONField;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 客服在线状态缓存存储实体
 * </p>
 *
 */
@Data
@ApiModel(value="客服在线状态缓存存储实体",description = "客服在线状态缓存存储实体")
@EqualsAndHashCode(callSuper = true)
public class KefuStatusPO extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = -1070297548049094981L;

    @ApiModelProperty(value = "客服状态")
    private Integer status;

    @ApiModelProperty(value = "客服id")
    private Integer kefuId;

    /**
     * fastjson writes this as "yyyy-MM-dd HH:mm:ss" text and parses it back, so milliseconds are
     * lost in a round trip.
     */
    @ApiModelProperty(value = "操作时间")
    @JSONField(format="yyyy-MM-dd HH:mm:ss")
    private Date operateTime;

    @ApiModelProperty(value = "变更原因")
    private Integer changeReason;
}
