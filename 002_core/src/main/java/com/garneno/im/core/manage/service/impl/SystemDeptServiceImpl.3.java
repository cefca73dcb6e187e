package com.garneno.im.core.manage.service.impl;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.enums.StatusEnum;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.constants.ManageConstant;
import com.garneno.im.core.manage.dao.SystemDeptMapper;
import com.garneno.im.core.manage.model.dto.SystemDynamicTemplateExtDTO;
import com.garneno.im.core.manage.model.mongo.SystemDynamicTemplateData;
import com.garneno.im.core.manage.model.po.SystemDeptOutRelationPO;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.po.SystemRolePO;
import com.garneno.im.core.manage.model.po.SystemUserDeptPO;
import com.garneno.im.core.manage.model.po.SystemUserRolePO;
import com.garneno.im.core.manage.model.po.SystemUsersPO;
import com.garneno.im.core.manage.model.request.SyncStaffInfoRequest;
import com.garneno.im.core.manage.model.request.SyncStoreInfoRequest;
import com.garneno.im.core.manage.model.request.SyncStoreStatusRequest;
import com.garneno.im.core.manage.service.GlobalConfigService;
import com.garneno.im.core.manage.service.SystemDeptOutRelationService;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.service.SystemDynamicTemplateDataService;
import com.garneno.im.core.manage.service.SystemRoleService;
import com.garneno.im.core.manage.service.SystemUserDeptService;
import com.garneno.im.core.manage.service.SystemUserRoleService;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.po.CsUserGroupPO;
import com.garneno.im.core.po.CsUserUserGroupPO;
import com.garneno.im.core.service.UserDialoginfoListExcludeService;
import com.garneno.im.core.util.DateUtils;
import com.garneno.im.core.util.SnowflakeIdWorker;
import com.garneno.im.core.vo.ResponseVo;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SystemDeptServiceImpl extends ServiceImpl<SystemDeptMapper, SystemDeptPO> implements SystemDeptService {

    private static final Logger log = LoggerFactory.getLogger(SystemDeptServiceImpl.class);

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
    private SystemRoleService systemRoleService;
    @Resource
    private SystemDeptOutRelationService systemDeptOutRelationService;
    @Resource
    private UserDialoginfoListExcludeService userDialoginfoListExcludeService;
    @Resource
    private SystemDeptService systemDeptService;
    @Resource
    private GlobalConfigService globalConfigService;

    /**
     * 保存/更新店铺信息
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseVo saveOrUpdateStoreInfo(SyncStoreInfoRequest request) {
        log.info("保存/更新店铺信息入参：{}", request);
        String outCompanyId = request.getOutCompanyId();
        String deptCode = request.getDeptCode();
        String deptName = request.getDeptName();
        String oldPhone = request.getOldPhone();
        String newPhone = request.getNewPhone();
        String userName = request.getUserName();
        Integer deptSource = request.getDeptSource();
        Integer status = request.getStatus();
        String partyName = request.getPartyName();
        String parentId = request.getParentId();

        Date date = new Date();
        String now = DateUtils.now();

        // deptSource 1 is rejected before any lookup or write.
        if (Objects.equals(deptSource, 1)) {
            throw new BusinessException("不支持自营店铺");
        }

        // The "store" role id is used for every user-role and template lookup below.
        SystemRolePO rolePO = systemRoleService.getByRoleCode("store");
        Long roleId = rolePO.getRoleId();

        //查询一级部门
        SystemDeptOutRelationPO systemDeptOutRelationPO = systemDeptOutRelationService.getByOutCompanyId(outCompanyId);
        // outCompanyId must map to a first-level dept. Otherwise nothing is written.
        if (systemDeptOutRelationPO == null) {
            throw new BusinessException("来源编码不存在,请核对后再传入");
        }
        Long firstDeptId = Long.valueOf(systemDeptOutRelationPO.getDeptId());
        //所有子部门
        List<SystemDeptPO> allDept = getDisableByFirstDeptId(firstDeptId);
        // Collectors.toMap without a merge function throws IllegalStateException if two depts
        // under this first-level dept share a deptCode. The map is therefore only valid while
        // deptCode stays unique per first-level dept.
        Map<String, SystemDeptPO> allDeptMap = allDept.stream().collect(Collectors.toMap(SystemDeptPO::getDeptCode, x -> x));
        //组织信息
        SystemDeptPO parentDeptPO = getParentDept(Long.valueOf(parentId));
        String ancestors = buildAncestors(parentDeptPO);
        Long parentDeptId = parentDeptPO.getDeptId();

        Long deptId;
        // A new dept keeps the default of 1. An existing one takes its status from before this
        // update.
        Integer lastStatus = 1;//部门原状态
        if (allDeptMap.containsKey(deptCode)) {//部门已存在,部分信息更新
            SystemDeptPO childDept = allDeptMap.get(deptCode);
            deptId = childDept.getDeptId();
            SystemDeptPO updateSystemDeptPO = new SystemDeptPO();
            updateSystemDeptPO.setDeptId(deptId);
            updateSystemDeptPO.setDeptName(deptName);
            updateSystemDeptPO.setPartyName(partyName);
            updateSystemDeptPO.setStatus(status);
            updateSystemDeptPO.setLastStatus(childDept.getStatus());
            updateSystemDeptPO.setUpdateTime(date);
            updateSystemDeptPO.setUpdateUser(ManageConstant.noLoginUserId);
            updateSystemDeptPO.setUpdateUserName("系统创建");
            // Only the non-null fields set here are written under MyBatis-Plus's default update
            // strategy. Code and parent are not changed for an existing dept. The previous status
            // is kept in lastStatus.
            this.updateById(updateSystemDeptPO);
            lastStatus = updateSystemDeptPO.getLastStatus();
        } else {//新增部门
            deptId = saveDepartment(deptCode, deptName, ancestors, firstDeptId, parentDeptId, 2, ManageConstant.noLoginUserId, "系统创建", status, partyName, ManageConstant.SALE_SOURCE);
        }

        SystemUsersPO manageUser = systemUsersService.findManageUserByStoreIdNoStatus(deptId);
        // This runs when the store already has a manager whose phone differs from oldPhone. The
        // change is then treated as a staff change and handed off, and the user, role and group
        // steps below are not run. When there is no manager, or the phones match, it falls
        // through.
        if (Objects.nonNull(manageUser) && !Objects.equals(manageUser.getPhone(), oldPhone)) {
            log.info("保存/更新客服--更新入参：{}", request);
            SyncStaffInfoRequest syncStaffInfoRequest = new SyncStaffInfoRequest();
            syncStaffInfoRequest.setOutCompanyId(outCompanyId);
            syncStaffInfoRequest.setDeptCode(deptCode);
            syncStaffInfoRequest.setOldPhone(oldPhone);
            syncStaffInfoRequest.setNewPhone(newPhone);
            syncStaffInfoRequest.setUserName(userName);
            syncStaffInfoRequest.setParentId(parentId);
            // This goes through the injected bean rather than this, so Spring proxy advice on
            // saveOrUpdateStaffInfo applies. The early return below skips the group-cache clearing
            // and the exclude-list clearing done at the end of this method.
            systemDeptService.saveOrUpdateStaffInfo(syncStaffInfoRequest);

            //更新最新信息
            SystemDynamicTemplateData templateData = new SystemDynamicTemplateData();
            templateData.setPartyName(partyName);
            templateData.setDeptName(deptName);
            templateData.setUserName(manageUser.getUserName());
            templateData.setNewDeptStatus(status);
            templateData.setUserId(manageUser.getUserId());
            templateData.setUpdateUser(ManageConstant.noLoginUserId);
            templateData.setUpdateUserName("系统创建");
            systemDynamicTemplateDataService.updateUserInfo(templateData);

            return new ResponseVo<>(200, "success");
        }

        SystemUsersPO oldUser = systemUsersService.getByPhone(oldPhone);
        Long oldUserId = oldUser == null ? null : oldUser.getUserId();
        Long userId = saveOrUpdateOwnUser(userName, null, newPhone, null, null, ManageConstant.noLoginUserId, "系统创建");

        SystemUserDeptPO cehckUserDept = systemUserDeptService.getNostatusByDeptIdAndUserId(deptId, userId);
        // The store is updated in place only when the same user, the same phone and an existing
        // user-dept link all hold. Any other case rebinds the store to the user for newPhone,
        // which may be newly created, and removes the old holder's relations.
        if (oldUser != null && oldUserId.equals(userId) && oldPhone.equals(newPhone) && cehckUserDept != null) {

            SystemDynamicTemplateData originUserTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(deptId, userId, roleId);
            //更新或者新增客服组,更新
            if (originUserTemplateData != null) {
                CsUserGroupPO dtoCsUserGroupPO = new CsUserGroupPO();
                if (originUserTemplateData != null) {
                    dtoCsUserGroupPO.setId(originUserTemplateData.getUserGroupId());
                }
                dtoCsUserGroupPO.setBusinessPartCode(String.valueOf(deptId));
                //不更新客服组状态
                CsUserGroupPO quertCsUserGroupPO = getCsUserGroup(dtoCsUserGroupPO);
                Integer userGroupId = null;
                // A member is added only if the group exists and is not deleted (deleted == 0).
                // The group's own status is left untouched on this path.
                if (null != quertCsUserGroupPO && 0 == quertCsUserGroupPO.getDeleted()) {
                    String versionCode = SnowflakeIdWorker.generateId();
                    long versionEndTime = DateUtils.getVersionEndTime();
                    userGroupId = quertCsUserGroupPO.getId();
                    CsUserUserGroupPO csUserUserGroupPO = new CsUserUserGroupPO();
                    csUserUserGroupPO.setUserId(userId.toString());
                    csUserUserGroupPO.setNickname(userName);
                    csUserUserGroupPO.setBusinessPartCode(deptId.toString());
                    csUserUserGroupPO.setStaffNum(userId.toString());
                    csUserUserGroupPO.setVersionCode(versionCode);
                    csUserUserGroupPO.setVersionEndTime(versionEndTime);
                    saveCsUserUserGroup(csUserUserGroupPO, userGroupId);
                }

                originUserTemplateData.setPartyName(partyName);
                originUserTemplateData.setDeptName(deptName);
                originUserTemplateData.setRoleId(roleId);
                originUserTemplateData.setPhone(newPhone);
                originUserTemplateData.setUserName(userName);
                originUserTemplateData.setNewDeptStatus(status);
                originUserTemplateData.setUserDeptLastStatus(lastStatus);
                originUserTemplateData.setUpdateTime(now);
                originUserTemplateData.setUpdateUser(ManageConstant.noLoginUserId);
                originUserTemplateData.setUpdateUserName("系统创建");
                // MongoTemplate.save writes the whole document by its id, so every field of the
                // loaded document is written back.
                mongoTemplate.save(originUserTemplateData);
            } else {//无数据,新增
                SystemDynamicTemplateExtDTO systemDynamicTemplateExtDTO = new SystemDynamicTemplateExtDTO();
                // The default avatar for the new template record comes from the global config,
                // queried with 2.
                String defaultAvatarUrl = globalConfigService.queryDefaultAvatar(2);
                systemDynamicTemplateExtDTO.setAvatar(defaultAvatarUrl);
                systemDynamicTemplateDataService.saveDeptInfoByDeptIdUserIdRoleId(deptId, userId, roleId, null, systemDynamicTemplateExtDTO);
            }
        } else {
            // This is looked up by the old user id. Its userGroupId is reused below, so the store
            // keeps the same customer-service group when its holder changes.
            SystemDynamicTemplateData originUserTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(deptId, oldUserId, roleId);

            checkNostatusUserDept(userId, deptId);
            deptUserDelete(oldUserId, deptId, roleId);
            SystemUserDeptPO userDept = systemUserDeptService.getNostatusByDeptIdAndUserId(deptId, userId);
            if (userDept == null) {
                userDept = new SystemUserDeptPO();
                userDept.setUserId(userId);
                userDept.setDeptId(deptId);
                userDept.setCreateTime(date);
                userDept.setCreateUser(ManageConstant.noLoginUserId);
                userDept.setCreateUserName("系统创建");
            } else {
                // 修改部门用户关系表为可用状态
                userDept.setStatus(1);
            }
            userDept.setUpdateTime(date);
            userDept.setUpdateUser(ManageConstant.noLoginUserId);
            userDept.setUpdateUserName("系统创建");
            systemUserDeptService.saveOrUpdate(userDept);

            SystemUserRolePO userRole = systemUserRoleService.getByUserIdAndDeptIdRoleId(userId, deptId, roleId);
            if (userRole == null) {
                userRole = new SystemUserRolePO();
                userRole.setUserId(userId);
                userRole.setRoleId(roleId);
                userRole.setDeptId(deptId);
                userRole.setCreateTime(date);
                userRole.setCreateUser(ManageConstant.noLoginUserId);
                userRole.setCreateUserName("系统创建");
            } else {
                // 修改用户角色表为可用
                userRole.setStatus(1);
            }
            userRole.setUpdateTime(date);
            userRole.setUpdateUser(ManageConstant.noLoginUserId);
            userRole.setUpdateUserName("系统创建");
            systemUserRoleService.saveOrUpdate(userRole);

            // The group and the membership row share one versionCode and versionEndTime, so both
            // carry the same version.
            String versionCode = SnowflakeIdWorker.generateId();
            long versionEndTime = DateUtils.getVersionEndTime();

            //保存客服组
            CsUserGroupPO csUserGroupPO = new CsUserGroupPO();
            if (originUserTemplateData != null) {
                csUserGroupPO.setId(originUserTemplateData.getUserGroupId());
            }
            csUserGroupPO.setUserGroupName(partyName);
            csUserGroupPO.setStatus(status);
            csUserGroupPO.setBusinessPartCode(deptId.toString());
            csUserGroupPO.setVersionCode(versionCode);
            csUserGroupPO.setVersionEndTime(versionEndTime);
            Integer userGroupId = saveCsUserGroup(csUserGroupPO);
            //删除用户组和客服分组关系
            deleteCsUserUserGroup(userGroupId, oldUserId);
            //保存用户和客服组关系
            CsUserUserGroupPO csUserUserGroupPO = new CsUserUserGroupPO();
            csUserUserGroupPO.setUserId(userId.toString());
            csUserUserGroupPO.setNickname(userName);
            csUserUserGroupPO.setBusinessPartCode(deptId.toString());
            csUserUserGroupPO.setStaffNum(userId.toString());
            csUserUserGroupPO.setVersionCode(versionCode);
            csUserUserGroupPO.setVersionEndTime(versionEndTime);
            saveCsUserUserGroup(csUserUserGroupPO, userGroupId);


            //修改数据
            SystemDynamicTemplateData newUserTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(deptId, userId, roleId);
            if (newUserTemplateData == null) {
                SystemDynamicTemplateExtDTO systemDynamicTemplateExtDTO = new SystemDynamicTemplateExtDTO();
                String defaultAvatarUrl = globalConfigService.queryDefaultAvatar(2);
                systemDynamicTemplateExtDTO.setAvatar(defaultAvatarUrl);
                systemDynamicTemplateDataService.saveDeptInfoByDeptIdUserIdRoleId(deptId, userId, roleId, userGroupId, systemDynamicTemplateExtDTO);
            } else {
                newUserTemplateData.setPartyName(partyName);
                newUserTemplateData.setDeptName(deptName);
                newUserTemplateData.setPhone(newPhone);
                newUserTemplateData.setUserName(userName);
                newUserTemplateData.setNewDeptStatus(status);
                newUserTemplateData.setUserDeptLastStatus(lastStatus);
                // The user-dept status is forced to 1 to match the reactivated relation row.
                newUserTemplateData.setUserDeptStatus(1);
                newUserTemplateData.setUpdateUser(ManageConstant.noLoginUserId);
                newUserTemplateData.setUpdateUserName("系统创建");
                mongoTemplate.save(newUserTemplateData);
            }

        }

        // This runs on both branches above, after all group and membership writes, so cached group
        // data for the store reflects them.
        deleteAllCsUserGroupCache(deptId);

        //更新最新信息
        SystemDynamicTemplateData templateData = new SystemDynamicTemplateData();
        templateData.setUserName(userName);
        templateData.setUserId(userId);
        templateData.setUpdateUser(ManageConstant.noLoginUserId);
        templateData.setUpdateUserName("系统创建");
        systemDynamicTemplateDataService.updateUserInfo(templateData);

        // The exclude list for the store is cleared only when the incoming status equals ENABLE's
        // key. Disabling leaves it as is.
        if (Objects.equals(Integer.valueOf(StatusEnum.ENABLE.getKey()), status)) {
            userDialoginfoListExcludeService.clearUserDialoginfoListExclude(deptCode);
        }

        return new ResponseVo<>(200, "success");
    }


    /**
     * 启用、禁用店铺
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseVo updateStoreStatus(SyncStoreStatusRequest request) {
        log.info("启用/禁用店铺信息入参：{}", request);

        String outCompanyId = request.getOutCompanyId();
        String deptCode = request.getDeptCode();
        Integer status = request.getStatus();

        SystemRolePO rolePO = systemRoleService.getByRoleCode("store");
        Long roleId = rolePO.getRoleId();

        Date date = new Date();
        String now = DateUtils.now();

        //查询一级部门
        SystemDeptOutRelationPO systemDeptOutRelationPO = systemDeptOutRelationService.getByOutCompanyId(outCompanyId);
        if (systemDeptOutRelationPO == null) {
            throw new BusinessException("来源编码不存在,请核对后再传入");
        }
        Long firstDeptId = Long.valueOf(systemDeptOutRelationPO.getDeptId());
        //所有子部门
        List<SystemDeptPO> allDept = getDisableByFirstDeptId(firstDeptId);
        Map<String, SystemDeptPO> allDeptMap = allDept.stream().collect(Collectors.toMap(SystemDeptPO::getDeptCode, x -> x));

        // Only existing stores can change status. An unknown deptCode throws, and nothing is
        // written.
        if (allDeptMap.containsKey(deptCode)) {//店铺已存在,部分信息更新
            SystemDeptPO childDept = allDeptMap.get(deptCode);
            Long deptId = childDept.getDeptId();
            SystemDeptPO updateSystemDeptPO = new SystemDeptPO();
            updateSystemDeptPO.setDeptId(deptId);
            updateSystemDeptPO.setStatus(status);
            updateSystemDeptPO.setLastStatus(childDept.getStatus());
            updateSystemDeptPO.setUpdateTime(date);
            updateSystemDeptPO.setUpdateUser(ManageConstant.noLoginUserId);
            updateSystemDeptPO.setUpdateUserName("系统创建");
            this.updateById(updateSystemDeptPO);

            SystemUsersPO systemUsersPO = systemUsersService.findManageUserByStoreIdNoStatus(deptId);
            // This throws after the dept row has already been updated. Because of rollbackFor =
            // Exception.class, that status change is rolled back with it.
            if (null == systemUsersPO) {
                throw new BusinessException("店铺管理员不存在，修改状态失败");
            }
            Long userId = systemUsersPO.getUserId();

            SystemDynamicTemplateData originUserTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(deptId, userId, roleId);
            if (originUserTemplateData != null) {
                CsUserGroupPO csUserGroupPO = new CsUserGroupPO();
                if (originUserTemplateData != null) {
                    csUserGroupPO.setId(originUserTemplateData.getUserGroupId());
                    csUserGroupPO.setStatus(status);
                    csUserGroupPO.setBusinessPartCode(deptId.toString());
                    // Only the group's status is changed here, addressed by the id stored on the
                    // template record.
                    updateCsUserGroup(csUserGroupPO);
                }

                originUserTemplateData.setNewDeptStatus(status);
                originUserTemplateData.setUpdateTime(now);
                originUserTemplateData.setUpdateUser(ManageConstant.noLoginUserId);
                originUserTemplateData.setUpdateUserName("系统创建");
                mongoTemplate.save(originUserTemplateData);
            } else {//无数据,新增
                // Unlike the save path, this creates the record with an empty ext DTO and no
                // default avatar.
                systemDynamicTemplateDataService.saveDeptInfoByDeptIdUserIdRoleId(deptId, userId, roleId, null, new SystemDynamicTemplateExtDTO());
            }
            // This clears the cache after the group status change so readers see the new status.
            deleteAllCsUserGroupCache(deptId);

            return new ResponseVo<>(200, "success");
        } else {
            throw new BusinessException("店铺不存在，修改状态失败");
        }

    }

}
