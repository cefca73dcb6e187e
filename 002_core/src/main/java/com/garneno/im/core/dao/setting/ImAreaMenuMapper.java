/*
 * Area menu access with a bulk delete that keeps a given id list and a group id listing per
 * business part, on top of the MyBatis-Plus CRUD methods.
 */
package com.garneno.im.core.dao.setting;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.setting.ImAreaMenu;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ImAreaMenuMapper extends BaseMapper<ImAreaMenu> {

    void deleteByIdNotIn(List<Integer> ids);

    List<Integer> groupIds(@Param("businessPartCode")String businessPartCode);
}
