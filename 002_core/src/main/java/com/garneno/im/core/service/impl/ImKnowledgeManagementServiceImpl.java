/*
 * Manages knowledge entries that are kept in two stores: a MySQL row holding the title, the four
 * classification level columns, state, version and counters, and documents in the Elasticsearch
 * index "kefuzsk" that hold each version's content, title, attachment, synonyms and classification
 * string. Saving a new entry inserts the row and then indexes a version-1 document. Updating first
 * rewrites the row and bumps its version, then flips older documents' isLatestVersion to false and
 * indexes a new document. Detail and history reads join the row with the documents found by
 * knowledge id and version. View counts are incremented in MySQL and queued in a Redis set for
 * later sync to the index. Draft-box and classification services are called to turn drafts into
 * knowledge and to resolve classification names.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.dao.ImKnowledgeManagementMapper;
import com.garneno.im.core.dto.ImBatchMoveKnowledgeManagementDto;
import com.garneno.im.core.dto.ImKnowledgeManagementDto;
import com.garneno.im.core.entity.ImKnowledgeClassification;
import com.garneno.im.core.entity.ImKnowledgeDraftBox;
import com.garneno.im.core.entity.ImKnowledgeManagement;
import com.garneno.im.core.entity.ImKnowledgeManagementExt;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.DeleteEnum;
import com.garneno.im.core.enums.DeletedEnum;
import com.garneno.im.core.enums.KnowledgeClassificationEnum;
import com.garneno.im.core.service.ImKnowledgeClassificationService;
import com.garneno.im.core.service.ImKnowledgeDraftBoxService;
import com.garneno.im.core.service.ImKnowledgeManagementService;
import com.garneno.im.core.service.knowledge.KnowledgeFavoriteService;
import com.garneno.im.core.util.ImBeanUtils;
import com.garneno.im.core.vo.ImKnowledgeDraftBoxVo;
import com.garneno.im.core.vo.ImKnowledgeManagementVo;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.index.IndexResponse;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.search.SearchType;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.common.Strings;
import org.elasticsearch.common.xcontent.XContentType;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.reindex.BulkByScrollResponse;
import org.elasticsearch.index.reindex.UpdateByQueryRequest;
import org.elasticsearch.script.Script;
import org.elasticsearch.script.ScriptType;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.SortOrder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 知识管理Service业务层处理
 *
 */
@Service
public class ImKnowledgeManagementServiceImpl extends ServiceImpl<ImKnowledgeManagementMapper, ImKnowledgeManagement> implements ImKnowledgeManagementService {

    private static final Logger log = LoggerFactory.getLogger(ImKnowledgeManagementServiceImpl.class);
    @Autowired
    private ImKnowledgeManagementMapper imKnowledgeManagementMapper;
    @Autowired
    private ImKnowledgeDraftBoxService imKnowledgeDraftBoxService;
    /**
     * Injected as a lazy proxy, so the real classification service bean is only resolved on first
     * call rather than when this service is created.
     */
    @Lazy
    @Autowired
    private ImKnowledgeClassificationService imKnowledgeClassificationService;
    /**
     * Elasticsearch client used for every index, search and update-by-query call against the
     * "kefuzsk" index in this class.
     */
    @Resource
    private RestHighLevelClient restClient;
    /**
     * Only used to add knowledge ids to the Redis set that records which view counts still need
     * copying into the index.
     */
    @Autowired
    private StringRedisTemplate redisTemplate;
    /**
     * Supplies favorite counts per knowledge id, which setCollectionCount copies onto list
     * results.
     */
    @Autowired
    private KnowledgeFavoriteService favoriteService;

    /**
     * Classification column names ordered by level position 0 to 3; updateKnowledgeManagementById
     * indexes into this list by the position of each id in the request, so at most four ids can be
     * mapped and a fifth id would make get throw IndexOutOfBoundsException.
     */
    private static final List<String> COLUMNS = Arrays.asList("first_classification_id", "second_classification_id",
            "third_classification_Id", "forth_classification_id");

    /**
     * 知识管理列表查询
     *
     * @param imKnowledgeManagementDto
     * @param page
     * @return
     */
    @Override
    public IPage<ImKnowledgeManagement> findKnowledgeManagementList(ImKnowledgeManagementDto imKnowledgeManagementDto, Page page) {
        // Every filter below is optional and only added when its DTO field is present; the
        // soft-delete filter and an ordering are always added.
        QueryWrapper<ImKnowledgeManagement> queryWrapper = new QueryWrapper<ImKnowledgeManagement>();
        if (StringUtils.isNotEmpty(imKnowledgeManagementDto.getTitle())) {
            // MyBatis-Plus like wraps the value in wildcards on both sides, so a title of "refund"
            // matches any title containing it.
            queryWrapper.like("title", imKnowledgeManagementDto.getTitle());
        }
        if (imKnowledgeManagementDto.getCurrentState() != null) {
            queryWrapper.eq("current_state", imKnowledgeManagementDto.getCurrentState());
        }

        // Both level and classification id must be given; the level picks which column is
        // compared, and any level other than FIRST, SECOND or THIRD, including unknown values,
        // falls through to the fourth-level column.
        if (imKnowledgeManagementDto.getLevel() != null && imKnowledgeManagementDto.getKnowledgeClassificationId() != null) {
            if (imKnowledgeManagementDto.getLevel().equals(KnowledgeClassificationEnum.FIRST.getLevel())) {
                queryWrapper.eq("first_classification_id", imKnowledgeManagementDto.getKnowledgeClassificationId());
            } else if (imKnowledgeManagementDto.getLevel().equals(KnowledgeClassificationEnum.SECOND.getLevel())) {
                queryWrapper.eq("second_classification_id", imKnowledgeManagementDto.getKnowledgeClassificationId());
            } else if (imKnowledgeManagementDto.getLevel().equals(KnowledgeClassificationEnum.THIRD.getLevel())) {
                queryWrapper.eq("third_classification_id", imKnowledgeManagementDto.getKnowledgeClassificationId());
            } else {
                queryWrapper.eq("forth_classification_id", imKnowledgeManagementDto.getKnowledgeClassificationId());
            }
        }
        if (imKnowledgeManagementDto.getStartTime() != null && imKnowledgeManagementDto.getEndTime() != null) {
            // Compares epoch milliseconds from Date.getTime(); the range is start-inclusive and
            // end-exclusive and is only applied when both ends are set.
            queryWrapper.ge("create_time", imKnowledgeManagementDto.getStartTime().getTime()).lt("create_time", imKnowledgeManagementDto.getEndTime().getTime());
        }
        if (imKnowledgeManagementDto.getUpdateStartTime() != null && imKnowledgeManagementDto.getUpdateEndTime() != null) {
            // Same half-open millisecond range as above, applied to the modification time instead
            // of the creation time.
            queryWrapper.ge("modify_time", imKnowledgeManagementDto.getUpdateStartTime().getTime()).lt("modify_time", imKnowledgeManagementDto.getUpdateEndTime().getTime());
        }
        // Soft-deleted rows are always excluded from the list.
        queryWrapper.eq("del", DeleteEnum.DELETE_NO.getDeleteStatus());
        // A sort value of 0 means ascending and any other value means descending; an unknown sort
        // field, or a missing field or direction, falls back to newest creation time first.
        if (StringUtils.isNotEmpty(imKnowledgeManagementDto.getSortFile()) && imKnowledgeManagementDto.getSort() != null) {
            if (imKnowledgeManagementDto.getSortFile().equals("createTime")) {
                if (imKnowledgeManagementDto.getSort().equals(0)) {
                    queryWrapper.orderByAsc("create_time");
                } else {
                    queryWrapper.orderByDesc("create_time");
                }
            }
            else if(imKnowledgeManagementDto.getSortFile().equals("modifyTime")) {
                if (imKnowledgeManagementDto.getSort().equals(0)) {
                    queryWrapper.orderByAsc("modify_time");
                } else {
                    queryWrapper.orderByDesc("modify_time");
                }
            }
            else if(imKnowledgeManagementDto.getSortFile().equals("viewCount")) {
                if (imKnowledgeManagementDto.getSort().equals(0)) {
                    queryWrapper.orderByAsc("view_count");
                } else {
                    queryWrapper.orderByDesc("view_count");
                }
            }
            else if(imKnowledgeManagementDto.getSortFile().equals("collectionCount")) {
                if (imKnowledgeManagementDto.getSort().equals(0)) {
                    queryWrapper.orderByAsc("collection_count");
                } else {
                    queryWrapper.orderByDesc("collection_count");
                }
            }
            else{
                queryWrapper.orderByDesc("create_time");
            }
        } else {
            queryWrapper.orderByDesc("create_time");
        }

        // page() runs both the count query and the select for the requested page.
        IPage<ImKnowledgeManagement> imKnowledgeManagementIPage = page(page, queryWrapper);
        if (imKnowledgeManagementIPage.getTotal() == 0) {
            // With no matching rows at all, the caller's own page object is returned without
            // collection counts or classification names.
            return page;
        }
        //当前页查询无数据,跳转前一页查询
        if (CollectionUtils.isEmpty(imKnowledgeManagementIPage.getRecords()) && imKnowledgeManagementIPage.getTotal() > 0) {
            // When the requested page lies past the end, for example after deletions, the same
            // query is re-run one page earlier: total 21 with size 10 and page 4 requested fetches
            // page 3. Only one step back is taken.
            Page page1 = new Page(page.getCurrent() - 1, page.getSize());
            imKnowledgeManagementIPage = page(page1, queryWrapper);
        }
        // Collection counts come from the favorite service, not from the stored column, and are
        // only overwritten where that service returns a count.
        setCollectionCount(imKnowledgeManagementIPage.getRecords());
        imKnowledgeManagementIPage.getRecords().stream().forEach(imKnowledgeManagement -> {
            // Picks the deepest non-zero classification level, checking fourth down to first; when
            // none is set the id stays 0 and the lookup below simply finds nothing, leaving the
            // name unset.
            Long classificationId = 0L;
            if (imKnowledgeManagement.getForthClassificationId() != null && imKnowledgeManagement.getForthClassificationId() > 0) {
                classificationId = imKnowledgeManagement.getForthClassificationId();
            } else if (imKnowledgeManagement.getThirdClassificationId() != null && imKnowledgeManagement.getThirdClassificationId() > 0) {
                classificationId = imKnowledgeManagement.getThirdClassificationId();
            } else if (imKnowledgeManagement.getSecondClassificationId() != null && imKnowledgeManagement.getSecondClassificationId() > 0) {
                classificationId = imKnowledgeManagement.getSecondClassificationId();
            } else if (imKnowledgeManagement.getFirstClassificationId() != null && imKnowledgeManagement.getFirstClassificationId() > 0) {
                classificationId = imKnowledgeManagement.getFirstClassificationId();
            }
            // One classification lookup is issued per record on the page.
            ImKnowledgeClassification imKnowledgeClassification = imKnowledgeClassificationService.getById(classificationId);
            if (Objects.nonNull(imKnowledgeClassification) && StringUtils.isNotEmpty(imKnowledgeClassification.getName())) {
                imKnowledgeManagement.setClassificationName(imKnowledgeClassification.getName());
            }
        });

        return imKnowledgeManagementIPage;
    }

