/*
 * Describes one parameter of a message template for Swagger-documented APIs, with Lombok accessors
 * and Java serialization support.
 */
package com.garneno.im.core.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel("模板参数对象")//swagger注释
public class TemplateParamVO implements Serializable {


    /**
     * This is the owning template's numeric key, while templateParamCode is a separate String code
     * for the parameter itself.
     */
    @ApiModelProperty(value = "消息模板主键id")
    private Long messageTemplateId;

    @ApiModelProperty(value = "模板参数id")
    private String templateParamCode;

    @ApiModelProperty(value = "模板参数名称")
    private String templateParamName;

    @ApiModelProperty(value = "模板参数描述")
    private String templateParamDes;

    @ApiModelProperty(value = "排序")
    private Integer sort;

}
