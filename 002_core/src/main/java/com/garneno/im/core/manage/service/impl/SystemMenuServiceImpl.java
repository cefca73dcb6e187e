/*
 * Serves the admin menu tree. It loads the menus a user may see (every menu for admins, or the
 * menus of the user's roles), links flat menu rows into parent/child trees, and shapes them for
 * the front-end router, a lazily loaded table, paged lists and a role's checkbox tree. Type codes
 * drive the shapes: 0 is a catalog, 1 a page and 2 a button, and a parent id of 0 marks a
 * top-level node. Create, update and delete pass the logged-in user's id and name from Sa-Token to
 * the mapper. Deletion walks down the tree to collect descendants and removes their role links in
 * the same transaction.
 */
package com.garneno.im.core.manage.service.impl;

import cn.dev33.satoken.stp.SaTokenInfo;
import cn.dev33.satoken.stp.StpUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.garneno.im.core.enums.MenuTypeEnum;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.dao.SystemMenuMapper;
import com.garneno.im.core.manage.dao.SystemRoleMapper;
import com.garneno.im.core.manage.dao.SystemRoleMenuMapper;
import com.garneno.im.core.manage.model.dto.MenuCountDTO;
import com.garneno.im.core.manage.model.dto.SystemMenuDTO;
import com.garneno.im.core.manage.model.po.SystemMenuPO;
import com.garneno.im.core.manage.model.po.SystemRolePO;
import com.garneno.im.core.manage.model.request.MenuQueryRequest;
import com.garneno.im.core.manage.model.request.SystemMenuCreateRequest;
import com.garneno.im.core.manage.model.request.SystemMenuUpdateRequest;
import com.garneno.im.core.manage.model.vo.MenuMetaVo;
import com.garneno.im.core.manage.model.vo.SystemButtonVO;
import com.garneno.im.core.manage.model.vo.SystemMenuButtonVO;
import com.garneno.im.core.manage.model.vo.SystemMenuVO;
import com.garneno.im.core.manage.service.ManageConvertService;
import com.garneno.im.core.manage.service.SystemMenuService;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.manage.util.SaTokenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Extends MyBatis-Plus ServiceImpl, so baseMapper is the SystemMenuMapper, and list(wrapper) and
 * updateById run against the menu table.
 */
@Service
public class SystemMenuServiceImpl extends ServiceImpl<SystemMenuMapper, SystemMenuPO> implements SystemMenuService {

    private static final Logger log = LoggerFactory.getLogger(SystemMenuServiceImpl.class);

    @Resource
    ManageConvertService manageConvertService;

    @Resource
    private SystemUsersService usersService;

    @Resource
    SystemRoleMapper systemRoleMapper;

    @Resource
    private SystemRoleMenuMapper systemRoleMenuMapper;

    /**
     * Returns a flat list, not a tree; callers pass it to buildTree and then buildMenus. Admins
     * get whatever findAllMenuAndTypeNot returns, and other users get the menus linked to any of
     * their roles.
     */
    @Override
    public List<SystemMenuDTO> findByUser(Long currentUserId) {
        log.info("根据当前用户获取菜单,currentUserId:{}", currentUserId);
        List<SystemMenuPO> menus;
        boolean isAdmin = usersService.findUserByIdForIsAdmin(currentUserId);
        if (isAdmin) {
            menus = baseMapper.findAllMenuAndTypeNot();
        } else {
            List<SystemRolePO> roles = systemRoleMapper.findByUsersId(currentUserId);
            Set<Long> roleIds = roles.stream().map(SystemRolePO::getRoleId).collect(Collectors.toSet());
            // A user with no roles gets an empty list here, so the role query never runs with an
            // empty id set.
            if (CollectionUtils.isNotEmpty(roleIds)) {
                menus = baseMapper.findByRoleIdsAndTypeNot(roleIds);
            } else {
                menus = Lists.newArrayList();
            }
        }
        return manageConvertService.convertSystemMenuDTOBySystemMenuPO(menus);
    }

