/*
 * Read-only area dictionary lookups: provinces, cities by province, all cities, and single areas
 * by name or province code, alongside the MyBatis-Plus CRUD methods.
 */
package com.garneno.im.core.dao.setting;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.setting.TbDicArea;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @Description 地域表
 **/
public interface TbDicAreaMapper extends BaseMapper<TbDicArea>{

    List<TbDicArea> listProvince();

    /**
     * The single unannotated Integer is bound as the statement's only parameter.
     */
    List<TbDicArea> selectCityByProvinceId(Integer provinceId);

    List<TbDicArea> listCitys();

    /**
     * The single unannotated String is bound as the statement's only parameter.
     */
    TbDicArea selectCityByName(String cityName);

    TbDicArea queryAreaByName(@Param("areaName") String areaName);

    /**
     * The argument is named areaCode in the statement, although the method is keyed by province.
     */
    TbDicArea selectProvinceByProvinceId(@Param("areaCode")Integer areaCode);
}
