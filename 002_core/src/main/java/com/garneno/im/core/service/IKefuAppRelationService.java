/*
 * Manages links between a kefu id and app ids through the MyBatis-Plus IService for
 * ImKefuAppRelation, adding batch save and lookup or removal by kefu id.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.ImKefuAppRelation;

import java.util.List;

public interface IKefuAppRelationService extends IService<ImKefuAppRelation> {
    /**
     * 批量存储
     * @param kefuAppRelationList
     */
    void batchSave(List<ImKefuAppRelation> kefuAppRelationList);

    /**
     * 根据客服ID查询
     * @param kefuId
     * @return
     */
    List<Integer> getByKefuId(Integer kefuId);

    /**
     * 根据客服ID删除
     * @param kefuId
     */
    void delKefuAppRelation(Integer kefuId);
}
