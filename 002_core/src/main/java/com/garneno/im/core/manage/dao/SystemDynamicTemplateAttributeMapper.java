package com.garneno.im.core.manage.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.manage.model.po.SystemDynamicTemplateAttributePO;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 系统扩展信息表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface SystemDynamicTemplateAttributeMapper extends BaseMapper<SystemDynamicTemplateAttributePO> {

}
