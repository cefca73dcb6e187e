/*
 * Mapper for ImDialogWorkRelation rows that extends MyBatis-Plus's bare Mapper rather than
 * BaseMapper, so only the two methods declared here are available.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.Mapper;
import com.garneno.im.core.entity.ImDialogWorkRelation;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 会话与工单的关联 Mapper 接口
 * </p>
 *
 */
@Repository
public interface ImDialogWorkRelationMapper  extends Mapper<ImDialogWorkRelation> {
    /**
     * Takes dialog and work order ids as separate named parameters and returns a list.
     */
    List<ImDialogWorkRelation> selectImDialogWorkRelation(@Param("dialogId") Long dialogId, @Param("workOrderId") Long workOrderId);

    int insertSelective(ImDialogWorkRelation record);
}
