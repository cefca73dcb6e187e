/*
 * Holds one question as shown in a list: its identity, type, bound classification, click count,
 * enabled status and last-update data, together with its answer content. The answer comes in three
 * shapes: a list of send-message answer DTOs, a single jump-page answer DTO, and a flattened
 * display string. Lombok @Data supplies accessors and value equality.
 */
package com.garneno.im.core.vo.question;

import com.garneno.im.core.dto.question.ImQuestionJumpPageAnswerDTO;
import com.garneno.im.core.dto.question.ImQuestionSendMessageAnswerDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Nothing in this class ties questionType to which answer field is filled; whoever builds the
 * object decides which of the three are set.
 */
@ApiModel(value = "问答列表Vo", description = "问答列表Vo")
@Data
public class ImQuestionVO implements Serializable {
    /**
     * A fixed serialization id keeps stored or sent instances readable after recompiling while the
     * fields stay compatible; without it the JVM would derive one from the class structure.
     */
    private static final long serialVersionUID = -5373094997671388481L;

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
     * 点击次数
     */
    @ApiModelProperty("点击次数")
    private Long clickCount;

    /**
     * 启用状态 0.未启用 1.启用中
     */
    @ApiModelProperty("启用状态 0.未启用 1.启用中")
    private Byte status;

    /**
     * 更新人名称
     */
    @ApiModelProperty("更新人名称")
    private String updateUserName;

    /**
     * 更新时间
     */
    @ApiModelProperty("更新时间")
    private Date updateTime;

    /**
     * 问答题库发送消息答案集合[]
     */
    @ApiModelProperty("问答题库发送消息答案集合[]")
    private List<ImQuestionSendMessageAnswerDTO> questionSendMessageAnswerList;

    /**
     * 问答题库跳转页面答案
     */
    @ApiModelProperty("问答题库跳转页面答案")
    private ImQuestionJumpPageAnswerDTO questionJumpPageAnswer;

    /**
     * 答案(前端展示用)
     */
    @ApiModelProperty("答案(前端展示用)")
    private String questionAnswer;
}