    @Override
    public Boolean findKnowledgeManagementByClassificationId(List<ImKnowledgeClassification> imKnowledgeClassificationList) {
        List<ImKnowledgeManagement> listTemp = Lists.newArrayList();
        //先按分类数据结构分组,防止存在多层级数据
        Map<Long, List<ImKnowledgeClassification>> map = imKnowledgeClassificationList.stream().collect(Collectors.groupingBy(ImKnowledgeClassification::getLevel));
        map.forEach((level, imKnowledgeClassifications) -> {
            QueryWrapper queryWrapper = new QueryWrapper<>();
            List<Long> idList = imKnowledgeClassifications.stream().map(ImKnowledgeClassification::getId).collect(Collectors.toList());
            // The enum level is turned into a long through its string form so it can be compared
            // with the grouped Long key, which is unboxed by ==.
            if (Long.parseLong(String.valueOf(KnowledgeClassificationEnum.FIRST.getLevel())) == level) {
                queryWrapper.in("first_classification_id", idList);
            } else if (Long.parseLong(String.valueOf(KnowledgeClassificationEnum.SECOND.getLevel())) == level) {
                queryWrapper.in("second_classification_id", idList);
            } else if (Long.parseLong(String.valueOf(KnowledgeClassificationEnum.THIRD.getLevel())) == level) {
                queryWrapper.in("third_classification_id", idList);
            } else {
                queryWrapper.in("forth_classification_id", idList);
            }
            queryWrapper.eq("del", DeletedEnum.NOT_DEL.getType());
            // Any level that is not first, second or third is matched against the fourth-level
            // column; all matching rows are collected only so the final emptiness test can be
            // made.
            List<ImKnowledgeManagement> list = list(queryWrapper);
            if (CollectionUtils.isNotEmpty(list)) {
                listTemp.addAll(list);
            }
        });

        return CollectionUtils.isNotEmpty(listTemp);
    }

    /**
     * 查询历史版本列表
     * @param id
     * @return
     */
    @Override
    public List<ImKnowledgeManagementVo> listKnowledgeManagementHistory(Long id) {
        // All index documents for this knowledge, newest version first; the call returns null when
        // there are none or the search fails, and the method then returns an empty list.
        List<ImKnowledgeManagementExt> imKnowledgeManagementExts = listKnowledgeManagementById(id);
        log.info("imKnowledgeManagementExts:{}",imKnowledgeManagementExts);

        ImKnowledgeManagement imKnowledgeManagement = getImKnowledgeManagementById(id);
        List<ImKnowledgeManagementVo> imKnowledgeManagementVos = Lists.newArrayList();
        if (Objects.nonNull(imKnowledgeManagementExts)) {
            imKnowledgeManagementExts.stream().forEach(imKnowledgeManagementExt -> {
                ImKnowledgeManagementVo imKnowledgeManagementVo = new ImKnowledgeManagementVo();
                // Row fields are copied first and document fields second, so for any property
                // present in both, the version document's value wins; fields whose names differ
                // are then set explicitly.
                BeanUtils.copyProperties(imKnowledgeManagement,imKnowledgeManagementVo);
                BeanUtils.copyProperties(imKnowledgeManagementExt, imKnowledgeManagementVo);
                imKnowledgeManagementVo.setDelete(imKnowledgeManagementExt.getDeleted());
                imKnowledgeManagementVo.setTitle(imKnowledgeManagementExt.getKnowledgeTitle());
                if (StringUtils.isNotEmpty(imKnowledgeManagementExt.getKnowledgeClassificationId())) {
                    // The document stores classification ids as a comma-joined string, so
                    // "5,12,30" becomes [5, 12, 30]; a non-numeric part makes Long.valueOf throw.
                    String[] classificationIds = imKnowledgeManagementExt.getKnowledgeClassificationId().split(",");
                    List<Long> ids = Arrays.stream(classificationIds).map(classificationId -> Long.valueOf(classificationId)).collect(Collectors.toList());

                    imKnowledgeManagementVo.setImKnowledgeClassifications(ids);
                    log.info("imKnowledgeManagementVo.getImKnowledgeClassifications():{}", imKnowledgeManagementVo.getImKnowledgeClassifications());

                    List<String> classificationNames = getClassificationNames(imKnowledgeManagementVo.getImKnowledgeClassifications());
                    imKnowledgeManagementVo.setImKnowledgeClassificationNames(classificationNames);
                }
                imKnowledgeManagementVo.setContent(imKnowledgeManagementExt.getKnowledgeContent());
                imKnowledgeManagementVo.setAttachment(imKnowledgeManagementExt.getKnowledgeAttachment());
                // Synonyms are stored space-separated in the index and turned back into the comma
                // form the client edits.
                imKnowledgeManagementVo.setSynonyms(convertSynonyms(imKnowledgeManagementExt.getKnowledgeSynonyms()));
                imKnowledgeManagementVos.add(imKnowledgeManagementVo);
            });
        }
        return imKnowledgeManagementVos;
    }

