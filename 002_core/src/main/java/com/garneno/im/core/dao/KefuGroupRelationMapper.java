package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.KefuGroupRelation;

/**
 * <p>
 * 客服与接待组关联关系 Mapper 接口
 * </p>
 *
 */
public interface KefuGroupRelationMapper extends BaseMapper<KefuGroupRelation> {

}
