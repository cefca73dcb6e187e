/*
 * Gives WorkorderRelationPO rows the generic MyBatis-Plus CRUD methods only.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.po.WorkorderRelationPO;

public interface WorkorderRelationMapper extends BaseMapper<WorkorderRelationPO> {
}
