/*
 * Exposes two POST endpoints that page through orders and refund orders by passing the request
 * body to ImOrderService. Each body serves as both the filter and the paging input. The PageHelper
 * PageInfo from the service is returned inside a success result.
 */
package com.garneno.im.api;

import com.github.pagehelper.PageInfo;
import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.service.ImOrderService;
import com.garneno.im.core.vo.ImEcOrderVo;
import com.garneno.im.core.vo.ImEcRefundOrderVo;

import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 订单与退款单 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/imorder")
public class ImOrderController {

    private static final Logger log = LoggerFactory.getLogger(ImOrderController.class);

    @Autowired
    private ImOrderService imOrderService;

	@ApiOperation(value = "订单列表")
	@ApiAuth
	@PostMapping("/queryOrderInfoPage")
	public Object queryOrderInfoPage(@RequestBody ImEcOrderVo imOrderVo) {
		UserKefu userKefu = UserInfoUtil.getUser();
		// The service takes page size before page number, so the two getters must stay in this
		// order; swapping them would page with the wrong values.
		PageInfo<ImEcOrderVo> iPage = imOrderService.queryOrderInfoPage(imOrderVo.getPageSize(), imOrderVo.getPageNum(),imOrderVo);
		userKefu.getBusinessPartCode();
		return ResponseResult.success(iPage);
	}


	@ApiOperation(value = "退款单列表")
	@PostMapping("/queryRefundOrderInfoPage")
	public Object queryRefundOrderInfoPage(@RequestBody ImEcRefundOrderVo imRefundOrderVo) {
		UserKefu userKefu = UserInfoUtil.getUser();
		// Same argument order as the order list: size, then page number, then the body as the
		// filter.
		PageInfo<ImEcRefundOrderVo> iPage = imOrderService.queryRefundOrderInfoPage(imRefundOrderVo.getPageSize(), imRefundOrderVo.getPageNum(),imRefundOrderVo);
		userKefu.getBusinessPartCode();
		return ResponseResult.success(iPage);
	}


}
