package com.garneno.im.core.manage.service.impl;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.entity.request.UserDialoginfoListExcludeRequest;
import com.garneno.im.core.enums.ExcludeTypeEnum;
import com.garneno.im.core.enums.StatusEnum;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.constants.ManageConstant;
import com.garneno.im.core.manage.dao.SystemDeptMapper;
import com.garneno.im.core.manage.model.dto.SystemDynamicTemplateExtDTO;
import com.garneno.im.core.manage.model.dto.ThirdStoreAddDTO;
import com.garneno.im.core.manage.model.dto.ThirdStoreEditDTO;
import com.garneno.im.core.manage.model.mongo.SystemDynamicTemplateData;
import com.garneno.im.core.manage.model.po.SystemDeptOutRelationPO;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.po.SystemRolePO;
import com.garneno.im.core.manage.model.po.SystemUserDeptPO;
import com.garneno.im.core.manage.model.po.SystemUserRolePO;
import com.garneno.im.core.manage.model.po.SystemUsersPO;
import com.garneno.im.core.manage.service.SystemDeptOutRelationService;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.service.SystemDynamicTemplateDataService;
import com.garneno.im.core.manage.service.SystemRoleService;
import com.garneno.im.core.manage.service.SystemUserDeptService;
import com.garneno.im.core.manage.service.SystemUserRoleService;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.service.UserDialoginfoListExcludeService;
import com.garneno.im.core.util.DateUtils;
import com.garneno.im.core.util.MD5;
import com.garneno.im.core.util.RedisUtils;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.compress.utils.Lists;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
public class SystemDeptServiceImpl extends ServiceImpl<SystemDeptMapper, SystemDeptPO> implements SystemDeptService {

    @Resource
    private MongoTemplate mongoTemplate;
    @Resource
    private SystemUsersService systemUsersService;
    @Resource
    private SystemUserDeptService systemUserDeptService;
    @Resource
    private SystemUserRoleService systemUserRoleService;
    @Resource
    private SystemDynamicTemplateDataService systemDynamicTemplateDataService;

    @Resource
    private PasswordEncoder passwordEncoder;


    @Resource
    private RedisUtils redisUtils;

    @Resource
    private SystemRoleService systemRoleService;

    @Resource
    private SystemDeptOutRelationService systemDeptOutRelationService;

    @Resource
    private UserDialoginfoListExcludeService userDialoginfoListExcludeService;


    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveThirdStore(ThirdStoreAddDTO addDTO) {
        log.info("新增三方店铺,requst:{}", addDTO);
        //一级部门id
        Long firstDeptId = addDTO.getFirstDeptId();
        //父部门id
        Long parentId = addDTO.getParentId();
        //部门名称
        String deptName = addDTO.getDeptName();
        //负责人姓名
        String userName = addDTO.getUserName();
        //负责人手机号
        String phone = addDTO.getPhone();
        //负责人角色信息
        Long roleId = addDTO.getRoleId();
        //负责人角色信息
        String roleName = addDTO.getRoleName();
        //三方店铺code
        String deptCode = addDTO.getDeptCode();
        //所属执行部门id
        String belongDeptId = addDTO.getBelongDeptId();

        String partyName = addDTO.getPartyName();

        //当前操作用户id
        Long currentUserId = SaTokenUtil.getLoginUserId();
        //当前操作用户name
        String loginUserName = SaTokenUtil.getLoginUserName();
        //非空参数校验
        this.checkNullParameter(firstDeptId, "一级部门ID不能为空");
        // Every required field is checked before any write, so invalid input leaves no partial
        // records behind.
        this.checkNullParameter(parentId, "父部门ID不能为空");
        this.checkBlankParameter(deptName, "部门名称不能为空");
        this.checkBlankParameter(deptCode, "部门code不能为空");
        this.checkBlankParameter(userName, "姓名不能为空");
        this.checkBlankParameter(phone, "手机号码不能为空");
        this.checkNullParameter(roleId, "角色ID不能为空");
        this.checkBlankParameter(roleName, "角色名称不能为空");
        //店铺code重复校验
        List<SystemDeptPO> allDept = this.getByFirstDeptId(firstDeptId);
        // Codes only have to be unique within the same first-level department. A department with a
        // null code would throw here.
        boolean anyMatch = allDept.stream().anyMatch(x -> x.getDeptCode().equals(deptCode));
        if (anyMatch) {
            throw new BusinessException("该店铺已存在!");
        }

        SystemDeptPO parentDeptPO = this.getParentDept(parentId);
        //店铺信息
        String ancestors = this.buildAncestors(parentDeptPO);
        // The department is stored as enabled, with its ancestors taken from the parent
        // department.
        Long deptId = this.saveDepartment(deptCode, deptName, ancestors, firstDeptId, parentId, 2, currentUserId, loginUserName, StatusEnum.ENABLE.getKey(), partyName, ManageConstant.KF_SOURCE);
        //店铺用户信息
        Long userId = this.saveOrUpdateOwnUser(userName, null, phone, belongDeptId, null, currentUserId, loginUserName);
        //店铺用户与部门关联
        this.saveUserDept(userId, deptId);
        //店铺用户与部门和角色关联
        this.saveUserRole(userId, roleId, deptId);
        //保存业务配置信息
        this.validateDynamicTemplateData(deptId, userId, roleId, belongDeptId);

        // Saving a store clears its exclusion by store code, and deleting a store adds an
        // exclusion of type store again.
        userDialoginfoListExcludeService.clearUserDialoginfoListExclude(deptCode);
        SystemDynamicTemplateData templateData = new SystemDynamicTemplateData();
        templateData.setBelongDeptId(belongDeptId);
        templateData.setUserName(userName);
        templateData.setUserId(userId);
        templateData.setUpdateUser(SaTokenUtil.getLoginUserId());
        templateData.setUpdateUserName(SaTokenUtil.getLoginUserName());
        systemDynamicTemplateDataService.updateUserInfo(templateData);
    }


