package com.garneno.im.core.context;

/**
 * redis key 定义
 *
 */
public class KnowledgeRedisKeys {
    /**
     * 知识库浏览次数更新队列
     */
    public static final String KNOWLEDGE_VIEW_COUNT_UPDATE_QUEUE = "knowledge:view_count_update_queue";

}
