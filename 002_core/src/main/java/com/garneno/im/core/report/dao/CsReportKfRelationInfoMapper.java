package com.garneno.im.core.report.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.report.model.po.CsReportKfRelationInfoPO;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 客服名单表 Mapper 接口
 * </p>
 */
@Mapper
public interface CsReportKfRelationInfoMapper extends BaseMapper<CsReportKfRelationInfoPO> {

}
