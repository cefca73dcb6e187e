/*
 * Keeps a tree of question categories at most four levels deep, with soft deletion through
 * isDelete (0 active, 1 deleted) and each row scoped by a business part code; rows whose code is
 * null form their own legacy set. Saving works out a new node's level and comma-joined ancestor
 * path from its parent and rejects a name that an active sibling in the same scope already uses.
 * Renaming repeats that sibling check, and deleting is refused while active children or questions
 * still point at the node. The tree query loads one scope's active rows and links them in memory
 * through buildTree and buildSubTree.
 */
package com.garneno.im.core.service.question.impl;

import com.alibaba.dubbo.common.utils.StringUtils;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import com.garneno.im.core.convert.QuestionConvertService;
import com.garneno.im.core.dao.ImQuestionClassificationMapper;
import com.garneno.im.core.dto.question.ImQuestionClassificationDTO;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.po.ImQuestionClassificationPO;
import com.garneno.im.core.po.ImQuestionPO;
import com.garneno.im.core.service.question.ImQuestionClassificationService;
import com.garneno.im.core.service.question.ImQuestionService;
import com.garneno.im.core.util.StringUtil;
import com.garneno.im.core.vo.question.QuestionClassificationNodeTreeVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 问题分类 服务实现类
 *
 */
@Service
public class ImQuestionClassificationServiceImpl extends ServiceImpl<ImQuestionClassificationMapper, ImQuestionClassificationPO> implements ImQuestionClassificationService {

    /**
     * Used only by deleteQuestionClassificationById, to count the active questions filed under a
     * category.
     */
    @Autowired
    private ImQuestionService imQuestionService;

    /**
     * Backs the two descendant lookups, which pass their arguments straight to it.
     */
    @Resource
    private ImQuestionClassificationMapper imQuestionClassificationMapper;
    
    //新增分类时父级所在层级不能达到的层级
    private static final Integer QUESTION_CLASSIFICATION_LEVEL4 = 4;

    /**
     * Requires params to be non-null; only its business part code is read.
     */
    @Override
    public List<QuestionClassificationNodeTreeVO> getClassificationTree(ImQuestionClassificationDTO params) {
        LambdaQueryWrapper<ImQuestionClassificationPO> query = new LambdaQueryWrapper<>();
        // Only active rows are loaded, so a deleted node and everything under it drop out of the
        // tree.
        query.eq(ImQuestionClassificationPO::getIsDelete, 0);
        if(StringUtil.isNotEmpty(params.getBusinessPartCode())){
            query.eq(BusinessDataBaseInfoEntity::getBusinessPartCode,params.getBusinessPartCode());
        }else{
            // An empty or null code matches only rows whose code is null, never rows that carry a
            // code.
            query.isNull(BusinessDataBaseInfoEntity::getBusinessPartCode);
        }

        List<ImQuestionClassificationPO> list = this.list(query);

        // The flat rows are converted first so the tree can be linked on the VO nodes, which carry
        // the children list.
        List<QuestionClassificationNodeTreeVO> imQuestionClassificationVOS = QuestionConvertService.INSTANCE.toList(list);

        // Only nodes reachable from a level-1 root with parent null or 0 end up in the result.
        List<QuestionClassificationNodeTreeVO> dataList = buildTree(imQuestionClassificationVOS);

        return dataList;
    }