    /**
     * 获取知识详情
     * @param id
     * @param currentVersion
     * @return
     */
    @Override
    public ImKnowledgeManagementVo getKnowledgeManagementDetail(Long id,Long currentVersion) {
        // A currentVersion of 0 or below means the row's current version is shown; every call also
        // counts as a view and queues the id for index sync.
        ImKnowledgeManagement imKnowledgeManagement = getImKnowledgeManagementById(id);
        if(currentVersion <= 0){
            currentVersion = imKnowledgeManagement.getCurrentVersion();
        }
        updateViewCount(id);

        ImKnowledgeManagementVo imKnowledgeManagementVo = new ImKnowledgeManagementVo();
        ImKnowledgeManagementExt imKnowledgeManagementExt = getKnowledgeManagementByIdAndVersion(id, currentVersion);
        log.info("imKnowledgeManagementExt:{}",imKnowledgeManagementExt);
        if (Objects.nonNull(imKnowledgeManagementExt)) {
            // The copy order here is the reverse of the history listing: row values overwrite
            // same-named document values. When no document is found for the version, an empty view
            // object is returned.
            BeanUtils.copyProperties(imKnowledgeManagementExt, imKnowledgeManagementVo);
            BeanUtils.copyProperties(imKnowledgeManagement, imKnowledgeManagementVo);
            imKnowledgeManagementVo.setDelete(imKnowledgeManagementExt.getDeleted());
            imKnowledgeManagementVo.setTitle(imKnowledgeManagementExt.getKnowledgeTitle());
            if (StringUtils.isNotEmpty(imKnowledgeManagementExt.getKnowledgeClassificationId())) {
                String[] classificationIds = imKnowledgeManagementExt.getKnowledgeClassificationId().split(",");
                List<Long> ids = Arrays.stream(classificationIds).map(classificationId -> Long.valueOf(classificationId)).collect(Collectors.toList());

                imKnowledgeManagementVo.setImKnowledgeClassifications(ids);
                log.info("imKnowledgeManagementVo.getImKnowledgeClassifications():{}", imKnowledgeManagementVo.getImKnowledgeClassifications());

                List<String> classificationNames = getClassificationNames(imKnowledgeManagementVo.getImKnowledgeClassifications());
                imKnowledgeManagementVo.setImKnowledgeClassificationNames(classificationNames);
            }
            imKnowledgeManagementVo.setContent(imKnowledgeManagementExt.getKnowledgeContent());
            imKnowledgeManagementVo.setAttachment(imKnowledgeManagementExt.getKnowledgeAttachment());
            imKnowledgeManagementVo.setSynonyms(convertSynonyms(imKnowledgeManagementExt.getKnowledgeSynonyms()));
        }

        return imKnowledgeManagementVo;
    }

    /**
     * 更新该知识的浏览量
     * @param imKnowledgeManagement
     */
    private void updateImKnowledgeManagementViewCount(ImKnowledgeManagement imKnowledgeManagement){
        // Writes the entity's in-memory count plus one, so a loaded count of 41 is stored as 42; a
        // null count would throw on unboxing.
        Long viewCount = imKnowledgeManagement.getViewCount() + 1;
        imKnowledgeManagementMapper.updateImKnowledgeManagementViewCount(imKnowledgeManagement.getId(),viewCount);
    }

    /**
     * 保存或更新
     *
     * @param imKnowledgeManagementDto
     * @return
     */
    @Transactional
    @Override
    public Integer saveOrUpdateKnowledgeManagement(ImKnowledgeManagementDto imKnowledgeManagementDto, UserKefu userKefu) {
        // Title, at least one classification and content are required before anything is written.
        Long id = imKnowledgeManagementDto.getId();
        if (Strings.isNullOrEmpty(imKnowledgeManagementDto.getTitle())) {
            throw new BizException("请填写知识标题");
        }
        if (CollectionUtils.isEmpty(imKnowledgeManagementDto.getClassificationId())) {
            throw new BizException("请填写知识分类");
        }
        if (Strings.isNullOrEmpty(imKnowledgeManagementDto.getContent())) {
            throw new BizException("请填写知识内容");
        }
        // Three paths: no id and a referenced knowledge id updates that knowledge, no id at all
        // inserts a new one, and a positive id updates that knowledge directly.
        if (Objects.isNull(id) || id <= 0) {
            if (!Objects.isNull(imKnowledgeManagementDto.getKnowledgeManagementDraftBoxId()) && imKnowledgeManagementDto.getKnowledgeManagementDraftBoxId() > 0) {
                // When the request came from a draft, that draft is deleted before the knowledge
                // itself is written.
                imKnowledgeDraftBoxService.getKnowledgeManagementDraftBoxById(imKnowledgeManagementDto.getKnowledgeManagementDraftBoxId());
                imKnowledgeDraftBoxService.deleteKnowledgeManagementDraftBoxById(imKnowledgeManagementDto.getKnowledgeManagementDraftBoxId(), userKefu);
            }
            if (!Objects.isNull(imKnowledgeManagementDto.getKnowledgeManagementId()) && imKnowledgeManagementDto.getKnowledgeManagementId() > 0) {
                updateKnowledgeManagementById(imKnowledgeManagementDto.getKnowledgeManagementId(), imKnowledgeManagementDto);
            } else {
                ImKnowledgeManagement imKnowledgeManagement = new ImKnowledgeManagement();
                BeanUtils.copyProperties(imKnowledgeManagementDto, imKnowledgeManagement);
                // New rows are given the DELETE_YES status value as their current state, and the
                // first index document below is written with isLatestVersion false.
                imKnowledgeManagement.setCurrentState(DeleteEnum.DELETE_YES.getDeleteStatus());
                // Creation and modification time both come from the request's createTime, and the
                // creator and modifier both come from the given user.
                imKnowledgeManagement.setCreateTime(imKnowledgeManagementDto.getCreateTime());
                imKnowledgeManagement.setCreatorName(userKefu.getStuffNumAndName());
                imKnowledgeManagement.setModifyTime(imKnowledgeManagementDto.getCreateTime());
                imKnowledgeManagement.setModifyName(userKefu.getStuffNumAndName());
                // Versions start at 1 and are raised by one on each content update in
                // updateKnowledgeManagementById.
                imKnowledgeManagement.setCurrentVersion(1L);
                imKnowledgeManagement.setDel(DeleteEnum.DELETE_NO.getDeleteStatus());
                if (CollectionUtils.isNotEmpty(imKnowledgeManagementDto.getClassificationId())) {
                    // Ids are mapped by position onto levels one to four: [5, 12] sets the first
                    // level to 5 and the second to 12 and leaves the third and fourth null, while
                    // any ids after the fourth are ignored by the default branch.
                    int classificationIdCount = imKnowledgeManagementDto.getClassificationId().size() - 1;
                    for (int index = 0; index <= classificationIdCount; index++) {
                        switch (index) {
                            case 0:
                                imKnowledgeManagement.setFirstClassificationId(imKnowledgeManagementDto.getClassificationId().get(index));
                                break;
                            case 1:
                                imKnowledgeManagement.setSecondClassificationId(imKnowledgeManagementDto.getClassificationId().get(index));
                                break;
                            case 2:
                                imKnowledgeManagement.setThirdClassificationId(imKnowledgeManagementDto.getClassificationId().get(index));
                                break;
                            case 3:
                                imKnowledgeManagement.setForthClassificationId(imKnowledgeManagementDto.getClassificationId().get(index));
                                break;
                            default:
                                break;
                        }
                    }
                }
                // The index document built next reads the entity's id, so the insert must have
                // filled it in.
                baseMapper.insert(imKnowledgeManagement);
                // A failed index write is reported as a business error after the row has already
                // been inserted.
                if (!saveKnowledgeManagement(imKnowledgeManagement, imKnowledgeManagementDto, false)) {
                    throw new BizException("知识保存失败");
                }
            }
        } else {
            updateKnowledgeManagementById(imKnowledgeManagementDto.getId(), imKnowledgeManagementDto);
        }

        return 1;
    }

