/*
 * Saves and loads the dialog assignment rule for the logged-in agent's business line. ruleAdd uses
 * assemble to check and normalise the posted DialogAssignRule and turn it into ImDictionary
 * key/value rows. It then passes those rows to IImDictionaryService.addAssignRule with the agent's
 * businessPartCode. loadRule reads the rule back through getDialogAssignRule for the same code.
 * Both endpoints log any exception and reply with a fixed error message.
 */
package com.garneno.im.api;

import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.setting.ImDictionary;
import com.garneno.im.core.service.setting.IImDictionaryService;
import com.garneno.im.core.vo.DialogAssignRule;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags="会话分配配置")
@RestController
@RequestMapping("/dialogassignrule")
public class DialogAssignRuleController {

	private static final Logger log = LoggerFactory.getLogger(DialogAssignRuleController.class);

	@Autowired
	private IImDictionaryService iImDictionaryService;


	@ApiOperation("会话分配规则保存")
	@PostMapping("/add")
	public ResponseResult<String> ruleAdd(@RequestBody DialogAssignRule param) {
		try {
			UserKefu userKefu = UserInfoUtil.getUser();
			List<ImDictionary> list =new ArrayList<>();
			// assemble both validates and fills list; a non-null result is sent back as the error
			// text and nothing is saved.
			String paramerror=assemble(list,param);
			if(paramerror!=null) {
				return ResponseResult.error(paramerror);
			}
			// The rows are saved under the current agent's businessPartCode.
			iImDictionaryService.addAssignRule(userKefu.getBusinessPartCode(), list);
		}catch(Exception e) {
			log.error("保存会话分配规则错误",e);
			return ResponseResult.error("保存会话分配规则错误");
		}
		return ResponseResult.success();
	}

	@ApiOperation("会话分配规则查询")
	@GetMapping("/loadRule")
	@ApiAuth
	public  ResponseResult<DialogAssignRule> loadRule() {
		try {
			UserKefu userKefu = UserInfoUtil.getUser();
			// The rule is looked up by the current agent's businessPartCode, the same key ruleAdd
			// saves under.
			DialogAssignRule dialogAssignRule= iImDictionaryService.getDialogAssignRule(userKefu.getBusinessPartCode());
			return ResponseResult.success(dialogAssignRule);
		}catch(Exception e) {
			log.error("查询会话分配规则异常",e);
			return ResponseResult.error("查询会话分配规则异常");
		}
	}

	/**
	 * The first three checks only record a message in paramerror, so when several fail the last
	 * one wins; rows for valid fields are still added, but ruleAdd drops the list on any error.
	 */
	private String assemble(List<ImDictionary> list,DialogAssignRule param) {
		String paramerror = null;
		if(StringUtils.isNotBlank(param.getAssignStrategy())) {
			ImDictionary im =new ImDictionary();
			im.setDicKey("assign_strategy");
			im.setDicVal(param.getAssignStrategy());
			list.add(im);
		}else {
			paramerror = "assignStrategy不能为空";
		}
		if(StringUtils.isNotBlank(param.getMemoryAssign())) {
			ImDictionary im =new ImDictionary();
			im.setDicKey("memory_assign");
			im.setDicVal(param.getMemoryAssign());
			list.add(im);
		}else {
			paramerror = "memoryAssign不能为空";
		}
		// memory_assign_time is required only when memoryAssign is exactly "1"; other values skip
		// it.
		if("1".equals(param.getMemoryAssign())) {
			if(param.getMemoryAssignTime() != null && StringUtils.isNotBlank(String.valueOf(param.getMemoryAssignTime()))) {
				ImDictionary im =new ImDictionary();
				im.setDicKey("memory_assign_time");
				im.setDicVal(param.getMemoryAssignTime().toString());
				list.add(im);
			}else {
				paramerror = "memoryAssignTime不能为空";
			}
		}
		// Start and end times are both required: neither gives one message, only one gives
		// another, and both cases return at once, overriding any earlier paramerror.
		if(StringUtils.isBlank(param.getKefuWorkStartTime()) && StringUtils.isBlank(param.getKefuWorkEndTime())) {
			paramerror = "工作时间不能为空";
			return paramerror;
		}else if(StringUtils.isNotBlank(param.getKefuWorkStartTime()) && StringUtils.isNotBlank(param.getKefuWorkEndTime())) {
			try {
				// Example: "9:30" splits to ["9","30"], the hour is padded to "09", and "09:30"
				// parses with ISO_TIME; "9:5" becomes "09:5" and fails the parse, while "9:30:00"
				// has three parts and is rejected.
				String[] kefuWorkStartTimeArray = param.getKefuWorkStartTime().split(":"); // 时间格式：HH:mm
				if(kefuWorkStartTimeArray.length != 2){
					return "客服工作开始时间格式不正确";
				}
				// 小时为一位时补零
				if(kefuWorkStartTimeArray[0].length() == 1){
					kefuWorkStartTimeArray[0] = "0".concat(kefuWorkStartTimeArray[0]);
				}
				// The padded string is written back into param, so the stored value is the
				// normalised form.
				param.setKefuWorkStartTime(StringUtils.join(kefuWorkStartTimeArray, ":"));
				LocalTime.parse(param.getKefuWorkStartTime(), DateTimeFormatter.ISO_TIME);
			}catch(Exception e) {
				log.error("客服工作开始时间格式错误",e);
				return "客服工作开始时间格式不正确";
			}
			ImDictionary imForStartTime = new ImDictionary();
			imForStartTime.setDicKey("kefuWorkStartTime");
			imForStartTime.setDicVal(param.getKefuWorkStartTime());
			imForStartTime.setDicName("客服工作开始时间");
			list.add(imForStartTime);

			try {
				String[] kefuWorkEndTimeArray = param.getKefuWorkEndTime().split(":"); // 时间格式：HH:mm
				if(kefuWorkEndTimeArray.length != 2){
					return "客服工作结束时间格式不正确";
				}
				// 小时为一位时补零
				if(kefuWorkEndTimeArray[0].length() == 1){
					kefuWorkEndTimeArray[0] = "0".concat(kefuWorkEndTimeArray[0]);
				}
				// The end time goes through the same split, pad and parse steps, and is written
				// back before it is stored.
				param.setKefuWorkEndTime(StringUtils.join(kefuWorkEndTimeArray, ":"));
				LocalTime.parse(param.getKefuWorkEndTime(), DateTimeFormatter.ISO_TIME);
			}catch(Exception e) {
				log.error("客服工作结束时间格式错误",e);
				return "客服工作结束时间格式不正确";
			}
			ImDictionary imForEndTime = new ImDictionary();
			imForEndTime.setDicKey("kefuWorkEndTime");
			imForEndTime.setDicVal(param.getKefuWorkEndTime());
			imForEndTime.setDicName("客服工作结束时间");
			list.add(imForEndTime);

			// Reaching here returns whatever the first three checks left in paramerror, null when
			// they all passed.
			return paramerror;
		}else{
			paramerror = "工作开始时间和结束时间需都不为空";
			return paramerror;
		}


	}
}
