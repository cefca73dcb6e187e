/*
 * Serves the enterprise kind of dynamic form template through the same adapter as the department
 * variant, with three differences. The queried template goes, with its level and the key
 * "enterprise", through the inherited setSpecialTemplateAttributeData. The view is filled from
 * stored template data looked up by id rather than from a department row. Saves and edits become
 * company requests for SystemDeptService after the enterprise:add or enterprise:edit permission
 * check.
 */
package com.garneno.im.core.manage.service.impl;

import cn.dev33.satoken.stp.StpUtil;

import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.enums.DynamicTemplateEnum;
import com.garneno.im.core.manage.model.bean.req.EditCompanyReqVO;
import com.garneno.im.core.manage.model.bean.req.SaveCompanyReqVO;
import com.garneno.im.core.manage.model.mongo.SystemDynamicTemplateData;
import com.garneno.im.core.manage.model.request.SystemDynamicTemplateRequest;
import com.garneno.im.core.manage.model.vo.SystemDynamicTemplateAttributeVO;
import com.garneno.im.core.manage.model.vo.SystemDynamicTemplateVO;
import com.garneno.im.core.manage.service.DynamicTemplateInterfaceAdapter;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.service.SystemDynamicTemplateDataService;
import com.garneno.im.core.manage.service.SystemDynamicTemplateService;
import com.garneno.im.core.manage.service.SystemRoleService;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 企业动态模板 服务实现类
 * </p>
 */
@Service("enterpriseServiceImpl")
public class EnterpriseServiceImpl extends DynamicTemplateInterfaceAdapter {

    private static final Logger log = LoggerFactory.getLogger(EnterpriseServiceImpl.class);

    @Resource
    SystemDynamicTemplateService dynamicTemplateService;

    @Resource
    private SystemDynamicTemplateDataService systemDynamicTemplateDataService;
    @Resource
    private SystemDeptService systemDeptService;
    @Resource
    private SystemRoleService systemRoleService;

    /**
     * Ties this bean to DynamicTemplateEnum.ENTERPRISE; queryDynamicTemplate reads the template by
     * the same constant's code.
     */
    @Override
    public DynamicTemplateEnum getDynamicTemplateEnum() {
        return DynamicTemplateEnum.ENTERPRISE;
    }

    @Override
    public SystemDynamicTemplateVO queryDynamicTemplate(Integer deptLevel) {
        log.info("查询企业模板");
        SystemDynamicTemplateVO systemDynamicTemplateVO = dynamicTemplateService.queryDynamicTemplate(DynamicTemplateEnum.ENTERPRISE.getCode());
        // Unlike the department variant, the level is passed on here, so the template returned can
        // differ by deptLevel through this inherited step.
        this.setSpecialTemplateAttributeData(systemDynamicTemplateVO, "enterprise", deptLevel);
        return systemDynamicTemplateVO;
    }


    @Override
    public SystemDynamicTemplateVO viewDynamicTemplate(String id, Long deptId) {
        // StringUtils.isBlank rejects null, empty and whitespace-only ids; deptId is not used by
        // this view.
        if (StringUtils.isBlank(id)) {
            throw new BusinessException("id不能为空!");
        }
        // The stored record supplies both the values shown and the deptLevel used to pick the
        // template's special attributes.
        SystemDynamicTemplateData systemDynamicTemplateData = systemDynamicTemplateDataService.getById(id);
        // Calling this.queryDynamicTemplate applies the same enterprise-specific adjustment as the
        // query endpoint, using the stored record's level.
        SystemDynamicTemplateVO systemDynamicTemplateVO = this.queryDynamicTemplate(systemDynamicTemplateData.getDeptLevel());
        List<SystemDynamicTemplateAttributeVO> systemDynamicTemplateVOTemplateAttributeVOList = systemDynamicTemplateVO.getTemplateAttributeVOList();
        this.dataMatch(systemDynamicTemplateData, systemDynamicTemplateVOTemplateAttributeVOList);
        systemDynamicTemplateVO.setTemplateAttributeVOList(systemDynamicTemplateVOTemplateAttributeVOList);
        return systemDynamicTemplateVO;
    }

    @Override
    public void saveDynamicTemplate(SystemDynamicTemplateRequest request) {
        // Sa-Token throws if the current login lacks enterprise:add, so nothing is saved without
        // it.
        StpUtil.checkPermission("enterprise:add");
        SaveCompanyReqVO saveCompanyReqVO = new SaveCompanyReqVO();
        saveCompanyReqVO = this.buildReqParam(saveCompanyReqVO, request.getTemplateAttributeVOList());
        // Unlike the department save, no parent or first-level id is added; the company request
        // holds only what buildReqParam mapped from the attributes.
        systemDeptService.saveCompany(saveCompanyReqVO);
    }

    @Override
    public void editDynamicTemplate(SystemDynamicTemplateRequest request) {
        StpUtil.checkPermission("enterprise:edit");
        EditCompanyReqVO editCompanyReqVO = new EditCompanyReqVO();
        editCompanyReqVO = this.buildReqParam(editCompanyReqVO, request.getTemplateAttributeVOList());
        // The record to edit is named by the request's id, set after mapping so it overrides any
        // id from the attribute list.
        editCompanyReqVO.setId(request.getId());
        systemDeptService.editCompany(editCompanyReqVO);
    }
}
