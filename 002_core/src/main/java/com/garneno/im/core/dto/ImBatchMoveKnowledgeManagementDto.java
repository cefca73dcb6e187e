/*
 * The request body for moving a batch of knowledge entries, listed by id, into one classification,
 * together with the modifier's name and time.
 */
package com.garneno.im.core.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
@ApiModel("知识管理入参实体")
public class ImBatchMoveKnowledgeManagementDto implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * Every id in this list moves to the single classificationId below.
     */
    @ApiModelProperty(value = "知识管理id")
    private List<Long> knowledgeManagementIdList;

    @ApiModelProperty(value = "知识分类id")
    private Long classificationId;

    @ApiModelProperty(value = "更新时间")
    private Long modifyTime;

    @ApiModelProperty(value = "更新人")
    private String modifyName;

}
