/*
 * Reads all template parameter rows not marked deleted and passes the whole list to
 * ManageConvertService, which builds the list VOs returned to the caller. Apart from the
 * soft-delete flag, nothing filters, sorts or pages the result.
 */
package com.garneno.im.core.leaveMessage.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.leaveMessage.dao.LeaveMessageTemplateParamMapper;
import com.garneno.im.core.leaveMessage.model.po.LeaveMessageTemplateParamPo;
import com.garneno.im.core.leaveMessage.model.vo.LeaveMessageTemplateParamListVO;
import com.garneno.im.core.leaveMessage.service.LeaveMessageTemplateParamService;
import com.garneno.im.core.manage.service.ManageConvertService;

import java.util.List;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class LeaveMessageTemplateParamServiceImpl extends ServiceImpl<LeaveMessageTemplateParamMapper, LeaveMessageTemplateParamPo> implements LeaveMessageTemplateParamService  {

	/**
	 * The Po-to-VO conversion is delegated to this injected service, so the returned fields depend
	 * entirely on its mapping.
	 */
	@Resource
	private ManageConvertService manageConvertService;
    
    /**
	 * 获取留言模板参数列表
	 * @return
	 */
	@Override
	public List<LeaveMessageTemplateParamListVO> queryLeaveMessageTemplateParamList(){
		LambdaQueryWrapper<LeaveMessageTemplateParamPo> queryWrapper = Wrappers.lambdaQuery();
    	// The only condition is isDelete = 0, so every active parameter in the table is loaded
    	// into memory at once.
    	queryWrapper.eq(LeaveMessageTemplateParamPo :: getIsDelete, 0);
    	List<LeaveMessageTemplateParamPo> list = this.list(queryWrapper);
    	// The list is passed to the converter as it is, even when the query returns no rows.
    	return manageConvertService.convertLeaveMessageTemplateParamListVoByLeaveMessageTemplateParamPo(list);
	}
}
