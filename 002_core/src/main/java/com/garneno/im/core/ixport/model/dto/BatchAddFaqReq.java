package com.garneno.im.core.ixport.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 批量添加问题分类入参
 */
@Data
@ApiModel("批量添加问题分类入参")
public class BatchAddFaqReq {

    /**
     * 组织部门编码
     */
    @ApiModelProperty("组织部门编码")
    private String businessPartCode;

    /**
     * 问题分类ID列表
     */
    @ApiModelProperty("问题分类ID集合")
    private List<Long> faqGroupIdList;
}
