package com.garneno.im.core.call.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.call.model.po.ZhiChiPushRecordPo;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 智齿推送记录表 Mapper 接口
 * </p>
 */
@Mapper
public interface ZhiChiPushRecordMapper extends BaseMapper<ZhiChiPushRecordPo> {

}
