/*
 * Declares recording of user searches and hot-keyword computation per period, on top of the
 * MyBatis-Plus IService for search records.
 */
package com.garneno.im.core.service.knowledge;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.ImKnowledgeSearchRecord;

import java.util.Map;

/**
 * <p>
 * 知识点搜索记录表 服务类
 * </p>
 *
 */
public interface KnowledgeSearchRecordService extends IService<ImKnowledgeSearchRecord> {

    /**
     * These four strings are the period types that computeHotKeywords takes as its type argument.
     */
    String TYPE_HISTORY="history";// 历史热搜
    String TYPE_DAY="day";// 日热搜
    String TYPE_WEEK="week";// 周热搜
    String TYPE_MONTH="month";// 月热搜

    // 记录用户搜索
    void recordKeyword(String userId, String keywords);
    // 计算热搜词
    void computeHotKeywords(String type, String date);

    /**
     * Returns the hot keywords as an untyped map.
     */
    Map<Object, Object> getHotKeywords();
}
