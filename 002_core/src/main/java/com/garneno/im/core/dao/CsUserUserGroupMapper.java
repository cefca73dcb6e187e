package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.po.CsUserUserGroupPO;

/**
 * 客服与分组关系表(CsUserUserGroup)数据Mapper
 */
public interface CsUserUserGroupMapper extends BaseMapper<CsUserUserGroupPO> {

}
