/*
 * Knowledge-management record holding a knowledge item's title, content, synonyms, attachment,
 * classification, version, state and audit data. Lombok generates its accessors, and its
 * equals/hashCode also compare the fields inherited from BaseEntity.
 */
package com.garneno.im.core.entity;

import com.garneno.im.core.base.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  知识管理
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ImKnowledgeManagementExt extends BaseEntity {

    private Integer currentState;

    private Integer currentVersion;

    private Integer deleted;

    /**
     * Because this is a wrapper Boolean, Lombok names the accessors getIsLatestVersion and
     * setIsLatestVersion, and the value may be null.
     */
    private Boolean isLatestVersion;


    private String knowledgeAttachment;

    /**
     * knowledge_classification_id
     */

    private String knowledgeClassificationId;


    private String knowledgeContent;

    /**
     * knowledge_management_id
     */

    private Integer knowledgeManagementId;

    private String knowledgeSynonyms;

    /**
     * 知识标题
     */

    private String knowledgeTitle;


    private String modifyName;


    private Long modifyTime;


    private Long createTime;


    private String creatorName;


    private Long viewCount;



}
