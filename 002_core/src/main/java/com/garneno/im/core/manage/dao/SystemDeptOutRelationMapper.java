package com.garneno.im.core.manage.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.manage.model.po.SystemDeptOutRelationPO;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 部门外部关系表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface SystemDeptOutRelationMapper extends BaseMapper<SystemDeptOutRelationPO> {

}
