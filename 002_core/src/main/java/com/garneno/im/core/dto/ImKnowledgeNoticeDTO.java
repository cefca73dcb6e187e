/*
 * Knowledge article fields together with the list query's time range and paging.
 */
package com.garneno.im.core.dto;

import lombok.Data;
import org.springframework.data.annotation.Transient;

import java.util.Date;

/**
 * 知识文章（mongo 集合 knowledgeNotice）：新增内容与列表查询条件
 */
@Data
public class ImKnowledgeNoticeDTO {

    /**
     * String id of the stored document.
     */
    private String id;

    /** 标题 */
    private String title;

    /** 内容 */
    private String context;

    /** 浏览次数 */
    private Integer viewNum;

    /** 删除标记 */
    private Integer del;

    private Date createTime;

    private String createName;

    private Date modifyTime;

    private String modifyName;

    /** 查询：创建时间范围 */
    @Transient
    private Date startTime;

    @Transient
    private Date endTime;

    @Transient
    private Integer pageNum;

    @Transient
    private Integer pageSize;
}
