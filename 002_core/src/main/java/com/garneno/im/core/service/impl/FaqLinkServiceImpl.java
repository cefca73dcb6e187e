/*
 * Stores and reads common links (FaqLink rows). insertOrUpdate picks insert or update from the id.
 * Both read methods let SaTokenUtil turn the link's business part code into a list before calling
 * the same mapper query, then fill in organization names. The page query pages it with PageHelper,
 * while the session lookup reads every match and cuts the result in memory.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.dao.FaqLinkMapper;
import com.garneno.im.core.entity.FaqLink;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.service.IFaqLinkService;

import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class FaqLinkServiceImpl extends ServiceImpl<FaqLinkMapper, FaqLink> implements IFaqLinkService {

    private static final Logger log = LoggerFactory.getLogger(FaqLinkServiceImpl.class);

    @Resource
    private FaqLinkMapper faqLinkMapper;

    @Override
    public void insertOrUpdate(FaqLink faqLink) {
        // A null or zero id counts as a new link and is inserted; any other id updates the row
        // with that id.
        if (faqLink.getId() == null || faqLink.getId().intValue() == 0) {
            faqLinkMapper.insert(faqLink);
        } else {
            UpdateWrapper<FaqLink> uw = new UpdateWrapper<>();
            uw.eq("id", faqLink.getId());
            faqLinkMapper.update(faqLink, uw);
        }
    }

    @Override
    public PageInfo<FaqLink> queryLinkPage(FaqLink faqLink, int pageNow, int pageSize) {
        log.info("查询常用链接列表 pageNum:{},pageSize:{}", pageNow, pageSize);
        // Out-of-range paging is clamped: pageNow 0 and pageSize -5 become page 1 of size 10.
        if (pageNow < 1) {
            pageNow = 1;
        }
        if (pageSize < 1) {
            pageSize = 10;
        }
        SaTokenUtil.setBusinessPartCodeList(3, 2, faqLink.getBusinessPartCode(), faqLink);

        // startPage must directly precede the mapper call, since PageHelper pages only the next
        // query on this thread.
        PageHelper.startPage(pageNow, pageSize);
        List<FaqLink> faqLinks = baseMapper.queryLinkPage(faqLink);
        //设置组织名称
        SaTokenUtil.setOrganizationName(faqLinks);

        PageInfo<FaqLink> pageInfo = new PageInfo<>(faqLinks);

        return pageInfo;
    }

    @Override
    public List<FaqLink> queryLinks(String businessPartCode, String keyStr, int limit) {
        log.info("会话页面调用 常用链接列表 businessPartCode:{},keyStr:{},limit:{}", businessPartCode, keyStr, limit);
        FaqLink faqLink = new FaqLink();
        faqLink.setBusinessPartCode(businessPartCode);
        faqLink.setKeyStr(keyStr);

        SaTokenUtil.setBusinessPartCodeList(3, 2, faqLink.getBusinessPartCode(), faqLink);

        // No PageHelper call here, so the query returns every matching link.
        List<FaqLink> faqLinks = baseMapper.queryLinkPage(faqLink);
        if (CollectionUtils.isEmpty(faqLinks)) {
            // An empty result returns early, so no organization name lookup is made.
            return Collections.emptyList();
        }
        //设置组织名称
        SaTokenUtil.setOrganizationName(faqLinks);

        // A limit of 0 returns all links. With limit 5, three links are all returned and eight are
        // cut to the first five. The cut is a subList view over the query result, and a negative
        // limit makes subList throw IndexOutOfBoundsException.
        if (limit != 0) {
            return faqLinks.subList(0, Math.min(limit, faqLinks.size()));
        }
        return faqLinks;
    }

    @Override
    public void delete(long id) {
        // Delete errors are logged and rethrown.
        try {
            faqLinkMapper.deleteById(id);
        } catch (Exception e) {
            log.error("删除常用链接数据异常", e);
            throw e;
        }
    }
}
