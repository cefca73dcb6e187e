/*
 * Persists follow records through the mapper's own selective insert, not the inherited save.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.ImWxUserLogMapper;
import com.garneno.im.core.entity.ImWxUserLog;
import com.garneno.im.core.service.ImWxUserLogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 公众号关注记录表 服务实现类
 */
@Service
public class ImWxUserLogServiceImpl extends ServiceImpl<ImWxUserLogMapper, ImWxUserLog> implements ImWxUserLogService {

    @Autowired
    private ImWxUserLogMapper wxUserLogMapper;

    @Override
    public void insertSelective(ImWxUserLog wxUserLog) {
        // Delegates directly to the mapper with no checks.
        wxUserLogMapper.insertSelective(wxUserLog);
    }
}
