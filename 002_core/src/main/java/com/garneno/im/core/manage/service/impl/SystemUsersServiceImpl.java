/*
 * Manages management-side user accounts on the system users table through MyBatis-Plus: lookups,
 * password and phone changes, disabling, soft delete and departure, departure notices, and the
 * jump checks that end by logging an account in and returning a token. Most reads add isDelete = 0
 * so soft-deleted rows drop out, and most writes stamp the update user from the Sa-Token session.
 * In the jump flow, checkJump or platformCheckJump reports the first failed check by writing a
 * JumpExceptionEnum code into the right side of a MutablePair. The caller maps that code to an
 * error message or a direction, then calls specialLogin, which repeats the lookups and logs the
 * user in. Admin status comes from a JSON list in the global config under developManage, matched
 * on ziyCode and phone.
 */
package com.garneno.im.core.manage.service.impl;

import cn.dev33.satoken.stp.SaTokenInfo;
import cn.dev33.satoken.stp.StpUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.garneno.im.core.config.MessageI9Properties;
import com.garneno.im.core.config.RsaKeFuProperties;
import com.garneno.im.core.config.RsaUtils;
import com.garneno.im.core.enums.SceneTypeEnum;
import com.garneno.im.core.enums.SendI9MessageEnum;
import com.garneno.im.core.enums.StatusEnum;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.constants.ManageConstant;
import com.garneno.im.core.manage.dao.SystemUsersMapper;
import com.garneno.im.core.manage.enums.JumpDirectionEnum;
import com.garneno.im.core.manage.enums.JumpExceptionEnum;
import com.garneno.im.core.manage.enums.NotNeedLoginPortalTypeEnum;
import com.garneno.im.core.manage.model.bean.req.EditUserPasswordReqVO;
import com.garneno.im.core.manage.model.bean.req.EditUserPhoneReqVO;
import com.garneno.im.core.manage.model.dto.ManageAccount;
import com.garneno.im.core.manage.model.dto.SendMessageContentQry;
import com.garneno.im.core.manage.model.po.GlobalConfigPo;
import com.garneno.im.core.manage.model.po.SystemDeptOutRelationPO;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.po.SystemRolePO;
import com.garneno.im.core.manage.model.po.SystemUserDeptPO;
import com.garneno.im.core.manage.model.po.SystemUserRolePO;
import com.garneno.im.core.manage.model.po.SystemUsersPO;
import com.garneno.im.core.manage.model.request.ComparisonBeforeJumpRequest;
import com.garneno.im.core.manage.model.request.KeFuResponseRateRequest;
import com.garneno.im.core.manage.model.request.NotNeedLoginPortalRequest;
import com.garneno.im.core.manage.model.request.PlatformBeforeJumpRequest;
import com.garneno.im.core.manage.model.vo.JumpDirectionForFloatVO;
import com.garneno.im.core.manage.model.vo.JumpDirectionForSelfAndThirdVO;
import com.garneno.im.core.manage.model.vo.NotNeedLoginPortalVO;
import com.garneno.im.core.manage.model.vo.ResponseRateUsersVo;
import com.garneno.im.core.manage.model.vo.SystemUsersVO;
import com.garneno.im.core.manage.model.vo.UserOrganizationVO;
import com.garneno.im.core.manage.service.GlobalConfigService;
import com.garneno.im.core.manage.service.LoginService;
import com.garneno.im.core.manage.service.ManageConvertService;
import com.garneno.im.core.manage.service.SystemDeptOutRelationService;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.service.SystemDynamicTemplateDataService;
import com.garneno.im.core.manage.service.SystemRoleService;
import com.garneno.im.core.manage.service.SystemUserDeptService;
import com.garneno.im.core.manage.service.SystemUserRoleService;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.othercenter.service.ExternalService;
import com.garneno.im.core.othercenter.service.dto.SendI9MessageRequest;
import com.garneno.im.core.othercenter.service.vo.UserCenterAccountInfoVo;
import com.garneno.im.core.util.RedisUtils;
import com.garneno.im.core.vo.ResponseVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.MutablePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 系统用户表 服务实现类
 * </p>
 *
 */
@Service
public class SystemUsersServiceImpl extends ServiceImpl<SystemUsersMapper, SystemUsersPO> implements SystemUsersService {


    private static final Logger log = LoggerFactory.getLogger(SystemUsersServiceImpl.class);

    @Resource
    private SystemUsersMapper systemUsersMapper;

    @Resource
    private SystemUserDeptService systemUserDeptService;

    @Resource
    private SystemUserRoleService systemUserRoleService;

    @Resource
    private SystemDeptService systemDeptService;

    @Resource
    private SystemDynamicTemplateDataService systemDynamicTemplateDataService;

    @Resource
    private SystemRoleService systemRoleService;

    @Resource
    private PasswordEncoder passwordEncoder;

    /**
     * Plain password that resetPassword hashes with passwordEncoder and stores, read from the
     * im.manage.init-password property.
     */
    @Value("${im.manage.init-password}")
    private String initPassword;

    @Resource
    private LoginService loginService;

    @Resource
    private ExternalService externalService;

    @Resource
    private MessageI9Properties messageI9Properties;

    @Resource
    private ManageConvertService manageConvertService;

    @Resource
    private RedisUtils redisUtils;

    @Resource
    private GlobalConfigService globalConfigService;

    @Resource
    private SystemDeptOutRelationService systemDeptOutRelationService;

    @Override
    public List<String> findPermissionListByUserId(Long currentUserId) {
        return systemUsersMapper.findPermissionListByUserId(currentUserId);
    }

    @Override
    public List<String> findRoleListByUserId(Long currentUserId) {
        return systemUsersMapper.findRoleListByUserId(currentUserId);
    }

    /**
     * Returns true only when the user row exists and its ziyCode and phone both equal those of one
     * entry in the developManage JSON array; a missing user or a missing config row gives false.
     * This lookup has no isDelete filter, so a soft-deleted user can still match.
     */
    @Override
    public boolean findUserByIdForIsAdmin(Long currentUserId) {
        LambdaQueryWrapper<SystemUsersPO> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(SystemUsersPO::getUserId, currentUserId);
        SystemUsersPO usersPO = this.getOne(queryWrapper);
        if (usersPO == null) {
            return false;
        }
        GlobalConfigPo configPo = globalConfigService.getByKey("developManage");
        if (configPo == null) {
            return false;
        }
        // The config value is parsed as a JSON array of ManageAccount; for example, an entry with
        // ziyCode a1 and phone p1 matches a user with both values but not a user with ziyCode a1
        // and a different phone.
        List<ManageAccount> list = JSON.parseArray(configPo.getConfigValue(), ManageAccount.class);
        return list.stream().anyMatch(account -> account.getZiyCode().equals(usersPO.getZiyCode()) && account.getPhone().equals(usersPO.getPhone()));
    }

    @Override
    public boolean findUserByIdForIsSuperManage(Long currentUserId) {
        return systemUsersMapper.findUserByIdForIsSuperManage(currentUserId);
    }

