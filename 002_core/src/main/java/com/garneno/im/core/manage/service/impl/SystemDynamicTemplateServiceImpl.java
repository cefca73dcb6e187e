/*
 * Loads one live template by type, then its live attributes in ascending sort order. It converts
 * the template through the convert service, attaches the converted attribute list, and returns the
 * result. An unknown type ends in a business error before any attribute query.
 */
package com.garneno.im.core.manage.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.dao.SystemDynamicTemplateAttributeMapper;
import com.garneno.im.core.manage.dao.SystemDynamicTemplateMapper;
import com.garneno.im.core.manage.model.po.SystemDynamicTemplateAttributePO;
import com.garneno.im.core.manage.model.po.SystemDynamicTemplatePO;
import com.garneno.im.core.manage.model.vo.SystemDynamicTemplateVO;
import com.garneno.im.core.manage.service.ManageConvertService;
import com.garneno.im.core.manage.service.SystemDynamicTemplateService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 动态模板：按类型取模板及其按sort排列的属性
 */
@Service
public class SystemDynamicTemplateServiceImpl extends ServiceImpl<SystemDynamicTemplateMapper, SystemDynamicTemplatePO> implements SystemDynamicTemplateService {

    @Resource
    private SystemDynamicTemplateAttributeMapper systemDynamicTemplateAttributeMapper;

    @Resource
    private ManageConvertService manageConvertService;

    @Override
    public SystemDynamicTemplateVO queryDynamicTemplate(String dynamicTemplateType) {
        QueryWrapper<SystemDynamicTemplatePO> templateWrapper = new QueryWrapper<>();
        // The type arrives as a string and is parsed here; a non-numeric or null value throws
        // NumberFormatException before any query runs.
        templateWrapper.lambda().eq(SystemDynamicTemplatePO::getDynamicTemplateType, Integer.valueOf(dynamicTemplateType))
                .eq(SystemDynamicTemplatePO::getIsDelete, 0);
        // false lets several matching templates pass, taking the first instead of throwing.
        SystemDynamicTemplatePO templatePO = getOne(templateWrapper, false);
        if (templatePO == null) {
            throw new BusinessException("动态模板不存在!");
        }
        QueryWrapper<SystemDynamicTemplateAttributePO> attributeWrapper = new QueryWrapper<>();
        // Attributes are tied to the template by its id, so they can be fetched only once the
        // template row is known.
        attributeWrapper.lambda().eq(SystemDynamicTemplateAttributePO::getDynamicTemplateId, templatePO.getDynamicTemplateId())
                .eq(SystemDynamicTemplateAttributePO::getIsDelete, 0)
                .orderByAsc(SystemDynamicTemplateAttributePO::getSort);
        // Gives an empty list when the template has no live attributes.
        List<SystemDynamicTemplateAttributePO> attributePOList = systemDynamicTemplateAttributeMapper.selectList(attributeWrapper);
        SystemDynamicTemplateVO templateVO = manageConvertService.convertSystemDynamicTemplateVOBySystemDynamicTemplatePO(templatePO);
        // The attribute list is attached after the template is converted, so the template
        // converter needs no attribute data.
        templateVO.setTemplateAttributeVOList(manageConvertService.convertDynamicTemplateAttributeVOListByDynamicTemplateAttributePOList(attributePOList));
        return templateVO;
    }
}
