package com.garneno.im.core.zhichi.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.zhichi.model.po.CallEventPo;

import org.apache.ibatis.annotations.Mapper;

/**
 * 通话事件数据处理
 **/
@Mapper
public interface CallEventMapper extends BaseMapper<CallEventPo> {


}
