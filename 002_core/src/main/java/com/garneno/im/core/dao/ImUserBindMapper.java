package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImUserBind;

/**
 * <p>
 * 客户端ID与唯一ID绑定关系表 Mapper 接口
 * </p>
 *
 */
public interface ImUserBindMapper extends BaseMapper<ImUserBind> {

}
