package com.garneno.im.core.report.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.report.model.po.CsReportOrgConfigPO;

/**
 * @ClassName CsReportOrgConfigService
 **/
public interface CsReportOrgConfigService extends IService<CsReportOrgConfigPO> {
}
