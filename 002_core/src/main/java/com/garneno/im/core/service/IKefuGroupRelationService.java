/*
 * Resolves kefu ids to group ids on top of the generic MyBatis-Plus IService for
 * KefuGroupRelation.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.KefuGroupRelation;

import java.util.List;

public interface IKefuGroupRelationService extends IService<KefuGroupRelation> {

    /**
     * Takes a primitive int, so a null Integer from the caller fails on unboxing.
     */
    List<Integer> getGroupIdsByKefuId(int kefuId);

}
