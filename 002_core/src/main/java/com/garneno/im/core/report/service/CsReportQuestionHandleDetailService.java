package com.garneno.im.core.report.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.report.model.po.CsReportQuestionHandleDetailPO;

/**
 * @ClassName CsReportQuestionHandleDetailService
 **/
public interface CsReportQuestionHandleDetailService extends IService<CsReportQuestionHandleDetailPO> {
}
