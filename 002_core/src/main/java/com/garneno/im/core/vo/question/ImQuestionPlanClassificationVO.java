/*
 * Serializable Lombok data holder for one question plan classification, its plan link, sort number
 * and nested question list.
 */
package com.garneno.im.core.vo.question;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ImQuestionPlanClassificationVO implements Serializable {

    @ApiModelProperty(value = "问答方案分类表主键")
    private Long questionPlanClassificationId;
    /**
     * 分类名字
     */
    @ApiModelProperty(value = "分类名字")
    private String classificationName;
    /**
     * 关联问答方案表主键
     */
    @ApiModelProperty(value = "关联问答方案表主键")
    private Long questionPlanId;
    /**
     * 排序编号
     */
    @ApiModelProperty(value = "排序编号")
    private Integer sort;

    /**
     * Holds response VOs rather than persistence entities.
     */
    @ApiModelProperty(value = "问题列表")
    private List<ImQuestionResponseVO> questionList;

    private static final long serialVersionUID = 1L;
}