    /**
     * 草稿箱保存或更新
     *
     * @param imKnowledgeManagementDto
     * @return
     */
    @Override
    public Integer saveOrUpdateKnowledgeManagementDraftBox(ImKnowledgeManagementDto imKnowledgeManagementDto, UserKefu userKefu) {
        // Classification ids are stored on the draft as a comma-joined string, so [5, 12] becomes
        // "5,12".
        ImKnowledgeDraftBox imKnowledgeDraftBox = new ImKnowledgeDraftBox();
        BeanUtils.copyProperties(imKnowledgeManagementDto, imKnowledgeDraftBox);
        imKnowledgeDraftBox.setClassificationId(StringUtils.join(imKnowledgeManagementDto.getClassificationId(), ","));
        imKnowledgeDraftBoxService.saveKnowledgeManagementDraftBox(imKnowledgeDraftBox, userKefu);
        return 1;
    }

    /**
     * 知识启用或禁用
     *
     * @param imKnowledgeManagement
     * @return
     */
    @Override
    public Integer updateKnowledgeManagementEnableOrDisable(ImKnowledgeManagement imKnowledgeManagement) {
        // The row is read before the update so the current version is known for the matching index
        // document.
        ImKnowledgeManagement knowledgeManagement = getImKnowledgeManagementById(imKnowledgeManagement.getId());
        UpdateWrapper<ImKnowledgeManagement> updateWrapper = new UpdateWrapper<ImKnowledgeManagement>();
        updateWrapper.eq("id", imKnowledgeManagement.getId());
        updateWrapper.set("current_state", imKnowledgeManagement.getCurrentState());
        updateWrapper.set("modify_name", imKnowledgeManagement.getModifyName());
        updateWrapper.set("modify_time", imKnowledgeManagement.getModifyTime());
        update(updateWrapper);

        // Only the document for the row's current version gets the new state and isLatestVersion
        // flag; documents of older versions keep their values.
        updateKnowledgeManagementByIdAndVersion(knowledgeManagement.getId(), knowledgeManagement.getCurrentVersion(), imKnowledgeManagement.getCurrentState());
        return 1;
    }

    /**
     * 知识上报
     *
     * @param id
     * @param userKefu
     * @return
     */
    @Transactional
    @Override
    public Integer reportKnowledgeManagement(Long id, UserKefu userKefu) {
        // Converts a draft into a knowledge entry; a voided draft is rejected.
        ImKnowledgeDraftBoxVo imKnowledgeDraftBoxVo = imKnowledgeDraftBoxService.getKnowledgeManagementDraftBoxById(id);
        if (imKnowledgeDraftBoxVo.getDel().equals(DeleteEnum.DELETE_YES.getDeleteStatus())) {
            throw new BizException("该草稿已作废!");
        }

        ImKnowledgeManagementDto imKnowledgeManagementDto = new ImKnowledgeManagementDto();
        BeanUtils.copyProperties(imKnowledgeDraftBoxVo,imKnowledgeManagementDto);
        // The draft's knowledge id becomes the DTO id, so a draft with no knowledge id is saved as
        // new knowledge and a draft with one updates that knowledge.
        imKnowledgeManagementDto.setId(imKnowledgeDraftBoxVo.getKnowledgeManagementId());

        Long knowledgeId = imKnowledgeDraftBoxVo.getKnowledgeManagementId();
        if (knowledgeId == null) {
            imKnowledgeManagementDto.setOnlyModifyClassification(false);
        } else {
            ImKnowledgeManagement knowledgeManagement = imKnowledgeManagementMapper.selectById(knowledgeId);
            // The flag is true only when the draft's classification ids equal the stored ones and
            // the current version's title, content, attachment and synonyms all match the draft;
            // in that case no new version is written.
            imKnowledgeManagementDto.setOnlyModifyClassification(isOnlyModifyClassification(imKnowledgeDraftBoxVo, knowledgeManagement)
                    && isKnowledgeContentUnchanged(imKnowledgeManagementDto, knowledgeManagement));
        }

        // Every classification on the draft must still exist and be undeleted: for draft ids [5,
        // 12, 30] with 30 deleted, only 2 ids survive the filter, which is not 3, so the report is
        // rejected.
        if (CollectionUtils.isNotEmpty(imKnowledgeDraftBoxVo.getClassificationId())) {
            List<ImKnowledgeClassification> classifications = getClassifications(imKnowledgeDraftBoxVo.getClassificationId());
            //未被删除分类
            List<Long> cIds = classifications.stream().filter(classification ->
                    classification.getDel().equals(DeleteEnum.DELETE_NO.getDeleteStatus())).map(classification -> classification.getId()).collect(Collectors.toList());
            if (cIds.size() != imKnowledgeDraftBoxVo.getClassificationId().size()) {
                throw new BizException("知识分类已删除，请重新选择知识分类");
            }
        }

        // The draft is deleted only after the knowledge has been saved.
        saveOrUpdateKnowledgeManagement(imKnowledgeManagementDto, userKefu);
        imKnowledgeDraftBoxService.deleteKnowledgeManagementDraftBoxById(id, userKefu);
        return 1;
    }

    /**
     * Builds the stored ids in level order from the non-null columns and compares them as a string
     * with the draft's joined ids. A row with 5 and 12 and null third and fourth levels gives
     * "5,12", which equals draft [5, 12]. Zero is non-null, so a row whose third and fourth
     * columns were reset to 0 gives "5,12,0,0".
     */
    private Boolean isOnlyModifyClassification(ImKnowledgeDraftBoxVo imKnowledgeDraftBoxVo, ImKnowledgeManagement knowledgeManagement) {
        String draftClassificationIds = StringUtils.join(imKnowledgeDraftBoxVo.getClassificationId(), ",");

        StringBuilder sb = new StringBuilder();
        if (knowledgeManagement.getFirstClassificationId() != null) {
            sb.append(knowledgeManagement.getFirstClassificationId()).append(",");
        }
        if (knowledgeManagement.getSecondClassificationId() != null) {
            sb.append(knowledgeManagement.getSecondClassificationId()).append(",");
        }
        if (knowledgeManagement.getThirdClassificationId() != null) {
            sb.append(knowledgeManagement.getThirdClassificationId()).append(",");
        }
        if (knowledgeManagement.getForthClassificationId() != null) {
            sb.append(knowledgeManagement.getForthClassificationId()).append(",");
        }
        String knowledgeClassificationIds = sb.toString();
        // Removes the separator appended after the last present id; an all-null row yields "".
        if (knowledgeClassificationIds.endsWith(",")) {
            knowledgeClassificationIds = knowledgeClassificationIds.substring(0, knowledgeClassificationIds.length() - 1);
        }

        return knowledgeClassificationIds.equals(draftClassificationIds);
    }

    /**
     * Compares against the index document of the row's current version; a missing document counts
     * as changed.
     */
    private boolean isKnowledgeContentUnchanged(ImKnowledgeManagementDto imKnowledgeManagementDto, ImKnowledgeManagement knowledgeManagement) {
        ImKnowledgeManagementExt ext = getKnowledgeManagementByIdAndVersion(knowledgeManagement.getId(), knowledgeManagement.getCurrentVersion());
        // Stored synonyms are converted from spaces to commas and a null DTO value becomes "", so
        // stored "a b" matches a submitted "a,b".
        return ext != null
                && Objects.equals(ext.getKnowledgeContent(), imKnowledgeManagementDto.getContent())
                && Objects.equals(ext.getKnowledgeTitle(), imKnowledgeManagementDto.getTitle())
                && Objects.equals(ext.getKnowledgeAttachment(), imKnowledgeManagementDto.getAttachment())
                && convertSynonyms(ext.getKnowledgeSynonyms()).equals(StringUtils.defaultString(imKnowledgeManagementDto.getSynonyms()));
    }

