/*
 * Declares FaqInfo access beyond the inherited MyBatis-Plus CRUD: listing by a caller-built
 * QueryWrapper, deleting from an entity and loading FAQs for an app.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.FaqInfo;

import java.util.List;

public interface IFaqInfoService extends IService<FaqInfo> {
    /**
     * 获取faqinfo列表
     * @param wrapper
     * @return
     */
    List<FaqInfo> getFaqInfoList(QueryWrapper<FaqInfo> wrapper);

    /**
     * 按部门删除faq
     * @param entity
     */
    void deletefaqinfo(FaqInfo entity);

    /**
     * 获取本组的faq和推荐的分组信息
     * @param appId
     * @return
     */
    List<FaqInfo> allFaq(String appId);
}