    /**
     * Links the flat list into a tree in place by comparing every pair, so work grows with the
     * square of the list size and the input DTOs' children lists are changed. Each DTO needs a
     * non-null parentId. Example: 1(parent 0), 2(parent 1), 3(parent 2) returns [1] with 1→2→3.
     */
    @Override
    public List<SystemMenuDTO> buildTree(List<SystemMenuDTO> menuDtoList) {
        List<SystemMenuDTO> trees = new ArrayList<>();
        Set<Long> ids = new HashSet<>();
        for (SystemMenuDTO menuDTO : menuDtoList) {
            if (menuDTO.getParentId().equals(0L)) {
                trees.add(menuDTO);
            }
            for (SystemMenuDTO it : menuDtoList) {
                if (menuDTO.getMenuId().equals(it.getParentId())) {
                    // Children lists are created only when a child is found, so leaves keep null
                    // children; buildMenus checks for that.
                    if (menuDTO.getChildren() == null) {
                        menuDTO.setChildren(new ArrayList<>());
                    }
                    menuDTO.getChildren().add(it);
                    // Records every node that was attached under some parent; only the fallback
                    // below reads this set.
                    ids.add(it.getMenuId());
                }
            }
        }
        // Used only when no node has parent 0: then the roots are the nodes never attached as a
        // child. Example: {5(parent 2), 6(parent 5)} gives [5], because 6 is in ids. When some
        // parent-0 nodes exist, a node whose parent is absent from the list is left out of the
        // result.
        if (trees.size() == 0) {
            trees = menuDtoList.stream().filter(s -> !ids.contains(s.getMenuId())).collect(Collectors.toList());
        }
        return trees;
    }

    /**
     * Recursively turns a buildTree result into router VOs in the same order, skipping null
     * entries. The name falls back to the title when empty. getType and getCache are unboxed, so
     * both must be non-null on the nodes that reach those lines.
     */
    @Override
    public List<SystemMenuVO> buildMenus(List<SystemMenuDTO> menuDtos) {
        List<SystemMenuVO> list = new LinkedList<>();
        menuDtos.forEach(menuDTO -> {
            if (menuDTO != null) {
                List<SystemMenuDTO> menuDtoList = menuDTO.getChildren();
                SystemMenuVO menuVo = new SystemMenuVO();
                menuVo.setMenuId(menuDTO.getMenuId());
                menuVo.setName(ObjectUtil.isNotEmpty(menuDTO.getName()) ? menuDTO.getName() : menuDTO.getTitle());
                menuVo.setPath(menuDTO.getPath());
                menuVo.setHidden(menuDTO.getHidden());
                // Picks the component. A top-level node defaults to "Layout", a type-0 node below
                // the top defaults to "ParentView", and any other node keeps its own component
                // only when one is set, otherwise it stays unset.
                if (menuDTO.getParentId().equals(0L)) {
                    // Level 1 menu
                    menuVo.setComponent(StrUtil.isEmpty(menuDTO.getComponent()) ? "Layout" : menuDTO.getComponent());
                } else if (menuDTO.getParentId() != null && menuDTO.getType() == 0) {
                    // 目录
                    menuVo.setComponent(StrUtil.isEmpty(menuDTO.getComponent()) ? "ParentView" : menuDTO.getComponent());
                } else if (!StrUtil.isEmpty(menuDTO.getComponent())) {
                    menuVo.setComponent(menuDTO.getComponent());
                }
                // The third argument is the negation of the cache flag, so cache=true passes
                // false. The fourth argument is always an empty string.
                menuVo.setMeta(new MenuMetaVo(menuDTO.getTitle(), menuDTO.getIcon(), !menuDTO.getCache(), ""));
                if (menuDtoList != null && menuDtoList.size() != 0) {
                    menuVo.setChildren(buildMenus(menuDtoList));
                    // 处理是一级菜单并且没有子菜单的情况
                } else if (menuDTO.getParentId().equals(0L)) {
                    SystemMenuVO menuVo1 = new SystemMenuVO();
                    menuVo1.setMeta(menuVo.getMeta());
                    menuVo1.setPath("index");
                    menuVo1.setName(menuVo.getName());
                    menuVo1.setComponent(menuVo.getComponent());

                    List<SystemMenuVO> list1 = new ArrayList<>();
                    list1.add(menuVo1);
                    menuVo.setChildren(list1);
                }
                list.add(menuVo);
            }
        });
        return list;
    }

