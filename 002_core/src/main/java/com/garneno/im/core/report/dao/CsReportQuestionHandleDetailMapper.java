/*
 * Declares the read queries behind question-handling detail reports, on top of the generic insert,
 * update, delete and select methods that BaseMapper supplies for CsReportQuestionHandleDetailPO.
 * Each custom query takes java.sql.Date values, so callers pass calendar days without a time part.
 * The @Param names are the names the mapped SQL uses to refer to each argument.
 */
package com.garneno.im.core.report.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.report.model.po.CsReportQuestionHandleDetailPO;
import com.garneno.im.core.report.model.resp.QuestionHandleDetailResp;
import com.garneno.im.core.report.model.vo.QuestionHandleDetailVO;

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
public interface CsReportQuestionHandleDetailMapper extends BaseMapper<CsReportQuestionHandleDetailPO> {

    List<QuestionHandleDetailResp> queryHandleDetail(@Param("statisDate") Date statisDate);

    List<QuestionHandleDetailResp> queryByStatisDateAndHandleTypeList(@Param("statisDate") Date statisDate,
                                                                      @Param("handleTypeList") List<String> handleTypeList);

    List<QuestionHandleDetailResp> queryHandleDetailMonth(@Param("startDate") Date startDate,
                                                          @Param("endDate") Date endDate,
                                                          @Param("handleTypeList") List<String> handleTypeList);

    /**
     * The newest date comes back as a String, not a Date, so callers must parse it before using it
     * as a query argument.
     */
    String queryNewestDate();

    List<QuestionHandleDetailVO> queryDetailByStatisDate(@Param("statisDate") Date statisDate);

    List<QuestionHandleDetailVO> queryMonthSum(@Param("startDate") Date startDate, @Param("endDate") Date endDate);

    /**
     * The Integer wrapper means a query that yields no row comes back as null, so check for null
     * before unboxing.
     */
    Integer queryTopMonthAmount(@Param("startDate") Date startDate, @Param("endDate") Date endDate);

    Integer queryDayWorkAmount(@Param("statisDate") Date statisDate);
}
