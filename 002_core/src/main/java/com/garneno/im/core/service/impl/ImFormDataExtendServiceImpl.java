/*
 * Runs ImFormDataExtend queries by passing the caller's wrapper straight to the mapper's
 * selectList, which returns every matching row.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.ImFormDataExtendMapper;
import com.garneno.im.core.entity.ImFormDataExtend;
import com.garneno.im.core.service.ImFormDataExtendService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ImFormDataExtendServiceImpl extends ServiceImpl<ImFormDataExtendMapper, ImFormDataExtend> implements ImFormDataExtendService {
    @Autowired
    private ImFormDataExtendMapper imFormDataExtendMapper;

    @Override
    public List<ImFormDataExtend> selectList(QueryWrapper<ImFormDataExtend> dataId) {
        return imFormDataExtendMapper.selectList(dataId);
    }
}
