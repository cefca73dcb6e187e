/*
 * Maintains the exclusion list for user dialog history: clearing entries, adding one from a
 * request, and querying by customer key or system-wide.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.po.UserDialoginfoListExcludePo;
import com.garneno.im.core.entity.request.UserDialoginfoListExcludeRequest;

import java.util.List;

/**
 * <p>
 * 用户会话历史记录屏蔽列表 服务类
 * </p>
 */
public interface UserDialoginfoListExcludeService extends IService<UserDialoginfoListExcludePo> {

    /**
     * This overload takes a corp id, customer key, user id and a second corp id; the other clears
     * by customer key alone.
     */
    void clearUserDialoginfoListExclude(String corpId, String customerKey, Long userId, String corpId1);

    void clearUserDialoginfoListExclude(String customerKey);

    /**
     * Returns the Long produced by adding the request's entry.
     */
    Long add(UserDialoginfoListExcludeRequest request);

    /**
     * 获取用户会话屏蔽队列
     *
     * @param customerKey 用户客户端customerKey
     * @return 屏蔽队列
     */
    List<UserDialoginfoListExcludePo> queryUserDialoginfoListExcludeByUser(String customerKey);

    /**
     * 获取会话列表屏蔽队列，排除标识为1(屏蔽所有人)
     *
     * @return 屏蔽队列
     */
    List<UserDialoginfoListExcludePo> queryUserDialoginfoListExcludeBySystem();
}
