/*
 * Carries one question for response listings, joining the question's own fields with the keys of
 * the plan, plan classification and plan-classification-question records it is linked through,
 * plus per-channel display flags. Lombok @Data generates the accessors, equals, hashCode and
 * toString, and the Swagger annotations only describe the fields in the API model.
 */
package com.garneno.im.core.vo.question;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * No field is validated or defaulted here, so any of them may be null when a caller leaves it
 * unset, and the 0/1 codes for status and the three channel flags hold only by convention.
 */
@ApiModel(value = "问答响应列表Vo", description = "问答响应列表Vo")
@Data
public class ImQuestionResponseVO implements Serializable {
    /**
     * 问题主键编号
     */
    @ApiModelProperty("问题主键编号")
    private Long questionId;

    /**
     * 问题名称
     */
    @ApiModelProperty("问题名称")
    private String questionName;

    /**
     * 问题类型 1.发送消息 2.跳转页面
     */
    @ApiModelProperty("问题类型 1.发送消息 2.跳转页面")
    private Integer questionType;

    /**
     * 绑定的分类编号
     */
    @ApiModelProperty("绑定的分类编号")
    private Long classificationId;

    /**
     * 启用状态 0.未启用 1.启用中
     */
    @ApiModelProperty("启用状态 0.未启用 1.启用中")
    private Byte status;

    /**
     * 关联问答方案表主键
     */
    @ApiModelProperty("关联问答方案表主键")
    private Long questionPlanId;

    /**
     * 关联问答分类表主键
     */
    @ApiModelProperty("关联问答分类表主键")
    private Long questionPlanClassificationId;

    /**
     * 问答方案分类问题表主键
     */
    @ApiModelProperty("问答方案分类问题表主键")
    private Long questionPlanClassificationQuestionId;

    /**
     * PC端是否展示 0.不展示 1.展示
     */
    @ApiModelProperty("PC端是否展示 0.不展示 1.展示")
    private Integer showPc;

    /**
     * APP端是否展示 0.不展示 1.展示
     */
    @ApiModelProperty("APP端是否展示 0.不展示 1.展示")
    private Integer showApp;

    /**
     * 公众号是否展示 0.不展示 1.展示
     */
    @ApiModelProperty("公众号是否展示 0.不展示 1.展示")
    private Integer showOfficialAccount;
}
