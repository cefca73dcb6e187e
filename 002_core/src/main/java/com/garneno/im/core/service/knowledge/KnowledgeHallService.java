/*
 * Declares paged retrieval of knowledge-hall entries filtered by category, keyword and status.
 */
package com.garneno.im.core.service.knowledge;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.garneno.im.core.entity.ImKnowledgeManagement;

/**
 * 知识大厅服务类
 */
public interface KnowledgeHallService {

    // 按更新时间排序
    String SORT_FILED_UPDATE="updateTime";
    // 按发布时间排序
    String SORT_FILED_RELEASE ="releaseTime";
    // 按阅读量排序
    String SORT_FILED_VIEW_COUNT ="viewCount";

     /**
      * sortField takes one of the constants above; note that pageNum comes before keyword and
      * pageSize after it.
      */
     IPage<ImKnowledgeManagement> getPageKnowledge(Long categoryId, int pageNum, String keyword, int pageSize, int status,String sortField);
}
