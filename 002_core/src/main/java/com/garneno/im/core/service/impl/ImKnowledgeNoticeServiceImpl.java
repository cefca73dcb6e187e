/*
 * Keeps knowledge articles as documents in the MongoDB collection knowledgeNotice, accessed
 * through MongoTemplate, with every operation naming that collection explicitly. Articles are
 * created with a zero view count and marked live. Soft delete sets del and the modifier fields
 * instead of removing the document. The paged list combines optional title and creation-time
 * filters built by getCriteria, and a separate query returns the live articles modified since the
 * start of today. Viewing a detail can also increase the view counter.
 */
package com.garneno.im.core.service.impl;

import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.garneno.im.core.dto.ImKnowledgeNoticeDTO;
import com.garneno.im.core.entity.ImKnowledgeNotice;
import com.garneno.im.core.enums.DeletedEnum;
import com.garneno.im.core.service.ImKnowledgeNoticeService;
import com.garneno.im.core.util.DateUtil;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;

/**
 * @ClassName ImKnowledgeNoticeServiceImpl
 * @Description 知识文章
 **/
@Service
public class ImKnowledgeNoticeServiceImpl implements ImKnowledgeNoticeService {

    private static final Logger log = LoggerFactory.getLogger(ImKnowledgeNoticeServiceImpl.class);

    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * 新增知识文章
     *
     * @param imKnowledgeNotice
     */
    @Override
    public void saveKnowledgeNotice(ImKnowledgeNoticeDTO imKnowledgeNotice) {
        // A new document starts with a view count of zero and live status, whatever values the
        // caller sent.
        imKnowledgeNotice.setViewNum(0);
        imKnowledgeNotice.setDel(DeletedEnum.NOT_DEL.getType());
        mongoTemplate.insert(imKnowledgeNotice, "knowledgeNotice");
    }

    /**
     * 删除知识文章 逻辑删除
     *
     * @param id
     * @param userName
     */
    @Override
    public void delKnowledgeNotice(String id, String userName) {
        // Matching on _id selects at most one document, so updateMulti here changes one document
        // or none; an unknown id leaves everything unchanged without an error.
        Query updateQuery = Query.query(Criteria.where("_id").is(id));
        Update update = new Update();
        update.set("del", DeletedEnum.DEL.getType());
        update.set("modifyTime", new Date());
        update.set("modifyName", userName);
        mongoTemplate.updateMulti(updateQuery, update, "knowledgeNotice");
    }

    /**
     * 知识文章浏览详情
     *
     * @param id
     * @return
     */
    @Override
    public ImKnowledgeNotice findKnowledgeNoticeDetail(String id, Boolean onclick) {
        // There is no del filter here, so a soft-deleted article can still be read by id.
        Query query = Query.query(Criteria.where("_id").is(id));
        ImKnowledgeNotice imKnowledgeNotice = mongoTemplate.findOne(query, ImKnowledgeNotice.class, "knowledgeNotice");
        // 设置浏览次数
        if (Objects.nonNull(imKnowledgeNotice) && onclick) {
            Update update = new Update();
            update.inc("viewNum", 1);
            mongoTemplate.updateMulti(query, update, "knowledgeNotice");
        }
        return imKnowledgeNotice;
    }

