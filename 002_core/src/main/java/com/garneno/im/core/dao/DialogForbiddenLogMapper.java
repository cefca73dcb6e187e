/*
 * MyBatis-Plus mapper with inherited BaseMapper operations for DialogForbiddenLog entities.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.DialogForbiddenLog;

public interface DialogForbiddenLogMapper extends BaseMapper<DialogForbiddenLog>{

}