    /**
     * 重置密码
     */
    @Override
    public String resetPassword(Long userId, String deptId) {
        log.info("SystemUsersServiceImpl resetPassword userId = {}, deptId = {}", userId, deptId);
        // At least one key is needed; with no userId and a blank deptId there is nothing to look
        // up.
        if (userId == null && StringUtils.isBlank(deptId)) {
            throw new BusinessException("要重置密码的用户不存在！");
        }
        SystemUsersPO systemUsersPO = null;
        //如果是重置管理员密码
        if (userId == null && StringUtils.isNotBlank(deptId)) {
            // With no userId, deptId selects the manager of that store through
            // findNoStatusManageUserByStoreId; Long.valueOf throws NumberFormatException for a
            // non-numeric deptId, and it does so before the try block below.
            systemUsersPO = findNoStatusManageUserByStoreId(Long.valueOf(deptId));
        } else {
            // When userId is given, deptId is not consulted and only a non-deleted user can be
            // found.
            systemUsersPO = getByUserId(userId);
        }

        if (systemUsersPO == null) {
            log.error("SystemUsersServiceImpl resetPassword systemUsersPO is null , userId = {}", userId);
            throw new BusinessException("要重置密码的用户不存在！");
        }
        // Any failure while hashing or saving is logged and rethrown as one BusinessException, so
        // callers see the same message whatever went wrong.
        try {
            //重置为初始密码(im.manage.init-password)
            String encryptPassword = passwordEncoder.encode(initPassword);
            systemUsersPO.setPassword(encryptPassword);
            systemUsersPO.setUpdateUser(SaTokenUtil.getLoginUserId());
            systemUsersPO.setUpdateUserName(SaTokenUtil.getLoginUserName());
            updateById(systemUsersPO);
        } catch (Exception e) {
            log.error("SystemUsersServiceImpl resetPassword ex...", e);
            throw new BusinessException("重置密码失败！");
        }
        // Returns the id of the user whose password was reset; in the deptId case this is the
        // store manager found above.
        return systemUsersPO.getUserId().toString();
    }

    /**
     * 修改当前用户密码
     */
    @Override
    public void updatePassword(EditUserPasswordReqVO reqVO) throws Exception {
        log.info("SystemUsersServiceImpl updatePassword reqVO = {}", JSONObject.toJSONString(reqVO));
        // The user id comes from the session, not from the request, so only the logged-in user's
        // own password can change.
        Long userId = SaTokenUtil.getLoginUserId();
        //查询用户
        SystemUsersPO systemUsersPO = getByUserId(userId);
        // A missing user is an error; the three password fields of reqVO are then decrypted with
        // RsaKeFuProperties.privateKey, so the client must encrypt them with the matching public
        // key.
        if (systemUsersPO == null) {
            log.error("SystemUsersServiceImpl updatePassword systemUsersPO is null , userId = {}", userId);
            throw new BusinessException("要修改密码的用户不存在！");
        }
        //数据库密码
        String userPassword = systemUsersPO.getPassword();
        //输入的密码 --原始
        String originPassword = RsaUtils.decryptByPrivateKey(RsaKeFuProperties.privateKey, reqVO.getOriginPassword());
        //输入的密码 --新
        String newPassword = RsaUtils.decryptByPrivateKey(RsaKeFuProperties.privateKey, reqVO.getNewPassword());
        //输入的密码 --确认
        String confirmPassword = RsaUtils.decryptByPrivateKey(RsaKeFuProperties.privateKey, reqVO.getConfirmPassword());
        //检验密码是否匹配
        if (!newPassword.equals(confirmPassword)) {
            log.error("SystemUsersServiceImpl updatePassword newPassword not equal confirmPassword , userId = {}", userId);
            throw new BusinessException("新密码与确认密码不相同");
        }
        // The old password is checked against the stored hash only after the new and confirm
        // values agree, so a mismatch between those two is reported even when the old password is
        // also wrong.
        if (!passwordEncoder.matches(originPassword, userPassword)) {
            log.error("SystemUsersServiceImpl updatePassword originPassword not match , userId = {}", userId);
            throw new BusinessException("修改失败，旧密码错误");
        }
        //新密码不能和原密码相同
        if (passwordEncoder.matches(newPassword, userPassword)) {
            log.error("SystemUsersServiceImpl updatePassword newPassword same as userPassword , userId = {}", userId);
            throw new BusinessException("新密码不能与旧密码相同");
        }
        // confirmPassword equals newPassword at this point, so encoding either one stores the same
        // kind of value; matches above compares a plain value with the stored hash, while encode
        // makes a fresh hash.
        String encryptPassword = passwordEncoder.encode(confirmPassword);
        systemUsersPO.setPassword(encryptPassword);
        systemUsersPO.setUpdateUser(SaTokenUtil.getLoginUserId());
        systemUsersPO.setUpdateUserName(SaTokenUtil.getLoginUserName());
        updateById(systemUsersPO);
        // Ends the Sa-Token session after the change, so the next request needs a login with the
        // new password; because this comes after updateById, a failed save leaves the session in
        // place.
        StpUtil.logout(SaTokenUtil.getLoginUserId());
    }

    /**
     * 修改当前用户手机号
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void updatePhone(EditUserPhoneReqVO reqVO) {
        // Runs in one transaction with rollbackFor Exception, so the user row and the dynamic
        // template data change together or not at all.
        log.info("SystemUsersServiceImpl updatePhone reqVO = {}", JSONObject.toJSONString(reqVO));
        //查询用户
        Long originUserId = SaTokenUtil.getLoginUserId();
        String oldPhone = reqVO.getOldPhone();
        String newPhone = reqVO.getNewPhone();
        String smsCode = reqVO.getSmsCode();
        // The SMS code is validated for the new phone number under the MANAGE_UPDATE_PHONE scene,
        // and checkAuthCode runs before any other test on the request.
        SendMessageContentQry sendMessageContentQry = new SendMessageContentQry();
        sendMessageContentQry.setPhone(newPhone);
        sendMessageContentQry.setScene(SceneTypeEnum.MANAGE_UPDATE_PHONE.getScene());
        sendMessageContentQry.setAuthCode(smsCode);
        loginService.checkAuthCode(sendMessageContentQry);
        // An unchanged number ends the call quietly, with no error and no write, after the code
        // has already been checked.
        if (oldPhone.equals(newPhone)) {
            log.error("SystemUsersServiceImpl updatePhone oldPhone = {} , newPhone = {}", oldPhone, newPhone);
            return;
        }
        // The new number must not belong to any non-deleted user; the same-number case was handled
        // above.
        SystemUsersPO newSystemUsersPO = getByPhone(newPhone);
        if (newSystemUsersPO != null) {
            log.error("SystemUsersServiceImpl updatePhone newSystemUsersPO exist , newPhone = {}", newPhone);
            throw new BusinessException("新手机号已存在！");
        }
        log.info("SystemUsersServiceImpl updatePhone newSystemUsersPO is null , newPhone = {}", newPhone);
        // The current user's row is read again by session id through getByUserId, which skips
        // soft-deleted rows.
        SystemUsersPO originUser = getByUserId(originUserId);
        originUser.setPhone(newPhone);
        originUser.setUpdateUser(SaTokenUtil.getLoginUserId());
        originUser.setUpdateUserName(SaTokenUtil.getLoginUserName());
        updateById(originUser);
        //修改动态数据中的被访客用户手机号
        systemDynamicTemplateDataService.updatePhoneByUserId(originUserId, newPhone);
    }

    /**
     * True when the user holds the role whose code is admin through a binding with status 1.
     * Unlike findUserByIdForIsAdmin, which uses the developManage config list, this goes by role
     * bindings; if no admin role exists the answer is false.
     */
    @Override
    public boolean checkIsSystemAdmin(Long userId) {
        log.info("SystemUsersServiceImpl checkIsSystemAdmin userId = {}", userId);
        //检查是否为系统管理员角色
        List<Long> roleIdList = systemUserRoleService.getByUserIdAndStatus(userId, 1)
                .stream().map(SystemUserRolePO::getRoleId).collect(Collectors.toList());
        SystemRolePO systemRolePO = systemRoleService.getByRoleCode("admin");
        if (systemRolePO == null) {
            log.info("SystemUsersServiceImpl checkIsSystemAdmin systemRolePO is null, userId = {}", userId);
            return false;
        }
        Long adminRoleId = systemRolePO.getRoleId();
        return roleIdList.contains(adminRoleId);
    }

