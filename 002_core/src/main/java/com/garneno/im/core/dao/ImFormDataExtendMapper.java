package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImFormDataExtend;

/**
 * <p>
 * 表单扩展表 Mapper 接口
 * </p>
 *
 */
public interface ImFormDataExtendMapper extends BaseMapper<ImFormDataExtend> {

}
