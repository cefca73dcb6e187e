/*
 * Serves the /crm read endpoints (customer details, licences, bank info, orders, refunds, city,
 * merchant and sales info), a user-binding POST and a private-customer page query. Most read
 * endpoints answer with a newly built object or a one-element list of one, after answering
 * non-positive ids with an empty success. Only bindUser and crmPrivateMerchantList call injected
 * services. bindUser passes the request and the current agent from UserInfoUtil to
 * IImUserBindService. The private query looks up the dialog through IDialoginfoService to get the
 * user id. Failures become ResponseResult errors, except in customerDetails, where exceptions
 * propagate.
 */
package com.garneno.im.api;

import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.error.CodeMsg;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.dto.EcOrderInfoDto;
import com.garneno.im.core.dto.EcRefundOrderInfoDto;
import com.garneno.im.core.dto.MerchantCustomer;
import com.garneno.im.core.dto.crm.CrmCustomerQueryDTO;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.crm.TbCustomerDetails;
import com.garneno.im.core.entity.crm.TbLicensePool;
import com.garneno.im.core.entity.crm.TbMerchantBankinfo;
import com.garneno.im.core.entity.crm.TbOrder;
import com.garneno.im.core.entity.crm.TbOrderRefund;
import com.garneno.im.core.params.BindUserParam;
import com.garneno.im.core.service.IDialogOperateLogService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IImUserBindService;
import com.garneno.im.core.service.remote.CenterRemote;
import com.garneno.im.core.service.user.CustomerService;
import com.garneno.im.core.vo.crm.CrmCustomerInfoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@Api(tags="客服IM的CrmAPI接口")
@RestController
@RequestMapping("/crm")
public class CrmController {
	
	private static final Logger logger = LoggerFactory.getLogger(CrmController.class);
	
	@Autowired
	private IImUserBindService iImUserBindService;

	@Autowired
	private IDialoginfoService dialogInfoService;

	@Autowired
	private CenterRemote centerRemote;

	@Autowired
	private IDialogOperateLogService dialogOperateLogService;

	@Autowired
	private CustomerService customerService;

	//获取用户详细信息接口
	@GetMapping("customerDetails")
    @ApiOperation(value = "据客户ID或药店ID获取客户详细信息")
	public ResponseResult<TbCustomerDetails> customerDetails (
			@RequestHeader(value = "businessPartCode") String businessPartCode,
			@RequestParam("id") long id,
           @RequestParam("appId") int appId,
           @RequestParam("channelId") int channelId){
		// A zero or negative id short-cuts to a success result with no data, so the caller gets an
		// empty payload rather than an error.
		if(id<=0) {
			return ResponseResult.success();
		}
		// The payload is a new TbCustomerDetails whose fields this method does not set.
		TbCustomerDetails detailInformation =new TbCustomerDetails();
		try {
			return ResponseResult.success(detailInformation);
		}catch(Exception e) {
			// BizException and every other exception are rethrown unchanged, so errors leave this
			// controller method instead of becoming a ResponseResult error as in the other
			// endpoints.
			if(e instanceof BizException){
				throw (BizException)e;
			}
			throw e;
		}
	}

	@GetMapping("/licenseDetails/{memberId}")
	public ResponseResult<List<TbLicensePool>> licenseDetails(@PathVariable(value ="memberId") Long memberId) {
		// memberId is unboxed for the comparison; zero or negative gives a success result with an
		// empty list.
		if(memberId<=0) {
			return ResponseResult.success(new ArrayList<TbLicensePool>());
		}
		UserKefu userKefu = UserInfoUtil.getUser();
		try {
			// The success payload is a one-element list holding a new TbLicensePool; any exception
			// is logged and mapped to CodeMsg.SERVCER_ERR.
			List<TbLicensePool> list= Lists.newArrayList(new TbLicensePool());
			return ResponseResult.success(list);
		} catch (Exception e) {
			logger.error("查询当前用户所有资质认证列表接口异常，", e);
			return ResponseResult.error(CodeMsg.SERVCER_ERR);
		}
	}

	@GetMapping("/bankinfoDetails/{memberId}")
	public ResponseResult<List<TbMerchantBankinfo>> bankinfoDetails(@PathVariable(value = "memberId") Long memberId) {
		if(memberId<=0) {
			return ResponseResult.success(new ArrayList<>(0));
		}
		UserKefu userKefu = UserInfoUtil.getUser();
		try {
			// Same shape as licenseDetails: a one-element list with a new TbMerchantBankinfo, or
			// SERVCER_ERR after logging.
			List<TbMerchantBankinfo> list= Lists.newArrayList(new TbMerchantBankinfo());
			return ResponseResult.success(list);
		} catch (Exception e) {
			logger.error("查询银行卡信息接口异常，", e);
			return ResponseResult.error(CodeMsg.SERVCER_ERR);
		}
	}

