/*
 * Declares per-user favorites of knowledge entries: marking and unmarking, membership checks,
 * counts and a paged listing of favorited entries.
 */
package com.garneno.im.core.service.knowledge;

import com.github.pagehelper.PageInfo;
import com.garneno.im.core.dto.konwledge.KnowledgeFavoriteDto;
import com.garneno.im.core.entity.ImKnowledgeManagement;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public interface KnowledgeFavoriteService {
    void doFavorite(String userId, Long knowledgeId);

    void cancelFavorite(String userId, Long knowledgeId);

    Integer getFavoriteCount(String userId);

    PageInfo<ImKnowledgeManagement> selectKnowledge(KnowledgeFavoriteDto request) throws IOException;

    boolean isFavorite(String userId, Long knowledgeId);

    /**
     * Returns the ids of every entry the given user has favorited.
     */
    Set<Long> getAllFavorite(String userId);

    /**
     * Maps each given knowledge id to its favorite count.
     */
    Map<Long,Long> getFavoriteCountByKnowledgeIds(Set<Long> knowledgeIds);
}
