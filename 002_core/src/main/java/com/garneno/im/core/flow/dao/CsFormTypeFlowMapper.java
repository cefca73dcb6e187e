package com.garneno.im.core.flow.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.flow.model.po.CsFormTypeFlowPO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 客服—工单与流程关联表 Mapper 接口
 * </p>
 */
@Mapper
public interface CsFormTypeFlowMapper extends BaseMapper<CsFormTypeFlowPO> {

    /**
     * 根据工单类型id查询流程关系
     */
    List<CsFormTypeFlowPO> selectByTypeId(@Param("typeId") Long typeId);
}
