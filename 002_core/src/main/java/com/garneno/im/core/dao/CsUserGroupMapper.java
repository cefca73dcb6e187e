package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.po.CsUserGroupPO;

/**
 * 客服分流组(CsUserGroup)数据Mapper
 */
public interface CsUserGroupMapper extends BaseMapper<CsUserGroupPO> {

    /**
     * 插入客服分流组
     *
     * @param po 待插入数据
     * @return int
     */
    int insertCsUserGroup(CsUserGroupPO po);
}