    /**
     * Loads one level for lazy expansion. A null or 0 parent loads top-level rows through
     * findByPidIsNull, and any other value loads its direct children. One count query then sets
     * hasChildren for all returned rows.
     */
    @Override
    public List<SystemMenuVO> getMenus(Long parentId) {
        log.info("懒加载菜单数据,parentId:{}", parentId);
        List<SystemMenuPO> menus;
        if (parentId == null || parentId.equals(0L)) {
            menus = baseMapper.findByPidIsNull();
        } else {
            menus = baseMapper.findByPid(parentId);
        }
        List<SystemMenuVO> voList = manageConvertService.convertSystemMenuVOBySystemMenuPO(menus);
        List<Long> parentMenuIds = voList.stream().map(SystemMenuVO::getMenuId).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(parentMenuIds)) {
            List<MenuCountDTO> menuPOList = baseMapper.findSubCountByPidSet(new HashSet<>(parentMenuIds));
            // If a parent id comes back twice, the later count wins. Ids missing from the result
            // count as 0. Example: counts {10→3} and rows 10 and 11 give 10 hasChildren=true and
            // 11 false.
            Map<Long, Integer> subCountMap = menuPOList.stream().collect(Collectors.toMap(MenuCountDTO::getParentId, MenuCountDTO::getSubCount, (v1, v2) -> v2));
            voList.forEach(v -> {
                v.setHasChildren(subCountMap.getOrDefault(v.getMenuId(), 0) > 0);
            });
        }
        return voList;
    }

    /**
     * Queries through a MyBatis-Plus Page and copies the result into a PageHelper PageInfo. Page
     * number and size are echoed from the request, and total always comes from the query. The list
     * is set only when the page has records, and each record's hasChildren is filled the same way
     * as in getMenus.
     */
    @Override
    public PageInfo<SystemMenuVO> pageList(MenuQueryRequest request) {
        Page<SystemMenuPO> page = new Page<>(request.getPageNum(), request.getPageSize());
        PageInfo<SystemMenuVO> pageInfo = new PageInfo<>();
        pageInfo.setPageNum(request.getPageNum());
        pageInfo.setPageSize(request.getPageSize());
        IPage<SystemMenuPO> pageList = baseMapper.pageList(page, request);
        List<SystemMenuPO> records = pageList.getRecords();
        if (CollectionUtils.isNotEmpty(records)) {
            List<SystemMenuVO> voList = manageConvertService.convertSystemMenuVOBySystemMenuPO(records);
            // 获取所有菜单id
            List<Long> parentMenuIds = voList.stream().map(SystemMenuVO::getMenuId).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(parentMenuIds)) {
                //查询所有该菜单子菜单数量
                List<MenuCountDTO> menuPOList = baseMapper.findSubCountByPidSet(new HashSet<>(parentMenuIds));
                Map<Long, Integer> subCountMap = menuPOList.stream().collect(Collectors.toMap(MenuCountDTO::getParentId, MenuCountDTO::getSubCount, (v1, v2) -> v2));
                voList.forEach(v -> {
                    v.setHasChildren(subCountMap.getOrDefault(v.getMenuId(), 0) > 0);
                });
            }
            pageInfo.setList(voList);
        }
        pageInfo.setTotal(pageList.getTotal());
        return pageInfo;
    }

    /**
     * Fails with a BusinessException unless a role row matches the id with is_delete 0. It then
     * marks every menu as checked or not by whether this role owns it, and builds the
     * catalog/page/button tree. The contains check scans the owned-id list once per menu.
     */
    @Override
    public List<SystemMenuButtonVO> findMenuByRoleId(Long roleId) {
        log.info("根据角色id菜单数据,roleId:{}", roleId);
        QueryWrapper<SystemRolePO> wrapper = new QueryWrapper<>();
        wrapper.eq("role_id", roleId).eq("is_delete", 0);
        SystemRolePO rolePO = systemRoleMapper.selectOne(wrapper);
        if (Objects.isNull(rolePO)) {
            throw new BusinessException("未查询到该角色信息!");
        }
        List<SystemMenuPO> ownMenus = baseMapper.findAllByRoleIds(Lists.newArrayList(roleId));
        List<SystemMenuPO> allMenu = baseMapper.findAllMenu();
        List<SystemMenuDTO> allMenuDTOS = manageConvertService.convertSystemMenuDTOBySystemMenuPO(allMenu);
        List<Long> ownMenuIdList = ownMenus.stream().map(SystemMenuPO::getMenuId).collect(Collectors.toList());
        allMenuDTOS.forEach(x -> {
            x.setChecked(ownMenuIdList.contains(x.getMenuId()));
        });
        return assembleMenuButtonHierarchy(allMenuDTOS);
    }

    /**
     * Builds the tree in three passes by type. Buttons (2) are grouped by parent id. Pages (1) get
     * their buttons attached and are grouped by parent id. Catalogs (0) are linked into a tree
     * from parent 0, and pages are then hung under their catalog. A page whose parent is not a
     * reachable catalog does not appear, and neither does a button whose parent is not a page.
     * Example: catalog 1(parent 0), page 2(parent 1), button 3(parent 2) give [1 → 2 with buttons
     * [3]].
     */
    private List<SystemMenuButtonVO> assembleMenuButtonHierarchy(List<SystemMenuDTO> allMenuDTOS) {
        Map<Long, List<SystemMenuButtonVO.SystemButtonByMenuVO>> buttonVOMap = allMenuDTOS.stream().filter(x -> 2 == x.getType()).map(x -> {
            return convertToButtonVO(x);
        }).collect(Collectors.groupingBy(SystemMenuButtonVO.SystemButtonByMenuVO::getParentId));

        Map<Long, List<SystemMenuButtonVO>> menuVOMap = allMenuDTOS.stream().filter(x -> 1 == x.getType()).map(x -> {
            SystemMenuButtonVO menuButtonVO = convertToMenuButtonVO(x);
            menuButtonVO.setButtons(buttonVOMap.getOrDefault(x.getMenuId(), Lists.newArrayList()));
            return menuButtonVO;
        }).collect(Collectors.groupingBy(SystemMenuButtonVO::getParentId));

        List<SystemMenuButtonVO> catalogMenus = allMenuDTOS.stream().filter(x -> 0 == x.getType()).map(x -> {
            return convertToMenuButtonVO(x);
        }).collect(Collectors.toList());
        List<SystemMenuButtonVO> systemMenuButtonVOS = buildSystemMenuButtonTree(catalogMenus);
        return associateMenu(menuVOMap, systemMenuButtonVOS);
    }


    /**
     * Changes the catalog roots in place and returns the same list.
     */
    private List<SystemMenuButtonVO> associateMenu(Map<Long, List<SystemMenuButtonVO>> menuVOMap, List<SystemMenuButtonVO> systemMenuButtonVOS) {

        for (SystemMenuButtonVO vo : systemMenuButtonVOS) {
            vo.setChildren(buildAssociateChildTree(vo, menuVOMap));
        }
        return systemMenuButtonVOS;
    }

    /**
     * Works depth-first: it recurses into the sub-catalogs first, then appends the pages keyed by
     * this node's id, so pages come after sub-catalogs. It relies on children being non-null,
     * which buildChildTree always sets. Appended pages are not recursed into.
     */
    private List<SystemMenuButtonVO> buildAssociateChildTree(SystemMenuButtonVO node, Map<Long, List<SystemMenuButtonVO>> menuVOMap) {
        if (CollectionUtils.isNotEmpty(node.getChildren())) {
            for (SystemMenuButtonVO child : node.getChildren()) {
                child.setChildren(buildAssociateChildTree(child, menuVOMap));
            }
        }
        List<SystemMenuButtonVO> childNodes = menuVOMap.getOrDefault(node.getMenuId(), Collections.emptyList());
        node.getChildren().addAll(childNodes);
        return node.getChildren();
    }

    /**
     * Roots are nodes whose parentId is 0; the unboxing comparison needs a non-null parentId. Each
     * level scans the whole list again, and nodes whose parent chain never reaches 0 are left out.
     */
    public List<SystemMenuButtonVO> buildSystemMenuButtonTree(List<SystemMenuButtonVO> menuButtonVOList) {
        List<SystemMenuButtonVO> treeNodes = new ArrayList<>();
        List<SystemMenuButtonVO> topLevelList = menuButtonVOList.stream().filter(x -> 0L == x.getParentId()).collect(Collectors.toList());
        for (SystemMenuButtonVO treeRootNode : topLevelList) {
            treeRootNode = buildChildTree(treeRootNode, menuButtonVOList);
            treeNodes.add(treeRootNode);
        }
        return treeNodes;
    }

    /**
     * Always sets a list, empty for leaves, which buildAssociateChildTree depends on.
     */
    private SystemMenuButtonVO buildChildTree(SystemMenuButtonVO pNode, List<SystemMenuButtonVO> menuButtonVOList) {
        List<SystemMenuButtonVO> childTree = new ArrayList<>();
        for (SystemMenuButtonVO treeNode : menuButtonVOList) {
            if (treeNode.getParentId().equals(pNode.getMenuId())) {
                childTree.add(buildChildTree(treeNode, menuButtonVOList));
            }
        }
        pNode.setChildren(childTree);
        return pNode;
    }


    /**
     * The button's name comes from the menu title. parentId is kept because the caller groups
     * buttons by it.
     */
    private SystemMenuButtonVO.SystemButtonByMenuVO convertToButtonVO(SystemMenuDTO x) {
        SystemMenuButtonVO.SystemButtonByMenuVO buttonVO = new SystemMenuButtonVO.SystemButtonByMenuVO();
        buttonVO.setMenuId(x.getMenuId());
        buttonVO.setName(x.getTitle());
        buttonVO.setChecked(x.getChecked());
        buttonVO.setParentId(x.getParentId());
        return buttonVO;
    }

    /**
     * The title becomes the label, and type is copied so the tree keeps catalog and page nodes
     * apart.
     */
    private SystemMenuButtonVO convertToMenuButtonVO(SystemMenuDTO x) {
        SystemMenuButtonVO menuButtonVO = new SystemMenuButtonVO();
        menuButtonVO.setMenuId(x.getMenuId());
        menuButtonVO.setLabel(x.getTitle());
        menuButtonVO.setChecked(x.getChecked());
        menuButtonVO.setParentId(x.getParentId());
        menuButtonVO.setType(x.getType());
        return menuButtonVO;
    }

    /**
     * Returns an empty list before touching the token when none of the requested ids match a
     * non-deleted menu. Admins get every non-deleted type-2 row whose parent is a requested id.
     * Other users get rows from the role-based mapper query. Each button carries its parent's id
     * and path when that parent was among the loaded menus.
     */
    @Override
    public List<SystemButtonVO> getButtonsByLoginUserAndMenuIds(List<Long> menuIdList) {
        log.info("根据菜单id查询权限按钮,menuIdList:{}", menuIdList);
        LambdaQueryWrapper<SystemMenuPO> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(SystemMenuPO::getIsDelete, 0).in(SystemMenuPO::getMenuId, menuIdList);
        List<SystemMenuPO> menuPOList = list(queryWrapper);
        if (CollectionUtils.isEmpty(menuPOList)) {
            return Lists.newArrayList();
        }
        // Keyed by menu id so each button can look up its parent menu's path below.
        Map<Long, SystemMenuPO> menuPOMap = menuPOList.stream().collect(Collectors.toMap(SystemMenuPO::getMenuId, x -> x));
        SaTokenInfo tokenInfo = StpUtil.getTokenInfo();
        // The Sa-Token login id is parsed from its string form. With no login id the user id
        // becomes -1, which is then passed to the admin check and the button query.
        Long currentUserId = Objects.nonNull(tokenInfo.getLoginId()) ? Long.valueOf(tokenInfo.getLoginId().toString()) : -1L;
        boolean isAdmin = usersService.findUserByIdForIsAdmin(currentUserId);
        List<SystemMenuPO> buttonPOList = Lists.newArrayList();

        if (isAdmin) {
            LambdaQueryWrapper<SystemMenuPO> wrapper = Wrappers.lambdaQuery();
            wrapper.eq(SystemMenuPO::getIsDelete, 0)
                    .eq(SystemMenuPO::getType, 2)
                    .in(SystemMenuPO::getParentId, menuIdList);
            buttonPOList = list(wrapper);
        } else {
            buttonPOList = baseMapper.findButtonByByLoginUserAndMenuIds(currentUserId, menuIdList);
        }
        return buttonPOList.stream().map(x -> {
            SystemButtonVO buttonVO = new SystemButtonVO();
            buttonVO.setButtonId(x.getMenuId());
            buttonVO.setButtonSeq(x.getMenuSort());
            buttonVO.setButtonName(x.getTitle());
            buttonVO.setButtonRef(x.getPermission());
            SystemMenuPO menuPO = menuPOMap.get(x.getParentId());
            if (Objects.nonNull(menuPO)) {
                buttonVO.setMenuId(menuPO.getMenuId());
                buttonVO.setMenuPath(menuPO.getPath());
            }
            return buttonVO;
        }).collect(Collectors.toList());
    }

    /**
     * Checks run in order: id present, parent not the menu itself, title not used elsewhere, then
     * the menu exists. Every editable field is then copied from the request, the updater is
     * stamped, and the affected-row count from updateById is returned.
     */
    @Override
    public Integer updateMenu(SystemMenuUpdateRequest request) {

        String title = request.getTitle();
        Long menuId = request.getMenuId();
        Assert.notNull(menuId, " 菜单id不能为空");
        //判断上级菜单是否为自己
        if (Objects.equals(request.getMenuId(), request.getParentId())) {
            throw new BusinessException("上级不能为自己");
        }
        //判断菜单标题是否重复
        Long titleRepeat = baseMapper.checkMenuTitleRepeat(title, menuId);
        // The query is given the menu's own id, and any non-null result counts as a duplicate
        // title.
        if (null != titleRepeat) {
            throw new BusinessException("菜单标题重复");
        }
        SystemMenuPO sysMenu = baseMapper.findMenuById(menuId);
        if (null == sysMenu) {
            throw new BusinessException("菜单不存在");
        }
        //系统登录用户信息
        final Long userId = SaTokenUtil.getLoginUserId();
        final String userName = SaTokenUtil.getLoginUserName();
        sysMenu.setTitle(request.getTitle());
        sysMenu.setComponent(request.getComponent());
        sysMenu.setPath(request.getPath());
        sysMenu.setIcon(request.getIcon());
        sysMenu.setParentId(request.getParentId());
        sysMenu.setMenuSort(request.getMenuSort());
        sysMenu.setCache(request.getCache());
        sysMenu.setHidden(request.getHidden());
        sysMenu.setName(request.getName());
        sysMenu.setPermission(request.getPermission());
        sysMenu.setType(request.getType());
        sysMenu.setUpdateUser(userId);
        sysMenu.setUpdateUserName(userName);
        return baseMapper.updateById(sysMenu);
    }

    /**
     * No validation here. Creator and updater are both set to the current user, and the insert's
     * affected-row count is returned.
     */
    @Override
    public Integer createMenu(SystemMenuCreateRequest request) {

        //系统登录用户信息
        final Long userId = SaTokenUtil.getLoginUserId();
        final String userName = SaTokenUtil.getLoginUserName();

        SystemMenuPO sysMenu = new SystemMenuPO();
        sysMenu.setTitle(request.getTitle());
        sysMenu.setPermission(request.getPermission());
        sysMenu.setType(request.getType());
        sysMenu.setMenuSort(request.getMenuSort());
        sysMenu.setParentId(request.getParentId());
        sysMenu.setPath(request.getPath());
        sysMenu.setIcon(request.getIcon());
        sysMenu.setComponent(request.getComponent());
        sysMenu.setName(request.getName());
        sysMenu.setHidden(request.getHidden());
        sysMenu.setCache(request.getCache());

        sysMenu.setCreateUser(userId);
        sysMenu.setUpdateUser(userId);
        sysMenu.setCreateUserName(userName);
        sysMenu.setUpdateUserName(userName);
        return baseMapper.insert(sysMenu);

    }

    /**
     * Runs in one transaction, so on any exception the role-link deletion and the menu deletion
     * roll back together. An empty id set is rejected. When the menus have no children, only the
     * given ids are deleted.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Integer delMenus(Set<Long> menuIds) {
        if (CollectionUtils.isEmpty(menuIds)) {
            throw new BusinessException("待删除菜单id不能为空");
        }
        // Returns the direct child rows of the given ids; descendants below that are gathered by
        // getDeleteButtonMenus.
        List<SystemMenuPO> childMenuIds = baseMapper.findMenuIdSByPidSet(menuIds);
        Long userId = SaTokenUtil.getLoginUserId();
        String userName = SaTokenUtil.getLoginUserName();
        if (CollectionUtils.isEmpty(childMenuIds)) {
            //删除角色菜单中间表数据
            systemRoleMenuMapper.deleteByMenuIds(menuIds,userId,userName);
            return baseMapper.deleteByMenuIds(menuIds, userId, userName);
        }
        Set<SystemMenuPO> menuSet = new HashSet<>();
        menuSet.addAll(childMenuIds);
        // Collects direct children, plus the descendants of any non-button child. Example: deleting
        // catalog C with page P, where P has buttons B1 and B2, removes {C, P, B1, B2}. Deeper
        // levels are collected the same way.
        Set<SystemMenuPO> deleteMenus = getDeleteButtonMenus(childMenuIds, menuSet);
        Set<Long> delMenuIds = deleteMenus.stream().map(SystemMenuPO::getMenuId).collect(Collectors.toSet());
        // Adds the requested ids, because deleteMenus holds only descendants.
        delMenuIds.addAll(menuIds);
        if (log.isInfoEnabled()) {
            log.info("需要删除的菜单id列表:{}", deleteMenus);
        }
        //删除角色菜单中间表数据
        systemRoleMenuMapper.deleteByMenuIds(delMenuIds,userId,userName);
        return baseMapper.deleteByMenuIds(delMenuIds, userId, userName);
    }

    /**
     * 查找待删除的下级菜单，非按钮类型菜单递归补充其下级菜单
     */
    public Set<SystemMenuPO> getDeleteButtonMenus(List<SystemMenuPO> menuList, Set<SystemMenuPO> menuSet) {
        if (CollectionUtils.isEmpty(menuList)) {
            return menuSet;
        }
        // Each call handles one tree level with one query. A level made only of buttons stops the
        // walk, since buttons are not searched for children. Otherwise the next level is fetched
        // for the non-button rows only.
        long buttonCount = menuList.stream().filter(v -> Objects.equals(v.getType(), Integer.valueOf(MenuTypeEnum.BUTTON.getType()))).count();
        //子菜单都是button时，返回
        if (buttonCount == menuList.size()) {
            return menuSet;
        }
        Set<Long> childMenuIds = menuList.stream().filter(v -> !Objects.equals(v.getType(), Integer.valueOf(MenuTypeEnum.BUTTON.getType()))).map(SystemMenuPO::getMenuId).collect(Collectors.toSet());
        List<SystemMenuPO> childMenus = baseMapper.findMenuIdSByPidSet(childMenuIds);
        menuSet.addAll(childMenus);
        // Recursion also ends when a level returns no rows. Every level found so far has already
        // been added to menuSet, which is the result.
        return getDeleteButtonMenus(childMenus, menuSet);
    }
}
