/*
 * Kefu group access with a paged list filtered by business part and group name, on top of the
 * MyBatis-Plus CRUD methods.
 */
package com.garneno.im.core.dao.setting;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garneno.im.core.entity.setting.ImKefuGroup;

import org.apache.ibatis.annotations.Param;

public interface ImKefuGroupMapper extends BaseMapper<ImKefuGroup>{

    /**
     * The Page is recognised by type for pagination, while the other arguments are named
     * businessPartCode and groupName.
     */
    IPage<ImKefuGroup> imKefuGroupList(Page<ImKefuGroup> page,@Param("businessPartCode") String businessPartCode, @Param("groupName")String groupName);
}
