/*
 * Maps an im_knowledge_favorite row: one user's favourite mark on one knowledge id, with a state
 * and millisecond create and update stamps.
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
@TableName("im_knowledge_favorite")
@ApiModel(value = "知识收藏", description = "知识收藏")
public class ImKnowledgeFavorite implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * A String id, unlike the Long knowledge id beside it.
     */
    @ApiModelProperty("收藏人")
    private String userId;

    @ApiModelProperty("知识id")
    private Long knowledgeId;

    /**
     * A boxed Integer, so it is null until set.
     */
    @ApiModelProperty("收藏状态")
    private Integer state;

    @ApiModelProperty("创建时间(毫秒)")
    private Long createTime;

    @ApiModelProperty("更新时间(毫秒)")
    private Long updateTime;

}
