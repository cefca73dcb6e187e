/*
 * Describes a row of im_question_jump_page_answer: the answer for a question that opens a page.
 * For each of the PC, app and official-account channels it holds a 0/1 show flag and a target URL,
 * plus the picture, title and subtitle shown. questionId ties the row to an im_question row.
 * MyBatis-Plus maps each field to the column named in its @TableField, and Lombok generates the
 * accessors.
 */
package com.garneno.im.core.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.annotation.Version;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 问答题库跳转页面答案表
 * </p>
 *
 */
@Getter
@Setter
@TableName("im_question_jump_page_answer")
@ApiModel(value="ImQuestionJumpPageAnswer对象", description="问答题库跳转页面答案表")
public class ImQuestionJumpPageAnswerPO implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after recompiling, as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the key to the database's auto-increment, so it is null on a new object
     * until MyBatis-Plus fills it in after insert.
     */
    @ApiModelProperty("问题答案编号")
    @TableId(value = "answer_id", type = IdType.AUTO)
    private Long answerId;

    @ApiModelProperty("PC端是否展示 0.不展示 1.展示")
    @TableField("show_pc")
    private Byte showPc;

    @ApiModelProperty("APP端是否展示 0.不展示 1.展示")
    @TableField("show_app")
    private Byte showApp;

    @ApiModelProperty("公众号是否展示 0.不展示 1.展示")
    @TableField("show_official_account")
    private Byte showOfficialAccount;

    @ApiModelProperty("PC页面的跳转链接")
    @TableField("pc_url")
    private String pcUrl;

    @ApiModelProperty("APP页面跳转地址")
    @TableField("app_url")
    private String appUrl;

    @ApiModelProperty("公众号跳转页面url")
    @TableField("official_account_url")
    private String officialAccountUrl;

    @ApiModelProperty("图片")
    @TableField("answer_pic")
    private String answerPic;

    @ApiModelProperty("标题文案")
    @TableField("answer_title")
    private String answerTitle;

    @ApiModelProperty("描述文案")
    @TableField("answer_sub_title")
    private String answerSubTitle;

    @ApiModelProperty("问题表编号")
    @TableField("question_id")
    private Long questionId;

    /**
     * With MyBatis-Plus's optimistic-lock interceptor enabled, an update by id adds the current
     * version to its WHERE clause and writes version + 1. An update carrying 3 when the row
     * already holds 4 changes zero rows.
     */
    @ApiModelProperty("乐观锁")
    @TableField("version")
    @Version
    private Integer version;

    @ApiModelProperty("创建人编号")
    @TableField("create_user")
    private Long createUser;

    @ApiModelProperty("创建人名称")
    @TableField("create_user_name")
    private String createUserName;

    @ApiModelProperty("创建时间")
    @TableField("create_time")
    private Date createTime;

    @ApiModelProperty("更新人编号")
    @TableField("update_user")
    private Long updateUser;

    @ApiModelProperty("更新人名称")
    @TableField("update_user_name")
    private String updateUserName;

    @ApiModelProperty("更新时间")
    @TableField("update_time")
    private Date updateTime;

    @ApiModelProperty("是否删除 0=否; 1=是")
    @TableField("is_delete")
    private Integer isDelete;


}
