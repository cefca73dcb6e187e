package com.garneno.im.core.leaveMessage.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.leaveMessage.model.po.LeaveMessageChangeOnlineLogPo;

/**
 * <p>
 * 留言转在线记录表 服务类
 * </p>
 */
public interface LeaveMessageChangeOnlineLogService extends IService<LeaveMessageChangeOnlineLogPo> {
	
	/**
	 * 保存留言转在线日志
	 * @param leaveMessageDialogId
	 */
	void saveLeaveMessageChangeOnlineLog(Long leaveMessageDialogId, Long dialoginfoId, Integer operateType);
}
