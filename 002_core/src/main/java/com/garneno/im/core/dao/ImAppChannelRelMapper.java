package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImAppChannelRel;

/**
 * im留言渠道（ImAppChannelRel）数据Mapper
 */
public interface ImAppChannelRelMapper extends BaseMapper<ImAppChannelRel> {

}
