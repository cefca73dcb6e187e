/*
 * Manages the rows that link users to departments, reading them through custom mapper queries or
 * MyBatis-Plus wrappers and changing their status or soft-delete flag. Each write stamps the
 * logged-in user's id and name from SaTokenUtil as the updater. Most status changes first copy the
 * current status into lastStatus, which companyEnable later reads to put a department's rows back
 * as they were. Two lookups read through Redis and fall back to the database on a miss. The
 * online-member lookup chains the role service, the user-role service and the mapper to find
 * members holding any non-admin role.
 */
package com.garneno.im.core.manage.service.impl;

import cn.dev33.satoken.stp.StpUtil;
import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.enums.StatusEnum;
import com.garneno.im.core.manage.dao.SystemUserDeptMapper;
import com.garneno.im.core.manage.model.po.SystemRolePO;
import com.garneno.im.core.manage.model.po.SystemUserDeptPO;
import com.garneno.im.core.manage.model.po.SystemUserRolePO;
import com.garneno.im.core.manage.model.vo.SystemUserDeptInfoVo;
import com.garneno.im.core.manage.service.GlobalConfigService;
import com.garneno.im.core.manage.service.SystemRoleService;
import com.garneno.im.core.manage.service.SystemUserDeptService;
import com.garneno.im.core.manage.service.SystemUserRoleService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.util.RedisUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.tuple.MutablePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 用户与部门服务实现类
 */
@Service
public class SystemUserDeptServiceImpl extends ServiceImpl<SystemUserDeptMapper, SystemUserDeptPO> implements SystemUserDeptService {

    private static final Logger log = LoggerFactory.getLogger(SystemUserDeptServiceImpl.class);

    /**
     * Used for the custom queries; generic CRUD such as updateById, updateBatchById and list comes
     * from the inherited ServiceImpl.
     */
    @Resource
    private SystemUserDeptMapper systemUserDeptMapper;

    /**
     * Called only by userDisable, to clear the last dialog assignment time for the rows it
     * disables.
     */
    @Autowired
    private IUserKefuService iUserKefuService;

    /**
     * Holds the JSON copies written by getCacheById and getCacheByUserId.
     */
    @Autowired
    private RedisUtils redisUtils;

    @Autowired
    private SystemRoleService systemRoleService;

    @Autowired
    private SystemUserRoleService systemUserRoleService;

    @Autowired
    private GlobalConfigService globalConfigService;

    /**
     * Feeds companyDisable and companyEnable; any filtering of status or delete flag is done by
     * the mapper query.
     */
    @Override
    public List<SystemUserDeptPO> getByDeptId(Long deptId) {
        return systemUserDeptMapper.getByDeptId(deptId);
    }

    /**
     * deptId 只能精确匹配到单个
     *
     * @param deptId 部门id
     * @param userId 用户id
     */
    @Override
    public SystemUserDeptPO getByDeptIdAndUserId(Long deptId, Long userId) {
        // Passes the StatusEnum.ENABLE key as the status argument; userDeptDisable and
        // deleteUserDept look rows up through this variant.
        return systemUserDeptMapper.getSystemUserDeptByDeptIdAndUserId(deptId, userId, StatusEnum.ENABLE.getKey());
    }

    @Override
    public SystemUserDeptPO getNostatusByDeptIdAndUserId(Long deptId, Long userId) {
        // Same mapper query with null in place of the status key; userDeptDelete and
        // userDeptEnable use this variant.
        return systemUserDeptMapper.getSystemUserDeptByDeptIdAndUserId(deptId, userId, null);
    }

    @Override
    public void userDeptDisable(Long deptId, Long userId) {
        log.info("SystemDeptServiceImpl userDeptDisable deptId = {} userId = {}", deptId, userId);
        // A missing row is logged and the method returns quietly, with no exception to the caller.
        SystemUserDeptPO systemUserDeptPO = getByDeptIdAndUserId(deptId, userId);
        if (systemUserDeptPO == null) {
            log.error("SystemDeptServiceImpl userDeptDisable systemUserDeptPO is null , deptId = {} userId = {} ", deptId, userId);
            return;
        }
        // The old status is kept before it is overwritten: a row with status 1 ends with status 0
        // and lastStatus 1.
        Integer originStatus = systemUserDeptPO.getStatus();
        systemUserDeptPO.setStatus(0);
        systemUserDeptPO.setLastStatus(originStatus);
        // The updater is taken from the current login session, so this needs a logged-in request
        // context.
        systemUserDeptPO.setUpdateUser(SaTokenUtil.getLoginUserId());
        systemUserDeptPO.setUpdateUserName(SaTokenUtil.getLoginUserName());
        updateById(systemUserDeptPO);
    }

