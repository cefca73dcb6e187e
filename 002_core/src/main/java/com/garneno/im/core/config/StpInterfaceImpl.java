/*
 * Supplies Sa-Token with the permission codes and role identifiers of an account. Each method
 * turns the login id into a Long user id and asks SystemRoleService for the matching list.
 */
package com.garneno.im.core.config;

import cn.dev33.satoken.stp.StpInterface;

import com.garneno.im.core.manage.service.SystemRoleService;

import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 自定义权限验证接口扩展
 */
@Component
public class StpInterfaceImpl implements StpInterface {

    @Resource
    SystemRoleService roleService;


    private static final Logger log = LoggerFactory.getLogger(StpInterfaceImpl.class);


    /**
     * 返回一个账号所拥有的权限码集合
     */
    @Override
    public List<String> getPermissionList(Object loginId, String loginType) {

        // A null login id becomes -1L, and "42" becomes 42L. A non-numeric id makes Long.valueOf
        // throw NumberFormatException.
        Long currentUserId = Objects.nonNull(loginId) ? Long.valueOf(loginId.toString()) : -1L;
        List<String> permissionList = roleService.getPermissionList(currentUserId);
        // Logs the whole permission list on every check.
        log.info("权限验证：声明权限码集合,response:{}", permissionList);
        return permissionList;
    }

    /**
     * 返回一个账号所拥有的角色标识集合 (权限与角色可分开校验)
     */
    @Override
    public List<String> getRoleList(Object loginId, String loginType) {
        // Same id conversion as getPermissionList, but the role list is returned without logging.
        Long currentUserId = Objects.nonNull(loginId) ? Long.valueOf(loginId.toString()) : -1L;
        return roleService.getRoleList(currentUserId);
    }

}
