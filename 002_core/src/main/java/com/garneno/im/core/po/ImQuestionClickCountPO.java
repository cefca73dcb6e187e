/*
 * Maps one row of im_question_click_count, which holds a running click total for a question along
 * with the plan and classification it belongs to and an organisation code. Unlike the
 * classification entity, it extends no base class, so it declares its own audit columns. Its
 * soft-delete flag is a Byte rather than an Integer.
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
 * 问答题目点击次数
 * </p>
 *
 */
@Getter
@Setter
@TableName("im_question_click_count")
@ApiModel(value="ImQuestionClickCount对象", description="问答题目点击次数")
public class ImQuestionClickCountPO implements Serializable{

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "点击次数编号")
    @TableId(value = "click_count_id",type = IdType.AUTO)
    private Long clickCountId;

    @ApiModelProperty(value = "问题编号")
    @TableField("question_id")
    private Long questionId;

    /**
     * Concurrent increments that update by entity are guarded by the version column, so a writer
     * holding an old version changes no rows and must reload before retrying.
     */
    @ApiModelProperty(value = "点击次数")
    @TableField("click_count")
    private Long clickCount;

    @ApiModelProperty(value = "组织编号")
    @TableField("business_part_code")
    private String businessPartCode;

    @ApiModelProperty(value = "乐观锁")
    @TableField("version")
    @Version
    private Integer version;

    @ApiModelProperty(value = "创建人编号")
    @TableField("create_user")
    private Long createUser;

    @ApiModelProperty(value = "创建时间")
    @TableField("create_time")
    private Date createTime;

    @ApiModelProperty(value = "更新人编号")
    @TableField("update_user")
    private Long updateUser;

    @ApiModelProperty(value = "更新时间")
    @TableField("update_time")
    private Date updateTime;

    /**
     * Byte here, where the classification entity uses Integer, so a check such as
     * isDelete.equals(1) is false even when the value is 1; compare against a Byte or widen the
     * value first.
     */
    @ApiModelProperty(value = "是否删除 0=否; 1=是")
    @TableField("is_delete")
    private Byte isDelete;

    /**
     * Plain id values with no relation mapping declared, so the linked plan and classification are
     * not loaded with this row.
     */
    @ApiModelProperty(value = "'关联问答方案表主键'")
    @TableField("question_plan_id")
    private Long questionPlanId;

    @ApiModelProperty(value = "''关联问答分类表主键''")
    @TableField("question_classification_id")
    private Long questionClassificationId;
}