    /**
     * 删除
     * 1:修改mysql中该知识记录del=1
     * 2:修改es中该知识记录deleted=1
     *
     * @param imKnowledgeManagement
     * @return
     */
    @Override
    public Integer deleteKnowledgeManagement(ImKnowledgeManagement imKnowledgeManagement) {
        // Soft-deletes the row and then marks the knowledge's index documents as deleted.
        ImKnowledgeManagement knowledgeManagement = getImKnowledgeManagementById(imKnowledgeManagement.getId());
        UpdateWrapper<ImKnowledgeManagement> updateWrapper = new UpdateWrapper<ImKnowledgeManagement>();
        updateWrapper.eq("id", imKnowledgeManagement.getId());
        updateWrapper.set("del", DeleteEnum.DELETE_YES.getDeleteStatus());
        updateWrapper.set("modify_name", imKnowledgeManagement.getModifyName());
        updateWrapper.set("modify_time", imKnowledgeManagement.getModifyTime());
        update(updateWrapper);

        // The version argument is not part of that method's query, so every not-yet-deleted
        // document of this knowledge, whatever its version, is marked deleted.
        deleteKnowledgeManagementByIdAndVersion(knowledgeManagement.getId(), knowledgeManagement.getCurrentVersion());
        return 1;
    }

    /**
     * 批量移动
     *
     * @param imBatchMoveKnowledgeManagementDto
     */
    @Transactional
    @Override
    public void batchMoveKnowledgeManagement(ImBatchMoveKnowledgeManagementDto imBatchMoveKnowledgeManagementDto) {
        // Ids that match no row are dropped without error; only an entirely empty result is
        // rejected.
        List<ImKnowledgeManagement> imKnowledgeManagementList = imKnowledgeManagementMapper.batchFindKnowledgeManagementByIdList(imBatchMoveKnowledgeManagementDto.getKnowledgeManagementIdList());
        if (CollectionUtils.isEmpty(imKnowledgeManagementList)) {
            throw new BizException("你选中的知识不存在");
        }
        List<Long> knowledgeManagementIdList = imKnowledgeManagementList.stream().map(ImKnowledgeManagement::getId).collect(Collectors.toList());

        // Maps level to classification id along the chosen classification's ancestor path.
        // Choosing level-3 id 30 whose parent is 12 (level 2), whose parent is 5 (level 1), gives
        // {1:5, 2:12, 3:30}.
        Map<Long, Long> classificationId = getClassificationConvertToMap(imBatchMoveKnowledgeManagementDto.getClassificationId());

        imKnowledgeManagementList.stream().forEach(imKnowledgeManagement -> {
            // Levels missing from the path read as null, so moving to a level-3 classification
            // sets the fourth-level column to null.
            imKnowledgeManagement.setFirstClassificationId(classificationId.get(Long.parseLong(String.valueOf(KnowledgeClassificationEnum.FIRST.getLevel()))));
            imKnowledgeManagement.setSecondClassificationId(classificationId.get(Long.parseLong(String.valueOf(KnowledgeClassificationEnum.SECOND.getLevel()))));
            imKnowledgeManagement.setThirdClassificationId(classificationId.get(Long.parseLong(String.valueOf(KnowledgeClassificationEnum.THIRD.getLevel()))));
            imKnowledgeManagement.setForthClassificationId(classificationId.get(Long.parseLong(String.valueOf(KnowledgeClassificationEnum.FORTH.getLevel()))));
            imKnowledgeManagement.setModifyTime(imBatchMoveKnowledgeManagementDto.getModifyTime());
            imKnowledgeManagement.setModifyName(imBatchMoveKnowledgeManagementDto.getModifyName());
        });

        // The rows are updated in MySQL first, and the index documents afterwards.
        imKnowledgeManagementMapper.batchUpdateKnowledgeManagementByIdList(imKnowledgeManagementList);

        // Only the non-null path ids are written to the index, joined by commas.
        List<Long> classificationLevelIdList = classificationId.values().stream().filter(Objects::nonNull).collect(Collectors.toList());

        updateKnowledgeManagementByIdList(imBatchMoveKnowledgeManagementDto, knowledgeManagementIdList, classificationLevelIdList);
    }

    @Override
    public void updateViewCount(Long knowledgeId) {
        // The increment is done in MySQL, and the id goes into a Redis set, so many views before
        // the next sync queue the id only once.
        imKnowledgeManagementMapper.updateViewCount(knowledgeId);
        //记录待同步到es的知识id
        redisTemplate.opsForSet().add("knowledge:view_count_update_queue", String.valueOf(knowledgeId));
    }

