package com.garneno.im.core.manage.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.context.RedisKeys;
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
import com.garneno.im.core.manage.model.request.SyncStaffStatusRequest;
import com.garneno.im.core.manage.model.request.SyncStoreInfoRequest;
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
import com.garneno.im.core.util.DateUtils;
import com.garneno.im.core.util.RedisUtils;
import com.garneno.im.core.util.SnowflakeIdWorker;
import com.garneno.im.core.vo.ResponseVo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
    private PasswordEncoder passwordEncoder;
    @Resource
    private RedisUtils redisUtils;
    @Resource
    private SystemRoleService systemRoleService;
    @Resource
    private SystemDeptOutRelationService systemDeptOutRelationService;
    @Resource
    private SystemDeptService systemDeptService;
    @Resource
    private GlobalConfigService globalConfigService;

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
        Map<String, SystemDeptPO> allDeptMap = allDept.stream().collect(Collectors.toMap(SystemDeptPO::getDeptCode, x -> x));
        if(allDeptMap.containsKey(deptCode)){
            SystemDeptPO childDept = allDeptMap.get(deptCode);
            Long deptId = childDept.getDeptId();
            childDept.getPartyName();
            //查询包含status=0的店铺管理员
            SystemUsersPO manageUser = systemUsersService.findManageUserByStoreIdNoStatus(deptId);
            if(null == manageUser){
                throw new BusinessException("店铺管理员不存在，修改状态失败");
            }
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
            SystemUsersPO userPo = systemUsersService.getByPhone(newPhone);
            if(userPo ==null){
                userPo = new SystemUsersPO();
                userPo.setPassword(passwordEncoder.encode("kf123456"));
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
            SystemUserDeptPO cehckUserDept = systemUserDeptService.getNostatusByDeptIdAndUserId(deptId, userId);
            //更新之后oldUserId = newUserId 和oldPhone = newPhone 的时候说明只有用户中用户名更新了
            if(oldUser != null && oldUserId.equals(userId) && oldPhone.equals(newPhone) && cehckUserDept != null ) {
                //SystemUserRole数据更新
                systemUserRoleService.userDeptRoleDelete(deptId, userId, roleId);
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
                SystemDynamicTemplateData originUserTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(deptId, systemUsersPO.getUserId(), storeRoleId);
                this.checkNostatusUserDept(userId, deptId);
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
        String redisKey = RedisKeys.getUserOrganizationCacheKey(userId);
        //优先读取缓存，缓存为空时查询数据库并写入缓存
        Object obj = redisUtils.getByPrefix(redisKey);
        if (Objects.nonNull(obj)) {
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
        redisUtils.setByPrefix(redisKey, json, 900L);
        return systemUserDeptPOList;
    }
}
