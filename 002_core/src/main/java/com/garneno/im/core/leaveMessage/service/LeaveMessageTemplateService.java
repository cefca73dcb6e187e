package com.garneno.im.core.leaveMessage.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.leaveMessage.model.po.LeaveMessageTemplatePo;
import com.garneno.im.core.leaveMessage.model.request.LeaveMessageTemplateAddRequest;
import com.garneno.im.core.leaveMessage.model.request.LeaveMessageTemplateExternalQueryRequest;
import com.garneno.im.core.leaveMessage.model.request.LeaveMessageTemplateQueryRequest;
import com.garneno.im.core.leaveMessage.model.vo.LeaveMessageTemplateVO;

/**
 * <p>
 * 留言模板表 服务类
 * </p>
 */
public interface LeaveMessageTemplateService extends IService<LeaveMessageTemplatePo> {
	
	/**
	 * 根据条件获取留言模板信息
	 * @param leaveMessageTemplateQueryRequest
	 * @return
	 */
	LeaveMessageTemplateVO queryLeaveMessageTemplate(LeaveMessageTemplateQueryRequest leaveMessageTemplateQueryRequest);
	
	/**
	 * 保存留言模板信息
	 * @param leaveMessageTemplateAddRequest
	 * @return
	 */
	LeaveMessageTemplateVO saveLeaveMessageTemplate(LeaveMessageTemplateAddRequest leaveMessageTemplateAddRequest);

	/**
	 * 根据模板id查询留言模板
	 * @param templateId
	 * @return
	 */
    LeaveMessageTemplatePo queryLeaveMessageTemplateByTemplateId(Long templateId);
	
	/**
	 * 根据模板code，商家版块code，查询留言模板
	 * @param leaveMessageTemplateCode
	 * @param businessPartCode
	 * @return
	 */
	LeaveMessageTemplatePo queryTemplateByTemplateCodeAndBusinessPartCode(String leaveMessageTemplateCode, String businessPartCode);
	
	/**
	 * 根据条件获取留言模板信息
	 * @param leaveMessageTemplateQueryRequest
	 * @return
	 */
	LeaveMessageTemplateVO queryLeaveMessageTemplateForExternal(LeaveMessageTemplateExternalQueryRequest leaveMessageTemplateQueryRequest);
	
	/**
	 * 根据模板Code和商家版块Code查询留言模板
	 * @param codeType
	 * @param businessPartCode
	 * @return
	 */
	LeaveMessageTemplatePo queryLeaveMessageTemplate(String codeType, String businessPartCode);
	
	/**
	 * 通过模板编码和企业版块编码更新留言模板缓存
	 * @param leaveMessageTemplateCode
	 * @param businessPartCode
	 */
	void updateLeaveMessageTemplateCache(String leaveMessageTemplateCode, String businessPartCode);
}
