/*
 * Serves the department kind of dynamic form template. It reads the template stored under the DEPT
 * code and fills a fresh data object with one department's id, code and name for display. It also
 * turns a submitted attribute list into add or edit DTOs for SystemDeptService. The form-to-DTO
 * mapping and the display matching come from the inherited buildReqParam and dataMatch. This class
 * adds only the department lookup, Sa-Token permission checks and the ids that the attribute list
 * does not carry.
 */
package com.garneno.im.core.manage.service.impl;

import cn.dev33.satoken.stp.StpUtil;

import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.enums.DynamicTemplateEnum;
import com.garneno.im.core.manage.model.dto.DeptAddDTO;
import com.garneno.im.core.manage.model.dto.DeptEditDTO;
import com.garneno.im.core.manage.model.mongo.SystemDynamicTemplateData;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.request.SystemDynamicTemplateRequest;
import com.garneno.im.core.manage.model.vo.SystemDynamicTemplateAttributeVO;
import com.garneno.im.core.manage.model.vo.SystemDynamicTemplateVO;
import com.garneno.im.core.manage.service.DynamicTemplateInterfaceAdapter;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.service.SystemDynamicTemplateService;

import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 部门动态模板 服务实现类
 * </p>
 */
@Service("deptServiceImpl")
public class DeptServiceImpl extends DynamicTemplateInterfaceAdapter {

    private static final Logger log = LoggerFactory.getLogger(DeptServiceImpl.class);

    @Resource
    SystemDynamicTemplateService dynamicTemplateService;

    @Resource
    private SystemDeptService systemDeptService;

    /**
     * Ties this bean to DynamicTemplateEnum.DEPT; queryDynamicTemplate reads the template by the
     * same constant's code.
     */
    @Override
    public DynamicTemplateEnum getDynamicTemplateEnum() {
        return DynamicTemplateEnum.DEPT;
    }

    @Override
    public SystemDynamicTemplateVO queryDynamicTemplate(Integer deptLevel) {
        log.info("查询部门模板");
        return dynamicTemplateService.queryDynamicTemplate(DynamicTemplateEnum.DEPT.getCode());
    }

    @Override
    public SystemDynamicTemplateVO viewDynamicTemplate(String id, Long deptId) {
        // Only deptId builds the view; the id argument is just logged.
        log.info("【部门】模板回显查询,requst:{}", id);
        // Rejected before any lookup, since the department row supplies the code, name and level
        // shown.
        if (Objects.isNull(deptId)) {
            throw new BusinessException("deptId不能为空!");
        }
        SystemDynamicTemplateData systemDynamicTemplateData = new SystemDynamicTemplateData();
        //查询部门信息
        SystemDeptPO deptPO = systemDeptService.getByDeptId(deptId);
        // A new, unsaved data object is built from the current department row rather than loaded
        // from stored template data, so each view reflects the department's present code and name.
        systemDynamicTemplateData.setDeptId(deptId);
        systemDynamicTemplateData.setDeptCode(deptPO.getDeptCode());
        systemDynamicTemplateData.setDeptName(deptPO.getDeptName());
        // Going through this.queryDynamicTemplate keeps the view's template identical to the one
        // the query endpoint returns.
        SystemDynamicTemplateVO systemDynamicTemplateVO = this.queryDynamicTemplate(deptPO.getDeptLevel());
        List<SystemDynamicTemplateAttributeVO> systemDynamicTemplateVOTemplateAttributeVOList = systemDynamicTemplateVO.getTemplateAttributeVOList();
        // The same list reference fetched above is set back on the template after matching.
        this.dataMatch(systemDynamicTemplateData, systemDynamicTemplateVOTemplateAttributeVOList);
        systemDynamicTemplateVO.setTemplateAttributeVOList(systemDynamicTemplateVOTemplateAttributeVOList);
        return systemDynamicTemplateVO;
    }

    @Override
    public void saveDynamicTemplate(SystemDynamicTemplateRequest request) {
        log.info("【部门】保存模板信息,requst:{}", request);
        // Sa-Token throws if the current login lacks dept:add, so no DTO is built or saved without
        // it.
        StpUtil.checkPermission("dept:add");
        DeptAddDTO deptAddDTO = new DeptAddDTO();
        // The DTO that buildReqParam returns replaces the empty one, so that returned instance is
        // what gets saved.
        deptAddDTO = this.buildReqParam(deptAddDTO, request.getTemplateAttributeVOList());
        // Set after buildReqParam, so these request values override anything the attribute mapping
        // put in the same fields.
        deptAddDTO.setFirstDeptId(request.getFirstDeptId());
        deptAddDTO.setParentId(request.getParentId());
        systemDeptService.saveDept(deptAddDTO);
    }

    @Override
    public void editDynamicTemplate(SystemDynamicTemplateRequest request) {
        log.info("【部门】编辑模板信息,requst:{}", request);
        StpUtil.checkPermission("dept:edit");
        DeptEditDTO deptEditDTO = new DeptEditDTO();
        deptEditDTO = this.buildReqParam(deptEditDTO, request.getTemplateAttributeVOList());
        // The target department comes from the request, not the attribute list, and is set after
        // the mapped fields.
        deptEditDTO.setDeptId(request.getDeptId());
        systemDeptService.editDept(deptEditDTO);
    }

}
