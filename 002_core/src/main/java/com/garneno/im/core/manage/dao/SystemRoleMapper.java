package com.garneno.im.core.manage.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.manage.model.po.SystemRolePO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 系统角色表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface SystemRoleMapper extends BaseMapper<SystemRolePO> {

    /**
     * 查找用户对应的role并叠加权限
     * @param id
     */
    List<SystemRolePO> findByUsersId(@Param("userId") Long id);
}
