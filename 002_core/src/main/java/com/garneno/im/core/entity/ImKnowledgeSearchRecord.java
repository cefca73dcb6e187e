/*
 * Maps one row of im_knowledge_search_record through MyBatis-Plus: a search keyword, how often it
 * was searched, the last searcher, and creation and update times.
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
@TableName("im_knowledge_search_record")
@ApiModel(value = "知识搜索记录", description = "知识搜索记录")
public class ImKnowledgeSearchRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With IdType.AUTO the database assigns the key on insert, so the id is null before saving.
     */
    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("关键词")
    private String keyword;

    @ApiModelProperty("搜索次数")
    private Integer searchCount;

    /**
     * A single value, so each row keeps only one searcher.
     */
    @ApiModelProperty("最近搜索人")
    private String oaid;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("更新时间")
    private Date updateTime;

}
