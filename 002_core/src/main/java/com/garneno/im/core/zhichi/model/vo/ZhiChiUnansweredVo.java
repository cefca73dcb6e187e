/*
 * Serializable value object pairing a human agent's id with that agent's count of missed incoming
 * calls. Lombok @Data supplies its accessors, equals, hashCode and toString.
 */
package com.garneno.im.core.zhichi.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 未接来电信息
 * </p>
 */
@Data
@ApiModel(value = "查询未接来电返回对象", description = "查询未接来电返回对象")
public class ZhiChiUnansweredVo implements Serializable{
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("人工座席id")
    private String agentUUID;

    @ApiModelProperty("未接来电数量")
    private Integer unansweredNum;
}
