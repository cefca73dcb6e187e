package com.garneno.im.core.leaveMessage.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.leaveMessage.model.po.LeaveMessageTemplateParamPo;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 留言模板参数配置表 Mapper 接口
 */
@Mapper
public interface LeaveMessageTemplateParamMapper extends BaseMapper<LeaveMessageTemplateParamPo> {

}