    @Override
    @Transactional(rollbackFor = Exception.class)
    public void editThirdStore(ThirdStoreEditDTO editDTO) {
        log.info("编辑三方店铺,requst:{}", editDTO);
        Long firstDeptId = editDTO.getFirstDeptId();
        //三方店铺id
        Long deptId = editDTO.getDeptId();
        //负责人姓名
        String userName = editDTO.getUserName();
        //负责人手机号
        String phone = editDTO.getPhone();
        //负责人所属执行部门id
        String belongDeptId = editDTO.getBelongDeptId();
        //负责人角色id
        Long roleId = editDTO.getRoleId();
        //三方店铺code
        String deptCode = editDTO.getDeptCode();
        //三方店铺名称
        String deptName = editDTO.getDeptName();

        //当前系统时间
        Date date = new Date();
        //当前操作用户id
        Long currentUserId = SaTokenUtil.getLoginUserId();
        //当前操作用户name
        String loginUserName = SaTokenUtil.getLoginUserName();

        //非空参数校验
        this.checkNullParameter(deptId, "店铺ID不能为空");
        this.checkBlankParameter(userName, "姓名不能为空");
        this.checkBlankParameter(phone, "手机号码不能为空");
        this.checkNullParameter(roleId, "角色ID不能为空");
        this.checkBlankParameter(deptName, "部门名称不能为空");
        this.checkBlankParameter(deptCode, "部门code不能为空");
        this.checkNullParameter(firstDeptId, "一级部门ID不能为空");

        SystemDynamicTemplateData originUserTemplateData = null;
        // A role with code "store" must exist. If it does not, storeRole is null and both template
        // lookups below throw.
        SystemRolePO storeRole = systemRoleService.getByRoleCode("store");
        //查询店铺当前负责人
        SystemUsersPO manageUser = systemUsersService.findManageUserByStoreId(deptId);
        //如果没有查询到 则查询最近被停用的负责人
        if (manageUser != null) {
            //该部门有负责人
            originUserTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(deptId, manageUser.getUserId(), storeRole.getRoleId());
        } else {
            //该部门以前有负责人
            originUserTemplateData = systemDynamicTemplateDataService.queryLatestDisableUserByDeptIdAndRoleId(deptId, storeRole.getRoleId());
        }
        // The -1 and -1L fallbacks are used when there is no template record, so the equals calls
        // in the comparison below never hit null.
        String oldPhone = originUserTemplateData != null ? originUserTemplateData.getPhone() : "-1";
        Long oldUserId = originUserTemplateData != null ? originUserTemplateData.getUserId() : -1L;

        // The previous manager is looked up by the phone kept in the template record, not by user
        // id.
        SystemUsersPO oldUser = systemUsersService.getByPhone(oldPhone);
        String now = DateUtils.now();
        //根据手机号码查询负责人用户
        SystemUsersPO newUser = this.systemUsersService.getByPhone(phone);
        //没有查询到重新创建新用户
        if (newUser == null) {
            newUser = new SystemUsersPO();
            // A user created here gets an id from the current clock in milliseconds, not from the
            // database.
            newUser.setUserId(System.currentTimeMillis());
            newUser.setPhone(phone);
            // Users created during an edit start with this fixed encoded password.
            newUser.setPassword(passwordEncoder.encode("kf123456"));
            newUser.setCreateTime(date);
            newUser.setCreateUser(currentUserId);
            newUser.setCreateUserName(loginUserName);
        }
        // These fields are overwritten even when an existing user was found by phone, so that
        // user's name and execution department follow the form.
        newUser.setBelongDeptId(belongDeptId);
        newUser.setUserName(editDTO.getUserName());
        //通用修改字段
        newUser.setUpdateTime(date);
        newUser.setUpdateUser(currentUserId);
        newUser.setUpdateUserName(loginUserName);
        //更新或者保存负责人信息
        this.systemUsersService.saveOrUpdate(newUser);
        Long userId = newUser.getUserId();
        // The manager counts as unchanged only when the old user exists and both the user id and
        // the phone match the new ones. Any other case, including no previous template record,
        // takes the reassignment branch.
        if (oldUser != null && oldUserId.equals(userId) && oldPhone.equals(phone)) {
            //没有更换负责人 更新负责人数据信息
            if (originUserTemplateData != null) {
                originUserTemplateData.setRoleId(editDTO.getRoleId());
                originUserTemplateData.setBelongDeptId(editDTO.getBelongDeptId());
                originUserTemplateData.setPhone(phone);
                originUserTemplateData.setUserName(editDTO.getUserName());
                originUserTemplateData.setUpdateTime(now);
                originUserTemplateData.setUpdateUser( currentUserId );
                originUserTemplateData.setUpdateUserName(loginUserName);
                mongoTemplate.save(originUserTemplateData);
            }
        } else {
            // The new user's department link is checked before the old manager's links are
            // removed.
            checkUserDept(userId, deptId);
            //修改手机号码或者 负责人漂移 删除老的负责人-部门-角色的关联
            deptUserDelete(oldUserId, deptId, roleId);
            //部门用户关系
            SystemUserDeptPO userDept = systemUserDeptService.getByDeptIdAndUserId(editDTO.getDeptId(), userId);
            //如果查询到 属性更新
            if (userDept == null) {
                userDept = new SystemUserDeptPO();
                userDept.setUserId(userId);
                userDept.setDeptId(editDTO.getDeptId());
                //创建时间
                userDept.setCreateTime(date);
                //创建人
                userDept.setCreateUser(currentUserId);
                //创建人姓名
                userDept.setCreateUserName(loginUserName);
            } else {
                // Reusing an existing link sets its status back to 1, which reactivates a link
                // that was disabled earlier.
                userDept.setStatus(1);
            }
            //公共字段属性
            userDept.setUpdateTime(date);
            userDept.setUpdateUser(currentUserId);
            userDept.setUpdateUserName(loginUserName);
            //保存或者更新
            systemUserDeptService.saveOrUpdate(userDept);
            //用户角色关系
            SystemUserRolePO userRole = systemUserRoleService.getByUserIdAndDeptIdRoleId(userId, editDTO.getDeptId(), editDTO.getRoleId());
            //如果查询到 属性更新
            if (userRole == null) {
                userRole = new SystemUserRolePO();
                userRole.setUserId(userId);
                userRole.setRoleId(editDTO.getRoleId());
                userRole.setDeptId(editDTO.getDeptId());
                //创建时间
                userRole.setCreateTime(date);
                //创建人
                userRole.setCreateUser(currentUserId);
                //创建人姓名
                userRole.setCreateUserName(loginUserName);
            } else {
                // As with the department link above, a reused role link gets status 1 again.
                userRole.setStatus(1);
            }
            //公共字段属性
            userRole.setUpdateTime(date);
            userRole.setUpdateUser(currentUserId);
            userRole.setUpdateUserName(loginUserName);
            //保存或者更新
            systemUserRoleService.saveOrUpdate(userRole);
            //根据部门id和用户id和角色id 查询动态模板表格，如果查询到 修改手机号码，用户名称，和所属部门信息 没有查询到则新增
            SystemDynamicTemplateData newUserTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(editDTO.getDeptId(), userId, editDTO.getRoleId());
            if (newUserTemplateData == null) {
                //新增动态模板数据
                SystemDynamicTemplateExtDTO templateExtDTO = new SystemDynamicTemplateExtDTO();
                templateExtDTO.setBelongDeptId(belongDeptId);
                // The new template record is created from the department, user and role ids; the
                // extension DTO only carries belongDeptId.
                systemDynamicTemplateDataService.saveByDeptIdUserIdRoleId(editDTO.getDeptId(), userId, editDTO.getRoleId(), templateExtDTO);
            } else {
                //修改动态模板数据属性
                newUserTemplateData.setPhone(phone);
                newUserTemplateData.setUserName(editDTO.getUserName());
                newUserTemplateData.setBelongDeptId(editDTO.getBelongDeptId());
                //用户的部门状态
                newUserTemplateData.setUserDeptStatus(1);
                newUserTemplateData.setUpdateUser(currentUserId);
                newUserTemplateData.setUpdateUserName(loginUserName);
                mongoTemplate.save(newUserTemplateData);
            }
        }
        // This runs in both branches, so the user info on the template data is refreshed whether
        // or not the manager changed.
        SystemDynamicTemplateData templateData = new SystemDynamicTemplateData();
        templateData.setBelongDeptId(belongDeptId);
        templateData.setUserName(userName);
        templateData.setUserId(userId);
        templateData.setUpdateUser(SaTokenUtil.getLoginUserId());
        templateData.setUpdateUserName(SaTokenUtil.getLoginUserName());
        systemDynamicTemplateDataService.updateUserInfo(templateData);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteStoreByDeptId(Long deptId) {
        log.info("删除店铺,request:{}", deptId);
        List<SystemDeptPO> lowerLevelDeptPOs = baseMapper.findLowerLevelDept(deptId);
        SystemDeptPO curDeptPO = getByDeptId(deptId);
        if (curDeptPO != null) {
            // The store itself is added to its lower-level departments, so the online check, cache
            // removal and soft delete all cover the whole subtree.
            lowerLevelDeptPOs.add(curDeptPO);
        }
        //查询店铺在线状态
        boolean canDelFlag = getCanDelFlag(lowerLevelDeptPOs);
        // One online agent anywhere in the subtree blocks deletion of the entire store.
        if (!canDelFlag) {
            throw new BusinessException("有客服在线时不允许被删除");
        }
        //删除业务配置缓存 IM_COMPANY_ID + 平台id + ":" + 店铺code
        deleteStoreCache(lowerLevelDeptPOs);
        //清除部门信息 在部门表中标记删除
        //查询删除店铺下的部门信息
        List<Long> deptIdList = Optional.ofNullable(lowerLevelDeptPOs).orElse(Lists.newArrayList())
                .stream()
                .map(SystemDeptPO::getDeptId)
                .collect(Collectors.toList());

        Long currentUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();

        LambdaUpdateWrapper<SystemDeptPO> updateWrapper = Wrappers.lambdaUpdate();
        updateWrapper.in(SystemDeptPO::getDeptId, deptIdList)
                .set(SystemDeptPO::getIsDelete, 1)
                .set(SystemDeptPO::getUpdateUserName, loginUserName)
                .set(SystemDeptPO::getUpdateTime, new Date())
                .set(SystemDeptPO::getUpdateUser, currentUserId);
        // This is a soft delete that sets isDelete to 1 instead of removing the rows.
        this.update(updateWrapper);
        //清除部门和用户关系
        systemUserDeptService.deleteDeptByDeptIdList(deptIdList);
        //清除用户和角色关系
        systemUserRoleService.deleteDeptByDeptIdList(deptIdList);
        //清除动态配置信息
        systemDynamicTemplateDataService.deleteDeptByDeptIdList(deptIdList);

        UserDialoginfoListExcludeRequest request = new UserDialoginfoListExcludeRequest();
        // Lower-level departments were loaded first and the store was appended after them, so
        // get(0) is the first lower-level department when any exist and the store itself only when
        // it has none. If both are missing the list is empty and get(0) throws.
        request.setStoreId(lowerLevelDeptPOs.get(0).getDeptCode());
        request.setExcludeType(ExcludeTypeEnum.store.getCode());
        userDialoginfoListExcludeService.add(request);
    }

    /**
     * 删除缓存数据
     * @param lowerLevelDeptPOs 要删除缓存的店铺及其下级部门
     */
    private void deleteStoreCache(List<SystemDeptPO> lowerLevelDeptPOs) {
        List<Long> deptIdList = Optional.ofNullable(lowerLevelDeptPOs).orElse(Lists.newArrayList())
                .stream()
                .map(SystemDeptPO::getDeptId)
                .collect(Collectors.toList());
        log.info("删除店铺缓存 deleteStoreCache deptIdList:{}", deptIdList);

        MD5 md5 = new MD5();
        List<SystemDeptOutRelationPO> systemDeptOutRelationPOS = systemDeptOutRelationService.getAll();
        // This runs for every platform relation against every department, so the number of
        // deletions is platforms times departments.
        for (SystemDeptOutRelationPO systemDeptOutRelationPO : systemDeptOutRelationPOS) {
            String platformId = systemDeptOutRelationPO.getOutCompanyId();
            lowerLevelDeptPOs.forEach(deptPO -> {
                //配置信息删除
                String redisAppKey = "IM_COMPANY_ID" + platformId + ":" + deptPO.getDeptCode();
                String appKey = md5.getMD5ofStr(redisAppKey);
                redisUtils.deleteString(appKey);
                redisUtils.deleteString(redisAppKey);
            });
        }
    }

}
