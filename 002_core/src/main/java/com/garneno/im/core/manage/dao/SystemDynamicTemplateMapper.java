package com.garneno.im.core.manage.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.manage.model.po.SystemDynamicTemplatePO;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 系统动态模板表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface SystemDynamicTemplateMapper extends BaseMapper<SystemDynamicTemplatePO> {

}
