/*
 * MyBatis-Plus mapper for ImCustomStatistic rows that adds one dialog-count update keyed by
 * business part code, user id and app id.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImCustomStatistic;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 客服实时数据统计 Mapper 接口
 * </p>
 *
 */
@Repository
public interface ImCustomStatisticMapper extends BaseMapper<ImCustomStatistic> {

    /**
     * Returns void, so callers cannot tell whether any row changed.
     */
    void updateDialogCount(@Param("businessPartCode") String businessPartCode, @Param("userId") String userId, @Param("appId") Integer appId);


}
