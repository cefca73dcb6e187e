/*
 * Holds the input for operations on a dynamic template: its id, code, name, type and department
 * placement, plus its attribute list. No field carries a validation constraint, and the class is
 * not Serializable.
 */
package com.garneno.im.core.manage.model.request;

import com.garneno.im.core.manage.model.vo.SystemDynamicTemplateAttributeVO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * <p>
 * 模板操作请求对象
 * </p>
 */
@Data
@ApiModel("模板操作请求对象")
public class SystemDynamicTemplateRequest {

    @ApiModelProperty("动态模板id")
    private Long dynamicTemplateId;

    @ApiModelProperty("动态模板code")
    private String dynamicTemplateCode;

    @ApiModelProperty("预设模板名称")
    private String dynamicTemplateName;

    /**
     * Codes 1 to 6 set the level the template applies to: enterprise, department, then store and
     * service agent, each split into self-operated and third-party.
     */
    @ApiModelProperty("1:企业，2:部门，3:自营店铺 4:三方店铺 5:自营客服 6.三方客服")
    private Integer dynamicTemplateType;

    @ApiModelProperty("一级部门ID")
    private Long firstDeptId;

    @ApiModelProperty("父部门ID")
    private Long parentId;

    @ApiModelProperty("部门ID")
    private Long deptId;

    @ApiModelProperty("id")
    private String id;

    /**
     * Attribute entries are carried as view objects, and this field has no API description.
     */
    private List<SystemDynamicTemplateAttributeVO> templateAttributeVOList;
}
