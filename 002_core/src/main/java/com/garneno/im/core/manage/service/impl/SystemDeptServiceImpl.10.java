package com.garneno.im.core.manage.service.impl;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.config.MessageI9Properties;
import com.garneno.im.core.enums.SendI9MessageEnum;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.dao.SystemDeptMapper;
import com.garneno.im.core.manage.enums.DynamicTemplateEnum;
import com.garneno.im.core.manage.model.dto.OwnCustomerAddDTO;
import com.garneno.im.core.manage.model.dto.OwnCustomerEditDTO;
import com.garneno.im.core.manage.model.dto.SystemDynamicTemplateExtDTO;
import com.garneno.im.core.manage.model.mongo.SystemDynamicTemplateData;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.po.SystemUserDeptPO;
import com.garneno.im.core.manage.model.po.SystemUserRolePO;
import com.garneno.im.core.manage.model.po.SystemUsersPO;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.service.SystemDynamicTemplateDataService;
import com.garneno.im.core.manage.service.SystemUserDeptService;
import com.garneno.im.core.manage.service.SystemUserRoleService;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.othercenter.service.dto.SendI9MessageRequest;
import com.garneno.im.core.othercenter.service.impl.ExternalServiceImpl;
import com.garneno.im.core.othercenter.service.vo.MdmPersonByZiyVo;
import com.garneno.im.core.util.DateUtils;
import com.garneno.im.core.util.RegexUtils;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Manages self-operated customer-service staff. It keeps the user row, the user-department link,
 * the user-role link and the Mongo template record consistent, then sends a notification.
 */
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

    /**
     * Creates or reuses the user found by phone, then links it to the department and role and
     * writes the template data.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addOwnCustomer(OwnCustomerAddDTO addDTO) {
        log.info("新增自营客服,requst:{}", addDTO);

        Long deptId = addDTO.getDeptId();
        String avatar = addDTO.getAvatar();
        String nickName = addDTO.getNickName();
        String ziyCode = addDTO.getZiyCode();
        String userName = addDTO.getUserName();
        String phone = addDTO.getPhone();
        Long roleId = addDTO.getRoleId();
        String roleName = addDTO.getRoleName();
        String belongDeptId = addDTO.getBelongDeptId();

        Long currentUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();

        checkNullParameter(deptId, "部门ID不能为空");
        checkBlankParameter(ziyCode, "ziyCode不能为空");
        checkBlankParameter(userName, "姓名不能为空");
        checkBlankParameter(phone, "手机号码不能为空");
        checkNullParameter(roleId, "角色ID不能为空");
        checkBlankParameter(roleName, "角色名称不能为空");

        String email = addDTO.getEmail();
        // Email is optional and is validated only when non-blank.
        if (StringUtils.isNotBlank(email) && !RegexUtils.isValidEmail(email)) {
            throw new BusinessException("邮箱格式不正确!");
        }

        // 按phone查询存在的user
        SystemUsersPO oldUser = systemUsersService.getByPhone(phone);
        List<SystemUsersPO> emailUserPos = systemUsersService.queryByEmail(email);
        if (oldUser == null) {
            if (CollectionUtils.isNotEmpty(emailUserPos)) {
                throw new BusinessException("邮箱已存在!");
            }
        } else {
            if (CollectionUtils.isNotEmpty(emailUserPos)) {
                // When the phone already belongs to a user, that user may keep the email. Only
                // another user holding it is rejected. Example: email on users 42 and 57, phone on
                // 42, so 57 remains and the request fails.
                if (CollectionUtils.isNotEmpty(emailUserPos.stream().filter(i->! Objects.equals(i.getUserId(), oldUser.getUserId())).collect(Collectors.toList()))) {
                    throw new BusinessException("邮箱已存在!");
                }
            }
        }

        // Runs before any write, so a wrong ziyCode or phone rejects the request with nothing
        // persisted.
        checkZiyCode(ziyCode, phone);

        // 用户信息持久化
        Long userId = saveOrUpdateOwnUser(userName, ziyCode, phone, belongDeptId, email, currentUserId, loginUserName);

        // 部门用户信息持久化
        checkUserDept(userId, deptId);
        saveUserDept(userId, deptId);

        // 用户角色信息持久化
        saveUserRole(userId, roleId, deptId);

        SystemDynamicTemplateExtDTO templateExtDTO = new SystemDynamicTemplateExtDTO();
        templateExtDTO.setBelongDeptId(belongDeptId);
        templateExtDTO.setAvatar(addDTO.getAvatar());
        templateExtDTO.setNickName(addDTO.getNickName());
        templateExtDTO.setEmail(email);

        // 动态模板信息持久化
        validateDynamicTemplateDataForCustomer(deptId, roleId, userId, templateExtDTO);


        //修改动态模版数据用户信息
        SystemDynamicTemplateData templateData = new SystemDynamicTemplateData();
        templateData.setBelongDeptId(belongDeptId);
        templateData.setUserName(userName);
        templateData.setUserId(userId);
        templateData.setEmail(email);
        templateData.setUpdateUser(SaTokenUtil.getLoginUserId());
        templateData.setUpdateUserName(SaTokenUtil.getLoginUserName());
        systemDynamicTemplateDataService.updateUserInfo(templateData);

        //发送消息
        SystemDeptPO deptPO = this.getByDeptId(deptId);
        if (null == deptPO) {
            log.error("店铺查询不到");
            // Returning instead of throwing keeps every write above, because the transaction rolls
            // back only on exceptions.
            return;
        }

        // The enterprise is the department referenced by the shop's firstDeptId. Its name and the
        // shop's name go into the message.
        SystemDeptPO enterprise = this.getByDeptId(deptPO.getFirstDeptId());
        if (null == enterprise) {
            log.error("企业查询不到");
            return;
        }

        SendI9MessageRequest request = new SendI9MessageRequest();
        request.setType(SendI9MessageEnum.CUSTOMER_SERVICE_ADD.getType());
        request.setZiyCodeList(Collections.singletonList(ziyCode));
        request.setCompanyName(enterprise.getDeptName());
        request.setStoreName(deptPO.getDeptName());
        request.setKefuManageUrl(messageI9Properties.getStoreAddUrl());
        // The message is sent inside the transaction. With rollbackFor = Exception.class, an
        // exception from sendI9Message rolls back all writes above.
        externalService.sendI9Message(request);

    }

    /**
     * Edits the customer-service record identified by id. It may switch to another user if the
     * phone changes.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void editOwnCustomer(OwnCustomerEditDTO editDTO) {
        log.info("编辑自营客服,requst:{}", editDTO);

        Long deptId = editDTO.getDeptId();
        String id = editDTO.getId();
        String avatar = editDTO.getAvatar();
        String nickName = editDTO.getNickName();
        String ziyCode = editDTO.getZiyCode();
        String userName = editDTO.getUserName();
        String phone = editDTO.getPhone();
        Long roleId = editDTO.getRoleId();
        String roleName = editDTO.getRoleName();
        String belongDeptId = editDTO.getBelongDeptId();

        checkNullParameter(deptId, "部门ID不能为空");
        checkNullParameter(id, "id不能为空");
        checkBlankParameter(ziyCode, "ziyCode不能为空");
        checkBlankParameter(userName, "姓名不能为空");
        checkBlankParameter(phone, "手机号码不能为空");
        checkNullParameter(roleId, "角色ID不能为空");
        checkBlankParameter(roleName, "角色名称不能为空");

        checkZiyCode(ziyCode, phone);

        // id identifies the template-data record, not a user.
        SystemDynamicTemplateData originUserTemplateData = systemDynamicTemplateDataService.getById(id);
        if (originUserTemplateData == null) {
            throw new BusinessException("要编辑的原客服不存在！");
        }

        // now is the string timestamp for Mongo records; date is used for relational rows.
        String now = DateUtils.now();
        Date date = new Date();
        Long currentUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();

        // 编辑前客服用户信息
        String oldPhone = originUserTemplateData.getPhone();
        Long oldUserId = originUserTemplateData.getUserId();

        String email = editDTO.getEmail();
        if (StringUtils.isNotBlank(email) && !RegexUtils.isValidEmail(email)) {
            throw new BusinessException("邮箱格式不正确!");
        }

        List<SystemUsersPO> systemUsersPOS = systemUsersService.queryByEmail(email);
        if (CollectionUtils.isNotEmpty(systemUsersPOS)) {
            // The email is compared against the user in the record being edited (oldUserId), not
            // the user the new phone resolves to.
            if (CollectionUtils.isNotEmpty(systemUsersPOS.stream().filter(i->! Objects.equals(i.getUserId(), oldUserId)).collect(Collectors.toList()))) {
                throw new BusinessException("邮箱已存在!");
            }
        }

        // 按照oldPhone查询存在的user
        SystemUsersPO oldUser = systemUsersService.getByPhone(oldPhone);
        // 按照手机号查询存在的user
        SystemUsersPO usersPO = systemUsersService.getByPhone(phone);

        // 需要更新操作的用户信息
        if (usersPO == null) {
            // 新增用户信息赋初值
            usersPO = new SystemUsersPO();
            // The id is assigned before saving, so userId below is available for both new and
            // existing users.
            usersPO.setUserId(System.currentTimeMillis());
            // Only new accounts get this initial password, stored encoded. An existing user found
            // by phone keeps its password.
            usersPO.setPassword(passwordEncoder.encode("kf123456"));
            usersPO.setCreateTime(date);
            usersPO.setCreateUser(currentUserId);
            usersPO.setCreateUserName(loginUserName);
        }
        // 通用信息赋值
        usersPO.setEmail(email);
        usersPO.setBelongDeptId(belongDeptId);
        usersPO.setUserName(editDTO.getUserName());
        usersPO.setZiyCode(editDTO.getZiyCode());
        usersPO.setPhone(phone);
        usersPO.setUpdateTime(date);
        usersPO.setUpdateUser(currentUserId);
        usersPO.setUpdateUserName(loginUserName);

        // 持久化
        systemUsersService.saveOrUpdate(usersPO);

        Long userId = usersPO.getUserId();
        // 更新后的userId和oldUserId id相等,手机号相同
        if (oldUser != null && oldUserId.equals(userId) && oldPhone.equals(phone)) {

            // 用户角色信息更新：删除旧的角色信息，持久化新的角色信息
            systemUserRoleService.userDeptRoleDelete(deptId, userId, originUserTemplateData.getRoleId());
            SystemUserRolePO userRole = new SystemUserRolePO();
            userRole.setUserId(userId);
            userRole.setRoleId(editDTO.getRoleId());
            userRole.setDeptId(deptId);
            userRole.setCreateTime(date);
            userRole.setCreateUser(currentUserId);
            userRole.setCreateUserName(loginUserName);
            userRole.setUpdateTime(date);
            userRole.setUpdateUser(currentUserId);
            userRole.setUpdateUserName(loginUserName);

            // The new role row takes its status from the user-department link. With no link, the
            // status is left unset.
            SystemUserDeptPO systemUserDeptPO = systemUserDeptService.getByDeptIdAndUserId(deptId, userId);
            if (systemUserDeptPO != null){
                userRole.setStatus(systemUserDeptPO.getStatus());
            }

            systemUserRoleService.saveOrUpdate(userRole);

            // 客服信息更新
            originUserTemplateData.setEmail(email);
            originUserTemplateData.setAvatar(editDTO.getAvatar());
            originUserTemplateData.setNickName(editDTO.getNickName());
            originUserTemplateData.setRoleId(editDTO.getRoleId());
            originUserTemplateData.setRoleName(editDTO.getRoleName());
            originUserTemplateData.setBelongDeptId(editDTO.getBelongDeptId());
            originUserTemplateData.setPhone(phone);
            originUserTemplateData.setUserName(editDTO.getUserName());
            originUserTemplateData.setZiyCode(editDTO.getZiyCode());
            originUserTemplateData.setUpdateTime(now);
            originUserTemplateData.setUpdateUser(currentUserId);
            originUserTemplateData.setUpdateUserName(loginUserName);
            // save replaces the whole document by its id, so every field set above is persisted.
            mongoTemplate.save(originUserTemplateData);
        } else {// 更新后的userId和oldUserId id可能不相等,手机号码可能不同，重新赋值部门，角色，用户信息
            // 用户-部门信息核对
            checkUserDept(userId, deptId);
            // 删除旧的用户部门，角色信息
            deptUserDelete(oldUserId, editDTO.getDeptId(), originUserTemplateData.getRoleId());

            // 重新持久化用户部门信息
            SystemUserDeptPO userDept = systemUserDeptService.getByDeptIdAndUserId(editDTO.getDeptId(), userId);
            if (userDept == null) {
                userDept = new SystemUserDeptPO();
                userDept.setUserId(userId);
                userDept.setDeptId(editDTO.getDeptId());
                userDept.setCreateTime(date);
                userDept.setCreateUser(currentUserId);
                userDept.setCreateUserName(loginUserName);
            } else {
                // An existing link is reused with status 1 instead of inserting a second row.
                userDept.setStatus(1);
            }
            userDept.setUpdateTime(date);
            userDept.setUpdateUser(currentUserId);
            userDept.setUpdateUserName(loginUserName);
            systemUserDeptService.saveOrUpdate(userDept);

            // 重新持久化用户角色信息
            SystemUserRolePO userRole = systemUserRoleService.getByUserIdAndDeptIdRoleId(userId, editDTO.getDeptId(), editDTO.getRoleId());
            if (userRole == null) {
                userRole = new SystemUserRolePO();
                userRole.setUserId(userId);
                userRole.setRoleId(editDTO.getRoleId());
                userRole.setDeptId(editDTO.getDeptId());
                userRole.setCreateTime(date);
                userRole.setCreateUser(currentUserId);
                userRole.setCreateUserName(loginUserName);
            } else {
                // Same reuse rule as the department link: the row for this user, department and
                // role gets status 1.
                userRole.setStatus(1);
            }
            userRole.setUpdateTime(date);
            userRole.setUpdateUser(currentUserId);
            userRole.setUpdateUserName(loginUserName);
            systemUserRoleService.saveOrUpdate(userRole);

            // 持久化用户客服信息
            SystemDynamicTemplateData newUserTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(editDTO.getDeptId(), userId, editDTO.getRoleId());
            // A template record for this department, user and role may already exist if the user
            // held the slot before. It is then refreshed rather than duplicated.
            if (newUserTemplateData == null) {
                SystemDynamicTemplateExtDTO templateExtDTO = new SystemDynamicTemplateExtDTO();
                templateExtDTO.setBelongDeptId(belongDeptId);
                templateExtDTO.setAvatar(editDTO.getAvatar());
                templateExtDTO.setNickName(editDTO.getNickName());
                templateExtDTO.setEmail(email);
                systemDynamicTemplateDataService.saveByDeptIdUserIdRoleId(editDTO.getDeptId(), userId, editDTO.getRoleId(), templateExtDTO);
            } else {
                newUserTemplateData.setEmail(email);
                newUserTemplateData.setAvatar(editDTO.getAvatar());
                newUserTemplateData.setNickName(editDTO.getNickName());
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


            //发送消息
            SystemDeptPO deptPO = this.getByDeptId(deptId);
            if (null == deptPO) {
                log.error("店铺查询不到");
                // Returning here also skips the user-info update at the end of this method.
                return;
            }

            SystemDeptPO enterprise = this.getByDeptId(deptPO.getFirstDeptId());
            if (null == enterprise) {
                log.error("企业查询不到");
                return;
            }

            SendI9MessageRequest request = new SendI9MessageRequest();
            // A notification is sent only from this branch. An edit that keeps the same user and
            // phone sends nothing.
            request.setType(SendI9MessageEnum.CUSTOMER_SERVICE_ADD.getType());
            request.setZiyCodeList(Collections.singletonList(ziyCode));
            request.setCompanyName(enterprise.getDeptName());
            request.setStoreName(deptPO.getDeptName());
            request.setKefuManageUrl(messageI9Properties.getStoreAddUrl());
            externalService.sendI9Message(request);
        }

        //修改动态模版数据用户信息
        SystemDynamicTemplateData templateData = new SystemDynamicTemplateData();
        templateData.setEmail(email);
        templateData.setBelongDeptId(belongDeptId);
        templateData.setUserName(userName);
        templateData.setUserId(userId);
        templateData.setUpdateUser(currentUserId);
        templateData.setUpdateUserName(loginUserName);
        systemDynamicTemplateDataService.updateUserInfo(templateData);
    }

    /**
     * Accepts the ziyCode only if the person exists, is not in the departed state and has exactly
     * this phone. Callers must pass a non-null phone; both callers reject blank phones first.
     */
    public void checkZiyCode( String ziyCode, String phone) {
        // 核对ziyCode
        MdmPersonByZiyVo mdmPersonByZiyVo = queryEhrPersonByZIY(ziyCode);
        if (mdmPersonByZiyVo == null) {
            throw new BusinessException("ziy编码不正确!");
        }

        // A departed person gets the same message as an unknown code.
        if (DynamicTemplateEnum.FuserStateEnum.DEPART_JOB.getCode().equals(mdmPersonByZiyVo.getFuserState())) {
            throw new BusinessException("ziy编码不正确!");
        }

        // 核对ziyCode与phone一致性
        if (!phone.equals(mdmPersonByZiyVo.getNCell())) {
            throw new BusinessException("ziy编码与手机号不匹配!");
        }
    }

}