    @Override
    public void updateViewCountForEs(List<Long> members) throws IOException {
        // Ids with no row are simply absent from the result; a null result means there is nothing
        // to sync.
        List<ImKnowledgeManagement> imKnowledgeManagements = imKnowledgeManagementMapper.batchFindKnowledgeManagementByIdList(members);
        if (imKnowledgeManagements == null) {
            return;
        }

        // Keyed by id, so each knowledge gets exactly one index update carrying its current MySQL
        // view count.
        Map<Long, Map<String, Object>> updateMap = new HashMap<>();
        for (ImKnowledgeManagement e : imKnowledgeManagements) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("viewCount", e.getViewCount());
            updateMap.put(e.getId(), params);
        }
        UpdateByQueryRequest updateRequest = new UpdateByQueryRequest("kefuzsk");
        // One update-by-query request is sent per knowledge id, in sequence; an IOException from
        // the client is thrown to the caller and stops the remaining ids.
        for (Map.Entry<Long, Map<String, Object>> entry : updateMap.entrySet()) {
            Long k = entry.getKey();
            Map<String, Object> v = entry.getValue();
            // The same request object is reused for every id; its query and script are replaced
            // before each send. With conflicts set to proceed, version conflicts are counted
            // rather than aborting the update.
            updateRequest.setConflicts("proceed");
            updateRequest.setQuery(QueryBuilders.termQuery("knowledgeManagementId", k));
            // Applies to every document of this knowledge, across all versions, since the query
            // matches only on the knowledge id.
            updateRequest.setScript(new Script(ScriptType.INLINE, "painless", "ctx._source.viewCount = params.viewCount", v));
            BulkByScrollResponse bulkResponse = restClient.updateByQuery(updateRequest, RequestOptions.DEFAULT);
            log.info("更新 es 中浏览量 , knowledgeId {}, updateCount {}", k, bulkResponse.getUpdated());
            if (bulkResponse.getBulkFailures() != null) {
                bulkResponse.getBulkFailures().forEach(e -> log.error("同步 mysql 数据到 es 失败 {}", e));
            }
        }
    }

    @Override
    public void syncData2Es(ImKnowledgeManagement knowledgeManagement) {
        // Overwrites the view count on every document of this knowledge, and fills creatorName and
        // createTime only where the document lacks them.
        Map<String, Object> params = new HashMap<>();
        params.put("viewCount", knowledgeManagement.getViewCount());
        params.put("creatorName", knowledgeManagement.getCreatorName());
        params.put("createTime",knowledgeManagement.getCreateTime());
        String script = "ctx._source.viewCount = params.viewCount;"
            + "if (ctx._source.creatorName == null) {" +
            "ctx._source.creatorName = params.creatorName;" +
            "}" +
            "if (ctx._source.createTime == null) {" +
            "ctx._source.createTime = params.createTime;" +
            "}";
        BulkByScrollResponse bulkResponse = null;
        UpdateByQueryRequest updateRequest = new UpdateByQueryRequest("kefuzsk");
        // Errors are logged rather than thrown, so a failed sync leaves the index unchanged
        // without failing the caller.
        try {
            updateRequest.setConflicts("proceed");
            updateRequest.setQuery(QueryBuilders.termQuery("knowledgeManagementId", knowledgeManagement.getId()));
            updateRequest.setScript(new Script(ScriptType.INLINE, "painless", script, params));
            bulkResponse = restClient.updateByQuery(updateRequest, RequestOptions.DEFAULT);
            log.info("同步 mysql 数据到 es, updateCount {}", bulkResponse.getUpdated());
        } catch (Exception e) {
            log.error("同步 mysql 数据到 es 失败", e);
        }

        // bulkResponse stays null when the call threw, which is why it is checked before reading
        // failures.
        if (bulkResponse != null && bulkResponse.getBulkFailures() != null) {
            bulkResponse.getBulkFailures().forEach(e -> log.error("同步 mysql 数据到 es 失败 {}", e));
        }
    }

    /**
     * 更新批量知识管理
     */
    private void updateKnowledgeManagementByIdList(ImBatchMoveKnowledgeManagementDto imBatchMoveKnowledgeManagementDto, List<Long> knowledgeManagementIdList, List<Long> classificationLevelIdList) {
        // Rewrites the classification string and modifier fields on all documents of the moved
        // knowledge ids; any error is logged and swallowed, so the MySQL move is not affected.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("knowledgeClassificationId", StringUtils.join(classificationLevelIdList, ","));
            params.put("modifyName", imBatchMoveKnowledgeManagementDto.getModifyName());
            params.put("modifyTime", imBatchMoveKnowledgeManagementDto.getModifyTime());
            UpdateByQueryRequest updateRequest = new UpdateByQueryRequest("kefuzsk");
            updateRequest.setConflicts("proceed");
            updateRequest.setQuery(QueryBuilders.termsQuery("knowledgeManagementId", knowledgeManagementIdList));
            updateRequest.setScript(new Script(ScriptType.INLINE, "painless", "ctx._source.knowledgeClassificationId=params.knowledgeClassificationId;ctx._source.modifyName=params.modifyName;ctx._source.modifyTime=params.modifyTime", params));
            BulkByScrollResponse bulkResponse = restClient.updateByQuery(updateRequest, RequestOptions.DEFAULT);
            log.info("updateKnowledgeManagementByIdList tookTime:{} ,status:{}", bulkResponse.getTook().nanos(), bulkResponse.getUpdated());
        } catch (Exception e) {
            log.error("updateKnowledgeManagementByIdList", e);
        }
    }

    /**
     * Returns a level-to-id map for the given classification and its ancestors up to the first
     * level.
     */
    private Map<Long, Long> getClassificationConvertToMap(Long classificationId) {
        Map<Long, Long> map = Maps.newHashMap();
        getClassification(map, classificationId);
        return map;
    }

    /**
     * Recurses through parent ids, recording each level; it stops at a first-level classification
     * and throws if any classification along the path cannot be found.
     */
    private void getClassification(Map<Long, Long> map, Long classificationId) {
        List<ImKnowledgeClassification> classificationIds = getClassifications(Lists.newArrayList(classificationId));
        if (CollectionUtils.isEmpty(classificationIds)) {
            throw new BizException("你选中的分类不存在");
        }
        ImKnowledgeClassification imKnowledgeClassification = classificationIds.get(0);
        if (imKnowledgeClassification.getLevel().longValue() == KnowledgeClassificationEnum.FIRST.getLevel()) {
            map.put(imKnowledgeClassification.getLevel(), imKnowledgeClassification.getId());
            return;
        } else {
            map.put(imKnowledgeClassification.getLevel(), imKnowledgeClassification.getId());
            getClassification(map, imKnowledgeClassification.getParentId());
        }
    }

    /**
     * Deleted knowledge cannot be updated. isLatestVersion is taken from the row's state before
     * the update, true only when the state equals the DELETE_NO value.
     */
    private boolean updateKnowledgeManagementById(Long id, ImKnowledgeManagementDto imKnowledgeManagementDto) {
        ImKnowledgeManagement imKnowledgeManagement = getImKnowledgeManagementById(id);
        boolean isLatestVersion = DeleteEnum.DELETE_NO.getDeleteStatus() == imKnowledgeManagement.getCurrentState().intValue();
        if (imKnowledgeManagement.getDel().equals(DeleteEnum.DELETE_YES.getDeleteStatus())) {
            throw new BizException("知识已删除");
        }
        // Rewrites the row, raising its version unless only the classification is marked as
        // changed.
        updateKnowledgeManagementById(imKnowledgeManagement, imKnowledgeManagementDto);

        // only update classification of the knowledge.
        if (imKnowledgeManagementDto.getOnlyModifyClassification()) {
            // With the flag set, no new version document is written; only the classification
            // string on the existing documents is replaced.
            return updateKnowledgeClassificationById(id, imKnowledgeManagementDto.getClassificationId());
        }
        // Older documents must be marked not-latest before the new version is indexed, otherwise
        // two documents would both carry isLatestVersion true.
        updateKnowledgeManagementHistoryById(imKnowledgeManagement.getId());
        return saveKnowledgeManagement(imKnowledgeManagement, imKnowledgeManagementDto, isLatestVersion);
    }

    /**
     * Replaces the classification string on every document of this knowledge; returns false only
     * when the request throws.
     */
    private boolean updateKnowledgeClassificationById(Long id, List<Long> classificationId) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("knowledgeClassificationId", StringUtils.join(classificationId, ","));
            UpdateByQueryRequest updateRequest = new UpdateByQueryRequest("kefuzsk");
            updateRequest.setConflicts("proceed");
            updateRequest.setQuery(QueryBuilders.termQuery("knowledgeManagementId", id));
            updateRequest.setScript(new Script(ScriptType.INLINE, "painless", "ctx._source.knowledgeClassificationId=params.knowledgeClassificationId", params));
            BulkByScrollResponse bulkResponse = restClient.updateByQuery(updateRequest, RequestOptions.DEFAULT);
            log.info("updateKnowledgeClassificationById tookTime:{} ,status:{}", bulkResponse.getTook().nanos(), bulkResponse.getUpdated());

            return true;
        } catch (Exception e) {
            log.error("updateKnowledgeClassificationById", e);
            return false;
        }
    }

    /**
     * Turns isLatestVersion from true to false on this knowledge's documents; errors are logged,
     * and the new version is still indexed by the caller.
     */
    private void updateKnowledgeManagementHistoryById(Long knowledgeManagementId) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("isLatestVersion", false);
            UpdateByQueryRequest updateRequest = new UpdateByQueryRequest("kefuzsk");
            updateRequest.setConflicts("proceed");
            BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery()
                    .must(QueryBuilders.termQuery("knowledgeManagementId", knowledgeManagementId))
                    .must(QueryBuilders.termQuery("isLatestVersion", true));
            updateRequest.setQuery(queryBuilder);
            updateRequest.setScript(new Script(ScriptType.INLINE, "painless", "ctx._source.isLatestVersion=params.isLatestVersion", params));
            BulkByScrollResponse bulkResponse = restClient.updateByQuery(updateRequest, RequestOptions.DEFAULT);
            log.info("updateKnowledgeManagementHistoryById tookTime:{} ,status:{}", bulkResponse.getTook().nanos(), bulkResponse.getUpdated());
        } catch (Exception e) {
            log.error("updateKnowledgeManagementHistoryById", e);
        }
    }

    /**
     * Raises the version in the passed entity as well, so saveKnowledgeManagement later indexes
     * the new number, for example 3 becomes 4.
     */
    private boolean updateKnowledgeManagementById(ImKnowledgeManagement imKnowledgeManagement, ImKnowledgeManagementDto imKnowledgeManagementDto) {
        // 若只修改分类  则不改版本号    否则更新版本号
        if (!imKnowledgeManagementDto.getOnlyModifyClassification()) {
            imKnowledgeManagement.setCurrentVersion(imKnowledgeManagement.getCurrentVersion() + 1L);
        }

        // All four classification columns are first reset to 0 through the mapper, so levels the
        // new list does not cover stay 0 instead of keeping old ids.
        ImKnowledgeManagement imKnowledgeManagement1 = new ImKnowledgeManagement();
        imKnowledgeManagement1.setId(imKnowledgeManagement.getId());
        imKnowledgeManagement1.setFirstClassificationId(0L);
        imKnowledgeManagement1.setSecondClassificationId(0L);
        imKnowledgeManagement1.setThirdClassificationId(0L);
        imKnowledgeManagement1.setForthClassificationId(0L);
        imKnowledgeManagementMapper.updateByKnowledgeManagementId(imKnowledgeManagement1);

        UpdateWrapper<ImKnowledgeManagement> updateWrapper = new UpdateWrapper<ImKnowledgeManagement>();
        updateWrapper.eq("id", imKnowledgeManagement.getId());
        updateWrapper.set("title", imKnowledgeManagementDto.getTitle());
        updateWrapper.set("current_version", imKnowledgeManagement.getCurrentVersion());
        updateWrapper.set("attachment", imKnowledgeManagementDto.getAttachment());
        updateWrapper.set("synonyms", imKnowledgeManagementDto.getSynonyms());
        // Modifier name and time are taken from the request's creatorName and createTime.
        updateWrapper.set("modify_name", imKnowledgeManagementDto.getCreatorName());
        updateWrapper.set("modify_time", imKnowledgeManagementDto.getCreateTime());
        updateWrapper.set("del", DeleteEnum.DELETE_NO.getDeleteStatus());
        if (CollectionUtils.isNotEmpty(imKnowledgeManagementDto.getClassificationId())) {
            // Sets one column per position: [5, 12] sets the first and second levels and leaves
            // the third and fourth at the 0 written above.
            for (int index = 0; index <= imKnowledgeManagementDto.getClassificationId().size() - 1; index++) {
                updateWrapper.set(COLUMNS.get(index), imKnowledgeManagementDto.getClassificationId().get(index));
            }
        }
        return update(updateWrapper);
    }

    /**
     * Builds one index document for a single version from the row's id, state, version and
     * creation time plus the request's content fields.
     */
    private boolean saveKnowledgeManagement(ImKnowledgeManagement imKnowledgeManagement, ImKnowledgeManagementDto imKnowledgeManagementDto, boolean isLatestVersion) {
        ImKnowledgeManagementExt imKnowledgeManagementExt = new ImKnowledgeManagementExt();
        imKnowledgeManagementExt.setIsLatestVersion(isLatestVersion);
        // Id and version are narrowed to int for the document; Long.intValue wraps values above
        // Integer.MAX_VALUE.
        imKnowledgeManagementExt.setKnowledgeManagementId(imKnowledgeManagement.getId().intValue());
        imKnowledgeManagementExt.setCurrentState(imKnowledgeManagement.getCurrentState());
        imKnowledgeManagementExt.setCurrentVersion(imKnowledgeManagement.getCurrentVersion().intValue());
        imKnowledgeManagementExt.setDeleted(DeleteEnum.DELETE_NO.getDeleteStatus());
        imKnowledgeManagementExt.setKnowledgeAttachment(imKnowledgeManagementDto.getAttachment());
        imKnowledgeManagementExt.setKnowledgeClassificationId(StringUtils.join(imKnowledgeManagementDto.getClassificationId(), ","));
        imKnowledgeManagementExt.setKnowledgeContent(imKnowledgeManagementDto.getContent());
        imKnowledgeManagementExt.setCreatorName(imKnowledgeManagementDto.getCreatorName());
        imKnowledgeManagementExt.setCreateTime(imKnowledgeManagement.getCreateTime());
        // The view count is read from this knowledge's row and is 0 when no row is found.
        imKnowledgeManagementExt.setViewCount(getViewCount(imKnowledgeManagement.getId()));
        if (!Strings.isNullOrEmpty(imKnowledgeManagementDto.getSynonyms())) {
            // Synonyms are stored space-separated, so "a,b" is indexed as "a b"; convertSynonyms
            // reverses this when reading.
            String synonyms = imKnowledgeManagementDto.getSynonyms().replaceAll(",", " ");
            imKnowledgeManagementExt.setKnowledgeSynonyms(synonyms);
        }
        imKnowledgeManagementExt.setKnowledgeTitle(imKnowledgeManagementDto.getTitle());
        // The modifier name and time are taken from the request's creatorName and createTime.
        imKnowledgeManagementExt.setModifyName(imKnowledgeManagementDto.getCreatorName());
        imKnowledgeManagementExt.setModifyTime(imKnowledgeManagementDto.getCreateTime());

        return saveKnowledgeManagement(imKnowledgeManagementExt);
    }

    private Long getViewCount(Long knowledgeId) {
        // Returns 0 when the row is missing or has no view count yet.
        ImKnowledgeManagement imKnowledgeManagement = imKnowledgeManagementMapper.selectById(knowledgeId);
        return imKnowledgeManagement == null || imKnowledgeManagement.getViewCount() == null ? 0L : imKnowledgeManagement.getViewCount().longValue();
    }

    private void deleteKnowledgeManagementByIdAndVersion(Long knowledgeManagementId, Long currentVersion) {
        try {
            Map<String, Object> params = new HashMap<>();
            // Marks documents deleted with the DELETE_YES value; only documents not already
            // deleted are matched, so repeat calls update nothing more.
            params.put("deleted", DeleteEnum.DELETE_YES.getDeleteStatus());
            UpdateByQueryRequest updateRequest = new UpdateByQueryRequest("kefuzsk");
            updateRequest.setConflicts("proceed");
            BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery()
                    .must(QueryBuilders.termQuery("knowledgeManagementId", knowledgeManagementId))
                    .must(QueryBuilders.termQuery("deleted", DeleteEnum.DELETE_NO.getDeleteStatus()));
            updateRequest.setQuery(queryBuilder);
            updateRequest.setScript(new Script(ScriptType.INLINE, "painless", "ctx._source.deleted=params.deleted", params));
            BulkByScrollResponse bulkResponse = restClient.updateByQuery(updateRequest, RequestOptions.DEFAULT);
            log.info("deleteKnowledgeManagementByIdAndVersion tookTime:{} ,status:{}", bulkResponse.getTook().nanos(), bulkResponse.getUpdated());
        } catch (Exception e) {
            log.error("deleteKnowledgeManagementByIdAndVersion", e);
        }
    }

    private void updateKnowledgeManagementByIdAndVersion(Long knowledgeManagementId, Long currentVersion, Integer currentState) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("currentState", currentState);
            // isLatestVersion follows the new state: true when the state equals the DELETE_NO
            // value and false otherwise.
            params.put("isLatestVersion", currentState.intValue() == DeleteEnum.DELETE_NO.getDeleteStatus());
            UpdateByQueryRequest updateRequest = new UpdateByQueryRequest("kefuzsk");
            updateRequest.setConflicts("proceed");
            // Matches the single version's documents by knowledge id and exact version number.
            BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery()
                    .must(QueryBuilders.termQuery("knowledgeManagementId", knowledgeManagementId))
                    .must(QueryBuilders.termQuery("currentVersion", currentVersion));
            updateRequest.setQuery(queryBuilder);
            updateRequest.setScript(new Script(ScriptType.INLINE, "painless", "ctx._source.currentState=params.currentState;ctx._source.isLatestVersion=params.isLatestVersion", params));
            BulkByScrollResponse bulkResponse = restClient.updateByQuery(updateRequest, RequestOptions.DEFAULT);
            log.info("updateKnowledgeManagementByIdAndVersion tookTime:{} ,status:{}", bulkResponse.getTook().nanos(), bulkResponse.getUpdated());
        } catch (Exception e) {
            log.error("updateKnowledgeManagementByIdAndVersion", e);
        }
    }

    /**
     * Returns the first document matching both the knowledge id and the version, or null when
     * there is no hit or the search throws.
     */
    private ImKnowledgeManagementExt getKnowledgeManagementByIdAndVersion(Long knowledgeManagementId, Long currentVersion) {
        try {
            SearchRequest request = new SearchRequest("kefuzsk");
            // DFS_QUERY_THEN_FETCH gathers term statistics across shards before scoring; only the
            // first hit is used here.
            request.searchType(SearchType.DFS_QUERY_THEN_FETCH);

            SearchSourceBuilder searchBuilder = new SearchSourceBuilder();

            BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
            boolQueryBuilder.must(QueryBuilders.termQuery("knowledgeManagementId", knowledgeManagementId));
            boolQueryBuilder.must(QueryBuilders.termQuery("currentVersion", currentVersion));
            searchBuilder.query(boolQueryBuilder);
            log.info("search:{}", searchBuilder.toString());
            request.source(searchBuilder);
            SearchResponse searchResponse = restClient.search(request, RequestOptions.DEFAULT);
            SearchHit[] hits = searchResponse.getHits().getHits();
            log.info("response:{}", searchResponse.toString());
            if (ArrayUtils.isEmpty(hits)) {
                return null;
            }

            Map<String, Object> map = hits[0].getSourceAsMap();
            log.info("map:{}", map.toString());
            // The document map is converted into the extension bean by ImBeanUtils.mapToBean.
            ImKnowledgeManagementExt imKnowledgeManagementExt = ImBeanUtils.mapToBean(map, ImKnowledgeManagementExt.class);

            log.info("getKnowledgeManagementByIdAndVersion tookTime:{} ,response.getHits():{}", searchResponse.getTook().nanos(), searchResponse.toString());
            return imKnowledgeManagementExt;
        } catch (Exception e) {
            log.error("getKnowledgeManagementByIdAndVersion", e);
            return null;
        }
    }

    /**
     * Returns every document of this knowledge sorted newest version first, capped at 10000 hits;
     * returns null on no hits or on any error.
     */
    private List<ImKnowledgeManagementExt> listKnowledgeManagementById(Long knowledgeManagementId) {
        try {
            SearchRequest request = new SearchRequest("kefuzsk");
            SearchSourceBuilder searchBuilder = new SearchSourceBuilder();
            BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
            boolQueryBuilder.must(QueryBuilders.termQuery("knowledgeManagementId", knowledgeManagementId));
            searchBuilder.query(boolQueryBuilder)
                    .sort("currentVersion", SortOrder.DESC)
                    .from(0)
                    .size(10000);
            request.source(searchBuilder);

            SearchResponse searchResponse = restClient.search(request, RequestOptions.DEFAULT);
            log.info("response:{}", searchResponse.toString());
            SearchHit[] hits = searchResponse.getHits().getHits();
            if (ArrayUtils.isEmpty(hits)) {
                return null;
            }
            List<ImKnowledgeManagementExt> imKnowledgeManagementExts = Lists.newArrayList();
            Arrays.stream(hits).forEach(hit -> {
                Map<String, Object> map = hit.getSourceAsMap();
                log.info("map:{}", JSON.toJSONString(map));
                ImKnowledgeManagementExt imKnowledgeManagementExt = ImBeanUtils.mapToBean(map, ImKnowledgeManagementExt.class);
                imKnowledgeManagementExts.add(imKnowledgeManagementExt);
            });

            log.info("listKnowledgeManagementById tookTime:{} ,response.getHits():{}", searchResponse.getTook().nanos(), searchResponse.getHits().toString());
            return imKnowledgeManagementExts;
        } catch (Exception e) {
            log.error("listKnowledgeManagementById", e);
            return null;
        }
    }

    /**
     * Flattens the bean's properties into a map, serializes it as JSON and indexes it; returns
     * false on any error.
     */
    private Boolean saveKnowledgeManagement(ImKnowledgeManagementExt imKnowledgeManagementExt) {
        try {
            Map<String, Object> sourceMap = Maps.newHashMap();
            BeanMap beanMap = BeanMap.create(imKnowledgeManagementExt);
            sourceMap.putAll(beanMap);

            long startTime = System.currentTimeMillis();
            // No document id is set, so Elasticsearch generates one and each save adds a new
            // document rather than replacing an earlier version.
            IndexRequest indexRequest = new IndexRequest("kefuzsk");
            indexRequest.source(JSON.toJSONString(sourceMap), XContentType.JSON);
            IndexResponse response = restClient.index(indexRequest, RequestOptions.DEFAULT);
            long endTime = System.currentTimeMillis();

            log.info("saveKnowledgeManagement result:{},message:{},task_time:{}", response.getResult().toString(), sourceMap.toString(), endTime - startTime);

            return true;
        } catch (Exception e) {
            log.warn("saveKnowledgeManagement", e);
            return false;
        }
    }

    /**
     * Returns classification names ordered from the root down, or an empty list when none of the
     * ids resolve.
     */
    private List<String> getClassificationNames(List<Long> ids) {
        List<String> names = Lists.newArrayList();
        List<ImKnowledgeClassification> imKnowledgeClassifications = getClassifications(ids);
        if (CollectionUtils.isEmpty(imKnowledgeClassifications)) {
            return Lists.newArrayList();
        } else {
            log.info("imKnowledgeClassifications:{}", imKnowledgeClassifications);
        }

        // The walk starts at parent id 0, which the recursion below treats as the root marker.
        Long parentId = 0L;
        handleKnowledgeClassificationNames(names, parentId, imKnowledgeClassifications);
        return names;
    }

    /**
     * Follows parent links within the given list: with ids 5, 12 and 30 whose parents are 0, 5 and
     * 12, the names come out in order 5, 12, 30. It stops when no entry has the current id as
     * parent, and only the first match per step is used.
     */
    private void handleKnowledgeClassificationNames(List<String> names, Long parentId, List<ImKnowledgeClassification> imKnowledgeClassifications) {
        ImKnowledgeClassification classification = null;
        for (ImKnowledgeClassification imKnowledgeClassification : imKnowledgeClassifications) {
            if ((parentId).equals(imKnowledgeClassification.getParentId())) {
                classification = imKnowledgeClassification;
                break;
            }
        }
        if (null == classification) {
            return;
        }
        parentId = classification.getId();
        names.add(classification.getName());
        handleKnowledgeClassificationNames(names, parentId, imKnowledgeClassifications);
    }

    /**
     * Returns null when no row has this id; callers such as getKnowledgeManagementDetail then fail
     * on their first field access.
     */
    private ImKnowledgeManagement getImKnowledgeManagementById(Long id) {
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("id", id);

        return baseMapper.selectOne(queryWrapper);
    }

    /**
     * Never returns null, so callers can test emptiness directly.
     */
    private List<ImKnowledgeClassification> getClassifications(List<Long> ids) {
        List<ImKnowledgeClassification> imKnowledgeClassifications = imKnowledgeClassificationService.findClassificationsByIds(ids);
        if (CollectionUtils.isEmpty(imKnowledgeClassifications)) {
            return Lists.newArrayList();
        }

        return imKnowledgeClassifications;
    }

    /**
     * Null or empty input gives "", and spaces become commas, so "a b" becomes "a,b".
     */
    private String convertSynonyms(String synonyms) {
        if (Strings.isNullOrEmpty(synonyms)) {
            return "";
        }
        return synonyms.replaceAll(" ", ",");
    }

    /**
     * A set removes duplicate ids before the favorite lookup; rows without a returned count keep
     * their existing value.
     */
    private void setCollectionCount(List<ImKnowledgeManagement> knowledgeManagements) {
        if (knowledgeManagements == null || knowledgeManagements.size() == 0) {
            return;
        }
        Set<Long> knowledgeIds = new HashSet<>();
        knowledgeManagements.forEach(e -> {
            knowledgeIds.add(e.getId());
        });
        Map<Long, Long> favoriteCountByKnowledgeIds = favoriteService.getFavoriteCountByKnowledgeIds(knowledgeIds);
        if (favoriteCountByKnowledgeIds == null || favoriteCountByKnowledgeIds.size() == 0) {
            return;
        }
        knowledgeManagements.forEach(e -> {
            Long collectionCount = favoriteCountByKnowledgeIds.get(e.getId());
            if (collectionCount != null) {
                e.setCollectionCount(collectionCount);
            }
        });
    }
}