    /**
     * Gives false for an unknown roleId; otherwise it compares the role's code with roleCode by
     * exact, case-sensitive equality.
     */
    @Override
    public boolean roleIdIsCorrespondenceRoleCode(Long roleId, String roleCode) {
        log.info("SystemUsersServiceImpl roleIdIsCorrespondenceRoleCode roleId = {} roleCode = {}", roleId, roleCode);
        SystemRolePO systemRolePO = systemRoleService.getById(roleId);
        if (systemRolePO == null) {
            log.info("SystemUsersServiceImpl roleIdIsCorrespondenceRoleCode is null , roleId = {} roleCode = {}", roleId, roleCode);
            return false;
        }
        return roleCode.equals(systemRolePO.getRoleCode());
    }

    /**
     * Returns the non-deleted row for userId, or null. Status is not checked, so disabled users
     * are returned; MyBatis-Plus getOne raises an error if more than one row matches.
     */
    @Override
    public SystemUsersPO getByUserId(Long userId) {
        QueryWrapper<SystemUsersPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemUsersPO::getUserId, userId)
                .eq(SystemUsersPO::getIsDelete, 0);
        return getOne(queryWrapper);
    }

    /**
     * Keeps only enabled (status 1), non-deleted users; the conditions are the same as in
     * getEnableUserByUserIdList.
     */
    @Override
    public List<SystemUsersPO> getByUserIdList(List<Long> userIdList) {
        QueryWrapper<SystemUsersPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().in(SystemUsersPO::getUserId, userIdList)
                .eq(SystemUsersPO::getStatus, 1)
                .eq(SystemUsersPO::getIsDelete, 0);
        return list(queryWrapper);
    }

    /**
     * Like getByUserIdList but keeps disabled users; only soft-deleted rows are dropped.
     */
    @Override
    public List<SystemUsersPO> getNostatusByUserIdList(List<Long> userIdList) {
        QueryWrapper<SystemUsersPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().in(SystemUsersPO::getUserId, userIdList)
                .eq(SystemUsersPO::getIsDelete, 0);
        return list(queryWrapper);
    }

    /**
     * Applies the same status 1 and isDelete 0 filter as getByUserIdList.
     */
    @Override
    public List<SystemUsersPO> getEnableUserByUserIdList(List<Long> userIdList) {
      QueryWrapper<SystemUsersPO> queryWrapper = new QueryWrapper<>();
      queryWrapper.lambda().in(SystemUsersPO::getUserId, userIdList)
        .eq(SystemUsersPO::getStatus, 1)
        .eq(SystemUsersPO::getIsDelete, 0);
      return list(queryWrapper);
    }

    /**
     * Lists users of dept deptId who hold any role other than admin there and whose user-dept link
     * is enabled. Each returned row has its userId replaced by the user-dept link id, so callers
     * read the link id from that field.
     */
    @Override
    public List<SystemUsersPO> getKfTypeUserListByDeptId(Long deptId) {
        Long userId = SaTokenUtil.getLoginUserId();
        // Callers on the developManage admin list get an empty list, whatever the dept.
        boolean isAdmin = findUserByIdForIsAdmin(userId);
        //如果是管理员
        if (isAdmin) {
            log.info("SystemDeptServiceImpl getKfTypeOrganizationList admin is empty... , userId = {}", userId);
            return new ArrayList<>();
        }
        //过滤掉管理员角色
        List<String> roleCodes = new ArrayList<>();
        roleCodes.add("admin");
        // Every role except admin counts; if admin is the only role, there are no candidate roles
        // and the result is empty.
        List<Long> kfRoleIdList = systemRoleService.getNotInRoleCodes(roleCodes).stream().map(SystemRolePO::getRoleId).collect(Collectors.toList());
        if (CollectionUtil.isEmpty(kfRoleIdList)) {
            log.info("SystemDeptServiceImpl getKfTypeUserListByDeptId kfRoleIdList is empty... , deptId = {}", deptId);
            return new ArrayList<>();
        }
        List<SystemUserRolePO> systemUserRolePOList = systemUserRoleService.getByDeptIdRoleIdList(deptId, kfRoleIdList);
        List<Long> userIdList = systemUserRolePOList.stream().map(SystemUserRolePO::getUserId).collect(Collectors.toList());
        List<SystemUsersPO> resultList = new ArrayList<>();
        // The user-dept links are fetched with the enable status, and the loop below checks each
        // link's status again before using it.
        List<SystemUserDeptPO> systemUserDeptPOList = systemUserDeptService.getByDeptIdAndUserIds(deptId, userIdList,StatusEnum.ENABLE.getKey());
        if (CollectionUtils.isNotEmpty(systemUserDeptPOList)){
          List<Long> userIds = systemUserDeptPOList.stream().map(SystemUserDeptPO::getUserId).collect(Collectors.toList());
          List<SystemUsersPO> systemUsersPOS = this.getNostatusByUserIdList(userIds);
          // Users are keyed by userId so each link can find its user; the lookup keeps disabled
          // users, so the link status, not the user status, decides who is listed.
          Map<Long, SystemUsersPO> systemUsersPOSMap = systemUsersPOS.stream().collect(Collectors.toMap(SystemUsersPO::getUserId, Function.identity()));
          systemUserDeptPOList.forEach(systemUserDeptPO -> {
            if (StatusEnum.ENABLE.getKey() == systemUserDeptPO.getStatus()){
              SystemUsersPO systemUsersPO = systemUsersPOSMap.get(systemUserDeptPO.getUserId());
              // The PO from the map is changed in place; for example, user 7 with link 42 comes
              // back with userId 42.
              systemUsersPO.setUserId(systemUserDeptPO.getUserDeptId());
              resultList.add(systemUsersPO);
            }
          });
        }
        return resultList;
    }

    /**
     * Selects the same users as getKfTypeUserListByDeptId but without the admin shortcut. It
     * returns VOs that keep the real userId and carry the link id in userDeptId instead.
     */
    @Override
    public List<SystemUsersVO> queryKfTypeUserListByDeptId(Long deptId) {
      //过滤掉管理员角色
      List<String> roleCodes = new ArrayList<>();
      roleCodes.add("admin");
      List<Long> kfRoleIdList = systemRoleService.getNotInRoleCodes(roleCodes).stream().map(SystemRolePO::getRoleId).collect(Collectors.toList());
      if (CollectionUtil.isEmpty(kfRoleIdList)) {
        log.info("SystemDeptServiceImpl getKfTypeUserListByDeptId kfRoleIdList is empty... , deptId = {}", deptId);
        return new ArrayList<>();
      }
      List<SystemUserRolePO> systemUserRolePOList = systemUserRoleService.getByDeptIdRoleIdList(deptId, kfRoleIdList);
      List<Long> userIdList = systemUserRolePOList.stream().map(SystemUserRolePO::getUserId).collect(Collectors.toList());
      List<SystemUsersVO> resultList = new ArrayList<>();
      List<SystemUserDeptPO> systemUserDeptPOList = systemUserDeptService.getByDeptIdAndUserIds(deptId, userIdList, StatusEnum.ENABLE.getKey());
      if (CollectionUtils.isNotEmpty(systemUserDeptPOList)){
        List<Long> userIds = systemUserDeptPOList.stream().map(SystemUserDeptPO::getUserId).collect(Collectors.toList());
        List<SystemUsersPO> systemUsersPOS = this.getNostatusByUserIdList(userIds);
        Map<Long, SystemUsersPO> systemUsersPOSMap = systemUsersPOS.stream().collect(Collectors.toMap(SystemUsersPO::getUserId, Function.identity()));
        systemUserDeptPOList.forEach(systemUserDeptPO -> {
          if (StatusEnum.ENABLE.getKey() == systemUserDeptPO.getStatus()){
            SystemUsersPO systemUsersPO = systemUsersPOSMap.get(systemUserDeptPO.getUserId());
            SystemUsersVO systemUsersVO = manageConvertService.convertSystemUsersVOBySystemUsersPO(systemUsersPO);
            systemUsersVO.setUserDeptId(systemUserDeptPO.getUserDeptId());
            resultList.add(systemUsersVO);
          }
        });
      }
      return resultList;
    }

    @Override
    public List<SystemUsersPO> queryByEmail(String email) {
        log.info("根据邮箱查询用户 email : {}", email);
        // A blank email gives an empty list without a query; otherwise every non-deleted user with
        // exactly that email is returned, so the result can hold several users.
        if(StringUtils.isBlank(email)){
            return Collections.emptyList();
        }
        LambdaQueryWrapper<SystemUsersPO> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(SystemUsersPO::getEmail, email).eq(SystemUsersPO::getIsDelete, 0);
        return this.list(queryWrapper);
    }

    @Override
    public List<SystemUsersPO> queryAllUserForZiy() {
        return baseMapper.queryAllUserForZiy();
    }

    /**
     * 用户离职给相应人发送i9消息
     *
     * @param userId 离职人员用户id
     */
    @Override
    public void sendDepartI9Message(Long userId) {
        // For each active role binding of the departing user, works out the recipients and sends
        // one i9 message through externalService. Bindings whose role, dept or top-level dept
        // cannot be found are skipped.
        log.info("用户离职给相应人发送i9消息 userId = {}", userId);
        //离职人员名称
        SystemUsersPO usersPO = this.getById(userId);
        String userName = usersPO.getUserName();
        //查出所属部门和角色
        LambdaQueryWrapper<SystemUserRolePO> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(SystemUserRolePO::getUserId, userId)
                .eq(SystemUserRolePO::getStatus, 1)
                .eq(SystemUserRolePO::getIsDelete, 0);
        List<SystemUserRolePO> userRolePOS = systemUserRoleService.list(queryWrapper);
        // With no active binding, nothing is sent.
        if (CollectionUtils.isEmpty(userRolePOS)) {
            if (log.isDebugEnabled()) {
                log.debug("用户下无关联角色!");
            }
            return;
        }
        for (SystemUserRolePO userRolePO : userRolePOS) {
            SystemRolePO rolePO = systemRoleService.getById(userRolePO.getRoleId());
            if (rolePO == null) {
                continue;
            }
            Integer roleType = rolePO.getRoleType();
            Long deptId = userRolePO.getDeptId();
            //根据部门id查询部门
            SystemDeptPO deptPO = systemDeptService.getByDeptId(deptId);
            if (deptPO == null) {
                continue;
            }
            // The top-level dept, found through firstDeptId, supplies the company name used in
            // every message type.
            SystemDeptPO enterprise = systemDeptService.getByDeptId(deptPO.getFirstDeptId());
            if (enterprise == null) {
                continue;
            }
            String enterpriseName = enterprise.getDeptName();
            Integer deptLevel = deptPO.getDeptLevel();
            // Super managers with a non-blank ziyCode receive every message. The list is fetched
            // again and a new targets list is built for each binding, so recipients never carry
            // over between bindings.
            List<SystemUsersPO> superManageList = systemUsersMapper.findSuperManage();
            ArrayList<String> targets = new ArrayList<>();
            List<String> superManageZiyCodeList = Optional.ofNullable(superManageList).orElse(Lists.newArrayList()).stream().filter(x -> StringUtils.isNotBlank(x.getZiyCode())).map(SystemUsersPO::getZiyCode).collect(Collectors.toList());
            targets.addAll(superManageZiyCodeList);
            //租户内部人员-公司管员离职
            if (1 == roleType && 1 == deptLevel) {
                // Role type 1 on a level-1 dept notifies only the super managers, with
                // COMPANY_DEPART. Any combination not matched by these three branches, such as
                // role type 1 on a level-2 dept, sends nothing.
                if (CollectionUtils.isNotEmpty(targets)) {
                    SendI9MessageRequest request = new SendI9MessageRequest();
                    request.setType(SendI9MessageEnum.COMPANY_DEPART.getType());
                    request.setZiyCodeList(targets);
                    request.setCompanyName(enterpriseName);
                    request.setHeadPersonName(userName);
                    request.setKefuManageUrl(messageI9Properties.getCompanyDepartUrl());
                    externalService.sendI9Message(request);
                }

                //租户内部人员-店铺管理员离职
            } else if (1 == roleType && 3 == deptLevel) {
                //查询租户
                Long firstDeptId = deptPO.getFirstDeptId();
                // Role type 1 on a level-3 dept also adds the manager of the top-level dept when
                // that manager is found and has a ziyCode; a missing manager is only logged.
                SystemUsersPO enterpriseManage = findManageUserByStoreId(firstDeptId);
                if (enterpriseManage == null) {
                    log.error("企业管理员不存在 firstDeptId:{}", firstDeptId);
                }
                if (null != enterpriseManage && StringUtils.isNotBlank(enterpriseManage.getZiyCode())) {
                    targets.add(enterpriseManage.getZiyCode());
                }
                if (CollectionUtils.isNotEmpty(targets)) {
                    SendI9MessageRequest request = new SendI9MessageRequest();
                    request.setType(SendI9MessageEnum.STORE_DEPART.getType());
                    request.setZiyCodeList(targets);
                    request.setCompanyName(enterpriseName);
                    request.setStoreName(deptPO.getDeptName());
                    request.setHeadPersonName(userName);
                    request.setKefuManageUrl(messageI9Properties.getStoreDepartUrl());
                    externalService.sendI9Message(request);
                }

                //租户内部人员-客服离职
            } else if (2 == roleType) {
                //添加公司管理员和店铺管理员
                //查询租户
                Long firstDeptId = deptPO.getFirstDeptId();
                // Role type 2, at any dept level, adds both the top-level dept manager and the
                // manager of the binding's own dept when they are present.
                SystemUsersPO enterpriseManage = findManageUserByStoreId(firstDeptId);
                if (enterpriseManage == null) {
                    log.error("企业管理员不存在 firstDeptId:{}", firstDeptId);
                }
                if (null != enterpriseManage && StringUtils.isNotBlank(enterpriseManage.getZiyCode())) {
                    targets.add(enterpriseManage.getZiyCode());
                }
                //查询店铺
                SystemUsersPO storeManage = findManageUserByStoreId(deptId);
                if (storeManage == null){
                    log.error("店铺管理员不存在 deptId:{}", deptId);
                }
                if (null != storeManage && StringUtils.isNotBlank(storeManage.getZiyCode())) {
                    targets.add(storeManage.getZiyCode());
                }

                // Targets are not de-duplicated, so a super manager who is also a company or store
                // manager appears twice in the list passed on.
                if (CollectionUtils.isNotEmpty(targets)) {
                    SendI9MessageRequest request = new SendI9MessageRequest();
                    request.setType(SendI9MessageEnum.CUSTOMER_SERVICE_DEPART.getType());
                    request.setZiyCodeList(targets);
                    request.setCompanyName(enterpriseName);
                    request.setStoreName(deptPO.getDeptName());
                    request.setCustomerServiceName(userName);
                    request.setKefuManageUrl(messageI9Properties.getCustomerServiceDepartUrl());
                    externalService.sendI9Message(request);
                }

            }
        }
    }

    @Override
    public SystemUsersVO userInfo() {
        // A missing login id becomes -1, which getByUserId then looks up like any other id.
        SaTokenInfo tokenInfo = StpUtil.getTokenInfo();
        Long currentUserId = Objects.nonNull(tokenInfo.getLoginId()) ? Long.valueOf(tokenInfo.getLoginId().toString()) : -1L;
        log.info("查询用户信息 查询人 : {}", currentUserId);
        SystemUsersPO usersPO = this.getByUserId(currentUserId);
        if (Objects.isNull(usersPO)) {
            throw new BusinessException("用户不存在!");
        }

        // Only users with enabled status may load their info; a disabled account is rejected here
        // even though getByUserId returned it.
        if (StatusEnum.ENABLE.getKey() != usersPO.getStatus()) {
            throw new BusinessException("您无权限登录当前系统!");
        }
        // isEnable is 1 for a developManage admin. hasCustomerServiceType is 1 only for a
        // non-admin for whom findCustomerServiceTypeByUserId is true. So an admin gives 1 and 0, a
        // qualifying non-admin 0 and 1, and any other user 0 and 0.
        boolean isAdmin = findUserByIdForIsAdmin(usersPO.getUserId());
        int isEnable = isAdmin ? 1 : 0;
        boolean isCustomerServiceType = findCustomerServiceTypeByUserId(usersPO.getUserId());
        int hasCustomerServiceType = isCustomerServiceType && isEnable == 0 ? 1 : 0;
        SystemUsersVO usersVO = manageConvertService.convertSystemUsersVOBySystemUsersPO(usersPO);
        usersVO.setIsEnable(isEnable);
        usersVO.setHasCustomerServiceType(hasCustomerServiceType);

        // The avatar is always set from globalConfigService.queryDefaultAvatar(1), overwriting
        // whatever the converter put there.
        usersVO.setAvatar(globalConfigService.queryDefaultAvatar(1));
        return usersVO;
    }

    @Override
    public String getLoginUserName(Long loginUserId) {
        // The NOT_LOGIN_USER_ID value gets a fixed label without touching Redis or the database.
        if (ManageConstant.NOT_LOGIN_USER_ID.equals(loginUserId)) {
            return "未登录用户";
        }
        // User rows are cached as JSON under user_info_key_ plus the id. On a miss the row is read
        // with getById, with no isDelete filter. Password and phone are cleared before caching,
        // and the entry is stored with an expiry of 15 * 60 = 900. An unknown id returns null and
        // caches nothing.
        String json = redisUtils.getByPrefix("user_info_key_" + loginUserId);
        if (StringUtils.isBlank(json)) {
            SystemUsersPO usersPO = this.getById(loginUserId);
            if (usersPO == null) {
                return null;
            }
            usersPO.setPassword(null);
            usersPO.setPhone(null);
            json = JSON.toJSONString(usersPO);
            redisUtils.setByPrefix("user_info_key_" + loginUserId, json, 15 * 60L);
        }
        log.info("获取登录人姓名 查询人 : {}", loginUserId);
        // The name is parsed from the cached JSON on each call, so a renamed user keeps the old
        // name here until the entry expires.
        String loginUserName = JSONObject.parseObject(json, SystemUsersPO.class).getUserName();
        if (log.isInfoEnabled()) {
            log.info("getLoginUserName: userName = {}", loginUserName);
        }
        return loginUserName;
    }

    /**
     * Returns null when no non-deleted user has this ziyCode; MyBatis-Plus getOne raises an error
     * when several do.
     */
    @Override
    public SystemUsersPO getByZiyCode(String ziyCode) {
        QueryWrapper<SystemUsersPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemUsersPO::getZiyCode, ziyCode)
                .eq(SystemUsersPO::getIsDelete, 0);
        return getOne(queryWrapper);
    }

    /**
     * Phone is the lookup key for updatePhone, the jump checks and specialLogin, so it must match
     * at most one non-deleted user; getOne raises an error otherwise.
     */
    @Override
    public SystemUsersPO getByPhone(String phone){
        QueryWrapper<SystemUsersPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemUsersPO::getPhone, phone)
                .eq(SystemUsersPO::getIsDelete, 0);
        return getOne(queryWrapper);
    }

    /**
     * Sets status 0 only, so the row stays visible to getByUserId; unlike the other writes here,
     * the update user is not stamped. An unknown id is logged and ignored.
     */
    @Override
    public void userDisable(Long userId) {
        log.info("SystemUsersServiceImpl userDisable userId = {}", userId);
        SystemUsersPO systemUsersPO = getByUserId(userId);
        if (systemUsersPO == null) {
            log.error("SystemUsersServiceImpl userDisable systemUsersPO is null , userId = {}", userId);
            return;
        }
        systemUsersPO.setStatus(0);
        updateById(systemUsersPO);
    }

    @Override
    public void userDelete(Long userId) {
        log.info("SystemUsersServiceImpl userDelete userId = {}", userId);
        SystemUsersPO systemUsersPO = getByUserId(userId);
        if (systemUsersPO == null) {
            log.error("SystemUsersServiceImpl userDelete systemUsersPO is null , userId = {}", userId);
            return;
        }
        // Soft delete: isDelete takes the user's own id instead of 0, so every query here that
        // filters isDelete = 0 stops finding the row; for example, user 42 gets isDelete 42.
        systemUsersPO.setIsDelete(systemUsersPO.getUserId());
        systemUsersPO.setUpdateUser(SaTokenUtil.getLoginUserId());
        systemUsersPO.setUpdateUserName(SaTokenUtil.getLoginUserName());
        updateById(systemUsersPO);
    }

    @Override
    public SystemUsersPO findManageUserByStoreId(Long deptId) {
        log.info("根据店铺id查询负责人 deptId = {} ", deptId);
        return baseMapper.findManageUserByStoreId(deptId);
    }

    @Override
  public SystemUsersPO findNoStatusManageUserByStoreId(Long deptId) {
    log.info("根据店铺id查询负责人 deptId = {} ", deptId);
    return baseMapper.findNoStatusManageUserByStoreId(deptId);
  }

    @Override
    public boolean findHasOrganizationByUserId(Long userId) {
        log.info("判断是否还存在有效关联的组织 userId = {} ", userId);
        return baseMapper.findHasOrganizationByUserId(userId);
    }

    @Override
    public boolean findCustomerServiceTypeByUserId(Long userId) {
        log.info("查询是否具备客服类角色 查询人 userId : {}", userId);
        return baseMapper.findCustomerServiceTypeByUserId(userId);
    }

  @Override
  public boolean findCustomerServiceTypeByStoreUserId(Long userId) {
    log.info("管理员具备客服类角色 查询人 userId : {}", userId);
    return baseMapper.findCustomerServiceTypeByStoreUserId(userId);
  }

  @Override
    public void userDepart(Long userId) {
        log.info("SystemUsersServiceImpl userDepart userId = {}", userId);
        SystemUsersPO systemUsersPO = getByUserId(userId);
        if (systemUsersPO == null) {
            log.error("SystemUsersServiceImpl userDepart systemUsersPO is null , userId = {}", userId);
            return;
        }
        // Marks departure with departStatus 1 and soft-deletes with the same isDelete = userId
        // marker as userDelete, in one update. queryByDepart therefore still finds the row while
        // the isDelete = 0 lookups do not.
        systemUsersPO.setDepartStatus(1);
        systemUsersPO.setIsDelete(systemUsersPO.getUserId());
        systemUsersPO.setUpdateUser(SaTokenUtil.getLoginUserId());
        systemUsersPO.setUpdateUserName(SaTokenUtil.getLoginUserName());
        updateById(systemUsersPO);
    }

    @Override
    public List<SystemUsersPO> queryByDepart() {
        QueryWrapper<SystemUsersPO> queryWrapper = new QueryWrapper<>();
        // There is no isDelete filter, which lets departed, soft-deleted users be listed; only the
        // userId column is selected, so the other fields of the returned POs are null.
        queryWrapper.lambda().eq(SystemUsersPO::getDepartStatus, 1).select(SystemUsersPO::getUserId);
        return list(queryWrapper);
    }

    @Override
    public ResponseVo<JumpDirectionForSelfAndThirdVO> comparisonBeforeJump(ComparisonBeforeJumpRequest request) {
        log.info("SystemUsersServiceImpl 自营/三方跳转前较验 comparisonBeforeJump request : {}", request);
        String phone = request.getPhone();
        String storeId = request.getStoreId();
        Integer notNeedLoginPortalType = request.getNotNeedLoginPortalType();
        // checkJump writes its result into the right side of the pair, which starts at 0 and stays
        // 0 when every check passes; the left string is only a label.
        MutablePair<String, Integer> pair = MutablePair.of("notNeedLoginPortalSince", 0);
        this.checkJump(phone, storeId, pair);
        Integer checkJumpSince = pair.getRight();

        // The scene code is validated only after checkJump has run, and the scene's source picks
        // the wording for results 1 and 4.
        NotNeedLoginPortalTypeEnum needLoginPortalTypeEnum = NotNeedLoginPortalTypeEnum.queryByCode(notNeedLoginPortalType);
        if (needLoginPortalTypeEnum == null) {
            log.error("comparisonBeforeJump 未识别的场景值  request : {}", request);
            return ResponseVo.errRest("未识别的场景值");
        }
        Integer source = needLoginPortalTypeEnum.getSource();
        // For results 1 and 4, only sources 1 and 2 have a message; with any other source the
        // method goes on to specialLogin below.
        if (checkJumpSince == 1) {
            //所在租户下不存在该账号
            //提示用户开通账号自行登录
            if (1 == source) {
                return ResponseVo.errRest("您暂无客服平台账号，请联系药九九平台客服开通");
            }
            //提示用户注册账号自行登录
            if (2 == source) {
                return ResponseVo.errRest("您还未注册客服平台，请联系商家运营注册");
            }
        }
        if (checkJumpSince == 2) {
            return ResponseVo.errRest("客服系统未配置关联企业");
        }
        if (checkJumpSince == 3) {
            return ResponseVo.errRest("客服系统未配置该店铺");
        }
        if (checkJumpSince == 5) {
            return ResponseVo.errRest(JumpExceptionEnum.EXCEPTION_5.getName());
        }

        if (checkJumpSince == 4) {
            //不存在本店铺账号
            //提示用户开通账号自行登录
            if (1 == source) {
                return ResponseVo.errRest("您的客服平台账号无本店铺权限，请联系药九九平台客服开通");
            }
            //提示用户注册账号自行登录
            if (2 == source) {
                return ResponseVo.errRest("您的客服平台账号无本店铺权限，请联系商家运营添加权限");
            }
        }
        //所有验证都通过
        JumpDirectionForSelfAndThirdVO selfAndThirdVO = new JumpDirectionForSelfAndThirdVO();
        // Reaching here answers 200 with jumpFlag true whatever specialLogin returns; the token
        // fields are filled only when its code is 1.
        selfAndThirdVO.setJumpFlag(Boolean.TRUE);
        NotNeedLoginPortalRequest loginPortalRequest = new NotNeedLoginPortalRequest();
        loginPortalRequest.setStoreId(request.getStoreId());
        loginPortalRequest.setPhone(request.getPhone());
        loginPortalRequest.setCompanyId(request.getCompanyId());
        loginPortalRequest.setUserBasicId(request.getUserBasicId());
        loginPortalRequest.setNotNeedLoginPortalType(request.getNotNeedLoginPortalType());
        // specialLogin repeats the user, enterprise and store lookups and, on success, logs the
        // user in through StpUtil, so this call also opens a session.
        ResponseVo<NotNeedLoginPortalVO> needLoginPortalVOResponseVo = specialLogin(loginPortalRequest);
        if (1 == needLoginPortalVOResponseVo.code) {
            NotNeedLoginPortalVO data = needLoginPortalVOResponseVo.data;
            selfAndThirdVO.setKftoken(data.getKftoken());
            selfAndThirdVO.setUid(data.getUid());
            selfAndThirdVO.setBusinessPartCode(data.getBusinessPartCode());
            selfAndThirdVO.setKefuId(data.getKefuId());
        }
        return new ResponseVo<>(200, "success", selfAndThirdVO);
    }

    @Override
    public ResponseVo platFormBeforeJump(PlatformBeforeJumpRequest request) {
        log.info("platFormBeforeJump 平台跳转前较验 platFormBeforeJump request : {}", request);
        String phone = request.getPhone();
        Integer notNeedLoginPortalType = request.getNotNeedLoginPortalType();
        // Works like comparisonBeforeJump but with no store. platformCheckJump checks the user and
        // membership of the platform enterprise dept, and the scene code is validated but its
        // source is not used.
        MutablePair<String, Integer> pair = MutablePair.of("notNeedLoginPortalSince", 0);
        this.platformCheckJump(phone, pair);
        Integer checkJumpSince = pair.getRight();

        NotNeedLoginPortalTypeEnum needLoginPortalTypeEnum = NotNeedLoginPortalTypeEnum.queryByCode(notNeedLoginPortalType);
        if (needLoginPortalTypeEnum == null) {
            log.error("comparisonBeforeJump 未识别的场景值  request : {}", request);
            return ResponseVo.errRest("未识别的场景值");
        }
        if (checkJumpSince == 1) {
            //所在租户下不存在该账号
            return ResponseVo.errRest("您暂无客服平台账号，请联系药九九平台客服开通");
        }
        if (checkJumpSince == 2) {
            return ResponseVo.errRest("客服系统未配置关联企业");
        }
        if (checkJumpSince == 6) {
            return ResponseVo.errRest("您无药九九平台客服权限，请联系药九九平台客服开通");
        }

        //所有验证都通过
        JumpDirectionForSelfAndThirdVO selfAndThirdVO = new JumpDirectionForSelfAndThirdVO();
        selfAndThirdVO.setJumpFlag(Boolean.TRUE);
        // No storeId is set, so specialLogin uses the platform enterprise dept itself as the
        // target. No userBasicId is set either, so order scenes come back from specialLogin as an
        // error.
        NotNeedLoginPortalRequest loginPortalRequest = new NotNeedLoginPortalRequest();
        loginPortalRequest.setPhone(request.getPhone());
        loginPortalRequest.setCompanyId(request.getCompanyId());
        loginPortalRequest.setNotNeedLoginPortalType(request.getNotNeedLoginPortalType());
        ResponseVo<NotNeedLoginPortalVO> needLoginPortalVOResponseVo = specialLogin(loginPortalRequest);
        if (1 == needLoginPortalVOResponseVo.code) {
            NotNeedLoginPortalVO data = needLoginPortalVOResponseVo.data;
            selfAndThirdVO.setKftoken(data.getKftoken());
            selfAndThirdVO.setUid(data.getUid());
            selfAndThirdVO.setBusinessPartCode(data.getBusinessPartCode());
            selfAndThirdVO.setKefuId(data.getKefuId());
        }
        return new ResponseVo<>(200, "success", selfAndThirdVO);
    }

    //平台账号权限校验
    public void platformCheckJump(String phone, MutablePair<String, Integer> pair) {
        // Stops at the first failed check and records its code in pair: EXCEPTION_1 when no
        // non-deleted user has the phone, EXCEPTION_2 when the platform company has no linked
        // dept, and EXCEPTION_6 when the user has no membership in that dept. On success, pair is
        // left unchanged.
        SystemUsersPO usersPO = this.getByPhone(phone);
        if (usersPO == null) {
            //如果系统不存在此账号
            pair.setRight(JumpExceptionEnum.EXCEPTION_1.getCode());
            return;
        }
        SystemDeptOutRelationPO systemDeptOutRelationPO = systemDeptOutRelationService.getByOutCompanyId(ManageConstant.PLATFORM_ID.toString());
        if (Objects.isNull(systemDeptOutRelationPO)) {
            pair.setRight(JumpExceptionEnum.EXCEPTION_2.getCode());
            return;
        }
        // The linked dept id is stored as a string and parsed here, so a non-numeric value throws
        // NumberFormatException.
        SystemUsersVO usersVO = SaTokenUtil.getDeptUserByLoginUserId(usersPO.getUserId(), Long.parseLong(systemDeptOutRelationPO.getDeptId()));
        if (Objects.isNull(usersVO)) {
            pair.setRight(JumpExceptionEnum.EXCEPTION_6.getCode());
            return;
        }
    }

    //三方账号、自营权限校验
    public void checkJump(String phone, String storeId, MutablePair<String, Integer> pair) {
        // Reports the first failure for a given store, as platformCheckJump does for the platform:
        // EXCEPTION_1 for no user, EXCEPTION_2 for no platform link, and EXCEPTION_3 when no
        // level-3 dept under the linked enterprise has deptCode equal to storeId. EXCEPTION_5
        // means that store is disabled and EXCEPTION_4 means the user has no membership in it.
        SystemUsersPO usersPO = this.getByPhone(phone);
        if (usersPO == null) {
            //如果系统不存在此账号
            pair.setRight(JumpExceptionEnum.EXCEPTION_1.getCode());
            return;
        }
        SystemDeptOutRelationPO systemDeptOutRelationPO = systemDeptOutRelationService.getByOutCompanyId(ManageConstant.PLATFORM_ID.toString());
        if (Objects.isNull(systemDeptOutRelationPO)) {
            pair.setRight(JumpExceptionEnum.EXCEPTION_2.getCode());
            return;
        }
        String firstDeptId = systemDeptOutRelationPO.getDeptId();
        // All level-3 depts are loaded and filtered in memory. The enterprise match compares
        // firstDeptId as a string with the linked dept id, so 1001 matches "1001"; this uses
        // getByDeptLevel, while specialLogin uses getByDeptLevelForValid.
        List<SystemDeptPO> systemDeptPOList = systemDeptService.getByDeptLevel(3);
        SystemDeptPO systemDeptPO = systemDeptPOList.stream().filter(x -> x.getDeptCode().equals(storeId)).filter(x -> String.valueOf(x.getFirstDeptId()).equals(firstDeptId)).findFirst().orElse(null);
        if (Objects.isNull(systemDeptPO)) {
            pair.setRight(JumpExceptionEnum.EXCEPTION_3.getCode());
            return;
        }
        //判断店铺是否禁用
        if (Objects.equals(systemDeptPO.getStatus(),StatusEnum.DISABLE.getKey())){
            pair.setRight(JumpExceptionEnum.EXCEPTION_5.getCode());
            return;
        }
        // Membership is checked only after the store is found and enabled, so a disabled store
        // reports EXCEPTION_5 even for a user without access to it.
        SystemUsersVO usersVO = SaTokenUtil.getDeptUserByLoginUserId(usersPO.getUserId(), systemDeptPO.getDeptId());
        if (Objects.isNull(usersVO)) {
            pair.setRight(JumpExceptionEnum.EXCEPTION_4.getCode());
            return;
        }
    }

    @Override
    public ResponseVo<JumpDirectionForFloatVO> jumpDirectionForSale(ComparisonBeforeJumpRequest request) {
        log.info("SystemUsersServiceImpl 获取商户跳转方向 jumpDirectionForSale request : {}", request);
        JumpDirectionForFloatVO directionVO = new JumpDirectionForFloatVO();
        String phone = request.getPhone();
        String storeId = request.getStoreId();
        // Always answers 200 and turns failures into a direction rather than an error. EXCEPTION_1
        // to EXCEPTION_4 give JUMP_LOGIN, EXCEPTION_5 gives DEPT_DISABLED, and anything else gives
        // JUMP_INTERNAL plus a login attempt. The scene code is checked only inside specialLogin.
        MutablePair<String, Integer> pair = MutablePair.of("notNeedLoginPortalSince", 0);
        this.checkJump(phone, storeId, pair);
        Integer checkJumpSince = pair.getRight();
        if (Objects.equals(JumpExceptionEnum.EXCEPTION_1.getCode(), checkJumpSince)) {
            log.warn("SystemUsersServiceImpl 获取商户跳转方向 账号不存在 request : {}", request);
            directionVO.setJumpDirection(JumpDirectionEnum.JUMP_LOGIN.getCode());
            return new ResponseVo<>(200, "success", directionVO);
        }
        if (Objects.equals(JumpExceptionEnum.EXCEPTION_2.getCode(), checkJumpSince)) {
            log.warn("SystemUsersServiceImpl 获取商户跳转方向 客服系统未配置关联企业 request : {}", request);
            directionVO.setJumpDirection(JumpDirectionEnum.JUMP_LOGIN.getCode());
            return new ResponseVo<>(200, "success", directionVO);
        }
        if (Objects.equals(JumpExceptionEnum.EXCEPTION_3.getCode(), checkJumpSince)) {
            log.warn("SystemUsersServiceImpl 获取商户跳转方向 药九九未配置此店铺 request : {}", request);
            directionVO.setJumpDirection(JumpDirectionEnum.JUMP_LOGIN.getCode());
            return new ResponseVo<>(200, "success", directionVO);
        }
        if (Objects.equals(JumpExceptionEnum.EXCEPTION_4.getCode(), checkJumpSince)) {
            log.warn("SystemUsersServiceImpl 获取商户跳转方向 您的客服平台账号无本店铺权限 request : {}", request);
            directionVO.setJumpDirection(JumpDirectionEnum.JUMP_LOGIN.getCode());
            return new ResponseVo<>(200, "success", directionVO);
        }
        if (Objects.equals(JumpExceptionEnum.EXCEPTION_5.getCode(), checkJumpSince)) {
            directionVO.setJumpDirection(JumpDirectionEnum.DEPT_DISABLED.getCode());
            return new ResponseVo<>(200, "success", directionVO);
        }

        directionVO.setJumpDirection(JumpDirectionEnum.JUMP_INTERNAL.getCode());
        NotNeedLoginPortalRequest loginPortalRequest = new NotNeedLoginPortalRequest();
        loginPortalRequest.setStoreId(request.getStoreId());
        loginPortalRequest.setPhone(request.getPhone());
        loginPortalRequest.setCompanyId(request.getCompanyId());
        loginPortalRequest.setUserBasicId(request.getUserBasicId());
        loginPortalRequest.setNotNeedLoginPortalType(request.getNotNeedLoginPortalType());
        ResponseVo<NotNeedLoginPortalVO> needLoginPortalVOResponseVo = specialLogin(loginPortalRequest);
        if (1 == needLoginPortalVOResponseVo.code) {
            NotNeedLoginPortalVO data = needLoginPortalVOResponseVo.data;
            directionVO.setKftoken(data.getKftoken());
            directionVO.setUid(data.getUid());
            directionVO.setBusinessPartCode(data.getBusinessPartCode());
            directionVO.setKefuId(data.getKefuId());
        }
        return new ResponseVo<>(200, "success", directionVO);
    }

    @Override
    public ResponseVo<NotNeedLoginPortalVO> specialLogin(NotNeedLoginPortalRequest request) {
        log.info("SystemUsersServiceImpl 特殊登录 specialLogin request : {}", request);
        String phone = request.getPhone();
        String storeId = request.getStoreId();
        String userBasicId = request.getUserBasicId();
        String companyId = request.getCompanyId();
        Integer loginPortalType = request.getNotNeedLoginPortalType();

        // The checks run in this order, each returning an error response: user by phone, platform
        // enterprise link, target dept, membership, scene code, then scene-specific data.
        // StpUtil.login runs only after all of them pass, so a failure opens no session.
        SystemUsersPO usersPO = this.getByPhone(phone);
        if (usersPO == null) {
            //如果系统不存在此账号
            log.error("SystemUsersServiceImpl specialLogin 账号不存在 request : {}", request);
            return ResponseVo.errRest("您还未注册客服平台，请联系商家运营注册");
        }
        SystemDeptOutRelationPO systemDeptOutRelationPO = systemDeptOutRelationService.getByOutCompanyId(ManageConstant.PLATFORM_ID.toString());
        if (Objects.isNull(systemDeptOutRelationPO)) {
            log.error("SystemUsersServiceImpl specialLogin 客服系统未配置关联企业 request : {}", request);
            return ResponseVo.errRest("客服系统未配置关联企业");
        }
        String firstDeptId = systemDeptOutRelationPO.getDeptId();
        // Only depts returned by getByDeptLevelForValid(3) can match a storeId. With a blank
        // storeId, the enterprise dept from the link is the target; for example, storeId "" with
        // link dept "1001" gives deptId 1001.
        List<SystemDeptPO> systemDeptPOList = systemDeptService.getByDeptLevelForValid(3);
        Long deptId = null;
        if (!StrUtil.isBlank(storeId)) {
            deptId = systemDeptPOList.stream().filter(x -> x.getDeptCode().equals(storeId)).filter(x -> String.valueOf(x.getFirstDeptId()).equals(firstDeptId)).map(SystemDeptPO::getDeptId).findFirst().orElse(null);
        } else {
            deptId = Long.parseLong(firstDeptId);
        }
        if (Objects.isNull(deptId)) {
            log.error("SystemUsersServiceImpl specialLogin 药九九未配置此店铺 request : {}", request);
            return ResponseVo.errRest("客服系统未配置该店铺");
        }
        SystemUsersVO usersVO = SaTokenUtil.getDeptUserByLoginUserId(usersPO.getUserId(), deptId);
        if (Objects.isNull(usersVO)) {
            log.error("SystemUsersServiceImpl specialLogin 您的客服平台账号无本店铺权限 request : {}", request);
            return ResponseVo.errRest("您的客服平台账号无本店铺权限，请联系商家运营添加权限");
        }
        NotNeedLoginPortalTypeEnum loginPortalTypeEnum = NotNeedLoginPortalTypeEnum.queryByCode(loginPortalType);
        if (loginPortalTypeEnum == null) {
            log.error("SystemUsersServiceImpl specialLogin 场景值不正确 request : {}", request);
            return ResponseVo.errRest("场景值不正确");
        }
        NotNeedLoginPortalVO loginPortalVO = new NotNeedLoginPortalVO();
        // businessPartCode is the target dept id and kefuId is the user-dept link id, both as
        // strings; float scenes blank the business part code again below.
        loginPortalVO.setBusinessPartCode(deptId + "");
        loginPortalVO.setKefuId(usersVO.getUserDeptId() + "");
        StringBuilder uidBuilder = new StringBuilder();
        // Order scenes need userBasicId and build uid as userBasicId*companyId; for example,
        // userBasicId "77" and companyId "5" give "77*5".
        switch (loginPortalTypeEnum) {
            case OWN_ODER:
            case THIRD_ODER:
                if (StringUtils.isBlank(userBasicId)) {
                    return ResponseVo.errRest("客户账号id必传");
                }
                uidBuilder.append(userBasicId).append("*").append(companyId);
                loginPortalVO.setUid(uidBuilder.toString());
                break;
            case OWN_CUSTOMER:
            case THIRD_CUSTOMER:
            case PLATFORM_CUSTOMER:
                // Customer scenes take userBasicId from externalService by companyId instead of
                // from the request. Long.valueOf throws NumberFormatException for a null or
                // non-numeric companyId, and a missing account is returned as an error.
                UserCenterAccountInfoVo accountInfoVo = externalService.queryUserBasicInfoByCompanyId(Long.valueOf(companyId));
                if (accountInfoVo != null && accountInfoVo.getUserBasicId() != null) {
                    if (accountInfoVo != null && accountInfoVo.getUserBasicId() != null) {
                        uidBuilder.append(accountInfoVo.getUserBasicId()).append("*").append(companyId);
                        loginPortalVO.setUid(uidBuilder.toString());
                    }
                    break;
                } else {
                    log.error("SystemUsersServiceImpl specialLogin 无法查询到登录的账号 request : {}", request);
                    return ResponseVo.errRest("无法查询到登录的账号");
                }
            // Float scenes set no uid and an empty businessPartCode.
            case OWN_FLOAT:
            case THIRD_FLOAT:
                loginPortalVO.setBusinessPartCode("");
                break;
            default:
                break;
        }
        Long userId = usersPO.getUserId();

        // Logs in the user id, not the user-dept link id, in the current Sa-Token context, and
        // returns the new token value as kftoken.
        StpUtil.login(userId);
        SaTokenInfo saTokenInfo = StpUtil.getTokenInfo();
        loginPortalVO.setKftoken(saTokenInfo.getTokenValue());
        return ResponseVo.successResult(loginPortalVO);
    }

    @Override
    public IPage<ResponseRateUsersVo> getUsersByDeptIds(KeFuResponseRateRequest reqVO) {
        //查询所有分页
        reqVO.setPageSize(2000);
        // The page size was just forced to 2000 whatever the caller sent, so one page holds up to
        // 2000 rows; pageNum is still taken from the request.
        Page<Object> objectPage = new Page<>(reqVO.getPageNum(), reqVO.getPageSize());
        //全部数据
        if(CollUtil.isEmpty(reqVO.getDeptIds())){
            // No deptIds means every organization returned by getUserOrganizationList(3); the list
            // is written back into reqVO, which the mapper then reads.
            List<UserOrganizationVO> userOrganizationList = systemDeptService.getUserOrganizationList(3);
            List<String> deptIds = userOrganizationList.stream().map(UserOrganizationVO::getDeptId).collect(Collectors.toList());
            reqVO.setDeptIds(deptIds);
        }
        if(log.isInfoEnabled()){
            log.info("SystemUsersServiceImpl.getUsersByDeptIds##request:{}",reqVO);
        }
        IPage<ResponseRateUsersVo> page = this.systemUsersMapper.getUsersByDeptIds(objectPage, reqVO);
        List<ResponseRateUsersVo> records = page.getRecords();
        if(CollUtil.isNotEmpty(records)){
            // The ids in records are looked up again for names; when several name rows share an
            // id, the first one's name is used.
            List<Long> userDeptIds = records.stream().map(ResponseRateUsersVo::getUserId).collect(Collectors.toList());
            List<ResponseRateUsersVo> userNameAndDeptNameList = this.systemUsersMapper.getUserNameAndDeptName(userDeptIds);
            Map<Long, List<ResponseRateUsersVo>> userNameAndDeptNameListMap = userNameAndDeptNameList.stream().collect(Collectors.groupingBy(ResponseRateUsersVo::getUserId));
            List<ResponseRateUsersVo> deleteDataList = new ArrayList<>();
            for (ResponseRateUsersVo model : records) {
                if(userNameAndDeptNameListMap.containsKey(model.getUserId())){
                    List<ResponseRateUsersVo> responseRateUsersVos = userNameAndDeptNameListMap.get(model.getUserId());
                    ResponseRateUsersVo responseRateUsersVo = responseRateUsersVos.get(0);
                    model.setUserName(responseRateUsersVo.getUserName());
                } else {
                    deleteDataList.add(model);
                }
            }
            //去除移除后部门下未查询到用户的
            if(CollUtil.isNotEmpty(deleteDataList)){
                // Records whose id got no name row are dropped from this page's record list only;
                // the page total stays as the mapper query computed it.
                records.removeAll(deleteDataList);
            }
        }
        return page;
    }

  @Override
  public SystemUsersPO findManageUserByStoreIdNoStatus(Long deptId) {
    log.info("根据店铺id查询负责人 deptId = {} ", deptId);
    return baseMapper.findManageUserByStoreIdNoStatus(deptId);
  }

  @Override
  public Boolean isAdminOrSuperManage(Long userId) {
    //是否管理员或超管
    if(!findUserByIdForIsAdmin(userId) && !findUserByIdForIsSuperManage(userId)){
      return Boolean.FALSE;
    }

    return Boolean.TRUE;
  }
}
