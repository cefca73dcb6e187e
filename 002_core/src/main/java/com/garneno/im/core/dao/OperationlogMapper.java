/*
 * Operationlog table access: the inherited MyBatis-Plus CRUD methods plus one custom lookup keyed
 * by kefu id.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.Operationlog;

public interface OperationlogMapper extends BaseMapper<Operationlog>
{

    Operationlog getLastLog(int kefuid);
}
