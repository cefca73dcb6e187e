/*
 * Maps an im_knowledge_classification row: a node in a category tree with parent id, level, sort
 * value, delete mark and creator and modifier names. It implements Serializable directly and
 * extends no base entity, so it has no inherited business fields.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
@TableName("im_knowledge_classification")
@ApiModel(value = "知识分类", description = "知识分类")
public class ImKnowledgeClassification implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("分类名称")
    private String name;

    /**
     * Per its label, 0 marks a top-level node, and a child of node 5 stores 5 here.
     */
    @ApiModelProperty("父分类id, 0为一级")
    private Long parentId;

    @ApiModelProperty("层级")
    private Long level;

    @ApiModelProperty("排序值")
    private Long sort;

    @ApiModelProperty("删除标记")
    private Integer del;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("创建人")
    private String creatorName;

    @ApiModelProperty("修改时间")
    private Date modifyTime;

    @ApiModelProperty("修改人")
    private String modifyName;

}
