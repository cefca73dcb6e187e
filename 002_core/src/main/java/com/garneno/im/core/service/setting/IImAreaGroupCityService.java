/*
 * Declares the service contract for the city rows that belong to an area group, on top of
 * MyBatis-Plus IService, which supplies the generic CRUD calls. The entity list that convert
 * returns is the same type that cityRepeat checks and saveCities stores, so those calls can be
 * chained on one list.
 */
package com.garneno.im.core.service.setting;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.setting.ImAreaGroup;
import com.garneno.im.core.entity.setting.ImAreaGroupCity;
import com.garneno.im.core.vo.AreaGroupCityVo;

import java.util.List;
import java.util.Map;

public interface IImAreaGroupCityService extends IService<ImAreaGroupCity> {
    List<ImAreaGroupCity> convert(Integer areaGroupId, List<AreaGroupCityVo> list);

    List<String> cityRepeat(String businessPartCode, Integer areaGroupId, List<ImAreaGroupCity> list);

    void saveCities(ImAreaGroup areaGroup, List<ImAreaGroupCity> groupCities);

    List<ImAreaGroupCity> getCitiesByAreaGroupId(Integer areaGroupId);

    void deleteByAreaGroupId(Integer areaGroupId);

    Map<Integer,String> getCityNames(List<Integer> areaGroupIds);

    ImAreaGroupCity selectByCityName(String areaName, String remark);

    ImAreaGroupCity selectByCityName(String businessPartCode, String areaName, String remark);

    ImAreaGroupCity selectGroupByCityId(String businessPartCode, int currentAreaId);

    /**
     * Returns a primitive int, so this signature cannot report a missing group as null.
     */
    int getAreaGroupId(String areaName, Integer businessPartCode);

    List<ImAreaGroupCity> getCities(String cityCode, Integer businessPartCode);
}
