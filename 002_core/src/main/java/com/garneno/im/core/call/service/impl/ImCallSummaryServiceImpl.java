/*
 * Implements call service summaries over ImCallSummaryMapper. Reads keep only rows with isDelete 0
 * for the given call id and convert the match through CallConvertService. Saving first performs
 * that same read. It then inserts a row when nothing was found or updates the found row by its id,
 * stamping the current login user from SaTokenUtil in both cases.
 */
package com.garneno.im.core.call.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.call.dao.ImCallSummaryMapper;
import com.garneno.im.core.call.model.po.ImCallSummaryPo;
import com.garneno.im.core.call.model.request.CallSummaryAddRequest;
import com.garneno.im.core.call.model.vo.CallSummaryVo;
import com.garneno.im.core.call.service.ImCallSummaryService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.zhichi.service.CallConvertService;

import java.util.Date;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ImCallSummaryServiceImpl extends ServiceImpl<ImCallSummaryMapper, ImCallSummaryPo> implements ImCallSummaryService {

	private static final Logger log = LoggerFactory.getLogger(ImCallSummaryServiceImpl.class);
	@Resource
	private CallConvertService callConvertService;

	@Override
	public CallSummaryVo queryCallSummaryByCallId(String callId) {
		log.info("通过通话id查服务总结 callId:{}", callId);
		LambdaQueryWrapper<ImCallSummaryPo> queryWrapper = Wrappers.<ImCallSummaryPo>lambdaQuery();
		queryWrapper.eq(ImCallSummaryPo::getIsDelete, 0)
				.eq(ImCallSummaryPo::getCallId, callId);

		ImCallSummaryPo summaryPo = this.getOne(queryWrapper);
		// Returns an empty object instead of null; saveCallSummary depends on this, since a null
		// return would fail at its getCallSummaryId check.
		if (summaryPo == null){
			return new CallSummaryVo();
		}
		return callConvertService.convertCallSummaryVoByImCallSummaryPo(summaryPo);
	}

	@Override
	public void saveCallSummary(CallSummaryAddRequest request) {
		log.info("保存服务总结 请求入参 request:{}", request);
		Long loginUserId = SaTokenUtil.getLoginUserId();
		String loginUserName = SaTokenUtil.getLoginUserName();
		// A single Date is captured before the lookup and used for whichever time field the chosen
		// branch sets.
		Date date = new Date();

		String callId = request.getCallId();
		String summaryRemark = request.getSummaryRemark();

		//先查服务总结
		CallSummaryVo callSummaryVo = this.queryCallSummaryByCallId(callId);
		ImCallSummaryPo summaryPo = new ImCallSummaryPo();
		// When no summary exists, the new row gets the create time, the create user and the update
		// user from the current login.
		if (callSummaryVo.getCallSummaryId() == null){
			summaryPo.setCallId(callId);
			summaryPo.setSummaryRemark(summaryRemark);
			summaryPo.setCreateTime(date);
			summaryPo.setCreateUser(loginUserId);
			summaryPo.setCreateUserName(loginUserName);
			summaryPo.setUpdateUser(loginUserId);
			summaryPo.setUpdateUserName(loginUserName);
			this.save(summaryPo);
		} else {
			// When a summary exists, the object passed to updateByPK carries the found id plus
			// call id, remark and update stamps only; no create fields are set on it.
			summaryPo.setCallSummaryId(callSummaryVo.getCallSummaryId());
			summaryPo.setCallId(callId);
			summaryPo.setSummaryRemark(summaryRemark);
			summaryPo.setUpdateTime(date);
			summaryPo.setUpdateUser(loginUserId);
			summaryPo.setUpdateUserName(loginUserName);

			this.baseMapper.updateByPK(summaryPo);
		}

	}
}
