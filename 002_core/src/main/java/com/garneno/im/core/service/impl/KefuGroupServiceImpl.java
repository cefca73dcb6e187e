/*
 * Reads and writes kefu groups through the mapper. getGroupsByKefuid works in two steps: it asks
 * the relation service for the kefu's group ids, then loads those groups by primary key. The other
 * methods wrap single inserts, deletes and lookups by id or by business part code.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.KefuGroupMapper;
import com.garneno.im.core.entity.KefuGroup;
import com.garneno.im.core.service.IKefuGroupRelationService;
import com.garneno.im.core.service.IKefuGroupService;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class KefuGroupServiceImpl extends ServiceImpl<KefuGroupMapper, KefuGroup> implements IKefuGroupService {
    private static final Logger log = LoggerFactory.getLogger(KefuGroupServiceImpl.class);
    private static final Logger logger = LoggerFactory.getLogger(KefuGroupServiceImpl.class);

    private final int ROOTPID=0;

    @Autowired
    private IKefuGroupRelationService kefuGroupRelationService;

    @Autowired
    private KefuGroupMapper kefuGroupMapper;

    /**
     * A null group is ignored. Database errors are logged and rethrown to the caller.
     */
    @Override
    public void delete(KefuGroup group) {
        if (group != null) {
            try {
                kefuGroupMapper.deleteById(group);
            } catch (Exception e) {
                logger.error("mysql dao error", e);
                throw e;
            }
        }
    }

    @Override
    public KefuGroup get(int id) {
        QueryWrapper<KefuGroup> qw = new QueryWrapper<>();
        qw.eq("id", id);
        // Returns null when no group has this id.
        return kefuGroupMapper.selectOne(qw);
    }

    @Override
    public List<KefuGroup> getAll(String businessPartCode) {
        QueryWrapper qw = new QueryWrapper();
        // Only groups in the given business part are returned, with no paging.
        qw.eq("business_part_code", businessPartCode);

        return this.list(qw);
    }

    @Override
    public List<KefuGroup> getGroupsByKefuid(int kefuid) {

        List<Integer> idlist = kefuGroupRelationService.getGroupIdsByKefuId(kefuid);
        // 快速 不查库
        if (CollectionUtils.isEmpty(idlist)) {
            // With no group ids the batch select is skipped, so a kefu without groups costs only
            // the relation query.
            return Collections.EMPTY_LIST;
        }
        // The groups are loaded in a single select by primary key; an id with no group row simply
        // yields no element.
        return baseMapper.selectBatchIds(idlist);
    }

    @Override
    public void add(KefuGroup group) {
        // Inserts the group through the generic save of the base service.
        save(group);
    }
}
