/*
 * Order lookup component whose methods return fixed results without any remote call. The detail
 * method returns a new empty order object, and both paging methods echo the requested page size
 * and number with a total of 0.
 */
package com.garneno.im.core.service.remote;

import com.github.pagehelper.PageInfo;
import com.garneno.im.core.vo.ImEcOrderVo;
import com.garneno.im.core.vo.ImEcRefundOrderVo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 订单Rpc远程调用
 *
 */
@Component
public class OrderApiRemote {

    private static final Logger log = LoggerFactory.getLogger(OrderApiRemote.class);

    /**
     * 查询订单详情
     *
     * @param orderNo 订单号
     * @return 历史订单信息
     */
    public ImEcOrderVo sendOrderInfoToIm(String orderNo) {
        return new ImEcOrderVo();
    }

    /**
     * 分页查询订单列表信息
     */
    public PageInfo<ImEcOrderVo> queryOrderInfoPage(Integer pageSize, Integer pageNum, ImEcOrderVo imOrderVo) {
        PageInfo<ImEcOrderVo> pageInfo = new PageInfo<>();
        // No list is set on the PageInfo, so callers get only the paging fields and a total of 0.
        pageInfo.setPageSize(pageSize);
        pageInfo.setPageNum(pageNum);
        pageInfo.setTotal(0);
        return pageInfo;
    }

    /**
     * 分页查询售后订单列表信息
     */
    public PageInfo<ImEcRefundOrderVo> queryRefundOrderInfoPage(Integer pageSize, Integer pageNum, ImEcRefundOrderVo imRefundOrderVo) {
        PageInfo<ImEcRefundOrderVo> pageInfo = new PageInfo<>();
        pageInfo.setPageSize(pageSize);
        pageInfo.setPageNum(pageNum);
        pageInfo.setTotal(0);
        return pageInfo;
    }

}
