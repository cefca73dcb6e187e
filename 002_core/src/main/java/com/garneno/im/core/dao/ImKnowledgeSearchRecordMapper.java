package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImKnowledgeSearchRecord;

/**
 * <p>
 * 知识搜索记录表 Mapper 接口
 * </p>
 *
 */
public interface ImKnowledgeSearchRecordMapper extends BaseMapper<ImKnowledgeSearchRecord> {

}
