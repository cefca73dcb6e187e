/*
 * Declares lookups over TbDicArea through MyBatis-Plus IService: the provinces, the cities of a
 * province by Integer id, and single areas by name.
 */
package com.garneno.im.core.service.setting;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.setting.TbDicArea;

import java.util.List;

public interface ITbDicAreaService extends IService<TbDicArea> {
    List<TbDicArea> listProvince();

    List<TbDicArea> selectCityByProvinceId(Integer provinceId);

    TbDicArea selectProvinceByProvinceId(Integer provinceId);

    /**
     * 获取省市信息
     * @return
     */
    List<TbDicArea> listProvinceWithCity();


    TbDicArea selectCityByName(String cityName);

    TbDicArea queryAreaByName(String cityName);
}
