/*
 * Maps an im_knowledge_draft_box row: a draft of a knowledge entry with title, categories,
 * content, attachment, synonyms, delete mark and creator and modifier names. Its times are Long
 * millisecond values, not Dates.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
@TableName("im_knowledge_draft_box")
@ApiModel(value = "知识草稿箱", description = "知识草稿箱")
public class ImKnowledgeDraftBox implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("知识id")
    private Long knowledgeManagementId;

    @ApiModelProperty("标题")
    private String title;

    /**
     * Holds several category ids in one String, such as "3,8", so readers must split it.
     */
    @ApiModelProperty("分类id, 逗号分隔")
    private String classificationId;

    @ApiModelProperty("内容")
    private String content;

    @ApiModelProperty("附件")
    private String attachment;

    @ApiModelProperty("同义词")
    private String synonyms;

    @ApiModelProperty("删除标记")
    private Integer del;

    /**
     * A Long of milliseconds; new Date(createTime) turns it back into a Date.
     */
    @ApiModelProperty("创建时间(毫秒)")
    private Long createTime;

    @ApiModelProperty("创建人")
    private String creatorName;

    @ApiModelProperty("修改时间(毫秒)")
    private Long modifyTime;

    @ApiModelProperty("修改人")
    private String modifyName;

}
