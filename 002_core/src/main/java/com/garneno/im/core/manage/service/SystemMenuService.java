/*
 * Declares menu operations over SystemMenuPO beyond the inherited MyBatis-Plus CRUD: per-user menu
 * lookup, tree and view building from flat menu DTO lists, PageHelper paging, role and button
 * queries, and create, update and bulk delete.
 */
package com.garneno.im.core.manage.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.manage.model.dto.SystemMenuDTO;
import com.garneno.im.core.manage.model.po.SystemMenuPO;
import com.garneno.im.core.manage.model.request.MenuQueryRequest;
import com.garneno.im.core.manage.model.request.SystemMenuCreateRequest;
import com.garneno.im.core.manage.model.request.SystemMenuUpdateRequest;
import com.garneno.im.core.manage.model.vo.SystemButtonVO;
import com.garneno.im.core.manage.model.vo.SystemMenuButtonVO;
import com.garneno.im.core.manage.model.vo.SystemMenuVO;

import java.util.List;
import java.util.Set;

public interface SystemMenuService extends IService<SystemMenuPO> {

    List<SystemMenuDTO> findByUser(Long userId);

    /**
     * buildTree and buildMenus both take the flat DTO list; one returns DTOs and the other view
     * objects.
     */
    List<SystemMenuDTO> buildTree(List<SystemMenuDTO> menuDTOList);

    List<SystemMenuVO> buildMenus(List<SystemMenuDTO> menuDTOList);

    List<SystemMenuVO> getMenus(Long userId);

    PageInfo<SystemMenuVO> pageList(MenuQueryRequest menuQueryRequest);

    List<SystemMenuButtonVO> findMenuByRoleId(Long roleId);

    List<SystemButtonVO> getButtonsByLoginUserAndMenuIds(List<Long> menuIds);

    Integer updateMenu(SystemMenuUpdateRequest systemMenuUpdateRequest);

    Integer createMenu(SystemMenuCreateRequest systemMenuCreateRequest);

    /**
     * Because the argument is a Set, repeated menu ids are passed only once.
     */
    Integer delMenus(Set<Long> menuIds);
}
