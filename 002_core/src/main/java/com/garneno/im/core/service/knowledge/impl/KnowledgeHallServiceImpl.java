/*
 * Pages knowledge items for browsing, filtered by an optional title keyword and a classification
 * level, and ordered by one of three fields. getPageKnowledge starts a MyBatis-Plus lambda query
 * with the keyword filter, and buildCategoryWrapper adds the classification condition for the
 * given level. selectPage then adds the sort order and the state and delete filters before running
 * the paged query through ImKnowledgeManagementService. Each step appends to the same wrapper, so
 * all conditions combine with AND.
 */
package com.garneno.im.core.service.knowledge.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garneno.im.core.common.exception.ImArgumentException;
import com.garneno.im.core.common.exception.ImNotFoundException;
import com.garneno.im.core.entity.ImKnowledgeClassification;
import com.garneno.im.core.entity.ImKnowledgeManagement;
import com.garneno.im.core.enums.KnowledgeClassificationEnum;
import com.garneno.im.core.service.ImKnowledgeClassificationService;
import com.garneno.im.core.service.ImKnowledgeManagementService;
import com.garneno.im.core.service.knowledge.KnowledgeHallService;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class KnowledgeHallServiceImpl implements KnowledgeHallService {
    private static final Logger log = LoggerFactory.getLogger(KnowledgeHallServiceImpl.class);

    private final ImKnowledgeManagementService imKnowledgeManagementService;

    private final ImKnowledgeClassificationService imKnowledgeClassificationService;

    /**
     * Both services arrive by constructor injection, which lets the fields be final.
     */
    public KnowledgeHallServiceImpl(ImKnowledgeManagementService imKnowledgeManagementService,
                                    ImKnowledgeClassificationService imKnowledgeClassificationService) {
        this.imKnowledgeManagementService = imKnowledgeManagementService;
        this.imKnowledgeClassificationService = imKnowledgeClassificationService;
    }



    @Override
    public IPage<ImKnowledgeManagement> getPageKnowledge(Long categoryId, int level, String keyword, int pageNumber, int pageSize, String sortFiled) {
        LambdaQueryWrapper<ImKnowledgeManagement> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // A null or blank keyword adds no title filter. Otherwise MyBatis-Plus like matches titles
        // containing the keyword anywhere, as SQL LIKE '%keyword%'.
        if (StringUtils.isNotBlank(keyword)) {
            lambdaQueryWrapper.like(ImKnowledgeManagement::getTitle, keyword);
        }
        return buildCategoryWrapper(categoryId, level, pageNumber, pageSize, sortFiled, lambdaQueryWrapper);
    }

    /**
     * The level picks which of the four classification id columns is filtered. Without a category
     * id, every classification at that level matches; with one, only that category matches.
     */
    private IPage<ImKnowledgeManagement> buildCategoryWrapper(Long categoryId, int level, int pageNumber, int pageSize, String sortFiled, LambdaQueryWrapper<ImKnowledgeManagement> lambdaQueryWrapper) {
        KnowledgeClassificationEnum classificationEnum = KnowledgeClassificationEnum.getByLevel(level);
        // For a null category, all classifications at this level are loaded and matched with IN.
        // For example, if the level resolves to SECOND and that level has classifications 5 and 9,
        // the condition becomes secondClassificationId IN (5, 9).
        if (categoryId == null){
            LambdaQueryWrapper<ImKnowledgeClassification> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(ImKnowledgeClassification::getLevel, level);
            List<ImKnowledgeClassification> list = imKnowledgeClassificationService.list(queryWrapper);
            // An empty level ends the request with ImNotFoundException rather than returning an
            // empty page. This check runs before the switch below examines the level.
            if (CollectionUtils.isEmpty(list)) {
                throw new ImNotFoundException(1, "没有当前层级的分类信息");
            }
            List<Long> classifications = list.stream().map(ImKnowledgeClassification::getId).collect(Collectors.toList());
            switch (classificationEnum) {
                case FIRST:
                    lambdaQueryWrapper.in(ImKnowledgeManagement::getFirstClassificationId, classifications);
                    break;
                case SECOND:
                    lambdaQueryWrapper.in(ImKnowledgeManagement::getSecondClassificationId, classifications);
                    break;
                case THIRD:
                    lambdaQueryWrapper.in(ImKnowledgeManagement::getThirdClassificationId, classifications);
                    break;
                case FORTH:
                    lambdaQueryWrapper.in(ImKnowledgeManagement::getForthClassificationId, classifications);
                    break;
                // Enum constants beyond FORTH are rejected with ImArgumentException.
                default:
                    throw new ImArgumentException(1,"暂不支持更多层级");
            }
        }else {
            // With a category id, the single column for this level must equal it. The id itself is
            // not checked against the classification table here.
            switch (classificationEnum) {
                case FIRST:
                    lambdaQueryWrapper.eq(ImKnowledgeManagement::getFirstClassificationId, categoryId);
                    break;
                case SECOND:
                    lambdaQueryWrapper.eq(ImKnowledgeManagement::getSecondClassificationId, categoryId);
                    break;
                case THIRD:
                    lambdaQueryWrapper.eq(ImKnowledgeManagement::getThirdClassificationId, categoryId);
                    break;
                case FORTH:
                    lambdaQueryWrapper.eq(ImKnowledgeManagement::getForthClassificationId, categoryId);
                    break;
                default:
                    throw new ImArgumentException(1,"暂不支持更多层级");
            }
        }

        return selectPage(lambdaQueryWrapper, sortFiled, pageNumber, pageSize);
    }

    /**
     * sortFiled must be non-null, because a switch on a null String throws NullPointerException
     * before any case is tried.
     */
    private IPage<ImKnowledgeManagement> selectPage(LambdaQueryWrapper<ImKnowledgeManagement> lambdaQueryWrapper, String sortFiled, int pageNumber, int pageSize) {
        switch (sortFiled) {
            // Each accepted name sorts descending: updateTime by modify time, releaseTime by
            // create time and viewCount by view count. Any other name is logged and rejected with
            // ImArgumentException.
            case "updateTime":
                lambdaQueryWrapper.orderByDesc(ImKnowledgeManagement::getModifyTime);
                break;
            case "releaseTime":
                lambdaQueryWrapper.orderByDesc(ImKnowledgeManagement::getCreateTime);
                break;
            case "viewCount":
                lambdaQueryWrapper.orderByDesc(ImKnowledgeManagement::getViewCount);
                break;
            default:
                log.error("非法参数，只允许updateTime, releaseTime, hot");
                throw new ImArgumentException(1,"非法参数，只允许updateTime, releaseTime, hot");
        }
        // Only rows whose currentState and del are both 0 are returned; the same zero is compared
        // for both columns.
        int value = 0;
        lambdaQueryWrapper.eq(ImKnowledgeManagement::getCurrentState, value);
        lambdaQueryWrapper.eq(ImKnowledgeManagement::getDel, value );
        // MyBatis-Plus page numbers are 1-based, so pageNumber 2 with pageSize 10 returns rows 11
        // to 20 of the filtered, sorted result.
        return imKnowledgeManagementService.page(new Page<>(pageNumber, pageSize), lambdaQueryWrapper);

    }
}
