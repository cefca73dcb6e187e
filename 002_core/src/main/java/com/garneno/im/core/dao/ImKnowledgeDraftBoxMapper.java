package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImKnowledgeDraftBox;

/**
 * <p>
 * IM知识草稿箱表 Mapper 接口
 * </p>
 *
 */
public interface ImKnowledgeDraftBoxMapper extends BaseMapper<ImKnowledgeDraftBox> {

}
