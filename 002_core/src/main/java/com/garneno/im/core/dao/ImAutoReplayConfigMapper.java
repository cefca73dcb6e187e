/*
 * MyBatis-Plus mapper for ImAutoReplayConfig rows that inherits BaseMapper's generic CRUD and adds
 * one filtered list query.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImAutoReplayConfig;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 自动回复配置 Mapper 接口
 * </p>
 *
 */
@Repository
public interface ImAutoReplayConfigMapper extends BaseMapper<ImAutoReplayConfig> {

    /**
     * The filter entity is bound under the name po, so the mapped SQL reads its fields through
     * that name.
     */
    List<ImAutoReplayConfig> replyModelList(@Param("po") ImAutoReplayConfig po);
}
