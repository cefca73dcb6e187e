/*
 * Request to change one agent's state in one organization. It has no @TableName, so it is a value
 * object and not a mapped row.
 */
package com.garneno.im.core.po;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
@ApiModel(value = "客服状态变更请求", description = "客服状态变更请求")
public class KefuStatePO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("客服id")
    private String kefuId;

    @ApiModelProperty("目标状态")
    private Integer state;

    @ApiModelProperty("变更原因 1.坐席手动 2.系统自动变更")
    private Integer changeReason;

    @ApiModelProperty("应用组织")
    private String businessPartCode;

}
