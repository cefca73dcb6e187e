/*
 * Serves the console's organization screens and the external store and staff synchronization, over
 * three kinds of state. The first is the department, user and link tables reached through
 * MyBatis-Plus. The second is one Mongo record per user-department-role binding, used for listing.
 * The third is Redis caches of organization lists, names and business-part scopes. Read paths
 * resolve a department by id, climb parentId up to level 1 or descend through enabled children to
 * level 3, and build display names joined with "-". Write paths validate first, then create or
 * update rows across the department, user, user-department, user-role and Mongo stores, and finish
 * by clearing caches, resetting exclusion entries or sending an i9 message. The sync entry points
 * turn an outer company id into its level-1 department through the out-relation table, then find
 * the target store by deptCode among that company's departments.
 */
package com.garneno.im.core.manage.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.config.MessageI9Properties;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dao.CsReceptionKfMapper;
import com.garneno.im.core.dao.CsUserGroupMapper;
import com.garneno.im.core.dao.CsUserUserGroupMapper;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.request.UserDialoginfoListExcludeRequest;
import com.garneno.im.core.enums.DialogEndSceneEnum;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.enums.ExcludeTypeEnum;
import com.garneno.im.core.enums.SendI9MessageEnum;
import com.garneno.im.core.enums.StatusEnum;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.constants.ManageConstant;
import com.garneno.im.core.manage.dao.SystemDeptMapper;
import com.garneno.im.core.manage.enums.BelongOrganizationalTypeEnum;
import com.garneno.im.core.manage.enums.DynamicTemplateEnum;
import com.garneno.im.core.manage.enums.OrganizationRelationshipEnum;
import com.garneno.im.core.manage.model.bean.req.CompanyListQueryReqVO;
import com.garneno.im.core.manage.model.bean.req.EditCompanyReqVO;
import com.garneno.im.core.manage.model.bean.req.SaveCompanyReqVO;
import com.garneno.im.core.manage.model.dto.DeptAddDTO;
import com.garneno.im.core.manage.model.dto.DeptCurOrganizationNameDTO;
import com.garneno.im.core.manage.model.dto.DeptEditDTO;
import com.garneno.im.core.manage.model.dto.OwnCustomerAddDTO;
import com.garneno.im.core.manage.model.dto.OwnCustomerEditDTO;
import com.garneno.im.core.manage.model.dto.OwnStoreAddDTO;
import com.garneno.im.core.manage.model.dto.OwnStoreEditDTO;
import com.garneno.im.core.manage.model.dto.SystemDynamicTemplateExtDTO;
import com.garneno.im.core.manage.model.dto.ThirdCustomerAddDTO;
import com.garneno.im.core.manage.model.dto.ThirdCustomerEditDTO;
import com.garneno.im.core.manage.model.dto.ThirdStoreAddDTO;
import com.garneno.im.core.manage.model.dto.ThirdStoreEditDTO;
import com.garneno.im.core.manage.model.mongo.SystemDynamicTemplateData;
import com.garneno.im.core.manage.model.po.SystemDeptOutRelationPO;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.po.SystemRolePO;
import com.garneno.im.core.manage.model.po.SystemUserDeptPO;
import com.garneno.im.core.manage.model.po.SystemUserRolePO;
import com.garneno.im.core.manage.model.po.SystemUsersPO;
import com.garneno.im.core.manage.model.request.CompanyUserListRequest;
import com.garneno.im.core.manage.model.request.DispatchOrganizationListRequest;
import com.garneno.im.core.manage.model.request.OrganizationRangeRequest;
import com.garneno.im.core.manage.model.request.SyncStaffInfoRequest;
import com.garneno.im.core.manage.model.request.SyncStaffStatusRequest;
import com.garneno.im.core.manage.model.request.SyncStoreInfoRequest;
import com.garneno.im.core.manage.model.request.SyncStoreStatusRequest;
import com.garneno.im.core.manage.model.request.UserDeptStatusRequest;
import com.garneno.im.core.manage.model.vo.DeptTreeNodeVo;
import com.garneno.im.core.manage.model.vo.OrganizationalTypeVO;
import com.garneno.im.core.manage.model.vo.SystemDynamicTemplateDataVO;
import com.garneno.im.core.manage.model.vo.SystemUsersVO;
import com.garneno.im.core.manage.model.vo.UserOrganizationVO;
import com.garneno.im.core.manage.service.GlobalConfigService;
import com.garneno.im.core.manage.service.ManageConvertService;
import com.garneno.im.core.manage.service.SystemDeptOutRelationService;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.service.SystemDynamicTemplateDataService;
import com.garneno.im.core.manage.service.SystemRoleService;
import com.garneno.im.core.manage.service.SystemUserDeptService;
import com.garneno.im.core.manage.service.SystemUserRoleService;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.othercenter.service.dto.SendI9MessageRequest;
import com.garneno.im.core.othercenter.service.impl.ExternalServiceImpl;
import com.garneno.im.core.othercenter.service.vo.MdmPersonByZiyVo;
import com.garneno.im.core.po.CsReceptionKfPO;
import com.garneno.im.core.po.CsUserGroupPO;
import com.garneno.im.core.po.CsUserUserGroupPO;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IImLeaveMessageService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.UserDialoginfoListExcludeService;
import com.garneno.im.core.util.DateUtils;
import com.garneno.im.core.util.LocaleDateTimeUtils;
import com.garneno.im.core.util.MD5;
import com.garneno.im.core.util.NumberUtil;
import com.garneno.im.core.util.RedisUtils;
import com.garneno.im.core.util.RegexUtils;
import com.garneno.im.core.util.SnowflakeIdWorker;
import com.garneno.im.core.vo.ResponseVo;
import com.garneno.im.core.zhichi.model.dto.ZhiChiAgentSearchDTO;
import com.garneno.im.core.zhichi.model.vo.ZhiChiAgentSearchSpecificVO;
import com.garneno.im.core.zhichi.model.vo.ZhiChiAgentSearchVO;
import com.garneno.im.core.zhichi.model.vo.ZhiChiTokenVo;
import com.garneno.im.core.zhichi.service.AuthService;
import com.github.pagehelper.PageInfo;
import com.google.common.base.Joiner;
import com.google.common.collect.Maps;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.MutablePair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Department service that builds organization trees and scopes from department rows, using the
 * level (1, 2 or 3) and whether the code contains the "DEPT1697710559192" marker (called combine
 * here).
 * It also manages self-operated and third-party customer-service staff: it keeps the user row,
 * the user-department link, the user-role link and the Mongo template record consistent, then
 * sends a notification. Write methods roll back on any exception.
 */
@Slf4j
@Service
public class SystemDeptServiceImpl extends ServiceImpl<SystemDeptMapper, SystemDeptPO> implements SystemDeptService {

    /**
     * Used directly for the paged count and find on SystemDynamicTemplateData and for saving
     * edited records in place. Creation and bulk status changes of those records go through
     * systemDynamicTemplateDataService instead.
     */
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

    /**
     * Makes the two outbound calls this class needs: the person lookup by ziyCode behind
     * checkZiyCode and queryEhrPersonByZIY, and the i9 notices sent after companies, stores and
     * customers are added.
     */
    @Resource
    private ExternalServiceImpl externalService;

    @Resource
    private ManageConvertService manageConvertService;

    @Resource
    private PasswordEncoder passwordEncoder;

    /**
     * Configured initial password. Every user row created in this class stores
     * passwordEncoder.encode of this value, never the value itself.
     */
    @Value("${im.manage.init-password}")
    private String initPassword;

    @Resource
    private MessageI9Properties messageI9Properties;

    /**
     * Holds the organization list caches, the work-template scope cache, the per-department name
     * cache and the top-organization cache, all written with setByPrefix. The store configuration
     * keys are removed with deleteString.
     */
    @Resource
    private RedisUtils redisUtils;

    /**
     * Roles are resolved by code ("enterprise", "store", "kefu"), by exclusion of "admin", or by
     * roleType 2, which marks kefu-type roles throughout this class.
     */
    @Resource
    private SystemRoleService systemRoleService;

    /**
     * Maps an outer company id to a level-1 deptId, which is stored as a string and parsed with
     * Long.valueOf. It also lists every outer company when store caches are removed.
     */
    @Resource
    private SystemDeptOutRelationService systemDeptOutRelationService;

    /**
     * Kefu identity in this service is the user-department row id, not the user id. Online checks
     * and dialog-time clearing both receive that id.
     */
    @Resource
    private IUserKefuService userKefuService;

    /**
     * Cleared by deptCode when a store is created or enabled. New entries are added with the
     * department or store exclusion type when departments are deleted.
     */
    @Resource
    private UserDialoginfoListExcludeService userDialoginfoListExcludeService;

    /**
     * 认证服务
     */
    @Autowired
    private AuthService authService;

    @Autowired
    private IDialoginfoService dialoginfoService;

    @Autowired
    private IImLeaveMessageService imLeaveMessageService;

    /**
     * Kefu group and group-membership tables. The store and staff sync keep these aligned with
     * each store's manager and staff.
     */
    @Autowired
    private CsUserGroupMapper csUserGroupMapper;

    @Autowired
    private CsUserUserGroupMapper csUserUserGroupMapper;

    /**
     * Self-reference through the Spring proxy. The store and staff sync methods call each other
     * through it, so the callee's transactional advice applies, which a plain this call would
     * skip.
     */
    @Resource
    private SystemDeptService systemDeptService;

    @Resource
    private GlobalConfigService globalConfigService;

    /**
     * Reception settings per kefu. A disable soft-deletes them through a raw-column update
     * wrapper.
     */
    @Autowired
    private CsReceptionKfMapper csReceptionKfMapper;

    /**
     * Creates a level-1 company and binds one administrator to it under the role in the request.
     * The ziyCode check and the duplicate-name check run before any write, so a rejected request
     * leaves nothing behind. The administrator is found by ziyCode and reused unchanged when
     * present. Otherwise a user is created with the request's name, ziyCode, phone and the encoded
     * initial password. The user-department and user-role rows are created only if missing. The
     * Mongo record is written next, and the i9 company-added notice is sent last.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveCompany(SaveCompanyReqVO reqVO) {
        log.info("SystemDeptServiceImpl saveCompany req = {}", JSONObject.toJSONString(reqVO));
        String phone = reqVO.getPhone();
        String userName = reqVO.getUserName();
        String ziyCode = reqVO.getZiyCode();
        Long roleId = reqVO.getRoleId();
        // Throws in three cases: the external lookup knows no person for the ziyCode, the person
        // is in the departed state, or the phone on record differs from the request phone. Each
        // case throws before anything is saved.
        checkZiyCode(ziyCode, phone);
        // getByDeptName matches only non-deleted rows, so a name freed by a soft delete can be
        // reused. MyBatis-Plus getOne throws if more than one non-deleted row carries the name.
        SystemDeptPO systemDeptPO = this.getByDeptName(reqVO.getDeptName());
        if (systemDeptPO != null) {
            log.error("SystemDeptServiceImpl saveCompany deptName exist , deptName = {}", reqVO.getDeptName());
            throw new BusinessException("\u4f01\u4e1a\u540d\u79f0\u5df2\u5b58\u5728\uff01");
        }
        //新增一个企业的公司
        systemDeptPO = saveFirstDept(reqVO.getDeptName());
        // saveFirstDept has already set firstDeptId to this generated id. The link rows and the
        // Mongo record below all use this one deptId.
        Long deptId = systemDeptPO.getDeptId();
        // A user found by ziyCode keeps its stored name, phone and password. Only a newly created
        // user takes the values from the request.
        SystemUsersPO systemUsersPO = systemUsersService.getByZiyCode(ziyCode);
        if (systemUsersPO == null) {
            systemUsersPO = new SystemUsersPO();
            systemUsersPO.setUserName(userName);
            systemUsersPO.setZiyCode(ziyCode);
            systemUsersPO.setPhone(phone);
            systemUsersPO.setPassword(passwordEncoder.encode(initPassword));
            systemUsersPO.setCreateUser(SaTokenUtil.getLoginUserId());
            systemUsersPO.setCreateUserName(SaTokenUtil.getLoginUserName());
            systemUsersService.save(systemUsersPO);
        }
        Long userId = systemUsersPO.getUserId();
        // Keyed on the company just created together with the chosen user and role. A hit rejects
        // the request, and the transaction then undoes the company and user rows written above.
        SystemDynamicTemplateData systemDynamicTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(deptId, userId, roleId);
        if (systemDynamicTemplateData != null) {
            log.error("SystemDeptServiceImpl saveCompany systemDynamicTemplateData exist, deptId = {} userId = {} roleId = {} ", deptId, userId, roleId);
            throw new BusinessException("\u65b0\u589e\u7684\u4f01\u4e1a\u5df2\u5b58\u5728\uff01");
        }
        //部门用户
        SystemUserDeptPO systemUserDeptPO = systemUserDeptService.getByDeptIdAndUserId(deptId, userId);
        if (systemUserDeptPO == null) {
            systemUserDeptPO = new SystemUserDeptPO();
            systemUserDeptPO.setUserId(systemUsersPO.getUserId());
            systemUserDeptPO.setDeptId(systemDeptPO.getDeptId());
            systemUserDeptPO.setCreateUser(SaTokenUtil.getLoginUserId());
            systemUserDeptPO.setCreateUserName(SaTokenUtil.getLoginUserName());
            systemUserDeptService.save(systemUserDeptPO);
        }
        //用户角色
        SystemUserRolePO systemUserRolePO = systemUserRoleService.getByUserIdAndDeptIdRoleId(userId, deptId, roleId);
        if (systemUserRolePO == null) {
            systemUserRolePO = new SystemUserRolePO();
            systemUserRolePO.setUserId(systemUsersPO.getUserId());
            systemUserRolePO.setRoleId(reqVO.getRoleId());
            systemUserRolePO.setDeptId(systemDeptPO.getDeptId());
            systemUserRolePO.setCreateUser(SaTokenUtil.getLoginUserId());
            systemUserRolePO.setCreateUserName(SaTokenUtil.getLoginUserName());
            systemUserRoleService.save(systemUserRolePO);
        }
        //企业
        systemDynamicTemplateDataService.saveByDeptIdUserIdRoleId(deptId, userId, roleId, null);
        //发短信
        this.sendI9Msg(reqVO.getDeptName(), ziyCode);
    }

    /**
     * Edits a company starting from its Mongo record id, renaming it and possibly replacing its
     * administrator. The new administrator is resolved by ziyCode: a found user only gets update
     * audit fields, and an unknown one is created. When the record's old phone still resolves to a
     * user and the old and new user ids match, only the name, the Mongo record and the phone
     * change. Otherwise the old administrator is unbound, the new one is bound to the same
     * department and role, and an i9 notice is sent.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void editCompany(EditCompanyReqVO reqVO) {
        log.info("SystemDeptServiceImpl editCompany req = {}", JSONObject.toJSONString(reqVO));
        String mongoId = reqVO.getId();
        String phone = reqVO.getPhone();
        String newZiyCode = reqVO.getZiyCode();
        String newCompanyName = reqVO.getDeptName();
        Long roleId = reqVO.getRoleId();
        // Validates the new ziyCode and phone before the Mongo record is even read, so an invalid
        // pair fails without any lookups of existing data.
        checkZiyCode(newZiyCode, phone);
        SystemDynamicTemplateData systemDynamicTemplateData = systemDynamicTemplateDataService.getById(mongoId);
        if (systemDynamicTemplateData == null) {
            log.error("SystemDeptServiceImpl editCompany systemDynamicTemplateData not exist , mongoId = {}", mongoId);
            throw new BusinessException("\u8981\u7f16\u8f91\u7684\u4f01\u4e1a\u4e0d\u5b58\u5728\uff01");
        }
        Integer companyStatus = systemDynamicTemplateData.getDeptStatus();
        // A record whose deptStatus is 0 counts as disabled and cannot be edited. Enabled company
        // records carry 1.
        if (companyStatus == 0) {
            log.error("SystemDeptServiceImpl editCompany companyStatus is disable... , mongoId = {}", mongoId);
            throw new BusinessException("\u8981\u7f16\u8f91\u7684\u4f01\u4e1a\u5df2\u88ab\u7981\u7528\uff01");
        }
        Long oldUserId = systemDynamicTemplateData.getUserId();
        String oldZiyCode = systemDynamicTemplateData.getZiyCode();
        Long deptId = systemDynamicTemplateData.getDeptId();
        String oldPhone = systemDynamicTemplateData.getPhone();
        //查询改前企业对象是否存在
        SystemDeptPO originSystemDeptPO = getByDeptId(deptId);
        if (originSystemDeptPO == null) {
            log.error("SystemDeptServiceImpl editCompany systemDeptPO not exist , deptId = {}", deptId);
            throw new BusinessException("\u8981\u7f16\u8f91\u7684\u4f01\u4e1a\u4e0d\u5b58\u5728\uff01");
        }
        // The uniqueness check runs only when the name actually changes. Resubmitting the current
        // name therefore does not collide with the company itself.
        if (!originSystemDeptPO.getDeptName().equals(newCompanyName)) {
            SystemDeptPO systemDeptPO = getByDeptName(newCompanyName);
            if (systemDeptPO != null) {
                log.error("SystemDeptServiceImpl editCompany systemDeptPO is exist , newCompanyName = {}", newCompanyName);
                throw new BusinessException("\u8981\u7f16\u8f91\u7684\u4f01\u4e1a\u540d\u79f0\u5df2\u5b58\u5728\uff01");
            }
        }
        SystemUsersPO newSystemUsersPO = systemUsersService.getByZiyCode(newZiyCode);
        if (newSystemUsersPO == null) {
            newSystemUsersPO = new SystemUsersPO();
            // The id is assigned before save from the clock in milliseconds, for example
            // 1700000000000, rather than left for the insert to generate.
            newSystemUsersPO.setUserId(System.currentTimeMillis());//时间戳注册固定的id
            newSystemUsersPO.setUserName(reqVO.getUserName());
            newSystemUsersPO.setZiyCode(newZiyCode);
            newSystemUsersPO.setPhone(phone);
            newSystemUsersPO.setPassword(passwordEncoder.encode(initPassword));
            newSystemUsersPO.setCreateUser(SaTokenUtil.getLoginUserId());
            newSystemUsersPO.setCreateUserName(SaTokenUtil.getLoginUserName());
            systemUsersService.save(newSystemUsersPO);
        } else {
            // An existing user keeps its stored name and phone here. Only update audit fields are
            // written, so the phone change is handled separately below.
            newSystemUsersPO.setUpdateUser(SaTokenUtil.getLoginUserId());
            newSystemUsersPO.setUpdateUserName(SaTokenUtil.getLoginUserName());
            systemUsersService.updateById(newSystemUsersPO);
        }
        Long newUserId = newSystemUsersPO.getUserId();
        // Looked up by the phone stored in the Mongo record, before any phone change has been
        // written. The branch test below depends on this ordering.
        SystemUsersPO oldUser = systemUsersService.getByPhone(oldPhone);
        // Worked case: the administrator keeps ziyCode Z and changes phone from P1 to P2.
        // getByZiyCode returns the same user, so newUserId equals oldUserId. P1 still finds that
        // user, because the user row still holds P1 at this point. This branch therefore runs and
        // stores P2 on the user row.
        if (oldUser != null && oldUserId.equals(newUserId)) {
            //管理员未变，只更新企业数据
            systemDynamicTemplateDataService.editCompany(reqVO, oldUserId);
            originSystemDeptPO.setDeptName(newCompanyName);
            updateById(originSystemDeptPO);
            //把旧的用户手机号改一下
            SystemUsersPO oldSystemUsersPO = systemUsersService.getByZiyCode(oldZiyCode);
            if (oldSystemUsersPO != null) {
                oldSystemUsersPO.setPhone(phone);
                systemUsersService.updateById(oldSystemUsersPO);
            }
        } else {
            //校验新用户与该企业的绑定关系
            checkUserDept(newUserId, deptId);
            //找出旧的数据，后面对比状态使用
            SystemUserDeptPO originUserDept = systemUserDeptService.getByDeptIdAndUserId(deptId, oldUserId);
            // checkUserDept has already thrown if the new administrator had a link to this
            // company. Both old rows are read before deptUserDelete changes them, so their
            // pre-swap status is still available for the comparisons further down.
            SystemUserRolePO originUserRole = systemUserRoleService.getByUserIdAndDeptIdRoleId(oldUserId, deptId, roleId);
            //先将旧的管理员与旧的企业解绑
            deptUserDelete(oldUserId, deptId, roleId);
            // By this point deptUserDelete has removed the old administrator's role link, the
            // department link when no role link remains, and the Mongo record. The rename and
            // audit fields go on the same department row.
            originSystemDeptPO.setDeptName(newCompanyName);
            originSystemDeptPO.setUpdateUser(SaTokenUtil.getLoginUserId());
            originSystemDeptPO.setUpdateUserName(SaTokenUtil.getLoginUserName());
            updateById(originSystemDeptPO);
            //新用户与企业绑定
            SystemUserDeptPO newUserDeptPO = systemUserDeptService.getByDeptIdAndUserId(deptId, newUserId);
            if (newUserDeptPO == null) {
                newUserDeptPO = new SystemUserDeptPO();
                newUserDeptPO.setUserId(newUserId);
                newUserDeptPO.setDeptId(deptId);
                newUserDeptPO.setCreateUser(SaTokenUtil.getLoginUserId());
                newUserDeptPO.setCreateUserName(SaTokenUtil.getLoginUserName());
                systemUserDeptService.save(newUserDeptPO);
            } else {
                Integer newStatus = newUserDeptPO.getStatus();
                // When the old administrator's link was enabled (1) and the new one's is disabled
                // (0), the new link is set to 1 with lastStatus 0, carrying the enabled state over
                // to the new administrator.
                if (originUserDept.getStatus() == 1 && newStatus == 0) {
                    newUserDeptPO.setStatus(1);
                    newUserDeptPO.setLastStatus(0);
                    newUserDeptPO.setUpdateUser(SaTokenUtil.getLoginUserId());
                    newUserDeptPO.setUpdateUserName(SaTokenUtil.getLoginUserName());
                    systemUserDeptService.updateById(newUserDeptPO);
                }
            }
            //新用户与角色绑定
            SystemUserRolePO newUserRolePO = systemUserRoleService.getByUserIdAndDeptIdRoleId(newUserId, deptId, roleId);
            if (newUserRolePO == null) {
                newUserRolePO = new SystemUserRolePO();
                newUserRolePO.setUserId(newUserId);
                newUserRolePO.setRoleId(reqVO.getRoleId());
                newUserRolePO.setDeptId(deptId);
                newUserRolePO.setCreateUser(SaTokenUtil.getLoginUserId());
                newUserRolePO.setCreateUserName(SaTokenUtil.getLoginUserName());
                systemUserRoleService.save(newUserRolePO);
            } else {
                Integer newStatus = newUserRolePO.getStatus();
                if (originUserRole.getStatus() == 1 && newStatus == 0) {
                    newUserRolePO.setStatus(1);
                    newUserRolePO.setLastStatus(0);
                    newUserRolePO.setUpdateUser(SaTokenUtil.getLoginUserId());
                    newUserRolePO.setUpdateUserName(SaTokenUtil.getLoginUserName());
                    systemUserRoleService.updateById(newUserRolePO);
                }
            }
            //更新mongo中的企业数据
            systemDynamicTemplateDataService.editCompany(reqVO, newUserId);
            //发短信
            this.sendI9Msg(newCompanyName, newZiyCode);
        }
    }

    /**
     * Pages company-administrator records from Mongo, limited to the enterprise role and isDelete
     * 0. An explicit deptId fixes the scope. Otherwise users passing the admin check see every
     * non-deleted level-1 department. Other users see only the level-1 departments above the
     * departments they are linked to. Name filters are literal contains-matches.
     */
    @Override
    public PageInfo<SystemDynamicTemplateData> getPage(CompanyListQueryReqVO reqVO) {
        log.info("SystemDeptServiceImpl getPage req = {}", JSONObject.toJSONString(reqVO));
        Integer pageNum = reqVO.getPageNum();
        Integer pageSize = reqVO.getPageSize();
        String companyName = reqVO.getCompanyName();
        String name = reqVO.getName();
        Integer companyStatus = reqVO.getCompanyStatus();
        Long userId = SaTokenUtil.getLoginUserId();
        Long deptId = reqVO.getDeptId();
        // A missing value resets both. A request with pageNum 4 and no pageSize therefore gets
        // page 1 with size 10, not page 4.
        if (pageSize == null || pageNum == null) {
            pageNum = 1;
            pageSize = 10;
        }
        // The enterprise role must exist, because its id is the first criterion on the Mongo query
        // and the page would otherwise have no role to filter on.
        SystemRolePO systemRolePO = systemRoleService.getByRoleCode("enterprise");
        if (systemRolePO == null) {
            throw new BusinessException("\u4f01\u4e1a\u7ba1\u7406\u5458\u89d2\u8272\u4e0d\u5b58\u5728\uff01");
        }
        Query query = new Query();
        query.addCriteria(Criteria.where("roleId").is(systemRolePO.getRoleId()));
        query.addCriteria(Criteria.where("isDelete").is(0));
        if (deptId != null) {
            //根据部门查询
            query.addCriteria(Criteria.where("deptId").is(deptId));
        } else {
            if (checkUserIsAdmin(userId)) {
                //超级管理员角色：获取所有企业
                List<SystemDeptPO> systemDeptPOList = getByDeptLevel(1);
                List<Long> deptIdList = systemDeptPOList.stream().map(SystemDeptPO::getDeptId).collect(Collectors.toList());
                query.addCriteria(Criteria.where("deptId").in(deptIdList));
            } else {
                //否则按该用户所在部门的一级公司查询
                List<SystemUserDeptPO> userDeptPOList = systemUserDeptService.getByUserId(userId);
                List<Long> deptIdList = userDeptPOList.stream().map(SystemUserDeptPO::getDeptId).collect(Collectors.toList());
                List<SystemDeptPO> systemDeptPOList = getByDeptIdList(deptIdList);
                // Each linked department contributes its firstDeptId, and distinct keeps one per
                // company. For example, links to store 31 and department 20 of company 5 give [5].
                List<Long> firstDeptIdList = systemDeptPOList.stream().map(SystemDeptPO::getFirstDeptId).distinct().collect(Collectors.toList());
                query.addCriteria(Criteria.where("deptId").in(firstDeptIdList));
            }
        }
        if (StringUtils.isNotBlank(companyName)) {
            // Pattern.quote treats the search text literally, so '.' or '*' typed by a user match
            // themselves. The surrounding '.*?' and '.*' turn the pattern into a contains-match.
            query.addCriteria(Criteria.where("deptName").regex(".*?" + Pattern.quote(companyName) + ".*"));
        }
        if (StringUtils.isNotBlank(name)) {
            String quotedName = Pattern.quote(name);
            // The text matches when it appears in userName, ziyCode or phone. This OR group joins
            // the other criteria with AND.
            query.addCriteria(new Criteria().orOperator(
                    Criteria.where("userName").regex(".*?" + quotedName + ".*"),
                    Criteria.where("ziyCode").regex(".*?" + quotedName + ".*"),
                    Criteria.where("phone").regex(".*?" + quotedName + ".*")
            ));
        }
        if (companyStatus != null) {
            query.addCriteria(Criteria.where("deptStatus").is(companyStatus));
        }
        // Counted before skip and limit are added, so total reflects every matching record rather
        // than just this page.
        long total = mongoTemplate.count(query, SystemDynamicTemplateData.class);
        // pageNum - 1L makes the offset arithmetic long. For example, page 3 with size 10 skips 20
        // records and returns at most 10, ordered by id descending.
        query.skip((pageNum - 1L) * pageSize)
                .limit(pageSize)
                .with(Sort.by(Sort.Direction.DESC, "id"));
        log.info("SystemDeptServiceImpl getPage mongo query: {}", query);
        List<SystemDynamicTemplateData> systemDynamicTemplateDataList = mongoTemplate.find(query, SystemDynamicTemplateData.class);
        // A PageInfo built from a plain list would take its total from the list size, so total,
        // pageNum and pageSize are overwritten with the real values.
        PageInfo<SystemDynamicTemplateData> pageList = new PageInfo<>(systemDynamicTemplateDataList);
        pageList.setTotal(total);
        pageList.setPageNum(pageNum);
        pageList.setPageSize(pageSize);
        return pageList;
    }

