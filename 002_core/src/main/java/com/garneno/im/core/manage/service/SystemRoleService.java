package com.garneno.im.core.manage.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.manage.model.dto.AssociateRoleMenuDTO;
import com.garneno.im.core.manage.model.dto.SystemRoleAddDTO;
import com.garneno.im.core.manage.model.dto.SystemRoleEditDTO;
import com.garneno.im.core.manage.model.po.SystemRolePO;
import com.garneno.im.core.manage.model.request.SystemRoleListRequest;
import com.garneno.im.core.manage.model.vo.SystemRoleVO;

import java.util.List;

/**
 * <p>
 * 系统角色信息表 服务类
 * </p>
 */
public interface SystemRoleService extends IService<SystemRolePO> {

    /**
     * 角色菜单关系
     *
     * @param associateRoleMenuDTO AssociateRoleMenuDTO
     */
    void updateMenu(AssociateRoleMenuDTO associateRoleMenuDTO);

    /**
     * 处理用户的权限menu
     *
     * @param userId
     * @return
     */
    List<String> getPermissionList(Long userId);

    /**
     * 获取用户的角色list
     *
     * @param userId
     * @return
     */
    List<String> getRoleList(Long userId);

    /**
     * 新增系统角色
     *
     * @param systemRolePO SystemRolePO
     */
    void add(SystemRoleAddDTO systemRolePO);

    /**
     * 系统角色列表
     *
     * @param systemRoleListRequest SystemRoleListRequest
     * @return
     */
    PageInfo<SystemRoleVO> roleList(SystemRoleListRequest systemRoleListRequest);

    /**
     * 根据roleCode获取系统角色
     *
     * @param roleCode
     * @return
     */
    SystemRolePO getByRoleCode(String roleCode);

    /**
     * 根据角色类型查询
     *
     * @param roleType
     * @return
     */
    List<SystemRolePO> getByRoleType(Integer roleType);

    /**
     * 不包含roleCode
     *
     * @param roleCodeList
     * @return
     */
    List<SystemRolePO> getNotInRoleCodes(List<String> roleCodeList);

    /**
     * 获取所有的角色
     *
     * @return
     */
    List<SystemRoleVO> allRole();

    /**
     * 根据id编辑角色名
     *
     * @param systemRoleEditDTO SystemRoleEditDTO
     */
    void editById(SystemRoleEditDTO systemRoleEditDTO);
}
