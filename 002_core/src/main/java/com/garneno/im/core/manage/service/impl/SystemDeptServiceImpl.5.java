package com.garneno.im.core.manage.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.manage.dao.SystemDeptMapper;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.po.SystemRolePO;
import com.garneno.im.core.manage.model.po.SystemUserDeptPO;
import com.garneno.im.core.manage.model.po.SystemUserRolePO;
import com.garneno.im.core.manage.model.vo.UserOrganizationVO;
import com.garneno.im.core.manage.service.ManageConvertService;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.service.SystemRoleService;
import com.garneno.im.core.manage.service.SystemUserDeptService;
import com.garneno.im.core.manage.service.SystemUserRoleService;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.util.RedisUtils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class SystemDeptServiceImpl extends ServiceImpl<SystemDeptMapper, SystemDeptPO> implements SystemDeptService {

    @Resource
    private SystemUsersService systemUsersService;

    @Resource
    private SystemUserDeptService systemUserDeptService;

    @Resource
    private SystemUserRoleService systemUserRoleService;

    @Resource
    private ManageConvertService manageConvertService;

    @Resource
    private RedisUtils redisUtils;

    @Resource
    private SystemRoleService systemRoleService;

    @Resource
    private SystemDeptService systemDeptService;

    @Override
    public List<SystemDeptPO> getDisableByFirstDeptId(Long deptId) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .eq(SystemDeptPO::getFirstDeptId, deptId)
                .eq(SystemDeptPO::getIsDelete, 0);
        return list(queryWrapper);
    }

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
        Long userId = SaTokenUtil.getLoginUserId();
        // 判断缓存中是否存在, 直接读取缓存内容并返回
        String organizationListJson = redisUtils.getByPrefix("user_organization_list_key_" + userId + queryDirection);
        if(StringUtils.isNotBlank(organizationListJson)){
            List<UserOrganizationVO> list = JSONArray.parseArray(organizationListJson, UserOrganizationVO.class);
            List<UserOrganizationVO> returnList = sortByDeptLevel(list);
            return returnList;
        }

        // 查询方向为4或管理员时返回全部组织，否则只返回所配置的组织
        if(!Objects.equals(4, queryDirection) && !systemUsersService.checkIsSystemAdmin(userId) && !systemUsersService.findUserByIdForIsAdmin(userId)){
            // 从配置表中获取，用户id查询（启用状态）
            List<SystemUserDeptPO> systemUserDeptPOList = systemUserDeptService.getByUserIdAndDeptStatus(userId);
            List<Long> deptIdList = systemUserDeptPOList.stream().map(SystemUserDeptPO::getDeptId).collect(Collectors.toList());
            List<UserOrganizationVO> userOrganizationVOList = buildUserOrganizationListByQueryDirection(queryDirection, deptIdList);

            List<UserOrganizationVO> resultList = userOrganizationVOList.stream().collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(o -> o.getDeptId() + ";" + o.getDeptName()))), ArrayList::new));
            redisUtils.setByPrefix("user_organization_list_key_" + userId + queryDirection, JSONObject.toJSONString(resultList), 15 * 60L);
            List<UserOrganizationVO> returnList = sortByDeptLevel(resultList);
            return returnList;
        }

        List<UserOrganizationVO> userOrganizationVOList = new ArrayList<>();

        // 获取有效的公司列表
        List<SystemDeptPO> companyPOList = getByDeptLevelForValid(1);
        companyPOList = companyPOList.stream().filter(e -> {
            String deptCode = e.getDeptCode();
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
        redisUtils.setByPrefix("user_organization_list_key_" + userId + queryDirection, JSONObject.toJSONString(userOrganizationVOList), 15 * 60L);
        List<UserOrganizationVO> returnList = sortByDeptLevel(userOrganizationVOList);
        return returnList;
    }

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

        deptIdList = systemUserDeptPOList.stream().map(SystemUserDeptPO::getDeptId).collect(Collectors.toList()).stream().distinct().collect(Collectors.toList());
        List<UserOrganizationVO> userOrganizationVOList = buildUserOrganizationListByQueryDirection(2, deptIdList);
        List<UserOrganizationVO> returnList = sortByDeptLevel(userOrganizationVOList);
        return returnList;
    }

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
        redisUtils.deleteStringByPrefix("user_organization_list_key_" + userId + "1");
        redisUtils.deleteStringByPrefix("user_organization_list_key_" + userId + "2");
        redisUtils.deleteStringByPrefix("user_organization_list_key_" + userId + "3");
    }

    @Override
    public List<String> getBusinessPartCodeList(Integer organizationQueryDirection, Integer listQueryDirection, String businessPartCode){
        // 判断缓存中是否存在
        String cacheObject = redisUtils.getByPrefix("work_template_list_key_" + SaTokenUtil.getLoginUserId() + organizationQueryDirection + listQueryDirection + businessPartCode);
        if(cacheObject != null){
            List<String> businessPartCodeList = JSONArray.parseArray(cacheObject, String.class);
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
        redisUtils.setByPrefix("work_template_list_key_" + SaTokenUtil.getLoginUserId() + organizationQueryDirection + listQueryDirection + businessPartCode, JSONObject.toJSONString(businessPartCodeList), 15 * 60L);
        return businessPartCodeList;
    }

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
        List<String> organizationNameList = new ArrayList<>();
        list.forEach(object -> {
            // 请求参数中获取businessPartCode
            String deptIdString = "";
            try {
                PropertyDescriptor propertyDescriptor = new PropertyDescriptor("businessPartCode", object.getClass());
                Method readMethod = propertyDescriptor.getReadMethod();
                Object invoke = readMethod.invoke(object);
                if(invoke != null){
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
                organizationNameList.clear();
            }catch (Exception e){
                // 处理异常情况；停用/反射
                log.error("SystemDeptServiceImpl setOrganizationNameList organizationName  reflect ex...", e);
            }

        });
    }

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
}
