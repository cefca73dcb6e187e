/*
 * A knowledge draft with its content, its category ids from the top level down, and the knowledge
 * entry it belongs to.
 */
package com.garneno.im.core.vo;

import lombok.Data;

import java.util.List;

/**
 * 知识草稿
 */
@Data
public class ImKnowledgeDraftBoxVo {

    private Long id;

    private String title;

    private String content;

    private String attachment;

    private String synonyms;

    /** 各级分类id，按级别排列 */
    private List<Long> classificationId;

    /** 关联的知识id */
    private Long knowledgeManagementId;

    private Integer del;

    /**
     * The create and modify times are Long numbers here, not Date values.
     */
    private Long createTime;

    private String creatorName;

    private Long modifyTime;

    private String modifyName;
}
