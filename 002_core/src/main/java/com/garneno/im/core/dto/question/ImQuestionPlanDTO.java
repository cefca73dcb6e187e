/*
 * Holds a question plan's attributes plus the filter and sort options used to list plans, and also
 * carries each plan's categories when a plan is returned. Lombok generates accessors, and equality
 * and hashing also include the fields inherited from BaseRequest.
 */
package com.garneno.im.core.dto.question;

import com.garneno.im.core.common.BaseRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 问答方案DTO
 *
 */
@ApiModel(value = "问答方案列表参数DTO", description = "问答方案列表参数DTO")
@Data
@EqualsAndHashCode(callSuper = true)
public class ImQuestionPlanDTO extends BaseRequest implements Serializable {
    /**
     * Fixed so that instances serialized before a compatible change to the class still
     * deserialize.
     */
    private static final long serialVersionUID = -5373094997671388481L;

    @ApiModelProperty(value = "问答方案id")
    private Long questionPlanId;

    /**
     * Coded as an integer: 1 marks a system plan, 2 a user-defined plan.
     */
    @ApiModelProperty(value = "方案类型 1.系统方案 2.自定义方案")
    private Integer planType;

    @ApiModelProperty(value = "方案名称")
    private String planName;

    /**
     * The flag decides how planClassificationDTOS is shaped: 1 keeps one entry per category, 0
     * folds everything into one collection.
     */
    @ApiModelProperty(value = "是否展示分类 0.不展示 1.展示")
    private Integer showClassification;

    @ApiModelProperty(value = "状态 0.禁用 1.启用")
    private Integer status;

    @ApiModelProperty(value = "问答题数量")
    private Integer questionNum;

    @ApiModelProperty(value = "方案下的问答点击次数")
    private Integer questionClickCount;

    @ApiModelProperty(value = "组织编号")
    private String businessPartCode;

    @ApiModelProperty(value = "组织编号")
    private String businessPartCodeStr;

    @ApiModelProperty(value = "是否删除: 0=否; 1=是")
    private Integer isDelete;

    @ApiModelProperty(value = "更新人姓名")
    private String updateUserName;

    @ApiModelProperty(value = "更新人时间")
    private Date updateTime;

    /**
     * Takes a column-style name, question_click_count or update_time, and is paired with
     * sortOrder.
     */
    @ApiModelProperty(value = "排序字段点击次数：question_click_count,更新时间：update_time")
    private String sortField;

    @ApiModelProperty(value = "升序:asc,降序:desc")
    private String sortOrder;

    @ApiModelProperty(value = "问答方案类目集合--1.展示分类场景 2.不展示为1个集合")
    private List<ImQuestionPlanClassificationDTO> planClassificationDTOS;

    /**
     * Lets one query cover several organizations, unlike the single businessPartCode.
     */
    @ApiModelProperty(value = "应用组织ids")
    private List<String> businessPartCodeList;
}
