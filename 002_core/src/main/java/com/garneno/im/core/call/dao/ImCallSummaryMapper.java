package com.garneno.im.core.call.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.call.model.po.ImCallSummaryPo;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 通话总结信息 Mapper 接口
 * </p>
 */
@Mapper
public interface ImCallSummaryMapper extends BaseMapper<ImCallSummaryPo> {

    /**
     * 按主键更新
     * @param po po
     * @return 影响行数
     */
    int updateByPK(ImCallSummaryPo po);
}
