/*
 * MyBatis-Plus mapper for ImKnowledgeManagement rows that adds view-count updates, a batch lookup
 * by id list and a batch update.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImKnowledgeManagement;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * IM知识库管理表 Mapper 接口
 * </p>
 *
 */
public interface ImKnowledgeManagementMapper extends BaseMapper<ImKnowledgeManagement> {

    void updateImKnowledgeManagementViewCount(Long knowledgeId,Long viewCount);

    public List<ImKnowledgeManagement> batchFindKnowledgeManagementByIdList(List<Long> knowledgeIds);

    void batchUpdateKnowledgeManagementByIdList(List<ImKnowledgeManagement> list);

	void updateViewCount(@Param("knowledgeId") Long knowledgeId);
	
	void updateByKnowledgeManagementId(ImKnowledgeManagement record);
}
