package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.KefuGroupRelation;

/**
 * <p>
 * 客服接待组 Mapper 接口
 * </p>
 *
  */
public interface KefuGroupRelationDao extends BaseMapper<KefuGroupRelation> {

}
