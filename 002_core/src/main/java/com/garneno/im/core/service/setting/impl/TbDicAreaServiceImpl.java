/*
 * Reads the area dictionary from the tmp-db data source selected by @DS. The province list and the
 * province-with-city tree are cached in DicAreaCache under fixed keys, and the other lookups go
 * straight to the mapper on each call. As with the province list, an empty tree result is not
 * cached, so the next call queries again.
 */
package com.garneno.im.core.service.setting.impl;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.setting.TbDicAreaMapper;
import com.garneno.im.core.entity.setting.TbDicArea;
import com.garneno.im.core.service.setting.ITbDicAreaService;
import com.garneno.im.core.service.setting.cache.DicAreaCache;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 地区字典 服务实现类
 * </p>
 *
 */
@Service
@DS("tmp-db")
public class TbDicAreaServiceImpl extends ServiceImpl<TbDicAreaMapper, TbDicArea> implements ITbDicAreaService {

    /**
     * Reads the cache entry under the province key. The database is queried only when that
     * entry is null or empty, and an empty result is not cached, so the next call queries again.
     */
    @Override
    public List<TbDicArea> listProvince() {
        List<TbDicArea> list =  DicAreaCache.getCacheProvinceList("province");
        if(CollectionUtils.isEmpty(list)){
            list = baseMapper.listProvince();
            if(CollectionUtils.isNotEmpty(list)){
                DicAreaCache.setCacheProvinceList("province",list);
            }
        }
        return list;
    }

    @Override
    public List<TbDicArea> selectCityByProvinceId(Integer provinceId) {
         // Nothing is cached here, so each call queries the database.
         return baseMapper.selectCityByProvinceId(provinceId);
    }

    @Override
    public TbDicArea selectProvinceByProvinceId(Integer provinceId) {
        return baseMapper.selectProvinceByProvinceId(provinceId);
    }

    @Override
    public List<TbDicArea> listProvinceWithCity() {
        // The tree is cached under its own key, separately from the plain province list.
        List<TbDicArea> list =  DicAreaCache.getCacheProvinceAndAreaList("provinceWithCity");
        if(CollectionUtils.isEmpty(list)){
            list = baseMapper.listProvince();
            if(CollectionUtils.isNotEmpty(list)){
                List<TbDicArea> chils = baseMapper.listCitys();
                // Cities are grouped by parentId. Example: a city with parentId 11 ends up under
                // the province with id 11. Each city must have a non-null parentId for groupingBy
                // to work.
                Map<Integer,List<TbDicArea>> cm = chils.stream().collect(Collectors.groupingBy(TbDicArea::getParentId));
                for(TbDicArea area : list){
                    List<TbDicArea> chilList = cm.get(area.getId());
                    // A province with no cities keeps its nextLevelArea as the mapper returned it.
                    // Cities whose parentId matches no province are left out of the tree.
                    if(chilList != null){
                        area.setNextLevelArea(chilList);
                    }
                }
                // The province objects just filled with cities are the ones stored in the cache.
                DicAreaCache.setCacheProvinceAndAreaList("provinceWithCity",list);
            }
            return list;
        }
        return list;
    }

    @Override
    public TbDicArea selectCityByName(String cityName) {
        return baseMapper.selectCityByName(cityName);
    }

    @Override
    public TbDicArea queryAreaByName(String areaName) {
        return baseMapper.queryAreaByName(areaName);
    }
}
