/*
 * Answers role and permission queries. Permissions come from the whole menu table for an admin
 * user and from the users service for anyone else. Role lookups read live rows by code, by type,
 * or by excluding a set of codes.
 */
package com.garneno.im.core.manage.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.manage.dao.SystemMenuMapper;
import com.garneno.im.core.manage.dao.SystemRoleMapper;
import com.garneno.im.core.manage.model.dto.AssociateRoleMenuDTO;
import com.garneno.im.core.manage.model.dto.SystemRoleAddDTO;
import com.garneno.im.core.manage.model.dto.SystemRoleEditDTO;
import com.garneno.im.core.manage.model.po.SystemMenuPO;
import com.garneno.im.core.manage.model.po.SystemRolePO;
import com.garneno.im.core.manage.model.request.SystemRoleListRequest;
import com.garneno.im.core.manage.model.vo.SystemRoleVO;
import com.garneno.im.core.manage.service.SystemRoleService;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 系统角色信息表 服务实现类
 * </p>
 */
@Service
public class SystemRoleServiceImpl extends ServiceImpl<SystemRoleMapper, SystemRolePO> implements SystemRoleService {

    @Resource
    private SystemUsersService systemUsersService;

    @Resource
    private SystemMenuMapper systemMenuMapper;

    @Override
    public void updateMenu(AssociateRoleMenuDTO associateRoleMenuDTO) {
        throw new UnsupportedOperationException();
    }

    /**
     * 开发管理员拥有全部未删除菜单的权限标识，其他用户为其角色关联菜单的权限标识
     */
    @Override
    public List<String> getPermissionList(Long userId) {
        // The admin check runs first; when it passes, the user's own role assignments are not
        // consulted.
        if (systemUsersService.findUserByIdForIsAdmin(userId)) {
            QueryWrapper<SystemMenuPO> queryWrapper = new QueryWrapper<>();
            queryWrapper.lambda().eq(SystemMenuPO::getIsDelete, 0);
            // Keeps only non-blank permission strings and drops repeats, so entries with no
            // permission and menus sharing one add nothing extra; first-seen order is kept.
            return systemMenuMapper.selectList(queryWrapper).stream().map(SystemMenuPO::getPermission)
                    .filter(StringUtils::isNotBlank).distinct().collect(Collectors.toList());
        }
        return systemUsersService.findPermissionListByUserId(userId);
    }

    @Override
    public List<String> getRoleList(Long userId) {
        return systemUsersService.findRoleListByUserId(userId);
    }

    @Override
    public void add(SystemRoleAddDTO systemRolePO) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PageInfo<SystemRoleVO> roleList(SystemRoleListRequest systemRoleListRequest) {
        throw new UnsupportedOperationException();
    }

    /**
     * 未删除的角色，不存在时返回null
     */
    @Override
    public SystemRolePO getByRoleCode(String roleCode) {
        QueryWrapper<SystemRolePO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemRolePO::getRoleCode, roleCode).eq(SystemRolePO::getIsDelete, 0);
        // false keeps getOne from throwing if several live roles share a code; the first is
        // returned.
        return getOne(queryWrapper, false);
    }

    @Override
    public List<SystemRolePO> getByRoleType(Integer roleType) {
        QueryWrapper<SystemRolePO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemRolePO::getRoleType, roleType).eq(SystemRolePO::getIsDelete, 0);
        // Returns all live roles of the type, or an empty list when none match.
        return list(queryWrapper);
    }

    @Override
    public List<SystemRolePO> getNotInRoleCodes(List<String> roleCodeList) {
        QueryWrapper<SystemRolePO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemRolePO::getIsDelete, 0);
        // With a null or empty list the NOT IN clause is left out and every live role is returned,
        // since an empty NOT IN would be invalid SQL.
        if (CollectionUtils.isNotEmpty(roleCodeList)) {
            // Under SQL null rules, roles whose code is null are also left out by NOT IN.
            queryWrapper.lambda().notIn(SystemRolePO::getRoleCode, roleCodeList);
        }
        return list(queryWrapper);
    }

    @Override
    public List<SystemRoleVO> allRole() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void editById(SystemRoleEditDTO systemRoleEditDTO) {
        throw new UnsupportedOperationException();
    }
}
