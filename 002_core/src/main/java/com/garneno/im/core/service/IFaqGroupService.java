/*
 * Declares FAQ group management on top of the generic MyBatis-Plus CRUD inherited from IService,
 * extended to the FaqInfo entries inside groups: creating, editing, deleting, ordering by float
 * order keys and paging question views through PageHelper.
 */
package com.garneno.im.core.service;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.entity.FaqGroup;
import com.garneno.im.core.entity.FaqInfo;
import com.garneno.im.core.ixport.model.dto.BatchAddFaqReq;
import com.garneno.im.core.ixport.model.request.QueryQuestionRequest;
import com.garneno.im.core.ixport.model.vo.DeptQuestionVo;

import java.util.List;

public interface IFaqGroupService extends IService<FaqGroup> {

    void batchAddFaqInfo(List<FaqInfo> entities);

    /**
     * 添加/更新默认常见问题
     * @param info
     */
    void createOrUpdateFaqInfo(FaqInfo info);

    /**
     * 按分组获取默认常见问题
     * @param groupId
     * @return
     */
    List<FaqInfo> getFaqInfoList(String groupId);

    /**
     * 获取默认常见问题分类
     * @param appId
     * @return
     */
    List<FaqGroup> getFaqTypeList(String appId);

    /**
     * 添加/更新默认常见问题分类
     * @param group
     */
    void createOrUpdateGroup(FaqGroup group);

    /**
     * Overload that lets the caller pass a MyBatis-Plus QueryWrapper, so any filter and sort can
     * be applied instead of the appId lookup of the other overload.
     */
    List<FaqGroup> getFaqTypeList(QueryWrapper<FaqGroup> wrapper);

    void add(FaqGroup entity);
    /**
     * 通过id获取faq分组
     * @param id
     * @return
     */
    FaqGroup get(int id);

    void delete(FaqGroup entity);

    FaqInfo getFaqInfo(int id);

    /**
     * 通过分组id删除faq问答
     * @param faqGroupId
     */
    void deleteFaqByGroupId(int faqGroupId);

    /**
     * Edits arrive as a fastjson JSONArray and are applied under the given appId.
     */
    void batchedit(String appId, JSONArray editsResults,String type);

    /**
     * 获取最大orderKey
     *
     * @param appId
     * @return
     */
    float getGroupmaxOrderKey(String appId);

    float getFaqMaxOrderkey(String appId, int id);
    /**
     * 问答信息分页查询
     * @param request
     * @param pageNum
     * @return
     */
    PageInfo<DeptQuestionVo> selectByQuery(QueryQuestionRequest request,long pageNum);

    /**
     * 删除faq
     * @param appId
     * @param parseLong
     */
    void deleteFaqByDeptId(String appId, Long parseLong);



    /**
     * Takes a long group id, while get and deleteFaqByGroupId use int ids, so callers may need to
     * widen or narrow ids between them.
     */
    List<String> getBusinessPartCodeByFaqGroup(long id);

    void batchAddFaqBySelectDept(BatchAddFaqReq batchAddFaqReq);
}
