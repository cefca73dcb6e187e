/*
 * Adds classification columns to the fields inherited from ImQuestionPO, so one object can carry a
 * question and the classification it sits in. The classification fields copy the columns of
 * ImQuestionClassificationPO but have no id annotation or version of their own.
 */
package com.garneno.im.core.po;

import com.baomidou.mybatisplus.annotation.TableField;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * ImQuestionContainPO对象
 * </p>
 *
 */
@ApiModel(value="ImQuestionContainPO对象", description="ImQuestionContainPO对象")
@Getter
@Setter
public class ImQuestionContainPO extends ImQuestionPO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("问题分类主键编号")
    @TableField("question_classification_id")
    private Long questionClassificationId;

    @ApiModelProperty("分类名字")
    @TableField("question_classification_name")
    private String questionClassificationName;

    @ApiModelProperty("分类级别1.一级分类 2.二级分类 3.三级分类 4.四级分类")
    @TableField("question_classification_level")
    private Integer questionClassificationLevel;

    /**
     * Same single-string ancestor list as in the classification table; it must be parsed to walk
     * the chain.
     */
    @ApiModelProperty("袓级列表")
    @TableField("ancestors")
    private String ancestors;

    /**
     * Whether this holds the question's or the classification's creation time depends on the query
     * that fills it.
     */
    @ApiModelProperty("创建时间")
    @TableField("create_time")
    private Date createTime;
}
