package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.LastService;

/**
 * <p>
 * 会话表 Mapper 接口
 * </p>
 *
 */
public interface LastServiceDao extends BaseMapper<LastService>{

}
