package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 功能描述: 模板关联每一条请求对象
 */
@Data
@ApiModel("模板操作每一条请求对象")
public class SystemDynamicTemplateAttributeVO {


   /**
    * 动态模板属性id
    */
     @ApiModelProperty("动态模板属性id")
     private Long dynamicTemplateAttributeId;

    /**
     * 动态模板id
     */
    @ApiModelProperty("动态模板id")
    private Long dynamicTemplateId;

    /**
     * 模板属性名称
     */
    @ApiModelProperty("模板属性名称")
    private String fieldName;

    /**
     * 模板属性key
     */
    @ApiModelProperty("模板属性key")
    private String fieldKey;

    /**
     * 模板属性描述
     */
    @ApiModelProperty("模板属性描述")
    private String fieldDescribe;

    /**
     * 模板值
     */
    @ApiModelProperty("模板值")
    private String fieldValue;

    /**
     * 模板属性限制字数
     */
    @ApiModelProperty("模板属性限制字数")
    private String limitNumberCharacters;

    /**
     * 模板属性默认值
     */
    @ApiModelProperty("模板属性默认值")
    private String fieldDefaultText;


    /**
     * 模板属性样式
     */
    @ApiModelProperty("模板属性样式")
    private Integer dynamicTemplateAttributeStyle;


    /**
     * 模板属性样式值
     */
    @ApiModelProperty("模板属性样式值")
    private String dynamicTemplateAttributeStyleValue;


    /**
     * 是否允许新增: 0=否; 1=是
     */
    @ApiModelProperty("是否允许新增: 0=否; 1=是")
    private Integer isAllowInsert;

    /**
     * 是否允许修改: 0=否; 1=是
     */
    @ApiModelProperty("是否允许修改: 0=否; 1=是")
    private Integer isAllowUpdate;

    /**
     * 是否系统字段: 0=否; 1=是
     */
    @ApiModelProperty("是否允许修改: 0=否; 1=是")
    private Integer isSystemField;

    /**
     * 是否必填: 0=否; 1=是
     */
    @ApiModelProperty("是否必填: 0=否; 1=是")
    private Integer isRequire;

}
