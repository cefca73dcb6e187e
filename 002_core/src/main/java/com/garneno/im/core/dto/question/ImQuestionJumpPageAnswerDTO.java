/*
 * Holds one jump-page answer: show flags and links for the PC, app and official-account channels,
 * plus picture, title and subtitle text, tied to its question by questionId. Lombok's
 * equals/hashCode uses only these fields because callSuper is false.
 */
package com.garneno.im.core.dto.question;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <p>
 * 问答题库跳转页面答案DTO
 * </p>
 *
 */

@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "问答题库跳转页面答案DTO", description = "问答题库跳转页面答案DTO")
public class ImQuestionJumpPageAnswerDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "问题答案编号")
    private Long answerId;

    /**
     * Each Byte flag uses 0 for hidden and 1 for shown, and pairs with that channel's URL field
     * below.
     */
    @ApiModelProperty(value = "PC端是否展示 0.不展示 1.展示")
    private Byte showPc;

    @ApiModelProperty(value = "页面跳转链接")
    private String jumpUrl;

    @ApiModelProperty(value = "APP端是否展示 0.不展示 1.展示")
    private Byte showApp;

    @ApiModelProperty(value = "公众号是否展示 0.不展示 1.展示")
    private Byte showOfficialAccount;

    @ApiModelProperty(value = "PC页面的跳转链接")
    private String pcUrl;

    @ApiModelProperty(value = "APP页面跳转地址")
    private String appUrl;

    @ApiModelProperty(value = "公众号跳转页面url")
    private String officialAccountUrl;

    @ApiModelProperty(value = "图片")
    private String answerPic;

    @ApiModelProperty(value = "标题文案")
    private String answerTitle;

    @ApiModelProperty(value = "描述文案")
    private String answerSubTitle;


    /**
     * Links the answer back to its question.
     */
    @ApiModelProperty(value = "问题表编号")
    private Long questionId;

}
