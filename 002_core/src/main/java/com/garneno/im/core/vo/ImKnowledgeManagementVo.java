/*
 * Shows one knowledge entry with its view and collection counts, current state and version, the
 * delete flag and audit fields. Its category path is held twice, once as a list of ids and once as
 * a list of names.
 */
package com.garneno.im.core.vo;

import lombok.Data;

import java.util.List;

/**
 * 知识详情（含历史版本）
 */
@Data
public class ImKnowledgeManagementVo {

    private Long id;

    private String title;

    private String content;

    private String attachment;

    private String synonyms;

    private Long viewCount;

    private Long collectionCount;

    /**
     * The state and version of the entry as it stands now, among its history.
     */
    private Integer currentState;

    private Long currentVersion;

    /** 删除标记 */
    private Integer delete;

    private Long createTime;

    private String creatorName;

    private Long modifyTime;

    private String modifyName;

    /** 各级分类id */
    private List<Long> imKnowledgeClassifications;

    /** 各级分类名称 */
    private List<String> imKnowledgeClassificationNames;
}
