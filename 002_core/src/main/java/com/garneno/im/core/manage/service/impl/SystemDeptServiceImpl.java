package com.garneno.im.core.manage.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.config.MessageI9Properties;
import com.garneno.im.core.dao.CsReceptionKfMapper;
import com.garneno.im.core.dao.CsUserGroupMapper;
import com.garneno.im.core.dao.CsUserUserGroupMapper;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.dao.SystemDeptMapper;
import com.garneno.im.core.manage.model.bean.req.CompanyListQueryReqVO;
import com.garneno.im.core.manage.model.bean.req.EditCompanyReqVO;
import com.garneno.im.core.manage.model.bean.req.SaveCompanyReqVO;
import com.garneno.im.core.manage.model.mongo.SystemDynamicTemplateData;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.po.SystemRolePO;
import com.garneno.im.core.manage.model.po.SystemUserDeptPO;
import com.garneno.im.core.manage.model.po.SystemUserRolePO;
import com.garneno.im.core.manage.model.po.SystemUsersPO;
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
import com.garneno.im.core.othercenter.service.impl.ExternalServiceImpl;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IImLeaveMessageService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.UserDialoginfoListExcludeService;
import com.garneno.im.core.util.RedisUtils;
import com.garneno.im.core.zhichi.service.AuthService;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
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
    private ExternalServiceImpl externalService;

    @Resource
    private ManageConvertService manageConvertService;

    @Resource
    private PasswordEncoder passwordEncoder;

    @Resource
    private MessageI9Properties messageI9Properties;

    @Resource
    private RedisUtils redisUtils;

    @Resource
    private SystemRoleService systemRoleService;

    @Resource
    private SystemDeptOutRelationService systemDeptOutRelationService;

    @Resource
    private IUserKefuService userKefuService;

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

    @Autowired
    private CsUserGroupMapper csUserGroupMapper;

    @Autowired
    private CsUserUserGroupMapper csUserUserGroupMapper;

    @Resource
    private SystemDeptService systemDeptService;

    @Resource
    private GlobalConfigService globalConfigService;

    @Autowired
    private CsReceptionKfMapper csReceptionKfMapper;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveCompany(SaveCompanyReqVO reqVO) {
        log.info("SystemDeptServiceImpl saveCompany req = {}", JSONObject.toJSONString(reqVO));
        String phone = reqVO.getPhone();
        String userName = reqVO.getUserName();
        String ziyCode = reqVO.getZiyCode();
        Long roleId = reqVO.getRoleId();
        checkZiyCode(ziyCode, phone);
        SystemDeptPO systemDeptPO = this.getByDeptName(reqVO.getDeptName());
        if (systemDeptPO != null) {
            log.error("SystemDeptServiceImpl saveCompany deptName exist , deptName = {}", reqVO.getDeptName());
            throw new BusinessException("\u4f01\u4e1a\u540d\u79f0\u5df2\u5b58\u5728\uff01");
        }
        //新增一个企业的公司
        systemDeptPO = saveFirstDept(reqVO.getDeptName());
        Long deptId = systemDeptPO.getDeptId();
        SystemUsersPO systemUsersPO = systemUsersService.getByZiyCode(ziyCode);
        if (systemUsersPO == null) {
            systemUsersPO = new SystemUsersPO();
            systemUsersPO.setUserName(userName);
            systemUsersPO.setZiyCode(ziyCode);
            systemUsersPO.setPhone(phone);
            systemUsersPO.setPassword(passwordEncoder.encode("kf123456"));
            systemUsersPO.setCreateUser(SaTokenUtil.getLoginUserId());
            systemUsersPO.setCreateUserName(SaTokenUtil.getLoginUserName());
            systemUsersService.save(systemUsersPO);
        }
        Long userId = systemUsersPO.getUserId();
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

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void editCompany(EditCompanyReqVO reqVO) {
        log.info("SystemDeptServiceImpl editCompany req = {}", JSONObject.toJSONString(reqVO));
        String mongoId = reqVO.getId();
        String phone = reqVO.getPhone();
        String newZiyCode = reqVO.getZiyCode();
        String newCompanyName = reqVO.getDeptName();
        Long roleId = reqVO.getRoleId();
        checkZiyCode(newZiyCode, phone);
        SystemDynamicTemplateData systemDynamicTemplateData = systemDynamicTemplateDataService.getById(mongoId);
        if (systemDynamicTemplateData == null) {
            log.error("SystemDeptServiceImpl editCompany systemDynamicTemplateData not exist , mongoId = {}", mongoId);
            throw new BusinessException("\u8981\u7f16\u8f91\u7684\u4f01\u4e1a\u4e0d\u5b58\u5728\uff01");
        }
        Integer companyStatus = systemDynamicTemplateData.getDeptStatus();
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
            newSystemUsersPO.setUserId(System.currentTimeMillis());//时间戳注册固定的id
            newSystemUsersPO.setUserName(reqVO.getUserName());
            newSystemUsersPO.setZiyCode(newZiyCode);
            newSystemUsersPO.setPhone(phone);
            newSystemUsersPO.setPassword(passwordEncoder.encode("kf123456"));
            newSystemUsersPO.setCreateUser(SaTokenUtil.getLoginUserId());
            newSystemUsersPO.setCreateUserName(SaTokenUtil.getLoginUserName());
            systemUsersService.save(newSystemUsersPO);
        } else {
            newSystemUsersPO.setUpdateUser(SaTokenUtil.getLoginUserId());
            newSystemUsersPO.setUpdateUserName(SaTokenUtil.getLoginUserName());
            systemUsersService.updateById(newSystemUsersPO);
        }
        Long newUserId = newSystemUsersPO.getUserId();
        SystemUsersPO oldUser = systemUsersService.getByPhone(oldPhone);
        if (oldUser != null && oldUserId.equals(newUserId) && phone.equals(oldPhone)) {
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
            SystemUserRolePO originUserRole = systemUserRoleService.getByUserIdAndDeptIdRoleId(oldUserId, deptId, roleId);
            //先将旧的管理员与旧的企业解绑
            deptUserDelete(oldUserId, deptId, roleId);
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
        if (pageSize == null || pageNum == null) {
            pageNum = 1;
            pageSize = 10;
        }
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
                List<Long> firstDeptIdList = systemDeptPOList.stream().map(SystemDeptPO::getFirstDeptId).distinct().collect(Collectors.toList());
                query.addCriteria(Criteria.where("deptId").in(firstDeptIdList));
            }
        }
        if (StringUtils.isNotBlank(companyName)) {
            query.addCriteria(Criteria.where("deptName").regex(".*?" + Pattern.quote(companyName) + ".*"));
        }
        if (StringUtils.isNotBlank(name)) {
            String quotedName = Pattern.quote(name);
            query.addCriteria(new Criteria().orOperator(
                    Criteria.where("userName").regex(".*?" + quotedName + ".*"),
                    Criteria.where("ziyCode").regex(".*?" + quotedName + ".*"),
                    Criteria.where("phone").regex(".*?" + quotedName + ".*")
            ));
        }
        if (companyStatus != null) {
            query.addCriteria(Criteria.where("deptStatus").is(companyStatus));
        }
        long total = mongoTemplate.count(query, SystemDynamicTemplateData.class);
        query.skip((pageNum - 1L) * pageSize)
                .limit(pageSize)
                .with(Sort.by(Sort.Direction.DESC, "id"));
        log.info("SystemDeptServiceImpl getPage mongo query: {}", query);
        List<SystemDynamicTemplateData> systemDynamicTemplateDataList = mongoTemplate.find(query, SystemDynamicTemplateData.class);
        PageInfo<SystemDynamicTemplateData> pageList = new PageInfo<>(systemDynamicTemplateDataList);
        pageList.setTotal(total);
        pageList.setPageNum(pageNum);
        pageList.setPageSize(pageSize);
        return pageList;
    }

    @Override
    public List<SystemDeptPO> getByFirstDeptId(Long deptId) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .eq(SystemDeptPO::getFirstDeptId, deptId)
                .eq(SystemDeptPO::getIsDelete, 0)
                .eq(SystemDeptPO::getStatus, 1);
        return list(queryWrapper);
    }

    @Override
    public List<SystemDeptPO> getNoStatusByFirstDeptId(Long deptId) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .eq(SystemDeptPO::getFirstDeptId, deptId)
                .eq(SystemDeptPO::getIsDelete, 0);
        return list(queryWrapper);
    }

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

    @Override
    public List<SystemDeptPO> getForEnableByDeptIdList(List<Long> deptIdList) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .in(SystemDeptPO::getDeptId, deptIdList)
                .eq(SystemDeptPO::getStatus, 1)
                .eq(SystemDeptPO::getIsDelete, 0);
        return list(queryWrapper);
    }

}
