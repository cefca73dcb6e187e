package com.garneno.im.core.service.question;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.dto.question.ImQuestionClassificationDTO;
import com.garneno.im.core.po.ImQuestionClassificationPO;
import com.garneno.im.core.vo.question.QuestionClassificationNodeTreeVO;

import java.util.List;

/**
 * 问题分类 服务类
 */
public interface ImQuestionClassificationService extends IService<ImQuestionClassificationPO> {

    /**
     * 获取分类树
     *
     * @param params 参数
     * @return List<QuestionClassificationNodeTreeVO>
     */
    List<QuestionClassificationNodeTreeVO> getClassificationTree(ImQuestionClassificationDTO params);

    /**
     * 保存分类
     *
     * @param params 参数
     * @return boolean
     */
    boolean saveQuestionClassification(ImQuestionClassificationDTO params);

    /**
     * 根据Id删除分类
     *
     * @param id id
     * @return boolean
     */
    boolean deleteQuestionClassificationById(String id);

    /**
     * 更新分类
     *
     * @param params 参数
     * @return boolean
     */
    boolean updateQuestionClassificationById(ImQuestionClassificationDTO params);

    /**
     * 根据分类ID查询所有子节点
     *
     * @param classificationId 分类id
     * @return List<ImQuestionClassificationPO>
     */
    List<ImQuestionClassificationPO> getAllChildrenClass(Long classificationId);


    /**
     * 根据分类ID列表查询所有子节点
     *
     * @param classificationIds 分类id集合
     * @return List<ImQuestionClassificationPO>
     */
    List<ImQuestionClassificationPO> getAllChildrenClassByIds(List<Long> classificationIds);

    /***
     * 根据层级和业务分组获取问题层级
     * @param questionClassificationLevel 问题分类层级
     * @param businessPartCode 业务分组，兼容之前老的老的已存在数据
     * @return 问题分类列表
     */
    List<ImQuestionClassificationPO> getClassByParam(Integer questionClassificationLevel, String businessPartCode);

}
