/*
 * Inserts one log row that links a leave-message dialog id to a change dialog id with an operate
 * type. The creation and update fields are stamped with the current login user from SaTokenUtil
 * and a single timestamp. No lookup or check is made before the insert.
 */
package com.garneno.im.core.leaveMessage.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.leaveMessage.dao.LeaveMessageChangeOnlineLogDaoMapper;
import com.garneno.im.core.leaveMessage.model.po.LeaveMessageChangeOnlineLogPo;
import com.garneno.im.core.leaveMessage.service.LeaveMessageChangeOnlineLogService;
import com.garneno.im.core.manage.util.SaTokenUtil;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class LeaveMessageChangeOnlineLogServiceImpl extends ServiceImpl<LeaveMessageChangeOnlineLogDaoMapper, LeaveMessageChangeOnlineLogPo> implements LeaveMessageChangeOnlineLogService  {

	private static final Logger logger = LoggerFactory.getLogger(LeaveMessageChangeOnlineLogServiceImpl.class);

	@Override
	public void saveLeaveMessageChangeOnlineLog(Long leaveMessageDialogId, Long dialoginfoId, Integer operateType) {
		logger.info("保存留言转在线日志 leaveMessageDialogId:{},dialoginfoId:{},operateType:{}", leaveMessageDialogId, dialoginfoId, operateType);
		// The user id and name are read once and written to both the create and update fields, so
		// a new row always starts with the same creator and updater.
		Long loginUserId = SaTokenUtil.getLoginUserId();
		String loginUserName = SaTokenUtil.getLoginUserName();
		// One Date instance is shared by createTime and updateTime, so both hold exactly the same
		// instant rather than two values taken a few milliseconds apart.
		Date date = new Date();
		LeaveMessageChangeOnlineLogPo leaveMessageChangeOnlineLogPo = new LeaveMessageChangeOnlineLogPo();
		leaveMessageChangeOnlineLogPo.setLeaveDialogId(leaveMessageDialogId);
		leaveMessageChangeOnlineLogPo.setChangeDialogId(dialoginfoId);
		leaveMessageChangeOnlineLogPo.setOperateType(operateType);
		leaveMessageChangeOnlineLogPo.setCreateTime(date);
		leaveMessageChangeOnlineLogPo.setUpdateTime(date);
		leaveMessageChangeOnlineLogPo.setCreateUser(loginUserId);
		leaveMessageChangeOnlineLogPo.setUpdateUser(loginUserId);
		leaveMessageChangeOnlineLogPo.setCreateUserName(loginUserName);
		leaveMessageChangeOnlineLogPo.setUpdateUserName(loginUserName);
		// The base service's save performs a plain insert with no duplicate check, so calling this
		// twice with the same ids adds two rows.
		this.save(leaveMessageChangeOnlineLogPo);
	}

}
