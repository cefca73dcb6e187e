/*
 * Carries question-and-answer request data, both a single question's fields with its answer
 * payloads and the filters for list queries (classifications, keyword, sort, organization). Lombok
 * generates accessors and toString, and an equals/hashCode that also compares the inherited
 * BaseRequest fields.
 */
package com.garneno.im.core.dto.question;

import com.garneno.im.core.common.BaseRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 问答列表参数
 * </p>
 *
 */

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "问答列表参数DTO", description = "问答列表参数DTO")
public class ImQuestionDTO extends BaseRequest implements Serializable {

    /**
     * Fixed serialization id; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -5373094997671388481L;

    @ApiModelProperty(value = "问题主键编号")
    private Long questionId;

    @ApiModelProperty(value = "问题名称")
    private String questionName;

    @ApiModelProperty(value = "问题答案")
    private String questionAnswer;

    /**
     * Per the field descriptions, type 1 goes with questionSendMessageAnswerList and type 2 with
     * questionJumpPageAnswer.
     */
    @ApiModelProperty(value = "问题类型 1.发送消息 2.跳转页面")
    private Integer questionType;

    @ApiModelProperty(value = "绑定的分类编号")
    private Long classificationId;

    @ApiModelProperty(value = "启用状态 0.未启用 1.启用中")
    private Byte status;

    @ApiModelProperty(value = "问答题库发送消息答案集合[]")
    private List<ImQuestionSendMessageAnswerDTO> questionSendMessageAnswerList;

    @ApiModelProperty(value = "问答题库跳转页面答案")
    private ImQuestionJumpPageAnswerDTO questionJumpPageAnswer;

    /**
     * Unlike the single classificationId, this holds several classification ids at once.
     */
    @ApiModelProperty(value = "分类编号集合[]")
    private List<Long> classificationIdList;

    /**
     * Described values are click_count or update_time, used with sortOrder asc or desc.
     */
    @ApiModelProperty(value = "排序字段点击次数：click_count,更新时间：update_time")
    private String sortField;

    @ApiModelProperty(value = "升序:asc,降序:desc")
    private String sortOrder;

    @ApiModelProperty(value = "变更前的问题类型 1.发送消息 2.跳转页面")
    private Integer beforeQuestionType;

    @ApiModelProperty(value = "查询条件")
    private String keyWord;

    @ApiModelProperty(value = "组织编号")
    private String businessPartCode;
}