    @Override
    public void userDeptDelete(Long deptId, Long userId) {
        log.info("SystemDeptServiceImpl userDeptDelete deptId = {} userId = {}", deptId, userId);
        SystemUserDeptPO systemUserDeptPO = getNostatusByDeptIdAndUserId(deptId, userId);
        if (systemUserDeptPO == null) {
            log.error("SystemDeptServiceImpl userDeptDelete systemUserDeptPO is null , deptId = {} userId = {} ", deptId, userId);
            return;
        }
        // Soft delete: the row stays in the table, and getByUserId skips it from then on because
        // it filters on isDelete 0.
        systemUserDeptPO.setIsDelete(1);
        systemUserDeptPO.setUpdateUser(SaTokenUtil.getLoginUserId());
        systemUserDeptPO.setUpdateUserName(SaTokenUtil.getLoginUserName());
        updateById(systemUserDeptPO);
    }

    @Override
    public void userDeptEnable(Long deptId, Long userId) {
        log.info("SystemDeptServiceImpl userDeptEnable deptId = {} userId = {}", deptId, userId);
        SystemUserDeptPO systemUserDeptPO = getNostatusByDeptIdAndUserId(deptId, userId);
        if (systemUserDeptPO == null) {
            log.error("SystemDeptServiceImpl userDeptEnable systemUserDeptPO is null , deptId = {} userId = {} ", deptId, userId);
            return;
        }
        // Enabling also records the previous status in lastStatus, so a later companyEnable swaps
        // against this value.
        Integer originStatus = systemUserDeptPO.getStatus();
        systemUserDeptPO.setStatus(1);
        systemUserDeptPO.setLastStatus(originStatus);
        systemUserDeptPO.setUpdateUser(SaTokenUtil.getLoginUserId());
        systemUserDeptPO.setUpdateUserName(SaTokenUtil.getLoginUserName());
        updateById(systemUserDeptPO);
    }

    @Override
    public void userDisable(Long userId) {
        log.info("SystemDeptServiceImpl userDisable userId = {}", userId);
        // Only rows not yet soft-deleted are loaded, whatever their status.
        List<SystemUserDeptPO> systemUserDeptPOList = getByUserId(userId);
        if (CollectionUtil.isEmpty(systemUserDeptPOList)) {
            log.error("SystemDeptServiceImpl userDisable systemUserDeptPOList isEmpty , userId = {} ", userId);
            return;
        }
        // The login user is read once outside the loop, so every row in the batch gets the same
        // updater.
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        // Each pair carries the department id on the left and the user-department row id on the
        // right, for clearDialogTime.
        List<MutablePair<Long, Long>> pairList = new ArrayList<>();
        systemUserDeptPOList.forEach(systemUserDeptPO -> {
            Integer originStatus = systemUserDeptPO.getStatus();
            systemUserDeptPO.setStatus(0);
            systemUserDeptPO.setLastStatus(originStatus);
            systemUserDeptPO.setUpdateUser(loginUserId);
            systemUserDeptPO.setUpdateUserName(loginUserName);
            MutablePair<Long, Long> pair = MutablePair.of(0L, 0L);
            pair.setLeft(systemUserDeptPO.getDeptId());
            pair.setRight(systemUserDeptPO.getUserDeptId());
            pairList.add(pair);
        });
        // The rows are saved first and the dialog times cleared afterwards.
        updateBatchById(systemUserDeptPOList);
        // 清除客服上次分配时间
        iUserKefuService.clearDialogTime(pairList);
    }

    @Override
    public void userEnable(Long userId) {
        log.info("SystemDeptServiceImpl userEnable userId = {}", userId);
        // Unlike companyEnable, every row is set to 1 whatever its lastStatus was.
        List<SystemUserDeptPO> systemUserDeptPOList = getByUserId(userId);
        if (CollectionUtil.isEmpty(systemUserDeptPOList)) {
            log.error("SystemDeptServiceImpl userEnable systemUserDeptPOList isEmpty , userId = {} ", userId);
            return;
        }
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        systemUserDeptPOList.forEach(systemUserDeptPO -> {
            Integer originStatus = systemUserDeptPO.getStatus();
            systemUserDeptPO.setStatus(1);
            systemUserDeptPO.setLastStatus(originStatus);
            systemUserDeptPO.setUpdateUser(loginUserId);
            systemUserDeptPO.setUpdateUserName(loginUserName);
        });
        updateBatchById(systemUserDeptPOList);
    }

