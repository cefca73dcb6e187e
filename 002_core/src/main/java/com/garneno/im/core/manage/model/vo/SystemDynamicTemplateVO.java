package com.garneno.im.core.manage.model.vo;

import java.util.List;

import lombok.Data;

/**
 * 功能描述: 动态模板VO
 */
@Data
public class SystemDynamicTemplateVO {


    /**
     * 动态模板id
     */
    private Long dynamicTemplateId;

    /**
     * 动态模板编码
     */
    private String dynamicTemplateCode;

    /**
     * 动态模板名称
     */
    private String dynamicTemplateName;


    /**
     * 动态模板类型
     */
    private Integer dynamicTemplateType;

    /**
     * 模板属性集合VO
     */
    private List<SystemDynamicTemplateAttributeVO> templateAttributeVOList;



}
