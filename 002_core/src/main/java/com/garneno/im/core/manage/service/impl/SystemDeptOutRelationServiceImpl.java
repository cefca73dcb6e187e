/*
 * Looks up relations between departments and outside companies; each query here keeps only rows
 * whose delete marker is 0. Single lookups give null when nothing matches, and list lookups give
 * lists.
 */
package com.garneno.im.core.manage.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.manage.dao.SystemDeptOutRelationMapper;
import com.garneno.im.core.manage.model.po.SystemDeptOutRelationPO;
import com.garneno.im.core.manage.service.SystemDeptOutRelationService;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * 部门与外部公司（接入平台）的对应关系
 */
@Service
public class SystemDeptOutRelationServiceImpl extends ServiceImpl<SystemDeptOutRelationMapper, SystemDeptOutRelationPO> implements SystemDeptOutRelationService {

    @Override
    public SystemDeptOutRelationPO getByDeptId(String deptId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<SystemDeptOutRelationPO> getAll() {
        QueryWrapper<SystemDeptOutRelationPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemDeptOutRelationPO::getIsDelete, 0);
        // Returns every live relation in one unpaged list.
        return list(queryWrapper);
    }

    /**
     * 外部公司对应的关系，不存在时返回null；有多条时取第一条
     */
    @Override
    public SystemDeptOutRelationPO getByOutCompanyId(String outCompanyId) {
        QueryWrapper<SystemDeptOutRelationPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(SystemDeptOutRelationPO::getOutCompanyId, outCompanyId)
                .eq(SystemDeptOutRelationPO::getIsDelete, 0);
        // Passing false keeps getOne from throwing when several live rows match the same outside
        // company id.
        return getOne(queryWrapper, false);
    }

    @Override
    public List<SystemDeptOutRelationPO> getByOutCompanyIdList(List<String> outCompanyIdList) {
        // A null or empty list returns at once, because an IN clause with no values would not form
        // valid SQL.
        if (CollectionUtils.isEmpty(outCompanyIdList)) {
            return Collections.emptyList();
        }
        QueryWrapper<SystemDeptOutRelationPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().in(SystemDeptOutRelationPO::getOutCompanyId, outCompanyIdList)
                .eq(SystemDeptOutRelationPO::getIsDelete, 0);
        // Several relations may come back for one outside company id; nothing here removes
        // duplicates.
        return list(queryWrapper);
    }

    @Override
    public SystemDeptOutRelationPO getCacheByOutCompanyId(String outCompanyId) {
        throw new UnsupportedOperationException();
    }
}
