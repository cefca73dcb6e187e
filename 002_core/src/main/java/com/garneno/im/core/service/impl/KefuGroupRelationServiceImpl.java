/*
 * Finds the group ids of a kefu by selecting relation rows whose "kefuid" column equals the given
 * id and mapping each row to its group id.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.KefuGroupRelationDao;
import com.garneno.im.core.entity.KefuGroupRelation;
import com.garneno.im.core.service.IKefuGroupRelationService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class KefuGroupRelationServiceImpl extends ServiceImpl<KefuGroupRelationDao,KefuGroupRelation> implements IKefuGroupRelationService {

    @Autowired
    private StringRedisTemplate redisTemplate;

    @Override
    public List<Integer> getGroupIdsByKefuId(int kefuid) {
        Map<String, Object> filter=new HashMap<>();
        filter.put("kefuid",kefuid);
        // The map keys are column names, so "kefuid" must match the table column; no matching rows
        // gives an empty list.
        List<KefuGroupRelation> list = baseMapper.selectByMap(filter);
        // Ids keep the order of the returned rows, and duplicates are not removed.
        return list.stream().map(item -> item.getGroupid()).collect(Collectors.toList());
    }
}
