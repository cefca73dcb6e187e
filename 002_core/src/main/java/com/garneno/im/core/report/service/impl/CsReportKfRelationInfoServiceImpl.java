/*
 * Spring-managed MyBatis-Plus service for CsReportKfRelationInfoPO records that adds nothing to
 * the CRUD inherited from ServiceImpl through CsReportKfRelationInfoMapper.
 */
package com.garneno.im.core.report.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.report.dao.CsReportKfRelationInfoMapper;
import com.garneno.im.core.report.model.po.CsReportKfRelationInfoPO;
import com.garneno.im.core.report.service.CsReportKfRelationInfoService;

import org.springframework.stereotype.Service;

/**
 * Registering as a Spring bean lets callers inject it by its CsReportKfRelationInfoService
 * interface.
 */
@Service
public class CsReportKfRelationInfoServiceImpl extends ServiceImpl<CsReportKfRelationInfoMapper, CsReportKfRelationInfoPO> implements CsReportKfRelationInfoService {
}
