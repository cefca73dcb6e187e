/*
 * Declares the report queries over service-effect detail rows, adding single-day, date-range and
 * newest-date lookups to the generic CRUD that BaseMapper provides for
 * CsReportServiceEffectDetailPO. Dates are passed as java.sql.Date, and orgType selects which
 * organization type's rows are read.
 */
package com.garneno.im.core.report.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.report.model.po.CsReportServiceEffectDetailPO;
import com.garneno.im.core.report.model.vo.ReportServiceEffectDetailMonthVO;
import com.garneno.im.core.report.model.vo.ReportServiceEffectDetailVO;

import java.sql.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 *  Mapper 接口
 * </p>
 */
@Mapper
public interface CsReportServiceEffectDetailMapper extends BaseMapper<CsReportServiceEffectDetailPO> {

    /**
     * startDate and endDate bound the month window, and orgType is a nullable Integer handed to
     * the SQL under the name orgType.
     */
    List<ReportServiceEffectDetailMonthVO> queryMonthServiceEffect(@Param("startDate") Date startDate, @Param("endDate")  Date endDate,  @Param("orgType") Integer orgType);

    List<ReportServiceEffectDetailVO> queryDayServiceEffect(@Param("statisDate") Date statisDate, @Param("orgType") Integer orgType);

    Integer queryDayWorkAmount(@Param("dayDate") Date dayDate);

    String queryNewestDate();

    ReportServiceEffectDetailMonthVO queryMonthOutCallEffect(@Param("startDate") Date startDate,
                                                             @Param("endDate") Date endDate);
}
