/*
 * Returns the relation rows of one leave-message template, skipping soft-deleted rows. A null
 * template id returns an empty list without running any query.
 */
package com.garneno.im.core.leaveMessage.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.leaveMessage.dao.LeaveMessageTemplateParamRelationMapper;
import com.garneno.im.core.leaveMessage.model.po.LeaveMessageTemplateParamRelationPo;
import com.garneno.im.core.leaveMessage.service.LeaveMessageTemplateParamRelationService;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class LeaveMessageTemplateParamRelationServiceImpl extends ServiceImpl<LeaveMessageTemplateParamRelationMapper, LeaveMessageTemplateParamRelationPo> implements LeaveMessageTemplateParamRelationService  {

    private static final Logger logger = LoggerFactory.getLogger(LeaveMessageTemplateParamRelationServiceImpl.class);

    
    /**
     * 根据模板id查询关联关系
     * @param leaveMessageTemplateId
     * @return
     */
    @Override
    public List<LeaveMessageTemplateParamRelationPo> queryTemplateParamRelationByTemplateId(Long leaveMessageTemplateId) {
    	// A null id returns Collections.emptyList(), which is immutable, so callers must not add
    	// to the result.
    	if(leaveMessageTemplateId == null) {
    		return Collections.emptyList();
    	}
    	LambdaQueryWrapper<LeaveMessageTemplateParamRelationPo> queryWrapper = Wrappers.lambdaQuery();
    	// Both conditions are ANDed: for template id 5, only rows with templateId 5 and isDelete 0
    	// come back, and a row of template 5 with isDelete 1 is left out.
    	queryWrapper.eq(LeaveMessageTemplateParamRelationPo :: getIsDelete, 0).eq(LeaveMessageTemplateParamRelationPo :: getLeaveMessageTemplateId, leaveMessageTemplateId);
    	// list returns every matching row in one query with no paging, and an empty list when
    	// nothing matches.
    	return this.list(queryWrapper);
			
	}
}
