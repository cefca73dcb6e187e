/*
 * Holds an external query for a leave-message template by code and business line, plus a map of
 * string parameters; Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.garneno.im.core.leaveMessage.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * @Title: LeaveMessageTemplateExternalQueryRequest.java
 * @Description: 留言模板外部查询接收对象
 */
@Data
@ApiModel(value="留言模板外部查询接收对象", description="留言模板外部查询接收对象")
public class LeaveMessageTemplateExternalQueryRequest implements Serializable {
    private static final long serialVersionUID=1L;

    @ApiModelProperty(value="模板编号")
    private String templateCode;

    @ApiModelProperty(value="业务线")
    private String businessPartCode;

    /**
     * Both keys and values are typed as String.
     */
    @ApiModelProperty(value="参数map")
    private Map<String, String> paramMap;

}
