/*
 * Spring-managed MyBatis-Plus service for CsReportOrgConfigPO records that relies entirely on
 * ServiceImpl and CsReportOrgConfigMapper for its CRUD.
 */
package com.garneno.im.core.report.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.report.dao.CsReportOrgConfigMapper;
import com.garneno.im.core.report.model.po.CsReportOrgConfigPO;
import com.garneno.im.core.report.service.CsReportOrgConfigService;

import org.springframework.stereotype.Service;

/**
 * Spring bean, so it is injectable wherever CsReportOrgConfigService is declared.
 */
@Service
public class CsReportOrgConfigServiceImpl extends ServiceImpl<CsReportOrgConfigMapper, CsReportOrgConfigPO> implements CsReportOrgConfigService {
}
