/*
 * Extends the MyBatis-Plus service for ImFormDataExtend rows.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.ImFormDataExtend;

import java.util.List;

/**
 * <p>
 * 表单扩展数据 服务类
 * </p>
 *
 */
public interface ImFormDataExtendService extends IService<ImFormDataExtend> {

    /**
     * Returns the extension rows that match the conditions the caller builds into the
     * QueryWrapper.
     */
    List<ImFormDataExtend> selectList(QueryWrapper<ImFormDataExtend> wrapper);
}
