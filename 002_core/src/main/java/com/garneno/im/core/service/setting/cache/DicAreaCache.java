/*
 * Keeps two process-wide lists of TbDicArea rows per business part code in static hash maps that
 * every caller shares: one for provinces with their areas and one for provinces alone. The setters
 * store or replace a list under a code. The getters return null for a blank code or for a code
 * never set, so callers must fill the cache before reading it.
 */
package com.garneno.im.core.service.setting.cache;

import com.google.common.collect.Maps;
import com.garneno.im.core.entity.setting.TbDicArea;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DicAreaCache {
    final static Map<String, List<TbDicArea>> cacheProvinceAndAreaListMap = Maps.newHashMap();
    final static Map<String, List<TbDicArea>> cacheProvinceListMap = Maps.newHashMap();

    public static List<TbDicArea> getCacheProvinceAndAreaList(String businessPartCode) {
        if (StringUtils.isBlank(businessPartCode) || cacheProvinceAndAreaListMap == null) {
            return null;
        } else {
            return cacheProvinceAndAreaListMap.get(businessPartCode);
        }
    }

    public static List<TbDicArea> getCacheProvinceList(String businessPartCode) {
        if (StringUtils.isBlank(businessPartCode) || cacheProvinceListMap == null) {
            return null;
        } else {
            return cacheProvinceListMap.get(businessPartCode);
        }
    }

    /**
     * A second call with the same code replaces the earlier list.
     */
    public static void setCacheProvinceAndAreaList(String businessPartCode, List<TbDicArea> tbDicAreaList) {
        cacheProvinceAndAreaListMap.put(businessPartCode, tbDicAreaList);
    }

    public static void setCacheProvinceList(String businessPartCode, List<TbDicArea> tbDicAreaList) {
        cacheProvinceListMap.put(businessPartCode, tbDicAreaList);
    }
}