    @Override
    public void userDelete(Long userId) {
        log.info("SystemDeptServiceImpl userDelete userId = {}", userId);
        // Rows already flagged as deleted are not loaded, so they are not written again.
        List<SystemUserDeptPO> systemUserDeptPOList = getByUserId(userId);
        if (CollectionUtil.isEmpty(systemUserDeptPOList)) {
            log.error("SystemDeptServiceImpl userDelete systemUserDeptPOList isEmpty , userId = {} ", userId);
            return;
        }
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        systemUserDeptPOList.forEach(systemUserDeptPO -> {
            systemUserDeptPO.setIsDelete(1);
            systemUserDeptPO.setUpdateUser(loginUserId);
            systemUserDeptPO.setUpdateUserName(loginUserName);
        });
        updateBatchById(systemUserDeptPOList);
    }

    @Override
    public List<SystemUserDeptPO> getEnableByDeptIdList(List<Long> deptIdList) {
        // An empty or null list returns an empty result, so the mapper never receives an empty id
        // list.
        if (CollectionUtils.isEmpty(deptIdList)) {
            return Collections.emptyList();
        }
        return systemUserDeptMapper.getSystemUserDeptByDeptIdListForCondition(deptIdList,1,1);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteDeptByDeptIdList(List<Long> deptIdList) {
        log.info("根据部门id集合删除用户部门,request:{}", deptIdList);
        StpUtil.getTokenInfo();
        Long currentUserId = SaTokenUtil.getLoginUserId();

        // A single UPDATE covers every row whose deptId is in the list, with no check on status or
        // delete flag. updateTime is set explicitly here.
        LambdaUpdateWrapper<SystemUserDeptPO> updateWrapper = Wrappers.lambdaUpdate();
        updateWrapper.in(SystemUserDeptPO::getDeptId, deptIdList)
                .set(SystemUserDeptPO::getIsDelete, 1)
                .set(SystemUserDeptPO::getUpdateTime, new Date())
                .set(SystemUserDeptPO::getUpdateUserName, SaTokenUtil.getLoginUserName())
                .set(SystemUserDeptPO::getUpdateUser, currentUserId);
        update(updateWrapper);
    }

    @Override
    public void deleteUserDept(Long deptId, Long userId) {
        log.info("删除用户部门,deptId:{},userId:{}", deptId, userId);
        // Differs from userDeptDelete: the lookup passes the enabled status key, and updateTime is
        // set explicitly.
        Long currentUserId = SaTokenUtil.getLoginUserId();

        SystemUserDeptPO userDeptPO = getByDeptIdAndUserId(deptId, userId);
        if (userDeptPO == null) {
            log.error("SystemDeptServiceImpl deleteUserDept userDeptPO is null , deptId = {} userId = {} ", deptId, userId);
            return;
        }
        userDeptPO.setIsDelete(1);
        userDeptPO.setUpdateUserName(SaTokenUtil.getLoginUserName());
        userDeptPO.setUpdateUser(currentUserId);
        userDeptPO.setUpdateTime(new Date());
        updateById(userDeptPO);
    }

    @Override
    public void companyDisable(Long deptId) {
        log.info("SystemDeptServiceImpl companyDisable deptId = {}", deptId);
        // All rows returned for the department are disabled in one batch.
        List<SystemUserDeptPO> systemUserDeptPOList = getByDeptId(deptId);
        if (CollectionUtil.isEmpty(systemUserDeptPOList)) {
            log.error("SystemDeptServiceImpl companyDisable systemUserDeptPOList isEmpty , deptId = {} ", deptId);
            return;
        }
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        systemUserDeptPOList.forEach(systemUserDeptPO -> {
            // Disabling saves the current status in lastStatus, which companyEnable swaps back
            // later.
            Integer originStatus = systemUserDeptPO.getStatus();
            systemUserDeptPO.setStatus(0);
            systemUserDeptPO.setLastStatus(originStatus);
            systemUserDeptPO.setUpdateUser(loginUserId);
            systemUserDeptPO.setUpdateUserName(loginUserName);
        });
        updateBatchById(systemUserDeptPOList);
    }

    @Override
    public void companyEnable(Long deptId) {
        log.info("SystemDeptServiceImpl companyEnable deptId = {}", deptId);
        List<SystemUserDeptPO> systemUserDeptPOList = getByDeptId(deptId);
        if (CollectionUtil.isEmpty(systemUserDeptPOList)) {
            log.error("SystemDeptServiceImpl companyEnable systemUserDeptPOList isEmpty , deptId = {} ", deptId);
            return;
        }
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        // Status and lastStatus are swapped, which undoes companyDisable. A row at 1 becomes 0
        // with lastStatus 1 and then returns to 1 with lastStatus 0. A row already at 0 ends as
        // status 0, lastStatus 0, and stays at 0.
        systemUserDeptPOList.forEach(systemUserDeptPO -> {
            Integer originStatus = systemUserDeptPO.getStatus();
            systemUserDeptPO.setStatus(systemUserDeptPO.getLastStatus());
            systemUserDeptPO.setLastStatus(originStatus);
            systemUserDeptPO.setUpdateUser(loginUserId);
            systemUserDeptPO.setUpdateUserName(loginUserName);
        });
        updateBatchById(systemUserDeptPOList);
    }

    @Override
    public List<SystemUserDeptPO> getByUserId(Long userId) {
        // Both conditions are ANDed: rows of this user that are not soft-deleted, in any status.
        QueryWrapper<SystemUserDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemUserDeptPO::getUserId, userId);
        queryWrapper.lambda().eq(SystemUserDeptPO::getIsDelete, 0);
        return list(queryWrapper);
    }

