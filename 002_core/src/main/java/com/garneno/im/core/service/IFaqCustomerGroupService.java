package com.garneno.im.core.service;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.FaqCustomerGroup;

import java.util.List;

/**
 * FAQ customer groups are scoped by appId. Order keys are floats, and getMaxGroupOrderKey gives
 * the current largest key for an app. getGroupListByCache serves the same list from a cache.
 */
public interface IFaqCustomerGroupService extends IService<FaqCustomerGroup> {
    /**
     * 获取分类
     * @param appId
     * @return
     */
    List<FaqCustomerGroup> getGroupList(String appId);

    /**
     * 分类增加或更新
     * @param faqCustomerGroup
     */
    void createOrUpdateGroup(FaqCustomerGroup faqCustomerGroup);

    /**
     * 获取分类列表，带缓存
     * @param appId
     * @return
     */
    List<FaqCustomerGroup> getGroupListByCache(String appId);

    /**
     * 删除分类
     * @param id
     * @return
     */
    FaqCustomerGroup deleteGroup(int id);

    /**
     * 保存 客服会话
     * @param items
     * @param appId
     */
    void batchUpdate(JSONArray items, String appId);

    /**
     * 获取最大orderKey
     * @param appId
     * @return
     */
    float getMaxGroupOrderKey(String appId);
}
