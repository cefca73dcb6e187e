/*
 * Fetches order and refund-order data through the remote order API and decorates each returned row
 * with links built from business configuration. A single-order call passes straight through. The
 * two page queries change the returned rows in place: they format a detail URL from a configured
 * template and prefix the image path with a configured base URI. Before calling out, the refund
 * query limits the request to a recent creation window when no order number is given, and copies
 * the member id into the merchant id.
 */
package com.garneno.im.core.service.impl;

import com.github.pagehelper.PageInfo;
import com.garneno.im.core.config.ImBusinessConfig;
import com.garneno.im.core.service.ImOrderService;
import com.garneno.im.core.service.remote.OrderApiRemote;
import com.garneno.im.core.util.DateUtil;
import com.garneno.im.core.vo.ImEcOrderVo;
import com.garneno.im.core.vo.ImEcRefundOrderVo;

import java.time.LocalDateTime;
import java.util.Date;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ImOrderServiceImpl implements ImOrderService {

    @Autowired
    private OrderApiRemote orderApiRemote;

    @Autowired
    private ImBusinessConfig imBusinessConfig;

    @Override
    public ImEcOrderVo sendOrderInfoToIm(String orderNo) {
        return orderApiRemote.sendOrderInfoToIm(orderNo);
    }

    @Override
    public PageInfo<ImEcOrderVo> queryOrderInfoPage(Integer pageSize, Integer pageNum, ImEcOrderVo imOrderVo) {
        PageInfo<ImEcOrderVo> pageInfo = orderApiRemote.queryOrderInfoPage(pageSize, pageNum, imOrderVo);
        // Rows are edited in place on the page object the remote call returned, so the caller gets
        // that same PageInfo with decorated entries.
        if (CollectionUtils.isNotEmpty(pageInfo.getList())) {
            pageInfo.getList().stream().forEach(imOrder -> {
                if (StringUtils.isNotBlank(imBusinessConfig.getOrderDetailUrl())) {
                    // The configured URL is a String.format template with the order number as its
                    // only argument; for example "/order/%s" with order "A1" gives "/order/A1".
                    imOrder.setOrderDetailUrl(String.format(imBusinessConfig.getOrderDetailUrl(),imOrder.getOrderNo()));
                }
                if (StringUtils.isNotBlank(imBusinessConfig.getEcProductImageUri())) {
                    imOrder.setImageUrl(imBusinessConfig.getEcProductImageUri() + imOrder.getImageUrl());
                }
            });
        }
        return pageInfo;
    }
    @Override
    public PageInfo<ImEcRefundOrderVo> queryRefundOrderInfoPage(Integer pageSize, Integer pageNum, ImEcRefundOrderVo imRefundOrderVo) {
        LocalDateTime today = LocalDateTime.now();
        // The window starts at the value DateUtil.getDayStart returns for the moment seven days
        // before now, and it ends at the current time.
        LocalDateTime yestoday = today.minusDays(7);
        // Only a request without an order number gets the date window, so a lookup by order number
        // has no time limit.
        if (StringUtils.isEmpty(imRefundOrderVo.getOrderNo())){
            imRefundOrderVo.setStartCreateTime(DateUtil.getDayStart(yestoday));
            imRefundOrderVo.setEndCreateTime(new Date());
        }
        // The request object itself is changed, so the caller sees the copied merchant id and any
        // window set above.
        imRefundOrderVo.setMerchantId(imRefundOrderVo.getMemberId());
        PageInfo<ImEcRefundOrderVo> pageInfo = orderApiRemote.queryRefundOrderInfoPage(pageSize, pageNum, imRefundOrderVo);
        if (CollectionUtils.isNotEmpty(pageInfo.getList())) {
            pageInfo.getList().stream().forEach(imOrder -> {
                // The refund template is formatted with the refund row's id rather than its order
                // number.
                imOrder.setRefundOrderDetailUrl(String.format(imBusinessConfig.getRefundOrderDetailUrl(),imOrder.getId()));
                if (StringUtils.isNotBlank(imBusinessConfig.getEcProductImageUri())) {
                    imOrder.setImageUrl(imBusinessConfig.getEcProductImageUri() + imOrder.getImageUrl());
                }
            });
        }
        return pageInfo;
    }
}
