package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImAutoReplyAppRelation;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 自动回复APP关联 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ImAutoReplyAppRelationMapper extends BaseMapper<ImAutoReplyAppRelation> {

}
