/*
 * Role table access through the inherited MyBatis-Plus CRUD methods only.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.Role;

public interface RoleMapper extends BaseMapper<Role> {


}
