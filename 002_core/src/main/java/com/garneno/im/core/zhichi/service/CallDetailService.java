/*
 * Reads call detail records, which MyBatis-Plus IService backs with generic CRUD, and serves them
 * per party, per call or as a paged call-record list.
 */
package com.garneno.im.core.zhichi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.zhichi.model.po.CallDetailPo;
import com.garneno.im.core.zhichi.model.request.ZhiChiMainCallOriginalRequest;
import com.garneno.im.core.zhichi.model.vo.ZhiChiCallAgentOriginalVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiMainCallListVo;

import java.util.List;

public interface CallDetailService extends IService<CallDetailPo> {
    /**根据 partyId 查询
     * @param partyId
     * @return
     */
    CallDetailPo queryCallDetailByPartyId(String partyId);

    /**
     * Returns every detail of one call, already in the agent view form.
     */
    List<ZhiChiCallAgentOriginalVo> queryCallDetailByCallId(String callId);

    /**
     * PageInfo carries the page rows together with the paging totals.
     */
    PageInfo<ZhiChiMainCallListVo> queryCallRecordPage(ZhiChiMainCallOriginalRequest request);

    /**
     * Takes the same request as the page query, so both can share filters.
     */
    Integer queryCallRecordPageForCount(ZhiChiMainCallOriginalRequest request);
}
