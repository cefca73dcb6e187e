/*
 * Queries order and refund order information in pages and returns one order view by id.
 */
package com.garneno.im.core.service;

import com.github.pagehelper.PageInfo;
import com.garneno.im.core.vo.ImEcOrderVo;
import com.garneno.im.core.vo.ImEcRefundOrderVo;

public interface ImOrderService {

    ImEcOrderVo sendOrderInfoToIm(String id);

    /**
     * Page number and size come first; the view object carries the filter.
     */
    PageInfo<ImEcOrderVo> queryOrderInfoPage(Integer pageNum, Integer pageSize, ImEcOrderVo imOrderReq);

    PageInfo<ImEcRefundOrderVo> queryRefundOrderInfoPage(Integer pageNum, Integer pageSize, ImEcRefundOrderVo imOrderReq);

}
