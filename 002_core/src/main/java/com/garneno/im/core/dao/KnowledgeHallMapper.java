/*
 * Data access interface with one argument-free query returning ImKnowledgeClassificationVo rows.
 */
package com.garneno.im.core.dao;

import com.garneno.im.core.vo.ImKnowledgeClassificationVo;

import java.util.List;

/**
 * 知识库管理-DAO
 */
public interface KnowledgeHallMapper {

	List<ImKnowledgeClassificationVo> queryClassification();

}
