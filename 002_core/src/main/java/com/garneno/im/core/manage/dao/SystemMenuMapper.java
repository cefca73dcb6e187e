package com.garneno.im.core.manage.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garneno.im.core.manage.model.dto.MenuCountDTO;
import com.garneno.im.core.manage.model.po.SystemMenuPO;
import com.garneno.im.core.manage.model.request.MenuQueryRequest;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 系统菜单表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface SystemMenuMapper extends BaseMapper<SystemMenuPO> {

    List<SystemMenuPO> findAllMenuAndTypeNot();

    /**
     * 根据角色查找权限列表
     *
     * @param roleIds
     */
    List<SystemMenuPO> findByRoleIdsAndTypeNot(@Param("list") Set<Long> roleIds);

    /**
     * 排除指定菜单,根据pid查找对应的子
     *
     * @param parentId
     */
    List<SystemMenuPO> findByPid(@Param("parentId") Long parentId);

    /**
     * 根据pidSet查找直接关联的子节点
     *
     * @param  pidSet
     */
    List<SystemMenuPO> findMenuIdSByPidSet(@Param("set") Set<Long> pidSet);

    /**
     * 根据pidSet查找各项子节点个数
     *
     * @param  pidSet
     */
    List<MenuCountDTO> findSubCountByPidSet(@Param("set") Set<Long> pidSet);

    /**
     * 根据pid为null查找对应的列表
     */
    List<SystemMenuPO> findByPidIsNull();

    /**
     * 查询菜单
     * @param page
     * @param requestFrom
     * @return
     */
    IPage<SystemMenuPO> pageList(Page<SystemMenuPO> page, @Param("request") MenuQueryRequest requestFrom);


    /**
     * 根据角色ID列表查找菜单
     *
     * @param roleIdList
     */
    List<SystemMenuPO> findAllByRoleIds(@Param("list") List<Long> roleIdList);

    /**
     * 查找不为按钮的菜单
     *
     */
    List<SystemMenuPO> findAllMenu();

    /**
     * 根据用户和菜单id列表查找按钮数据
     *
     * @param systemUser
     * @param menuIdList
     */
    List<SystemMenuPO> findButtonByByLoginUserAndMenuIds(@Param("userId") Long systemUser, @Param("list") List<Long> menuIdList);

    /**
     * Description: 查询菜单名称是否重复
     * @param title
     * @return
     */
    Long checkMenuTitleRepeat(@Param("title") String title, @Param("menuId") Long menuId);

    /**
     * Description: 根据id查询菜单信息
     *
     * @param menuId
     * @return
     */
    SystemMenuPO findMenuById(@Param("menuId") Long menuId);

    /**
     * 根据菜单id批量删除
     *
     * @param menuIds
     * @param userId
     * @param userName
     * @return int
     */
    int deleteByMenuIds(@Param("set") Set<Long> menuIds, @Param("updateUser") Long userId, @Param("updateUserName") String userName);

}
