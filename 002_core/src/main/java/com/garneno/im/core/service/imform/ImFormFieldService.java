/*
 * Declares form-field persistence operations on top of the generic MyBatis-Plus service: free-form
 * wrapper queries, a per-form field lookup, and batch insert, update and delete of field rows.
 */
package com.garneno.im.core.service.imform;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.ImFormField;

import java.util.List;

/**
 * <p>
 * 表单字段 服务类
 * </p>
 *
 */
public interface ImFormFieldService extends IService<ImFormField> {


    /**
     * Returns the rows that match whatever conditions the caller has already placed on the
     * wrapper.
     */
    List<ImFormField> selectList(QueryWrapper<ImFormField> qw);

    /**
     * Looks up the fields of one form within one business part.
     */
    List<ImFormField> selectFieldByFromId(String businessPartCode,int formId);


    /**
     * 批量新增
     * @param waitInsertList
     */
    void batchInsert(List<ImFormField> waitInsertList);

    /**
     * 批量更新
     * @param waitUpdateList
     */
    void batchUpdate(List<ImFormField> waitUpdateList);

    /**
     * 批量删除
     * @param waitDelList
     */
    void batchDel(List<ImFormField> waitDelList);


}
