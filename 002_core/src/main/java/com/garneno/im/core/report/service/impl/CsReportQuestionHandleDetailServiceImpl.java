/*
 * Spring-managed MyBatis-Plus service for CsReportQuestionHandleDetailPO records that only
 * inherits the generic CRUD from ServiceImpl, backed by CsReportQuestionHandleDetailMapper.
 */
package com.garneno.im.core.report.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.report.dao.CsReportQuestionHandleDetailMapper;
import com.garneno.im.core.report.model.po.CsReportQuestionHandleDetailPO;
import com.garneno.im.core.report.service.CsReportQuestionHandleDetailService;

import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean so that injection points typed as
 * CsReportQuestionHandleDetailService receive it.
 */
@Service
public class CsReportQuestionHandleDetailServiceImpl extends ServiceImpl<CsReportQuestionHandleDetailMapper, CsReportQuestionHandleDetailPO> implements CsReportQuestionHandleDetailService {
}
