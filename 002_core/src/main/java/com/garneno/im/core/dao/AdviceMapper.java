/*
 * MyBatis-Plus mapper giving Advice only the inherited BaseMapper CRUD operations.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.Advice;

public interface AdviceMapper extends BaseMapper<Advice>{

}
