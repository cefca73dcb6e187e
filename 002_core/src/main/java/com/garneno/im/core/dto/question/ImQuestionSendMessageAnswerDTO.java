/*
 * Carries one answer item for a question-bank message as a serializable Lombok data bean, with
 * accessors, equals and hashCode generated from its five fields.
 */
package com.garneno.im.core.dto.question;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 问答题库发送消息答案
 * </p>
 *
 */
@Data
@ApiModel(value = "问答题库发送消息答案DTO", description = "问答题库发送消息答案DTO")
public class ImQuestionSendMessageAnswerDTO implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable after recompiling, as long as field
     * changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "问题主键编号")
    private Long answerId;

    /**
     * Byte codes per the annotation: 1 text, 2 image, 3 video.
     */
    @ApiModelProperty(value = "回复类型: 1.文字 2.图片 3.视频")
    private Byte replayType;

    @ApiModelProperty(value = "回复内容")
    private String replayContent;

    @ApiModelProperty(value = "显示顺序")
    private Integer sort;

    @ApiModelProperty(value = "问题表编号")
    private Long questionId;

}
