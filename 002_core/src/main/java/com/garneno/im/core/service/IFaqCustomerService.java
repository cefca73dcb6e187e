package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.FaqCustomer;

import java.util.List;

/**
 * Items are looked up by a String groupId, although deletions by item id take an int. Order keys
 * are floats, taken per group and type.
 */
public interface IFaqCustomerService extends IService<FaqCustomer> {
    /**
     * 客服会话 关联多个相似问题
     * @param groupId
     * @return
     */
    List<FaqCustomer> getFaqCustomerAll(String groupId);

    /**
     * 客服会话 关联多个相似问题,带缓存
     * @param groupId
     * @return
     */
    List<FaqCustomer> getFaqCustomerAllCache(String groupId);
    /**
     * 客服会话 新增或更新导航
     * @param faqCustomer
     */
    void createOrUpdateFaqCustomer(FaqCustomer faqCustomer);

    /**
     * 删除关联相似问题
     * @param id
     * @return
     */
    FaqCustomer deleteFaqCustomer(int id);

    /**
     * 按分组id删除
     * @param id
     * @param type
     * @return
     */
    Integer deleteFAQCustomerByGroupId(String id, int type);

    /**
     * 更新tip
     * @param faqId
     */
    void updateTipById(int faqId);

    /**
     * 获取最大orderKey
     * @param groupId
     * @param type
     * @return
     */
    float getMaxFaqCustomerOrderkey(String groupId, int type);

}
