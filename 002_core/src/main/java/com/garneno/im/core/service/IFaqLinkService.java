package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.entity.FaqLink;

import java.util.List;

/**
 * FAQ link service. Listing is paged from start with pagesize; lookups are scoped by appId and
 * type.
 */
public interface IFaqLinkService extends IService<FaqLink> {

    /**
     * 分页信息
     * @param link
     * @param start
     * @param pagesize
     * @return
     */
    PageInfo<FaqLink> queryLinkPage(FaqLink link, int start, int pagesize);

    /**
     * faq 链接等名称获取link
     * @param linkName
     * @param appId
     * @param type
     * @return
     */
    List<FaqLink> queryLinks(String linkName, String appId, int type);

    /**
     * 根据主信息表的id删除导航
     * @param faqId
     */
    void delete(long faqId);

    /**
     * Inserts a new link or updates an existing one, through a single call.
     */
    void insertOrUpdate(FaqLink faqLink);
}
