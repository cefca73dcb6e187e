/*
 * Declares knowledge search returning paged result DTOs, plus a bulk lookup that maps knowledge
 * ids to their results.
 */
package com.garneno.im.core.service.knowledge;

import com.github.pagehelper.PageInfo;
import com.garneno.im.core.dto.konwledge.KnowledgeQueryDto;
import com.garneno.im.core.dto.konwledge.KnowledgeQueryResultDto;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public interface KnowledgeQueryService {
    /**
     * Both search methods declare IOException, so callers must handle or propagate it.
     */
    PageInfo<KnowledgeQueryResultDto> searchKnowledge(KnowledgeQueryDto request) throws IOException;

    PageInfo<KnowledgeQueryResultDto> searchKnowledgeByPage(KnowledgeQueryDto request) throws IOException;

    /**
     * 根据ID列表批量查询
     * @param longSet
     * @return
     * @throws IOException
     */
    Map<Long,KnowledgeQueryResultDto> listKnowledgeByIds(Set<Long> longSet) throws IOException;
}
