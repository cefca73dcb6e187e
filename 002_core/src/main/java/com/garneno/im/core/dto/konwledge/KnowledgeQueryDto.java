/*
 * Knowledge search filter with keyword scope, category prefix, sort field and direction, and
 * paging.
 */
package com.garneno.im.core.dto.konwledge;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 知识搜索条件
 */
@Data
@ApiModel(description = "知识搜索条件")
public class KnowledgeQueryDto implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(hidden = true)
    private String userId;

    @ApiModelProperty("关键字")
    private String keyword;

    /**
     * A primitive int, so when it is missing it is 0: title, content or synonyms.
     */
    @ApiModelProperty("关键字搜索范围，0: 标题、内容或同义词, 1: 标题, 2: 内容, 3: 同义词")
    private int searchType;

    @ApiModelProperty("知识分类（前缀匹配）")
    private String category;

    @ApiModelProperty(value = "排序字段", allowableValues = "hot, publishTime, modifyTime")
    private String sortFiled;

    /**
     * Boxed, so it may be null when the request leaves it out.
     */
    @ApiModelProperty("是否降序")
    private Boolean desc;

    /**
     * Pages count from 1, ten rows per page by default.
     */
    @ApiModelProperty("页码，从 1 开始")
    private int pageNum = 1;

    @ApiModelProperty("每页条数")
    private int pageSize = 10;
}