    @Override
    public List<SystemUserDeptPO> getByUserIdAndStatus(Long userId, Integer status) {
        // Adds an exact status match to the getByUserId conditions.
        QueryWrapper<SystemUserDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemUserDeptPO::getUserId, userId);
        queryWrapper.lambda().eq(SystemUserDeptPO::getStatus, status);
        queryWrapper.lambda().eq(SystemUserDeptPO::getIsDelete, 0);
        return list(queryWrapper);
    }

    @Override
    public List<SystemUserDeptPO> getByUserIdAndDeptStatus(Long userId) {
        return systemUserDeptMapper.getByUserIdAndDeptStatus(userId);
    }

    @Override
    public List<SystemUserDeptPO> getByDeptIdAndUserId(List<SystemUserDeptPO> params) {
        // Returns an empty list early for empty input, before any query runs.
        if (CollectionUtil.isEmpty(params)) {
            return Collections.emptyList();
        }

        // The mapper may return deleted and live rows for the same user and department.
        List<SystemUserDeptPO> userDeptPOList = systemUserDeptMapper.getByDeptIdAndUserId(params);
        if (CollectionUtil.isEmpty(userDeptPOList)) {
            return Collections.emptyList();
        }
        // 未删除的记录优先，已删除的记录仅在同一用户部门没有未删除记录时返回
        Map<String, SystemUserDeptPO> noDelMap = userDeptPOList.stream()
                .filter(systemUserDeptPO -> !isDeleted(systemUserDeptPO))
                .collect(Collectors.toMap(po -> po.getUserId() + "_" + po.getDeptId(), po -> po, (po1, po2) -> po1));
        // Result order follows the mapper. If the mapper returns a deleted row A and a live row B
        // for u1_d1, plus only a deleted row C for u2_d2, the result is [B, C]. The map's merge
        // function only builds the key set, so duplicate live rows are all kept. Several deleted
        // rows for a key with no live row are all kept too.
        List<SystemUserDeptPO> result = new ArrayList<>(params.size());
        userDeptPOList.forEach(systemUserDeptPO -> {
            if (isDeleted(systemUserDeptPO)) {
                String key = systemUserDeptPO.getUserId() + "_" + systemUserDeptPO.getDeptId();
                if (!noDelMap.containsKey(key)) {
                    result.add(systemUserDeptPO);
                }
            } else {
                result.add(systemUserDeptPO);
            }
        });
        return result;
    }

    /**
     * Only an isDelete value of 1 counts as deleted.
     */
    private boolean isDeleted(SystemUserDeptPO po) {
        return po.getIsDelete().equals(1);
    }

    @Override
    public List<SystemUserDeptPO> getByDeptIdAndUserIds(Long deptId, List<Long> userIds, Integer status) {
        // An empty or null id list returns an empty list without a query.
        if (CollectionUtils.isEmpty(userIds)) {
            return Collections.emptyList();
        }
        return systemUserDeptMapper.getSystemUserDeptByDeptIdAndUserIds(deptId, userIds, status);
    }

    @Override
    public SystemUserDeptPO getCacheById(Long userDeptId) {
        // Cache-aside read of one row. On a hit, the stored JSON is parsed back into the entity.
        String redisKey = RedisKeys.getUserDeptCacheKey(userDeptId);
        Object obj = redisUtils.getByPrefix(redisKey);
        if (Objects.nonNull(obj)) {
            return JSON.parseObject(obj.toString(), SystemUserDeptPO.class);
        }

        // A row missing from the database is not cached, so every later call for that id queries
        // the database again.
        SystemUserDeptPO systemUserDeptPO = getById(userDeptId);
        if (Objects.isNull(systemUserDeptPO)) {
            return null;
        }
        String json = JSON.toJSONString(systemUserDeptPO);
        // Stored for 15 * 60 = 900 units of whatever time unit setByPrefix takes. None of the
        // update methods in this class remove this key.
        redisUtils.setByPrefix(redisKey, json, 15 * 60L);
        return systemUserDeptPO;
    }

    @Override
    public List<SystemUserDeptPO> getCacheByUserId(Long userId) {
        // Same cache-aside pattern as getCacheById, but the cached value is a JSON array of the
        // user's non-deleted rows.
        String redisKey = RedisKeys.getUserDeptByUserIdCacheKey(userId);
        Object obj = redisUtils.getByPrefix(redisKey);
        if (Objects.nonNull(obj)) {
            return JSON.parseArray(obj.toString(), SystemUserDeptPO.class);
        }

        List<SystemUserDeptPO> userDeptPOList = getByUserId(userId);
        // An empty result is returned without caching, so users with no rows reach the database on
        // every call.
        if (CollectionUtils.isEmpty(userDeptPOList)) {
            return Collections.emptyList();
        }
        String json = JSON.toJSONString(userDeptPOList);
        redisUtils.setByPrefix(redisKey, json, 15 * 60L);
        return userDeptPOList;
    }

    @Override
    public List<SystemUserDeptPO> getEnableByDeptCode(String deptCode, String firstDeptId, Integer deptLevel) {
        // Passes the fixed arguments 1 and 1 after the department filters.
        return systemUserDeptMapper.getEnableByDeptCode(deptCode, firstDeptId, deptLevel, 1, 1);
    }

    @Override
    public List<SystemUserDeptInfoVo> getByDeptIdForOnline(Long deptId, String userName) {
        // Only roleId is selected, from roles that are not deleted and whose code is not "admin".
        LambdaQueryWrapper<SystemRolePO> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.select(SystemRolePO::getRoleId);
        queryWrapper.eq(SystemRolePO::getIsDelete, 0);
        queryWrapper.ne(SystemRolePO::getRoleCode, "admin");

        List<SystemRolePO> rolePOS = systemRoleService.list(queryWrapper);
        // If there are no such roles, or no user holds one in this department, the result is empty
        // and the last mapper query is skipped.
        if (CollectionUtil.isNotEmpty(rolePOS)) {
            List<Long> roleIds = rolePOS.stream().map(SystemRolePO::getRoleId).collect(Collectors.toList());
            List<SystemUserRolePO> deptIdRoleIdList = systemUserRoleService.getByDeptIdRoleIdList(deptId, roleIds);
            if (CollectionUtil.isNotEmpty(deptIdRoleIdList)) {
                // User ids are not de-duplicated, so a user with several matching roles appears
                // more than once in the list.
                List<Long> userIds = deptIdRoleIdList.stream().map(SystemUserRolePO::getUserId).collect(Collectors.toList());
                // The final mapper query narrows by department, those user ids, the userName
                // argument and the enabled status key.
                return systemUserDeptMapper.getKefuByDeptIdAndUserIds(deptId, userIds, userName, StatusEnum.ENABLE.getKey());
            }
        }
        return Collections.emptyList();
    }

    @Override
    public List<SystemUserDeptInfoVo> getKefuByDeptIdAndUserIds(List<String> kefuIds, Integer status) {
        // Delegates straight to the mapper with the given ids and status.
        return systemUserDeptMapper.getBykefuIdsAndUserIds(kefuIds,status);
    }
}
