/*
 * MyBatis-Plus mapper with inherited BaseMapper operations for DialogOperateLog entities.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.DialogOperateLog;

public interface DialogOperateLogMapper extends BaseMapper<DialogOperateLog>{

}
