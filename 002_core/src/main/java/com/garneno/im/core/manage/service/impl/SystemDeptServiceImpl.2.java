package com.garneno.im.core.manage.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.CsReceptionKfMapper;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.dao.SystemDeptMapper;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.po.SystemUserDeptPO;
import com.garneno.im.core.manage.model.po.SystemUserRolePO;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.service.SystemDynamicTemplateDataService;
import com.garneno.im.core.manage.service.SystemUserDeptService;
import com.garneno.im.core.manage.service.SystemUserRoleService;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.po.CsReceptionKfPO;
import com.garneno.im.core.service.IUserKefuService;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.tuple.MutablePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SystemDeptServiceImpl extends ServiceImpl<SystemDeptMapper, SystemDeptPO> implements SystemDeptService {

    private static final Logger log = LoggerFactory.getLogger(SystemDeptServiceImpl.class);

    @Resource
    private SystemUsersService systemUsersService;

    @Resource
    private SystemUserDeptService systemUserDeptService;

    @Resource
    private SystemUserRoleService systemUserRoleService;

    @Resource
    private SystemDynamicTemplateDataService systemDynamicTemplateDataService;

    @Resource
    private IUserKefuService userKefuService;

    @Autowired
    private CsReceptionKfMapper csReceptionKfMapper;

    /**
     * Returns departments in every state; an empty or null id list returns an empty list without
     * querying.
     */
    @Override
    public List<SystemDeptPO> getByDeptIdListAllState(List<Long> deptIdList){
        if (CollectionUtils.isEmpty(deptIdList)) {
            return Collections.emptyList();
        }
        // There is no status or isDelete filter here, so disabled and deleted departments are
        // returned too.
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        // Duplicate ids are removed before building the IN clause, while the original list is
        // still passed on for the organization-name lookup.
        queryWrapper.lambda().in(SystemDeptPO::getDeptId, deptIdList.stream().distinct().collect(Collectors.toList()));
        List<SystemDeptPO> deptPOList = list(queryWrapper);
        if (CollectionUtils.isEmpty(deptPOList)) {
            return Collections.emptyList();
        }
        Map<Long/** 查询前存储的deptid **/, String /** 组织名称 **/> curOrganizationNameMap = getDeptCurOrganizationName(deptIdList);
        deptPOList.forEach(x -> {
            // Departments with no entry in the map get a null organization name.
            x.setOrganizationName(curOrganizationNameMap.get(x.getDeptId()));
        });
        return deptPOList;
    }
    @Override
    @Deprecated
    public SystemDeptPO getThrowByDeptIdAndDeptLevel(Long deptId, Integer deptLevel) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .eq(SystemDeptPO::getDeptId, deptId)
                .eq(SystemDeptPO::getDeptLevel, deptLevel)
                .eq(SystemDeptPO::getIsDelete, 0)
                .eq(SystemDeptPO::getStatus, 1);
        SystemDeptPO systemDeptPO = getOne(queryWrapper);
        // Unlike getThrowByDeptId, this variant throws when no enabled, undeleted department
        // matches both the id and the level.
        if (systemDeptPO == null) {
            log.error("SystemDeptServiceImpl getThrowByParentIdAndDeptLevel systemDeptPO is null ,parentId = {}", deptId);
            throw new BusinessException("部门ID不存在！");
        }
        return systemDeptPO;
    }

    @Override
    public List<SystemDeptPO> getByDeptLevel(Integer deptLevel) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemDeptPO::getDeptLevel,deptLevel)
                .eq(SystemDeptPO::getIsDelete,0);
        return list(queryWrapper);
    }

    @Override
    public List<SystemDeptPO> getByDeptLevelForValid(Integer deptLevel) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemDeptPO::getDeptLevel,deptLevel)
                .eq(SystemDeptPO::getStatus,1).eq(SystemDeptPO::getIsDelete,0) ;
        return list(queryWrapper);
    }
    @Override
    public List<SystemDeptPO> getByDeptLevelAndDeptSource(Integer deptLevel,Integer deptSource) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .eq(SystemDeptPO::getDeptLevel,deptLevel)
                .eq(SystemDeptPO::getDeptSource,deptSource)
                .eq(SystemDeptPO::getStatus,1)
                .eq(SystemDeptPO::getIsDelete,0) ;
        return list(queryWrapper);
    }
    @Override
    public List<SystemDeptPO> getCodeByLevel(Integer deptLevel) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        // Filters on level alone, so deleted and disabled departments are included.
        queryWrapper.lambda().eq(SystemDeptPO::getDeptLevel,deptLevel) ;
        return list(queryWrapper) ;
    }
    @Override
    public SystemDeptPO getByDeptName(String deptName) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemDeptPO::getDeptName, deptName)
                .eq(SystemDeptPO::getIsDelete, 0);
        return getOne(queryWrapper);
    }

    /**
     * 公司禁用
     * @param deptId
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void companyDisableProcess(Long deptId) {
        log.info("SystemDeptServiceImpl companyDisableProcess deptId = {}", deptId);
        // The permission check runs before any department is touched; the method is transactional,
        // so a failure part way through rolls back every change already made.
        if (!checkUserIsAdmin(SaTokenUtil.getLoginUserId())) {
            throw new BusinessException("您无此操作权限");
        }
        List<SystemDeptPO> companyAllDeptList = this.getNoStatusByFirstDeptId(deptId);
        companyAllDeptList.forEach(deptPO -> {
            deptDisable(deptPO.getDeptId());
        });
    }
    
    @Override
    public void disableByDeptId(Long deptId) {
        log.info("SystemDeptServiceImpl disableByDeptId deptId = {}", deptId);
        SystemDeptPO systemDeptPO = getByDeptId(deptId);
        // A missing or deleted department is logged and skipped rather than thrown, so batch
        // callers carry on with the rest.
        if (systemDeptPO == null) {
            log.error("SystemDeptServiceImpl disableByDeptId is null, deptId = {}", deptId);
            return;
        }
        // The current status is kept in lastStatus before it is overwritten with 0, so
        // enableByDeptId can put it back later.
        Integer originStatus = systemDeptPO.getStatus();
        systemDeptPO.setStatus(0);
        systemDeptPO.setLastStatus(originStatus);
        systemDeptPO.setUpdateUser(SaTokenUtil.getLoginUserId());
        systemDeptPO.setUpdateUserName(SaTokenUtil.getLoginUserName());
        this.updateById(systemDeptPO);
    }

    /**
     * 公司解禁
     * @param deptId
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void companyEnableProcess(Long deptId) {
        log.info("SystemDeptServiceImpl companyEnableProcess deptId = {}", deptId);
        if (!checkUserIsAdmin(SaTokenUtil.getLoginUserId())) {
            throw new BusinessException("您无此操作权限");
        }
        List<SystemDeptPO> companyAllDeptList = this.getNoStatusByFirstDeptId(deptId);
        companyAllDeptList.forEach(deptPO -> {
            deptEnable(deptPO.getDeptId());
        });
    }

    @Override
    public void enableByDeptId(Long deptId) {
        log.info("SystemDeptServiceImpl enableByDeptId deptId = {}", deptId);
        SystemDeptPO systemDeptPO = getByDeptId(deptId);
        if (systemDeptPO == null) {
            log.error("SystemDeptServiceImpl enableByDeptId is null, deptId = {}", deptId);
            return;
        }
        Integer originStatus = systemDeptPO.getStatus();
        // Restores whatever disableByDeptId saved in lastStatus and saves the current status in
        // its place, so a disable followed by an enable brings the department back to its status
        // before the disable.
        systemDeptPO.setStatus(systemDeptPO.getLastStatus());
        systemDeptPO.setLastStatus(originStatus);
        systemDeptPO.setUpdateUser(SaTokenUtil.getLoginUserId());
        systemDeptPO.setUpdateUserName(SaTokenUtil.getLoginUserName());
        this.updateById(systemDeptPO);
    }

    @Override
    public void deptUserDisable(Long userId, Long deptId, Long roleId) {
        log.info("SystemDeptServiceImpl deptUserDisable deptId = {} userId = {} roleId = {} ", deptId, userId, roleId);
        systemUserRoleService.userDeptRoleDisable(deptId, userId, roleId);
        List<SystemUserRolePO> systemUserRolePOList = systemUserRoleService.getByUserIdAndDeptId(userId, deptId);
        // The user-department link is disabled only once the user has no active role left in this
        // department; other roles keep the link.
        if(CollectionUtil.isEmpty(systemUserRolePOList)) {
            systemUserDeptService.userDeptDisable(deptId, userId);
        }
        systemDynamicTemplateDataService.deptUserDisable(deptId, userId, roleId);

        //清除会话中这个客服的对话时间设置
        SystemUserDeptPO systemUserDeptPO = systemUserDeptService.getNostatusByDeptIdAndUserId(deptId, userId);
        if(null != systemUserDeptPO){
            // Left holds the department id and right the user-department id; both initial zeros
            // are overwritten before use.
            MutablePair<Long,Long> pair = MutablePair.of(0L,0L);
            pair.setLeft(deptId);
            pair.setRight(systemUserDeptPO.getUserDeptId());
            userKefuService.clearDialogTime(Collections.singletonList(pair));

            //逻辑删除该客服的接待设置
            UpdateWrapper<CsReceptionKfPO> update = new UpdateWrapper<>();
            update.eq("business_part_code", deptId);
            update.eq("kefu_id", systemUserDeptPO.getUserDeptId());
            CsReceptionKfPO updatePo = new CsReceptionKfPO();
            updatePo.setIsDelete(1);
            updatePo.setUpdateTime(new Date());
            updatePo.setUpdateUser(SaTokenUtil.getLoginUserId());
            updatePo.setUpdateUserName(SaTokenUtil.getLoginUserName());
            csReceptionKfMapper.update(updatePo, update);
        }
    }

    /**
     * Transactional, so a failure in any of the three steps rolls back the role and link
     * deletions.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deptUserDelete(Long userId, Long deptId, Long roleId) {
        log.info("SystemDeptServiceImpl deptUserDelete deptId = {} userId = {} roleId = {} ", deptId, userId, roleId);
        systemUserRoleService.userDeptRoleDelete(deptId, userId, roleId);
        // Looks up roles regardless of status, so a disabled role still keeps the user-department
        // link from being deleted.
        List<SystemUserRolePO> systemUserRolePOList = systemUserRoleService.getNostatusByUserIdAndDeptId(userId, deptId);
        if(CollectionUtil.isEmpty(systemUserRolePOList)) {
            systemUserDeptService.userDeptDelete(deptId, userId);
        }
        systemDynamicTemplateDataService.deptUserDelete(deptId, userId, roleId);
    }

    @Override
    public void deptUserEnable(Long userId, Long deptId, Long roleId) {
        log.info("SystemDeptServiceImpl deptUserEnable deptId = {} userId = {} roleId = {} ", deptId, userId, roleId);
        systemUserRoleService.userDeptRoleEnable(deptId, userId, roleId);
        // The user-department link is enabled whatever roles the user holds in the department.
        systemUserDeptService.userDeptEnable(deptId, userId);
        systemDynamicTemplateDataService.deptUserEnable(deptId, userId, roleId);
    }

    @Override
    public void userDisable(Long userId) {
        log.info("SystemDeptServiceImpl userDisable userId = {}", userId);
        systemUsersService.userDisable(userId);
        systemUserRoleService.userDisable(userId);
        systemUserDeptService.userDisable(userId);
        systemDynamicTemplateDataService.userDisable(userId);
    }

    @Override
    public void userDelete(Long userId) {
        log.info("SystemDeptServiceImpl userDelete userId = {}", userId);
        systemUsersService.userDelete(userId);
        systemUserRoleService.userDelete(userId);
        systemUserDeptService.userDelete(userId);
        systemDynamicTemplateDataService.userDelete(userId);
    }


    @Override
    public void userEnable(Long userId) {
        log.info("SystemDeptServiceImpl userEnable userId = {}", userId);
        systemUserRoleService.userEnable(userId);
        systemUserDeptService.userEnable(userId);
        systemDynamicTemplateDataService.userEnable(userId);
    }

    @Override
    public SystemDeptPO getByDeptId(Long deptId) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemDeptPO::getDeptId, deptId)
                .eq(SystemDeptPO::getIsDelete, 0)
                .last("LIMIT 1");
        return getOne(queryWrapper);
    }

    @Override
    public List<SystemDeptPO> getByParentIdAndDeptLevel(Long parentId, Integer deptLevel) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemDeptPO::getParentId, parentId)
                .eq(SystemDeptPO::getDeptLevel, deptLevel)
                .eq(SystemDeptPO::getIsDelete, 0)
                .eq(SystemDeptPO::getStatus, 1);
        return list(queryWrapper);
    }

    @Override
    public SystemDeptPO getThrowByDeptId(Long deptId) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemDeptPO::getDeptId, deptId)
                .eq(SystemDeptPO::getIsDelete, 0)
                .eq(SystemDeptPO::getStatus, 1);
        SystemDeptPO systemDeptPO = getOne(queryWrapper);
        // Despite the method name, a missing, deleted or disabled department yields null here, not
        // an exception, so callers must check for null.
        if (systemDeptPO == null) {
            log.error("SystemDeptServiceImpl getThrowByDeptId systemDeptPO is null ,deptId = {}", deptId);
            return null;
        }
        return systemDeptPO;
    }

    /***
     * 存在合并集团标识
     * @return
     */
    @Override
    public boolean hasCombine() {
        Long userId = SaTokenUtil.getLoginUserId();
        // Stays false when the login user has no departments or none of them is enabled.
        boolean hasCombine = Boolean.FALSE;
        List<SystemUserDeptPO> systemUserDeptPOList = systemUserDeptService.getByUserIdAndDeptStatus(userId);
        List<Long> deptIdList = systemUserDeptPOList.stream().map(SystemUserDeptPO::getDeptId).collect(Collectors.toList());
        if(CollectionUtil.isNotEmpty(deptIdList)) {
            List<SystemDeptPO> deptPOList = getForEnableByDeptIdList(deptIdList);
            if (CollectionUtil.isNotEmpty(deptPOList)) {
                // True when at least one enabled department's code contains this marker as a
                // substring, not only when it matches exactly.
                hasCombine = deptPOList.stream().anyMatch(x -> x.getDeptCode().contains("DEPT1697710559192"));
            }
        }
        return hasCombine;
    }
}
