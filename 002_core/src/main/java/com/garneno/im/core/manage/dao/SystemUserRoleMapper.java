/*
 * MyBatis-Plus mapper for user-role links, adding a lookup of links by department and a query of a
 * user's button permissions limited to a given list of codes.
 */
package com.garneno.im.core.manage.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.manage.model.dto.UserPermissionCodeDTO;
import com.garneno.im.core.manage.model.po.SystemUserRolePO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 系统用户角色关联表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface SystemUserRoleMapper extends BaseMapper<SystemUserRolePO> {

    List<SystemUserRolePO> getByDeptId(@Param("deptId") Long deptId);

    List<UserPermissionCodeDTO> existButtonPermission(@Param("userId") Long userId, @Param("codeList") List<String> codeList);
}
