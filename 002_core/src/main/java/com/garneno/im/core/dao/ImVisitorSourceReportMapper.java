package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImVisitorSourceReport;

/**
 * <p>
 * 顾客入口当日统计表 Mapper 接口
 * </p>
 *
  */
public interface ImVisitorSourceReportMapper extends BaseMapper<ImVisitorSourceReport> {

}
