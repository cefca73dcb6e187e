/*
 * Lombok data holder pairing a keyword with its search count.
 */
package com.garneno.im.core.vo.knowledge;

import lombok.Data;

/**
 * 知识库热搜关键词返回实体
 */
@Data
public class KnowledgeHotKeywordVo {
    private String keyword;
    private Integer searchCount;
}
