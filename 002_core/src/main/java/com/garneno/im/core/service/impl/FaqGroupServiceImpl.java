/*
 * Manages FAQ groups and the question rows (FaqInfo) tied to them through the typeid column, all
 * scoped by a business part code. Group rows go through the inherited ServiceImpl methods, and
 * question rows go through the injected FaqInfoMapper. The create and update helpers stamp creator
 * or modifier id, name and time from the login user that SaTokenUtil returns. The batch methods
 * loop over input and reuse those helpers or the mappers row by row. The list queries either
 * filter with QueryWrapper conditions or page a mapper query with PageHelper.
 */
package com.garneno.im.core.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.dao.FaqGroupMapper;
import com.garneno.im.core.dao.FaqInfoMapper;
import com.garneno.im.core.entity.FaqGroup;
import com.garneno.im.core.entity.FaqInfo;
import com.garneno.im.core.ixport.model.dto.BatchAddFaqReq;
import com.garneno.im.core.ixport.model.request.QueryQuestionRequest;
import com.garneno.im.core.ixport.model.vo.DeptQuestionVo;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.service.IFaqGroupService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FaqGroupServiceImpl extends ServiceImpl<FaqGroupMapper, FaqGroup> implements IFaqGroupService {

    static Logger logger = LoggerFactory.getLogger(FaqGroupServiceImpl.class);
    @Resource
    private FaqInfoMapper faqInfoMapper;

    @Resource
    private FaqGroupMapper faqGroupMapper;

    /**
     * Deletes the questions of group groupid; database errors are logged and rethrown.
     */
    @Override
    public void deleteFaqByGroupId(int groupid) {
        try {
            // Questions belong to a group through their typeid column, so this removes every
            // question whose typeid equals the group id; the group row itself is left in place.
            faqInfoMapper.delete(new QueryWrapper<FaqInfo>().eq("typeid", groupid));
        } catch (Exception e) {
            logger.info("mysql dao error", e);
            throw e;
        }
    }

    /**
     * Only modifyType "1" or "2" changes anything; any other value walks the array and saves
     * nothing. With "1" each element is a group with id and orderKey. With "2" each element
     * carries a "questions" array whose items give id, typeid and orderkey, so a question can move
     * to another group as well as change its order. Values arrive as strings and are parsed, so a
     * missing or non-numeric field throws before that row is saved.
     */
    @Override
    public void batchedit(String businessPartCode, JSONArray typeList, String modifyType) {
        //修改分类
        for (int i = 0; i < typeList.size(); i++) {
            JSONObject type = typeList.getJSONObject(i);
            if ("1".equals(modifyType)) {
                FaqGroup group = this.get((Integer.parseInt(type.getString("id"))));
                group.setOrderKey(Float.parseFloat(type.getString("orderKey")));
                group.setBusinessPartCode(businessPartCode);
                // The group was loaded by id, so its id is non-null and createOrUpdateGroup stamps
                // the modifier fields before saveOrUpdate.
                this.createOrUpdateGroup(group);

            }
            //修改问答
            if ("2".equals(modifyType)) {
                JSONArray questionList = type.getJSONArray("questions");
                for (int j = 0; j < questionList.size(); j++) {
                    JSONObject question = questionList.getJSONObject(j);
                    FaqInfo faq = this.getFaqInfo(Integer.parseInt(question.getString("id")));
                    faq.setTypeid(Integer.parseInt(question.getString("typeid")));
                    faq.setOrderkey(Float.parseFloat(question.getString("orderkey")));
                    faq.setBusinessPartCode(businessPartCode);
                    // The loaded question has a non-zero id, so createOrUpdateFaqInfo takes its
                    // update-by-id branch and stamps the modifier fields.
                    this.createOrUpdateFaqInfo(faq);


                }
            }
        }
    }

    /**
     * The mapper list is read as sorted so that its first row holds the largest order key. For
     * example, a top orderKey of 3.5 yields 4.5, and a business part code with no groups yields 0.
     */
    @Override
    public float getGroupmaxOrderKey(String businessPartCode) {
        float orderkey = 0f;
        //获取当前最大顺序作为新增分组的排序
        List<FaqGroup> list = faqGroupMapper.selectsortByorderKey(businessPartCode);
        if (CollectionUtils.isNotEmpty(list)) {
            orderkey = list.get(0).getOrderKey() + 1;
        }
        return orderkey;
    }

    /**
     * Same rule as the group version, but limited to the questions of one group. A top orderkey of
     * 2 gives 3, and an empty group gives 0.
     */
    @Override
    public float getFaqMaxOrderkey(String businessPartCode, int groupid) {
        float orderkey = 0f;
        List<FaqInfo> list = faqInfoMapper.selectsortByorderKey(businessPartCode, groupid);
        if (CollectionUtils.isNotEmpty(list)) {
            orderkey = list.get(0).getOrderkey() + 1;
        }
        return orderkey;
    }

    @Override
    public PageInfo<DeptQuestionVo> selectByQuery(QueryQuestionRequest request, long userId) {

        // The VO only carries the requested business part code into SaTokenUtil, which fills its
        // businessPartCodeList; that list, not the single code, filters the count query.
        DeptQuestionVo deptQuestionVo = new DeptQuestionVo();
        deptQuestionVo.setBusinessPartCode(request.getBusinessPartCode());
        //获取业务组织
        SaTokenUtil.setBusinessPartCodeList(2, 2, deptQuestionVo.getBusinessPartCode(), deptQuestionVo);
        logger.info("应用组织列表：{}", JSON.toJSONString(deptQuestionVo.getBusinessPartCodeList()));

        List<String> businessPartCodeList = deptQuestionVo.getBusinessPartCodeList();

        // 开启分页
        PageHelper.startPage(request.getPageNum(), request.getPageSize());

        // PageHelper.startPage applies to the next query run on this thread, so this mapper call
        // must directly follow it. No other query may come between them.
        List<DeptQuestionVo> deptQuestionVoList = faqGroupMapper.selectQuestionCountByDeptCode(businessPartCodeList, userId);

        // Organization names are filled in after paging so that only the rows of the current page
        // are looked up. PageInfo then reads the totals from the paged list.
        SaTokenUtil.setOrganizationName(deptQuestionVoList);


        return new PageInfo<>(deptQuestionVoList);
    }

    /**
     * 删除对应的组织问答、问答分组
     *
     * @param deptId
     */
    @Override
    @Transactional
    public void deleteFaqByDeptId(String deptId, Long userId) {
        // Both deletes run in one transaction, so a runtime failure in the question delete also
        // rolls back the group delete.
        faqGroupMapper.deleteByBusinessPartCode(deptId, userId);
        faqInfoMapper.deleteByBusinessPartCode(deptId, userId);
    }

    @Override
    public List<String> getBusinessPartCodeByFaqGroup(long userId) {
        List<String> list = new ArrayList<>();
        list = faqGroupMapper.selectBusinessPartCodeListByUser(userId);
        return list;
    }

    /**
     * 批量创建 创建组织问答
     * 创建组织问答流程：先创建组织问答分组，再创建分组下的问答
     *
     * @param batchAddFaqReq
     */
    @Override
    public void batchAddFaqBySelectDept(BatchAddFaqReq batchAddFaqReq) {
        // Copies each selected group into the target business part code as a new row owned by the
        // login user, then copies that group's questions under the new group. Ids in the request
        // that match no row are simply absent from selectBatchIds' result.
        String businessPartCode = batchAddFaqReq.getBusinessPartCode();
        List<Long> faqGroupIdList = batchAddFaqReq.getFaqGroupIdList();
        List<FaqGroup> faqGroupList = faqGroupMapper.selectBatchIds(faqGroupIdList);
        List<FaqInfo> faqInfoList = new ArrayList<>();
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        for (FaqGroup faqGroup : faqGroupList) {
            FaqGroup addGroup = new FaqGroup();
            addGroup.setName(faqGroup.getName());
            addGroup.setCorpid(faqGroup.getCorpid());
            addGroup.setAbbr(faqGroup.getAbbr());
            addGroup.setOrderKey(faqGroup.getOrderKey());
            addGroup.setAppId(faqGroup.getAppId());
            addGroup.setBusinessPartCode(businessPartCode);
            addGroup.setCreatorId(loginUserId);
            addGroup.setCreatorName(loginUserName);
            // addGroup has no id before save, so it is inserted. The id that save fills in is then
            // read below as the typeid for the copied questions, which is why save must come
            // first.
            save(addGroup);

            //查询问答分组下有无对应的问答
            List<FaqInfo> faqInfos = faqInfoMapper.getFaqInfoListByGroup(faqGroup.getId().longValue());
            // A source group with no questions still gets its copy; only the question insert is
            // skipped.
            if (CollectionUtil.isNotEmpty(faqInfos)) {
                faqInfos.forEach(item -> item.setTypeid(addGroup.getId()));
                faqInfos.forEach(item -> item.setBusinessPartCode(businessPartCode));
                faqInfos.forEach(item -> item.setCreatorId(loginUserId));
                faqInfos.forEach(item -> item.setCreatorName(loginUserName));
                faqInfoMapper.batchInsertFaqInfo(faqInfos);
            }
        }
    }

    @Override
    public void batchAddFaqInfo(List<FaqInfo> faqInfoList) {
        // Errors are logged and rethrown to the caller.
        try {
            faqInfoMapper.batchInsert(faqInfoList);
        } catch (Exception e) {
            logger.info("mysql dao error", e);
            throw e;
        }
    }

    /**
     * An id of 0 marks a new question, which is inserted with creator fields. Any other id updates
     * the row with that id and stamps the modifier fields. Unlike createOrUpdateGroup, a null id
     * is not treated as new here.
     */
    @Override
    public void createOrUpdateFaqInfo(FaqInfo faq) {
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        Date date = new Date();
        long id = faq.getId().intValue();

        if (id == 0) {
            faq.setCreatorId(loginUserId);
            faq.setCreatorName(loginUserName);
            faq.setCreateTime(date);
            faqInfoMapper.insert(faq);
        } else {
            faq.setModifyId(loginUserId);
            faq.setModifyName(loginUserName);
            faq.setModifyTime(date);
            UpdateWrapper<FaqInfo> qw = new UpdateWrapper<>();
            qw.eq("id", id);
            faqInfoMapper.update(faq, qw);
        }
    }

    /**
     * Unlike the other question reads, a database error here is logged and swallowed, so null
     * means either a failed query or no row with that id.
     */
    @Override
    public FaqInfo getFaqInfo(int id) {
        try {
            return faqInfoMapper.selectById(id);
        } catch (Exception e) {
            logger.info("mysql dao error", e);
        }
        return null;
    }

    @Override
    public List<FaqInfo> getFaqInfoList(String businessPartCode) {
        // Only rows with deleted = 0, in ascending orderkey; errors are logged and rethrown.
        try {
            QueryWrapper<FaqInfo> qw = new QueryWrapper<>();
            qw.eq("business_part_code", businessPartCode);
            qw.eq("deleted", 0);
            qw.orderByAsc("orderkey");
            List<FaqInfo> list = faqInfoMapper.selectList(qw);
            return list;
        } catch (Exception e) {
            logger.info("mysql dao error", e);
            throw e;
        }
    }

    /**
     * Only groups that the current login user created and that are not flagged deleted are
     * returned, in ascending order_key.
     */
    @Override
    public List<FaqGroup> getFaqTypeList(String businessPartCode) {
        QueryWrapper qw = new QueryWrapper();
        qw.eq("business_part_code", businessPartCode);
        qw.eq("deleted", 0);
        qw.eq("creator_id", SaTokenUtil.getLoginUserId());
        qw.orderByAsc("order_key");
        return this.list(qw);
    }

    /**
     * A null id marks a new group and gets creator fields; otherwise modifier fields are set.
     * saveOrUpdate then chooses insert or update from the id.
     */
    @Override
    public void createOrUpdateGroup(FaqGroup group) {
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        Date date = new Date();

        if (group.getId() == null) {
            group.setCreatorId(loginUserId);
            group.setCreatorName(loginUserName);
            group.setCreateTime(date);
        } else {
            group.setModifyId(loginUserId);
            group.setModifyName(loginUserName);
            group.setModifyTime(date);
        }
        this.saveOrUpdate(group);
    }

    @Override
    public List<FaqGroup> getFaqTypeList(QueryWrapper qw) {
        return this.list(qw);
    }

    /**
     * Always inserts, stamping creator id, name and time from the login user; any id already on
     * the entity is passed to save as is.
     */
    @Override
    public void add(FaqGroup faqGroup) {

        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        Date date = new Date();

        faqGroup.setCreatorId(loginUserId);
        faqGroup.setCreatorName(loginUserName);
        faqGroup.setCreateTime(date);
        this.save(faqGroup);

    }

    @Override
    public FaqGroup get(int id) {

        return this.getById(id);

    }

    /**
     * Only the id of the given group is used. Its questions are not removed here, for which
     * deleteFaqByGroupId exists.
     */
    @Override
    public void delete(FaqGroup faqGroupl) {
        this.removeById(faqGroupl.getId());
    }
}
