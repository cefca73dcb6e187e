/*
 * Searches knowledge records in an Elasticsearch index, then overlays creation, modification,
 * state and view-count fields from the database rows with the same ids, and sorts the hits in
 * memory. The two search methods build an ESQueryParam from the keyword, an optional category
 * prefix and the shared latest-version and not-deleted filters. They turn it into a highlighted
 * query and parse each hit's source JSON into a result DTO. searchKnowledge drains every match
 * through a scroll and marks the user's favorites, while searchKnowledgeByPage fetches one
 * from/size page with a server-side sort. listKnowledgeByIds looks records up by id using only the
 * shared filters.
 */
package com.garneno.im.core.service.knowledge.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.dao.ImKnowledgeManagementMapper;
import com.garneno.im.core.dto.konwledge.KnowledgeQueryDto;
import com.garneno.im.core.dto.konwledge.KnowledgeQueryResultDto;
import com.garneno.im.core.entity.ImKnowledgeManagement;
import com.garneno.im.core.enums.DeleteEnum;
import com.garneno.im.core.service.knowledge.KnowledgeFavoriteService;
import com.garneno.im.core.service.knowledge.KnowledgeQueryService;
import com.garneno.im.core.util.StringUtil;
import com.garneno.im.core.util.es.ESQueryBuilder;
import com.garneno.im.core.util.es.ESQueryParam;
import com.garneno.im.core.util.es.ESUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Resource;

