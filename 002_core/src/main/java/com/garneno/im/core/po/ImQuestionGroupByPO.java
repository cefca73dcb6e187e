/*
 * Flat holder that pairs one classification's fields (id, name, level, ancestors and parent) with
 * one question's id, name and creation time. It carries no MyBatis-Plus table annotations, so it
 * is not bound to any single table.
 */
package com.garneno.im.core.po;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 分类问题查询对象
 * </p>
 *
 */
@ApiModel(value="分类问题查询对象", description="分类问题查询对象")
@Getter
@Setter
public class ImQuestionGroupByPO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Together with parentId and ancestors, this id places the row in the classification tree
     * without loading the classification entity.
     */
    @ApiModelProperty(value = "分类id")
    private Long questionClassificationId;

    @ApiModelProperty(value = "分类名字")
    private String questionClassificationName;

    @ApiModelProperty(value = "分类级别1.一级分类 2.二级分类 3.三级分类 4.四级分类")
    private Integer questionClassificationLevel;

    @ApiModelProperty(value = "袓级列表")
    private String ancestors;

    @ApiModelProperty(value = "父分类编号")
    private Long parentId;

    @ApiModelProperty(value = "问题主键编号")
    private Long questionId;

    @ApiModelProperty(value = "问题名称")
    private String questionName;

    @ApiModelProperty(value = "创建时间")
    private Date createTime;
}
