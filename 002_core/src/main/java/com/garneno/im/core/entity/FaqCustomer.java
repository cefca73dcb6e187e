/*
 * Serializable bean for one customer FAQ entry: a question and its answer, tagged with company,
 * type and application ids, a float sort value and a tips value. It extends the shared base
 * entity.
 */
package com.garneno.im.core.entity;

import com.garneno.im.core.base.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * Faq客户表
 * </p>
 */
@Data
@ApiModel(value = "Faq客户表", description = "Faq客户表")
public class FaqCustomer extends BaseEntity implements Serializable {

    /**
     * Pinned to 1 so serialized forms stay compatible across recompiles until this value is
     * changed by hand.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 问题
     */
    @ApiModelProperty("问题")
    private String question;

    /**
     * 回答
     */
    @ApiModelProperty("回答")
    private String answer;

    /**
     * 公司id
     */
    @ApiModelProperty("公司id")
    private Integer corpid;

    /**
     * 类型id
     */
    @ApiModelProperty("类型id")
    private Integer typeid;

    /**
     * 排序值
     */
    @ApiModelProperty("排序值")
    private Float orderkey;

    /**
     * 提示
     */
    @ApiModelProperty("提示")
    private Integer tips;

    /**
     * 应用id
     */
    @ApiModelProperty("应用id")
    private Integer appId;


}
