package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImDialogRecord;

/**
 * <p>
 * 会话记录表 Mapper 接口
 * </p>
 *
 */
public interface ImDialogRecordMapper extends BaseMapper<ImDialogRecord> {

}
