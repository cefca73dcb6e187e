/*
 * Holds the screen-pop data for one call event, identifying the call, the sub-record, the agent
 * and the customer's location. Lombok @Data supplies accessors, equals and hashCode, and every
 * field is an object type, so any of them may be null.
 */
package com.garneno.im.core.zhichi.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 智齿弹屏
 */
@ApiModel(value = "弹屏数据传输对象",description = "弹屏数据传输对象")
@Data
public class ZhiChiPopUpCardDTO implements Serializable {

    /**
     * A fixed version id stops Java serialization from deriving one from the class shape, so it
     * should change only when the field set changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    /**通话id*/
    @ApiModelProperty(value = "通话id")
    private String callID;
    /**子话单id*/
    @ApiModelProperty("子话单id")
    private String partyID;
    /**被叫电话号码*/
    @ApiModelProperty(value = "被叫电话号码")
    private String otherDN;
    /**通话类型,  1: 内部通话; 2: 呼入; 3: 外呼;*/
    @ApiModelProperty(value = "通话类型 1: 内部通话; 2: 呼入; 3: 外呼;")
    private Integer callType;
    /**事件时间*/
    @ApiModelProperty(value = "事件时间")
    private String creationTime;

    /**客户城市*/
    @ApiModelProperty(value = "客户城市")
    private String customerCity;

    /**客户省份*/
    @ApiModelProperty(value = "客户省份")
    private String customerProvince;

    /**坐席id*/
    @ApiModelProperty(value = "坐席id")
    private String agentUUID;

    /**中继号码*/
    @ApiModelProperty(value = "中继号码")
    private String gatewayNumber;


}
