/*
 * Pairs a leave-message template id with one of its parameters, carrying the parameter's name,
 * description and sort value; Lombok @Data generates the accessors.
 */
package com.garneno.im.core.leaveMessage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @类描述： 留言模板参数关联中转对象
 **/
@Data
@ApiModel(value = "留言模板参数关联中转对象" , description = "留言模板参数关联中转对象")
public class LeaveMessageTemplateParamRelationDTO {

    @ApiModelProperty("留言模板表id")
    private Long leaveMessageTemplateId ;

    /**
     * The parameter id is a String, while the template id is a Long.
     */
    @ApiModelProperty("参数id")
    private String leaveMessageTemplateParamId;

    @ApiModelProperty("参数名称")
    private String paramName;

    @ApiModelProperty("参数描述")
    private String paramDes ;

    @ApiModelProperty("排序")
    private Integer sort;

}
