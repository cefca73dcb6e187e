package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImFormData;

/**
 * <p>
 * 表单userId关系表 Mapper 接口
 * </p>
 *
 */
public interface ImFormDataMapper extends BaseMapper<ImFormData> {

}
