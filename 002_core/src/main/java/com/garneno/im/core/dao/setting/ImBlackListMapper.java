/*
 * Member blacklist queries. A deprecated paged query takes channel and string time bounds, and a
 * list query takes a whole ImBlackListQueryReq. The generic MyBatis-Plus CRUD methods are
 * inherited as well.
 */
package com.garneno.im.core.dao.setting;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garneno.im.core.entity.request.ImBlackListQueryReq;
import com.garneno.im.core.entity.setting.ImBlackList;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @Description 会员黑名单
 **/
public interface ImBlackListMapper extends BaseMapper<ImBlackList>{
    /**
     * The deprecated paged form passes time bounds as strings; listPage takes a whole request
     * object as po and returns an unpaged list.
     */
    @Deprecated
    IPage<ImBlackList> listByPage(Page<ImBlackList> mpPage, @Param("businessPartCode")String businessPartCode, @Param("channelId")Integer channelId, @Param("startTime")String startTime, @Param("endTime")String endTime);

    //列表查询
    List<ImBlackList> listPage(@Param("po") ImBlackListQueryReq po);
}
