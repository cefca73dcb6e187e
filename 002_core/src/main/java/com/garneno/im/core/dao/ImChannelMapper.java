package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImChannel;

/**
 * 接入渠道
 */
public interface ImChannelMapper extends BaseMapper<ImChannel> {

}
