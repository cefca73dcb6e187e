/*
 * Declares recording of timeout log entries for dialogs, each tagged with an
 * ImTimeoutBusinessTypeEnum and the time its timeout ends, singly or in batches.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.ImBusinessTimeoutLog;
import com.garneno.im.core.enums.ImTimeoutBusinessTypeEnum;

import java.time.LocalDateTime;
import java.util.List;

public interface IImBusinessTimeoutLogService extends IService<ImBusinessTimeoutLog> {
	/**
	 * 保存超时记录
	 * @param businessType 	ImTimeoutBusinessTypeEnum
	 * @param timeoutEndTime 		超时结束时间
	 * @param dialoginfo 	Dialoginfo
	 */
	public void saveLog(ImTimeoutBusinessTypeEnum businessType, LocalDateTime timeoutEndTime, Dialoginfo dialoginfo);
	/**
	 * Batch form of saveLog: one business type and end time apply to every dialog in the list.
	 */
	public void batchSaveLog(ImTimeoutBusinessTypeEnum businessType, LocalDateTime timeoutEndTime, List<Dialoginfo> dialoginfoList );
}
