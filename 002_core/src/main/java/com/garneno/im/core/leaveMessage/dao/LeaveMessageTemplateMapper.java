package com.garneno.im.core.leaveMessage.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.leaveMessage.model.po.LeaveMessageTemplatePo;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 留言模板配置表 Mapper 接口
 */
@Mapper
public interface LeaveMessageTemplateMapper extends BaseMapper<LeaveMessageTemplatePo> {

}
