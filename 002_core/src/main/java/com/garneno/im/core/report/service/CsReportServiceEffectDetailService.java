package com.garneno.im.core.report.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.report.model.po.CsReportServiceEffectDetailPO;
import com.garneno.im.core.report.model.request.ReportServiceReq;
import com.garneno.im.core.report.model.resp.QuestionBoardResp;
import com.garneno.im.core.report.model.resp.QuestionHandleDetailResp;
import com.garneno.im.core.report.model.resp.ReportServiceEffectDetailResp;

import java.util.List;

/**
 * @ClassName CsReportServiceEffectDetailService
 * @Description: 客服服务效果报表服务
 **/
public interface CsReportServiceEffectDetailService extends IService<CsReportServiceEffectDetailPO> {
    /**
     * 服务详情页面-客服效果报表-客服服务效果详情报表
     * @param reportServiceReq
     * @return
     */
    List<ReportServiceEffectDetailResp> queryEffectDetail(ReportServiceReq reportServiceReq);

    /**
     * 服务详情页面-客服效果报表-客服服务效果详情面板
     * @param reportServiceReq
     * @return
     */
    ReportServiceEffectDetailResp queryEffectBoard(ReportServiceReq reportServiceReq);

    /**
     * 服务详情页面-问句处理详情-问句处理详情
     * @param reportServiceReq
     * @return
     */
    List<QuestionHandleDetailResp> queryHandleDetail(ReportServiceReq reportServiceReq);

    /**
     * 查询最新数据日期
     * @param limitDay 拉取几天的数据
     * @return
     */
    String queryNewestDate(Integer limitDay);

    /**
     * 问句维度问题看板
     * @return
     */
    QuestionBoardResp queryQuestionBoard();
}
