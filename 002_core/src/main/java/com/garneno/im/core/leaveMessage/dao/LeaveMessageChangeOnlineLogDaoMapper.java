package com.garneno.im.core.leaveMessage.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.leaveMessage.model.po.LeaveMessageChangeOnlineLogPo;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 留言转在线日志 Mapper 接口
 */
@Mapper
public interface LeaveMessageChangeOnlineLogDaoMapper extends BaseMapper<LeaveMessageChangeOnlineLogPo> {

}
