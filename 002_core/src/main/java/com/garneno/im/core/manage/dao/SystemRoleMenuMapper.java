/*
 * MyBatis-Plus mapper for role-to-menu links. Besides the inherited CRUD, it deletes links by role
 * or by a set of menu ids and inserts links in batch.
 */
package com.garneno.im.core.manage.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.manage.model.po.SystemRoleMenuPo;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 系统角色菜单关联表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface SystemRoleMenuMapper extends BaseMapper<SystemRoleMenuPo> {

    void deleteByRoleId(Long userPrivilege);

    int batchInsert(List<SystemRoleMenuPo> menuList);

    /**
     * The menu id set and the updating user's id and name are bound as set, updateUser and
     * updateUserName, the names the mapped statement uses.
     */
    int deleteByMenuIds(@Param("set") Set<Long> menuIds, @Param("updateUser") Long userId, @Param("updateUserName") String userName);
}
