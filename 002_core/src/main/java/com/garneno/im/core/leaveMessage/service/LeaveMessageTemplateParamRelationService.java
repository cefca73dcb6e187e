package com.garneno.im.core.leaveMessage.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.leaveMessage.model.po.LeaveMessageTemplateParamRelationPo;

import java.util.List;

/**
 * <p>
 * 留言模板参数和字典关联表 服务类
 * </p>
 */
public interface LeaveMessageTemplateParamRelationService extends IService<LeaveMessageTemplateParamRelationPo> {
	
	/**
	 * 根据模板id查询关联关系
	 * @param leaveMessageTemplateId
	 * @return
	 */
	List<LeaveMessageTemplateParamRelationPo> queryTemplateParamRelationByTemplateId(Long leaveMessageTemplateId);
}
