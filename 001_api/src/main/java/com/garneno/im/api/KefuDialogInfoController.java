/*
 * Lets a logged-in agent start a dialog with a customer, either from a user search or by reopening
 * an existing dialog. The single endpoint checks startType against KefuStartDialogTypeEnum and
 * then takes one of two paths. The search path fetches customer info by merchantId. Every other
 * start type loads the stored dialog, and launchDialog rebuilds the customer info from it, picks a
 * start scene and starts the new dialog. Both paths return a map with "removeFlag" and "dialog".
 * launchDialog also adds "originalDialogId", and for non-HISTORY types it removes the source
 * dialog.
 */
package com.garneno.im.api;

import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.annotation.PreventRepeatCommit;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.config.ImBusinessConfig;
import com.garneno.im.core.dto.CustomerInfoDTO;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.DialogRemoveStateEnum;
import com.garneno.im.core.enums.DialogStartSceneEnum;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.enums.ImChanelEnum;
import com.garneno.im.core.enums.KefuStartDialogTypeEnum;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IImUserBindService;
import com.garneno.im.core.service.IKefuDialogInfoService;
import com.garneno.im.core.service.ImAppService;
import com.garneno.im.core.service.user.CustomerService;
import com.garneno.im.core.service.weixin.IImWxUserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags="坐席主动发起会话")
@RestController
@RequestMapping("/kefuDialog")
public class KefuDialogInfoController {
	private static final Logger log = LoggerFactory.getLogger(KefuDialogInfoController.class);
	@Autowired
	private IKefuDialogInfoService kefuDialogInfoService;
	
	@Autowired
	private CustomerService customerService; 
	
	@Autowired
	private IDialoginfoService dialoginfoService;
	
	@Autowired
	private ImBusinessConfig businessConfig;
	
	
	@Autowired
	private IImWxUserService wxUserService;
	
	@Autowired
	private ImAppService imAppService;
	
	@Autowired
	private IImUserBindService userBindService;
	
	@ApiOperation(value = "发起会话")
	@ApiImplicitParams({
		@ApiImplicitParam(name="merchantId",value="用户id",required=true),
		@ApiImplicitParam(name="appId",value="1",required=true),
		@ApiImplicitParam(name="dialogId",value="会话id，主动搜索发起没有，其他类型发起需传入"),
		@ApiImplicitParam(name="startType",value="发起类型：1-待跟进发起，3-留言发起，4-搜索用户发起，5-历史会话发起",required=true)})
	@GetMapping(value="/launchDialogByMerchantId")
	@PreventRepeatCommit
	public ResponseResult<Map<String,Object>> kefuLaunchDialogByMerchantId(
			Long merchantId ,
			Integer appId ,
			Long dialogId,
			Integer startType) {
		// A BizException thrown here or by a service becomes an error response; other exceptions
		// are not caught.
		try {
			Dialoginfo dialoginfo = null;
			// The acting agent comes from the current session, never from a request parameter;
			// kefuId and the agent's business part code scope everything below.
			UserKefu kefu = UserInfoUtil.getUser();
			Integer kefuId  = kefu.getId();
			Map<String,Object> resultMap = new HashMap<>();
			// A null or unrecognised startType is rejected before any dialog or customer lookup.
			if(startType == null){
				return ResponseResult.error("startType不能为空");
			}
			KefuStartDialogTypeEnum kefuStartDialogTypeEnum = KefuStartDialogTypeEnum.getByType(startType);
			if(kefuStartDialogTypeEnum == null){
				return ResponseResult.error("startType不合法");
			}
			// The search path needs no dialogId, but it needs merchantId to look up the customer.
			if(kefuStartDialogTypeEnum == KefuStartDialogTypeEnum.SEARCH_USER){// 搜索用户发起
				if(merchantId ==null ){
					return ResponseResult.error("搜索发起merchantId不能为空");
				}
				// appId is optional only on this path and falls back to the default app of the
				// agent's business part.
				if(appId == null){
					appId = userBindService.getDefaultAppId(kefu.getBusinessPartCode());
				}
				CustomerInfoDTO customerInfoDTO = customerService.getCustomerInfo(kefu.getBusinessPartCode(),String.valueOf(merchantId), appId);
				// The channel is overwritten with ADMIN_KEFU and the business part with the
				// agent's, so the new dialog belongs to this agent's business part.
				customerInfoDTO.setChannelId(ImChanelEnum.ADMIN_KEFU.getCode());
				customerInfoDTO.setBusinessPartCode(kefu.getBusinessPartCode());
				dialoginfo = kefuDialogInfoService.kefuStartDialog(customerInfoDTO,kefuId,DialogStartSceneEnum.KEFU_CREATE);
				// No existing dialog is removed on this path, so removeFlag is false and no
				// originalDialogId is returned.
				resultMap.put("removeFlag", false);
				resultMap.put("dialog", dialoginfo);
				return ResponseResult.success(resultMap);
			}else{
				// Every non-search start type reopens an existing dialog and so needs its id.
				if(dialogId == null){
					return ResponseResult.error("待跟进留言发起dialogId不能为空");
				}
				
				dialoginfo = dialoginfoService.get(dialogId);
				if(dialoginfo == null ){
					throw new BizException("无法查询到对应会话");
				}
				// NumberUtils.toLong gives 0 for a null or non-numeric uid, so a uid of null,
				// "abc", "0" or "-5" all count as a guest and are refused.
				if(NumberUtils.toLong(dialoginfo.getUid()) <= 0){
					return ResponseResult.error("游客无法发起会话");
				}
				launchDialog(dialoginfo,kefu,kefuStartDialogTypeEnum,resultMap);
				return ResponseResult.success(resultMap);
			}
		} catch (BizException e) {
		   return ResponseResult.error(e.getMessage());
		}
	}
	
