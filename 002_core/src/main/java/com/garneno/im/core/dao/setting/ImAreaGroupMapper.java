/*
 * Area group access within a business part, on top of the MyBatis-Plus CRUD methods. It looks up
 * groups by dictionary id and by name and runs a paged search by name and city. It also lists
 * group ids, counts kefus per area, resets dictionary ids and loads groups by an id list.
 */
package com.garneno.im.core.dao.setting;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garneno.im.core.entity.setting.ImAreaGroup;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * @Description 地域分组表
 **/
@Mapper
public interface ImAreaGroupMapper extends BaseMapper<ImAreaGroup>{
    /*
    根据字典 id 查询地域
     */
    List<Integer> selectByImDictionaruId(@Param("businessPartCode")String businessPartCode, @Param("imDictionaruId")Integer imDictionaruId);

    /**
     * Returns only the ids of groups matched by name.
     */
    List<Integer> groupNameIds(@Param("businessPartCode")String businessPartCode, @Param("groupName")String groupName);

    /**
     * The return type is a raw IPage, so callers cast its records themselves; the Page argument is
     * recognised by type for pagination.
     */
    IPage searchPage(Page<ImAreaGroup> page, @Param("businessPartCode")String businessPartCode, @Param("groupName")String groupName, @Param("searchCity")String searchCity);

    List<Integer> groupIds(@Param("businessPartCode")String businessPartCode);

    /**
     * Looks up by areaId alone, with no businessPartCode.
     */
    ImAreaGroup getBaseInfo(@Param("areaId") Integer areaId);

    /**
     * Each row comes back as a column-to-Number map, so callers read values by column name and
     * convert the Number themselves.
     */
    List<Map<String,Number>> countAreaKeFu(@Param("businessPartCode")String businessPartCode);

    /**
     * Takes only businessPartCode and returns void, so callers cannot tell how many rows changed.
     */
    void reSetDictionaruId(@Param("businessPartCode")String businessPartCode);

    /**
     * The id list reaches the statement as ids.
     */
    List<ImAreaGroup> selectImAreaGroup(@Param("ids")List<Integer> ids);
}
