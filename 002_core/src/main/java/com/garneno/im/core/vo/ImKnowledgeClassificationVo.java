/*
 * One node of the knowledge category tree; children holds the next level down, so a whole tree
 * nests under its top-level nodes.
 */
package com.garneno.im.core.vo;

import lombok.Data;

import java.util.List;

/**
 * 知识分类树节点
 */
@Data
public class ImKnowledgeClassificationVo {

    private Long id;

    /** 分类名称 */
    private String name;

    /** 上级分类id，0 为一级分类 */
    private Long parentId;

    /** 分类级别 */
    private Long level;

    private Long sort;

    /** 子分类 */
    private List<ImKnowledgeClassificationVo> children;
}
