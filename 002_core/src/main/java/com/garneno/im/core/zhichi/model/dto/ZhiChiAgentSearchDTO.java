/*
 * Carries a lookup key for one call-centre agent, where a single string holds either a job number
 * or a UUID and a flag says which.
 */
package com.garneno.im.core.zhichi.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel(value = "查询呼叫座席中转对象",description = "查询呼叫座席中转对象")
@Data
public class ZhiChiAgentSearchDTO {

    /**
     * 座席UUID/工号
     */
    @ApiModelProperty(value = "座席UUID/工号")
    private String agent;


    /**
     * 座席参数类别: 0:座席工号; 1:座席uuid
     */
    @ApiModelProperty(value = "座席参数类别: 0:座席工号; 1:座席uuid")
    private Integer agentType;
}
