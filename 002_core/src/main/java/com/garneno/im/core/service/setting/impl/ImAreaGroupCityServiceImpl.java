/*
 * Manages the rows that link cities to area groups within a business part. It converts form values
 * into entities, finds cities already claimed by another group, brings a group's stored cities in
 * line with a new selection, and resolves which group a city id or name belongs to. saveCities
 * reads the current state through getCitiesByAreaGroupId, and getAreaGroupId builds on
 * selectGroupByCityId, which matches either the six-digit city id or its province-level id.
 * Queries use MyBatis-Plus wrappers on the area_group_id, city_id and business_part_code columns,
 * plus the mapper methods selectByCityId and selectByCityName.
 */
package com.garneno.im.core.service.setting.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.base.CommonEntity;
import com.garneno.im.core.dao.setting.ImAreaGroupCityMapper;
import com.garneno.im.core.entity.setting.ImAreaGroup;
import com.garneno.im.core.entity.setting.ImAreaGroupCity;
import com.garneno.im.core.service.setting.IImAreaGroupCityService;
import com.garneno.im.core.util.ConverterUtils;
import com.garneno.im.core.vo.AreaGroupCityVo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class ImAreaGroupCityServiceImpl extends ServiceImpl<ImAreaGroupCityMapper, ImAreaGroupCity> implements IImAreaGroupCityService {

    /**
     * Keeps only entries whose id is positive, so entries with id 0 or below are dropped; the
     * result keeps the input order and may be shorter than citys.
     */
    @Override
    public List<ImAreaGroupCity> convert(Integer areaGroupId, List<AreaGroupCityVo> citys) {
        List<ImAreaGroupCity> list = new ArrayList<>(citys.size());
        for (AreaGroupCityVo cityVo : citys) {
            if (cityVo.getId() > 0) {
                list.add(convert(areaGroupId, cityVo));
            }
        }
        return list;
    }

    /**
     * Copies id, name and business part code from the view object and marks the row as not deleted
     * (deleted = 0); the row's own id stays unset.
     */
    public ImAreaGroupCity convert(Integer areaGroupId, AreaGroupCityVo cityVo) {
        ImAreaGroupCity city = new ImAreaGroupCity();
        city.setCityId(cityVo.getId());
        city.setCityName(cityVo.getName());
        city.setBusinessPartCode(cityVo.getBusinessPartCode());
        city.setAreaGroupId(areaGroupId);
        city.setDeleted(0);
        return city;
    }

    /**
     * Returns the stored names of requested cities that are already bound to a group other than
     * areaGroupId. For example, city 101 stored under group 5 is reported when checking group 7
     * but not when checking group 5. A city with no stored row is never reported.
     */
    @Override
    public List<String> cityRepeat(String businessPartCode, Integer areaGroupId, List<ImAreaGroupCity> cities) {
        List<ImAreaGroupCity> his = baseMapper.selectByCityId(businessPartCode, cities.stream().map(ImAreaGroupCity::getCityId).collect(Collectors.toList()));

        if (CollectionUtils.isEmpty(his)) {
            return Collections.emptyList();
        }

        // Collectors.toMap throws IllegalStateException if the mapper returns two rows with the
        // same city id.
        Map<Integer, ImAreaGroupCity> hisMap = his.stream().collect(Collectors.toMap(ImAreaGroupCity::getCityId, item -> item));
        List<String> names = new ArrayList<>(cities.size());

        ImAreaGroupCity h;
        for (ImAreaGroupCity city : cities) {
            if ((h = hisMap.get(city.getCityId())) != null && !h.getAreaGroupId().equals(areaGroupId)) {
                names.add(h.getCityName());
            }
        }
        return names;

    }

    /**
     * Brings the group's stored cities in line with the given list, matching by city id. Matched
     * cities stay as stored, new ones are inserted, and stored ones missing from the list are
     * deleted by row id. With stored {1, 2} and incoming {2, 3}, city 3 is inserted and the row of
     * city 1 is removed.
     */
    @Override
    public void saveCities(ImAreaGroup areaGroup, List<ImAreaGroupCity> cities) {

        List<ImAreaGroupCity> his = getCitiesByAreaGroupId(areaGroup.getId());
        Map<Integer, ImAreaGroupCity> hisMap = null;
        if (CollectionUtils.isEmpty(his)) {
            hisMap = new HashMap<>(0);
        } else {
            hisMap = his.stream().collect(Collectors.toMap(ImAreaGroupCity::getCityId, item -> item));
        }

        List<ImAreaGroupCity> saveList = new ArrayList<>(cities.size());
        for (ImAreaGroupCity city : cities) {
            // Removing the match does two jobs: it skips a city that is already stored, and it
            // leaves only the rows to delete in hisMap once the loop ends.
            if (hisMap.remove(city.getCityId()) != null) {
                continue;
            }

            // Changes the caller's objects in place, stamping each with the group's business part
            // code and id before the insert.
            city.setBusinessPartCode(areaGroup.getBusinessPartCode());
            city.setAreaGroupId(areaGroup.getId());
            saveList.add(city);
        }

        if (!saveList.isEmpty()) {
            saveBatch(saveList);
        }

        Collection<ImAreaGroupCity> values = hisMap.values();
        if (!values.isEmpty()) {
            removeByIds(values.stream().map(CommonEntity::getId).collect(Collectors.toList()));
        }
    }

    /**
     * Ordered by city_id ascending; saveCities treats this result as the group's current state.
     */
    @Override
    public List<ImAreaGroupCity> getCitiesByAreaGroupId(Integer areaGroupId) {
        QueryWrapper<ImAreaGroupCity> qw = new QueryWrapper();
        qw.eq("area_group_id", areaGroupId);
        qw.orderByAsc("city_id");
        return list(qw);
    }

    @Override
    public void deleteByAreaGroupId(Integer areaGroupId) {
        QueryWrapper<ImAreaGroupCity> qw = new QueryWrapper();
        qw.eq("area_group_id", areaGroupId);
        remove(qw);
    }

    /**
     * Maps each area group id to its city names, joined by commas in ascending city_id order,
     * since groupingBy keeps encounter order. Groups with no cities get no entry, and an empty
     * query result yields an empty map.
     */
    @Override
    public Map<Integer, String> getCityNames(List<Integer> areaGroupIds) {
        QueryWrapper<ImAreaGroupCity> qw = new QueryWrapper();
        qw.in("area_group_id", areaGroupIds);
        qw.orderByAsc("city_id");
        List<ImAreaGroupCity> list = list(qw);
        if (CollectionUtils.isEmpty(list)) {
            return new HashMap<>(0);
        }

        Map<Integer, List<ImAreaGroupCity>> map = list.stream().collect(Collectors.groupingBy(ImAreaGroupCity::getAreaGroupId));

        Map<Integer, String> result = new HashMap<>(map.size());
        for (Map.Entry<Integer, List<ImAreaGroupCity>> entry : map.entrySet()) {
            result.put(entry.getKey(), StringUtils.join(entry.getValue().stream().map(ImAreaGroupCity::getCityName).collect(Collectors.toList()), ","));
        }
        return result;
    }

    @Override
    public ImAreaGroupCity selectByCityName(String businessPartCode, String cityName) {
        return baseMapper.selectByCityName(businessPartCode, cityName);
    }

    /**
     * If the city name matches nothing, runs the same name query with the province name, so a row
     * stored under the province name can answer for the city.
     */
    @Override
    public ImAreaGroupCity selectByCityName(String businessPartCode, String cityName, String provinceName) {
        //优先查询当前地区
        ImAreaGroupCity city = this.selectByCityName(businessPartCode, cityName);
        if (city != null) {
            return city;
        }
        return this.selectByCityName(businessPartCode, provinceName);
    }

    @Override
    public ImAreaGroupCity selectGroupByCityId(String businessPartCode, int cityId) {
        // A non-positive cityId, or no matching row for the business part, gives null.
        // StringUtils.substring keeps the whole text when it is shorter than the end index, so
        // 4501 is matched as 4501 and 450000.
        if (cityId > 0) {
            // 取6位和前两位 例如111111 和220000
            final int vCityId = ConverterUtils.toInt(StringUtils.substring(String.valueOf(cityId), 0, 6));
            // Matches the first six digits of cityId or its two-digit prefix padded with "0000".
            // For example, 12345678 becomes 123456 and 120000. When both rows exist, the row of the
            // six-digit id wins.
            final int privinceId = ConverterUtils.toInt(StringUtils.substring(String.valueOf(cityId), 0, 2) + "0000");
            QueryWrapper<ImAreaGroupCity> qw = new QueryWrapper<>();
            qw.in("city_id", vCityId, privinceId);
            qw.eq("business_part_code", businessPartCode);
            List<ImAreaGroupCity> list = baseMapper.selectList(qw);
            // If no row equals the six-digit value, the first row returned is used, and that row
            // matched the prefix id.
            if (CollectionUtils.isNotEmpty(list)) {
                for (ImAreaGroupCity item : list) {
                    if (Integer.valueOf(vCityId).equals(item.getCityId())) {
                        return item;
                    }
                }
                return list.get(0);
            }
        }
        return null;
    }

    /**
     * Returns 0 when cityCode is null, when no row matches, or when the matched row's group id is
     * not positive; otherwise returns the group id found by selectGroupByCityId.
     */
    @Override
    public int getAreaGroupId(String businessPartCode, Integer cityCode) {
        if (null == cityCode) {
            return 0;
        }
        ImAreaGroupCity imAreaGroupCity = selectGroupByCityId(businessPartCode, cityCode);
        if (imAreaGroupCity != null && imAreaGroupCity.getAreaGroupId() > 0) {
            return imAreaGroupCity.getAreaGroupId();
        }
        return 0;
    }

    /**
     * With a non-null areaGroupId, returns the business part's cities that belong to any other
     * group; with null, returns all of its cities. Both results are ordered by city_id.
     */
    @Override
    public List<ImAreaGroupCity> getCities(String businessPartCode, Integer areaGroupId) {
        QueryWrapper<ImAreaGroupCity> qw = new QueryWrapper();
        qw.eq("business_part_code", businessPartCode);

        if (areaGroupId != null) {
            qw.ne("area_group_id", areaGroupId);
        }

        qw.orderByAsc("city_id");
        return list(qw);
    }
}
