package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImWxUser;

/**
 * <p>
 * 微信顾客关联信息 Mapper 接口
 * </p>
 *
 */
public interface ImWxUserMapper extends BaseMapper<ImWxUser> {

}
