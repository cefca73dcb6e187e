/*
 * Handles the third-party customer service template type, turning template attribute lists into
 * DTOs for the department service. Reads load the template by its enum code and apply the
 * inherited special-attribute handling with a department level. Viewing also loads the stored
 * template data by id and passes it with the attribute list to dataMatch. Saving and editing fill
 * a DTO through buildReqParam, add the department id, resolve a role name when a role id is
 * present, and hand the DTO to SystemDeptService.
 */
package com.garneno.im.core.manage.service.impl;

import cn.dev33.satoken.stp.StpUtil;

import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.enums.DynamicTemplateEnum;
import com.garneno.im.core.manage.model.dto.ThirdCustomerAddDTO;
import com.garneno.im.core.manage.model.dto.ThirdCustomerEditDTO;
import com.garneno.im.core.manage.model.mongo.SystemDynamicTemplateData;
import com.garneno.im.core.manage.model.po.SystemRolePO;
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

@Service(value = "thirdCustomerServiceImpl")
public class ThirdCustomerServiceImpl extends DynamicTemplateInterfaceAdapter {

    private static final Logger log = LoggerFactory.getLogger(ThirdCustomerServiceImpl.class);

    @Resource
    SystemDynamicTemplateService dynamicTemplateService;

    @Resource
    private SystemDynamicTemplateDataService systemDynamicTemplateDataService;

    @Resource
    private SystemDeptService systemDeptService;

    @Resource
    private SystemRoleService systemRoleService;


    @Override
    public DynamicTemplateEnum getDynamicTemplateEnum() {
        return DynamicTemplateEnum.THIRD_CUSTOMER_SERVICE;
    }

    @Override
    public SystemDynamicTemplateVO queryDynamicTemplate(Integer deptLevel) {
        log.info("查询三方客服模板");
        SystemDynamicTemplateVO systemDynamicTemplateVO = dynamicTemplateService.queryDynamicTemplate(DynamicTemplateEnum.THIRD_CUSTOMER_SERVICE.getCode());

        // The literal "kefu" and the caller's department level go to the inherited adapter logic,
        // which is applied to the loaded template before it is returned.
        setSpecialTemplateAttributeData(systemDynamicTemplateVO, "kefu", deptLevel);
        return systemDynamicTemplateVO;
    }

    @Override
    public SystemDynamicTemplateVO viewDynamicTemplate(String id,Long deptId) {
        log.info("【三方客服】模板回显查询,requst:{}，deptId:{}",id,deptId);

        // A blank id and a record that does not exist both raise BusinessException before any
        // template is built.
        if (StringUtils.isBlank(id)) throw new BusinessException("id不能为空!");
        SystemDynamicTemplateData systemDynamicTemplateData = systemDynamicTemplateDataService.getById(id);
        if (systemDynamicTemplateData == null) throw new BusinessException("数据不存在!");
        // The template is rebuilt with the stored record's department level; the deptId argument
        // is only logged.
        SystemDynamicTemplateVO systemDynamicTemplateVO = queryDynamicTemplate(systemDynamicTemplateData.getDeptLevel());
        List<SystemDynamicTemplateAttributeVO> systemDynamicTemplateVOTemplateAttributeVOList = systemDynamicTemplateVO.getTemplateAttributeVOList();

        // dataMatch receives the stored record together with the attribute list, and that list is
        // then set back on the view object.
        dataMatch(systemDynamicTemplateData,systemDynamicTemplateVOTemplateAttributeVOList);
        systemDynamicTemplateVO.setTemplateAttributeVOList(systemDynamicTemplateVOTemplateAttributeVOList);

        return systemDynamicTemplateVO;
    }

    @Override
    public void saveDynamicTemplate(SystemDynamicTemplateRequest request) {
        log.info("【三方客服】保存模板信息,requst:{}",request);

        // 接口权限校验
        StpUtil.checkPermission("customerService:add");
        // Reached only once the permission check passes; Sa-Token throws when the login lacks
        // customerService:add.
        ThirdCustomerAddDTO addDTO = new ThirdCustomerAddDTO();
        // buildReqParam returns the filled DTO, which is why the result is assigned back.
        addDTO = buildReqParam(addDTO, request.getTemplateAttributeVOList());
        addDTO.setDeptId(request.getDeptId());

        // The role name is copied from the role row only when the form supplied a role id.
        if (addDTO.getRoleId()!=null){
            SystemRolePO rolePO = systemRoleService.getById(addDTO.getRoleId());
            addDTO.setRoleName(rolePO.getRoleName());
        }
        systemDeptService.addThirdCustomer(addDTO);

    }

    @Override
    public void editDynamicTemplate(SystemDynamicTemplateRequest request) {
        log.info("【三方客服】编辑模板信息,requst:{}",request);

        ThirdCustomerEditDTO  editDTO = new ThirdCustomerEditDTO();
        editDTO = buildReqParam(editDTO, request.getTemplateAttributeVOList());
        editDTO.setDeptId(request.getDeptId());
        // Editing also copies the request id onto the DTO, in addition to the department id.
        editDTO.setId(request.getId());

        if (editDTO.getRoleId()!=null){
            SystemRolePO rolePO = systemRoleService.getById(editDTO.getRoleId());
            editDTO.setRoleName(rolePO.getRoleName());
        }
        systemDeptService.editThirdCustomer(editDTO);
    }

}
