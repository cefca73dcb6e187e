/*
 * Holds one knowledge article: title, body text, view count, deletion mark, and who created and
 * last changed it and when. There are no table annotations, and Lombok @Data generates the
 * accessors, equals, hashCode and toString.
 */
package com.garneno.im.core.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

/**
 * 知识文章, kept in the MongoDB collection knowledgeNotice.
 */
@Data
@ApiModel(value = "知识文章", description = "知识文章")
public class ImKnowledgeNotice implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键")
    private String id;

    @ApiModelProperty("标题")
    private String title;

    /**
     * The article body lives in the field named context.
     */
    @ApiModelProperty("内容")
    private String context;

    /**
     * A boxed Integer, so an unset count is null rather than zero.
     */
    @ApiModelProperty("浏览次数")
    private Integer viewNum;

    @ApiModelProperty("删除标记")
    private Integer del;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("创建人")
    private String createName;

    @ApiModelProperty("修改时间")
    private Date modifyTime;

    @ApiModelProperty("修改人")
    private String modifyName;

}
