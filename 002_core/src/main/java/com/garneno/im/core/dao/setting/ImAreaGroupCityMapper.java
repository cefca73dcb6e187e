/*
 * Maps cities to area groups within a business part, either by a list of city ids or by a single
 * city name, on top of the MyBatis-Plus CRUD methods.
 */
package com.garneno.im.core.dao.setting;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.setting.ImAreaGroupCity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @Description 分组地域映射表
 **/
public interface ImAreaGroupCityMapper extends BaseMapper<ImAreaGroupCity>{

    /**
     * Each query takes businessPartCode, so city matches are limited to one business part.
     */
    List<ImAreaGroupCity> selectByCityId(@Param("businessPartCode")String businessPartCode, @Param("cityIds")List<Integer> cityIds);

    /**
     * Returns a single entity, so the statement is expected to match at most one row.
     */
    ImAreaGroupCity selectByCityName(@Param("businessPartCode")String businessPartCode, @Param("cityName")String cityName);
}
