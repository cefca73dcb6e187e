package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImAutoReplyAreaGroupRelation;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 自动回复分类与接待组关联 Mapper 接口
 * </p>
 *
 */
@Repository
public interface ImAutoReplyAreaGroupRelationMapper extends BaseMapper<ImAutoReplyAreaGroupRelation> {

    /**
     * 根据活跃id获取分组id
     * @param activeIds
     * @return
     */
    List<Long> selectGroupIdByMode(@Param("list") List<Long> activeIds);
}
