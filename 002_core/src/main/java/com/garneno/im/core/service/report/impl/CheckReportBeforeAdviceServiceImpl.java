/*
 * Checks the stored dialog reports before advice data is used. Given dates, it asks
 * IDialogReportService for the matching reports, collects their dialog ids and has the same
 * service rebuild the reports for those dialogs. Both steps go through the injected
 * dialogReportService, so the lookup must come before the rebuild.
 */
package com.garneno.im.core.service.report.impl;

import com.garneno.im.core.entity.report.DialogReport;
import com.garneno.im.core.service.report.CheckReportBeforeAdviceService;
import com.garneno.im.core.service.report.IDialogReportService;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CheckReportBeforeAdviceServiceImpl implements CheckReportBeforeAdviceService {
    private final static Logger log = LoggerFactory.getLogger(CheckReportBeforeAdviceServiceImpl.class);
    // 会话统计报表服务
    @Autowired
    private IDialogReportService dialogReportService;

    /**
     * A null or empty date list is rejected with a plain Exception before any lookup.
     */
    @Override
    public void checkReportBeforeAdvice(String businessPartCode, List<String> checkDateList) throws Exception {
        if (CollectionUtils.isEmpty(checkDateList)) {
            // 需检查的日期不可为空
            throw new Exception("需检查的日期不可为空");
        }
        // 检查会话统计数据
        this.checkDetailReportBeforeAdvice(businessPartCode, checkDateList);
    }

    // 检查会话统计数据
    private void checkDetailReportBeforeAdvice(String businessPartCode, List<String> checkDateList) {
        // 统计前>>会话统计列表
        List<DialogReport> dialogReportList = dialogReportService.getDetailReportListBeforeAdvice(businessPartCode, checkDateList);
        // When no report matches the dates, nothing is rebuilt.
        if (CollectionUtils.isEmpty(dialogReportList)) {
            return;
        }
        // 提取到会话id列表
        List<Long> dialogIdList = dialogReportList.stream().map(dialogReport -> dialogReport.getDialogId()).collect(Collectors.toList());
        // 重新统计会话报表数据
        dialogReportService.statisticDialogDetailReport(businessPartCode, dialogIdList);
    }

}
