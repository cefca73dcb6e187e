/*
 * Lists the channels of one business line by filtering on business_part_code; all other CRUD comes
 * from the MyBatis-Plus base service.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.ImChannelMapper;
import com.garneno.im.core.entity.ImChannel;
import com.garneno.im.core.service.IImChannelService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ImChannelServiceImpl extends ServiceImpl<ImChannelMapper, ImChannel> implements IImChannelService {

    @Override
    public List<ImChannel> queryList(String businessPartCode) {
        QueryWrapper qw = new QueryWrapper();
        qw.eq("business_part_code", businessPartCode);
        return list(qw);
    }
}
