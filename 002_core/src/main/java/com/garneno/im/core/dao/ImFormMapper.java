/*
 * MyBatis-Plus mapper that gives ImForm rows only BaseMapper's generic CRUD.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImForm;

public interface ImFormMapper extends BaseMapper<ImForm> {
}
