package com.garneno.im.core.manage.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.enums.StatusEnum;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.dao.SystemDeptMapper;
import com.garneno.im.core.manage.model.dto.SystemDynamicTemplateExtDTO;
import com.garneno.im.core.manage.model.dto.ThirdCustomerAddDTO;
import com.garneno.im.core.manage.model.dto.ThirdCustomerEditDTO;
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
import com.garneno.im.core.othercenter.service.impl.ExternalServiceImpl;
import com.garneno.im.core.othercenter.service.vo.MdmPersonByZiyVo;
import com.garneno.im.core.util.DateUtils;
import com.garneno.im.core.util.RegexUtils;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Manages third-party customer service accounts across four stores: the user record, the
 * user-department link, the user's role within a department, and the Mongo template document.
 * Write methods roll back on any exception.
 */
@Service
public class SystemDeptServiceImpl
        extends
        ServiceImpl<SystemDeptMapper, SystemDeptPO>
        implements
        SystemDeptService {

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
        // A blank email skips format validation.
        if (StringUtils.isNotBlank(email) && !RegexUtils.isValidEmail(email)) {
            throw new BusinessException("邮箱格式不正确!");
        }

        // 校验邮箱是否存在
        SystemUsersPO oldUser = systemUsersService.getByPhone(phone);
        List<SystemUsersPO> emailUserPos = systemUsersService.queryByEmail(email);
        // When the phone is unknown, any user holding the email is a conflict. When the phone is
        // known, only a different userId holding it is a conflict.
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
        // A template document that already exists for this department, user and role keeps its
        // avatar and nickname. Only a new one takes these values.
        validateDynamicTemplateDataForCustomer(deptId,roleId,userId,templateExtDTO);

        // 更新用户信息
        SystemDynamicTemplateData templateData = new SystemDynamicTemplateData();
        templateData.setBelongDeptId(belongDeptId);
        templateData.setUserName(userName);
        templateData.setUserId(userId);
        templateData.setEmail(email);//邮箱
        templateData.setUpdateUser(SaTokenUtil.getLoginUserId());
        templateData.setUpdateUserName(SaTokenUtil.getLoginUserName());
        // Runs last, after all link rows and the template document are written, pushing the user's
        // name, email and belongDeptId through updateUserInfo.
        systemDynamicTemplateDataService.updateUserInfo(templateData);
    }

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
        // The id is a string, so null is the only case rejected here.
        checkNullParameter(id,"id不能为空");
        checkBlankParameter(userName,"姓名不能为空");
        checkBlankParameter(phone,"手机号码不能为空");
        checkNullParameter(roleId,"角色ID不能为空");
        checkBlankParameter(roleName,"角色名称不能为空");
        // The id is the Mongo template document id, not a userId.
        SystemDynamicTemplateData originUserTemplateData = systemDynamicTemplateDataService.getById(id);
        if (originUserTemplateData == null) {
            throw new BusinessException("要编辑的原客服不存在！");
        }

        // Two clocks are kept: the string "now" is for Mongo updateTime fields, and the Date is
        // for relational audit columns.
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
            // 1700000000000, and an encoded fixed initial password.
            userPo.setUserId(System.currentTimeMillis());
            userPo.setPassword(passwordEncoder.encode("kf123456"));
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

        // The same-user branch runs only when the old phone still maps to a user, the phone
        // resolves to the same userId as before, and the phone is unchanged. Any other case,
        // including a phone that now belongs to another user, takes the relink branch below.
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

            // The role row copies its status from the user-department link, so it matches whether
            // the user is enabled there. With no link, the status is left unset.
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
            // save writes the whole document back by its id, so every field changed above is
            // persisted together.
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
                // Reusing an existing link reactivates it with status 1.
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
                // Reusing an existing role row reactivates it with status 1.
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
                // A reused template document is marked enabled in the department, matching the
                // link and role rows reactivated above.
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
        // Applied on both branches with the userId the phone resolved to, not necessarily the
        // originally linked user.
        systemDynamicTemplateDataService.updateUserInfo(templateData);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteKefuById(String id) {
        log.info("删除组织内用户,request:{}",id);
        SystemDynamicTemplateData model = systemDynamicTemplateDataService.getById(id);
        if (Objects.isNull(model)){
            throw new BusinessException("数据不存在！");
        }
        // Deletion is refused while the user is enabled in the department. It must be disabled
        // first.
        if (StatusEnum.ENABLE.getKey() == model.getUserDeptStatus()){
            throw new BusinessException("该用户在组织下是启用状态");
        }
        Long userId = model.getUserId();
        Long deptId = model.getDeptId();
        Long roleId = model.getRoleId();
        this.deptUserDelete(userId,deptId,roleId);
    }

    /**
     * Only the first record returned is used. Its email is filled from the local user whose phone
     * equals the record's mobile number. Returns null when nothing matches.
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
     * Removes this user's link to the department in all three stores: user-department, user-role
     * and the template documents.
     */
    @Override
    public void deptUserDelete(Long userId, Long deptId) {
        log.info("删除组织内用户的关联关系,userId:{},deptId:{}", userId, deptId);
        systemUserDeptService.deleteUserDept(deptId,userId);
        systemUserRoleService.deleteUserDept(deptId, userId);
        systemDynamicTemplateDataService.deleteDeptUser(deptId,userId);
    }

    /**
     * Creates the template document for this department, user and role only when none exists. An
     * existing one is logged and left unchanged.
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
     * Appends the parent id to the parent's ancestor chain. For example, parent 7 with ancestors
     * "1,3" gives "1,3,7", and parent 7 with blank ancestors gives "7".
     */
    private String buildAncestors(SystemDeptPO parentDeptPO) {
        StringBuilder builder = new StringBuilder();
        if (StringUtils.isBlank(parentDeptPO.getAncestors())) {
            builder.append(parentDeptPO.getDeptId());
        } else {
            builder.append(parentDeptPO.getAncestors()).append(",")
                    .append(parentDeptPO.getDeptId());
        }
        String ancestors = builder.toString();
        return ancestors;
    }

    private Query buildQuery(Long deptId, String name, Long roleId, Integer userDeptStatus) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deptId").is(deptId));
        if (StringUtils.isNotBlank(name)) {
            // 姓名或手机号码模糊匹配
            String quotedName = Pattern.quote(name);
            // Pattern.quote makes the input match literally, so "." or "+" in a name or phone only
            // match themselves. The match is a substring match on either field.
            query.addCriteria(new Criteria().orOperator(
                    Criteria.where("userName").regex(".*?" + quotedName + ".*")
                    , Criteria.where("phone").regex(".*?" + quotedName + ".*")
            ));
        }
        // Results are always limited to enabled departments and rows with isDelete 0, whatever
        // filters are given.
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
     * Only the departments with the smallest level among the permitted ones are kept, plus each
     * one's lower departments. For example, levels 2, 2, 3 keep both level-2 departments and their
     * subtrees. The result is an empty list when nothing is permitted.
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

}
