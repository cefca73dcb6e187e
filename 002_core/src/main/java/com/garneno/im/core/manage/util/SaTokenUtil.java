/*
 * Lets static code read the Sa-Token login of the current request and reach the manage services
 * without injection. Spring injects the four services into instance fields, and init copies them
 * into static fields that the delegating static methods use. getLoginUserId alone reads StpUtil,
 * and getLoginUserName builds on it with one users lookup. The other methods pass their arguments
 * unchanged to one service call and return its result, so their handling of null and empty input
 * is that of the service.
 */
package com.garneno.im.core.manage.util;

import cn.dev33.satoken.exception.SaTokenException;
import cn.dev33.satoken.stp.StpUtil;

import com.garneno.im.core.manage.model.po.SystemUsersPO;
import com.garneno.im.core.manage.model.vo.SystemUsersVO;
import com.garneno.im.core.manage.model.vo.UserOrganizationVO;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.service.SystemDynamicTemplateDataService;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.service.setting.IImDictionaryService;

import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.stereotype.Component;

/**
 * Static access to the Sa-Token login of the current request and to the manage services built on
 * it. The Sa-Token login id of an agent is the system user id; a dept user (kefu) is the user's
 * user-dept row, whose id is the kefu id.
 */
@Component
public class SaTokenUtil {

    /**
     * Static copies of the injected beans, shared by every caller; they stay null until init has
     * run on the Spring-managed instance.
     */
    private static SystemDeptService systemDeptService;

    private static SystemDynamicTemplateDataService systemDynamicTemplateDataService;

    private static SystemUsersService systemUsersService;

    private static IImDictionaryService imDictionaryService;

    /**
     * Filled by Spring on the managed instance and read only by init.
     */
    @Resource
    private SystemDeptService deptService;

    @Resource
    private SystemDynamicTemplateDataService templateDataService;

    @Resource
    private SystemUsersService usersService;

    @Resource
    private IImDictionaryService dictionaryService;

    /**
     * Runs after injection and publishes the beans to the static fields. A delegating static
     * method called before this, with no Spring bean of this class, finds a null field and throws
     * NullPointerException.
     */
    @PostConstruct
    public void init() {
        systemDeptService = deptService;
        systemDynamicTemplateDataService = templateDataService;
        systemUsersService = usersService;
        imDictionaryService = dictionaryService;
    }

    /**
     * 当前登录用户id；没有请求上下文、未登录或登录id不是用户id时返回null
     */
    public static Long getLoginUserId() {
        Object loginId;
        try {
            loginId = StpUtil.getLoginIdDefaultNull();
        } catch (SaTokenException e) {
            return null;
        }
        // isDigits accepts only a non-empty run of 0-9. A login id of "1024" gives 1024L, while
        // "-1", "kf_7" or "" gives null. A digit string beyond the long range passes here and
        // makes Long.valueOf throw NumberFormatException.
        if (loginId == null || !NumberUtils.isDigits(loginId.toString())) {
            return null;
        }
        return Long.valueOf(loginId.toString());
    }

    /**
     * 当前登录用户名称；取不到登录用户时返回null
     */
    public static String getLoginUserName() {
        Long userId = getLoginUserId();
        if (userId == null) {
            return null;
        }
        // A logged-in id with no users row also yields null, so a null result means either no
        // login or no such user.
        SystemUsersPO usersPO = systemUsersService.getByUserId(userId);
        return usersPO == null ? null : usersPO.getUserName();
    }

    /**
     * 根据登录用户id和组织id查询组织线用户（含客服id userDeptId）
     */
    public static SystemUsersVO getDeptUserByLoginUserId(Long userId, Long deptId) {
        return systemDynamicTemplateDataService.queryUserByDeptIdAndUserId(userId, deptId);
    }

    /**
     * 根据客服id（用户部门关系id）和组织id查询组织线用户
     */
    public static SystemUsersVO getDeptUserByKefuId(Long kefuId, Long deptId) {
        return systemDynamicTemplateDataService.getDeptUserByKefuId(kefuId, deptId);
    }

    /**
     * 按各VO的userDeptId（客服id）批量查询组织线用户
     */
    public static List<SystemUsersVO> queryDeptUserByKefuId(List<SystemUsersVO> systemUsersVOList) {
        return systemDynamicTemplateDataService.queryDeptUserByKefuId(systemUsersVOList);
    }

    /**
     * 组织下各客服的最大接待会话数，key为客服id
     */
    public static Map<String, Integer> queryMaxDailogByKefuIds(String businessPartCode, List<String> kefuIds) {
        return imDictionaryService.getReceptionNumBykefuIds(businessPartCode, kefuIds);
    }

    /**
     * 当前用户按查询方向的组织列表
     */
    public static List<UserOrganizationVO> getUserOrganizationList(Integer queryDirection) {
        return systemDeptService.getUserOrganizationList(queryDirection);
    }

    /**
     * 组织id列表下的所有门店id
     */
    public static List<String> getChildDeptIdListByDeptIdList(List<String> deptIdList) {
        return systemDeptService.getChildDeptIdListByDeptId(deptIdList);
    }

    /**
     * 当前用户可查询的业务主体编码列表
     */
    public static List<String> getBusinessPartCodeList(Integer organizationQueryDirection, Integer listQueryDirection, String businessPartCode) {
        return systemDeptService.getBusinessPartCodeList(organizationQueryDirection, listQueryDirection, businessPartCode);
    }

    /**
     * 把可查询的业务主体编码列表写入请求对象的businessPartCodeList属性
     */
    public static <T> void setBusinessPartCodeList(Integer organizationQueryDirection, Integer listQueryDirection, String businessPartCode, T t) {
        systemDeptService.setBusinessPartCodeList(organizationQueryDirection, listQueryDirection, businessPartCode, t);
    }

    /**
     * 按各对象的businessPartCode填充organizationName属性
     */
    public static <T> void setOrganizationName(List<T> list) {
        systemDeptService.setOrganizationNameList(list);
    }

    /**
     * 部门的组织全称，如 企业-部门-门店
     */
    public static String getOrganizationName(Long deptId) {
        return systemDeptService.getDeptCurOrganizationName(deptId);
    }
}
