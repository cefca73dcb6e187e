package com.garneno.im.core.flow.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.flow.model.po.CsFormTypeFlowConfigPO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 客服—流程配置表 Mapper 接口
 * </p>
 */
@Mapper
public interface CsFormTypeFlowConfigMapper extends BaseMapper<CsFormTypeFlowConfigPO> {

    /**
     * 查询所有未删除的流程配置
     */
    List<CsFormTypeFlowConfigPO> selectAllConfigs();
}
