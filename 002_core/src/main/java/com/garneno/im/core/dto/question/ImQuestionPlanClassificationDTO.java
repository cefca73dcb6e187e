/*
 * One classification of a question plan, linked by questionPlanId. It carries its sort number,
 * version, audit fields and the questions filed under it.
 */
package com.garneno.im.core.dto.question;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 问答方案分类DTO
 */
@Data
@ApiModel(value = "问答方案分类DTO", description = "问答方案分类DTO")
public class ImQuestionPlanClassificationDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键")
    private Long questionPlanClassificationId;

    @ApiModelProperty("关联问答方案表主键")
    private Long questionPlanId;

    @ApiModelProperty("分类名称")
    private String classificationName;

    @ApiModelProperty("排序编号")
    private Integer sort;

    @ApiModelProperty("版本号")
    private Integer version;

    @ApiModelProperty("创建人")
    private Long createUser;

    @ApiModelProperty("创建人名称")
    private String createUserName;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("修改人")
    private Long updateUser;

    @ApiModelProperty("修改人名称")
    private String updateUserName;

    @ApiModelProperty("修改时间")
    private Date updateTime;

    /**
     * Questions belonging to this classification, nested so that one DTO carries the whole branch.
     */
    @ApiModelProperty("分类下的问答题")
    private List<ImQuestionPlanClassificationQuestionDTO> planClassificationQuestionDTOS;
}