import org.elasticsearch.action.search.ClearScrollRequest;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.search.SearchScrollRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.common.unit.TimeValue;
import org.elasticsearch.search.Scroll;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.fetch.subphase.highlight.HighlightBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class KnowledgeQueryServiceImpl implements KnowledgeQueryService {

    private static final Logger log = LoggerFactory.getLogger(KnowledgeQueryServiceImpl.class);

    /**
     * Index queried by every SearchRequest built in this class.
     */
    private final String KNOWLEDGE_INDEX_NAME = "kefuzsk";

    private final String KNOWLEDGE_INDEX_TYPE_NAME = "knowledge_management_info";

    /**
     * Shared by the search, scroll and clear-scroll calls below.
     */
    @Resource
    private RestHighLevelClient restClient;

    @Autowired
    private ImKnowledgeManagementMapper knowledgeManagementMapper;

    @Autowired
    private KnowledgeFavoriteService favoriteService;

    /**
     * Returns all matching records as one unpaged PageInfo whose total is set to the number of
     * records collected by the scroll.
     */
    @Override
    public PageInfo<KnowledgeQueryResultDto> searchKnowledge(KnowledgeQueryDto queryDto) throws IOException {
        List<KnowledgeQueryResultDto> result = searchFromES(queryDto);
        // Keyed by knowledgeManagementId, so if two hits share an id only the later DTO is in the
        // map and gets database fields, though both stay in the result list.
        Map<Long, KnowledgeQueryResultDto> resultMap = new HashMap<>();
        result.forEach(e -> resultMap.put(e.getKnowledgeManagementId(), e));
        List<ImKnowledgeManagement> knowledgeManagements =  null;
        // The database is skipped when there are no hits; copyFields then returns at once because
        // the row list is null.
        if(resultMap.size()>0){
            knowledgeManagements = knowledgeManagementMapper.batchFindKnowledgeManagementByIdList(new ArrayList<>(resultMap.keySet()) );
        }
        // Favorites are looked up for the querying user and decide each matched DTO's favorite
        // flag.
        copyFields(resultMap, knowledgeManagements, favoriteService.getAllFavorite(queryDto.getUserId()));
        // Sorting runs after the database overlay, so it uses database view counts and times.
        // getComparator throws for any sort field other than hot, publishTime or modifyTime, so a
        // valid one is required.
        result.sort(getComparator(queryDto.getSortFiled(), queryDto.getDesc()));
        PageInfo<KnowledgeQueryResultDto> pageInfo = new PageInfo<>(result);
        pageInfo.setTotal(result.size());
        return pageInfo;
    }

    /**
     * Returns one page: Elasticsearch applies the sort before paging, and the page's records are
     * then re-sorted in memory with database values.
     */
    @Override
    public PageInfo<KnowledgeQueryResultDto> searchKnowledgeByPage(KnowledgeQueryDto queryDto) throws IOException {

        PageInfo<KnowledgeQueryResultDto> pageInfo = searchFromESByPage(queryDto);
        Map<Long, KnowledgeQueryResultDto> resultMap = new HashMap<>();
        pageInfo.getList().forEach(e -> resultMap.put(e.getKnowledgeManagementId(), e));
        List<ImKnowledgeManagement> knowledgeManagements =  null;
        if(resultMap.size()>0){
            knowledgeManagements = knowledgeManagementMapper.batchFindKnowledgeManagementByIdList(new ArrayList<>(resultMap.keySet()) );
        }
        // An empty set is passed, so every DTO that has a matching database row gets favorite set
        // to false.
        copyFields(resultMap, knowledgeManagements, Collections.emptySet());
        List<KnowledgeQueryResultDto> result = pageInfo.getList();
        if (result != null) {
            result.sort(getComparator(queryDto.getSortFiled(), queryDto.getDesc()));
        }
        return pageInfo;
    }

    /**
     * Returns records keyed by id; null or empty input yields an empty map without a query. The
     * response is capped at 200 hits, so any ids beyond that are absent.
     */
    @Override
    public Map<Long, KnowledgeQueryResultDto> listKnowledgeByIds(Set<Long> knowledgeIds) throws IOException {
        Map<Long, KnowledgeQueryResultDto> result = new HashMap<>();
        if (knowledgeIds == null || knowledgeIds.isEmpty()) {
            return result;
        }
        SearchRequest request = new SearchRequest(this.KNOWLEDGE_INDEX_NAME);
        SearchSourceBuilder searchBuilder = new SearchSourceBuilder();
        ESQueryParam param = new ESQueryParam();
        setQueryParamCommonField(param);
        // Restricts hits to the given ids on top of the latest-version and not-deleted filters.
        param.addInTerms("knowledgeManagementId", knowledgeIds.toArray());
        ESQueryBuilder.builderQuery(param, searchBuilder);
        searchBuilder.size(200);
        log.info("search:{}", searchBuilder.toString());
        request.source(searchBuilder);
        SearchResponse searchResponse = restClient.search(request, RequestOptions.DEFAULT);
        for (SearchHit hit : searchResponse.getHits().getHits()) {
            String sourceAsString = hit.getSourceAsString();
            KnowledgeQueryResultDto knowledgeQueryResultDto = JSON.parseObject(sourceAsString, KnowledgeQueryResultDto.class);
            result.put(knowledgeQueryResultDto.getKnowledgeManagementId(), knowledgeQueryResultDto);
        }
        return result;
    }

    private PageInfo<KnowledgeQueryResultDto> searchFromESByPage(KnowledgeQueryDto queryDto) throws IOException {
        SearchRequest request = new SearchRequest(this.KNOWLEDGE_INDEX_NAME);
        SearchSourceBuilder searchBuilder = new SearchSourceBuilder();
        ESQueryParam param = new ESQueryParam();
        String keyword = queryDto.getKeyword();
        if (StringUtil.isNotEmpty(keyword)) {
            setKeywordSearchCondition(queryDto.getSearchType(), param, keyword);
        }
        if (StringUtil.isNotEmpty(queryDto.getCategory())) {
            param.addMustPrefix("knowledgeClassificationId", queryDto.getCategory());
        }
        setQueryParamCommonField(param);
        //设置排序字段
        setSortParamSortFiled(param, queryDto.getSortFiled(), queryDto.getDesc());
        ESQueryBuilder.builderQuery(param, searchBuilder);
        setHighlight(searchBuilder);
        // Pages are 1-based: pageNum 3 with pageSize 20 starts at hit 40.
        searchBuilder.from((queryDto.getPageNum() - 1) * queryDto.getPageSize());
        searchBuilder.size(queryDto.getPageSize());
        log.info("search:{}", searchBuilder.toString());
        request.source(searchBuilder);
        SearchResponse searchResponse = restClient.search(request, RequestOptions.DEFAULT);
        List<KnowledgeQueryResultDto> result = new ArrayList<>();
        for (SearchHit hit : searchResponse.getHits().getHits()) {
            String sourceAsString = hit.getSourceAsString();
            KnowledgeQueryResultDto knowledgeQueryResultDto = JSON.parseObject(sourceAsString, KnowledgeQueryResultDto.class);
            result.add(knowledgeQueryResultDto);
            //高亮
            Map<String, String> highlight = ESUtil.handlerHighlight(hit.getHighlightFields());
            knowledgeQueryResultDto.setHighlight(highlight);
        }
        PageInfo<KnowledgeQueryResultDto> pageInfo = new PageInfo<>();
        pageInfo.setList(result);
        //总数
        long totalHits = searchResponse.getHits().getTotalHits().value;
        pageInfo.setTotal(totalHits);
        pageInfo.setPageNum(queryDto.getPageNum());
        pageInfo.setPageSize(queryDto.getPageSize());
        // Rounds up, so 45 hits with pageSize 20 gives ceil(2.25) = 3 pages.
        pageInfo.setPages((int) Math.ceil(totalHits * 1.0 / queryDto.getPageSize()));
        return pageInfo;
    }

    /**
     * Maps hot to viewCount, publishTime to createTime and modifyTime to modifyTime; any other
     * value leaves the query unsorted.
     */
    private void setSortParamSortFiled(ESQueryParam param, String sortFiled, Boolean desc) {
        if("hot".equals(sortFiled)){
            param.addSort("viewCount", desc);
        }
        if("publishTime".equals(sortFiled)){
            param.addSort("createTime", desc);
        }
        if("modifyTime".equals(sortFiled)){
            param.addSort("modifyTime", desc);
        }
    }

    /**
     * Collects every matching document by scrolling instead of one from/size page, so the result
     * is not limited by a page size.
     */
    private List<KnowledgeQueryResultDto> searchFromES(KnowledgeQueryDto queryDto) throws IOException {
        SearchRequest request = new SearchRequest(this.KNOWLEDGE_INDEX_NAME);
        SearchSourceBuilder searchBuilder = new SearchSourceBuilder();
        ESQueryParam param = new ESQueryParam();
        String keyword = queryDto.getKeyword();
        if (StringUtil.isNotEmpty(keyword)) {
            setKeywordSearchCondition(queryDto.getSearchType(), param, keyword);
        }
        if (StringUtil.isNotEmpty(queryDto.getCategory())) {
            param.addMustPrefix("knowledgeClassificationId", queryDto.getCategory());
        }
        setQueryParamCommonField(param);
        // With a scroll, 50 is the size of each batch, not a limit on the total.
        searchBuilder.size(50);
        ESQueryBuilder.builderQuery(param, searchBuilder);
        setHighlight(searchBuilder);
        // The scroll context is kept alive for 60 seconds between calls, and each scroll request
        // renews it.
        Scroll scroll = new Scroll(TimeValue.timeValueSeconds(60));
        request.scroll(scroll);
        request.source(searchBuilder);
        log.info("search:{}", searchBuilder.toString());

        SearchResponse searchResponse = restClient.search(request, RequestOptions.DEFAULT);
        List<KnowledgeQueryResultDto> result = new ArrayList<>();
        String scrollId = null;
        // Each pass stores the current batch, then fetches the next with the latest scroll id,
        // stopping when a batch comes back empty. At least one scroll call is made even if the
        // first response had no hits.
        do {
            for (SearchHit hit : searchResponse.getHits().getHits()) {
                String sourceAsString = hit.getSourceAsString();
                KnowledgeQueryResultDto knowledgeQueryResultDto = JSON.parseObject(sourceAsString, KnowledgeQueryResultDto.class);
                result.add(knowledgeQueryResultDto);
                //高亮
                Map<String, String> highlight = ESUtil.handlerHighlight(hit.getHighlightFields());
                knowledgeQueryResultDto.setHighlight(highlight);
            }
            scrollId = searchResponse.getScrollId();
            SearchScrollRequest scrollRequest = new SearchScrollRequest(scrollId);
            scrollRequest.scroll(scroll);
            searchResponse = restClient.scroll(scrollRequest, RequestOptions.DEFAULT);
        } while (searchResponse.getHits().getHits().length != 0);
        // Releases the server-side scroll context at once instead of letting it stay open until
        // the 60-second keep-alive runs out.
        if (scrollId != null) {
            ClearScrollRequest clearScrollRequest = new ClearScrollRequest();
            clearScrollRequest.addScrollId(scrollId);
            restClient.clearScroll(clearScrollRequest, RequestOptions.DEFAULT);
        }
        return result;
    }

    /**
     * 设置关键词查询条件
     *
     * @param searchType
     * @param param
     * @param keyword
     */
    private void setKeywordSearchCondition(int searchType, ESQueryParam param, String keyword) {
        // Type 0 matches the keyword in any of title, content or synonyms as should clauses, and
        // types 1 to 3 require it in one field. Any other type throws BizException before a
        // request is sent.
        switch (searchType) {
            case 0:
                param.addShouldTerm("knowledgeTitle", keyword)
                        .addShouldTerm("knowledgeContent", keyword)
                        .addShouldTerm("knowledgeSynonyms", keyword);
                break;
            case 1:
                param.addMustTerm("knowledgeTitle", keyword);
                break;
            case 2:
                param.addMustTerm("knowledgeContent", keyword);
                break;
            case 3:
                param.addMustTerm("knowledgeSynonyms", keyword);
                break;
            default:
                throw new BizException("暂不支持该类型的查询 searchType: " + searchType);
        }
    }

    /**
     * Called for every query here, so only documents flagged as latest version and not deleted are
     * ever returned.
     */
    private void setQueryParamCommonField(ESQueryParam param) {
        param.addMustTerm("isLatestVersion", true);
        // 按最新版本和未删除过滤公共字段
        param.addMustTerm("deleted", DeleteEnum.DELETE_NO.getDeleteStatus());
    }


    /**
     * 设置高亮字段
     *
     * @param searchBuilder
     */
    private void setHighlight(SearchSourceBuilder searchBuilder) {
        HighlightBuilder highlightBuilder = new HighlightBuilder();
        highlightBuilder.preTags("<span class='highlight'>");
        highlightBuilder.postTags("</span>");
        // Zero fragments makes Elasticsearch return each matched field's whole content with the
        // tags inserted instead of excerpts.
        highlightBuilder.numOfFragments(0);
        highlightBuilder.highlighterType("unified");
        // The wildcard asks for highlights on every field that matched; ESUtil.handlerHighlight
        // converts them into the field-to-string map set on each DTO.
        highlightBuilder.field(new HighlightBuilder.Field("*"));
        searchBuilder.highlighter(highlightBuilder);
    }

    /**
     * 从数据库补充部分字段
     *
     * @param resultMap
     * @param knowledgeManagements
     */
    private void copyFields(Map<Long, KnowledgeQueryResultDto> resultMap, List<ImKnowledgeManagement> knowledgeManagements, Set<Long> favoriteSet) {
        // With no hits or no database rows, nothing is changed, so DTOs keep their Elasticsearch
        // values and their favorite flag is not set.
        if (resultMap == null || resultMap.size() == 0 || knowledgeManagements == null || knowledgeManagements.size() == 0) {
            return;
        }
        Map<Long, ImKnowledgeManagement> cache = new HashMap<>();
        knowledgeManagements.forEach(e -> cache.put(e.getId(), e));
        //针对收藏以数据库为准
        resultMap.values().forEach(dto -> {
            ImKnowledgeManagement e = cache.get(dto.getKnowledgeManagementId());
            // A hit whose id has no database row keeps its Elasticsearch values and favorite flag.
            if (e == null) {
                return;
            }
            dto.setCreateTime(e.getCreateTime());
            dto.setCreatorName(e.getCreatorName());
            dto.setCurrentState(e.getCurrentState());
            dto.setViewCount(e.getViewCount());
            dto.setModifyTime(e.getModifyTime());
            dto.setModifyName(e.getModifyName());
            dto.setFavorite(favoriteSet.contains(e.getId()));
        });
    }

    /**
     * Builds an ascending comparator and flips it with sign when desc is true. For view counts 5
     * and 9 with desc, Long.compare(5, 9) = -1 times -1 gives 1, so 9 comes first. Null values are
     * treated as 0.
     */
    private Comparator<KnowledgeQueryResultDto> getComparator(String sortField, Boolean desc) {
        Comparator<KnowledgeQueryResultDto> comparator = null;
        int sign = desc ? -1 : 1;
        if ("hot".equals(sortField)) {
            comparator = (r1, r2) -> {
                Long v1 = Optional.ofNullable(r1.getViewCount()).orElse(0L);
                Long v2 = Optional.ofNullable(r2.getViewCount()).orElse(0L);
                return Long.compare(v1, v2) * sign;
            };
        }
        if ("publishTime".equals(sortField)) {
            comparator = (r1, r2) -> {
                Long v1 = Optional.ofNullable(r1.getCreateTime()).orElse(0L);
                Long v2 = Optional.ofNullable(r2.getCreateTime()).orElse(0L);
                return Long.compare(v1, v2) * sign;
            };
        }
        if ("modifyTime".equals(sortField)) {
            comparator = (r1, r2) -> {
                Long v1 = Optional.ofNullable(r1.getModifyTime()).orElse(0L);
                Long v2 = Optional.ofNullable(r2.getModifyTime()).orElse(0L);
                return Long.compare(v1, v2) * sign;
            };
        }
        // Reached with a null comparator when the sort field matches none of the three names, so
        // sorting fails with BizException.
        if (comparator == null) {
            throw new BizException("排序失败");
        } else {
            return comparator;
        }
    }

}
