/*
 * Service for Advice records that adds rating, counting, database range queries and bulk indexing
 * to the inherited MyBatis-Plus CRUD.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.Advice;

import java.time.LocalDateTime;
import java.util.List;

public interface IAdviceService extends IService<Advice> {

    /**
     * 客服评价
     *
     * @param advice
     */
    void add(Advice advice);

    /**
     * 是否已评价
     *
     * @param dialogerId
     * @return
     */
    boolean haveAdviced(long dialogerId);

    /**
     * Counts within a time range for a cust, invite type and kefu; the next overload adds a group
     * id.
     */
    int countByTimeAndChannelAndInviteType(String cust, LocalDateTime beginTime, LocalDateTime endTime, int inviteType, Integer kefuId);

    int countByTimeAndChannelAndInviteType(String cust, LocalDateTime beginTime, LocalDateTime endTime, int inviteType, Integer kefuid, Integer groupId);

    /**
     * Same filters as the overloads above, but matches on an estimate value instead of an invite
     * type.
     */
    int countByTimeAndChannelAndEstimate(String cust, LocalDateTime beginTime, LocalDateTime endTime, int estimate, Integer kefuid, Integer groupId);

    List<Advice> queryAdviceFromDB(LocalDateTime localstartTime, LocalDateTime endTime);

    /**
     * Declares the broad checked Exception, so every caller must catch or rethrow it.
     */
    void batchCreateAdviceToEs(List<Advice> adviceList) throws Exception;
}
