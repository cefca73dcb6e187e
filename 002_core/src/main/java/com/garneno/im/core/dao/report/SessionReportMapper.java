/*
 * Session report access as a plain MyBatis mapper. It offers count, delete, select and page calls
 * driven by a SessionReportExample, plus a batch insert of a list.
 */
package com.garneno.im.core.dao.report;

import com.garneno.im.core.entity.report.SessionReport;
import com.garneno.im.core.entity.report.example.SessionReportExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Does not extend BaseMapper, so no generic CRUD methods are available.
 */
public interface SessionReportMapper {
    /**
     * Returns a long count of the rows matching the example.
     */
    long countByExample(SessionReportExample example);

    int deleteByExample(SessionReportExample example);

    /**
     * @description: 批量插入会话报表
     */
    void batchInsert(@Param("sessionReportList") List<SessionReport> sessionReportList);

    /**
     * Takes the same example type as selectPage.
     */
    List<SessionReport> selectByExample(SessionReportExample example);

    List<SessionReport> selectPage(SessionReportExample example);
}
