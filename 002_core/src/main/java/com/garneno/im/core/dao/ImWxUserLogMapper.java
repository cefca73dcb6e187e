/*
 * MyBatis-Plus mapper for ImWxUserLog rows that adds primary-key delete, select and update, plus
 * selective insert and update, beside BaseMapper's CRUD.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImWxUserLog;

/**
 * <p>
 * 微信顾客关联信息log Mapper 接口
 * </p>
 *
 */
public interface ImWxUserLogMapper extends BaseMapper<ImWxUserLog> {

    int deleteByPrimaryKey(Long id);

    @Override
    int insert(ImWxUserLog record);

    int insertSelective(ImWxUserLog record);

    ImWxUserLog selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(ImWxUserLog record);

    int updateByPrimaryKey(ImWxUserLog record);

}
