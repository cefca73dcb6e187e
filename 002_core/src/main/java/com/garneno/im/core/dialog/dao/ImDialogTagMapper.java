package com.garneno.im.core.dialog.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.dialog.model.po.ImDialogTagPO;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 会话标签表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ImDialogTagMapper extends BaseMapper<ImDialogTagPO> {

}
