/*
 * MyBatis-Plus mapper for question classification rows that adds descendant lookups for one node
 * or several.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.po.ImQuestionClassificationPO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 常见问题分类表 mapper
 *
 */
public interface ImQuestionClassificationMapper extends BaseMapper<ImQuestionClassificationPO> {

    /**
     * 查询出某节点的所有后代
     *
     * @param id
     * @return
     */
    List<ImQuestionClassificationPO> getAllChildrenClass(Long id);

    /**
     * Batch form of getAllChildrenClass that takes the node ids under the name ids instead of a
     * single id.
     */
    List<ImQuestionClassificationPO> getAllChildrenClassByIds(@Param("ids") List<Long> ids);
}
