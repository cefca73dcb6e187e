/*
 * Implements the form-field service, using the injected mapper for reads and the inherited
 * MyBatis-Plus batch helpers for writes. Each batch method returns at once on a null or empty
 * list, so callers can pass whatever insert, update or delete set they computed without checking
 * it first. Deletion is logical: rows are updated with a deleted flag, not removed.
 */
package com.garneno.im.core.service.imform.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.ImFormFieldMapper;
import com.garneno.im.core.entity.ImFormField;
import com.garneno.im.core.enums.DeleteEnum;
import com.garneno.im.core.service.imform.ImFormFieldService;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ImFormFieldServiceImpl extends ServiceImpl<ImFormFieldMapper, ImFormField> implements ImFormFieldService {

    @Autowired
    private ImFormFieldMapper imFormFieldMapper;

    @Override
    public List<ImFormField> selectList(QueryWrapper<ImFormField> qw) {
        return imFormFieldMapper.selectList(qw);
    }

    @Override
    public List<ImFormField> selectFieldByFromId(String businessPartCode,int formId) {
        QueryWrapper<ImFormField> qw = new QueryWrapper<>();
        // Only non-deleted fields of the given form and business part are returned.
        qw.eq("form_id", formId);
        qw.eq("deleted", 0);
        qw.eq("business_part_code", businessPartCode);
        // Locked fields come first (descending field_locked), then ascending sort within each
        // group.
        qw.orderByDesc("field_locked");
        qw.orderByAsc("sort");
        return imFormFieldMapper.selectList(qw);
    }

    @Override
    public void batchInsert(List<ImFormField> waitInsertList) {
        if(CollectionUtils.isEmpty(waitInsertList)){
            return;
        }
        saveBatch(waitInsertList);
    }

    @Override
    public void batchUpdate(List<ImFormField> waitUpdateList) {
        if(CollectionUtils.isEmpty(waitUpdateList)){
            return;
        }
        // saveOrUpdateBatch decides per row between insert and update by its primary key, so rows
        // without an id in this list are inserted rather than skipped.
        saveOrUpdateBatch(waitUpdateList);
    }

    @Override
    public void batchDel(List<ImFormField> waitDelList) {
        if(CollectionUtils.isEmpty(waitDelList)){
            return;
        }
        // Builds fresh entities carrying only the id and the deleted flag, so updateBatchById
        // writes just those columns (MyBatis-Plus skips null fields by default) and the other
        // columns of the passed rows stay as they are.
        List<ImFormField> waitUpdateList = waitDelList.stream().map(imFormField -> {
            ImFormField waitDelFormField = new ImFormField();
            waitDelFormField.setDeleted(DeleteEnum.DELETE_YES.getDeleteStatus());
            waitDelFormField.setId(imFormField.getId());
            return waitDelFormField;
        }).collect(Collectors.toList());
        updateBatchById(waitUpdateList);
    }
}
