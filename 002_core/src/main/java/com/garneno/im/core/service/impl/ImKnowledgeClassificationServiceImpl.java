/*
 * Manages a tree of knowledge classifications through MyBatis-Plus, where each row points to its
 * parent by parent_id (0 marks a top-level node) and is soft-deleted by setting del. Reads either
 * build a nested view tree in memory from all live rows, or collect a flat list of a node plus its
 * live descendants with one query per node. Deletion and the article check both reuse that flat
 * list. New nodes get their level by walking up the parent links, and their sort number from a
 * Redis counter, before they are saved.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.dao.ImKnowledgeClassificationMapper;
import com.garneno.im.core.dao.KnowledgeHallMapper;
import com.garneno.im.core.entity.ImKnowledgeClassification;
import com.garneno.im.core.enums.DeletedEnum;
import com.garneno.im.core.enums.KnowledgeClassificationEnum;
import com.garneno.im.core.service.ImKnowledgeClassificationService;
import com.garneno.im.core.service.ImKnowledgeManagementService;
import com.garneno.im.core.util.ImBeanUtils;
import com.garneno.im.core.vo.ImKnowledgeClassificationVo;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * @Description: 知识分类
 **/
@Service
public class ImKnowledgeClassificationServiceImpl
        extends ServiceImpl<ImKnowledgeClassificationMapper, ImKnowledgeClassification>
        implements ImKnowledgeClassificationService {

    private static final Logger log = LoggerFactory.getLogger(ImKnowledgeClassificationServiceImpl.class);

    @Autowired
    private ImKnowledgeManagementService imKnowledgeManagementService;
    @Autowired
    private StringRedisTemplate stringRedisTemplate;
    @Autowired
    private KnowledgeHallMapper knowledgeHallMapper;

    /**
     * 查询子集的数量
     *
     * @param parentId 父级Id
     * @return int
     */
    @Override
    public Integer findClassificationCount(Long parentId) {
        // 排除已删除的数据
        QueryWrapper queryWrapper = new QueryWrapper();
        // Counts only live direct children, not deeper descendants; a parentId of 0 counts the
        // top-level nodes.
        queryWrapper.eq("parent_id", parentId);
        queryWrapper.eq("del", DeletedEnum.NOT_DEL.getType());
        return count(queryWrapper);
    }

    /**
     * 根据ids查询数据
     *
     * @param ids ids
     * @return List<ImKnowledgeClassification>
     */
    @Override
    public List<ImKnowledgeClassification> findClassificationsByIds(List<Long> ids) {
        QueryWrapper queryWrapper = new QueryWrapper();
        // There is no del filter here, so soft-deleted rows are returned along with live ones.
        queryWrapper.in("id", ids);
        return list(queryWrapper);
    }

    /**
     * 查询该分类下是否有文章
     *
     * @param id
     * @return
     */
    @Override
    public Boolean findKnowledgeById(Long id) {
        // The list holds the node itself followed by its live descendants, so an article under any
        // of them counts; an unknown id gives an empty list and the result is false.
        List<ImKnowledgeClassification> imKnowledgeClassificationList = this.getImKnowledgeClassifications(id);
        if (CollectionUtils.isNotEmpty(imKnowledgeClassificationList)) {
            return imKnowledgeManagementService.findKnowledgeManagementByClassificationId(imKnowledgeClassificationList);
        }
        return false;
    }

    /**
     * 删除本节点分类及其子分类
     *
     * @param id       分类ID
     * @param userName 用户姓名
     */
    @Override
    public void delKnowledgeClassificationById(Long id, String userName) {
        List<ImKnowledgeClassification> imKnowledgeClassificationList = this.getImKnowledgeClassifications(id);
        if (CollectionUtils.isNotEmpty(imKnowledgeClassificationList)) {
            // The whole subtree is gathered before any row is marked, then each node gets the same
            // user and a fresh timestamp and all are written in one batch; rows stay in the table
            // and only del changes, so NOT_DEL queries drop the whole branch.
            imKnowledgeClassificationList.stream().forEach(imKnowledgeClassification -> {
                imKnowledgeClassification.setDel(DeletedEnum.DEL.getType());
                imKnowledgeClassification.setModifyTime(new Date());
                imKnowledgeClassification.setModifyName(userName);
            });
            this.updateBatchById(imKnowledgeClassificationList);
        }
    }

    /**
     * 展示层级树
     *
     * @return
     */
    @Override
    public List<ImKnowledgeClassificationVo> listAllClassification() {
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("del", DeletedEnum.NOT_DEL.getType());
        queryWrapper.orderByAsc("sort");
        // One query loads every live node ordered by sort, and the tree is assembled in memory, so
        // children keep this ascending sort order.
        List<ImKnowledgeClassification> allList = this.list(queryWrapper);
        List<ImKnowledgeClassificationVo> allVoList = ImBeanUtils.copyListPropertiesByFastJSON(allList, new TypeReference<ImKnowledgeClassificationVo>() {
        });
        // Roots are the nodes whose parentId is 0; a live node whose parent is not in the live
        // list is never attached and does not appear in the tree.
        List<ImKnowledgeClassificationVo> firstList = allVoList.stream().filter(imKnowledgeClassificationVo ->
                imKnowledgeClassificationVo.getParentId().equals(0L)).sorted(Comparator.comparing(ImKnowledgeClassificationVo::getSort)).collect(Collectors.toList());
        return getChildren(firstList, allVoList);
    }

    /**
     * 新增或修改分类
     *
     * @param imKnowledgeClassification
     */
    @Override
    public void saveOrUpdateKnowledgeClassification(ImKnowledgeClassification imKnowledgeClassification) {
        // Only new rows (null id) get a computed level and sort; updates keep whatever level and
        // sort the caller sent.
        if (imKnowledgeClassification.getId() == null) {
            Long level = getKnowledgeClassificationLevel(imKnowledgeClassification, KnowledgeClassificationEnum.FIRST.getLevel());
            imKnowledgeClassification.setLevel(level);
            // 排序号取自Redis中的计数并自增
            Long sort = stringRedisTemplate.opsForValue().increment("level", 1L);
            imKnowledgeClassification.setSort(sort);
            // The counter is kept as plain digits and incremented in Redis in one step.
        }
        this.saveOrUpdate(imKnowledgeClassification);
    }

    /**
     * 获取层级数
     *
     * @param imKnowledgeClassification
     * @param level
     * @return
     */
    private long getKnowledgeClassificationLevel(ImKnowledgeClassification imKnowledgeClassification, long level) {
        Long parentId = imKnowledgeClassification.getParentId();
        // Recurses once per ancestor, loading each parent by id without a del filter; e.g. with
        // level 1, a node whose parent 7 has parent 3, which has parent 0, returns 3.
        return parentId == 0 ? level : getKnowledgeClassificationLevel(this.getById(parentId), level + 1);
    }

    /**
     * 递归获取子集合
     *
     * @param parentList
     * @param allVoList
     * @return
     */
    private List<ImKnowledgeClassificationVo> getChildren(List<ImKnowledgeClassificationVo> parentList, List<ImKnowledgeClassificationVo> allVoList) {
        // Each parent scans the whole list for its children, sets them, then recurses into them;
        // the parent objects are changed in place and the same list is returned.
        parentList.stream().forEach(parent -> {
            List<ImKnowledgeClassificationVo> children = allVoList.stream().filter(imKnowledgeClassificationVo ->
                    imKnowledgeClassificationVo.getParentId().longValue() == parent.getId().longValue()).collect(Collectors.toList());
            parent.setChildren(children);
            if (CollectionUtils.isNotEmpty(children)) {
                getChildren(children, allVoList);
            }
        });
        return parentList;
    }

    /**
     * 根据ID拿到自己及所有子集
     *
     * @param id
     * @return
     */
    private List<ImKnowledgeClassification> getImKnowledgeClassifications(Long id) {
        List<ImKnowledgeClassification> imKnowledgeClassificationList = Lists.newArrayList();
        // The starting node is loaded by id without a del filter, while the descendants found
        // below it are live rows only.
        ImKnowledgeClassification imKnowledgeClassification = this.getById(id);
        if (Objects.nonNull(imKnowledgeClassification)) {
            List<ImKnowledgeClassification> list = Lists.newArrayList(imKnowledgeClassification);
            // 递归获取子集
            getChildrenKnowledgeClassification(imKnowledgeClassificationList, list);
        }
        return imKnowledgeClassificationList;
    }


    /**
     * 递归获取子集
     *
     * @param imKnowledgeClassificationList
     * @param list
     */
    private void getChildrenKnowledgeClassification(List<ImKnowledgeClassification> imKnowledgeClassificationList, List<ImKnowledgeClassification> list) {
        // The whole sibling list is judged by its first element, since siblings share a parent and
        // so a level; nodes at FORTH's level are added but their children are never queried.
        if (list.get(0).getLevel() == KnowledgeClassificationEnum.FORTH.getLevel()) {
            imKnowledgeClassificationList.addAll(list);
            return;
        }
        imKnowledgeClassificationList.addAll(list);
        list.stream().forEach(imKnowledgeClassification -> {
            // All siblings are added first, then each one's subtree in turn, costing one database
            // query per visited node.
            List<ImKnowledgeClassification> list1 = findKnowledgeClassificationList(imKnowledgeClassification.getId());
            if (CollectionUtils.isNotEmpty(list1)) {
                getChildrenKnowledgeClassification(imKnowledgeClassificationList, list1);
            }
        });
    }

    /**
     * 查询该分类ID的子集
     *
     * @param parentId
     * @return
     */
    private List<ImKnowledgeClassification> findKnowledgeClassificationList(Long parentId) {
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("parent_id", parentId);
        queryWrapper.eq("del", DeletedEnum.NOT_DEL.getType());
        return this.list(queryWrapper);
    }

    @Override
    public ResponseResult queryClassification() {
        // Delegates to a separate mapper query; the result is logged as JSON and then wrapped in a
        // success response.
        List<ImKnowledgeClassificationVo> list = knowledgeHallMapper.queryClassification();
        log.info("返回结果：{}", JSON.toJSONString(list));
        return ResponseResult.success(list);
    }
}
