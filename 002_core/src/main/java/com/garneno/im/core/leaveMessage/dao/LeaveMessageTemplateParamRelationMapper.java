package com.garneno.im.core.leaveMessage.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.leaveMessage.model.po.LeaveMessageTemplateParamRelationPo;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 留言模板参数对应关系表 Mapper 接口
 */
@Mapper
public interface LeaveMessageTemplateParamRelationMapper extends BaseMapper<LeaveMessageTemplateParamRelationPo> {

}
