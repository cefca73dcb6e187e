/*
 * Serializable transfer object bundling one question with its category, click count, enable flag
 * and its answers. Lombok @Data generates accessors, equals, hashCode and toString over every
 * field, including both answer fields.
 */
package com.garneno.im.core.dto.question;

import com.garneno.im.core.po.ImQuestionJumpPageAnswerPO;
import com.garneno.im.core.po.ImQuestionSendMessageAnswerPO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 问答答案表dto
 * </p>
 */
@Data
@ApiModel(value = "问答答案表dto", description = "问答答案表dto")
public class ImQuestionAnswerDTO implements Serializable {


    @ApiModelProperty("问题主键编号")
    private Long questionId;

    @ApiModelProperty("问题名称")
    private String questionName;

    @ApiModelProperty("问题类型 1.发送消息 2.跳转页面")
    private Integer questionType;

    @ApiModelProperty("绑定的分类编号")
    private Long classificationId;

    /**
     * Held as a Long here, while ClickCountSumResp carries its summed count as an Integer.
     */
    @ApiModelProperty("点击次数")
    private Long clickCount;

    @ApiModelProperty("启用状态 0.未启用 1.启用中")
    private Byte status;

    /**
     * Both answer fields are kept together; the questionType value tells which kind of answer the
     * question uses.
     */
    @ApiModelProperty("页面跳转类型答案")
    private ImQuestionJumpPageAnswerPO imQuestionJumpPageAnswerPO;

    @ApiModelProperty("发送消息答案列表")
    private List<ImQuestionSendMessageAnswerPO> questionSendMessageAnswerList;

}
