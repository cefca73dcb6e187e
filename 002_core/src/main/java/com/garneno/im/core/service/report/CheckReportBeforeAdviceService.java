/*
 * Declares one operation that checks stored dialog reports for a business part over a list of
 * dates.
 */
package com.garneno.im.core.service.report;

import java.util.List;

public interface CheckReportBeforeAdviceService {
    //检查报表
    void checkReportBeforeAdvice(String businessPartCode, List<String> limitDateList) throws Exception;
}
