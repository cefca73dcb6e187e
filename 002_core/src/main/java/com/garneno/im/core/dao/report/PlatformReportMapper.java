/*
 * Platform report access that adds delete and select driven by a PlatformReportExample criteria
 * object, alongside the generic MyBatis-Plus CRUD methods.
 */
package com.garneno.im.core.dao.report;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.report.PlatformReport;
import com.garneno.im.core.entity.report.example.PlatformReportExample;

import java.util.List;

public interface PlatformReportMapper extends BaseMapper<PlatformReport> {
    /**
     * The example object carries the criteria, and the result is the number of rows removed.
     */
    int deleteByExample(PlatformReportExample example);

    List<PlatformReport> selectByExample(PlatformReportExample example);}