    /**
     * Rejects a caller-supplied level of 4 or more up front, although the stored level is always
     * worked out from the parent below, never taken from params.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean saveQuestionClassification(ImQuestionClassificationDTO params) {
        if (Objects.nonNull(params.getQuestionClassificationLevel()) && params.getQuestionClassificationLevel() >= QUESTION_CLASSIFICATION_LEVEL4){
            throw new BusinessException("新增问题分类层级不能超过四级!");
        }

        // Only the parent id and the name are copied from params; the business code is added after
        // the duplicate check passes.
        ImQuestionClassificationPO imQuestionClassificationPO = new ImQuestionClassificationPO();
        imQuestionClassificationPO.setParentId(params.getParentId());
        imQuestionClassificationPO.setQuestionClassificationName(params.getQuestionClassificationName());

        Date date = new Date();

        // On creation the create and update audit fields get the same login user and the same
        // timestamp.
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        imQuestionClassificationPO.setCreateUser(loginUserId);
        imQuestionClassificationPO.setCreateTime(date);
        imQuestionClassificationPO.setCreateUserName(loginUserName);

        imQuestionClassificationPO.setUpdateUser(loginUserId);
        imQuestionClassificationPO.setUpdateUserName(loginUserName);
        imQuestionClassificationPO.setUpdateTime(date);

        imQuestionClassificationPO.setIsDelete(0);
        /*同一父级下分类名称不能重复*/
        if (StringUtil.isNotEmpty(params.getBusinessPartCode())){
            // The appended "limit 1" keeps getOne from failing when several active siblings
            // already share the name. The check is scoped by parent, business code and active
            // flag, so the same name may appear under another parent or in another business scope.
            ImQuestionClassificationPO checkInfo = this.getOne(Wrappers.<ImQuestionClassificationPO>lambdaQuery()
                    .eq(ImQuestionClassificationPO::getQuestionClassificationName, params.getQuestionClassificationName())
                    .eq(ImQuestionClassificationPO::getParentId,params.getParentId())
                    .eq(BusinessDataBaseInfoEntity::getBusinessPartCode,params.getBusinessPartCode())
                    .eq(ImQuestionClassificationPO::getIsDelete,0)
                    .last("limit 1"));
            if (Objects.nonNull(checkInfo)){
                throw new BusinessException("新增问题分类'"+params.getQuestionClassificationName()+"'失败，分类名称已存在!");
            }
            // The code is set only when it is non-empty; otherwise it stays null and the node
            // joins the legacy null-code set that the isNull queries read.
            imQuestionClassificationPO.setBusinessPartCode(params.getBusinessPartCode());
        }else {
            // A record with no business code is checked only against siblings whose code is also
            // null.
            ImQuestionClassificationPO one = this.getOne(Wrappers.<ImQuestionClassificationPO>lambdaQuery()
                    .eq(ImQuestionClassificationPO::getQuestionClassificationName, params.getQuestionClassificationName())
                    .eq(ImQuestionClassificationPO::getParentId,params.getParentId())
                    .eq(ImQuestionClassificationPO::getIsDelete,0)
                    .isNull(BusinessDataBaseInfoEntity::getBusinessPartCode)
                    .last("limit 1"));
            if (Objects.nonNull(one)){
                throw new BusinessException("新增问题分类'"+params.getQuestionClassificationName()+"'失败，分类名称已存在!");
            }
        }
        

        // parentId must be non-null, because comparing it with 0 unboxes the Long.
        if (params.getParentId() == 0) {
            imQuestionClassificationPO.setQuestionClassificationLevel(1);/*新增问题分类层级为第一层*/
            // A root stores level 1 and the ancestor path "0".
            imQuestionClassificationPO.setAncestors(params.getParentId() + "");
        } else {
            // getById does not filter on isDelete, so a soft-deleted parent still supplies its
            // level and path.
            ImQuestionClassificationPO parentNode = this.getById(params.getParentId());
            if (parentNode != null) {
                // Caps the depth at four: a parent at level 3 yields a child at level 4, and a
                // parent at level 4 is rejected.
                if (parentNode.getQuestionClassificationLevel() >= QUESTION_CLASSIFICATION_LEVEL4) {
                    throw new BusinessException("新增问题分类层级不能超过四级!");
                }
                imQuestionClassificationPO.setQuestionClassificationLevel(parentNode.getQuestionClassificationLevel() + 1);
                // Appends the parent's id to the parent's path; for example, parent 12 with
                // ancestors "0,5" gives the child "0,5,12" at the parent's level plus one.
                imQuestionClassificationPO.setAncestors(parentNode.getAncestors() + "," + parentNode.getQuestionClassificationId());
            } else {
                // When no row has the given parent id, the node is stored at level 1 with that id
                // as its whole path but keeps its non-zero parentId, so buildTree does not take it
                // as a root.
                imQuestionClassificationPO.setQuestionClassificationLevel(1);/*新增问题分类层级为第一层*/
                imQuestionClassificationPO.setAncestors(params.getParentId() + "");
            }
        }

        // Any exception thrown above, or from the insert, rolls the transaction back through
        // rollbackFor.
        boolean flag = this.save(imQuestionClassificationPO);

