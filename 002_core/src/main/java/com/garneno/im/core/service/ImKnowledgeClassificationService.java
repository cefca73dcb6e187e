/*
 * Manages knowledge classification records on top of the MyBatis-Plus service: counting, lookup by
 * id lists, deletion scoped by corp, save-or-update, and listing as view objects.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.entity.ImKnowledgeClassification;
import com.garneno.im.core.vo.ImKnowledgeClassificationVo;

import java.util.List;

public interface ImKnowledgeClassificationService extends IService<ImKnowledgeClassification> {

    /**
     * Returns an Integer count for one classification id.
     */
    Integer findClassificationCount(Long classificationId);

    /**
     * 查询知识库分类列表
     * @return
     */
    List<ImKnowledgeClassification> findClassificationsByIds(List<Long> classificationIds);

    /**
     * Answers with a Boolean for the given id.
     */
    Boolean findKnowledgeById(Long id);


    /**
     * Deletion takes the corp id alongside the record id.
     */
    void delKnowledgeClassificationById(Long id, String corpId);

    List<ImKnowledgeClassificationVo> listAllClassification();

    void saveOrUpdateKnowledgeClassification(ImKnowledgeClassification knowledgeClassification);
    
    /**
     * 智能客服实时获取知识库分类列表
     * @return
     */
    ResponseResult queryClassification();
}
