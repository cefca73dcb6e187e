/*
 * Carries one flow's query result to API callers as a serializable value object; Lombok generates
 * accessors, equals, hashCode and toString, while the Swagger annotations document each field.
 */
package com.garneno.im.core.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel("查询流程信息")
public class FlowInfoVO  implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("流程名称")
    private String flowName;

    @ApiModelProperty("组织")
    private String businessPartCode;

    @ApiModelProperty("处理人")
    private String processorName;

    @ApiModelProperty("0-正常 1-转派")
    private String flowType;
    
    /**
     * A wrapper Long, so an unset finish time stays null rather than zero.
     */
    @ApiModelProperty("完成时间")
    private Long actualFinishTime;
    
    @ApiModelProperty("流程ID")
    private Long id;
    
    @ApiModelProperty("更新时间")
    private Long gmtModified;
    @ApiModelProperty("创建时间")
    private Long gmtCreate;

}
