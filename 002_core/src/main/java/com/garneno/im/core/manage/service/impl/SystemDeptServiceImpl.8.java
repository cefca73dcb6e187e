package com.garneno.im.core.manage.service.impl;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.base.Joiner;
import com.garneno.im.core.config.MessageI9Properties;
import com.garneno.im.core.dao.CsUserUserGroupMapper;
import com.garneno.im.core.enums.SendI9MessageEnum;
import com.garneno.im.core.enums.StatusEnum;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.constants.ManageConstant;
import com.garneno.im.core.manage.dao.SystemDeptMapper;
import com.garneno.im.core.manage.model.dto.OwnStoreAddDTO;
import com.garneno.im.core.manage.model.dto.OwnStoreEditDTO;
import com.garneno.im.core.manage.model.dto.SystemDynamicTemplateExtDTO;
import com.garneno.im.core.manage.model.mongo.SystemDynamicTemplateData;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.po.SystemRolePO;
import com.garneno.im.core.manage.model.po.SystemUserDeptPO;
import com.garneno.im.core.manage.model.po.SystemUserRolePO;
import com.garneno.im.core.manage.model.po.SystemUsersPO;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.service.SystemDynamicTemplateDataService;
import com.garneno.im.core.manage.service.SystemRoleService;
import com.garneno.im.core.manage.service.SystemUserDeptService;
import com.garneno.im.core.manage.service.SystemUserRoleService;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.othercenter.service.dto.SendI9MessageRequest;
import com.garneno.im.core.othercenter.service.impl.ExternalServiceImpl;
import com.garneno.im.core.po.CsUserUserGroupPO;
import com.garneno.im.core.service.UserDialoginfoListExcludeService;
import com.garneno.im.core.util.DateUtils;
import com.garneno.im.core.util.LocaleDateTimeUtils;
import com.garneno.im.core.util.RedisUtils;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.security.crypto.password.PasswordEncoder;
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
    private ExternalServiceImpl externalService;

    @Resource
    private PasswordEncoder passwordEncoder;

    @Resource
    private MessageI9Properties messageI9Properties;

    @Resource
    private RedisUtils redisUtils;

    @Resource
    private SystemRoleService systemRoleService;
    @Resource
    private UserDialoginfoListExcludeService userDialoginfoListExcludeService;
    @Autowired
    private CsUserUserGroupMapper csUserUserGroupMapper;

    /**
     * Finds the user's active link to the group; "limit 1" keeps only the first match. Version
     * code, version end time and business part are written only on insert, so an update keeps the
     * stored values.
     */
    private void saveCsUserUserGroup(CsUserUserGroupPO dto, Integer csUserGroupId) {
        LambdaQueryWrapper<CsUserUserGroupPO> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(CsUserUserGroupPO::getUserGroupId, csUserGroupId);
        queryWrapper.eq(CsUserUserGroupPO::getUserId, dto.getUserId());
        queryWrapper.eq(CsUserUserGroupPO::getDeleted, 0);
        queryWrapper.last("limit 1");
        CsUserUserGroupPO csUserUserGroupPO = csUserUserGroupMapper.selectOne(queryWrapper);
        Long time = LocaleDateTimeUtils.getNowMillis();

        if (csUserUserGroupPO == null) {
            csUserUserGroupPO = new CsUserUserGroupPO();
            csUserUserGroupPO.setUserGroupId(csUserGroupId);
            csUserUserGroupPO.setUserId(dto.getUserId());
            csUserUserGroupPO.setNickname(dto.getNickname());
            csUserUserGroupPO.setStaffNum(dto.getStaffNum());
            csUserUserGroupPO.setCreatorId(ManageConstant.noLoginUserId.toString());
            csUserUserGroupPO.setCreatorName("系统创建");
            csUserUserGroupPO.setEditorId(ManageConstant.noLoginUserId.toString());
            csUserUserGroupPO.setEditorName("系统创建");
            csUserUserGroupPO.setDeleted(0);
            csUserUserGroupPO.setGmtCreate(time);
            csUserUserGroupPO.setGmtModified(time);
            csUserUserGroupPO.setVersionCode(dto.getVersionCode());
            csUserUserGroupPO.setVersionEndTime(dto.getVersionEndTime());
            csUserUserGroupPO.setBusinessPartCode(dto.getBusinessPartCode());
            csUserUserGroupMapper.insert(csUserUserGroupPO);
        } else {
            csUserUserGroupPO.setNickname(dto.getNickname());
            csUserUserGroupPO.setUserId(dto.getUserId());
            csUserUserGroupPO.setStaffNum(dto.getStaffNum());
            csUserUserGroupPO.setEditorId(ManageConstant.noLoginUserId.toString());
            csUserUserGroupPO.setEditorName("系统创建");
            csUserUserGroupPO.setGmtModified(time);
            csUserUserGroupMapper.updateById(csUserUserGroupPO);
        }
    }

    /**
     * Clears the cached work template list of every user linked to the department. For example,
     * user 7 in department 3 gives "jzt_kf:jzt_kf_cache_work_template_list_key_7123". If the
     * department has no users, nothing is removed.
     */
    private void deleteAllCsUserGroupCache(Long deptId) {
        List<SystemUserDeptPO> systemUserDeptPOS = systemUserDeptService.getByDeptId(deptId);
        if (CollectionUtils.isNotEmpty(systemUserDeptPOS)) {
            //清除该部门下各用户的工作模板缓存
            Set<String> redisKeys = new HashSet<>();
            systemUserDeptPOS.forEach(systemUserDeptPO ->
                    redisKeys.add(Joiner.on("_").join("jzt_kf:jzt_kf_cache",
                            "work_template_list_key_" + systemUserDeptPO.getUserId() + "12" + deptId)));
            // The keys are passed as prefixes, not as exact keys.
            redisUtils.deleteBatchByPrefix(redisKeys);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOwnStore(OwnStoreAddDTO addDTO) {
        log.info("新增自营店铺,requst:{}", addDTO);
        Long firstDeptId = addDTO.getFirstDeptId();
        Long parentId = addDTO.getParentId();
        String deptName = addDTO.getDeptName();
        String ziyCode = addDTO.getZiyCode();
        String userName = addDTO.getUserName();
        String phone = addDTO.getPhone();
        Long roleId = addDTO.getRoleId();
        String roleName = addDTO.getRoleName();
        String deptCode = addDTO.getDeptCode();
        String belongDeptId = addDTO.getBelongDeptId();
        String partyName = addDTO.getPartyName();
        Long currentUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();

        checkNullParameter(firstDeptId, "一级部门ID不能为空");
        checkNullParameter(parentId, "父部门ID不能为空");
        checkBlankParameter(deptName, "店铺名称不能为空");
        checkBlankParameter(deptCode, "部门code不能为空");
        checkBlankParameter(ziyCode, "ziyCode不能为空");
        checkBlankParameter(userName, "姓名不能为空");
        checkBlankParameter(phone, "手机号码不能为空");
        checkNullParameter(roleId, "角色ID不能为空");
        checkBlankParameter(roleName, "角色名称不能为空");
        checkZiyCode(ziyCode, phone);

        List<SystemDeptPO> allDept = getByFirstDeptId(firstDeptId);
        // Store codes must be unique within one first-level department. A repeated code is
        // rejected before any write.
        boolean anyMatch = allDept.stream().anyMatch(x -> x.getDeptCode().equals(deptCode));
        if (anyMatch) {
            throw new BusinessException("该店铺已存在!");
        }
        //获取父部门的ancestors
        SystemDeptPO parentDeptPO = getParentDept(parentId);
        //组装层级
        String ancestors = buildAncestors(parentDeptPO);
        //保存部门 部门类型为店铺
        Long deptId = saveDepartment(deptCode, deptName, ancestors, firstDeptId, parentId, 1,
                currentUserId, loginUserName, StatusEnum.ENABLE.getKey(), partyName, ManageConstant.KF_SOURCE);
        //保存用户
        Long userId = saveOrUpdateOwnUser(userName, ziyCode, phone, belongDeptId, null, currentUserId, loginUserName);
        //用户-部门 关联
        saveUserDept(userId, deptId);
        //保存用户角色
        saveUserRole(userId, roleId, deptId);

        //校验动态模板数据
        validateDynamicTemplateData(deptId, userId, roleId, belongDeptId);

        //更新动态模板中的用户信息
        SystemDynamicTemplateData templateData = new SystemDynamicTemplateData();
        templateData.setBelongDeptId(belongDeptId);
        templateData.setUserName(userName);
        templateData.setUserId(userId);
        templateData.setUpdateUser(SaTokenUtil.getLoginUserId());
        templateData.setUpdateUserName(SaTokenUtil.getLoginUserName());
        systemDynamicTemplateDataService.updateUserInfo(templateData);
        //清除黑名单
        userDialoginfoListExcludeService.clearUserDialoginfoListExclude(deptCode);

        // A missing enterprise only skips the message. The store and user written above are kept
        // because no exception is thrown.
        SystemDeptPO enterprise = getByDeptId(firstDeptId);
        if (enterprise == null) {
            log.error("企业查询不到");
            return;
        }
        //发送i9消息
        SendI9MessageRequest request = new SendI9MessageRequest();
        request.setType(SendI9MessageEnum.STORE_ADD.getType());
        request.setZiyCodeList(Collections.singletonList(ziyCode));
        request.setCompanyName(enterprise.getDeptName());
        request.setStoreName(deptName);
        request.setKefuManageUrl(messageI9Properties.getStoreAddUrl());

        // The message is sent last, so it goes out only after every write above has succeeded. It
        // still runs before the transaction commits.
        externalService.sendI9Message(request);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void editOwnStore(OwnStoreEditDTO editDTO) {
        log.info("编辑自营店铺,requst:{}", editDTO);
        Long firstDeptId = editDTO.getFirstDeptId();
        Long deptId = editDTO.getDeptId();
        String ziyCode = editDTO.getZiyCode();
        String userName = editDTO.getUserName();
        String phone = editDTO.getPhone();
        String belongDeptId = editDTO.getBelongDeptId();
        Long roleId = editDTO.getRoleId();
        String deptCode = editDTO.getDeptCode();
        String deptName = editDTO.getDeptName();

        Date date = new Date();
        Long currentUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();

        checkNullParameter(deptId, "店铺ID不能为空");
        checkBlankParameter(ziyCode, "ziyCode不能为空");
        checkBlankParameter(userName, "姓名不能为空");
        checkBlankParameter(phone, "手机号码不能为空");
        checkNullParameter(roleId, "角色ID不能为空");
        checkBlankParameter(deptName, "部门名称不能为空");
        checkBlankParameter(deptCode, "部门code不能为空");
        checkNullParameter(firstDeptId, "一级部门ID不能为空");
        checkZiyCode(ziyCode, phone);

        //原来该店铺系统的联系人信息，通过mongo动态扩展表查询，要先判断该店铺是否有系统用户
        SystemDynamicTemplateData originUserTemplateData = null;
        //查找对应店铺系统角色id
        SystemRolePO storeRole = systemRoleService.getByRoleCode("store");
        //找到该店铺管理员
        SystemUsersPO manageUser = systemUsersService.findManageUserByStoreId(deptId);
        // The previous contact is the store's manager. If the store has none, it is the most
        // recently disabled user holding the store role.
        if (manageUser != null) {
            originUserTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(deptId, manageUser.getUserId(), storeRole.getRoleId());
        } else {
            //未找到管理员，则找到最新的禁用人员
            originUserTemplateData = systemDynamicTemplateDataService.queryLatestDisableUserByDeptIdAndRoleId(deptId, storeRole.getRoleId());
        }
        //管理员和禁用人员都没有的情况下那就是空了
        String oldPhone = originUserTemplateData != null ? originUserTemplateData.getPhone() : "-1";
        // With no previous contact, "-1" and -1L act as placeholders. The comparison below then
        // fails without null checks, and the request is treated as a changed contact.
        Long oldUserId = originUserTemplateData != null ? originUserTemplateData.getUserId() : -1L;
        //通过手机号码找到老用户
        SystemUsersPO oldUser = systemUsersService.getByPhone(oldPhone);
        String now = DateUtils.now();
        //判断是否为新用户
        SystemUsersPO newUser = systemUsersService.getByPhone(phone);
        // A new user's id is the current time in milliseconds and gets a default password. An
        // existing user found by phone keeps its name and ziyCode here; only the owning department
        // and the update fields change.
        if (newUser == null) {
            newUser = new SystemUsersPO();
            newUser.setUserId(System.currentTimeMillis());
            newUser.setUserName(editDTO.getUserName());
            newUser.setZiyCode(editDTO.getZiyCode());
            newUser.setPhone(phone);
            newUser.setPassword(passwordEncoder.encode("kf123456"));
            newUser.setCreateTime(date);
            newUser.setCreateUser(currentUserId);
            newUser.setCreateUserName(loginUserName);
        }
        newUser.setBelongDeptId(belongDeptId);
        newUser.setUpdateTime(date);
        newUser.setUpdateUser(currentUserId);
        newUser.setUpdateUserName(loginUserName);
        systemUsersService.saveOrUpdate(newUser);

        //判断是新用户还是老用户
        Long userId = newUser.getUserId();
        // The contact counts as unchanged only if the old user exists, has the same id as the user
        // found by the new phone, and the phone is unchanged. Then only the stored template
        // document is rewritten. If there is no such document, nothing is rewritten.
        if (oldUser != null && oldUserId.equals(userId) && oldPhone.equals(phone)) {
            //老用户只用更新mongo表信息
            if (originUserTemplateData != null) {
                originUserTemplateData.setRoleId(editDTO.getRoleId());
                originUserTemplateData.setBelongDeptId(editDTO.getBelongDeptId());
                originUserTemplateData.setPhone(phone);
                originUserTemplateData.setUserName(editDTO.getUserName());
                originUserTemplateData.setZiyCode(editDTO.getZiyCode());
                originUserTemplateData.setUpdateTime(now);
                originUserTemplateData.setUpdateUser(currentUserId);
                originUserTemplateData.setUpdateUserName(loginUserName);
                mongoTemplate.save(originUserTemplateData);
            }
        } else {//新用户变化了
            //检查新用户与部门的关系
            checkUserDept(userId, deptId);
            //删除原用户在该店铺的关联数据
            deptUserDelete(oldUserId, deptId, roleId);
            //保存用户-部门关联，已存在则置为有效
            SystemUserDeptPO userDept = systemUserDeptService.getByDeptIdAndUserId(editDTO.getDeptId(), userId);
            // Existing user-department rows are reused and set back to status 1 instead of being
            // inserted a second time.
            if (userDept == null) {
                userDept = new SystemUserDeptPO();
                userDept.setUserId(userId);
                userDept.setDeptId(editDTO.getDeptId());
                userDept.setCreateTime(date);
                userDept.setCreateUser(currentUserId);
                userDept.setCreateUserName(loginUserName);
            } else {
                userDept.setStatus(1);
            }
            userDept.setUpdateTime(date);
            userDept.setUpdateUser(currentUserId);
            userDept.setUpdateUserName(loginUserName);
            systemUserDeptService.saveOrUpdate(userDept);

            //保存用户-角色关联，已存在则置为有效
            SystemUserRolePO userRole = systemUserRoleService.getByUserIdAndDeptIdRoleId(userId, editDTO.getDeptId(), editDTO.getRoleId());
            // User-role rows follow the same rule: an existing row is reused and set back to
            // status 1.
            if (userRole == null) {
                userRole = new SystemUserRolePO();
                userRole.setUserId(userId);
                userRole.setRoleId(editDTO.getRoleId());
                userRole.setDeptId(editDTO.getDeptId());
                userRole.setCreateTime(date);
                userRole.setCreateUser(currentUserId);
                userRole.setCreateUserName(loginUserName);
            } else {
                userRole.setStatus(1);
            }
            userRole.setUpdateTime(date);
            userRole.setUpdateUser(currentUserId);
            userRole.setUpdateUserName(loginUserName);
            systemUserRoleService.saveOrUpdate(userRole);
            //新联系人的动态模板数据，不存在则保存，存在则更新
            SystemDynamicTemplateData newUserTemplateData =
                    systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(editDTO.getDeptId(), userId, editDTO.getRoleId());
            // A new template document gets only the owning department from the request. An
            // existing one is overwritten with the new contact fields and marked active with
            // user-dept status 1.
            if (newUserTemplateData == null) {
                SystemDynamicTemplateExtDTO templateExtDTO = new SystemDynamicTemplateExtDTO();
                templateExtDTO.setBelongDeptId(belongDeptId);
                systemDynamicTemplateDataService.saveByDeptIdUserIdRoleId(editDTO.getDeptId(), userId, editDTO.getRoleId(), templateExtDTO);
            } else {
                newUserTemplateData.setPhone(phone);
                newUserTemplateData.setUserName(editDTO.getUserName());
                newUserTemplateData.setZiyCode(editDTO.getZiyCode());
                newUserTemplateData.setBelongDeptId(editDTO.getBelongDeptId());
                newUserTemplateData.setUserDeptStatus(1);
                newUserTemplateData.setUpdateTime(now);
                newUserTemplateData.setUpdateUser(currentUserId);
                newUserTemplateData.setUpdateUserName(loginUserName);
                mongoTemplate.save(newUserTemplateData);
            }

            // This early return also skips the template user update at the end of the method. The
            // link changes above are still kept.
            SystemDeptPO enterprise = getByDeptId(firstDeptId);
            if (enterprise == null) {
                log.error("企业查询不到");
                return;
            }
            //发送i9消息
            SendI9MessageRequest request = new SendI9MessageRequest();
            // The store-add message type is used again when a store's contact changes. No message
            // is sent when the contact is unchanged.
            request.setType(SendI9MessageEnum.STORE_ADD.getType());
            request.setZiyCodeList(Collections.singletonList(ziyCode));
            request.setCompanyName(enterprise.getDeptName());
            request.setStoreName(deptName);
            request.setKefuManageUrl(messageI9Properties.getStoreAddUrl());

            externalService.sendI9Message(request);

        }

        //更新动态模板中的用户信息
        SystemDynamicTemplateData templateData = new SystemDynamicTemplateData();
        templateData.setBelongDeptId(belongDeptId);
        templateData.setUserName(userName);
        templateData.setUserId(userId);
        templateData.setUpdateUser(SaTokenUtil.getLoginUserId());
        templateData.setUpdateUserName(SaTokenUtil.getLoginUserName());
        systemDynamicTemplateDataService.updateUserInfo(templateData);
    }

}
