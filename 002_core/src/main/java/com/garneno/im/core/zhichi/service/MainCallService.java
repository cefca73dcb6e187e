/*
 * Manages main call records through MyBatis-Plus IService: lookups by call id, paged queries,
 * invalid-call marks, pop-up cards and satisfaction-result refreshes.
 */
package com.garneno.im.core.zhichi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.zhichi.model.po.MainCallPo;
import com.garneno.im.core.zhichi.model.request.ZhiChiCallRecordQueryRequest;
import com.garneno.im.core.zhichi.model.request.ZhiChiInvalidCallMarkReq;
import com.garneno.im.core.zhichi.model.request.ZhiChiMainCallOriginalRequest;
import com.garneno.im.core.zhichi.model.request.ZhiChiPopUpCardAddRequest;
import com.garneno.im.core.zhichi.model.vo.ZhiChiCallRecordListVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiMainCallOriginalVo;

public interface MainCallService extends IService<MainCallPo> {

    /**根据CallId查询
     * @param callId
     * @return
     */
    MainCallPo queryMainCallByCallId(String callId);

    /**
     * Same lookup by call id, returned as the raw original view instead of the record.
     */
    ZhiChiMainCallOriginalVo queryMainCallByCallIdForOriginalVo(String callId);

    PageInfo<ZhiChiMainCallOriginalVo> queryMainCallPage(ZhiChiMainCallOriginalRequest request);

    /**
     * Unlike queryMainCallPage, this takes the call-record request and returns record list views.
     */
    PageInfo<ZhiChiCallRecordListVo> queryCallRecordPage(ZhiChiCallRecordQueryRequest request);

    void markInvalidCall(ZhiChiInvalidCallMarkReq request);

    void popUpCardAdd(ZhiChiPopUpCardAddRequest request);

    /**
     * Takes no input, so the implementation chooses which records to refresh.
     */
    Integer refreshMainCallSatisfyResult();

    /**
     * Works on one given record, unlike the refresh above.
     */
    void handlerSatisfyResult(MainCallPo mainCallPo);
}
