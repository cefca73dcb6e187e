/*
 * Maps one row of the im_question_classification table through MyBatis-Plus annotations. Each row
 * is a node in a classification tree of up to four levels, linked to its parent by parentId and to
 * its forebears by the ancestors string. Each row also carries audit columns, an optimistic-lock
 * version and a soft-delete flag, on top of whatever BusinessDataBaseInfoEntity declares.
 */
package com.garneno.im.core.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.annotation.Version;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 问答分类表
 * </p>
 *
 */
@Getter
@Setter
@TableName("im_question_classification")
@ApiModel(value="ImQuestionClassification对象", description="问答分类表")
public class ImQuestionClassificationPO extends BusinessDataBaseInfoEntity implements Serializable{

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "分类id")
    @TableId(value = "question_classification_id",type = IdType.AUTO)
    private Long questionClassificationId;

    @ApiModelProperty(value = "分类名字")
    @TableField("question_classification_name")
    private String questionClassificationName;

    /**
     * The API description gives a range of 1 to 4, but nothing in this class enforces it.
     */
    @ApiModelProperty(value = "分类级别1.一级分类 2.二级分类 3.三级分类 4.四级分类")
    @TableField("question_classification_level")
    private Integer questionClassificationLevel;

    /**
     * Stored as one string rather than a list, so a caller must parse it to walk the ancestor
     * chain.
     */
    @ApiModelProperty(value = "袓级列表")
    @TableField("ancestors")
    private String ancestors;

    @ApiModelProperty(value = "父分类编号")
    @TableField("parent_id")
    private Long parentId;

    @ApiModelProperty(value = "乐观锁")
    @Version
    @TableField("version")
    private Integer version;

    @ApiModelProperty(value = "创建人")
    @TableField("create_user")
    private Long createUser;

    @ApiModelProperty(value = "创建人姓名")
    @TableField("create_user_name")
    private String createUserName;

    @ApiModelProperty(value = "创建时间")
    @TableField("create_time")
    private Date createTime;

    @ApiModelProperty(value = "更新人")
    @TableField("update_user")
    private Long updateUser;

    @ApiModelProperty(value = "更新人姓名")
    @TableField("update_user_name")
    private String updateUserName;

    @ApiModelProperty(value = "更新时间")
    @TableField("update_time")
    private Date updateTime;

    /**
     * Soft-delete marker: 1 flags the row as deleted while the row stays in the table.
     */
    @ApiModelProperty(value = "是否删除 0=否; 1=是")
    @TableField("is_delete")
    private Integer isDelete;
}