        return flag;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteQuestionClassificationById(String id) {
        // The id string is matched against the parent id column; active children block the delete,
        // while deleted ones do not.
        int count = this.count(new LambdaQueryWrapper<ImQuestionClassificationPO>()
                .eq(ImQuestionClassificationPO::getParentId, id)
                .eq(ImQuestionClassificationPO::getIsDelete, 0));
        if (count > 0) {
            throw new BusinessException("存在下级分类,不允许删除！");
        }

        // Questions are counted through the question service; only active questions filed directly
        // under this category block the delete.
        int count1 = imQuestionService.count(new LambdaQueryWrapper<ImQuestionPO>()
                .eq(ImQuestionPO::getClassificationId, id)
                .eq(ImQuestionPO::getIsDelete, 0));
        if (count1 > 0) {
            throw new BusinessException("分类下存在问答,不允许删除");
        }

        // Deletion is soft: a fresh PO carries only the id and isDelete=1. Under MyBatis-Plus's
        // default strategy, updateById skips null fields, so the other columns stay as they are. A
        // non-numeric id throws NumberFormatException here, after both counts have run.
        ImQuestionClassificationPO imQuestionClassificationPO = new ImQuestionClassificationPO();
        imQuestionClassificationPO.setQuestionClassificationId(Long.valueOf(id));
        imQuestionClassificationPO.setIsDelete(1);
        return this.updateById(imQuestionClassificationPO);
    }

