/*
 * Serves the call screens: main-call pages, one call's record and agents, call history, unanswered
 * counts and telephone relations. Every query except the telephone relation list is scoped by a
 * companyId.
 */
package com.garneno.im.core.zhichi.service;

import com.github.pagehelper.PageInfo;
import com.garneno.im.core.manage.model.vo.ZhiChiTelephoneRelationVO;
import com.garneno.im.core.zhichi.model.request.ZhiChiCallHistoryQueryRequest;
import com.garneno.im.core.zhichi.model.request.ZhiChiMainCallQueryRequest;
import com.garneno.im.core.zhichi.model.vo.ZhiChiCallAgentVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiCallHistoryListVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiMainCallListVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiMainCallRecordVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiUnansweredVo;

import java.util.List;

public interface ZhiChiCallService {

    /**
     * companyId is a separate argument, not part of the request, so callers pass the company
     * explicitly.
     */
    PageInfo<ZhiChiMainCallListVo> queryMainCallPage(ZhiChiMainCallQueryRequest request, String companyId);

    ZhiChiMainCallRecordVo queryMainCallRecordByCallId(String callId, String companyId);

    /**
     * Lists the agents involved in one call, for the given company.
     */
    List<ZhiChiCallAgentVo> queryCallAgentByCallId(String callId, String companyId);

    PageInfo<ZhiChiCallHistoryListVo> queryCallHistoryPage(ZhiChiCallHistoryQueryRequest request, String companyId);

    ZhiChiUnansweredVo queryUnansweredNum(String companyId);

    /**
     * Takes no companyId and so is not scoped to one company.
     */
    List<ZhiChiTelephoneRelationVO> queryTelephoneRelationForAll();
}
