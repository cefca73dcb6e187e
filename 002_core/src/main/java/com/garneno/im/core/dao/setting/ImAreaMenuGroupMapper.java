/*
 * Links self-service menus to area groups. It offers a batch delete by id list and a batch insert,
 * plus group and area lookups by menu and group. It also returns kefu maps for areas outside a
 * given list. The generic MyBatis-Plus CRUD methods are inherited as well.
 */
package com.garneno.im.core.dao.setting;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.setting.ImAreaMenuGroup;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * @Description 自助菜单分组表
 **/
public interface ImAreaMenuGroupMapper extends BaseMapper<ImAreaMenuGroup>{

    void deleteByIdIn(List<Integer> gid);

    /**
     * The batch reaches the statement as groups.
     */
    void insertBatch(@Param("groups")List<ImAreaMenuGroup> groups);

    List<Integer> groupIds(@Param("menuId")Integer menuId);

    List<Integer> singleGroupAreaId(@Param("groupId")Integer groupId);

    /**
     * Each row is a column-to-Long map, keyed by column name.
     */
    List<Map<String,Long>> unContainAreaKeFus(@Param("businessPartCode")String businessPartCode,@Param("areas") List<Integer> areas);

}