    /**
     * Only the name and the update audit fields change; parent, level, ancestors and business code
     * stay as stored.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean updateQuestionClassificationById(ImQuestionClassificationDTO params) {
        //查询要修改的分类信息
        ImQuestionClassificationPO one = this.getOne(Wrappers.<ImQuestionClassificationPO>lambdaQuery()
                .eq(ImQuestionClassificationPO::getQuestionClassificationId, params.getQuestionClassificationId())
                .eq(ImQuestionClassificationPO::getIsDelete,0)
                .last("limit 1"));
        // The record must exist and be active; a deleted category cannot be renamed.
        if (Objects.isNull(one)){
            throw new BusinessException("分类不存在，修改失败");
        }

        // The duplicate check runs only when the name actually changes, so saving the same name
        // does not clash with the record itself. It is scoped by the stored parent and code, not
        // by values in params.
        if (!Objects.equals(params.getQuestionClassificationName(), one.getQuestionClassificationName())){
            if (StringUtil.isNotEmpty(one.getBusinessPartCode())){
                ImQuestionClassificationPO checkInfo = this.getOne(Wrappers.<ImQuestionClassificationPO>lambdaQuery()
                        .eq(ImQuestionClassificationPO::getQuestionClassificationName, params.getQuestionClassificationName())
                        .eq(ImQuestionClassificationPO::getParentId,one.getParentId())
                        .eq(BusinessDataBaseInfoEntity::getBusinessPartCode,one.getBusinessPartCode())
                        .eq(ImQuestionClassificationPO::getIsDelete,0)
                        .last("limit 1"));
                if (Objects.nonNull(checkInfo)){
                    throw new BusinessException("修改问题分类'"+params.getQuestionClassificationName()+"'失败，分类名称已存在!");
                }
            }else{
                ImQuestionClassificationPO checkOne = this.getOne(Wrappers.<ImQuestionClassificationPO>lambdaQuery()
                        .eq(ImQuestionClassificationPO::getQuestionClassificationName, params.getQuestionClassificationName())
                        .eq(ImQuestionClassificationPO::getParentId,one.getParentId())
                        .eq(ImQuestionClassificationPO::getIsDelete,0)
                        .isNull(BusinessDataBaseInfoEntity::getBusinessPartCode)
                        .last("limit 1"));
                if (Objects.nonNull(checkOne)){
                    throw new BusinessException("修改问题分类'"+params.getQuestionClassificationName()+"'失败，分类名称已存在!");
                }
            }
        }
        // A sparse PO holding only the changed fields keeps updateById from overwriting the
        // untouched columns.
        ImQuestionClassificationPO imQuestionClassificationPO = new ImQuestionClassificationPO();
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        Date date = new Date();
        imQuestionClassificationPO.setQuestionClassificationId(params.getQuestionClassificationId());
        imQuestionClassificationPO.setQuestionClassificationName(params.getQuestionClassificationName());
        imQuestionClassificationPO.setUpdateUser(loginUserId);
        imQuestionClassificationPO.setUpdateUserName(loginUserName);
        imQuestionClassificationPO.setUpdateTime(date);

        return this.updateById(imQuestionClassificationPO);
    }

    @Override
    public List<ImQuestionClassificationPO> getAllChildrenClass(Long classificationId) {
        return imQuestionClassificationMapper.getAllChildrenClass(classificationId);
    }

    @Override
    public List<ImQuestionClassificationPO> getAllChildrenClassByIds(List<Long> classificationIds) {
        return imQuestionClassificationMapper.getAllChildrenClassByIds(classificationIds);
    }

    /**
     * Uses the same scoping rule as the tree query: a non-empty code filters on that code, and an
     * empty one returns only the legacy null-code rows at the given level.
     */
    @Override
    public List<ImQuestionClassificationPO> getClassByParam(Integer questionClassificationLevel,String businessPartCode) {
        LambdaQueryWrapper<ImQuestionClassificationPO> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ImQuestionClassificationPO::getQuestionClassificationLevel,questionClassificationLevel)
                .eq(ImQuestionClassificationPO::getIsDelete,0);
        //兼容之前老的未编码数据
        if(StringUtils.isNotEmpty(businessPartCode)){
            queryWrapper.eq(BusinessDataBaseInfoEntity::getBusinessPartCode,businessPartCode);
        }else{
            queryWrapper.isNull(BusinessDataBaseInfoEntity::getBusinessPartCode);
        }
        return this.list(queryWrapper);
    }

    /**
     * 将数据集合转换为树结构
     *
     * @param classifications 原始数据集合
     * @return 树结构数据集合
     */
    private List<QuestionClassificationNodeTreeVO> buildTree(List<QuestionClassificationNodeTreeVO> classifications) {
        // The map gives the recursive pass every loaded node.
        Map<Long, QuestionClassificationNodeTreeVO> classificationMap = new HashMap<>();
        List<QuestionClassificationNodeTreeVO> roots = new ArrayList<>();

        // 构建分类 ID 到分类对象的映射
        for (QuestionClassificationNodeTreeVO classification : classifications) {
            classificationMap.put(classification.getQuestionClassificationId(), classification);
        }

        // 遍历分类集合
        for (QuestionClassificationNodeTreeVO classification : classifications) {
            // 若为根节点，则将其添加到根节点列表中
            if (classification.getQuestionClassificationLevel() == 1 && (classification.getParentId() == null || classification.getParentId() == 0)) {
                // A root needs level 1 together with a null or 0 parent; a null level would throw
                // here when unboxed.
                roots.add(classification);
            }
        }

        // 对每个根节点进行递归构建子树
        for (QuestionClassificationNodeTreeVO root : roots) {
            // Children are linked in place, so the returned roots carry whole subtrees.
            buildSubTree(root, classificationMap);
        }

        // Nodes whose parent chain does not lead to one of these roots are left out.
        return roots;
    }

    /**
     * 递归构建子树
     *
     * @param parent             父节点
     * @param classificationMap 分类 ID 到分类对象的映射
     */
    private void buildSubTree(QuestionClassificationNodeTreeVO parent, Map<Long, QuestionClassificationNodeTreeVO> classificationMap) {
        // Each call scans the whole map for nodes whose parentId equals this node's id, then
        // recurses into each match. For example, root 5 finds 12 and 13, and the call for 12 finds
        // 20. The recursion assumes the parent links contain no cycle.
        List<QuestionClassificationNodeTreeVO> children = new ArrayList<>();

        // 查找所有以当前节点为父节点的子节点
        for (QuestionClassificationNodeTreeVO classification : classificationMap.values()) {
            // Objects.equals compares the Long ids by value and handles a null parentId without
            // throwing.
            if (Objects.equals(classification.getParentId(), parent.getQuestionClassificationId())) {
                children.add(classification);
                buildSubTree(classification, classificationMap);
            }
        }

        // 设置当前节点的子节点列表
        parent.setChildren(children);
    }
}
