/*
 * MyBatis-Plus mapper for global configuration rows, adding to the inherited CRUD a lookup of one
 * row by its config key.
 */
package com.garneno.im.core.manage.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.manage.model.po.GlobalConfigPo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface GlobalConfigMapper extends BaseMapper<GlobalConfigPo> {
    GlobalConfigPo findByConfigKey(@Param("configKey") String configKey);
}
