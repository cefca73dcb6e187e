package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImKnowledgeClassification;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * IM知识库分类表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ImKnowledgeClassificationMapper extends BaseMapper<ImKnowledgeClassification> {

}
