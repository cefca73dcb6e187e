package com.garneno.im.core.leaveMessage.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.leaveMessage.model.po.LeaveMessageTemplateParamPo;
import com.garneno.im.core.leaveMessage.model.vo.LeaveMessageTemplateParamListVO;

import java.util.List;

/**
 * <p>
 * 留言模板参数表 服务类
 * </p>
 */
public interface LeaveMessageTemplateParamService extends IService<LeaveMessageTemplateParamPo> {
	
	/**
	 * 获取留言模板参数列表
	 * @return
	 */
	List<LeaveMessageTemplateParamListVO> queryLeaveMessageTemplateParamList();
}
