/*
 * Carries both knowledge-list filter fields and the knowledge content to save, with no logic of
 * its own.
 */
package com.garneno.im.core.dto;

import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 知识管理：查询条件与保存内容
 */
@Data
public class ImKnowledgeManagementDto {

    /** 知识id */
    private Long id;

    /** 标题 */
    private String title;

    /** 内容 */
    private String content;

    /** 附件 */
    private String attachment;

    /** 同义词，逗号分隔 */
    private String synonyms;

    /** 各级分类id，按级别排列 */
    private List<Long> classificationId;

    /** 创建时间（毫秒） */
    private Long createTime;

    /** 创建人 */
    private String creatorName;

    /** 启用状态 */
    private Integer currentState;

    /** 查询用分类级别 */
    private Integer level;

    /** 查询用分类id */
    private Long knowledgeClassificationId;

    /** 来源草稿id */
    private Long knowledgeManagementDraftBoxId;

    /** 关联的知识id */
    private Long knowledgeManagementId;

    /** 是否只修改分类 */
    private Boolean onlyModifyClassification;

    /** 创建时间范围 */
    private Date startTime;

    /**
     * End of the creation time range that starts at startTime.
     */
    private Date endTime;

    /** 修改时间范围 */
    private Date updateStartTime;

    /**
     * End of the modification time range that starts at updateStartTime.
     */
    private Date updateEndTime;

    /** 排序字段：createTime、modifyTime、viewCount、collectionCount */
    private String sortFile;

    /** 排序方向：0 升序，其它降序 */
    private Integer sort;
}
