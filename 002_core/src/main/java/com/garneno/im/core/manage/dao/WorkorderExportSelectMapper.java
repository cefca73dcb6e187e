/*
 * MyBatis-Plus mapper for workorder export department selection rows, offering only the inherited
 * CRUD methods.
 */
package com.garneno.im.core.manage.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.manage.model.po.WorkorderExportSelectDeptPo;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface WorkorderExportSelectMapper extends BaseMapper<WorkorderExportSelectDeptPo> {

}
