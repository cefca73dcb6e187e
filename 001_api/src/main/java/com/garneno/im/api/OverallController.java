/*
 * Serves monitoring views of dialogs and agents. The five @ApiAuth endpoints pass only the current
 * agent's business part code to IOverallService, which builds the statistics; channelMonitoring
 * and stateNumber return the service's map directly instead of a ResponseResult. The remaining
 * three take kefuId from the request. They list an agent's unclosed dialogs, force-transfer a
 * dialog to an agent, and load a dialog's history.
 */
package com.garneno.im.api;

import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.aop.ApiLogExclude;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.annotation.PreventRepeatCommit;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.dto.DialogWithMessageDto;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IOverallService;
import com.garneno.im.core.vo.ForbiddenSeatGroupVo;
import com.garneno.im.core.vo.SeatGroupVo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/overall")
public class OverallController extends BaseController{
	private static final Logger log = LoggerFactory.getLogger(OverallController.class);
	@Autowired
	private IOverallService iOverallService; 

	@Autowired
	private IDialoginfoService dialoginfoService;

	@GetMapping(value = "/connectionRate")
	@ApiAuth
	@ResponseBody
	@ApiLogExclude(true)
	public ResponseResult connectionRate() {
		UserKefu kefu = UserInfoUtil.getUser();
		return ResponseResult.success(iOverallService.connectionRate(kefu.getBusinessPartCode()));
	}

	@GetMapping(value = "/channelMonitoring")
	@ApiAuth
	@ResponseBody
	@ApiLogExclude(true)
	public Map<String,Map<String,String>> channelMonitoring() {
		UserKefu kefu = UserInfoUtil.getUser();
		return iOverallService.channelMonitoring(kefu.getBusinessPartCode());
	}



	@GetMapping(value = "/stateNumber")
	@ResponseBody
	@ApiAuth
	@ApiLogExclude(true)
	public LinkedHashMap<Integer, Integer> stateNumber() {
		UserKefu kefu = UserInfoUtil.getUser();
		return iOverallService.stateNumber(kefu.getBusinessPartCode());
	}



	@GetMapping(value = "/seatGroup")
	@ResponseBody
	@ApiAuth
	@ApiLogExclude(true)
	public ResponseResult seatGroup() {
		UserKefu kefu = UserInfoUtil.getUser();
		List<SeatGroupVo> seatGroupVos = iOverallService.seatGroup(kefu.getBusinessPartCode()); 
		return ResponseResult.success(seatGroupVos);
	}

	@GetMapping(value = "/forbiddenSeatGroup")
	@ResponseBody
	@ApiAuth
	@ApiLogExclude(true)
	public ResponseResult forbiddenSeatGroup() {
		UserKefu kefu = UserInfoUtil.getUser();
		List<ForbiddenSeatGroupVo> seatGroupVos = iOverallService.forbiddenSeatGroup(kefu.getBusinessPartCode()); 
		return ResponseResult.success(seatGroupVos);
	}

	
	//坐席查询未关闭会话
	@GetMapping(value = "/dialoglistByKefuId")
	public ResponseResult dialoglistByKefuId(
			@RequestParam(value="kefuId",required=true) String kefuId
			) {
			// The agent is chosen by the kefuId request parameter, not by the logged-in session.
			List<DialogWithMessageDto> unclosedDialogs = iOverallService.dialoglistByKefuId(kefuId);
			if ( !CollectionUtils.isEmpty( unclosedDialogs))
	    	{
	    		// Keeps only entries whose dialog has whoclose equal to 0; a null or empty list is
	    		// returned unchanged.
	    		unclosedDialogs = unclosedDialogs.stream().filter(dialogWithMessageDto-> dialogWithMessageDto.getDialoginfo().getWhoclose().intValue() == 0)
	    				.collect(Collectors.toList());
	    	}

			return ResponseResult.success(unclosedDialogs);
	}

	//接入会话或者主动强制接入会话
	@GetMapping(value = "/dialogaccept")
	@PreventRepeatCommit
	public ResponseResult dialogaccept(
			@RequestParam(value="kefuId",required=true) Integer kefuId,
			@RequestParam(value="dialogid",required=true) Long dialogid) {

		try {
			// The transfer runs within the logged-in agent's business part, and a BizException
			// from it becomes an error response.
			Dialoginfo dialoginfo = iOverallService.dialogForceTransfer(kefuId,dialogid,UserInfoUtil.getUser().getBusinessPartCode());
			// The ACTION_SUCCESS message is built only as the response body, carrying the dialog's
			// uid and the requested dialog id.
			Message message=new Message();
			message.setType(MessageTypeEnum.ACTION_SUCCESS.getType());
			message.setUid(dialoginfo.getUid());
			message.setDialogid(dialogid);
			return  ResponseResult.success(message);
		} catch (BizException e) {
			return ResponseResult.error(e.getMessage());
		}
	}

	//历史消息
	@GetMapping(value = "/getmessage")
	public ResponseResult getmessage(
			@RequestParam(value="kefuId",required=true) Integer kefuId,
			@RequestParam(value="dialogid",required=true) Long dialogid
			) {
			// History is loaded for the kefuId and dialogid given in the request.
			DialogWithMessageDto m = dialoginfoService.historymessage(kefuId,dialogid);
			return ResponseResult.success(m);
	}


}
