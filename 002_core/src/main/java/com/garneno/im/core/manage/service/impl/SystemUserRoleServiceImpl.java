/*
 * Manages user-role assignment rows, each tying a user to a role within a department, through
 * MyBatis-Plus queries and batch updates. Lookup methods filter on isDelete = 0 and, in some
 * cases, on status = 1. The enable, disable and delete methods reuse those lookups, change the
 * loaded entities in memory and write them back by id. Disabling moves the prior status into
 * lastStatus so the department-level enable can restore it, while deletion is a soft delete that
 * sets isDelete to 1. Writes stamp the login user's id and name as the updater, and
 * hasButtonPermission resolves a flag for each requested permission code.
 */
package com.garneno.im.core.manage.service.impl;

import cn.dev33.satoken.stp.SaTokenInfo;
import cn.dev33.satoken.stp.StpUtil;
import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.manage.dao.SystemUserRoleMapper;
import com.garneno.im.core.manage.model.dto.UserPermissionCodeDTO;
import com.garneno.im.core.manage.model.po.SystemUserRolePO;
import com.garneno.im.core.manage.service.SystemUserRoleService;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.manage.util.SaTokenUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SystemUserRoleServiceImpl extends ServiceImpl<SystemUserRoleMapper, SystemUserRolePO> implements SystemUserRoleService {
    private static final Logger log = LoggerFactory.getLogger(SystemUserRoleServiceImpl.class);

    /**
     * Used directly for the custom department lookup and the button-permission query; the
     * inherited list, getOne and update calls go through the base class.
     */
    @Resource
    private SystemUserRoleMapper systemUserRoleMapper;

    /**
     * Used only by hasButtonPermission, to let admins and super managers skip the per-code check.
     */
    @Resource
    private SystemUsersService systemUsersService;

    @Override
    public void companyDisable(Long deptId) {

        log.info("SystemUserRoleServiceImpl companyDisable deptId = {}", deptId);
        // Rows come from the mapper's custom query, so whether deleted or disabled rows are
        // included depends on that query, not on filters in this class.
        List<SystemUserRolePO> systemUserRolePOList = getByDeptId(deptId);

        // No rows means nothing to update; the method logs and returns without raising.
        if (CollectionUtil.isEmpty(systemUserRolePOList)) {
            log.error("SystemUserRoleServiceImpl companyDisable systemUserRolePOList isEmpty, deptId = {}", deptId);
            return;
        }
        systemUserRolePOList.forEach(systemUserRolePO -> {
            // The current status is saved into lastStatus before being forced to 0, e.g. status 1
            // becomes status 0 with lastStatus 1, which companyEnable later reverses.
            Integer originStatus = systemUserRolePO.getStatus();
            systemUserRolePO.setStatus(0);
            systemUserRolePO.setLastStatus(originStatus);
            // The login user is read once per row here, whereas the user-level methods read it
            // once before the loop.
            systemUserRolePO.setUpdateUser(SaTokenUtil.getLoginUserId());
            systemUserRolePO.setUpdateUserName(SaTokenUtil.getLoginUserName());
        });

        // All modified rows are written in one batch by their ids; nothing reaches the database
        // before this call.
        updateBatchById(systemUserRolePOList);
    }

    @Override
    public void companyEnable(Long deptId) {
        log.info("SystemUserRoleServiceImpl companyEnable deptId = {}", deptId);
        List<SystemUserRolePO> systemUserRolePOList = getByDeptId(deptId);

        if (CollectionUtil.isEmpty(systemUserRolePOList)) {
            log.error("SystemUserRoleServiceImpl companyEnable systemUserRolePOList isEmpty, deptId = {}", deptId);
            return;
        }

        systemUserRolePOList.forEach(systemUserRolePO -> {
            Integer originStatus = systemUserRolePO.getStatus();
            // Restores whatever lastStatus holds and keeps the current status in lastStatus, so a
            // row that companyDisable left at status 0 with lastStatus 1 ends at status 1 with
            // lastStatus 0.
            systemUserRolePO.setStatus(systemUserRolePO.getLastStatus());
            systemUserRolePO.setLastStatus(originStatus);
            systemUserRolePO.setUpdateUserName(SaTokenUtil.getLoginUserName());
            systemUserRolePO.setUpdateUser(SaTokenUtil.getLoginUserId());
        });

        updateBatchById(systemUserRolePOList);

    }

    @Override
    public List<SystemUserRolePO> getByDeptId(Long deptId) {
        // No isDelete or status filter is added in this class, unlike the wrapper-based lookups
        // below.
        return systemUserRoleMapper.getByDeptId(deptId);
    }

    @Override
    public List<SystemUserRolePO> getByUserId(Long userId) {

        QueryWrapper<SystemUserRolePO> queryWrapper = new QueryWrapper<>();
        // Returns both enabled and disabled rows; only soft-deleted rows are left out.
        queryWrapper.lambda().eq(SystemUserRolePO::getUserId, userId).eq(SystemUserRolePO::getIsDelete, 0);
        return list(queryWrapper);
    }

    @Override
    public List<SystemUserRolePO> getByUserIdAndStatus(Long userId, Integer status) {

        QueryWrapper<SystemUserRolePO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemUserRolePO::getUserId, userId)
                .eq(SystemUserRolePO::getStatus, status)
                .eq(SystemUserRolePO::getIsDelete, 0);
        return list(queryWrapper);

    }

    @Override
    public List<SystemUserRolePO> getByUserIdAndDeptId(Long userId, Long deptId) {
        QueryWrapper<SystemUserRolePO> queryWrapper = new QueryWrapper<>();
        // Only enabled, non-deleted rows match; getNostatusByUserIdAndDeptId and
        // getByUserIdAndDeptIdAllStatus also return disabled ones.
        queryWrapper.lambda().eq(SystemUserRolePO::getUserId, userId)
                .eq(SystemUserRolePO::getDeptId, deptId)
                .eq(SystemUserRolePO::getStatus, 1)
                .eq(SystemUserRolePO::getIsDelete, 0);

        return list(queryWrapper);
    }

    @Override
    public List<SystemUserRolePO> getNostatusByUserIdAndDeptId(Long userId, Long deptId) {

        QueryWrapper<SystemUserRolePO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemUserRolePO::getUserId, userId)
                .eq(SystemUserRolePO::getDeptId, deptId)
                .eq(SystemUserRolePO::getIsDelete, 0);

        return list(queryWrapper);
    }

    @Override
    public List<SystemUserRolePO> getByUserIdAndRoleIdList(Long userId, List<Long> roleIdList) {
        QueryWrapper<SystemUserRolePO> queryWrapper = new QueryWrapper<>();
        // roleIdList becomes an SQL IN clause, so only rows whose role is in the list are
        // returned.
        queryWrapper.lambda().eq(SystemUserRolePO::getUserId, userId)
                .in(SystemUserRolePO::getRoleId, roleIdList)
                .eq(SystemUserRolePO::getStatus, 1)
                .eq(SystemUserRolePO::getIsDelete, 0);

        return list(queryWrapper);
    }

    @Override
    public SystemUserRolePO getByUserIdAndDeptIdRoleId(Long userId, Long deptId, Long roleId) {

        QueryWrapper<SystemUserRolePO> queryWrapper = new QueryWrapper<>();
        // There is no status filter, so a disabled row is still found.
        queryWrapper.lambda().eq(SystemUserRolePO::getUserId, userId)
                .eq(SystemUserRolePO::getDeptId, deptId)
                .eq(SystemUserRolePO::getRoleId, roleId)
                .eq(SystemUserRolePO::getIsDelete, 0);

        // With default settings getOne throws if more than one row matches, so at most one live
        // row per user, department and role is expected; it returns null when none match.
        return getOne(queryWrapper);
    }

    @Override
    public List<SystemUserRolePO> getByDeptIdRoleIdList(Long deptId, List<Long> roleIdList) {
        QueryWrapper<SystemUserRolePO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemUserRolePO::getDeptId, deptId)
                .in(SystemUserRolePO::getRoleId, roleIdList)
                .eq(SystemUserRolePO::getStatus, 1)
                .eq(SystemUserRolePO::getIsDelete, 0);
        return list(queryWrapper);
    }

    @Override
    public void userDeptRoleDisable(Long deptId, Long userId, Long roleId) {


        log.info("SystemUserRoleServiceImpl userDeptRoleDisable deptId = {} userId = {} roleId = {}", deptId, userId, roleId);
        // A missing or soft-deleted row is logged and ignored rather than reported to the caller.
        SystemUserRolePO systemUserRolePO = getByUserIdAndDeptIdRoleId(userId, deptId, roleId);

        if (systemUserRolePO == null) {
            log.error("SystemUserRoleServiceImpl userDeptRoleDisable systemUserRolePO is null , deptId = {} userId = {} roleId = {}", deptId, userId, roleId);
            return;
        }
        // Uses the same save-then-zero order as companyDisable, so lastStatus records the status
        // held before disabling.
        Integer originStatus = systemUserRolePO.getStatus();
        systemUserRolePO.setStatus(0);
        systemUserRolePO.setLastStatus(originStatus);
        systemUserRolePO.setUpdateUser(SaTokenUtil.getLoginUserId());
        systemUserRolePO.setUpdateUserName(SaTokenUtil.getLoginUserName());
        updateById(systemUserRolePO);

    }

    @Override
    public void userDeptRoleEnable(Long deptId, Long userId, Long roleId) {


        log.info("SystemUserRoleServiceImpl userDeptRoleEnable deptId = {} userId = {} roleId = {}", deptId, userId, roleId);
        // A lookup without a status filter is needed here so that a disabled row can be found and
        // re-enabled.
        SystemUserRolePO systemUserRolePO = getByUserIdAndDeptIdRoleIdAllStatus(userId, deptId, roleId);

        if (systemUserRolePO == null) {
            log.error("SystemUserRoleServiceImpl userDeptRoleEnable systemUserRolePO is null , deptId = {} userId = {} roleId = {}", deptId, userId, roleId);
            return;
        }
        Integer originStatus = systemUserRolePO.getStatus();
        // Unlike companyEnable, the status is set to 1 directly instead of being restored from
        // lastStatus; lastStatus still receives the previous value.
        systemUserRolePO.setStatus(1);
        systemUserRolePO.setLastStatus(originStatus);
        systemUserRolePO.setUpdateUser(SaTokenUtil.getLoginUserId());
        systemUserRolePO.setUpdateUserName(SaTokenUtil.getLoginUserName());
        updateById(systemUserRolePO);
    }

    @Override
    public void userDeptRoleDelete(Long deptId, Long userId, Long roleId) {

        log.info("SystemUserRoleServiceImpl userDeptRoleDelete deptId = {} userId = {} roleId = {}", deptId, userId, roleId);
        SystemUserRolePO systemUserRolePO = getByUserIdAndDeptIdRoleIdAllStatus(userId, deptId, roleId);

        if (systemUserRolePO == null) {
            log.error("SystemUserRoleServiceImpl userDeptRoleDelete systemUserRolePO is null , deptId = {} userId = {} roleId = {}", deptId, userId, roleId);
            return;
        }

        // Status and lastStatus stay as they were and only isDelete changes, so every lookup in
        // this class stops returning the row.
        systemUserRolePO.setIsDelete(1);
        systemUserRolePO.setUpdateUser(SaTokenUtil.getLoginUserId());
        systemUserRolePO.setUpdateUserName(SaTokenUtil.getLoginUserName());
        updateById(systemUserRolePO);


    }

    /**
     * Matches user, department, role and isDelete = 0 with no status filter, the same columns as
     * getByUserIdAndDeptIdRoleId; getOne throws if more than one row matches.
     */
    private SystemUserRolePO getByUserIdAndDeptIdRoleIdAllStatus(Long userId, Long deptId, Long roleId) {


        log.info("查询所有状态的 SystemUserRoleServiceImpl getByUserIdAndDeptIdRoleIdAllStatus deptId : {} userId : {}  roleId: {}", deptId, userId, roleId);
        QueryWrapper<SystemUserRolePO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemUserRolePO::getUserId, userId)
                .eq(SystemUserRolePO::getDeptId, deptId)
                .eq(SystemUserRolePO::getRoleId, roleId)
                .eq(SystemUserRolePO::getIsDelete, 0);

        return getOne(queryWrapper);
    }


    @Override
    public void userDisable(Long userId) {

        log.info("SystemUserRoleServiceImpl userDisable  userId = {} ", userId);
        // getByUserId spans all departments, so the user's assignments in every department are
        // disabled at once.
        List<SystemUserRolePO> systemUserRolePOList = getByUserId(userId);

        if (CollectionUtil.isEmpty(systemUserRolePOList)) {
            log.error("SystemUserRoleServiceImpl userDisable systemUserRolePOList isEmpty ,userId = {}", userId);
            return;
        }

        // Read once before the loop, so every row in the batch carries the same updater.
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();


        systemUserRolePOList.forEach(systemUserRolePO -> {
            Integer originStatus = systemUserRolePO.getStatus();
            systemUserRolePO.setStatus(0);
            systemUserRolePO.setLastStatus(originStatus);
            systemUserRolePO.setUpdateUser(loginUserId);
            systemUserRolePO.setUpdateUserName(loginUserName);
        });

        updateBatchById(systemUserRolePOList);
    }

    @Override
    public void userEnable(Long userId) {
        log.info("SystemUserRoleServiceImpl userEnable  userId = {} ", userId);
        List<SystemUserRolePO> systemUserRolePOList = getByUserId(userId);

        if (CollectionUtil.isEmpty(systemUserRolePOList)) {
            log.error("SystemUserRoleServiceImpl userEnable systemUserRolePOList isEmpty ,userId = {}", userId);
            return;
        }

        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();

        systemUserRolePOList.forEach(systemUserRolePO -> {
            Integer originStatus = systemUserRolePO.getStatus();
            // Every row becomes enabled whatever lastStatus held, including rows that were
            // disabled one by one before the user was disabled.
            systemUserRolePO.setStatus(1);
            systemUserRolePO.setLastStatus(originStatus);
            systemUserRolePO.setUpdateUser(loginUserId);
            systemUserRolePO.setUpdateUserName(loginUserName);
        });
        updateBatchById(systemUserRolePOList);

    }

    @Override
    public void userDelete(Long userId) {

        log.info("SystemUserRoleServiceImpl userDelete  userId = {} ", userId);
        List<SystemUserRolePO> systemUserRolePOList = getByUserId(userId);
        if (CollectionUtil.isEmpty(systemUserRolePOList)) {
            log.error("SystemUserRoleServiceImpl userDelete systemUserRolePOList isEmpty ,userId = {}", userId);
            return;
        }

        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();

        // The same soft delete as userDeptRoleDelete, applied to each of the user's live rows
        // across departments.
        systemUserRolePOList.forEach(systemUserRolePO -> {

            systemUserRolePO.setIsDelete(1);
            systemUserRolePO.setUpdateUser(loginUserId);
            systemUserRolePO.setUpdateUserName(loginUserName);
        });
        updateBatchById(systemUserRolePOList);
    }


    /**
     * rollbackFor Exception makes Spring roll back on checked exceptions as well, not only on
     * runtime ones.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteDeptByDeptIdList(List<Long> deptIdList) {

        log.info("根据部门id集合删除用户角色,request:{}", deptIdList);

        SaTokenInfo tokenInfo = StpUtil.getTokenInfo();
        // The updater id comes from the token's login id rather than SaTokenUtil; a login id of
        // "42" gives 42, and a null login id falls back to -1.
        Long currentUserId = Objects.nonNull(tokenInfo.getLoginId()) ? Long.valueOf(tokenInfo.getLoginId().toString()) : -1L;

        LambdaUpdateWrapper<SystemUserRolePO> updateWrapper = Wrappers.lambdaUpdate();
        // One bulk statement updates rows without loading them, so updateTime is set explicitly
        // here; rows match on department only, so rows that were already deleted are updated too.
        updateWrapper.in(SystemUserRolePO::getDeptId, deptIdList)
                .set(SystemUserRolePO::getIsDelete, 1).set(SystemUserRolePO::getUpdateTime, new Date())
                .set(SystemUserRolePO::getUpdateUserName, SaTokenUtil.getLoginUserName()).set(SystemUserRolePO::getUpdateUser, currentUserId);
        this.update(updateWrapper);
    }

    @Override
    public void deleteUserDept(Long deptId, Long userId) {
        log.info("删除用户角色,deptId:{},userId:{}", deptId, userId);
        // Loads every live assignment the user has in the department, enabled or not.
        List<SystemUserRolePO> systemUserRolePOList = getByUserIdAndDeptIdAllStatus(userId, deptId);
        if (CollectionUtil.isEmpty(systemUserRolePOList)) {
            log.error("SystemUserRoleServiceImpl deleteUserDept systemUserRolePOList isEmpty ,userId = {}", userId);
            return;
        }

        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();

        systemUserRolePOList.forEach(systemUserRolePO -> {

            systemUserRolePO.setIsDelete(1);
            systemUserRolePO.setUpdateUser(loginUserId);
            systemUserRolePO.setUpdateUserName(loginUserName);
        });
        updateBatchById(systemUserRolePOList);
    }

    @Override
    public List<SystemUserRolePO> getByUserIdAndDeptIdAllStatus(Long userId, Long deptId) {

        QueryWrapper<SystemUserRolePO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemUserRolePO::getUserId, userId)
                .eq(SystemUserRolePO::getDeptId, deptId)
                .eq(SystemUserRolePO::getIsDelete, 0);
        return list(queryWrapper);

    }

    @Override
    public Map<String, Boolean> hasButtonPermission(Long userId, List<String> codeList) {

        // An initial capacity of 8 is only a sizing hint; the map grows with the code list.
        Map<String, Boolean> permissonMap = new HashMap<>(8);
        // A null or empty code list yields an empty map, not an error.
        if (CollectionUtil.isEmpty(codeList)) {
            return permissonMap;
        }
        // Admins and super managers get true for every requested code without any role-permission
        // query.
        if (systemUsersService.isAdminOrSuperManage(userId)) {
            codeList.forEach(v -> {
                permissonMap.put(v, true);
            });
            return permissonMap;
        }
        // Every code starts as false so codes with no matching row stay false; duplicate codes
        // collapse into one key.
        codeList.forEach(v -> {
            permissonMap.put(v, false);
        });
        // The query result sets the flags, e.g. codes [a, b] with one returned row (a, true) give
        // {a=true, b=false}.
        List<UserPermissionCodeDTO> userPermissionCodeDTOList = systemUserRoleMapper.existButtonPermission(userId, codeList);
        if (CollectionUtils.isNotEmpty(userPermissionCodeDTOList)) {
            userPermissionCodeDTOList.forEach(v -> {
                // Returned codes that were not requested are skipped, so the map's keys are
                // exactly the requested codes.
                if (permissonMap.containsKey(v.getPermissionCode())) {
                    permissonMap.put(v.getPermissionCode(), v.getHasPermission());
                }
            });
        }
        return permissonMap;
    }


}
