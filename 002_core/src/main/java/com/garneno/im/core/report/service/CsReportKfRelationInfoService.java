package com.garneno.im.core.report.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.report.model.po.CsReportKfRelationInfoPO;

/**
 * @ClassName CsReportKfRelationInfoService
 **/
public interface CsReportKfRelationInfoService extends IService<CsReportKfRelationInfoPO> {
}
