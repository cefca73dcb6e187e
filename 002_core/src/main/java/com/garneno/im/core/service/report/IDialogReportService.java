/*
 * Declares the dialog detail report service on top of MyBatis-Plus IService, which supplies
 * generic CRUD for DialogReport. Callers can rebuild reports by business part and date, by time
 * range or by dialog ids. They can also split dialogs into customer-service session parts, fill in
 * agent and satisfaction data, render session messages as HTML, clear stale rows and query pages
 * or response rates.
 */
package com.garneno.im.core.service.report;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.dialog.model.dto.ReportDialogTypeDTO;
import com.garneno.im.core.dto.DialogReportDto;
import com.garneno.im.core.entity.Advice;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.MessageSendLog;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.report.DialogReport;
import com.garneno.im.core.vo.report.KeFuResponseRateReportVo;
import com.garneno.im.core.vo.report.KefuSessionPartVO;
import com.garneno.im.core.vo.report.SessionDetailReportVO;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 会话详情报表服务类
 */
public interface IDialogReportService extends IService<DialogReport> {

    /**
     * Paging uses the MyBatis-Plus Page type, passed here as a raw type.
     */
    Page<DialogReport> queryPage(Page page, DialogReportDto queryDto);

    /**
     * Rebuilds reports for one business part and date.
     */
    void statisticDialogDetailReport(String businessPartCode, Date statisticDate);

    /**
     * Rebuilds reports for every dialog in a time range, with no business part filter in the
     * signature.
     */
    void statisticDialogDetailReport(Date startTime, Date endTime);

    /**
     * Rebuilds reports for specific dialogs; CheckReportBeforeAdviceServiceImpl calls it with ids
     * taken from getDetailReportListBeforeAdvice.
     */
    void statisticDialogDetailReport(String businessPartCode, List<Long> dialogIdList);

    void statisticDialogDetailReportByList(String businessPartCode, Integer type, Date date, List<Dialoginfo> dialogInfoList);

    /**
     * 拉取会话的相关数据
     * @param type
     * @param kefuSessionPartList
     * @param adviceMap
     * @param needSatisfy
     * @param kefuIdMap
     * @return
     */
    List<SessionDetailReportVO> statisticSessionPartData(String businessPartCode, Integer type, List<KefuSessionPartVO> kefuSessionPartList, Map<Long,Long> kefuIdMap, Map<Long,Advice> adviceMap, boolean needSatisfy);

    void uploadSessionMsgFile(List<SessionDetailReportVO> sessionDetailReportList);

    /**
     * Takes a list of dialogs and returns a flat list of session parts.
     */
    List<KefuSessionPartVO> cutMessageForCallCenter(List<Dialoginfo> dialogInfoList);

    /**
     * 拉取会话数据
     * @param businessPartCode
     * @param endTime
     * @return
     */
    List<Dialoginfo> getWaitStatisticDialog(String businessPartCode, Date endTime);

    void setKefuData(String businessPartCode, Integer type, List<SessionDetailReportVO> sessionDetailReportList);

    /**
     * 生成会话记录html
     * @param sessionDetailReport
     * @return
     */
    String generateHtml(SessionDetailReportVO sessionDetailReport);

    /**
     * Builds HTML from a message log list for one agent and dialog title.
     */
    String getMsgDataHtml(UserKefu kefu, String dialogTitle, List<MessageSendLog> messageSendLogList, String messageTime);

    /**
     * 重新计算需要删除会话报表
     * @param businessPartCode
     * @param dialogIdList
     */
    void clearReportData(String businessPartCode, List<Long> dialogIdList, List<Long> adviceIdList);

    /**
     * Finds existing reports for the given date strings; an empty result means
     * CheckReportBeforeAdviceServiceImpl recomputes nothing.
     */
    List<DialogReport> getDetailReportListBeforeAdvice(String businessPartCode, List<String> checkDateList);

    KeFuResponseRateReportVo getKeFuResponseRate(DialogReportDto queryDto);

    List<ReportDialogTypeDTO> queryReportDialogTypeList(Integer type);

    /**
     * Returns an Integer count-like result and takes no arguments.
     */
    Integer refreshDialogInfoReportByReportDialogTypeIsActivelyConnectedContact();
}
