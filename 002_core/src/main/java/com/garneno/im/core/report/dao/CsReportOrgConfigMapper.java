package com.garneno.im.core.report.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.report.model.po.CsReportOrgConfigPO;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 顶级组织配置 Mapper 接口
 * </p>
 */
@Mapper
public interface CsReportOrgConfigMapper extends BaseMapper<CsReportOrgConfigPO> {

}
