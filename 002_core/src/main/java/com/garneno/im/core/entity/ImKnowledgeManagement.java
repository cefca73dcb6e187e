/*
 * Knowledge entry record mapped to a table by MyBatis-Plus; Lombok generates accessors, equals,
 * hashCode and toString.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel("知识管理实体")
public class ImKnowledgeManagement implements Serializable {

    /**
     * IdType.AUTO lets the database assign the id on insert, so leave it null when creating a
     * record.
     */
    @ApiModelProperty("知识管理id")
    @TableId(type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("名称")
    private String title;

    @ApiModelProperty("浏览量")
    private Long viewCount;

    @ApiModelProperty("收藏量")
    private Long collectionCount;

    /**
     * One id per classification level; all four share the same description, so the field name
     * tells the level.
     */
    @ApiModelProperty("知识分类id")
    private Long firstClassificationId;

    @ApiModelProperty("知识分类id")
    private Long secondClassificationId;

    @ApiModelProperty("知识分类id")
    private Long thirdClassificationId;

    @ApiModelProperty("知识分类id")
    private Long forthClassificationId;

    /**
     * Integer flags, so null differs from both 0 and 1.
     */
    @ApiModelProperty("是否删除状态 0未删除，1删除")
    private Integer del;

    @ApiModelProperty("当前状态 0启用，1禁用")
    private Integer currentState;

    @ApiModelProperty("创建时间")
    private Long createTime;

    @ApiModelProperty("创建人")
    private String creatorName;

    @ApiModelProperty("更新时间")
    private Long modifyTime;

    @ApiModelProperty("更新人")
    private String modifyName;

    @ApiModelProperty("当前版本")
    private Long currentVersion;

    /**
     * Several values packed into one string, separated by semicolons.
     */
    @ApiModelProperty("附件链接;隔开")
    private String attachment;

    @ApiModelProperty("近义词;隔开")
    private String synonyms;

    @ApiModelProperty("备用字段1")
    private String remark1;

    @ApiModelProperty("备用字段2")
    private String remark2;

    @ApiModelProperty("备用字段3")
    private String remark3;

    /**
     * exist = false keeps this and knowledgeContent out of generated SQL; they stay null unless
     * code sets them.
     */
    @ApiModelProperty("分类名称")
    @TableField(exist = false)
    private String classificationName;

    @TableField(exist = false)
    private String knowledgeContent;

    /**
     * Changing this breaks reading previously serialized instances.
     */
    private static final long serialVersionUID = 1L;
}
