/*
 * Describes a row of im_question, one entry in the question bank: its name, a type code telling
 * how it is answered (1 sends messages, 2 opens a page), the bound classification, a click counter
 * and an enabled status. Rows of both answer tables point back here through their questionId
 * column. MyBatis-Plus maps the fields to columns and Lombok adds getters and setters.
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
 * 问答题库表
 * </p>
 *
 */
@Getter
@Setter
@TableName("im_question")
@ApiModel(value="ImQuestion对象", description="问答题库表")
public class ImQuestionPO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns this key by auto-increment, and it is the value the answer rows store
     * as questionId.
     */
    @ApiModelProperty("问题主键编号")
    @TableId(value = "question_id", type = IdType.AUTO)
    private Long questionId;

    @ApiModelProperty("问题名称")
    @TableField("question_name")
    private String questionName;

    @ApiModelProperty("问题类型 1.发送消息 2.跳转页面")
    @TableField("question_type")
    private Integer questionType;

    @ApiModelProperty("绑定的分类编号")
    @TableField("classification_id")
    private Long classificationId;

    /**
     * This is a plain stored total with no counting logic here, so whatever records clicks must
     * write the new number itself.
     */
    @ApiModelProperty("点击次数")
    @TableField("click_count")
    private Long clickCount;

    @ApiModelProperty("启用状态 0.未启用 1.启用中")
    @TableField("status")
    private Byte status;

    /**
     * This is the same optimistic-lock column as in the answer tables: with the interceptor on, an
     * update succeeds only while the row still holds this version, and then increments it.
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
