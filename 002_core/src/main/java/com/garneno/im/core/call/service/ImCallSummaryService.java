/*
 * Declares the service-summary operations on top of the MyBatis-Plus generic CRUD service: look up
 * the live summary for a call id, and save a request as a new or updated summary.
 */
package com.garneno.im.core.call.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.call.model.po.ImCallSummaryPo;
import com.garneno.im.core.call.model.request.CallSummaryAddRequest;
import com.garneno.im.core.call.model.vo.CallSummaryVo;

public interface ImCallSummaryService extends IService<ImCallSummaryPo> {

	/**
	 * 通过通话id查服务总结
	 * @param callId
	 * @return
	 */
	CallSummaryVo queryCallSummaryByCallId(String callId);

	/**
	 * 保存服务总结
	 * @param request
	 */
	void saveCallSummary(CallSummaryAddRequest request);

}
