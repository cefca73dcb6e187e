/*
 * Describes a row of im_question_send_message_answer: one reply sent when a question is chosen. It
 * holds a reply type code (1 text, 2 image, 3 video), the reply content and a display order value.
 * questionId links the row to an im_question row. MyBatis-Plus maps each field to its named
 * column, and Lombok supplies getters and setters.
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
 * 问答题库发送消息答案表
 * </p>
 *
 */
@Getter
@Setter
@TableName("im_question_send_message_answer")
@ApiModel(value="ImQuestionSendMessageAnswer对象", description="问答题库发送消息答案表")
public class ImQuestionSendMessageAnswerPO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database fills this auto-increment key on insert, so it stays null on a new object until
     * then.
     */
    @ApiModelProperty("问题主键编号")
    @TableId(value = "answer_id", type = IdType.AUTO)
    private Long answerId;

    /**
     * This is a small Byte code whose meaning comes from the listed values 1 to 3.
     */
    @ApiModelProperty("回复类型: 1.文字 2.图片 3.视频")
    @TableField("replay_type")
    private Byte replayType;

    @ApiModelProperty("回复内容")
    @TableField("replay_content")
    private String replayContent;

    @ApiModelProperty("显示顺序")
    @TableField("sort")
    private Integer sort;

    @ApiModelProperty("问题表编号")
    @TableField("question_id")
    private Long questionId;

    /**
     * When the optimistic-lock interceptor is active, an update with a version older than the
     * row's current one changes zero rows instead of overwriting.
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
