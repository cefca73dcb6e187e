package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.po.CsReceptionKfPO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * CsReceptionKf数据Mapper
 */
public interface CsReceptionKfMapper extends BaseMapper<CsReceptionKfPO> {

    /**
     * po数据批量插入
     *
     * @param po 待插入数据
     * @return int
     */
    int insertBatch(@Param("list") List<CsReceptionKfPO> po);
}