	/**
	 * Rebuilds customer info from a stored dialog and starts a new dialog for the agent. For
	 * non-HISTORY start types it then removes the stored dialog, and it writes removeFlag,
	 * originalDialogId and the new dialog into resultMap.
	 */
	private void launchDialog(Dialoginfo dialoginfo,UserKefu kefu,KefuStartDialogTypeEnum kefuStartDialogTypeEnum,Map<String,Object> resultMap){
		
		
		// Type and id are read before dialoginfo is reassigned to the new dialog, so the removal
		// and originalDialogId still refer to the source dialog.
		int dialogType = dialoginfo.getDialogType();
		Long dialogId = dialoginfo.getId();
		int kefuId  = kefu.getId();
		
		
		CustomerInfoDTO customerInfoDTO = new CustomerInfoDTO();
		customerInfoDTO.setAppId(dialoginfo.getAppId());
		customerInfoDTO.setCityName(dialoginfo.getIpcity());
		customerInfoDTO.setBusinessPartCode(kefu.getBusinessPartCode());
		customerInfoDTO.setProvinceName(dialoginfo.getIpprovince());
		customerInfoDTO.setUid(dialoginfo.getUid());
		String headImg = dialoginfo.getCustomHeadImg();
		// A blank stored head image falls back to the default image of the agent's business part.
		if(StringUtils.isBlank(headImg)){
			headImg = customerService.getCustomerDefaultImgHeader(kefu.getBusinessPartCode());
		}
		customerInfoDTO.setCustomerHeaderImg(headImg);
		customerInfoDTO.setCustomerName(dialoginfo.getCustomName());
		customerInfoDTO.setAreaGroupId(dialoginfo.getAreaId());
		customerInfoDTO.setChannelId(ImChanelEnum.ADMIN_KEFU.getCode());
		
		// The scene is chosen from the stored dialog's type, not from startType: MESSAGE gives
		// LEAVE_MESSAGE, WAIT gives TO_DO, and any other type gives a history scene.
		DialogStartSceneEnum dialogStartSceneEnum = null;
		if(dialogType ==  DialogTypeEnum.MESSAGE.getType()){
			dialogStartSceneEnum = DialogStartSceneEnum.LEAVE_MESSAGE;
		}else if(dialogType == DialogTypeEnum.WAIT.getType()){
			dialogStartSceneEnum = DialogStartSceneEnum.TO_DO;
		}else{
			// A remove state equal to NO gives HISTORY_BEFORE_REMOVE; any other state gives
			// HISTORY_AFTER_REMOVE.
			if(dialoginfo.getDialogRemoveState().intValue() == DialogRemoveStateEnum.NO.getState() ){
				dialogStartSceneEnum = DialogStartSceneEnum.HISTORY_BEFORE_REMOVE;
			}else{
				dialogStartSceneEnum = DialogStartSceneEnum.HISTORY_AFTER_REMOVE;
			}
		}
		
		// From here dialoginfo is the newly started dialog, and it is what the caller receives
		// under "dialog".
		dialoginfo = kefuDialogInfoService.kefuStartDialog(customerInfoDTO,kefuId,dialogStartSceneEnum);
		
		
		
		//待跟进发起  留言发起 才去删除会话
		if(kefuStartDialogTypeEnum != KefuStartDialogTypeEnum.HISTORY){
			//删除未访问会话
			dialoginfoService.dialogRemove(dialogId,dialogType,kefu);
			// Only non-HISTORY start types remove the source dialog, so removeFlag true tells the
			// caller the source dialog was removed.
			resultMap.put("removeFlag", true);
		}else{
			resultMap.put("removeFlag", false);
		}
		
		// The source dialog id lets the caller match the new dialog to the entry it was started
		// from.
		resultMap.put("originalDialogId", dialogId);
		
		resultMap.put("dialog", dialoginfo);
		
	}
	
	
	
}