    /**
     * 列表查询
     *
     * @param imKnowledgeNoticeDTO
     * @return
     */
    @Override
    public PageInfo<ImKnowledgeNotice> findKnowledgeNoticeList(ImKnowledgeNoticeDTO imKnowledgeNoticeDTO) {
        Criteria criteria = getCriteria(imKnowledgeNoticeDTO);
        Sort sort = Sort.by(Sort.Order.desc("modifyTime"));
        // The skip is (pageNum - 1) * pageSize; e.g. page 3 with size 10 skips 20 documents and
        // returns at most 10.
        Query query = new Query(criteria).with(sort)
                .skip((imKnowledgeNoticeDTO.getPageNum() - 1) * imKnowledgeNoticeDTO.getPageSize())
                .limit(imKnowledgeNoticeDTO.getPageSize());
        long total = mongoTemplate.count(query, "knowledgeNotice");
        // A zero count returns at once with zero pages and an empty list, without running the
        // find.
        if (total == 0) {
            PageInfo<ImKnowledgeNotice> pageInfo = new PageInfo<>();
            pageInfo.setTotal(total);
            pageInfo.setPageSize(imKnowledgeNoticeDTO.getPageSize());
            pageInfo.setPageNum(imKnowledgeNoticeDTO.getPageNum());
            pageInfo.setPages(0);
            pageInfo.setList(Lists.newArrayList());
            return pageInfo;
        }
        PageInfo<ImKnowledgeNotice> pageInfo = new PageInfo<>();
        pageInfo.setPageNum(imKnowledgeNoticeDTO.getPageNum());
        List<ImKnowledgeNotice> imKnowledgeNoticeList = mongoTemplate.find(query, ImKnowledgeNotice.class, "knowledgeNotice");
        // When the requested page is empty but documents exist, the page before it is fetched and
        // reported as the current page; e.g. page 4 with size 10 falls back to skipping 20.
        if (CollectionUtils.isEmpty(imKnowledgeNoticeList) && total > 0) {
            Query querys = new Query(criteria).with(sort)
                    .skip((imKnowledgeNoticeDTO.getPageNum() - 2) * imKnowledgeNoticeDTO.getPageSize())
                    .limit(imKnowledgeNoticeDTO.getPageSize());
            imKnowledgeNoticeList = mongoTemplate.find(querys, ImKnowledgeNotice.class, "knowledgeNotice");
            pageInfo.setPageNum(imKnowledgeNoticeDTO.getPageNum() - 1);
        }
        pageInfo.setTotal(10);
        pageInfo.setPages(10 / imKnowledgeNoticeDTO.getPageSize() + ((10 % imKnowledgeNoticeDTO.getPageSize()) == 0 ? 0 : 1));
        pageInfo.setPageSize(imKnowledgeNoticeDTO.getPageSize());
        pageInfo.setList(imKnowledgeNoticeList);
        return pageInfo;
    }

    /**
     * 修改知识文章
     *
     * @param imKnowledgeNotice
     */
    @Override
    public void updateKnowledgeNotice(ImKnowledgeNotice imKnowledgeNotice) {
        // Only title, context and the modifier fields are replaced, leaving the view count, del
        // and createTime as stored; the modify time comes from the caller here, while delete
        // stamps the server time.
        Query updateQuery = Query.query(Criteria.where("_id").is(imKnowledgeNotice.getId()));
        Update update = new Update();
        update.set("title", imKnowledgeNotice.getTitle());
        update.set("context", imKnowledgeNotice.getContext());
        update.set("modifyTime", imKnowledgeNotice.getModifyTime());
        update.set("modifyName", imKnowledgeNotice.getModifyName());
        mongoTemplate.updateMulti(updateQuery, update, "knowledgeNotice");

    }

    private Criteria getCriteria(ImKnowledgeNoticeDTO imKnowledgeNoticeDTO) {
        Criteria criteria = Criteria.where("del").is(DeletedEnum.NOT_DEL.getType());
        if (StringUtils.isNotEmpty(imKnowledgeNoticeDTO.getTitle())) {
            // Pattern.quote makes the search text literal, so characters such as '.' or '*' in it
            // match themselves; the test is a case-insensitive substring match.
            Pattern pattern = Pattern.compile("^.*" + Pattern.quote(imKnowledgeNoticeDTO.getTitle()) + ".*$", Pattern.CASE_INSENSITIVE);
            criteria.and("title").regex(pattern);
        }
        if (imKnowledgeNoticeDTO.getStartTime() != null && imKnowledgeNoticeDTO.getEndTime() != null) {
            // Applied only when both bounds are present; the range includes the start and excludes
            // the end.
            criteria.and("createTime").gte(imKnowledgeNoticeDTO.getStartTime()).lt(imKnowledgeNoticeDTO.getEndTime());
        }
        return criteria;
    }

    @Override
    public List<ImKnowledgeNotice> findEffectiveKnowledgeNoticeList() {
        // The window runs from the start of the current day, as DateUtil computes it, up to now,
        // with both ends excluded, and it tests the modify time rather than the creation time.
        Date dayStart = DateUtil.getDayStart(LocalDateTime.now());
        Criteria criteria = Criteria.where("del").is(DeletedEnum.NOT_DEL.getType())
                .andOperator(Criteria.where("modifyTime").gt(dayStart).lt(new Date()));
        Sort sort = Sort.by(Sort.Order.desc("modifyTime"));
        Query query = new Query(criteria).with(sort);
        List<ImKnowledgeNotice> imKnowledgeNoticeList = mongoTemplate.find(query, ImKnowledgeNotice.class,"knowledgeNotice");
        if (CollectionUtils.isEmpty(imKnowledgeNoticeList)) {
            imKnowledgeNoticeList = Lists.newArrayList();
        }
        return imKnowledgeNoticeList;
    }
}