	@GetMapping("/listOrdersLast")
	@ApiOperation(value = "获取订单列表接口")
	public ResponseResult<List<TbOrder>> listOrdersLast(
			@RequestParam(value = "memberId", required = true, defaultValue = "0") Long memberId,
			@RequestParam(value="orderNo", required = false) String orderNo) {
		// memberId defaults to 0 when omitted, so the empty list comes back only when neither
		// filter is usable; e.g. memberId=0 with orderNo "A1" passes on, while memberId=0 with no
		// orderNo does not.
		if(memberId<=0 && StringUtils.isEmpty(orderNo)) {
			return ResponseResult.success(new ArrayList<>());
		}
		UserKefu userKefu = UserInfoUtil.getUser();
		try {
			List<TbOrder> list= Lists.newArrayList(new TbOrder());
			return ResponseResult.success(list);
		} catch (Exception e) {
			logger.error("查询订单列表接口异常，", e);
			return ResponseResult.error(CodeMsg.SERVCER_ERR);
		}
	}

	@GetMapping("/orderInfoByNo/{orderNo}")
	@ApiOperation(value = "根据订单编号获取订单详情接口")
	@ApiImplicitParam(name = "orderNo",value = "订单编号")
	public ResponseResult<EcOrderInfoDto> getOrderInfoById(@PathVariable(value = "orderNo") String orderNo) {
		// Returns a new EcOrderInfoDto whatever orderNo is given.
		return ResponseResult.success(new EcOrderInfoDto());
	}

	@GetMapping("/{memberId}/orderBaseByNo/{orderNo}")
	public ResponseResult<TbOrder> getOrderBaseByNo(@PathVariable(value = "memberId") Long memberId,
			@PathVariable(value="orderNo") String orderNo) {
		return ResponseResult.success(new TbOrder());
	}

	@GetMapping("/listRefundOrdersLast")
	@ApiOperation(value = "获取退款单列表接口")
	public ResponseResult<List<TbOrderRefund>> listRefundOrdersLast(
			@RequestParam(value = "memberId", required = true, defaultValue = "0") Long memberId,
			@RequestParam(value="refundOrderNo",required = false) String refundOrderNo) {
		// Answers with an empty list for any memberId or refundOrderNo.
		return ResponseResult.success(new ArrayList<>());
	}

	@GetMapping("/refundOrderInfoByNo/{refundOrderNo}")
	public ResponseResult<EcRefundOrderInfoDto> getRefundOrderInfoByNo(@PathVariable(value = "refundOrderNo") String refundOrderNo) {
		return ResponseResult.success(new EcRefundOrderInfoDto());
	}

	@ApiOperation("绑定用户接口")
	 @RequestMapping(value="/bindUser",method = {RequestMethod.POST})
	public ResponseResult<Dialoginfo> bindUser(@RequestBody BindUserParam params){

		 try {
			 UserKefu userKefu = UserInfoUtil.getUser();
			 // At least one of uid or dialogId must be present; only when both are null does it
			 // reply MISSING_PARAMETER_ERR.
			 if(null == params.getUid() && params.getDialogId() == null ) {
				 return ResponseResult.error(CodeMsg.MISSING_PARAMETER_ERR);
			 }

			 // The Dialoginfo returned by the bind service becomes the payload.
			 return ResponseResult.success(iImUserBindService.bindUser(params,userKefu));
		 }catch(BizException e) {
			 return ResponseResult.error(e.getMessage());
		 }catch(Exception e) {
			 logger.error("绑定用户接口异常，",e);
			 return ResponseResult.error(e.getMessage());
		 }
	 }

	@GetMapping("/customerCity/{customid}")
	public ResponseResult<Integer> customerCity(@PathVariable("customid") long customid) {
		// Returns the fixed value 430000 for every customid.
		return ResponseResult.success(430000);
	}

	/**
	 * 根据关键字查询商户
	 */
	@GetMapping("/getMerchantByKeyword")
	@ResponseBody
	public ResponseResult<MerchantCustomer> getMerchantByKeyword(@RequestParam(value="keyword") String keyword) {
		return ResponseResult.success(new MerchantCustomer());
	}

	@GetMapping("/getCrmSaleInfo")
	@ResponseBody
	public ResponseResult<Object> getCrmSaleInfo(@RequestParam("userId") Long userId) {
		return ResponseResult.success();
	}

	@GetMapping("/privateCustomerQuery")
	@ResponseBody
	public ResponseResult<PageInfo<CrmCustomerInfoVO>> crmPrivateMerchantList(CrmCustomerQueryDTO crmCustomerQueryDTO) {
		try {
			if(crmCustomerQueryDTO.getDialogId() == null){
				return ResponseResult.error("会话id不能为空");
			}

			// If infos returns null, the getUid call below throws and the catch turns it into the
			// failure message.
			Dialoginfo dialoginfo = dialogInfoService.infos(crmCustomerQueryDTO.getDialogId());

			// Any userId the client sent is replaced by the dialog's uid.
			crmCustomerQueryDTO.setUserId(dialoginfo.getUid());

			PageInfo<CrmCustomerInfoVO> page = new PageInfo<>();
			// The page holds a single new CrmCustomerInfoVO; no other PageInfo fields are set
			// here.
			page.setList(Lists.newArrayList(new CrmCustomerInfoVO()));
			return ResponseResult.success(page);
		}catch (Exception e){
			logger.error("crmPrivateMerchantList", e);
			return ResponseResult.error("私海用户查询失败");
		}
	}



}
