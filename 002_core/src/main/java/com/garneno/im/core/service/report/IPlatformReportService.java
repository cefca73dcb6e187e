/*
 * Declares day and hour platform report generation per business part, plus a paged query that uses
 * PageHelper PageInfo.
 */
package com.garneno.im.core.service.report;

import com.github.pagehelper.PageInfo;
import com.garneno.im.core.dto.PlatformReportDto;
import com.garneno.im.core.entity.report.PlatformReport;

import java.util.Date;

public interface IPlatformReportService {
    /**
     * Takes one business part and one date.
     */
    void statisticPlatformDayReport(String businessPartCode, Date statisticDate);

    void statisticPlatformHourReport(String businessPartCode, Date statisticDate);

    PageInfo<PlatformReportDto> queryPage(PageInfo page, PlatformReport queryDo);
}