    /**
     * Enabled (status 1), non-deleted departments of one company. The company row is included when
     * its firstDeptId equals its own id, as saveFirstDept sets it.
     */
    @Override
    public List<SystemDeptPO> getByFirstDeptId(Long deptId) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .eq(SystemDeptPO::getFirstDeptId, deptId)
                .eq(SystemDeptPO::getIsDelete, 0)
                .eq(SystemDeptPO::getStatus, 1);
        return list(queryWrapper);
    }

    /**
     * Same scope as getByFirstDeptId but without the status filter, so disabled departments come
     * back too. The company disable and enable processes rely on this to reach every department.
     */
    @Override
    public List<SystemDeptPO> getNoStatusByFirstDeptId(Long deptId) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .eq(SystemDeptPO::getFirstDeptId, deptId)
                .eq(SystemDeptPO::getIsDelete, 0);
        return list(queryWrapper);
    }

    /**
     * Returns an empty list without a query when the id list is null or empty. Otherwise returns
     * non-deleted rows of any status.
     */
    @Override
    public List<SystemDeptPO> getByDeptIdList(List<Long> deptIdList) {
        if (CollectionUtil.isEmpty(deptIdList)) {
            return Collections.emptyList();
        }
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .in(SystemDeptPO::getDeptId, deptIdList)
                .eq(SystemDeptPO::getIsDelete, 0);
        return list(queryWrapper);
    }

    /**
     * Filters the given ids to enabled, non-deleted rows. The list goes to the IN clause
     * unchanged, without an emptiness check.
     */
    @Override
    public List<SystemDeptPO> getForEnableByDeptIdList(List<Long> deptIdList) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .in(SystemDeptPO::getDeptId, deptIdList)
                .eq(SystemDeptPO::getStatus, 1)
                .eq(SystemDeptPO::getIsDelete, 0);
        return list(queryWrapper);
    }

    /**
     * Reads rows regardless of status and isDelete, de-duplicating the ids for the query. It then
     * attaches organizationName from getDeptCurOrganizationName(List). Ids missing from that map
     * get null.
     */
    @Override
    public List<SystemDeptPO> getByDeptIdListAllState(List<Long> deptIdList){
        if (CollectionUtils.isEmpty(deptIdList)) {
            return Collections.emptyList();
        }
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().in(SystemDeptPO::getDeptId, deptIdList.stream().distinct().collect(Collectors.toList()));
        List<SystemDeptPO> deptPOList = list(queryWrapper);
        if (CollectionUtils.isEmpty(deptPOList)) {
            return Collections.emptyList();
        }
        Map<Long/** 查询前存储的deptid **/, String /** 组织名称 **/> curOrganizationNameMap = getDeptCurOrganizationName(deptIdList);
        deptPOList.forEach(x -> {
            x.setOrganizationName(curOrganizationNameMap.get(x.getDeptId()));
        });
        return deptPOList;
    }
    /**
     * Throws BusinessException unless the id names an enabled, non-deleted department at exactly
     * the given level.
     */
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
        if (systemDeptPO == null) {
            log.error("SystemDeptServiceImpl getThrowByParentIdAndDeptLevel systemDeptPO is null ,parentId = {}", deptId);
            throw new BusinessException("部门ID不存在！");
        }
        return systemDeptPO;
    }

    /**
     * All non-deleted departments at the level, enabled or disabled. getPage uses it with level 1
     * to list every company for admins.
     */
    @Override
    public List<SystemDeptPO> getByDeptLevel(Integer deptLevel) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemDeptPO::getDeptLevel,deptLevel)
                .eq(SystemDeptPO::getIsDelete,0);
        return list(queryWrapper);
    }

    /**
     * Only enabled, non-deleted departments at the level. Organization lists and trees start from
     * this with level 1.
     */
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
    /**
     * No status or isDelete filter is applied, so deleted departments at the level are returned as
     * well.
     */
    @Override
    public List<SystemDeptPO> getCodeByLevel(Integer deptLevel) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemDeptPO::getDeptLevel,deptLevel) ;
        return list(queryWrapper) ;
    }
    /**
     * Exact name match among non-deleted rows. getOne throws if two such rows share the name.
     */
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
        if (!checkUserIsAdmin(SaTokenUtil.getLoginUserId())) {
            throw new BusinessException("您无此操作权限");
        }
        // Includes disabled departments and the company row itself. Each deptDisable call runs
        // through this and so inside this one transaction, which means a failure part way leaves
        // every status as it was.
        List<SystemDeptPO> companyAllDeptList = this.getNoStatusByFirstDeptId(deptId);
        companyAllDeptList.forEach(deptPO -> {
            deptDisable(deptPO.getDeptId());
        });
    }
    
    /**
     * Records the current status in lastStatus before setting status to 0, so that enableByDeptId
     * can restore it. For example, status 1 becomes status 0 with lastStatus 1. A missing or
     * deleted department is only logged.
     */
    @Override
    public void disableByDeptId(Long deptId) {
        log.info("SystemDeptServiceImpl disableByDeptId deptId = {}", deptId);
        SystemDeptPO systemDeptPO = getByDeptId(deptId);
        if (systemDeptPO == null) {
            log.error("SystemDeptServiceImpl disableByDeptId is null, deptId = {}", deptId);
            return;
        }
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
        // Same scope as the disable process. Each deptEnable call restores every department of the
        // company from its lastStatus within this transaction.
        List<SystemDeptPO> companyAllDeptList = this.getNoStatusByFirstDeptId(deptId);
        companyAllDeptList.forEach(deptPO -> {
            deptEnable(deptPO.getDeptId());
        });
    }

    /**
     * Swaps status and lastStatus. For example, status 0 with lastStatus 1 becomes status 1 with
     * lastStatus 0. Whatever lastStatus holds is taken as the status to restore.
     */
    @Override
    public void enableByDeptId(Long deptId) {
        log.info("SystemDeptServiceImpl enableByDeptId deptId = {}", deptId);
        SystemDeptPO systemDeptPO = getByDeptId(deptId);
        if (systemDeptPO == null) {
            log.error("SystemDeptServiceImpl enableByDeptId is null, deptId = {}", deptId);
            return;
        }
        Integer originStatus = systemDeptPO.getStatus();
        systemDeptPO.setStatus(systemDeptPO.getLastStatus());
        systemDeptPO.setLastStatus(originStatus);
        systemDeptPO.setUpdateUser(SaTokenUtil.getLoginUserId());
        systemDeptPO.setUpdateUserName(SaTokenUtil.getLoginUserName());
        this.updateById(systemDeptPO);
    }

    /**
     * Disables one user-role link, then the user-department link only if getByUserIdAndDeptId
     * finds no role rows for the user there, then the Mongo record. If a department link exists in
     * any status, two more steps follow, both keyed by the user-department row id rather than
     * userId: the kefu's dialog-time setting is cleared and its reception settings are
     * soft-deleted.
     */
    @Override
    public void deptUserDisable(Long userId, Long deptId, Long roleId) {
        log.info("SystemDeptServiceImpl deptUserDisable deptId = {} userId = {} roleId = {} ", deptId, userId, roleId);
        systemUserRoleService.userDeptRoleDisable(deptId, userId, roleId);
        List<SystemUserRolePO> systemUserRolePOList = systemUserRoleService.getByUserIdAndDeptId(userId, deptId);
        if(CollectionUtil.isEmpty(systemUserRolePOList)) {
            systemUserDeptService.userDeptDisable(deptId, userId);
        }
        systemDynamicTemplateDataService.deptUserDisable(deptId, userId, roleId);

        //清除会话中这个客服的对话时间设置
        SystemUserDeptPO systemUserDeptPO = systemUserDeptService.getNostatusByDeptIdAndUserId(deptId, userId);
        if(null != systemUserDeptPO){
            // The left value holds deptId and the right value holds the user-department id, which
            // the dialog-time service treats as the kefu id.
            MutablePair<Long,Long> pair = MutablePair.of(0L,0L);
            pair.setLeft(deptId);
            pair.setRight(systemUserDeptPO.getUserDeptId());
            userKefuService.clearDialogTime(Collections.singletonList(pair));

            //逻辑删除该客服的接待设置
            UpdateWrapper<CsReceptionKfPO> update = new UpdateWrapper<>();
            // Raw column names select every reception row of this kefu in this department. A
            // single update sets isDelete to 1 on all of them.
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
     * Soft-removes a user's binding for one role in one department. Because the lookup ignores
     * status, disabled role links still count: the department link is removed only when no role
     * link of any status remains. The role's Mongo record is removed last.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deptUserDelete(Long userId, Long deptId, Long roleId) {
        log.info("SystemDeptServiceImpl deptUserDelete deptId = {} userId = {} roleId = {} ", deptId, userId, roleId);
        systemUserRoleService.userDeptRoleDelete(deptId, userId, roleId);
        List<SystemUserRolePO> systemUserRolePOList = systemUserRoleService.getNostatusByUserIdAndDeptId(userId, deptId);
        if(CollectionUtil.isEmpty(systemUserRolePOList)) {
            systemUserDeptService.userDeptDelete(deptId, userId);
        }
        systemDynamicTemplateDataService.deptUserDelete(deptId, userId, roleId);
    }

    /**
     * Enables the role link, the department link and the Mongo record. Unlike the disable path,
     * the department link is enabled without looking at the user's other roles.
     */
    @Override
    public void deptUserEnable(Long userId, Long deptId, Long roleId) {
        log.info("SystemDeptServiceImpl deptUserEnable deptId = {} userId = {} roleId = {} ", deptId, userId, roleId);
        systemUserRoleService.userDeptRoleEnable(deptId, userId, roleId);
        systemUserDeptService.userDeptEnable(deptId, userId);
        systemDynamicTemplateDataService.deptUserEnable(deptId, userId, roleId);
    }

    /**
     * Disables the user row, then every role link, department link and Mongo record belonging to
     * the user, in that order.
     */
    @Override
    public void userDisable(Long userId) {
        log.info("SystemDeptServiceImpl userDisable userId = {}", userId);
        systemUsersService.userDisable(userId);
        systemUserRoleService.userDisable(userId);
        systemUserDeptService.userDisable(userId);
        systemDynamicTemplateDataService.userDisable(userId);
    }

    /**
     * Deletes across the same four stores as userDisable, in the same order: user row, role links,
     * department links, Mongo records.
     */
    @Override
    public void userDelete(Long userId) {
        log.info("SystemDeptServiceImpl userDelete userId = {}", userId);
        systemUsersService.userDelete(userId);
        systemUserRoleService.userDelete(userId);
        systemUserDeptService.userDelete(userId);
        systemDynamicTemplateDataService.userDelete(userId);
    }


    /**
     * Re-enables role links, department links and Mongo records. The user row itself is not
     * touched.
     */
    @Override
    public void userEnable(Long userId) {
        log.info("SystemDeptServiceImpl userEnable userId = {}", userId);
        systemUserRoleService.userEnable(userId);
        systemUserDeptService.userEnable(userId);
        systemDynamicTemplateDataService.userEnable(userId);
    }

    /**
     * LIMIT 1 stops getOne from throwing on duplicate rows. Status is not filtered, so disabled
     * departments are found and deleted ones are not.
     */
    @Override
    public SystemDeptPO getByDeptId(Long deptId) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemDeptPO::getDeptId, deptId)
                .eq(SystemDeptPO::getIsDelete, 0)
                .last("LIMIT 1");
        return getOne(queryWrapper);
    }

    /**
     * Enabled, non-deleted children of one parent at one level. Tree builders call it with level 2
     * under a company and level 3 under a department.
     */
    @Override
    public List<SystemDeptPO> getByParentIdAndDeptLevel(Long parentId, Integer deptLevel) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemDeptPO::getParentId, parentId)
                .eq(SystemDeptPO::getDeptLevel, deptLevel)
                .eq(SystemDeptPO::getIsDelete, 0)
                .eq(SystemDeptPO::getStatus, 1);
        return list(queryWrapper);
    }

    /**
     * Returns null rather than throwing when no enabled, non-deleted row matches. The miss is only
     * logged.
     */
    @Override
    public SystemDeptPO getThrowByDeptId(Long deptId) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemDeptPO::getDeptId, deptId)
                .eq(SystemDeptPO::getIsDelete, 0)
                .eq(SystemDeptPO::getStatus, 1);
        SystemDeptPO systemDeptPO = getOne(queryWrapper);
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
        // True when any enabled department the current user is linked to has a code containing the
        // marker. A user with no links gets false without a department query.
        Long userId = SaTokenUtil.getLoginUserId();
        boolean hasCombine = Boolean.FALSE;
        List<SystemUserDeptPO> systemUserDeptPOList = systemUserDeptService.getByUserIdAndDeptStatus(userId);
        List<Long> deptIdList = systemUserDeptPOList.stream().map(SystemUserDeptPO::getDeptId).collect(Collectors.toList());
        if(CollectionUtil.isNotEmpty(deptIdList)) {
            List<SystemDeptPO> deptPOList = getForEnableByDeptIdList(deptIdList);
            if (CollectionUtil.isNotEmpty(deptPOList)) {
                hasCombine = deptPOList.stream().anyMatch(x -> x.getDeptCode().contains("DEPT1697710559192"));
            }
        }
        return hasCombine;
    }

    /**
     * 保存/更新店铺信息
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseVo saveOrUpdateStoreInfo(SyncStoreInfoRequest request) {
        // Syncs one store of an external company. The company is resolved through outCompanyId.
        // The store is found by deptCode among the company's departments or created at level 3. If
        // a manager exists whose phone differs from oldPhone, the staff sync takes over and the
        // method returns. Otherwise the manager user is upserted by newPhone and either refreshed
        // in place or swapped in for the old user, with the kefu group and its membership updated.
        // Caches are then cleared, and the exclusion list is reset for an enabled store.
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

        // Only deptSource 2 stores are handled here. saveOwnStore is the path that creates
        // deptSource 1 stores.
        if (Objects.equals(deptSource, 1)) {
            throw new BusinessException("不支持自营店铺");
        }

        // The store role id is used for every link, group lookup and Mongo record written below.
        SystemRolePO rolePO = systemRoleService.getByRoleCode("store");
        Long roleId = rolePO.getRoleId();

        //查询一级部门
        SystemDeptOutRelationPO systemDeptOutRelationPO = systemDeptOutRelationService.getByOutCompanyId(outCompanyId);
        // An unknown outCompanyId rejects the request before any write.
        if (systemDeptOutRelationPO == null) {
            throw new BusinessException("来源编码不存在,请核对后再传入");
        }
        Long firstDeptId = Long.valueOf(systemDeptOutRelationPO.getDeptId());
        //所有子部门
        List<SystemDeptPO> allDept = getDisableByFirstDeptId(firstDeptId);
        // Keyed by deptCode over every non-deleted department of the company, disabled ones
        // included, so a disabled store is updated rather than created a second time.
        // Collectors.toMap throws IllegalStateException if two of these departments share a code.
        Map<String, SystemDeptPO> allDeptMap = allDept.stream().collect(Collectors.toMap(SystemDeptPO::getDeptCode, x -> x));
        //组织信息
        SystemDeptPO parentDeptPO = getParentDept(Long.valueOf(parentId));
        // parentId arrives as a string and must parse as a Long. getParentDept throws when no
        // non-deleted department has that id. The ancestors string is used only when the store is
        // created.
        String ancestors = buildAncestors(parentDeptPO);
        Long parentDeptId = parentDeptPO.getDeptId();

        Long deptId;
        Integer lastStatus = 1;//部门原状态
        if (allDeptMap.containsKey(deptCode)) {//部门已存在,部分信息更新
            SystemDeptPO childDept = allDeptMap.get(deptCode);
            deptId = childDept.getDeptId();
            // A fresh object carrying only the changed fields. MyBatis-Plus's default update
            // strategy skips null fields, so code, level, parent and ancestors keep their stored
            // values.
            SystemDeptPO updateSystemDeptPO = new SystemDeptPO();
            updateSystemDeptPO.setDeptId(deptId);
            updateSystemDeptPO.setDeptName(deptName);
            updateSystemDeptPO.setPartyName(partyName);
            updateSystemDeptPO.setStatus(status);
            // The previous status moves into lastStatus. For a store at status 1 receiving status
            // 0, lastStatus becomes 1.
            updateSystemDeptPO.setLastStatus(childDept.getStatus());
            updateSystemDeptPO.setUpdateTime(date);
            updateSystemDeptPO.setUpdateUser(ManageConstant.noLoginUserId);
            updateSystemDeptPO.setUpdateUserName("系统创建");
            this.updateById(updateSystemDeptPO);
            // lastStatus stays at its initial 1 for a newly created store. It is later copied into
            // the Mongo record as userDeptLastStatus.
            lastStatus = updateSystemDeptPO.getLastStatus();
        } else {//新增部门
            // Created at level 3 with deptSource 2 and SALE_SOURCE as createSource, under the
            // resolved parent and ancestors, using the system user as author.
            deptId = saveDepartment(deptCode, deptName, ancestors, firstDeptId, parentDeptId, 2, ManageConstant.noLoginUserId, "系统创建", status, partyName, ManageConstant.SALE_SOURCE);
        }

        SystemUsersPO manageUser = systemUsersService.findManageUserByStoreIdNoStatus(deptId);
        // A manager whose phone differs from oldPhone means the request concerns another staff
        // member, so the staff sync runs instead. saveOrUpdateStaffInfo does not call back here:
        // its own check compares the same oldPhone with the same manager's phone and finds them
        // different.
        if (Objects.nonNull(manageUser) && !Objects.equals(manageUser.getPhone(), oldPhone)) {
            log.info("保存/更新客服--更新入参：{}", request);
            SyncStaffInfoRequest syncStaffInfoRequest = new SyncStaffInfoRequest();
            syncStaffInfoRequest.setOutCompanyId(outCompanyId);
            syncStaffInfoRequest.setDeptCode(deptCode);
            syncStaffInfoRequest.setOldPhone(oldPhone);
            syncStaffInfoRequest.setNewPhone(newPhone);
            syncStaffInfoRequest.setUserName(userName);
            syncStaffInfoRequest.setParentId(parentId);
            systemDeptService.saveOrUpdateStaffInfo(syncStaffInfoRequest);

            //更新最新信息
            SystemDynamicTemplateData templateData = new SystemDynamicTemplateData();
            // Hands the store's party name, name and status, plus the manager's stored name, to
            // updateUserInfo keyed by the manager's user id.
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

        // oldUser is null when oldPhone matches no user. The comparisons below then take the swap
        // branch.
        SystemUsersPO oldUser = systemUsersService.getByPhone(oldPhone);
        Long oldUserId = oldUser == null ? null : oldUser.getUserId();
        // Upserts the manager by newPhone. ziyCode, belongDeptId and email are passed as null and
        // the system user is recorded as author.
        Long userId = saveOrUpdateOwnUser(userName, null, newPhone, null, null, ManageConstant.noLoginUserId, "系统创建");

        SystemUserDeptPO cehckUserDept = systemUserDeptService.getNostatusByDeptIdAndUserId(deptId, userId);
        // Nothing has moved when all of these hold: old and new phone find the same user, the
        // phones are equal, and that user already has a department link in any status. Only the
        // group membership and the Mongo record are then refreshed.
        if (oldUser != null && oldUserId.equals(userId) && oldPhone.equals(newPhone) && cehckUserDept != null) {

            SystemDynamicTemplateData originUserTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(deptId, userId, roleId);
            //更新或者新增客服组,更新
            if (originUserTemplateData != null) {
                // The group and membership refresh needs the existing record for its userGroupId.
                // Without a record, a new one is created instead.
                CsUserGroupPO dtoCsUserGroupPO = new CsUserGroupPO();
                if (originUserTemplateData != null) {
                    dtoCsUserGroupPO.setId(originUserTemplateData.getUserGroupId());
                }
                dtoCsUserGroupPO.setBusinessPartCode(String.valueOf(deptId));
                //不更新客服组状态
                CsUserGroupPO quertCsUserGroupPO = getCsUserGroup(dtoCsUserGroupPO);
                // getCsUserGroup tries the record's userGroupId first and then the store id as
                // business part code. Neither lookup filters on deleted.
                Integer userGroupId = null;
                // A deleted group (deleted not 0) is left alone, and the membership step is
                // skipped.
                if (null != quertCsUserGroupPO && 0 == quertCsUserGroupPO.getDeleted()) {
                    // A new version code and end time are prepared for the membership.
                    // saveCsUserUserGroup stores them only when it creates the row.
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
                // Carries the store's previous status into the record. For a store created in this
                // call the value is 1.
                originUserTemplateData.setUserDeptLastStatus(lastStatus);
                originUserTemplateData.setUpdateTime(now);
                originUserTemplateData.setUpdateUser(ManageConstant.noLoginUserId);
                originUserTemplateData.setUpdateUserName("系统创建");
                mongoTemplate.save(originUserTemplateData);
            } else {//无数据,新增
                SystemDynamicTemplateExtDTO systemDynamicTemplateExtDTO = new SystemDynamicTemplateExtDTO();
                // A new record for the manager gets the default avatar returned for type 2, and no
                // group id.
                String defaultAvatarUrl = globalConfigService.queryDefaultAvatar(2);
                systemDynamicTemplateExtDTO.setAvatar(defaultAvatarUrl);
                systemDynamicTemplateDataService.saveDeptInfoByDeptIdUserIdRoleId(deptId, userId, roleId, null, systemDynamicTemplateExtDTO);
            }
        } else {
            SystemDynamicTemplateData originUserTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(deptId, oldUserId, roleId);

            // Throws when the new user already has a department link to this store in any status.
            // A current staff member therefore cannot be made manager of the same store through
            // this branch.
            checkNostatusUserDept(userId, deptId);
            // Removes the old manager's store-role link, its department link if no role link
            // remains, and its Mongo record. oldUserId is null when oldPhone matched no user.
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
            // saveOrUpdate inserts a row that has no id and updates one that has. A link found for
            // the new user is re-enabled with status 1.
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

            String versionCode = SnowflakeIdWorker.generateId();
            long versionEndTime = DateUtils.getVersionEndTime();

            //保存客服组
            CsUserGroupPO csUserGroupPO = new CsUserGroupPO();
            // Reuses the group recorded on the old manager's Mongo record when one exists.
            // saveCsUserGroup falls back to the store id as business part code.
            if (originUserTemplateData != null) {
                csUserGroupPO.setId(originUserTemplateData.getUserGroupId());
            }
            csUserGroupPO.setUserGroupName(partyName);
            csUserGroupPO.setStatus(status);
            csUserGroupPO.setBusinessPartCode(deptId.toString());
            csUserGroupPO.setVersionCode(versionCode);
            csUserGroupPO.setVersionEndTime(versionEndTime);
            // Creates the group when none exists for the store. An existing group keeps its name
            // and status, and only its editor and modified time change.
            Integer userGroupId = saveCsUserGroup(csUserGroupPO);
            //删除用户组和客服分组关系
            deleteCsUserUserGroup(userGroupId, oldUserId);
            //保存用户和客服组关系
            CsUserUserGroupPO csUserUserGroupPO = new CsUserUserGroupPO();
            // The old manager's membership in the group has just been marked deleted. The new
            // manager now joins with the fresh version code.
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
                // The group id is stored on the new manager's Mongo record when that record is
                // created here.
                systemDynamicTemplateDataService.saveDeptInfoByDeptIdUserIdRoleId(deptId, userId, roleId, userGroupId, systemDynamicTemplateExtDTO);
            } else {
                newUserTemplateData.setPartyName(partyName);
                newUserTemplateData.setDeptName(deptName);
                newUserTemplateData.setPhone(newPhone);
                newUserTemplateData.setUserName(userName);
                newUserTemplateData.setNewDeptStatus(status);
                newUserTemplateData.setUserDeptLastStatus(lastStatus);
                newUserTemplateData.setUserDeptStatus(1);
                newUserTemplateData.setUpdateUser(ManageConstant.noLoginUserId);
                newUserTemplateData.setUpdateUserName("系统创建");
                mongoTemplate.save(newUserTemplateData);
            }

        }

        // Removes each linked user's cached work-template scope for this store, so the next list
        // query rebuilds it.
        deleteAllCsUserGroupCache(deptId);

        //更新最新信息
        SystemDynamicTemplateData templateData = new SystemDynamicTemplateData();
        templateData.setUserName(userName);
        templateData.setUserId(userId);
        templateData.setUpdateUser(ManageConstant.noLoginUserId);
        templateData.setUpdateUserName("系统创建");
        systemDynamicTemplateDataService.updateUserInfo(templateData);

        // StatusEnum keys are compared as Integer. Only an enabling status clears the store's
        // exclusion entries.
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
        // Enables or disables an existing store, found by deptCode within the external company.
        // The department row moves its old status into lastStatus. The manager must exist, in any
        // status. The kefu group status and the manager's Mongo record follow the new status, and
        // the store's work-template caches are cleared. An unknown store or a missing manager
        // throws, and with rollbackFor Exception the department update made before the manager
        // check is undone too.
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

            // The manager lookup ignores status, so a disabled manager still allows the status
            // change.
            SystemUsersPO systemUsersPO = systemUsersService.findManageUserByStoreIdNoStatus(deptId);
            if (null == systemUsersPO) {
                throw new BusinessException("店铺管理员不存在，修改状态失败");
            }
            Long userId = systemUsersPO.getUserId();

            SystemDynamicTemplateData originUserTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(deptId, userId, roleId);
            // The group is addressed only by the record's userGroupId. updateCsUserGroup does
            // nothing when that id is null or the group is deleted.
            if (originUserTemplateData != null) {
                CsUserGroupPO csUserGroupPO = new CsUserGroupPO();
                if (originUserTemplateData != null) {
                    csUserGroupPO.setId(originUserTemplateData.getUserGroupId());
                    csUserGroupPO.setStatus(status);
                    csUserGroupPO.setBusinessPartCode(deptId.toString());
                    updateCsUserGroup(csUserGroupPO);
                }

                originUserTemplateData.setNewDeptStatus(status);
                originUserTemplateData.setUpdateTime(now);
                originUserTemplateData.setUpdateUser(ManageConstant.noLoginUserId);
                originUserTemplateData.setUpdateUserName("系统创建");
                mongoTemplate.save(originUserTemplateData);
            } else {//无数据,新增
                // Without a record, the manager gets one built from an empty extension object, so
                // no default avatar is set on this path.
                systemDynamicTemplateDataService.saveDeptInfoByDeptIdUserIdRoleId(deptId, userId, roleId, null, new SystemDynamicTemplateExtDTO());
            }
            deleteAllCsUserGroupCache(deptId);

            return new ResponseVo<>(200, "success");
        } else {
            throw new BusinessException("店铺不存在，修改状态失败");
        }

    }

    /**
     * Syncs one kefu staff member of an external store. When oldPhone is the store manager's
     * phone, the request is rebuilt as a store request and handed to saveOrUpdateStoreInfo. The
     * rebuilt request uses the store's stored name, status and party name. Otherwise the staff
     * user is upserted by newPhone. It is then either refreshed in place, with its kefu role link
     * rebuilt, or swapped in for the user found by oldPhone.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseVo saveOrUpdateStaffInfo(SyncStaffInfoRequest request){
        log.info("保存/更新员工信息入参：{}", request);
        String outCompanyId = request.getOutCompanyId();
        String deptCode = request.getDeptCode();
        String oldPhone = request.getOldPhone();
        String newPhone = request.getNewPhone();
        String userName = request.getUserName();
        String parentId = request.getParentId();
        Date date = new Date();
        String now = DateUtils.now();
        SystemRolePO rolePO = systemRoleService.getByRoleCode("kefu");
        Long roleId = rolePO.getRoleId();
        String roleName = rolePO.getRoleName();
        //更新员工信息  需要一级节点下面的所有的部门
        SystemDeptOutRelationPO systemDeptOutRelationPO = systemDeptOutRelationService.getByOutCompanyId(outCompanyId);
        if(systemDeptOutRelationPO == null){
            throw new BusinessException("来源编码不存在,请核对后再传入");
        }
        Long firstDeptId = Long.valueOf(systemDeptOutRelationPO.getDeptId());
        List<SystemDeptPO> allDept = this.getDisableByFirstDeptId(firstDeptId);
        // Keyed by deptCode over enabled and disabled departments of the company. Collectors.toMap
        // throws IllegalStateException on a repeated code.
        Map<String, SystemDeptPO> allDeptMap = allDept.stream().collect(Collectors.toMap(SystemDeptPO::getDeptCode, x -> x));
        if(allDeptMap.containsKey(deptCode)){
            SystemDeptPO childDept = allDeptMap.get(deptCode);
            Long deptId = childDept.getDeptId();
            childDept.getPartyName();
            //查询包含status=0的店铺管理员
            SystemUsersPO manageUser = systemUsersService.findManageUserByStoreIdNoStatus(deptId);
            // The manager is found regardless of status. A store without any manager rejects staff
            // changes, because the swap branch needs the manager's record to find the group.
            if(null == manageUser){
                throw new BusinessException("店铺管理员不存在，修改状态失败");
            }
            // Example: oldPhone P equals the manager's phone P, so the store path takes over. That
            // path keeps the store's stored name and status and will not call back here, since its
            // own check finds P equal to the manager's phone.
            if(Objects.equals(oldPhone, manageUser.getPhone())){
                log.info("保存/更新员工--匹配店铺管理员更新入参：{}", request);
                SyncStoreInfoRequest syncStoreInfoRequest = new SyncStoreInfoRequest();
                syncStoreInfoRequest.setOutCompanyId(outCompanyId);
                syncStoreInfoRequest.setDeptCode(deptCode);
                syncStoreInfoRequest.setDeptName(childDept.getDeptName());
                syncStoreInfoRequest.setStatus(childDept.getStatus());
                syncStoreInfoRequest.setPartyName(childDept.getPartyName());
                syncStoreInfoRequest.setOldPhone(oldPhone);
                syncStoreInfoRequest.setNewPhone(newPhone);
                syncStoreInfoRequest.setUserName(userName);
                syncStoreInfoRequest.setDeptSource(2);
                syncStoreInfoRequest.setParentId(parentId);
                systemDeptService.saveOrUpdateStoreInfo(syncStoreInfoRequest);
                return new ResponseVo<>(200,"success");
            }
            SystemUsersPO oldUser = systemUsersService.getByPhone(oldPhone);
            Long oldUserId = oldUser == null ? null : oldUser.getUserId();
            // The staff user is found by newPhone, not oldPhone. A change from P1 to an unknown P2
            // therefore creates a new user and leaves the P1 user as it was.
            SystemUsersPO userPo = systemUsersService.getByPhone(newPhone);
            if(userPo ==null){
                userPo = new SystemUsersPO();
                userPo.setPassword(passwordEncoder.encode(initPassword));
                userPo.setCreateTime(date);
                userPo.setCreateUser(ManageConstant.noLoginUserId);
                userPo.setCreateUserName("系统创建");
            }
            userPo.setUserName(userName);
            userPo.setPhone(newPhone);
            userPo.setUpdateTime(date);
            userPo.setUpdateUser(ManageConstant.noLoginUserId);
            userPo.setUpdateUserName("系统创建");
            systemUsersService.saveOrUpdate(userPo);
            Long userId = userPo.getUserId();
            // Status-agnostic lookup of the user's department link. The unchanged case below
            // requires that a link exists.
            SystemUserDeptPO cehckUserDept = systemUserDeptService.getNostatusByDeptIdAndUserId(deptId, userId);
            //更新之后oldUserId = newUserId 和oldPhone = newPhone 的时候说明只有用户中用户名更新了
            if(oldUser != null && oldUserId.equals(userId) && oldPhone.equals(newPhone) && cehckUserDept != null ) {
                //SystemUserRole数据更新
                systemUserRoleService.userDeptRoleDelete(deptId, userId, roleId);
                // The kefu role link was just deleted. It is rebuilt so that its status can be
                // copied from the department link, which the branch condition has already found.
                SystemUserRolePO userRole = new SystemUserRolePO();
                userRole.setUserId(userId);
                userRole.setRoleId(roleId);
                userRole.setDeptId(deptId);
                userRole.setCreateTime(date);
                userRole.setCreateUser(ManageConstant.noLoginUserId);
                userRole.setCreateUserName("系统创建");
                userRole.setUpdateTime(date);
                userRole.setUpdateUser(ManageConstant.noLoginUserId);
                userRole.setUpdateUserName("系统创建");
                SystemUserDeptPO systemUserDeptPO = systemUserDeptService.getNostatusByDeptIdAndUserId(deptId, userId);
                if(systemUserDeptPO != null){
                    //角色状态与部门关系状态保持一致
                    userRole.setStatus(systemUserDeptPO.getStatus());
                    // The rebuilt role object has no id, so saveOrUpdate inserts a new row.
                    systemUserRoleService.saveOrUpdate(userRole);
                }
                SystemDynamicTemplateData originUserTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(deptId, userId, roleId);
                //更新昵称头像到客服分组
                if(originUserTemplateData != null){
                    //查询原有的分组数据
                    CsUserGroupPO dtoCsUserGroupPO = new CsUserGroupPO();
                    if(originUserTemplateData != null){
                        dtoCsUserGroupPO.setId(originUserTemplateData.getUserGroupId());
                    }
                    dtoCsUserGroupPO.setBusinessPartCode(String.valueOf(deptId));
                    // Same two-step group lookup as the store path: the record's userGroupId
                    // first, then the store id as business part code.
                    CsUserGroupPO quertCsUserGroupPO = getCsUserGroup(dtoCsUserGroupPO);
                    Integer userGroupId = null;
                    //将当前用户保存到分组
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
                    // The nickname is set to a fixed literal and the role to kefu on every
                    // refresh, whatever the record held before.
                    originUserTemplateData.setNickName("客服");
                    originUserTemplateData.setRoleId(roleId);
                    originUserTemplateData.setRoleName(roleName);
                    originUserTemplateData.setPhone(newPhone);
                    originUserTemplateData.setUserName(userName);
                    originUserTemplateData.setUpdateTime(now);
                    originUserTemplateData.setUpdateUser(ManageConstant.noLoginUserId);
                    originUserTemplateData.setUpdateUserName("系统创建");
                    mongoTemplate.save(originUserTemplateData);
                }else{
                    SystemDynamicTemplateExtDTO systemDynamicTemplateExtDTO = new SystemDynamicTemplateExtDTO();
                    systemDynamicTemplateExtDTO.setNickName("客服");
                    // A missing record is created with the fixed nickname and the type 2 default
                    // avatar, without a group id.
                    systemDynamicTemplateExtDTO.setAvatar(globalConfigService.queryDefaultAvatar(2));
                    //创建Mongo动态模板数据
                    systemDynamicTemplateDataService.saveDeptInfoByDeptIdUserIdRoleId(deptId, userId, roleId, null, systemDynamicTemplateExtDTO);
                }
            }else{
                SystemUsersPO systemUsersPO = systemUsersService.findManageUserByStoreIdNoStatus(deptId);
                if(null == systemUsersPO){
                    throw new BusinessException("店铺管理员不存在，更新员工信息失败");
                }
                SystemRolePO storeRolePO = systemRoleService.getByRoleCode("store");
                Long storeRoleId = storeRolePO.getRoleId();
                // The manager's store-role record is read only for its userGroupId, which locates
                // the store's kefu group for the membership move.
                SystemDynamicTemplateData originUserTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(deptId, systemUsersPO.getUserId(), storeRoleId);
                // Throws when the new user already has a link of any status to this store.
                this.checkNostatusUserDept(userId, deptId);
                // Removes the old user's kefu binding. oldUserId is null when oldPhone matched no
                // user.
                this.deptUserDelete(oldUserId,deptId,roleId);
                //systemUserDept数据更新
                SystemUserDeptPO userDept = systemUserDeptService.getNostatusByDeptIdAndUserId(deptId, userId);
                if (userDept == null) {
                    userDept = new SystemUserDeptPO();
                    userDept.setUserId(userId);
                    userDept.setDeptId(deptId);
                    userDept.setCreateTime(date);
                    userDept.setCreateUser(ManageConstant.noLoginUserId);
                    userDept.setCreateUserName("系统创建");
                }else{
                    userDept.setStatus(1);
                }
                userDept.setUpdateTime(date);
                userDept.setUpdateUser(ManageConstant.noLoginUserId);
                userDept.setUpdateUserName("系统创建");
                systemUserDeptService.saveOrUpdate(userDept);
                //systemUserRole数据更新
                SystemUserRolePO userRole = systemUserRoleService.getByUserIdAndDeptIdRoleId(userId,deptId,roleId);
                if (userRole == null) {
                    userRole = new SystemUserRolePO();
                    userRole.setUserId(userId);
                    userRole.setRoleId(roleId);
                    userRole.setDeptId(deptId);
                    userRole.setCreateTime(date);
                    userRole.setCreateUser(ManageConstant.noLoginUserId);
                    userRole.setCreateUserName("系统创建");
                }else{
                    //数据更新默认为有效
                    userRole.setStatus(1);
                }
                userRole.setUpdateTime(date);
                userRole.setUpdateUser(ManageConstant.noLoginUserId);
                userRole.setUpdateUserName("系统创建");
                systemUserRoleService.saveOrUpdate(userRole);
                //更新昵称头像到客服分组
                String versionCode = SnowflakeIdWorker.generateId();
                long versionEndTime = DateUtils.getVersionEndTime();
                //查询原有的分组数据
                CsUserGroupPO dtoCsUserGroupPO = new CsUserGroupPO();
                if(originUserTemplateData != null){
                    dtoCsUserGroupPO.setId(originUserTemplateData.getUserGroupId());
                }
                dtoCsUserGroupPO.setBusinessPartCode(String.valueOf(deptId));
                CsUserGroupPO quertCsUserGroupPO = getCsUserGroup(dtoCsUserGroupPO);
                Integer userGroupId = null;
                //删除之前用户的分组信息并保存当前用户
                if (null != quertCsUserGroupPO && 0 == quertCsUserGroupPO.getDeleted()) {
                    // Membership moves only when the group exists and is not deleted. Otherwise
                    // userGroupId stays null, and a newly created record gets no group.
                    userGroupId = quertCsUserGroupPO.getId();
                    this.deleteCsUserUserGroup(userGroupId,oldUserId);
                    CsUserUserGroupPO csUserUserGroupPO = new CsUserUserGroupPO();
                    csUserUserGroupPO.setUserId(userId.toString());
                    csUserUserGroupPO.setNickname(userName);
                    csUserUserGroupPO.setBusinessPartCode(deptId.toString());
                    csUserUserGroupPO.setStaffNum(userId.toString());
                    csUserUserGroupPO.setVersionCode(versionCode);
                    csUserUserGroupPO.setVersionEndTime(versionEndTime);
                    saveCsUserUserGroup(csUserUserGroupPO, userGroupId);
                }
                SystemDynamicTemplateData newUserTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(deptId, userId, roleId);
                if(newUserTemplateData == null){
                    SystemDynamicTemplateExtDTO systemDynamicTemplateExtDTO = new SystemDynamicTemplateExtDTO();
                    systemDynamicTemplateExtDTO.setNickName("客服");
                    systemDynamicTemplateExtDTO.setAvatar(globalConfigService.queryDefaultAvatar(2));
                    //创建Mongo动态模板数据新增并加入分组
                    systemDynamicTemplateDataService.saveDeptInfoByDeptIdUserIdRoleId(deptId, userId, roleId, userGroupId, systemDynamicTemplateExtDTO);
                }else{
                    newUserTemplateData.setNickName("客服");
                    newUserTemplateData.setPhone(newPhone);
                    newUserTemplateData.setUserName(userName);
                    newUserTemplateData.setUserDeptStatus(1);
                    newUserTemplateData.setUpdateTime(now);
                    newUserTemplateData.setUpdateUser(ManageConstant.noLoginUserId);
                    newUserTemplateData.setUpdateUserName("系统创建");
                    mongoTemplate.save(newUserTemplateData);
                }
            }
            //清空当前部门下所有分组的缓存
            this.deleteAllCsUserGroupCache(deptId);
            //更新MongoDB通用模板数据用户名
            SystemDynamicTemplateData templateData = new SystemDynamicTemplateData();
            // Runs after both branches, once links and records are settled. It pushes the
            // request's user name to the records of the resulting user id.
            templateData.setUserName(userName);
            templateData.setUserId(userId);
            templateData.setUpdateUser(ManageConstant.noLoginUserId);
            templateData.setUpdateUserName("系统创建");
            systemDynamicTemplateDataService.updateUserInfo(templateData);
            return new ResponseVo<>(200,"success");
        }else{
            throw new BusinessException("店铺不存在，保存/更新员工信息");
        }
    }

    /**
     * 员工状态管理接口
     *
     * @param request
     * @return 处理结果
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseVo updateStaffStatus(SyncStaffStatusRequest request){
        // Enables or disables one person's binding in a store found by deptCode. The person is
        // found by phone. If that phone is the store manager's, the store role is toggled,
        // otherwise the kefu role. Status values other than the enable and disable keys change
        // nothing but still return success.
        log.info("启用/禁用员工信息入参：{}", request);
        String outCompanyId = request.getOutCompanyId();
        String deptCode = request.getDeptCode();
        String phone = request.getPhone();
        Integer status = request.getStatus();
        //更新员工状态  需要一级节点下面的所有的部门
        SystemDeptOutRelationPO systemDeptOutRelationPO = systemDeptOutRelationService.getByOutCompanyId(outCompanyId);
        if(systemDeptOutRelationPO == null){
            throw new BusinessException("来源编码不存在,请核对后再传入");
        }
        Long firstDeptId = Long.valueOf(systemDeptOutRelationPO.getDeptId());
        //查询部门下面所有的状态Status=1/0的部门
        List<SystemDeptPO> allDept = this.getDisableByFirstDeptId(firstDeptId);
        Map<String, SystemDeptPO> allDeptMap = allDept.stream().collect(Collectors.toMap(SystemDeptPO::getDeptCode, x -> x));
        if(allDeptMap.containsKey(deptCode)){
            SystemDeptPO childDept = allDeptMap.get(deptCode);
            Long deptId = childDept.getDeptId();
            SystemUsersPO usersPO = systemUsersService.getByPhone(phone);
            if(usersPO == null){
                throw new BusinessException("客服不存在，修改状态失败");
            }
            Long userId = usersPO.getUserId();
            //确定需要更新状态的角色
            Long roleId;
            //如果此人是管理员将状态更新到管理员的角色
            SystemUsersPO manageUser = systemUsersService.findManageUserByStoreIdNoStatus(deptId);
            // findManageUserByStoreIdNoStatus also returns a disabled manager, so a manager can be
            // re-enabled through this path.
            if(Objects.nonNull(manageUser) && Objects.equals(manageUser.getPhone(), phone)){
                SystemRolePO storeRole = systemRoleService.getByRoleCode("store");
                roleId = storeRole.getRoleId();
            }else{
                SystemRolePO rolePO = systemRoleService.getByRoleCode("kefu");
                roleId = rolePO.getRoleId();
            }
            if(Objects.equals(Integer.valueOf(StatusEnum.ENABLE.getKey()), status)){
                this.deptUserEnable(userId, deptId, roleId);
            }else if(Objects.equals(Integer.valueOf(StatusEnum.DISABLE.getKey()), status)){
                this.deptUserDisable(userId, deptId, roleId);
            }
            return new ResponseVo<>(200,"success");
        }else{
            throw new BusinessException("店铺不存在，修改状态失败");
        }
    }

    /**
     * 根据用户Id从缓存里获取客服类型有效的组织列表
     *
     * @param userId
     * @return 有效的组织列表
     */
    @Override
    public List<SystemUserDeptPO> getKfTypeOrganizationListByUserId(Long userId) {
        // Returns the enabled user-department rows for departments where the user holds a role of
        // type 2, caching the JSON under the user's organization key. Only non-empty results are
        // cached, so a user with no such rows queries the database on every call. The later empty
        // results are immutable lists.
        String redisKey = RedisKeys.getUserOrganizationCacheKey(userId);
        //优先读取缓存，缓存为空时查询数据库并写入缓存
        Object obj = redisUtils.getByPrefix(redisKey);
        if (Objects.nonNull(obj)) {
            // Cached JSON is parsed straight back into rows. A role change made after the write is
            // not seen until the entry expires.
            return JSON.parseArray(obj.toString(), SystemUserDeptPO.class);
        }
        //查询所有客服类型的角色
        List<Long> kfRoleIdList = systemRoleService.getByRoleType(2).stream().map(SystemRolePO::getRoleId).collect(Collectors.toList());
        if (CollectionUtil.isEmpty(kfRoleIdList)) {
            return new ArrayList<>();
        }
        //查询的数据可能会是一组空数据
        List<SystemUserRolePO> systemUserRolePOList = systemUserRoleService.getByUserIdAndRoleIdList(userId, kfRoleIdList);
        if (CollectionUtil.isEmpty(systemUserRolePOList)) {
            return Collections.emptyList();
        }
        List<Long> deptIdList = systemUserRolePOList.stream().map(SystemUserRolePO::getDeptId).collect(Collectors.toList());
        //systemUserDept数据检查状态正常才算真实数据
        List<SystemUserDeptPO> systemUserDeptPOList = systemUserDeptService.getEnableByDeptIdList(deptIdList);
        if (CollectionUtil.isEmpty(systemUserDeptPOList)) {
            return Collections.emptyList();
        }
        //将数据写入redis并返回
        String json = JSON.toJSONString(systemUserDeptPOList);
        // 900 is the same figure as the 15 * 60 expiry used for the organization list caches.
        redisUtils.setByPrefix(redisKey, json, 900L);
        return systemUserDeptPOList;
    }

    /**
     * Returns enabled and disabled non-deleted departments of the company. The sync methods key
     * these by deptCode.
     */
    @Override
    public List<SystemDeptPO> getDisableByFirstDeptId(Long deptId) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .eq(SystemDeptPO::getFirstDeptId, deptId)
                .eq(SystemDeptPO::getIsDelete, 0);
        return list(queryWrapper);
    }

    /**
     * Maps each id to a display name built from its ancestors: level 1 gives the company name,
     * level 2 'company-dept', level 3 'company-dept-party'. Example: company A, department B and a
     * store with party name C give 'A-B-C'. A blank party name is replaced by the store's own
     * name. Rows come through the proxy and include deleted departments. A missing parent yields
     * an empty name, and duplicate keys keep the first value.
     */
    @Override
    public Map <String, String> getBusinessPartCode2NameMap(List <Long> businessPartCodes) {
        List <SystemDeptPO> systemDeptPOList = systemDeptService.getByDeptIdListAllState(businessPartCodes);
        return systemDeptPOList.stream().collect(Collectors.toMap(x ->String.valueOf(x.getDeptId()), systemDeptPO -> {
            Integer deptLevel = systemDeptPO.getDeptLevel();
            String curDeptName = systemDeptPO.getDeptName();
            String partyName = StringUtils.isNotBlank(systemDeptPO.getPartyName()) ? systemDeptPO.getPartyName() : systemDeptPO.getDeptName();
            String organizationName = "";
            if (1 == deptLevel.intValue()) {
                organizationName = curDeptName;
            } else if (2 == deptLevel.intValue()) {
                SystemDeptPO companyPO = getByDeptId(systemDeptPO.getParentId());
                if(companyPO == null){
                    return "";
                }
                organizationName = companyPO.getDeptName() + "-" + curDeptName;
            } else if (3 == deptLevel.intValue()) {
                SystemDeptPO deptPO = getByDeptId(systemDeptPO.getParentId());
                if(deptPO == null){
                    return "";
                }
                SystemDeptPO companyPO = getByDeptId(deptPO.getParentId());
                if(companyPO == null){
                    return "";
                }
                organizationName = companyPO.getDeptName() + "-" + deptPO.getDeptName() + "-" + partyName;
            }
            return organizationName;
        }, (o, n) -> o));
    }


    /**
     * Delegates to the mapper query of the same name, passing the user id.
     */
    @Override
    public List <SystemDeptPO> getDeptByDeptIdAndDeptSource(Long userId) {
        return baseMapper.getDeptByDeptIdAndDeptSource(userId);
    }

    /**
     * 获取从下往上的组织架构列表
     * @return
     */
    @Override
    public List<UserOrganizationVO> getUserOrganizationListUp() {
        // Returns the level-1 companies visible to the current user. Users failing both admin
        // checks get the enabled companies above the departments they are linked to. Users passing
        // either check get every enabled level-1 department, whatever its code prefix.
        Long userId = SaTokenUtil.getLoginUserId();

        // 非管理员：只能看到所配置组织对应的公司
        if(!systemUsersService.checkIsSystemAdmin(userId) && !systemUsersService.findUserByIdForIsAdmin(userId)){
            List<SystemUserDeptPO> systemUserDeptPOList = systemUserDeptService.getByUserIdAndDeptStatus(userId);
            List<Long> deptIdList = systemUserDeptPOList.stream().map(SystemUserDeptPO::getDeptId).collect(Collectors.toList());
            if(CollectionUtil.isEmpty(deptIdList)){
                return new ArrayList<>();
            }
            // 根据部门Id
            QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
            queryWrapper.lambda()
                    .in(SystemDeptPO::getDeptId, deptIdList)
                    .eq(SystemDeptPO::getIsDelete, 0);
            List<SystemDeptPO> deptPOList = list(queryWrapper);

            // distinct compares department rows, so the same firstDeptId can appear more than once
            // here. The IN query below still returns each company once.
            List<Long> companyIdList = deptPOList.stream().distinct().map(SystemDeptPO::getFirstDeptId).collect(Collectors.toList());
            List<SystemDeptPO> forEnableByDeptIdList = getForEnableByDeptIdList(companyIdList);
            return forEnableByDeptIdList.stream().map(systemDeptPO -> manageConvertService.convertUserOrganizationVOBySystemDeptPO(systemDeptPO)).collect(Collectors.toList());
        }else {
            // 最高权限
            List<SystemDeptPO> companyPOList = getByDeptLevelForValid(1);
            return companyPOList.stream().map(systemDeptPO -> manageConvertService.convertUserOrganizationVOBySystemDeptPO(systemDeptPO)).collect(Collectors.toList());
        }
    }

    /**
     * 获取组织架构列表
     * @param queryDirection 查询方向
     * @return
     */
    @Override
    public List<UserOrganizationVO> getUserOrganizationList(Integer queryDirection) {
        // Builds the current user's organization list for one query direction through a 15 minute
        // cache keyed by user id and direction. For example, user 42 with direction 3 uses
        // 'user_organization_list_key_423'. Non-admins outside direction 4 get entries derived
        // from their own department links. Admins and direction 4 get every enabled DEPT company
        // with its enabled departments and stores. Every path returns the output of
        // sortByDeptLevel.
        Long userId = SaTokenUtil.getLoginUserId();
        // 判断缓存中是否存在, 直接读取缓存内容并返回
        String organizationListJson = redisUtils.getByPrefix("user_organization_list_key_" + userId + queryDirection);
        if(StringUtils.isNotBlank(organizationListJson)){
            List<UserOrganizationVO> list = JSONArray.parseArray(organizationListJson, UserOrganizationVO.class);
            return sortByDeptLevel(list);
        }

        // 查询方向为4或管理员时返回全部组织，否则只返回所配置的组织
        if(!Objects.equals(4, queryDirection) && !systemUsersService.checkIsSystemAdmin(userId) && !systemUsersService.findUserByIdForIsAdmin(userId)){
            // 从配置表中获取，用户id查询（启用状态）
            List<SystemUserDeptPO> systemUserDeptPOList = systemUserDeptService.getByUserIdAndDeptStatus(userId);
            List<Long> deptIdList = systemUserDeptPOList.stream().map(SystemUserDeptPO::getDeptId).collect(Collectors.toList());
            List<UserOrganizationVO> userOrganizationVOList = buildUserOrganizationListByQueryDirection(queryDirection, deptIdList);

            // De-duplicates through a TreeSet keyed on deptId + ';' + deptName, so a department
            // reached through two links appears once. The TreeSet's own order is then replaced by
            // sortByDeptLevel.
            List<UserOrganizationVO> resultList = userOrganizationVOList.stream().collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(o -> o.getDeptId() + ";" + o.getDeptName()))), ArrayList::new));
            redisUtils.setByPrefix("user_organization_list_key_" + userId + queryDirection, JSONObject.toJSONString(resultList), 15 * 60L);
            return sortByDeptLevel(resultList);
        }

        List<UserOrganizationVO> userOrganizationVOList = new ArrayList<>();

        // 获取有效的公司列表
        List<SystemDeptPO> companyPOList = getByDeptLevelForValid(1);
        companyPOList = companyPOList.stream().filter(e -> {
            String deptCode = e.getDeptCode();
            // Only companies whose code starts with DEPT take part. ORG-coded level-1 rows are
            // left out of the full list.
            return StringUtils.startsWith(deptCode, "DEPT");
        }).collect(Collectors.toList());
        // 组装公司、部门、商店三级结构
        companyPOList.forEach(companyPo -> {
            String companyDeptName = companyPo.getDeptName();
            Long companyDeptId = companyPo.getDeptId();
            String companyDeptCode = companyPo.getDeptCode();
            Integer companyDeptLevel = companyPo.getDeptLevel();
            UserOrganizationVO userOrganizationVO = new UserOrganizationVO();
            userOrganizationVO.setDeptId(String.valueOf(companyDeptId));
            userOrganizationVO.setDeptName(companyDeptName);
            userOrganizationVO.setParentId(companyPo.getParentId());
            userOrganizationVO.setDeptNodeName(companyPo.getDeptName());
            userOrganizationVO.setDeptCode(companyDeptCode);
            userOrganizationVO.setDeptLevel(companyDeptLevel);
            userOrganizationVO.setFirstDeptId(companyPo.getFirstDeptId());
            userOrganizationVOList.add(userOrganizationVO);
            //查询部门信息
            List<SystemDeptPO> deptPOList = getByParentIdAndDeptLevel(companyDeptId, 2);
            deptPOList.forEach(deptPO -> {
                Long deptPoId = deptPO.getDeptId();
                String deptPoName = deptPO.getDeptName();
                String deptCode = deptPO.getDeptCode();
                Integer deptLevel = deptPO.getDeptLevel();
                UserOrganizationVO deptOrganizationVO = new UserOrganizationVO();
                deptOrganizationVO.setDeptId(String.valueOf(deptPoId));
                // Department names carry the company prefix. For example, company A and department
                // B give 'A-B'.
                deptOrganizationVO.setDeptName(companyDeptName + "-" + deptPoName);
                deptOrganizationVO.setDeptCode(deptCode);
                deptOrganizationVO.setDeptLevel(deptLevel);
                deptOrganizationVO.setParentId(deptPO.getParentId());
                deptOrganizationVO.setDeptNodeName(deptPO.getDeptName());
                deptOrganizationVO.setFirstDeptId(deptPO.getFirstDeptId());
                userOrganizationVOList.add(deptOrganizationVO);

                //查询商店信息
                List<SystemDeptPO> storePOList = getByParentIdAndDeptLevel(deptPoId, 3);
                storePOList.forEach(storePO -> {
                    UserOrganizationVO storeOrganizationVO = new UserOrganizationVO();

                    storeOrganizationVO.setDeptId(String.valueOf(storePO.getDeptId()));
                    // Store names use partyName directly, giving 'company-dept-party'. Unlike the
                    // name helpers, there is no fallback to the store name.
                    storeOrganizationVO.setDeptName(companyDeptName + "-" + deptPoName + "-" + storePO.getPartyName());
                    storeOrganizationVO.setDeptCode(storePO.getDeptCode());
                    storeOrganizationVO.setDeptLevel(storePO.getDeptLevel());
                    storeOrganizationVO.setParentId(storePO.getParentId());
                    storeOrganizationVO.setDeptNodeName(storePO.getPartyName());
                    storeOrganizationVO.setFirstDeptId(storePO.getFirstDeptId());

                    userOrganizationVOList.add(storeOrganizationVO);
                });
            });
        });
        // The full list is cached under the same key scheme, so a repeat call within 15 minutes
        // skips the three-level walk.
        redisUtils.setByPrefix("user_organization_list_key_" + userId + queryDirection, JSONObject.toJSONString(userOrganizationVOList), 15 * 60L);
        return sortByDeptLevel(userOrganizationVOList);
    }

    /**
     * Returns the organizations where the current user holds any role other than admin and the
     * department link is enabled. The list is built in direction 2, so each department appears
     * only as itself. Users passing findUserByIdForIsAdmin get an empty list.
     */
    @Override
    public List <UserOrganizationVO> getKfTypeOrganizationList() {
        Long userId = SaTokenUtil.getLoginUserId();
        boolean isAdmin = systemUsersService.findUserByIdForIsAdmin(userId);
        if(isAdmin){
            log.info("SystemDeptServiceImpl getKfTypeOrganizationList admin is empty... , userId = {}",  userId);
            return new ArrayList <>();
        }
        // 查询客服角色（除了管理员以外全部角色）
        List<String> roleCodes = new ArrayList<>();
        roleCodes.add("admin");
        List<Long> kfRoleIdList = systemRoleService.getNotInRoleCodes(roleCodes).stream().map(SystemRolePO::getRoleId).collect(Collectors.toList());
        if(CollectionUtil.isEmpty(kfRoleIdList)){
            log.info("SystemDeptServiceImpl getKfTypeOrganizationList kfRoleIdList is empty... , userId = {}",  userId);
            return new ArrayList <>();
        }
        List<SystemUserRolePO> systemUserRolePOList = systemUserRoleService.getByUserIdAndRoleIdList(userId, kfRoleIdList);

        List<Long> deptIdList = systemUserRolePOList.stream().map(SystemUserRolePO::getDeptId).collect(Collectors.toList());
        // 获取到都是启用中的组织机构Id
        List<SystemUserDeptPO> systemUserDeptPOList = systemUserDeptService.getEnableByDeptIdList(deptIdList);

        // Several role links to the same department produce repeated ids, which are dropped before
        // the entries are built.
        deptIdList = systemUserDeptPOList.stream().map(SystemUserDeptPO::getDeptId).collect(Collectors.toList()).stream().distinct().collect(Collectors.toList());
        List<UserOrganizationVO> userOrganizationVOList = buildUserOrganizationListByQueryDirection(2, deptIdList);
        return sortByDeptLevel(userOrganizationVOList);
    }

    /**
     * Orders entries by firstDeptId, then level, then numeric deptId, dropping entries without a
     * level or id. Example: (company 5, level 2, id 12), (company 5, level 1, id 5) and (company
     * 3, level 3, id 40) sort as 40, 5, 12. If any entry lacks firstDeptId, the list is returned
     * unsorted and unfiltered. Long.parseLong must accept every deptId.
     */
    private List<UserOrganizationVO> sortByDeptLevel(List <UserOrganizationVO> userOrganizationVOList) {
        if (CollectionUtils.isEmpty(userOrganizationVOList)) {
            return Collections.emptyList();
        }
        // 存在firstDeptId为空的元素时不排序，原样返回
        boolean anyNullFirstDeptId = userOrganizationVOList.stream().anyMatch(vo -> vo.getFirstDeptId() == null);
        if (anyNullFirstDeptId) {
            return userOrganizationVOList;
        }

        List<UserOrganizationVO> sortedList = userOrganizationVOList.stream()
                // 过滤掉deptLevel和deptId为null的元素
                .filter(vo -> vo.getDeptLevel() != null && vo.getDeptId() != null)
                .sorted(
                        Comparator.comparing(UserOrganizationVO::getFirstDeptId)
                                .thenComparingInt(UserOrganizationVO::getDeptLevel)
                                .thenComparingLong(v -> Long.parseLong(v.getDeptId()))
                )
                .collect(Collectors.toList());

        return sortedList;
    }
    /**
     * 清除用户组织架构列表缓存
     */
    @Override
    public void clearUserOrganizationListCache(Long userId) {
        // Removes the cached organization lists for directions 1, 2 and 3 of the user, so the next
        // call rebuilds them from the link tables.
        redisUtils.deleteStringByPrefix("user_organization_list_key_" + userId + "1");
        redisUtils.deleteStringByPrefix("user_organization_list_key_" + userId + "2");
        redisUtils.deleteStringByPrefix("user_organization_list_key_" + userId + "3");
    }

    /**
     * Resolves the business part codes a list query may use. A blank code means the user's own
     * organization ids in organizationQueryDirection. Otherwise the comma-separated codes are used
     * as given. listQueryDirection 3 adds every child id. The result is de-duplicated and cached
     * for 15 minutes.
     */
    @Override
    public List<String> getBusinessPartCodeList(Integer organizationQueryDirection, Integer listQueryDirection, String businessPartCode){
        // 判断缓存中是否存在
        String cacheObject = redisUtils.getByPrefix("work_template_list_key_" + SaTokenUtil.getLoginUserId() + organizationQueryDirection + listQueryDirection + businessPartCode);
        if(cacheObject != null){
            List<String> businessPartCodeList = JSONArray.parseArray(cacheObject, String.class);
            // A cached empty list is ignored and recomputed, so only non-empty scopes are served
            // from cache.
            if(CollectionUtil.isNotEmpty(businessPartCodeList)){
                return businessPartCodeList;
            }
        }

        List<String> businessPartCodeList;
        if(StringUtils.isBlank(businessPartCode)){
            // 获取当前用户的主体列表
            businessPartCodeList = SaTokenUtil.getUserOrganizationList(organizationQueryDirection).stream().map(UserOrganizationVO::getDeptId).collect(Collectors.toList());
        }else {
            businessPartCodeList = CollectionUtil.toList(businessPartCode.split(","));
        }

        if(listQueryDirection == 3) {
            List <String> childDeptIdListByDeptIdList = SaTokenUtil.getChildDeptIdListByDeptIdList(businessPartCodeList);
            businessPartCodeList.addAll(childDeptIdListByDeptIdList);
        }

        // 去重
        businessPartCodeList = new ArrayList <>(new HashSet <>(businessPartCodeList));
        // The HashSet pass has removed duplicates but not kept the input order. The deduplicated
        // list is what gets cached and returned.
        redisUtils.setByPrefix("work_template_list_key_" + SaTokenUtil.getLoginUserId() + organizationQueryDirection + listQueryDirection + businessPartCode, JSONObject.toJSONString(businessPartCodeList), 15 * 60L);
        return businessPartCodeList;
    }

    /**
     * Writes the resolved code list into the caller's businessPartCodeList property through its
     * JavaBeans setter. A missing property, a setter of another type or a failure while resolving
     * codes is logged and swallowed, leaving t unchanged.
     */
    @Override
    public <T> void setBusinessPartCodeList(Integer organizationQueryDirection, Integer listQueryDirection, String businessPartCode, T t){
        try {
            List<String> businessPartCodeList = SaTokenUtil.getBusinessPartCodeList(organizationQueryDirection, listQueryDirection, businessPartCode);
            // 请求参数中获取setBusinessPartCodeList，并进行赋值
            PropertyDescriptor propertyDescriptor = new PropertyDescriptor("businessPartCodeList", t.getClass());
            Method setMethod = propertyDescriptor.getWriteMethod();
            setMethod.invoke(t, businessPartCodeList);
        } catch (Exception e) {
            log.error("SaTokenUtil setBusinessPartCodeList ex ...", e);
        }
    }

    @Override
    public <T> void setBusinessPartCodeListForWorkTemplate(String businessPartCode, T t){
        try {
            // Uses the department and its ancestors rather than its children, so a store id gives
            // [company, department, store]. A non-numeric code fails in Long.valueOf and is
            // swallowed by the catch.
            List<String> businessPartCodeList = getParentDeptIdListByDeptId(Long.valueOf(businessPartCode));
            // 请求参数中获取setBusinessPartCodeList，并进行赋值
            PropertyDescriptor propertyDescriptor = new PropertyDescriptor("businessPartCodeList", t.getClass());
            Method setMethod = propertyDescriptor.getWriteMethod();
            setMethod.invoke(t, businessPartCodeList);
        } catch (Exception e) {
            log.error("SaTokenUtil setBusinessPartCodeList ex ...", e);
        }
    }

    /**
     * 给展示组织名称赋值，根据业务主体Id
     * @param list
     * @param <T>
     */
    @Override
    public <T> void setOrganizationNameList(List<T> list){
        // For each element, reads businessPartCode and keeps the comma-separated tokens that
        // NumberUtils.isNumber accepts, without duplicates. It then writes the joined organization
        // names into organizationName. Example: '3,7,3' gives ids 3 and 7 and a value such as
        // 'A,A-B'. Reflection failures on either property are logged. A blank code still gets an
        // empty string written.
        List<String> organizationNameList = new ArrayList<>();
        list.forEach(object -> {
            // 请求参数中获取businessPartCode
            String deptIdString = "";
            try {
                PropertyDescriptor propertyDescriptor = new PropertyDescriptor("businessPartCode", object.getClass());
                Method readMethod = propertyDescriptor.getReadMethod();
                Object invoke = readMethod.invoke(object);
                if(invoke != null){
                    // The property value is cast to String. Any other type throws, is caught, and
                    // leaves the code blank.
                    deptIdString = (String)invoke;
                }
            }catch (Exception e){
                // 处理异常情况；停用/反射
                log.error("SystemDeptServiceImpl setOrganizationNameList businessPartCode reflect ex...", e);
            }
            if(StringUtils.isNotBlank(deptIdString)){
                List <String> deptIdList = Stream.of(deptIdString.split(",")).filter(NumberUtils::isNumber).distinct().collect(Collectors.toList());
                deptIdList.forEach(deptId -> {
                    // 根据部门Id，获取组织机构名称
                    String organizationName = SaTokenUtil.getOrganizationName(Long.valueOf(deptId));
                    if(StringUtils.isNotBlank(organizationName)){
                        organizationNameList.add(organizationName);
                    }
                });
            }

            // 请求参数中获取组织机构名称，并进行赋值
            try {
                PropertyDescriptor propertyDescriptor = new PropertyDescriptor("organizationName", object.getClass());
                Method setMethod = propertyDescriptor.getWriteMethod();
                setMethod.invoke(object, String.join(",", organizationNameList));
                // organizationNameList is shared across elements, so it is emptied after each
                // write to keep names from one element out of the next.
                organizationNameList.clear();
            }catch (Exception e){
                // 处理异常情况；停用/反射
                log.error("SystemDeptServiceImpl setOrganizationNameList organizationName  reflect ex...", e);
            }

        });
    }

    /**
     * Returns the display name of one department, cached for five minutes under
     * 'dept_cur_organization_name_key' followed by the id. Zero, negative and unknown ids return
     * an empty string that is not cached. Level 3 names use the party name and fall back to the
     * store name.
     */
    @Override
    public String getDeptCurOrganizationName(Long deptId) {
        String cacheData = redisUtils.getByPrefix("dept_cur_organization_name_key" + deptId);
        if(cacheData != null){
            return cacheData;
        }

        String organizationName = "";
        if(deptId <= 0){
            return organizationName;
        }
        SystemDeptPO systemDeptPO = getByDeptId(deptId);
        if(systemDeptPO == null){
            return organizationName;
        }
        Integer deptLevel = systemDeptPO.getDeptLevel();
        String curDeptName = systemDeptPO.getDeptName();
        String partyName = StringUtils.isNotBlank(systemDeptPO.getPartyName()) ? systemDeptPO.getPartyName() : systemDeptPO.getDeptName();
        if (1 == deptLevel.intValue()) {
            organizationName = curDeptName;
        } else if (2 == deptLevel.intValue()) {
            SystemDeptPO companyPO = getByDeptId(systemDeptPO.getParentId());
            organizationName = companyPO.getDeptName() + "-" + curDeptName;
        } else if (3 == deptLevel.intValue()) {
            SystemDeptPO deptPO = getByDeptId(systemDeptPO.getParentId());
            if(deptPO == null){
                return "";
            }
            SystemDeptPO companyPO = getByDeptId(deptPO.getParentId());
            if(companyPO == null){
                return "";
            }
            organizationName = companyPO.getDeptName() + "-" + deptPO.getDeptName() + "-" + partyName;
        }
        redisUtils.setByPrefix("dept_cur_organization_name_key" + deptId, organizationName, 5 * 60L);
        return organizationName;
    }

    /**
     * Returns only the enabled level-2 departments under enabled level-1 rows whose code starts
     * with ORG. The ORG companies themselves are not part of the result.
     */
    @Override
    public List<SystemDeptPO> getOrganizationList() {
        List<SystemDeptPO> orgDeptList = new ArrayList<>();
        List<SystemDeptPO> companyPoList = getByDeptLevelForValid(1);
        companyPoList = companyPoList.stream().filter(e -> e.getDeptCode().startsWith("ORG")).collect(Collectors.toList());
        //查询部门信息
        companyPoList.forEach(companyPo -> {
            Long deptId = companyPo.getDeptId();
            List<SystemDeptPO> systemDeptPOList = getByParentIdAndDeptLevel(deptId, 2);
            orgDeptList.addAll(systemDeptPOList);
        });
        return orgDeptList;
    }

    /**
     * Returns the chain from company down to the department itself: one row for level 1, [company,
     * department] for level 2, [company, department, store] for level 3. The lookups include
     * disabled rows but not deleted ones.
     */
    @Override
    public List<SystemDeptPO> getParentDeptByDeptId(Long deptId) {
        List<SystemDeptPO> curAndParentDeptList = new ArrayList<>();
        SystemDeptPO curDeptPO = this.getByDeptId(deptId);

        Integer curDeptLevel = curDeptPO.getDeptLevel();
        if (1 == curDeptLevel) {
            curAndParentDeptList.add(curDeptPO);
        } else if (2 == curDeptLevel) {
            SystemDeptPO companyPO = this.getByDeptId(curDeptPO.getParentId());
            curAndParentDeptList.add(companyPO);
            curAndParentDeptList.add(curDeptPO);
        } else if (3 == curDeptLevel) {
            SystemDeptPO deptPO = this.getByDeptId(curDeptPO.getParentId());
            SystemDeptPO companyPO = this.getByDeptId(deptPO.getParentId());
            curAndParentDeptList.add(companyPO);
            curAndParentDeptList.add(deptPO);
            curAndParentDeptList.add(curDeptPO);
        }

        return curAndParentDeptList;
    }

    /**
     * Example: store 31 under department 20 of company 5 gives ['5', '20', '31'].
     */
    @Override
    public List<String> getParentDeptIdListByDeptId(Long deptId) {
        List<SystemDeptPO> curAndParentDeptPOList = this.getParentDeptByDeptId(deptId);
        List<String> businessPartCodeList = curAndParentDeptPOList.stream().map(SystemDeptPO::getDeptId).collect(Collectors.toList())
                .stream().map(String::valueOf).collect(Collectors.toList());

        return businessPartCodeList;
    }

    /**
     * Expands each id to the ids below it. A company gives its enabled departments and their
     * enabled stores but not itself. A department gives its enabled stores but not itself. A store
     * gives only itself. Example: company 5 with department 20 holding stores 31 and 32 yields
     * ['20', '31', '32'], de-duplicated in first-seen order.
     */
    @Override
    public List<String> getChildDeptIdListByDeptId(List<String> deptIdList) {
        // 子部门id集合
        List<String> curAndChildDeptList = new ArrayList<>();
        deptIdList.forEach(deptId -> {
            SystemDeptPO curDeptPO = this.getByDeptId(Long.valueOf(deptId));
            Integer curDeptLevel = curDeptPO.getDeptLevel();
            if (1 == curDeptLevel) {
                List<SystemDeptPO> deptPOList = this.getByParentIdAndDeptLevel(Long.valueOf(deptId), 2);
                List<String> deptPOIdList = deptPOList.stream().map(systemDeptPO -> String.valueOf(systemDeptPO.getDeptId())).collect(Collectors.toList());
                curAndChildDeptList.addAll(deptPOIdList);

                deptPOList.forEach(deptPO -> {
                    List<SystemDeptPO> storePOList1 = this.getByParentIdAndDeptLevel(deptPO.getDeptId(), 3);
                    List<String> storePOIdList1 = storePOList1.stream().map(systemDeptPO -> String.valueOf(systemDeptPO.getDeptId())).collect(Collectors.toList());
                    curAndChildDeptList.addAll(storePOIdList1);
                });
            } else if (2 == curDeptLevel) {
                List<SystemDeptPO> storePOList = this.getByParentIdAndDeptLevel(Long.valueOf(deptId), 3);
                List<String> storePOIdList = storePOList.stream().map(systemDeptPO -> String.valueOf(systemDeptPO.getDeptId())).collect(Collectors.toList());
                curAndChildDeptList.addAll(storePOIdList);
            } else if (3 == curDeptLevel) {
                curAndChildDeptList.add(String.valueOf(curDeptPO.getDeptId()));
            }
        });

        return curAndChildDeptList.stream().distinct().collect(Collectors.toList());
    }

    /**
     * 部门树查询
     *
     * @param deptId
     * @return
     */
    @Override
    public List<DeptTreeNodeVo> organizationTree(Long deptId) {
        // Builds the tree for deptId. Users passing findUserByIdForIsAdmin or
        // findUserByIdForIsSuperManage get the department plus everything findLowerLevelDept
        // returns under it. Other users get the shallowest departments the mapper grants them plus
        // their lower departments. The flat rows are converted and then assembled by
        // buildDeptTree.
        log.info("组织树查询,request:{}", deptId);

        Long currentUserId = SaTokenUtil.getLoginUserId();

        boolean isAdmin = systemUsersService.findUserByIdForIsAdmin(currentUserId);

        List<SystemDeptPO> deptPOList = new ArrayList<>();
        if (isAdmin || systemUsersService.findUserByIdForIsSuperManage(currentUserId)) { // 判断用户是否是超级管理员
            // 如果是超级管理员，按部门id查询
            deptPOList = this.findDeptsByDeptId(deptId);
        } else {
            // 如果不是超级管理员，按部门id及当前用户查询
            deptPOList = this.findSelfAndLowerLevelDepts(deptId, currentUserId);
        }

        List<DeptTreeNodeVo> deptTreeNodeVos = manageConvertService.convertDeptTreeNodeVoBySystemDeptPO(deptPOList);

        return this.buildDeptTree(deptTreeNodeVos);
    }

    /**
     * 查询组织下用户
     *
     * @param reqVO
     * @return
     */
    @Override
    public PageInfo<SystemDynamicTemplateDataVO> companyUserList(CompanyUserListRequest reqVO) {
        // Pages the Mongo records of one department's users through buildQuery and fills roleType
        // from the role table. total comes from a count taken before skip and limit. Roles that
        // are deleted or missing leave roleType null.
        log.info("查询组织下用户,request:{}", reqVO);
        Long deptId = reqVO.getDeptId();
        String name = reqVO.getComposeName();
        Long roleId = reqVO.getRoleId();
        Integer userDeptStatus = reqVO.getUserDeptStatus();

        Query query = this.buildQuery(deptId, name, roleId, userDeptStatus);
        long total = mongoTemplate.count(query, SystemDynamicTemplateData.class);

        Integer pageNum = reqVO.getPageNum();
        Integer pageSize = reqVO.getPageSize();
        // Page 2 with size 20 skips 20 records. pageNum and pageSize get no defaults here, so the
        // request must carry both.
        query.skip((pageNum - 1L) * pageSize).limit(pageSize).with(Sort.by(Sort.Direction.DESC, "id"));
        log.info("SystemDeptServiceImpl companyUserList mongo query: {}", query);
        List<SystemDynamicTemplateData> dataList = mongoTemplate.find(query, SystemDynamicTemplateData.class);

        List<SystemDynamicTemplateDataVO> list = manageConvertService.convertSystemDynamicTemplateDataVOBySystemDynamicTemplateData(dataList);

        //获取角色类型
        if (CollectionUtils.isNotEmpty(list)) {
            List<Long> roleIdList = list.stream().map(SystemDynamicTemplateDataVO::getRoleId).distinct().collect(Collectors.toList());
            LambdaQueryWrapper<SystemRolePO> queryWrapper = Wrappers.lambdaQuery();
            queryWrapper.eq(SystemRolePO::getIsDelete, 0).in(SystemRolePO::getRoleId, roleIdList);
            List<SystemRolePO> rolePOList = systemRoleService.list(queryWrapper);
            // Maps roleId to roleType only for the roles on this page. A null role list from the
            // service is treated as empty.
            Map<Long, Integer> roleIdMap = Optional.ofNullable(rolePOList).orElse(Lists.newArrayList()).stream()
                    .collect(Collectors.toMap(SystemRolePO::getRoleId, SystemRolePO::getRoleType));
            list.forEach(x -> x.setRoleType(roleIdMap.get(x.getRoleId())));
        }

        PageInfo<SystemDynamicTemplateDataVO> pageList = new PageInfo<>(list);
        pageList.setTotal(total);
        pageList.setPageNum(pageNum);
        pageList.setPageSize(pageSize);
        return pageList;
    }

    /**
     * 新增
     *
     * @param deptAddDTO
     */
    @Override
    public void saveDept(DeptAddDTO deptAddDTO) {
        // Adds a level-2 department under parentId after checking the ids and a non-blank name of
        // at most 20 characters. The code is 'DEPT' plus the current epoch milliseconds. The sort
        // is one past the company's current maximum, and ancestors extend the parent's chain. No
        // status is set on the row here.
        log.info("新增部门,requst:{}", deptAddDTO);

        Long firstDeptId = deptAddDTO.getFirstDeptId();
        Long parentId = deptAddDTO.getParentId();
        String deptName = deptAddDTO.getDeptName();

        if (Objects.isNull(firstDeptId)) {
            throw new BusinessException("一级部门ID不能为空");
        }
        if (Objects.isNull(parentId)) {
            throw new BusinessException("父部门ID不能为空");
        }
        if (StringUtils.isBlank(deptName)) {
            throw new BusinessException("部门名称不能为空");
        }
        if (deptName.length() > 20) {
            throw new BusinessException("部门名称最大长度20个字符");
        }

        // 获取展示顺序的最大值
        Integer maxSort = this.baseMapper.findMaxSortByFirstDeptId(firstDeptId);

        // 通过父部门id获取父部门信息
        LambdaQueryWrapper<SystemDeptPO> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(SystemDeptPO::getIsDelete, 0);
        queryWrapper.eq(SystemDeptPO::getDeptId, parentId);
        SystemDeptPO parentDeptPO = this.getOne(queryWrapper);
        if (Objects.isNull(parentDeptPO)) {
            throw new BusinessException("父部门查询不到!");
        }
        // 组装祖级列表关系
        String ancestors = this.buildAncestors(parentDeptPO);

        // ancestors examples: parent 5 with blank ancestors gives '5', and parent 20 with
        // ancestors '5' gives '5,20'.
        Long currentUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        Date date = new Date();

        SystemDeptPO systemDeptPO = new SystemDeptPO();
        // The sort set below places the new department after the existing ones. For example, a
        // company maximum of 7 gives 8.
        systemDeptPO.setDeptCode("DEPT" + Instant.now().toEpochMilli());
        systemDeptPO.setDeptName(deptName);
        // 部门层级:2
        systemDeptPO.setDeptLevel(2);
        systemDeptPO.setDeptSource(1);
        systemDeptPO.setAncestors(ancestors);
        systemDeptPO.setFirstDeptId(firstDeptId);
        systemDeptPO.setParentId(parentId);
        // 展示顺序
        systemDeptPO.setSort(maxSort + 1);
        systemDeptPO.setCreateTime(date);
        systemDeptPO.setCreateUser(currentUserId);
        systemDeptPO.setCreateUserName(loginUserName);
        systemDeptPO.setUpdateTime(date);
        systemDeptPO.setUpdateUser(currentUserId);
        systemDeptPO.setUpdateUserName(loginUserName);

        this.save(systemDeptPO);
    }

    /**
     * 编辑部门
     *
     * @param deptEditDTO
     */
    @Override
    public void editDept(DeptEditDTO deptEditDTO) {
        // Renames one non-deleted department. Only the update wrapper is applied, writing the
        // name, update time and update user. A missing or deleted id matches no row, and no error
        // is raised.
        log.info("编辑部门,request:{}", deptEditDTO);
        Long deptId = deptEditDTO.getDeptId();
        String deptName = deptEditDTO.getDeptName();

        if (Objects.isNull(deptId)) {
            throw new BusinessException("部门ID不能为空");
        }
        if (StringUtils.isBlank(deptName)) {
            throw new BusinessException("部门名称不能为空");
        }
        if (deptName.length() > 20) {
            throw new BusinessException("部门名称最大长度20个字符");
        }
        Long currentUserId = SaTokenUtil.getLoginUserId();
        Date date = new Date();

        SystemDeptPO systemDeptPO = new SystemDeptPO();
        systemDeptPO.setDeptId(deptId);
        systemDeptPO.setUpdateTime(date);
        systemDeptPO.setUpdateUser(currentUserId);
        systemDeptPO.setUpdateUserName(SaTokenUtil.getLoginUserName());
        
        LambdaUpdateWrapper<SystemDeptPO> updateWrapper = Wrappers.lambdaUpdate();
        updateWrapper.eq(SystemDeptPO::getIsDelete, 0)
                .eq(SystemDeptPO::getDeptId, deptId)
                .set(SystemDeptPO::getDeptName, deptName)
                .set(SystemDeptPO::getUpdateTime, new Date())
                .set(SystemDeptPO::getUpdateUser, currentUserId);
        this.update(updateWrapper);
    }

    /**
     * 启用、停用
     *
     * @param request
     */
    @Override
    public void operateUserDeptStatus(UserDeptStatusRequest request) {
        // Enables or disables one user-department-role binding identified by its Mongo record. The
        // user must exist, must not be disabled, and must not be the operator. Disabling a binding
        // whose role type is 2 is refused while the kefu is online, has an open dialog, or, for
        // accounts with an email, is logged in as a telephone agent. Operate types 1 to 3 share
        // this logic. Other types and other status values do nothing.
        log.info("组织下账号状态启/禁用,request:{}", request);
        Integer operateType = request.getOperateType();
        SystemDynamicTemplateData templateData = mongoTemplate.findById(request.getId(), SystemDynamicTemplateData.class);
        if (Objects.isNull(templateData)) {
            throw new BusinessException("数据不存在!");
        }
        Integer status = request.getStatus();
        Long deptId = templateData.getDeptId();
        Long userId = templateData.getUserId();
        Long roleId = templateData.getRoleId();
        String email = templateData.getEmail();

        SystemUsersPO usersPO = systemUsersService.getByUserId(userId);
        if (usersPO == null) {
            throw new BusinessException("用户已离职，不能进行操作!");
        }

        // The user row's status is unboxed and compared with the disable key. A disabled user
        // blocks any change to its bindings.
        if (StatusEnum.DISABLE.getKey() == usersPO.getStatus().intValue()) {
            throw new BusinessException("用户已被禁用，不能进行操作!");
        }

        Long currentUserId = SaTokenUtil.getLoginUserId();
        if (currentUserId.equals(userId)) {
            throw new BusinessException("不能对本人进行操作!");
        }

        switch (operateType) {
            case 1:
            case 2:
            case 3:
                if (StatusEnum.ENABLE.getKey() == status.intValue()) {
                    // 启用
                    this.deptUserEnable(userId, deptId, roleId);
                } else if (StatusEnum.DISABLE.getKey() == status.intValue()) {
                    // 停用
                    SystemRolePO systemRolePO = systemRoleService.getById(roleId);
                    if (null != systemRolePO && 2 == systemRolePO.getRoleType()) {
                        // userDeptId is the kefu id used by the online check and by dialog rows.
                        // Without a department user the checks are skipped and the disable goes
                        // ahead.
                        SystemUsersVO systemUsersVO = SaTokenUtil.getDeptUserByLoginUserId(userId, deptId);
                        Long userDeptId = 0L;
                        if (null != systemUsersVO) {
                            userDeptId = systemUsersVO.getUserDeptId();
                            // 1、查询是否在线
                            boolean kefuOnlineStatusOk = userKefuService.isKefuOnlineStatusOk(userDeptId.intValue());
                            if (kefuOnlineStatusOk) {
                                throw new BusinessException("客服在线时不允许禁用!");
                            }

                            // 2、查询是否还有未完成的会话
                            LambdaQueryWrapper<Dialoginfo> queryWrapper = Wrappers.lambdaQuery();
                            // An open dialog is one that is neither removed nor ended and has one
                            // of the three listed types. A count above 0 means at least one such
                            // dialog exists.
                            queryWrapper.eq(Dialoginfo::getKefuid, NumberUtil.getInteger(userDeptId));
                            queryWrapper.eq(Dialoginfo::getDialogRemoveState, DialogEndSceneEnum.NONE_CLOSE.getScene());
                            queryWrapper.eq(Dialoginfo::getDialogEndScene, DialogEndSceneEnum.NONE_CLOSE.getScene());
                            // 只查询 ING、MESSAGE、ACTIVE 类型的会话
                            queryWrapper.in(Dialoginfo::getDialogType, com.google.common.collect.Lists.newArrayList(DialogTypeEnum.ING.getType(),
                                    DialogTypeEnum.MESSAGE.getType(), DialogTypeEnum.ACTIVE.getType()));
                            queryWrapper.orderByDesc(Dialoginfo::getCreatetime).last("LIMIT 1");
                            int count = dialoginfoService.count(queryWrapper);
                            if (count > 0) {
                                throw new BusinessException("客服有未完成的会话时不允许禁用!");
                            }

                            // 电话客服账号相关
                            if (StringUtils.isNotBlank(email)) {
                                // 3、查询客服登录状态
                                ZhiChiTokenVo zhiChiTokenVo = null;
                                // A failure to obtain the agent token is only logged. The
                                // telephone-state check is then skipped and the disable continues.
                                try {
                                    zhiChiTokenVo = authService.queryTokenForAgent(userId);
                                } catch (Exception e) {
                                    log.error("operateUserDeptStatus queryTokenForAgent error,params userId:{}", userId, e);
                                }

                                if (zhiChiTokenVo != null && zhiChiTokenVo.getAgentId() != null) {
                                    // 调用查询接口
                                    ZhiChiAgentSearchDTO agentSearchDTO = new ZhiChiAgentSearchDTO();
                                    agentSearchDTO.setAgentType(1);
                                    agentSearchDTO.setAgent(zhiChiTokenVo.getAgentId());

                                    ZhiChiAgentSearchVO agentSearchVO = authService.queryAgentsStateSearch(agentSearchDTO, zhiChiTokenVo.getAccessToken());
                                    if (agentSearchVO != null && agentSearchVO.getList() != null) {
                                        List<ZhiChiAgentSearchSpecificVO> list = agentSearchVO.getList();
                                        for (ZhiChiAgentSearchSpecificVO zhiChiAgentSearchSpecificVO : list) {
                                            // An agent blocks the disable when its UUID equals
                                            // userDeptId and its login status is 1.
                                            if (zhiChiAgentSearchSpecificVO.getAgentUUID().equals(userDeptId) && Objects.equals(zhiChiAgentSearchSpecificVO.getLoginStatus(), 1)) {
                                                // 登录状态 1-在线
                                                throw new BusinessException("电话客服的状态为在线时不允许禁用!");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // 停用
                    this.deptUserDisable(userId, deptId, roleId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除部门信息
     * <p>
     * 该方法在事务中执行，以确保数据一致性
     *
     * @param deptId 部门ID，用于标识要删除的部门
     */

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteDeptByDeptId(Long deptId) {
        // Soft-deletes a department and everything findLowerLevelDept returns under it. The delete
        // is refused if any kefu in those departments is online. The store configuration caches
        // are dropped, the rows are flagged isDelete 1, and their user, role and Mongo bindings
        // are removed. One exclusion entry of the department type is added per deleted code.
        log.info("删除部门,request:{}", deptId);

        // 查找指定部门的下级部门
        List<SystemDeptPO> lowerLevelDeptPOs = baseMapper.findLowerLevelDept(deptId);

        // 获取当前部门信息，并加入下级部门列表
        SystemDeptPO curDeptPO = getByDeptId(deptId);
        if (curDeptPO != null) {
            // The department itself is appended after its lower departments, and only when it is
            // not already deleted.
            lowerLevelDeptPOs.add(curDeptPO);
        }

        // 检查部门是否可删除
        if (!getCanDelFlag(lowerLevelDeptPOs)) {
            throw new BusinessException("有客服在线时不允许被删除");
        }

        // 删除部门缓存
        deleteStoreCache(lowerLevelDeptPOs);

        // 获取需要批量删除的部门ID列表
        List<Long> deptIdList = Optional.ofNullable(lowerLevelDeptPOs)
                .orElse(Lists.newArrayList())
                .stream()
                .map(SystemDeptPO::getDeptId)
                .collect(Collectors.toList());

        // 获取当前用户ID
        Long currentUserId = SaTokenUtil.getLoginUserId();

        // The caches were removed before this update. All collected ids are flagged in one
        // statement with the operator and time.
        LambdaUpdateWrapper<SystemDeptPO> updateWrapper = Wrappers.lambdaUpdate();
        updateWrapper
                .in(SystemDeptPO::getDeptId, deptIdList)
                .set(SystemDeptPO::getIsDelete, 1)
                .set(SystemDeptPO::getUpdateUserName, SaTokenUtil.getLoginUserName())
                .set(SystemDeptPO::getUpdateTime, new Date())
                .set(SystemDeptPO::getUpdateUser, currentUserId);
        this.update(updateWrapper);

        // 处理与该部门相关的用户关系
        systemUserDeptService.deleteDeptByDeptIdList(deptIdList);

        // 处理与该部门相关的用户角色关系
        systemUserRoleService.deleteDeptByDeptIdList(deptIdList);

        // 处理与该部门相关的动态模板数据
        systemDynamicTemplateDataService.deleteDeptByDeptIdList(deptIdList);

        // One exclusion entry is added per deleted department, keyed by deptCode, so conversations
        // tied to any of them can be filtered.
        for (SystemDeptPO systemDeptPO : lowerLevelDeptPOs) {
            UserDialoginfoListExcludeRequest request = new UserDialoginfoListExcludeRequest();
            request.setStoreId(systemDeptPO.getDeptCode());
            request.setExcludeType(ExcludeTypeEnum.dept.getCode());
            userDialoginfoListExcludeService.add(request);
        }
    }

    /**
     * 检查并处理空参数异常
     *
     * 此方法用于检查传入的参数是否为空，如果参数为空，则抛出一个带有特定错误信息的业务异常
     *
     * @param parameter 需要检查的参数如果该参数为空，则会触发异常
     * @param errorMsg 当参数为空时，用于描述错误的信息
     * @throws BusinessException 如果传入的参数为空，则抛出此异常
     */
    private void checkNullParameter(Object parameter, String errorMsg) {
        if (Objects.isNull(parameter)) {
            throw new BusinessException(errorMsg);
        }
    }

    /**
     * 检查参数是否为空白字符串
     *
     * 此函数用于验证传入的字符串参数是否为null、空或者仅包含空白字符如果参数符合这些条件，
     * 则抛出一个业务异常如果参数有效，则函数正常结束，不返回任何值
     *
     * @param parameter 待检查的字符串参数不能为null、空或仅包含空白字符
     * @param errorMsg 当参数不符合要求时，用于描述错误信息的字符串
     * @throws BusinessException 如果parameter为null、空或仅包含空白字符，则抛出此异常
     */
    private void checkBlankParameter(String parameter, String errorMsg) {
        if (StringUtils.isBlank(parameter)) {
            throw new BusinessException(errorMsg);
        }
    }

    /**
     * 检查用户与部门的关联关系
     * 该方法旨在验证是否存在指定用户与部门的关联关系如果存在，则抛出异常，表示用户在指定部门下已存在
     *
     * @param userId 用户ID，用于查询用户与部门的关联关系
     * @param deptId 部门ID，与用户ID一起用于查询用户与部门的关联关系
     * @throws BusinessException 如果指定的用户在指定的部门下已存在，则抛出此异常
     */
    private void checkUserDept(Long userId, Long deptId) {
        // 根据部门ID和用户ID查询用户部门关联信息
        SystemUserDeptPO systemUserDeptPO = systemUserDeptService.getByDeptIdAndUserId(deptId, userId);
        if (systemUserDeptPO != null) {
            // 如果找到关联信息，记录错误日志并抛出异常
            log.error("SystemDeptServiceImpl checkUserDept systemUserDeptPO exist , deptId = {}  userId = {} ", deptId, userId);
            throw new BusinessException("用户在该店铺下已存在！");
        }
    }

    /**
     * 检查无状态的用户与部门的关联关系
     * 该方法用于确保给定的用户在指定部门中尚未存在无状态的关联关系
     * 如果存在这样的关系，它将抛出一个异常，表明用户在该部门已存在
     *
     * @param userId 用户ID
     * @param deptId 部门ID
     */
    private void checkNostatusUserDept(Long userId, Long deptId) {
        // 根据部门ID和用户ID查询用户部门关联信息
        SystemUserDeptPO systemUserDeptPO = systemUserDeptService.getNostatusByDeptIdAndUserId(deptId, userId);
        if (systemUserDeptPO != null) {
            // 如果找到关联信息，记录错误日志并抛出异常
            log.error("SystemDeptServiceImpl checkUserDept systemUserDeptPO exist , deptId = {}  userId = {} ", deptId, userId);
            throw new BusinessException("用户在该店铺下已存在！");
        }
    }

    /**
     * 根据父部门ID获取父部门信息
     *
     * @param parentId 父部门的ID用于查询父部门的详细信息
     * @return 返回父部门的POJO对象
     * 如果指定的父部门ID不存在，则抛出BusinessException异常
     */
    private SystemDeptPO getParentDept(Long parentId) {
        // 构建查询条件，查询父部门的信息
        LambdaQueryWrapper<SystemDeptPO> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(SystemDeptPO::getIsDelete, 0);
        queryWrapper.eq(SystemDeptPO::getDeptId, parentId);
        // 执行查询，获取父部门信息
        SystemDeptPO parentDeptPO = this.getOne(queryWrapper);
        if (Objects.isNull(parentDeptPO)) {
            throw new BusinessException("父部门查询不到!");
        }
        return parentDeptPO;
    }

    /**
     * 保存部门信息
     *
     * 此方法负责保存新的部门信息到数据库首先查找给定一级部门ID的最大排序值，
     * 然后创建一个部门持久化对象，填充所有必要的字段，并保存到数据库
     *
     * @param deptCode 部门代码用于唯一标识部门
     * @param deptName 部门名称标识部门的名称
     * @param ancestors 部门的祖先信息用于构建部门层级
     * @param firstDeptId 一级部门ID用于确定部门在组织架构中的位置
     * @param parentId 父部门ID用于确定部门的父部门
     * @param deptSource 部门来源标识部门信息的源
     * @param currentUserId 当前用户ID用于记录创建和更新用户
     * @param loginUserName 登录用户名用于记录创建和更新用户的名称
     * @param status 部门状态标识部门是否有效
     * @return 返回新保存的部门ID
     */
    private Long saveDepartment(String deptCode, String deptName, String ancestors, Long firstDeptId, Long parentId, Integer deptSource,
                                Long currentUserId, String loginUserName, Integer status, String partyName, Integer createSource) {
        Integer maxSort = baseMapper.findMaxSortByFirstDeptId(firstDeptId);

        Date date = new Date();

        SystemDeptPO systemDeptPO = new SystemDeptPO();
        systemDeptPO.setDeptCode(deptCode);
        systemDeptPO.setDeptName(deptName);
        systemDeptPO.setPartyName(partyName);
        // The level is fixed at 3, so every caller creates a store-level row. saveOwnStore passes
        // deptSource 1, while saveThirdStore and the store sync pass 2.
        systemDeptPO.setDeptLevel(3);
        systemDeptPO.setDeptSource(deptSource);
        systemDeptPO.setAncestors(ancestors);
        systemDeptPO.setFirstDeptId(firstDeptId);
        systemDeptPO.setParentId(parentId);
        systemDeptPO.setStatus(status);
        // A company whose largest sort is 7 gets 8 for the new store.
        systemDeptPO.setSort(maxSort + 1);

        systemDeptPO.setCreateTime(date);
        systemDeptPO.setCreateUser(currentUserId);
        systemDeptPO.setCreateUserName(loginUserName);
        systemDeptPO.setUpdateTime(date);
        systemDeptPO.setUpdateUser(currentUserId);
        systemDeptPO.setUpdateUserName(loginUserName);
        systemDeptPO.setCreateSource(createSource);
        this.save(systemDeptPO);

        return systemDeptPO.getDeptId();
    }

    /**
     * Returns false at the first kefu-type user found online in any of the given departments, and
     * true otherwise. An empty list gives true.
     */
    private boolean getCanDelFlag(List<SystemDeptPO> lowerLevelDeptPOs) {
        boolean flag = true;
        for (SystemDeptPO systemDeptPO : lowerLevelDeptPOs) {
            Long sysDeptId = systemDeptPO.getDeptId();
            //查询出下级部门有无kf 客服在线
            List<SystemUsersVO> systemUsersVOList = systemUsersService.queryKfTypeUserListByDeptId(sysDeptId);
            for (SystemUsersVO systemUsersVO : systemUsersVOList) {
                if (null != systemUsersVO) {
                    Long userDeptId = systemUsersVO.getUserDeptId();//user_dept表的主键id

                    if (userKefuService.isKefuOnlineStatusOk(userDeptId.intValue())) {
                        flag = false;
                        return flag;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 保存自有用户信息
     * <p>
     * 此方法用于根据提供的用户信息保存或更新用户记录当用户信息存在时，更新用户信息；
     * 如果用户信息不存在，则创建新用户并设置默认密码
     *
     * @param userName      用户的姓名
     * @param ziyCode       用户的自有代码
     * @param phone         用户的电话号码
     * @param belongDeptId  用户所属部门的ID
     * @param email         用户的电子邮箱
     * @param currentUserId 当前操作用户的ID
     * @param loginUserName 当前操作用户的登录名称
     * @return 操作成功后用户的ID
     */
    private Long saveOrUpdateOwnUser(String userName, String ziyCode, String phone, String belongDeptId, String email,
                                     Long currentUserId, String loginUserName) {

        // 初始化当前时间
        Date date = new Date();
        // 根据手机号查询用户信息
        SystemUsersPO systemUsersPO = systemUsersService.getByPhone(phone);
        if (systemUsersPO == null) {
            // 如果用户不存在，创建新用户并设置默认密码
            systemUsersPO = new SystemUsersPO();
            // 对默认密码进行加密
            systemUsersPO.setPassword(passwordEncoder.encode(initPassword));
            // 设置用户创建时间和创建者信息
            systemUsersPO.setCreateTime(date);
            systemUsersPO.setCreateUser(currentUserId);
            systemUsersPO.setCreateUserName(loginUserName);
        }

        // 更新或设置用户信息
        systemUsersPO.setEmail(email);
        // Every field is set from the arguments on both new and existing users. Callers that pass
        // null for ziyCode, belongDeptId or email hand those nulls to saveOrUpdate as well. A
        // second call with the same phone reuses the row found by getByPhone.
        systemUsersPO.setUserName(userName);
        systemUsersPO.setZiyCode(ziyCode);
        systemUsersPO.setPhone(phone);
        systemUsersPO.setBelongDeptId(belongDeptId);
        systemUsersPO.setPhone(phone);
        systemUsersPO.setUpdateTime(date);
        systemUsersPO.setUpdateUser(currentUserId);
        systemUsersPO.setUpdateUserName(loginUserName);

        // 保存或更新用户信息到数据库
        systemUsersService.saveOrUpdate(systemUsersPO);

        // 返回用户ID
        return systemUsersPO.getUserId();
    }

    /**
     * 验证动态模板数据的存在性，如果存在则抛出异常，如果不存在则保存新的动态模板数据
     *
     * @param deptId       部门ID，用于标识动态模板数据所属的部门
     * @param userId       用户ID，用于标识动态模板数据所属的用户
     * @param roleId       角色ID，用于标识动态模板数据所属的角色
     * @param belongDeptId 所属部门ID，用于确定动态模板数据所属的部门
     */
    private void validateDynamicTemplateData(Long deptId, Long userId, Long roleId, String belongDeptId) {
        SystemDynamicTemplateData systemDynamicTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(deptId, userId, roleId);
        if (systemDynamicTemplateData != null) {
            log.error("SystemDeptServiceImpl validateDynamicTemplateData systemDynamicTemplateData exist, deptId = {} userId = {} roleId = {}", deptId, userId, roleId);
            throw new BusinessException("该关联已存在！");
        }
        // The extension carries only belongDeptId. Avatar, nickname and email are not supplied on
        // this path.
        SystemDynamicTemplateExtDTO templateExtDTO = new SystemDynamicTemplateExtDTO();
        templateExtDTO.setBelongDeptId(belongDeptId);
        // 保存动态模板数据
        systemDynamicTemplateDataService.saveByDeptIdUserIdRoleId(deptId, userId, roleId, templateExtDTO);
    }

    /**
     * 保存用户和部门关系
     * 该方法检查用户与部门的关系是否已存在，如果不存在，则创建新的关系记录
     *
     * @param userId 用户的ID
     * @param deptId 部门的ID
     */
    private void saveUserDept(Long userId, Long deptId) {
        // 检查用户和部门的关系是否已存在
        SystemUserDeptPO systemUserDeptPO = systemUserDeptService.getByDeptIdAndUserId(deptId, userId);
        // An existing link is kept as it is, and nothing else happens. The audit fields are filled
        // only on a new row.
        if (systemUserDeptPO == null) {
            // 如果关系不存在，则创建新的关系记录
            Date date = new Date();
            Long currentUserId = SaTokenUtil.getLoginUserId();
            String loginUserName = SaTokenUtil.getLoginUserName();

            systemUserDeptPO = new SystemUserDeptPO();
            systemUserDeptPO.setUserId(userId);
            systemUserDeptPO.setDeptId(deptId);

            systemUserDeptPO.setCreateTime(date);
            systemUserDeptPO.setCreateUser(currentUserId);
            systemUserDeptPO.setCreateUserName(loginUserName);
            systemUserDeptPO.setUpdateTime(date);
            systemUserDeptPO.setUpdateUser(currentUserId);
            systemUserDeptPO.setUpdateUserName(loginUserName);
            systemUserDeptService.save(systemUserDeptPO);
        }
    }

    /**
     * 保存用户角色信息
     * 如果用户已存在该角色，则抛出业务异常
     *
     * @param userId 用户ID
     * @param roleId 角色ID
     * @param deptId 部门ID
     */
    private void saveUserRole(Long userId, Long roleId, Long deptId) {
        // 检查用户是否已存在角色
        SystemUserRolePO systemUserRolePO = systemUserRoleService.getByUserIdAndDeptIdRoleId(userId, deptId, roleId);
        if (systemUserRolePO != null) {
            // 记录错误日志
            log.error("SystemDeptServiceImpl saveCompany systemUserRolePO exist , deptId = {}  userId = {} roleId = {}", deptId, userId, roleId);
            // 抛出业务异常
            throw new BusinessException("用户在该店铺下的角色已存在！");
        }

        // 生成当前时间戳
        Date date = new Date();
        // 获取当前登录用户ID
        Long currentUserId = SaTokenUtil.getLoginUserId();
        // 获取当前登录用户名称
        String loginUserName = SaTokenUtil.getLoginUserName();

        // 创建用户角色PO对象
        systemUserRolePO = new SystemUserRolePO();
        // 设置用户ID
        systemUserRolePO.setUserId(userId);
        // 设置角色ID
        systemUserRolePO.setRoleId(roleId);
        // 设置部门ID
        systemUserRolePO.setDeptId(deptId);
        // 设置创建时间和创建者信息
        systemUserRolePO.setCreateTime(date);
        systemUserRolePO.setCreateUser(currentUserId);
        systemUserRolePO.setCreateUserName(loginUserName);
        // 设置更新时间和更新者信息
        systemUserRolePO.setUpdateTime(date);
        systemUserRolePO.setUpdateUser(currentUserId);
        systemUserRolePO.setUpdateUserName(loginUserName);
        // 保存用户角色信息
        systemUserRoleService.save(systemUserRolePO);
    }

    /**
     * 根据指定条件获取用户组信息
     * <p>
     * 此方法首先尝试根据提供的用户组ID查找用户组，如果找不到，则尝试根据业务部门代码查找
     * 这种方法确保即使在没有直接提供用户组ID的情况下，也能通过业务部门代码找到相关用户组信息
     *
     * @param dto 包含用户组ID和业务部门代码的DTO对象
     * @return 找到的用户组对象，如果没有找到则返回null
     */
    private CsUserGroupPO getCsUserGroup(CsUserGroupPO dto) {
        // 初始化用户组对象
        CsUserGroupPO csUserGroupPO = null;
        // 如果用户组ID不为空，则根据用户组ID查询用户组
        if (null != dto.getId()) {
            LambdaQueryWrapper<CsUserGroupPO> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(CsUserGroupPO::getId, dto.getId());
            csUserGroupPO = csUserGroupMapper.selectOne(queryWrapper);
        }

        // 如果根据用户组ID查询不到用户组，则尝试根据业务部门代码查询
        if (null == csUserGroupPO) {
            // Neither lookup filters on deleted, so callers check getDeleted() == 0 before using
            // the result.
            LambdaQueryWrapper<CsUserGroupPO> queryByDeptWrapper = new LambdaQueryWrapper<>();
            queryByDeptWrapper.eq(CsUserGroupPO::getBusinessPartCode, dto.getBusinessPartCode()).last("LIMIT 1");
            csUserGroupPO = csUserGroupMapper.selectOne(queryByDeptWrapper);
        }

        // 返回找到的用户组对象或null
        return csUserGroupPO;
    }

    /**
     * 保存或更新用户组信息
     * <p>
     * 此方法首先尝试根据提供的用户组ID查询用户组，如果用户组ID不存在或为空，
     * 则尝试根据业务部门代码查询用户组如果找到存在的用户组，则更新该用户组，
     * 否则创建一个新用户组，并保存到数据库
     *
     * @param dto 包含用户组信息的CsUserGroupPO对象
     * @return 新建或更新的用户组的ID
     */
    private Integer saveCsUserGroup(CsUserGroupPO dto) {
        // 初始化存储用户组信息的变量
        CsUserGroupPO csUserGroupPO = null;

        // 如果传入的dto中包含用户组ID，则根据ID查询用户组
        if (null != dto.getId()) {
            LambdaQueryWrapper<CsUserGroupPO> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(CsUserGroupPO::getId, dto.getId());
            queryWrapper.eq(CsUserGroupPO::getDeleted, 0);
            csUserGroupPO = csUserGroupMapper.selectOne(queryWrapper);
        }

        // 如果根据传入的ID没有查询到用户组，则尝试根据业务部门代码查询用户组
        if (null == csUserGroupPO) {
            LambdaQueryWrapper<CsUserGroupPO> queryByDeptWrapper = new LambdaQueryWrapper<>();
            queryByDeptWrapper.eq(CsUserGroupPO::getBusinessPartCode, dto.getBusinessPartCode());
            queryByDeptWrapper.eq(CsUserGroupPO::getDeleted, 0).last("LIMIT 1");
            csUserGroupPO = csUserGroupMapper.selectOne(queryByDeptWrapper);
        }

        // 获取当前的时间戳，用于记录创建或更新时间
        Long time = LocaleDateTimeUtils.getNowMillis();

        // 如果根据任何查询未找到用户组，则创建新的用户组
        if (csUserGroupPO == null) {
            csUserGroupPO = new CsUserGroupPO();
            csUserGroupPO.setUserGroupName(dto.getUserGroupName());
            csUserGroupPO.setStatus(dto.getStatus());
            csUserGroupPO.setDescription("系统自动创建");
            csUserGroupPO.setDuplicate(0);
            csUserGroupPO.setCreatorId(ManageConstant.noLoginUserId.toString());
            csUserGroupPO.setCreatorName("系统创建");
            csUserGroupPO.setEditorId(ManageConstant.noLoginUserId.toString());
            csUserGroupPO.setEditorName("系统创建");
            // This second setStatus overrides the first, so a new group starts enabled whatever
            // status the caller passed.
            csUserGroupPO.setStatus(StatusEnum.ENABLE.getKey());
            csUserGroupPO.setDeleted(0);
            csUserGroupPO.setGmtCreate(time);
            csUserGroupPO.setGmtModified(time);
            csUserGroupPO.setVersionCode(dto.getVersionCode());
            csUserGroupPO.setVersionEndTime(dto.getVersionEndTime());
            csUserGroupPO.setBusinessPartCode(dto.getBusinessPartCode());
            // 插入新用户组到数据库
            csUserGroupMapper.insertCsUserGroup(csUserGroupPO);
            // 返回新创建的用户组的ID
            return csUserGroupPO.getId();
        } else {
            // 更新编辑者信息
            csUserGroupPO.setEditorId(ManageConstant.noLoginUserId.toString());
            // An existing group keeps its name, status, version and business part code. Only the
            // editor and the modified time are rewritten.
            csUserGroupPO.setEditorName("系统创建");
            // 更新最后更新时间为当前时间
            csUserGroupPO.setGmtModified(time);
            // 更新数据库中的用户组信息
            csUserGroupMapper.updateById(csUserGroupPO);
            // 返回更新的用户组的ID
            return csUserGroupPO.getId();
        }
    }

    /**
     * 更新用户组信息
     * <p>
     * 此方法用于根据提供的用户组数据传输对象（DTO）更新数据库中的用户组信息
     * 更新操作包括设置用户组的状态、修改者信息以及最后编辑时间
     * 如果用户组不存在或不满足更新条件，则忽略更新操作
     *
     * @param dto 包含需要更新的用户组信息的数据传输对象
     */
    private void updateCsUserGroup(CsUserGroupPO dto) {
        // 获取当前的时间戳，用于记录最后编辑时间
        Long time = LocaleDateTimeUtils.getNowMillis();

        // 检查dto对象中是否包含用户组ID
        if (null != dto.getId()) {
            // 构建查询条件，用于查找符合条件的用户组
            LambdaQueryWrapper<CsUserGroupPO> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(CsUserGroupPO::getId, dto.getId());
            queryWrapper.eq(CsUserGroupPO::getDeleted, 0);
            // 执行查询操作，获取用户组对象
            CsUserGroupPO csUserGroupPO = csUserGroupMapper.selectOne(queryWrapper);
            // 如果找到符合条件的用户组，则执行更新操作
            if (null != csUserGroupPO) {
                // 设置用户组的新状态
                csUserGroupPO.setStatus(dto.getStatus());
                // 设置编辑者ID和姓名
                csUserGroupPO.setEditorId(ManageConstant.noLoginUserId.toString());
                csUserGroupPO.setEditorName("系统创建");
                // 更新最后编辑时间
                csUserGroupPO.setGmtModified(time);
                // 更新数据库中的用户组信息
                csUserGroupMapper.updateById(csUserGroupPO);
            }
        }
    }

    /**
     * 删除用户与用户组之间的关联关系
     *
     * @param csUserGroupId 用户组ID，用于标识需要删除关联关系的用户组
     * @param oldUserId     用户ID，用于标识需要删除关联关系的用户
     *                      <p>
     *                      注意：此方法查询一条匹配且未删除的关联记录，并将其标记为已删除
     *                      如果找不到匹配的记录，则不做处理
     */
    private void deleteCsUserUserGroup(Integer csUserGroupId, Long oldUserId) {
        // 获取当前时间的长整型表示，用于数据更新时的时间戳
        Long time = LocaleDateTimeUtils.getNowMillis();

        // 构建查询条件，查询指定用户组的用户关联记录
        LambdaQueryWrapper<CsUserUserGroupPO> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(CsUserUserGroupPO::getUserGroupId, csUserGroupId);
        queryWrapper.eq(CsUserUserGroupPO::getUserId, oldUserId);
        queryWrapper.eq(CsUserUserGroupPO::getDeleted, 0).last("limit 1");

        // 执行查询，获取指定用户组的用户关联记录
        CsUserUserGroupPO csUserUserGroupPO = csUserUserGroupMapper.selectOne(queryWrapper);

        // 如果找到匹配的关联记录，则将其标记为已删除
        if (csUserUserGroupPO != null) {
            csUserUserGroupPO.setDeleted(1);
            csUserUserGroupPO.setEditorId(ManageConstant.noLoginUserId.toString());
            csUserUserGroupPO.setEditorName("系统创建");
            csUserUserGroupPO.setGmtModified(time);

            // 更新用户组用户关联记录
            csUserUserGroupMapper.updateById(csUserUserGroupPO);
        }
    }

    /**
     * Upserts one membership of a user in a group among non-deleted rows. A new row takes its
     * fields from dto plus the group id. An existing row gets nickname, user id, staff number,
     * editor and time, but keeps its version code and end time.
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
     * Builds one key per user linked to the department: the fixed cache prefix, joined by '_',
     * then 'work_template_list_key_' + userId + '12' + deptId. That matches the key
     * getBusinessPartCodeList writes for directions 1 and 2 with a code equal to the department
     * id. For example, user 42 in department 77 ends in '421277'. Nothing is deleted when no users
     * are linked.
     */
    private void deleteAllCsUserGroupCache(Long deptId) {
        List<SystemUserDeptPO> systemUserDeptPOS = systemUserDeptService.getByDeptId(deptId);
        if (CollectionUtils.isNotEmpty(systemUserDeptPOS)) {
            //清除该部门下各用户的工作模板缓存
            Set<String> redisKeys = new HashSet<>();
            systemUserDeptPOS.forEach(systemUserDeptPO ->
                    redisKeys.add(Joiner.on("_").join("jzt_kf:jzt_kf_cache",
                            "work_template_list_key_" + systemUserDeptPO.getUserId() + "12" + deptId)));
            redisUtils.deleteBatchByPrefix(redisKeys);
        }
    }

    /**
     * Creates a deptSource 1 store, enabled and with KF_SOURCE, together with its manager. The
     * ziyCode must match the phone, and the code must be unused among enabled departments of the
     * company. The user, department link, role link and Mongo record are then written in that
     * order. An existing role link or Mongo record throws and undoes the store. The store's
     * exclusion entries are cleared, and an i9 store-added notice goes out when the company row is
     * found.
     */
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
        // Only enabled, non-deleted departments of the company are compared, so a disabled store's
        // code does not count as taken.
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

        SystemDeptPO enterprise = getByDeptId(firstDeptId);
        // A missing company ends the method after every write has been made, without sending a
        // notice.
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

        externalService.sendI9Message(request);
    }

    /**
     * Edits the manager of a deptSource 1 store. The current manager is found by the store role,
     * or failing that the most recently disabled store-role record. Without either, oldPhone is
     * '-1' and oldUserId is -1, which normally leads to the swap branch. A same-user edit only
     * refreshes the Mongo record. A different user is checked, the old binding removed, links
     * created or re-enabled, the record written and an i9 notice sent.
     */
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
        if (manageUser != null) {
            originUserTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(deptId, manageUser.getUserId(), storeRole.getRoleId());
        } else {
            //未找到管理员，则找到最新的禁用人员
            originUserTemplateData = systemDynamicTemplateDataService.queryLatestDisableUserByDeptIdAndRoleId(deptId, storeRole.getRoleId());
        }
        //管理员和禁用人员都没有的情况下那就是空了
        String oldPhone = originUserTemplateData != null ? originUserTemplateData.getPhone() : "-1";
        Long oldUserId = originUserTemplateData != null ? originUserTemplateData.getUserId() : -1L;
        //通过手机号码找到老用户
        SystemUsersPO oldUser = systemUsersService.getByPhone(oldPhone);
        String now = DateUtils.now();
        //判断是否为新用户
        SystemUsersPO newUser = systemUsersService.getByPhone(phone);
        // A user found by the new phone keeps its stored name and ziyCode. Only belongDeptId and
        // audit fields are updated on it, and the request name and ziyCode reach the Mongo record
        // only.
        if (newUser == null) {
            newUser = new SystemUsersPO();
            newUser.setUserId(System.currentTimeMillis());
            newUser.setUserName(editDTO.getUserName());
            newUser.setZiyCode(editDTO.getZiyCode());
            newUser.setPhone(phone);
            newUser.setPassword(passwordEncoder.encode(initPassword));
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
        // Same manager when the old phone resolves to a user, that user is the one found by the
        // new phone, and the phone did not change.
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
            // checkUserDept has already thrown if the new user had a link here. deptUserDelete
            // removed the old manager's link carrying the request's roleId.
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

            SystemDeptPO enterprise = getByDeptId(firstDeptId);
            if (enterprise == null) {
                log.error("企业查询不到");
                // Returning here also skips the shared updateUserInfo at the end of the method.
                return;
            }
            //发送i9消息
            SendI9MessageRequest request = new SendI9MessageRequest();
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


    /**
     * Creates a deptSource 2 store the same way as saveOwnStore, with three differences: no
     * ziyCode check, no ziyCode on the user, and no i9 notice. A duplicate role link or Mongo
     * record still throws and undoes the store.
     */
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
        this.checkNullParameter(parentId, "父部门ID不能为空");
        this.checkBlankParameter(deptName, "部门名称不能为空");
        this.checkBlankParameter(deptCode, "部门code不能为空");
        this.checkBlankParameter(userName, "姓名不能为空");
        this.checkBlankParameter(phone, "手机号码不能为空");
        this.checkNullParameter(roleId, "角色ID不能为空");
        this.checkBlankParameter(roleName, "角色名称不能为空");
        //店铺code重复校验
        List<SystemDeptPO> allDept = this.getByFirstDeptId(firstDeptId);
        boolean anyMatch = allDept.stream().anyMatch(x -> x.getDeptCode().equals(deptCode));
        if (anyMatch) {
            throw new BusinessException("该店铺已存在!");
        }

        SystemDeptPO parentDeptPO = this.getParentDept(parentId);
        //店铺信息
        String ancestors = this.buildAncestors(parentDeptPO);
        Long deptId = this.saveDepartment(deptCode, deptName, ancestors, firstDeptId, parentId, 2, currentUserId, loginUserName, StatusEnum.ENABLE.getKey(), partyName, ManageConstant.KF_SOURCE);
        //店铺用户信息
        Long userId = this.saveOrUpdateOwnUser(userName, null, phone, belongDeptId, null, currentUserId, loginUserName);
        //店铺用户与部门关联
        this.saveUserDept(userId, deptId);
        //店铺用户与部门和角色关联
        this.saveUserRole(userId, roleId, deptId);
        //保存业务配置信息
        this.validateDynamicTemplateData(deptId, userId, roleId, belongDeptId);

        userDialoginfoListExcludeService.clearUserDialoginfoListExclude(deptCode);
        SystemDynamicTemplateData templateData = new SystemDynamicTemplateData();
        templateData.setBelongDeptId(belongDeptId);
        templateData.setUserName(userName);
        templateData.setUserId(userId);
        templateData.setUpdateUser(SaTokenUtil.getLoginUserId());
        templateData.setUpdateUserName(SaTokenUtil.getLoginUserName());
        systemDynamicTemplateDataService.updateUserInfo(templateData);
    }


    /**
     * Edits the manager of a deptSource 2 store along the same branches as editOwnStore, without
     * ziyCode handling and without a notice. Unlike editOwnStore, the request name is written to
     * the user row whether or not the user existed before.
     */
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
        String oldPhone = originUserTemplateData != null ? originUserTemplateData.getPhone() : "-1";
        Long oldUserId = originUserTemplateData != null ? originUserTemplateData.getUserId() : -1L;

        SystemUsersPO oldUser = systemUsersService.getByPhone(oldPhone);
        String now = DateUtils.now();
        //根据手机号码查询负责人用户
        SystemUsersPO newUser = this.systemUsersService.getByPhone(phone);
        //没有查询到重新创建新用户
        if (newUser == null) {
            newUser = new SystemUsersPO();
            newUser.setUserId(System.currentTimeMillis());
            newUser.setPhone(phone);
            // Users created during an edit start with the configured initial password, encoded.
            newUser.setPassword(passwordEncoder.encode(initPassword));
            newUser.setCreateTime(date);
            newUser.setCreateUser(currentUserId);
            newUser.setCreateUserName(loginUserName);
        }
        newUser.setBelongDeptId(belongDeptId);
        newUser.setUserName(editDTO.getUserName());
        //通用修改字段
        newUser.setUpdateTime(date);
        newUser.setUpdateUser(currentUserId);
        newUser.setUpdateUserName(loginUserName);
        //更新或者保存负责人信息
        this.systemUsersService.saveOrUpdate(newUser);
        Long userId = newUser.getUserId();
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
        SystemDynamicTemplateData templateData = new SystemDynamicTemplateData();
        templateData.setBelongDeptId(belongDeptId);
        templateData.setUserName(userName);
        templateData.setUserId(userId);
        templateData.setUpdateUser(SaTokenUtil.getLoginUserId());
        templateData.setUpdateUserName(SaTokenUtil.getLoginUserName());
        systemDynamicTemplateDataService.updateUserInfo(templateData);
    }

    /**
     * Soft-deletes a store and its lower departments the same way as deleteDeptByDeptId. It adds a
     * single exclusion entry of the store type for the first department in the list. For a store
     * with no lower departments the list holds only the store, so its own code is used.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteStoreByDeptId(Long deptId) {
        log.info("删除店铺,request:{}", deptId);
        List<SystemDeptPO> lowerLevelDeptPOs = baseMapper.findLowerLevelDept(deptId);
        SystemDeptPO curDeptPO = getByDeptId(deptId);
        if (curDeptPO != null) {
            lowerLevelDeptPOs.add(curDeptPO);
        }
        //查询店铺在线状态
        boolean canDelFlag = getCanDelFlag(lowerLevelDeptPOs);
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
        this.update(updateWrapper);
        //清除部门和用户关系
        systemUserDeptService.deleteDeptByDeptIdList(deptIdList);
        //清除用户和角色关系
        systemUserRoleService.deleteDeptByDeptIdList(deptIdList);
        //清除动态配置信息
        systemDynamicTemplateDataService.deleteDeptByDeptIdList(deptIdList);

        UserDialoginfoListExcludeRequest request = new UserDialoginfoListExcludeRequest();
        request.setStoreId(lowerLevelDeptPOs.get(0).getDeptCode());
        request.setExcludeType(ExcludeTypeEnum.store.getCode());
        userDialoginfoListExcludeService.add(request);
    }

    /**
     * 删除缓存数据
     * @param lowerLevelDeptPOs 要删除缓存的店铺及其下级部门
     */
    private void deleteStoreCache(List<SystemDeptPO> lowerLevelDeptPOs) {
        // Loops over every outer company relation and every given department. For each pair it
        // deletes the configuration key and the key produced from it by MD5.getMD5ofStr. Example:
        // outCompanyId '7' and code 'S1' remove 'IM_COMPANY_ID7:S1' and its digest form. The
        // number of deletes is relations times departments.
        List<Long> deptIdList = Optional.ofNullable(lowerLevelDeptPOs).orElse(Lists.newArrayList())
                .stream()
                .map(SystemDeptPO::getDeptId)
                .collect(Collectors.toList());
        log.info("删除店铺缓存 deleteStoreCache deptIdList:{}", deptIdList);

        MD5 md5 = new MD5();
        List<SystemDeptOutRelationPO> systemDeptOutRelationPOS = systemDeptOutRelationService.getAll();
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

    /**
     * Adds a deptSource 1 kefu to a department. A given email must be well formed and unused by
     * anyone except the user who already has this phone. The ziyCode must match the phone. The
     * user is upserted by phone, must not already be linked to the department, and gets a
     * department link, a role link and a Mongo record with avatar, nickname and email. An i9
     * customer-added notice follows when the store and company rows are found.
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
        if (StringUtils.isNotBlank(email) && !RegexUtils.isValidEmail(email)) {
            throw new BusinessException("邮箱格式不正确!");
        }

        // 按phone查询存在的user
        SystemUsersPO oldUser = systemUsersService.getByPhone(phone);
        List<SystemUsersPO> emailUserPos = systemUsersService.queryByEmail(email);
        // Example: unknown phone P1 with email E held by user U2 is rejected. Phone P1 held by U1
        // with E held only by U1 passes.
        if (oldUser == null) {
            if (CollectionUtils.isNotEmpty(emailUserPos)) {
                throw new BusinessException("邮箱已存在!");
            }
        } else {
            if (CollectionUtils.isNotEmpty(emailUserPos)) {
                if (CollectionUtils.isNotEmpty(emailUserPos.stream().filter(i->! Objects.equals(i.getUserId(), oldUser.getUserId())).collect(Collectors.toList()))) {
                    throw new BusinessException("邮箱已存在!");
                }
            }
        }

        checkZiyCode(ziyCode, phone);

        // 用户信息持久化
        Long userId = saveOrUpdateOwnUser(userName, ziyCode, phone, belongDeptId, email, currentUserId, loginUserName);

        // 部门用户信息持久化
        checkUserDept(userId, deptId);
        // checkUserDept throws on an existing link, so saveUserDept creates the row here.
        saveUserDept(userId, deptId);

        // 用户角色信息持久化
        saveUserRole(userId, roleId, deptId);

        // The customer record carries avatar, nickname and email in addition to belongDeptId.
        // validateDynamicTemplateDataForCustomer keeps an existing record rather than throwing.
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
            return;
        }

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
        externalService.sendI9Message(request);

    }

    /**
     * Edits a kefu binding identified by its Mongo record. The user for the request phone is
     * upserted with the request's name, ziyCode, email and belongDeptId. If that user is the
     * record's user and the phone is unchanged, the role link is rebuilt and the record updated in
     * place. Otherwise the old user's binding is removed, the new user is bound with new or
     * re-enabled links and a record, and an i9 customer-added notice is sent.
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

        SystemDynamicTemplateData originUserTemplateData = systemDynamicTemplateDataService.getById(id);
        if (originUserTemplateData == null) {
            throw new BusinessException("要编辑的原客服不存在！");
        }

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
            // The email may stay with the user being edited. Any other holder of it rejects the
            // edit.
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
            usersPO.setUserId(System.currentTimeMillis());
            usersPO.setPassword(passwordEncoder.encode(initPassword));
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

        // Example: the record has phone P1 for user U1 and the request has phone P2 with no user.
        // A user with an epoch-millisecond id is created for P2, the ids differ, and the binding
        // moves from U1 to the new user while U1 keeps P1.
        Long userId = usersPO.getUserId();
        // 更新后的userId和oldUserId id相等,手机号相同
        if (oldUser != null && oldUserId.equals(userId) && oldPhone.equals(phone)) {

            // 用户角色信息更新：删除旧的角色信息，持久化新的角色信息
            systemUserRoleService.userDeptRoleDelete(deptId, userId, originUserTemplateData.getRoleId());
            // The old role link, found by the record's role id, has just been removed. The new
            // role row takes the request role and, when a department link exists, that link's
            // status.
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
                userRole.setStatus(1);
            }
            userRole.setUpdateTime(date);
            userRole.setUpdateUser(currentUserId);
            userRole.setUpdateUserName(loginUserName);
            systemUserRoleService.saveOrUpdate(userRole);

            // 持久化用户客服信息
            SystemDynamicTemplateData newUserTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(editDTO.getDeptId(), userId, editDTO.getRoleId());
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
                return;
            }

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
     * Shared validation for company, deptSource 1 store and deptSource 1 customer flows. The
     * external person for the ziyCode must exist, must not be in the departed state, and must have
     * the given phone as NCell. Each failure throws before the caller writes anything.
     */
    public void checkZiyCode( String ziyCode, String phone) {
        // 核对ziyCode
        MdmPersonByZiyVo mdmPersonByZiyVo = queryEhrPersonByZIY(ziyCode);
        if (mdmPersonByZiyVo == null) {
            throw new BusinessException("ziy编码不正确!");
        }

        if (DynamicTemplateEnum.FuserStateEnum.DEPART_JOB.getCode().equals(mdmPersonByZiyVo.getFuserState())) {
            throw new BusinessException("ziy编码不正确!");
        }

        // 核对ziyCode与phone一致性
        if (!phone.equals(mdmPersonByZiyVo.getNCell())) {
            throw new BusinessException("ziy编码与手机号不匹配!");
        }
    }


    /**
     * Adds a deptSource 2 kefu the same way as addOwnCustomer, without ziyCode, without the
     * ziyCode check and without a notice.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addThirdCustomer(ThirdCustomerAddDTO addDTO) {
        log.info("新增三方客服,requst:{}",addDTO);
        Long deptId =  addDTO.getDeptId();//部门ID
        String avatar =  addDTO.getAvatar();//头像
        String nickName =  addDTO.getNickName();//花名
        String userName =  addDTO.getUserName();//姓名
        String phone =  addDTO.getPhone();//手机号
        Long roleId =  addDTO.getRoleId();//角色ID
        String roleName =  addDTO.getRoleName();//角色名称
        String belongDeptId =  addDTO.getBelongDeptId();//所属组织ID
        //当前操作的用户
        Long currentUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();

        //参数校验
        checkNullParameter(deptId,"部门ID不能为空");
        checkBlankParameter(userName,"姓名不能为空");
        checkBlankParameter(phone,"手机号码不能为空");
        checkNullParameter(roleId,"角色ID不能为空");
        checkBlankParameter(roleName,"角色名称不能为空");

        String email = addDTO.getEmail();
        if (StringUtils.isNotBlank(email) && !RegexUtils.isValidEmail(email)) {
            throw new BusinessException("邮箱格式不正确!");
        }

        // 校验邮箱是否存在
        SystemUsersPO oldUser = systemUsersService.getByPhone(phone);
        List<SystemUsersPO> emailUserPos = systemUsersService.queryByEmail(email);
        if (oldUser == null) {
            if (CollectionUtils.isNotEmpty(emailUserPos)) {
                throw new BusinessException("邮箱已存在!");
            }
        } else {
            // 手机号已存在的情况，校验邮箱是否已经存在给别人
            if (CollectionUtils.isNotEmpty(emailUserPos) &&
                    CollectionUtils.isNotEmpty(emailUserPos.stream().filter(i -> !Objects.equals(i.getUserId(), oldUser.getUserId())).collect(Collectors.toList()))
                    ) {
                throw new BusinessException("邮箱已存在!");
            }
        }


        // 保存、更新用户信息
        Long userId = saveOrUpdateOwnUser(userName, null, phone, belongDeptId, email, currentUserId, loginUserName);

        // 校验该用户与部门的关系
        checkUserDept(userId, deptId);

        // 保存用户部门信息
        saveUserDept(userId, deptId);

        // 保存用户在该部门下的角色
        saveUserRole(userId, roleId, deptId);

        // 保存用户动态模块信息
        SystemDynamicTemplateExtDTO templateExtDTO = new SystemDynamicTemplateExtDTO();
        templateExtDTO.setBelongDeptId(belongDeptId);
        templateExtDTO.setAvatar(addDTO.getAvatar());
        templateExtDTO.setNickName(addDTO.getNickName());
        templateExtDTO.setEmail(email);
        validateDynamicTemplateDataForCustomer(deptId,roleId,userId,templateExtDTO);

        // 更新用户信息
        SystemDynamicTemplateData templateData = new SystemDynamicTemplateData();
        templateData.setBelongDeptId(belongDeptId);
        templateData.setUserName(userName);
        templateData.setUserId(userId);
        templateData.setEmail(email);//邮箱
        templateData.setUpdateUser(SaTokenUtil.getLoginUserId());
        templateData.setUpdateUserName(SaTokenUtil.getLoginUserName());
        systemDynamicTemplateDataService.updateUserInfo(templateData);
    }

    /**
     * Edits a deptSource 2 kefu along the same branches as editOwnCustomer, without ziyCode and
     * without a notice.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void editThirdCustomer(ThirdCustomerEditDTO editDTO) {
        log.info("编辑三方客服,requst:{}",editDTO);
        Long deptId =  editDTO.getDeptId();//部门ID
        String id =  editDTO.getId();//ID
        String avatar =  editDTO.getAvatar();//头像
        String nickName =  editDTO.getNickName();//花名
        String userName =  editDTO.getUserName();//姓名
        String phone =  editDTO.getPhone();//手机号
        Long roleId =  editDTO.getRoleId();//角色ID
        String roleName =  editDTO.getRoleName();//角色名称
        String belongDeptId =  editDTO.getBelongDeptId();//所属组织ID
        //参数校验
        checkNullParameter(deptId,"部门ID不能为空");
        checkNullParameter(id,"id不能为空");
        checkBlankParameter(userName,"姓名不能为空");
        checkBlankParameter(phone,"手机号码不能为空");
        checkNullParameter(roleId,"角色ID不能为空");
        checkBlankParameter(roleName,"角色名称不能为空");
        SystemDynamicTemplateData originUserTemplateData = systemDynamicTemplateDataService.getById(id);
        if (originUserTemplateData == null) {
            throw new BusinessException("要编辑的原客服不存在！");
        }

        String now = DateUtils.now();
        Date date = new Date();
        //当前操作的用户
        Long currentUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();

        Long oldUserId = originUserTemplateData.getUserId();
        String oldPhone = originUserTemplateData.getPhone();

        // 1 更新用户信息
        // 【1-1】获取手机号码对应用户是否已经存在,不存在则新增
        String email = editDTO.getEmail();
        if (StringUtils.isNotBlank(email) && !RegexUtils.isValidEmail(email)) {
            throw new BusinessException("邮箱格式不正确!");
        }

        List<SystemUsersPO> systemUsersPOS = systemUsersService.queryByEmail(email);
        //邮箱已存在
        if (CollectionUtils.isNotEmpty(systemUsersPOS) && CollectionUtils.isNotEmpty(systemUsersPOS.stream().filter(i -> !Objects.equals(i.getUserId(), oldUserId)).collect(Collectors.toList())) ) {
            throw new BusinessException("邮箱已存在!");
        }

        SystemUsersPO oldUser = systemUsersService.getByPhone(oldPhone);
        SystemUsersPO userPo = systemUsersService.getByPhone(phone);
        if (userPo == null) {
            userPo = new SystemUsersPO();
            // A user created here gets the current epoch milliseconds as userId, for example
            // 1700000000000, and the configured initial password, encoded.
            userPo.setUserId(System.currentTimeMillis());
            userPo.setPassword(passwordEncoder.encode(initPassword));
            userPo.setCreateTime(date);
            userPo.setCreateUser(currentUserId);
            userPo.setCreateUserName(loginUserName);
        }
        userPo.setEmail(email);
        userPo.setBelongDeptId(belongDeptId);
        userPo.setUserName(editDTO.getUserName());
        userPo.setPhone(phone);
        userPo.setUpdateTime(date);
        userPo.setUpdateUser(currentUserId);
        userPo.setUpdateUserName(loginUserName);
        systemUsersService.saveOrUpdate(userPo);
        Long userId = userPo.getUserId();

        if (oldUser != null && oldUserId.equals(userId) && oldPhone.equals(phone)) {
            // 关联-旧的没有改
            // 只需要更新用户角色表数据，用户部门表数据
            // 更新mongo动态模块表数据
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

            SystemUserDeptPO systemUserDeptPO = systemUserDeptService.getByDeptIdAndUserId(deptId, userId);
            if (systemUserDeptPO != null) {
                userRole.setStatus(systemUserDeptPO.getStatus());
            }

            systemUserRoleService.saveOrUpdate(userRole);

            // 更新 mongo 动态模块表数据
            originUserTemplateData.setEmail(email);
            originUserTemplateData.setAvatar(editDTO.getAvatar());//头像
            originUserTemplateData.setNickName(editDTO.getNickName());//花名
            originUserTemplateData.setRoleId(editDTO.getRoleId());//角色ID
            originUserTemplateData.setRoleName(editDTO.getRoleName());//角色名称
            originUserTemplateData.setBelongDeptId(editDTO.getBelongDeptId());//所属组织ID
            originUserTemplateData.setPhone(phone);//手机号
            originUserTemplateData.setUserName(editDTO.getUserName());//用户名
            originUserTemplateData.setUpdateTime(now);//更新时间
            originUserTemplateData.setUpdateUser(currentUserId);//修改人
            originUserTemplateData.setUpdateUserName(loginUserName);//修改人名称
            mongoTemplate.save(originUserTemplateData);
        } else {
            // 换关联了，或者新客服

            // 【1-2】校验该用户与部门的关系
            checkUserDept(userId, deptId);
            // 【1-3】删除旧用户在该部门下的关联，再创建或者更新用户部门信息
            deptUserDelete(oldUserId, editDTO.getDeptId(), originUserTemplateData.getRoleId());
            SystemUserDeptPO userDept = systemUserDeptService.getByDeptIdAndUserId(editDTO.getDeptId(),userId);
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
            // 【1-4】创建角色或者更新角色信息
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
                userRole.setStatus(1);
            }
            userRole.setUpdateTime(date);
            userRole.setUpdateUser(currentUserId);
            userRole.setUpdateUserName(loginUserName);
            systemUserRoleService.saveOrUpdate(userRole);

            // 【1-5】新增或更新 mongo 动态模块表
            SystemDynamicTemplateData newUserTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(editDTO.getDeptId(), userId, editDTO.getRoleId());
            if (newUserTemplateData == null) {
                SystemDynamicTemplateExtDTO templateExtDTO = new SystemDynamicTemplateExtDTO();
                templateExtDTO.setBelongDeptId(belongDeptId);
                templateExtDTO.setAvatar(editDTO.getAvatar());
                templateExtDTO.setNickName(editDTO.getNickName());
                templateExtDTO.setEmail(email);
                systemDynamicTemplateDataService.saveByDeptIdUserIdRoleId(editDTO.getDeptId(),userId,editDTO.getRoleId(),templateExtDTO);
            } else {
                newUserTemplateData.setEmail(email);
                newUserTemplateData.setAvatar(editDTO.getAvatar());
                newUserTemplateData.setNickName(editDTO.getNickName());
                newUserTemplateData.setPhone(phone);
                newUserTemplateData.setUserName(editDTO.getUserName());
                newUserTemplateData.setBelongDeptId(editDTO.getBelongDeptId());
                newUserTemplateData.setUserDeptStatus(1);
                newUserTemplateData.setUpdateTime(now);
                newUserTemplateData.setUpdateUser(currentUserId);//修改人
                newUserTemplateData.setUpdateUserName(loginUserName);//修改人名称
                mongoTemplate.save(newUserTemplateData);
            }
        }

        SystemDynamicTemplateData templateData = new SystemDynamicTemplateData();
        //邮箱
        templateData.setEmail(email);
        templateData.setBelongDeptId(belongDeptId);
        templateData.setUserName(userName);
        templateData.setUserId(userId);
        templateData.setUpdateUser(currentUserId);
        templateData.setUpdateUserName(loginUserName);
        systemDynamicTemplateDataService.updateUserInfo(templateData);
    }

    /**
     * Removes a binding only when its user-department status is not the enable key, so an enabled
     * binding must be disabled first. The record's user, department and role feed deptUserDelete.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteKefuById(String id) {
        log.info("删除组织内用户,request:{}",id);
        SystemDynamicTemplateData model = systemDynamicTemplateDataService.getById(id);
        if (Objects.isNull(model)){
            throw new BusinessException("数据不存在！");
        }
        if (StatusEnum.ENABLE.getKey() == model.getUserDeptStatus()){
            throw new BusinessException("该用户在组织下是启用状态");
        }
        Long userId = model.getUserId();
        Long deptId = model.getDeptId();
        Long roleId = model.getRoleId();
        this.deptUserDelete(userId,deptId,roleId);
    }

    /**
     * Takes the first person the external service returns for the ziyCode. When a local user has
     * that person's phone, the local email is copied onto the result. Returns null when the
     * service returns nothing.
     */
    @Override
    public MdmPersonByZiyVo queryEhrPersonByZIY(String ziyCode) {
        log.info("查询ziy个人信息,ziyCode:{}", ziyCode);
        SystemUsersPO usersPO = new SystemUsersPO();
        usersPO.setZiyCode(ziyCode);
        List<MdmPersonByZiyVo> personByZiyVos = externalService.queryEhrPersonByZIY(usersPO);
        if(CollectionUtils.isNotEmpty(personByZiyVos)) {
            MdmPersonByZiyVo ziyVo = personByZiyVos.get(0);
            SystemUsersPO systemUsersPO = systemUsersService.getByPhone(ziyVo.getNCell());
            if (systemUsersPO != null) {
                ziyVo.setEmail(systemUsersPO.getEmail());
            }
            return ziyVo;
        } else {
            return null;
        }
    }

    /**
     * Removes the user's department link, the user's role links in the department and the Mongo
     * records, regardless of role.
     */
    @Override
    public void deptUserDelete(Long userId, Long deptId) {
        log.info("删除组织内用户的关联关系,userId:{},deptId:{}", userId, deptId);
        systemUserDeptService.deleteUserDept(deptId,userId);
        systemUserRoleService.deleteUserDept(deptId, userId);
        systemDynamicTemplateDataService.deleteDeptUser(deptId,userId);
    }

    /**
     * Customer variant of validateDynamicTemplateData: an existing record for the same department,
     * user and role is logged and left as it is.
     */
    private void validateDynamicTemplateDataForCustomer(Long deptId,Long roleId,Long userId,SystemDynamicTemplateExtDTO templateExtDTO) {
        SystemDynamicTemplateData systemDynamicTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(deptId, userId, roleId);
        if (systemDynamicTemplateData != null) {
            log.error("SystemDeptServiceImpl validateDynamicTemplateDataForCustomer systemDynamicTemplateData exist, deptId = {} userId = {} roleId = {}",deptId,userId,roleId);
            return;
        }
        systemDynamicTemplateDataService.saveByDeptIdUserIdRoleId(deptId,userId,roleId,templateExtDTO);
    }

    /**
     * Examples: parent 5 with blank ancestors gives '5', and parent 20 with ancestors '5' gives
     * '5,20'.
     */
    private String buildAncestors(SystemDeptPO parentDeptPO) {
        StringBuilder builder = new StringBuilder();
        if (StringUtils.isBlank(parentDeptPO.getAncestors())) {
            builder.append(parentDeptPO.getDeptId());
        } else {
            builder.append(parentDeptPO.getAncestors()).append(",")
                    .append(parentDeptPO.getDeptId());
        }
        return builder.toString();
    }

    /**
     * Mongo filter for companyUserList: the department, deptStatus equal to the enable key,
     * isDelete 0, an optional role and user-department status, and a literal contains-match of the
     * name on userName or phone.
     */
    private Query buildQuery(Long deptId, String name, Long roleId, Integer userDeptStatus) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deptId").is(deptId));
        if (StringUtils.isNotBlank(name)) {
            // 姓名或手机号码模糊匹配
            String quotedName = Pattern.quote(name);
            query.addCriteria(new Criteria().orOperator(
                    Criteria.where("userName").regex(".*?" + quotedName + ".*")
                    , Criteria.where("phone").regex(".*?" + quotedName + ".*")
            ));
        }
        query.addCriteria(Criteria.where("deptStatus").is(StatusEnum.ENABLE.getKey()));
        query.addCriteria(Criteria.where("isDelete").is(0));
        if (roleId != null) {
            query.addCriteria(Criteria.where("roleId").is(roleId));
        }
        if (userDeptStatus != null) {
            query.addCriteria(Criteria.where("userDeptStatus").is(userDeptStatus));
        }
        return query;
    }

    /**
     * Takes the departments the mapper grants the user in this company, keeps those at the
     * smallest level, and adds everything below each of them. Example: access to department 20
     * (level 2) and store 31 (level 3) yields 20 plus its lower departments. A level-3 store
     * outside those departments is not included.
     */
    private List<SystemDeptPO> findSelfAndLowerLevelDepts(Long deptId,Long currentUserId) {
        List<SystemDeptPO> deptPOList = Lists.newArrayList();
        // 找出有权限的部门
        List<SystemDeptPO> deptPOs = baseMapper.findDeptListByFirstAndUserId(deptId, currentUserId);
        if (CollectionUtil.isNotEmpty(deptPOs)){
            //取其中层级值最小的
            Integer deptLevel = deptPOs.stream().mapToInt(SystemDeptPO::getDeptLevel).min().orElse(-1);
            //层级最小的部门
            List<SystemDeptPO> minLevelDeptPOS = deptPOs.stream().filter(x -> x.getDeptLevel().equals(deptLevel)).collect(Collectors.toList());
            deptPOList.addAll(minLevelDeptPOS);
            // 再加上这些部门的所有下级部门
            for (SystemDeptPO levelDeptPO : minLevelDeptPOS){
                //找出该部门的下级部门
                List<SystemDeptPO> lowerLevelDeptPOs = baseMapper.findLowerLevelDept(levelDeptPO.getDeptId());
                deptPOList.addAll(lowerLevelDeptPOs);
            }
        }
        return deptPOList;
    }


    /**
     * 获取部门列表
     *
     * @param deptId 部门id
     * @return 部门列表
     */
    private List<SystemDeptPO> findDeptsByDeptId( Long deptId ) {
        List<SystemDeptPO> deptPOList = Lists.newArrayList();
        LambdaQueryWrapper<SystemDeptPO> wrapper = Wrappers.lambdaQuery();
        wrapper.eq( SystemDeptPO::getIsDelete, 0 ).eq( SystemDeptPO::getDeptId, deptId );
        List<SystemDeptPO> deptPOS = list( wrapper );
        deptPOList.addAll( deptPOS );
        // Lower departments come from findLowerLevelDept for each matched row and are appended
        // after it.
        for ( SystemDeptPO levelDeptPO : deptPOS ) {
            List<SystemDeptPO> lowerLevelDeptPOs = baseMapper.findLowerLevelDept( levelDeptPO.getDeptId() );
            deptPOList.addAll( lowerLevelDeptPOs );
        }
        return deptPOList;
    }

    /**
     * Roots are the nodes at the smallest level present, and children attach where parentId equals
     * deptId. Example: nodes 1 (level 1), 10 (parent 1) and 100 (parent 10) give root 1 with child
     * 10 and grandchild 100. A node whose parent is absent and whose level is above the minimum is
     * left out. An empty input gives an empty tree.
     */
    public List<DeptTreeNodeVo> buildDeptTree( List<DeptTreeNodeVo> deptTreeNodeVos ) {
        // 1.声明一个新的树
        List<DeptTreeNodeVo> treeNodes = new ArrayList<>();
        // 2.获取所有树根节点
        Integer minLevel = this.getMinLevel( deptTreeNodeVos );
        List<DeptTreeNodeVo> rootNodes = this.getRootNodes( deptTreeNodeVos, minLevel );
        // 3.递归获取子节点并挂载到根节点
        for ( DeptTreeNodeVo treeRootNode : rootNodes ) {
            treeRootNode = buildChildTree( treeRootNode, deptTreeNodeVos );
            treeNodes.add( treeRootNode );
        }
        return treeNodes;
    }

    /**
     * Scans the whole list for each node, so the cost grows with the square of the node count. A
     * node listed twice appears twice under its parent. Every node needs a non-null parentId.
     */
    public DeptTreeNodeVo buildChildTree( DeptTreeNodeVo pNode, List<DeptTreeNodeVo> deptTreeNodeVos ) {
        List<DeptTreeNodeVo> childTree = new ArrayList<>();
        // 1.遍历获取父节点下所有的子节点
        for ( DeptTreeNodeVo treeNode : deptTreeNodeVos ) {
            if ( treeNode.getParentId().equals( pNode.getDeptId() ) ) {
                // 2.遍历所有的节点，将父节点中的子节点递归转换为树格式
                childTree.add( buildChildTree( treeNode, deptTreeNodeVos ) );
            }
        }
        // 3.把子节点挂载到父节点
        pNode.setChildren( childTree );
        return pNode;
    }

    /**
     * Returns 0 for an empty list, which then matches no root.
     */
    private Integer getMinLevel( List<DeptTreeNodeVo> deptTreeNodeVos ) {
        return deptTreeNodeVos.stream().mapToInt( DeptTreeNodeVo::getDeptLevel ).min().orElse( 0 );
    }

    private List<DeptTreeNodeVo> getRootNodes( List<DeptTreeNodeVo> deptTreeNodeVos, Integer minLevel ) {
        return deptTreeNodeVos.stream().filter( x -> x.getDeptLevel().equals( minLevel ) ).collect( Collectors.toList() );
    }


    /**
     * 机构禁用
     *
     * @param deptId 部门id
     */
    @Transactional( rollbackFor = Exception.class )
    public void deptDisable( Long deptId ) {
        // Called through this from companyDisableProcess, so it runs in that caller's transaction.
        // Disables the department row, then its user links, role links and Mongo records.
        log.info( "SystemDeptServiceImpl deptDisable deptId = {}", deptId );
        //禁用机构用户的相关信息
        this.disableByDeptId( deptId );
        systemUserDeptService.companyDisable( deptId );
        systemUserRoleService.companyDisable( deptId );
        systemDynamicTemplateDataService.companyDisable( deptId );
    }

    /**
     * 机构启用
     *
     * @param deptId 部门id
     */
    @Transactional( rollbackFor = Exception.class )
    public void deptEnable( Long deptId ) {
        // Called through this from companyEnableProcess. Restores the department from lastStatus,
        // then re-enables its user links, role links and Mongo records.
        log.info( "SystemDeptServiceImpl deptEnable deptId = {}", deptId );
        //启用机构用户的相关信息
        this.enableByDeptId( deptId );
        systemUserDeptService.companyEnable( deptId );
        systemUserRoleService.companyEnable( deptId );
        systemDynamicTemplateDataService.companyEnable( deptId );
    }


    /**
     * 保存第一级机构/部门
     *
     * @param deptName 机构/部门名称
     * @return 保存的机构/部门
     */
    private SystemDeptPO saveFirstDept( String deptName ) {
        // Creates a level-1 row with parent 0 and sort 1. The code is 'ORG' plus epoch
        // milliseconds when the name equals the fixed literal, and 'DEPT' plus them otherwise. The
        // second write is needed because firstDeptId must equal the id generated by the first
        // insert.
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        SystemDeptPO systemDeptPO = new SystemDeptPO();
        if ( deptName.equals( "机构" ) ) {
            systemDeptPO.setDeptCode( "ORG" + System.currentTimeMillis() );
        } else {
            systemDeptPO.setDeptCode( "DEPT" + System.currentTimeMillis() );
        }
        systemDeptPO.setDeptName( deptName );
        systemDeptPO.setDeptLevel( 1 );
        systemDeptPO.setDeptSource( 1 );
        systemDeptPO.setParentId( 0L );
        systemDeptPO.setSort( 1 );
        systemDeptPO.setCreateUser( loginUserId );
        systemDeptPO.setCreateUserName( loginUserName );
        systemDeptPO.setUpdateUser( loginUserId );
        systemDeptPO.setUpdateUserName( loginUserName );
        save( systemDeptPO );
        systemDeptPO.setFirstDeptId( systemDeptPO.getDeptId() );
        updateById( systemDeptPO );
        return systemDeptPO;
    }


    /**
     * 发送i9机构新增消息
     *
     * @param companyName 机构名称
     * @param ziyCode     ziyCode
     */
    public void sendI9Msg( String companyName, String ziyCode ) {
        // Company-added notice addressed to the single ziyCode, pointing at the configured
        // store-add management URL.
        SendI9MessageRequest request = new SendI9MessageRequest();
        request.setType( SendI9MessageEnum.COMPANY_ADD.getType() );
        request.setZiyCodeList( Collections.singletonList( ziyCode ) );
        request.setCompanyName( companyName );
        request.setKefuManageUrl( messageI9Properties.getStoreAddUrl() );
        externalService.sendI9Message( request );
    }


    /**
     * 查询组织机构列表
     *
     * @param queryDirection 查询方向 1-包含上级，2-仅自身，3-包含下级
     * @param deptIdList     部门id列表
     * @return 组织机构列表
     */
    public List<UserOrganizationVO> buildUserOrganizationListByQueryDirection( Integer queryDirection, List<Long> deptIdList ) {
        // Only DEPT-coded companies and the departments under them produce entries. A company
        // gives itself, plus its enabled departments and stores for direction 3. A department
        // gives company and itself for 1, itself for 2, and itself with its stores for 3. A store
        // gives company, department and itself for 1, and only itself otherwise. Repeats across
        // ids are not removed here.
        List<UserOrganizationVO> userOrganizationVOList = new ArrayList<>();
        deptIdList.forEach( deptId -> {
            SystemDeptPO curDeptPO = this.getByDeptId( deptId );
            Integer curDeptLevel = curDeptPO.getDeptLevel();
            String deptCode = curDeptPO.getDeptCode();
            // ORG-coded companies match no branch and contribute nothing.
            if ( 1 == curDeptLevel && StringUtils.startsWith( deptCode, "DEPT" ) ) {
                String companyDeptName = curDeptPO.getDeptName();
                String companyDeptCode = curDeptPO.getDeptCode();
                Integer companyDeptLevel = curDeptPO.getDeptLevel();
                UserOrganizationVO userOrganizationVO = new UserOrganizationVO();
                userOrganizationVO.setDeptId( String.valueOf( deptId ) );
                userOrganizationVO.setDeptName( companyDeptName );
                userOrganizationVO.setDeptCode( companyDeptCode );
                userOrganizationVO.setDeptLevel( companyDeptLevel );
                userOrganizationVO.setParentId( curDeptPO.getParentId() );
                userOrganizationVO.setDeptNodeName( curDeptPO.getDeptName() );
                userOrganizationVO.setFirstDeptId( curDeptPO.getFirstDeptId() );
                userOrganizationVO.setCreateTime( curDeptPO.getCreateTime() );
                userOrganizationVOList.add( userOrganizationVO );
                if ( queryDirection == 3 ) {
                    List<SystemDeptPO> deptPOList = this.getByParentIdAndDeptLevel( deptId, 2 );
                    deptPOList.forEach( deptPO -> {
                        Long deptPoId = deptPO.getDeptId();
                        String deptPoName = deptPO.getDeptName();
                        String deptPoCode = deptPO.getDeptCode();
                        Integer deptLevel = deptPO.getDeptLevel();
                        UserOrganizationVO deptOrganizationVO = new UserOrganizationVO();
                        deptOrganizationVO.setDeptId( String.valueOf( deptPoId ) );
                        deptOrganizationVO.setDeptName( companyDeptName + "-" + deptPoName );
                        deptOrganizationVO.setDeptCode( deptPoCode );
                        deptOrganizationVO.setDeptLevel( deptLevel );
                        deptOrganizationVO.setParentId( deptPO.getParentId() );
                        deptOrganizationVO.setDeptNodeName( deptPO.getDeptName() );
                        deptOrganizationVO.setFirstDeptId( deptPO.getFirstDeptId() );
                        deptOrganizationVO.setCreateTime( deptPO.getCreateTime() );
                        userOrganizationVOList.add( deptOrganizationVO );
                        List<SystemDeptPO> storePOList = this.getByParentIdAndDeptLevel( deptPoId, 3 );
                        storePOList.forEach( storePO -> {
                            UserOrganizationVO storeOrganizationVO = new UserOrganizationVO();
                            storeOrganizationVO.setDeptId( String.valueOf( storePO.getDeptId() ) );
                            storeOrganizationVO.setDeptName( companyDeptName + "-" + deptPoName + "-" + storePO.getPartyName() );
                            storeOrganizationVO.setDeptCode( storePO.getDeptCode() );
                            storeOrganizationVO.setDeptLevel( storePO.getDeptLevel() );
                            storeOrganizationVO.setParentId( storePO.getParentId() );
                            storeOrganizationVO.setDeptNodeName( storePO.getPartyName() );
                            storeOrganizationVO.setFirstDeptId( storePO.getFirstDeptId() );
                            storeOrganizationVO.setCreateTime( storePO.getCreateTime() );
                            userOrganizationVOList.add( storeOrganizationVO );
                        } );
                    } );
                }
            } else if ( 2 == curDeptLevel ) {
                SystemDeptPO companyPO = this.getByDeptId( curDeptPO.getParentId() );
                String companyDeptCode = companyPO.getDeptCode();
                Integer companyDeptLevel = companyPO.getDeptLevel();
                if ( StringUtils.startsWith( companyDeptCode, "DEPT" ) ) {
                    if ( queryDirection == 1 ) {
                        UserOrganizationVO userOrganizationVO = new UserOrganizationVO();
                        userOrganizationVO.setDeptId( String.valueOf( companyPO.getDeptId() ) );
                        userOrganizationVO.setDeptName( companyPO.getDeptName() );
                        userOrganizationVO.setDeptCode( companyDeptCode );
                        userOrganizationVO.setDeptLevel( companyDeptLevel );
                        userOrganizationVO.setParentId( companyPO.getParentId() );
                        userOrganizationVO.setDeptNodeName( companyPO.getDeptName() );
                        userOrganizationVO.setFirstDeptId( companyPO.getFirstDeptId() );
                        userOrganizationVO.setCreateTime( companyPO.getCreateTime() );
                        userOrganizationVOList.add( userOrganizationVO );

                        userOrganizationVO = new UserOrganizationVO();
                        userOrganizationVO.setDeptId( String.valueOf( deptId ) );
                        userOrganizationVO.setDeptName( companyPO.getDeptName() + "-" + curDeptPO.getDeptName() );
                        userOrganizationVO.setDeptCode( curDeptPO.getDeptCode() );
                        userOrganizationVO.setDeptLevel( curDeptPO.getDeptLevel() );
                        userOrganizationVO.setParentId( curDeptPO.getParentId() );
                        userOrganizationVO.setDeptNodeName( curDeptPO.getDeptName() );
                        userOrganizationVO.setFirstDeptId( curDeptPO.getFirstDeptId() );
                        userOrganizationVO.setCreateTime( curDeptPO.getCreateTime() );
                        userOrganizationVOList.add( userOrganizationVO );
                    } else if ( queryDirection == 2 ) {
                        UserOrganizationVO userOrganizationVO = new UserOrganizationVO();
                        userOrganizationVO.setDeptId( String.valueOf( deptId ) );
                        userOrganizationVO.setDeptName( companyPO.getDeptName() + "-" + curDeptPO.getDeptName() );
                        userOrganizationVO.setDeptCode( curDeptPO.getDeptCode() );
                        userOrganizationVO.setDeptLevel( curDeptPO.getDeptLevel() );
                        userOrganizationVO.setParentId( curDeptPO.getParentId() );
                        userOrganizationVO.setDeptNodeName( curDeptPO.getDeptName() );
                        userOrganizationVO.setFirstDeptId( curDeptPO.getFirstDeptId() );
                        userOrganizationVO.setCreateTime( curDeptPO.getCreateTime() );
                        userOrganizationVOList.add( userOrganizationVO );
                    } else if ( queryDirection == 3 ) {
                        String deptName = curDeptPO.getDeptName();
                        UserOrganizationVO deptOrganizationVO = new UserOrganizationVO();
                        deptOrganizationVO.setDeptId( String.valueOf( deptId ) );
                        // 二级部门
                        deptOrganizationVO.setDeptName( companyPO.getDeptName() + "-" + deptName );
                        deptOrganizationVO.setDeptCode( curDeptPO.getDeptCode() );
                        deptOrganizationVO.setDeptLevel( curDeptPO.getDeptLevel() );
                        deptOrganizationVO.setParentId( curDeptPO.getParentId() );
                        deptOrganizationVO.setDeptNodeName( curDeptPO.getDeptName() );
                        deptOrganizationVO.setFirstDeptId( curDeptPO.getFirstDeptId() );
                        deptOrganizationVO.setCreateTime( curDeptPO.getCreateTime() );
                        userOrganizationVOList.add( deptOrganizationVO );
                        // 二级部门下的所有三级部门
                        List<SystemDeptPO> storePOList = this.getByParentIdAndDeptLevel( deptId, 3 );
                        storePOList.forEach( storePO -> {
                            UserOrganizationVO storeOrganizationVO = new UserOrganizationVO();
                            storeOrganizationVO.setDeptId( String.valueOf( storePO.getDeptId() ) );
                            storeOrganizationVO.setDeptName( companyPO.getDeptName() + "-" + deptName + "-" + storePO.getPartyName() );
                            storeOrganizationVO.setDeptCode( storePO.getDeptCode() );
                            storeOrganizationVO.setDeptLevel( storePO.getDeptLevel() );
                            storeOrganizationVO.setParentId( storePO.getParentId() );
                            storeOrganizationVO.setDeptNodeName( storePO.getPartyName() );
                            storeOrganizationVO.setFirstDeptId( storePO.getFirstDeptId() );
                            storeOrganizationVO.setCreateTime( storePO.getCreateTime() );
                            userOrganizationVOList.add( storeOrganizationVO );
                        } );
                    }
                }
            } else if ( 3 == curDeptLevel ) {
                // A store's chain is read through parent ids. getByDeptId skips deleted rows, so a
                // deleted department or company yields null here.
                SystemDeptPO deptPO = this.getByDeptId( curDeptPO.getParentId() );
                SystemDeptPO companyPO = this.getByDeptId( deptPO.getParentId() );
                String companyDeptCode = companyPO.getDeptCode();
                if ( StringUtils.startsWith( companyDeptCode, "DEPT" ) ) {
                    UserOrganizationVO userOrganizationVO = new UserOrganizationVO();
                    if ( queryDirection == 1 ) {
                        userOrganizationVO.setDeptId( String.valueOf( companyPO.getDeptId() ) );
                        userOrganizationVO.setDeptName( companyPO.getDeptName() );
                        userOrganizationVO.setDeptCode( companyPO.getDeptCode() );
                        userOrganizationVO.setDeptLevel( companyPO.getDeptLevel() );
                        userOrganizationVO.setParentId( companyPO.getParentId() );
                        userOrganizationVO.setDeptNodeName( companyPO.getDeptName() );
                        userOrganizationVO.setFirstDeptId( companyPO.getFirstDeptId() );
                        userOrganizationVO.setCreateTime( companyPO.getCreateTime() );
                        userOrganizationVOList.add( userOrganizationVO );

                        userOrganizationVO = new UserOrganizationVO();
                        userOrganizationVO.setDeptId( String.valueOf( deptPO.getDeptId() ) );
                        userOrganizationVO.setDeptName( companyPO.getDeptName() + "-" + deptPO.getDeptName() );
                        userOrganizationVO.setDeptCode( deptPO.getDeptCode() );
                        userOrganizationVO.setDeptLevel( deptPO.getDeptLevel() );
                        userOrganizationVO.setParentId( deptPO.getParentId() );
                        userOrganizationVO.setDeptNodeName( deptPO.getDeptName() );
                        userOrganizationVO.setFirstDeptId( deptPO.getFirstDeptId() );
                        userOrganizationVO.setCreateTime( deptPO.getCreateTime() );
                        userOrganizationVOList.add( userOrganizationVO );

                        userOrganizationVO = new UserOrganizationVO();
                        userOrganizationVO.setDeptId( String.valueOf( deptId ) );
                        userOrganizationVO.setDeptName( companyPO.getDeptName() + "-" + deptPO.getDeptName() + "-" + curDeptPO.getPartyName() );
                        userOrganizationVO.setDeptCode( curDeptPO.getDeptCode() );
                        userOrganizationVO.setDeptLevel( curDeptPO.getDeptLevel() );
                        userOrganizationVO.setParentId( curDeptPO.getParentId() );
                        userOrganizationVO.setDeptNodeName( curDeptPO.getPartyName() );
                        userOrganizationVO.setFirstDeptId( curDeptPO.getFirstDeptId() );
                        userOrganizationVO.setCreateTime( curDeptPO.getCreateTime() );
                    } else {
                        userOrganizationVO.setDeptId( String.valueOf( deptId ) );
                        userOrganizationVO.setDeptName( companyPO.getDeptName() + "-" + deptPO.getDeptName() + "-" + curDeptPO.getPartyName() );
                        userOrganizationVO.setDeptCode( curDeptPO.getDeptCode() );
                        userOrganizationVO.setDeptLevel( curDeptPO.getDeptLevel() );
                        userOrganizationVO.setParentId( curDeptPO.getParentId() );
                        userOrganizationVO.setDeptNodeName( curDeptPO.getPartyName() );
                        userOrganizationVO.setFirstDeptId( curDeptPO.getFirstDeptId() );
                        userOrganizationVO.setCreateTime( curDeptPO.getCreateTime() );
                    }
                    // A single add covers both store cases. For direction 1 the company and
                    // department entries were already added above.
                    userOrganizationVOList.add( userOrganizationVO );
                }
            }
        } );
        return userOrganizationVOList;
    }

    /**
     * 判断当前用户是否是系统管理员或者系统内置的管理员权限
     *
     * @param userId 用户id
     * @return true是；false否
     */
    private boolean checkUserIsAdmin( Long userId ) {
        // True when either the system admin check or the admin flag check passes for the user.
        return systemUsersService.checkIsSystemAdmin( userId ) || systemUsersService.findUserByIdForIsAdmin( userId );
    }

    @Override
    public SystemDeptPO findDeptByDeptCodeAndFirstDeptId( String deptCode, Long firstDeptId ) {
        return this.baseMapper.findDeptByDeptCodeAndFirstDeptId( deptCode, firstDeptId );
    }


    /**
     * 用户离职处理
     *
     * @param userId 用户id
     */
    @Override
    @Transactional( rollbackFor = Exception.class )
    public void userDepart( Long userId ) {
        // Offboards a user in this order: the telephone agent account through authService, leave
        // messages, dialogs, the user row, then role links, department links and Mongo records.
        // Any exception rolls back the transaction's database work.
        log.info("用户离职处理 SystemDeptServiceImpl#userDepart 入参 userId:{}",userId);
        authService.userDisable(userId);
        imLeaveMessageService.userDisable(userId);
        dialoginfoService.userDepart(userId);
        systemUsersService.userDepart(userId);
        systemUserRoleService.userDisable(userId);
        systemUserDeptService.userDisable(userId);
        systemDynamicTemplateDataService.userDisable(userId);
        log.info("用户离职处理 SystemDeptServiceImpl#userDepart 结束 userId:{}",userId);
    }

    /**
     * Compares two departments by id and returns -1 when either code is blank or either department
     * is missing. A marker-coded second department gives CURRENT_LEVEL if the first is
     * marker-coded too, else UP_LEVEL. A marker-coded first department alone gives DOWN_LEVEL.
     * Otherwise levels decide: first 1 and second 3 give DOWN_LEVEL, equal levels give
     * CURRENT_LEVEL, and a deeper first gives UP_LEVEL. Both codes must parse as Long.
     */
    @Override
    public Integer getTwoOrganizationRelationship(String firstBusinessPartCode, String secondBusinessPartCode) {
        if (StringUtils.isAnyBlank(firstBusinessPartCode, secondBusinessPartCode)) {
            return -1;
        }
        Long firstDeptId = Long.valueOf(firstBusinessPartCode);
        Long secondDeptId = Long.valueOf(secondBusinessPartCode);
        SystemDeptPO firstOrganization = getByDeptId(firstDeptId);
        SystemDeptPO secondOrganization = getByDeptId(secondDeptId);
        if (firstOrganization != null && secondOrganization != null) {
            String firstOrganizationCode = firstOrganization.getDeptCode();
            String secondOrganizationCode = secondOrganization.getDeptCode();
            Integer firstOrganizationLevel = firstOrganization.getDeptLevel();
            Integer secondOrganizationLevel = secondOrganization.getDeptLevel();
            boolean firstIsCombine = firstOrganizationCode.contains("DEPT1697710559192");
            boolean secondIsCombine = secondOrganizationCode.contains("DEPT1697710559192");
            if (secondIsCombine) {
                return firstIsCombine ? OrganizationRelationshipEnum.CURRENT_LEVEL.getCode() : OrganizationRelationshipEnum.UP_LEVEL.getCode();
            }
            if (firstIsCombine) {
                return OrganizationRelationshipEnum.DOWN_LEVEL.getCode();
            }
            if (firstOrganizationLevel < secondOrganizationLevel) {
                return OrganizationRelationshipEnum.DOWN_LEVEL.getCode();
            }
            if (firstOrganizationLevel.equals(secondOrganizationLevel)) {
                return OrganizationRelationshipEnum.CURRENT_LEVEL.getCode();
            }
            if (firstOrganizationLevel > secondOrganizationLevel) {
                return OrganizationRelationshipEnum.UP_LEVEL.getCode();
            }
        }
        return -1;
    }

    /**
     * Builds the dispatch tree from the starting department's level. An unknown id or a level
     * outside 1 to 3 gives an empty tree.
     */
    @Override
    public List<DeptTreeNodeVo> queryDispatchOrganization(DispatchOrganizationListRequest request) {
        Long organizationId = Long.valueOf(request.getDeptId());
        SystemDeptPO startOrganizationPo = getByDeptId(organizationId);
        if (startOrganizationPo == null) {
            return Collections.emptyList();
        }
        List<SystemDeptPO> organizatioPOList = new ArrayList<>();
        switch (startOrganizationPo.getDeptLevel()) {
            case 1:
                handleCompanyLevel(startOrganizationPo, organizatioPOList);
                break;
            case 2:
                handleDeptLevel(startOrganizationPo, organizatioPOList);
                break;
            case 3:
                handleStoreLevel(startOrganizationPo, organizatioPOList);
                break;
            default:
                break;
        }
        List<DeptTreeNodeVo> deptTreeNodeVos = manageConvertService.convertDeptTreeNodeVoBySystemDeptPO(organizatioPOList);
        return buildDeptTree(deptTreeNodeVos);
    }


    /**
     * Only soft-deleted rows at the level, of any status.
     */
    @Override
    public List<SystemDeptPO> getDeletedListByDeptLevel(Integer deptLevel) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemDeptPO::getDeptLevel, deptLevel).eq(SystemDeptPO::getIsDelete, 1);
        return list(queryWrapper);
    }

    /**
     * Classifies the user from the direction 1 organization list. ALL when the list holds both a
     * marker-coded department and the platform department mapped from PLATFORM_ID. COMBINE or YJJ
     * when it holds only one of them. organizationalType stays unset when it holds neither, or
     * when the platform relation is missing.
     */
    @Override
    public OrganizationalTypeVO queryBelongOrganizationalType() {
        OrganizationalTypeVO typeVO = new OrganizationalTypeVO();
        Long userId = SaTokenUtil.getLoginUserId();
        typeVO.setUserId(userId);
        List<UserOrganizationVO> userOrganizationList =  getUserOrganizationList(1);
        SystemDeptOutRelationPO systemDeptOutRelationPO = systemDeptOutRelationService.getByOutCompanyId(ManageConstant.PLATFORM_ID.toString());
        if (Objects.isNull(systemDeptOutRelationPO)) {
            log.error("查询不到关联企业外部 userId:{}", userId);
            return typeVO;
        }
        boolean hasCombine = userOrganizationList.stream().anyMatch(x -> x.getDeptCode().contains("DEPT1697710559192"));
        boolean hasPlatform = userOrganizationList.stream().anyMatch(x -> Objects.equals(x.getDeptId(), systemDeptOutRelationPO.getDeptId()));
        if (hasCombine && hasPlatform) {
            typeVO.setOrganizationalType(BelongOrganizationalTypeEnum.ALL.getCode());
        } else if (hasCombine) {
            typeVO.setOrganizationalType(BelongOrganizationalTypeEnum.COMBINE.getCode());
        } else if (hasPlatform) {
            typeVO.setOrganizationalType(BelongOrganizationalTypeEnum.YJJ.getCode());
        }
        return typeVO;
    }

    /**
     * Type 4 returns the full tree. COMBINE and YJJ build their own ranges. Any other known type
     * is logged and yields an empty tree.
     */
    @Override
    public List<DeptTreeNodeVo> queryOrganizationRange(OrganizationRangeRequest request) {
        log.info("获取组织范围 request:{}", request);
        Integer organizationalType = request.getOrganizationalType();
        if (Objects.equals(organizationalType, 4)) {
            return queryAllOrganizationTree();
        }
        List<SystemDeptPO> organizatioPOList = new ArrayList<>();
        BelongOrganizationalTypeEnum organizationalTypeEnum = BelongOrganizationalTypeEnum.queryByCode(organizationalType);
        switch (organizationalTypeEnum) {
            case COMBINE:
                handleCombineCase(organizatioPOList);
                break;
            case YJJ:
                handleYJJCase(organizatioPOList);
                break;
            default:
                log.warn("获取组织范围 Unknown organizational type: {}", organizationalType);
                break;
        }
        List<DeptTreeNodeVo> deptTreeNodeVos = manageConvertService.convertDeptTreeNodeVoBySystemDeptPO(organizatioPOList);
        return buildDeptTree(deptTreeNodeVos);
    }

    /**
     * Every enabled DEPT-coded company plus everything the mapper lists below them, assembled as
     * one forest with a root per company.
     */
    @Override
    public List<DeptTreeNodeVo> queryAllOrganizationTree() {
        List<SystemDeptPO> organizatioPOList = new ArrayList<>();
        List<SystemDeptPO> companyPOList = getByDeptLevelForValid(1);
        companyPOList = companyPOList.stream()
                .filter(x -> {
                    String deptCode = x.getDeptCode();
                    return StringUtils.startsWith(deptCode, "DEPT");
                })
                .collect(Collectors.toList());
        organizatioPOList.addAll(companyPOList);
        List<Long> companyDeptList = companyPOList.stream().map(SystemDeptPO::getDeptId).distinct().collect(Collectors.toList());
        List<SystemDeptPO> lowerLevelDeptPOs = baseMapper.findLowerLevelDeptByList(companyDeptList);
        organizatioPOList.addAll(lowerLevelDeptPOs);
        List<DeptTreeNodeVo> deptTreeNodeVos = manageConvertService.convertDeptTreeNodeVoBySystemDeptPO(organizatioPOList);
        return buildDeptTree(deptTreeNodeVos);
    }

    /**
     * Returns the organizations under the user's top-level companies, cached as JSON for five
     * minutes. A marker-coded company in the user's list selects the combine range. Otherwise the
     * user's companies and everything below them are used. Names are replaced by the mapper's
     * organization names where available. The fresh result is parsed back from its JSON too, so
     * cached and fresh calls return the same shape.
     */
    @Override
    public List<UserOrganizationVO> getUserTopOrganizationList() {
        Long userId = SaTokenUtil.getLoginUserId();
        String json = redisUtils.getByPrefix("queryUserTopOrganization_" + userId);
        if (StringUtils.isBlank(json)) {
            List<UserOrganizationVO> userOrganizationList = getUserOrganizationListUp();
            List<SystemDeptPO> organizatioPOList = new ArrayList<>();
            boolean hasCombine = userOrganizationList.stream().anyMatch(x -> x.getDeptCode().contains("DEPT1697710559192"));
            if (hasCombine) {
                handleCombineCase(organizatioPOList);
            } else {
                List<UserOrganizationVO> companyList = userOrganizationList.stream().filter(x -> x.getDeptLevel() == 1).collect(Collectors.toList());
                if (CollectionUtils.isNotEmpty(companyList)) {
                    List<Long> companyDeptList = companyList.stream().map(UserOrganizationVO::getDeptId).map(Long::parseLong).distinct().collect(Collectors.toList());
                    organizatioPOList.addAll(getByDeptIdList(companyDeptList));
                    List<SystemDeptPO> lowerLevelDeptPOs = baseMapper.findLowerLevelDeptByList(companyDeptList);
                    organizatioPOList.addAll(lowerLevelDeptPOs);
                }
            }
            // An empty range is returned without caching, so it is rebuilt on the next call.
            if (CollectionUtils.isEmpty(organizatioPOList)) {
                return Collections.emptyList();
            }
            List<UserOrganizationVO> userOrganizationVOList = manageConvertService.convertUserOrganizationVOListBySystemDeptPOList(organizatioPOList);
            List<Long> deptIdList = organizatioPOList.stream().map(SystemDeptPO::getDeptId).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(deptIdList)) {
                Map<Long, String> curOrganizationNameMap = getDeptCurOrganizationName(deptIdList);
                userOrganizationVOList.forEach(x -> {
                    x.setDeptName(curOrganizationNameMap.getOrDefault(NumberUtils.toLong(x.getDeptId()), x.getDeptName()));
                });
            }
            json = JSON.toJSONString(userOrganizationVOList);
            redisUtils.setByPrefix("queryUserTopOrganization_" + userId, json, 5 * 60L);
        }
        if (log.isInfoEnabled()) {
            log.info("getUserTopOrganizationList: userId:{}, json :{}", userId,json);
        }
        List<UserOrganizationVO> list = JSON.parseArray(json, UserOrganizationVO.class);
        return sortByDeptLevel(list);
    }

    /**
     * Starts from the first marker-coded company in the user's top list and expands it as a
     * company. Nothing is added when no such company exists.
     */
    private void handleCombineCase(List<SystemDeptPO> organizatioPOList) {
        List<UserOrganizationVO> userOrganizationVOList = getUserOrganizationListUp();
        UserOrganizationVO companyVO = userOrganizationVOList.stream().filter(x -> x.getDeptCode().contains("DEPT1697710559192")).findFirst().orElse(null);
        if (companyVO == null) {
            log.error("handleCombineCase 无集团范围");
            return;
        }
        SystemDeptPO startOrganizationPo = getByDeptId(Long.valueOf(companyVO.getDeptId()));
        if (startOrganizationPo == null) {
            return;
        }
        handleCompanyLevel(startOrganizationPo, organizatioPOList);
    }

    /**
     * Adds the platform department mapped from PLATFORM_ID and everything findLowerLevelDept
     * returns below it. Nothing is added when the relation or the department is missing.
     */
    private void handleYJJCase(List<SystemDeptPO> organizatioPOList) {
        SystemDeptOutRelationPO systemDeptOutRelationPO = systemDeptOutRelationService.getByOutCompanyId(ManageConstant.PLATFORM_ID.toString());
        if (systemDeptOutRelationPO == null) {
            log.error("查询不到关联企业外部 platformDeptId:{}", ManageConstant.PLATFORM_ID);
            return;
        }
        Long platformDeptId = Long.valueOf(systemDeptOutRelationPO.getDeptId());
        SystemDeptPO platformDeptPo = getByDeptId(platformDeptId);
        if (platformDeptPo == null) {
            return;
        }
        organizatioPOList.add(platformDeptPo);
        List<SystemDeptPO> lowerLevelDeptPOs = baseMapper.findLowerLevelDept(platformDeptId);
        organizatioPOList.addAll(lowerLevelDeptPOs);
    }


    /**
     * Same as getUserOrganizationList for the direction, cache included.
     */
    @Override
    public List<UserOrganizationVO> getCurrentDeptTree(Integer queryDirection) {
        return getUserOrganizationList(queryDirection);
    }

    /**
     * A marker-coded start adds every enabled DEPT company with all of its lower departments. Any
     * other start adds every enabled DEPT company except marker-coded ones, but lower departments
     * only for the start itself. Example: start 5 with companies 5 and 6 gives roots 5 and 6, with
     * children only under 5.
     */
    private void handleCompanyLevel(SystemDeptPO startOrganizationPo, List<SystemDeptPO> organizatioPOList) {
        String organizationCode = startOrganizationPo.getDeptCode();
        boolean isCombine = organizationCode.contains("DEPT1697710559192");
        List<SystemDeptPO> companyPOList = getByDeptLevelForValid(1);
        if (isCombine) {
            companyPOList = companyPOList.stream()
                    .filter(x -> {
                        String deptCode = x.getDeptCode();
                        return StringUtils.startsWith(deptCode, "DEPT");
                    })
                    .collect(Collectors.toList());
            organizatioPOList.addAll(companyPOList);
            companyPOList.forEach(companyPo -> {
                List<SystemDeptPO> lowerLevelDeptPOs = baseMapper.findLowerLevelDept(companyPo.getDeptId());
                organizatioPOList.addAll(lowerLevelDeptPOs);
            });
        } else {
            companyPOList = companyPOList.stream().filter(x -> !x.getDeptCode().contains("DEPT1697710559192"))
                    .filter(x -> {
                        String deptCode = x.getDeptCode();
                        return StringUtils.startsWith(deptCode, "DEPT");
                    })
                    .collect(Collectors.toList());
            organizatioPOList.addAll(companyPOList);
            List<SystemDeptPO> lowerLevelDeptPOs = baseMapper.findLowerLevelDept(startOrganizationPo.getDeptId());
            organizatioPOList.addAll(lowerLevelDeptPOs);
        }
    }

    /**
     * Adds the parent company, all of its enabled level-2 departments, and the lower departments
     * of the start only. Sibling departments therefore appear without children.
     */
    private void handleDeptLevel(SystemDeptPO startOrganizationPo, List<SystemDeptPO> organizatioPOList) {
        SystemDeptPO companyPO = getByDeptId(startOrganizationPo.getParentId());
        List<SystemDeptPO> deptPOList = getByParentIdAndDeptLevel(companyPO.getDeptId(), 2);
        List<SystemDeptPO> lowerLevelDeptPOs = baseMapper.findLowerLevelDept(startOrganizationPo.getDeptId());
        organizatioPOList.add(companyPO);
        organizatioPOList.addAll(deptPOList);
        organizatioPOList.addAll(lowerLevelDeptPOs);
    }

    /**
     * A deptSource 1 store brings every enabled store under the same parent, while a deptSource 2
     * store brings only itself. The company and parent department are added in both cases so the
     * tree has its upper levels.
     */
    private void handleStoreLevel(SystemDeptPO startOrganizationPo, List<SystemDeptPO> organizatioPOList) {
        SystemDeptPO company = getByDeptId(startOrganizationPo.getFirstDeptId());
        SystemDeptPO deptPO = getByDeptId(startOrganizationPo.getParentId());
        Integer deptSource = startOrganizationPo.getDeptSource();
        if (deptSource == 1) {
            List<SystemDeptPO> storeList = getByParentIdAndDeptLevel(startOrganizationPo.getParentId(), 3);
            organizatioPOList.addAll(storeList);
        } else if (deptSource == 2) {
            organizatioPOList.add(startOrganizationPo);
        }
        organizatioPOList.add(company);
        organizatioPOList.add(deptPO);
    }

    /**
     * One mapper query covers all distinct ids. When two rows carry the same id, the later name
     * wins. A null or empty list returns an empty mutable map.
     */
    @Override
    public Map<Long, String> getDeptCurOrganizationName(List<Long> deptIdList) {
        if (CollectionUtils.isEmpty(deptIdList)) {
            return Maps.newHashMap();
        }
        List<DeptCurOrganizationNameDTO> deptCurOrganizationNameDTOList = baseMapper.queryDeptCurOrganizationName(deptIdList.stream().distinct().collect(Collectors.toList()));
        return deptCurOrganizationNameDTOList.stream().collect(Collectors.toMap(DeptCurOrganizationNameDTO::getDeptId, DeptCurOrganizationNameDTO::getOrganizationName, (o,n)->n));
    }

}
