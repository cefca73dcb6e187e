/*
 * Links area groups to kefu groups. It reads group names by area group ids, group ids by area id,
 * area ids by group id and kefu ids by area id. It also builds a map of group names keyed by kefu
 * group id. The generic MyBatis-Plus CRUD methods are inherited as well.
 */
package com.garneno.im.core.dao.setting;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.setting.ImAreaGroupKefu;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

/**
 * @Description 分组客服列表
 **/
public interface ImAreaGroupKefuMapper extends BaseMapper<ImAreaGroupKefu>{

    /**
     * The id list reaches the statement as areaGroupIds.
     */
    List<ImAreaGroupKefu> selectGroupNameByAreaGroupIds(@Param("areaGroupIds")List<Integer> areaGroupIds);

    List<Integer> groupIds(@Param("areaId")Integer areaId);

    List<Integer> singleGroupAreaId(@Param("groupId")Integer groupId);

    /**
     * Returns only kefu ids for one area.
     */
    List<Integer> getKefuIdsByAredId(@Param("areaId")Integer areaId);

    @MapKey("kefuGroupId")
    Map<Integer, ImAreaGroupKefu> getGroupNamesByKefuGroupIds(@Param("kefuGroupIds") List<Integer> kefuGroupIds);
}
