/*
 * Declares the session statistic service. It covers report generation per bucket size from half
 * hour to month, aggregation of call-center status logs per agent, and helpers that fill reply and
 * message counts into session parts for a statistic window. It also splits a dialog's messages
 * into per-agent session parts and fetches the dialogs waiting to be counted in a window. Its
 * getStatisticEndTimeByStatistic has the same signature as the public method in
 * AbstractStatisticService.
 */
package com.garneno.im.core.service.report;

import com.github.pagehelper.PageInfo;
import com.garneno.im.core.entity.Advice;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.MessageSendLog;
import com.garneno.im.core.entity.Statuslog;
import com.garneno.im.core.enums.StatisticEnum;
import com.garneno.im.core.vo.ChatSessionDetailReportVO;
import com.garneno.im.core.vo.report.ChatSessionReportQueryVO;
import com.garneno.im.core.vo.report.KefuSessionPartVO;
import com.garneno.im.core.vo.report.KefuSessionStatisticsTimePartVO;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface IStatisticService {

    /**
     * There is one generation method per bucket size, each taking a business part and a time.
     */
    void statisticSessionReportForHalfHour(String businessPartCode, Date statisticTime);

    void statisticSessionReportForOneHour(String businessPartCode, Date statisticTime);

    void statisticSessionReportForOneDay(String businessPartCode, Date statisticTime);

    void statisticSessionReportForOneWeek(String businessPartCode, Date statisticTime);

    void statisticSessionReportForOneMonth(String businessPartCode, Date statisticTime);

    /**
     * Returns a map keyed by String, built from the status logs passed in for the given window and
     * type.
     */
    Map<String, ChatSessionDetailReportVO> summaryCallCenterStatusDataByKefu(String businessPartCode, Integer type, StatisticEnum statisticType, Date startTime, Date endTime, List<Statuslog> statuslogList);

    void setReplyRecordByStatisticTime(KefuSessionPartVO kefuSessionPart, KefuSessionStatisticsTimePartVO kefuSessionPartVO);

    void setMsgNumByStatisticTime(KefuSessionPartVO kefuSessionPart, KefuSessionStatisticsTimePartVO kefuSessionPartVO);

    void setRelyInfo(KefuSessionPartVO kefuSessionPart);

    List<Advice> getSatisfyData(List<Long> dialogIdList);

    /**
     * Returns session parts keyed by Long for a single dialog and its message logs.
     */
    Map<Long,KefuSessionPartVO> cutMessageForCallCenter(Dialoginfo dialogInfo, List<MessageSendLog> messageSendLogList);

    /**
     * Takes a time and the start and end of a window, and returns whether the time counts as
     * inside it.
     */
    boolean inStatisticTime(Date startTime, Date start, Date end);

    List<Dialoginfo> getWaitStatisticDialogInfoList(String businessPartCode, Date start, Date end);

    PageInfo<ChatSessionDetailReportVO> queryPage(PageInfo pageInfo, ChatSessionReportQueryVO queryVo);

    Date getStatisticEndTimeByStatistic(Date statisticTime, StatisticEnum value);

    boolean dialogInfoHasQuestion(Dialoginfo dialogInfo);
}
