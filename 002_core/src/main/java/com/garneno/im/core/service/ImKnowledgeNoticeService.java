/*
 * Handles knowledge notices: saving from a DTO, deleting within a corp, fetching detail, paged
 * listing as PageHelper PageInfo, updating, and listing effective notices.
 */
package com.garneno.im.core.service;

import com.github.pagehelper.PageInfo;
import com.garneno.im.core.dto.ImKnowledgeNoticeDTO;
import com.garneno.im.core.entity.ImKnowledgeNotice;

import java.util.List;

public interface ImKnowledgeNoticeService {
    void saveKnowledgeNotice(ImKnowledgeNoticeDTO knowledgeNoticeDTO);

    void delKnowledgeNotice(String knowledgeNoticeById, String corpId);

    ImKnowledgeNotice findKnowledgeNoticeDetail(String knowledgeNoticeById, Boolean isCache);

    PageInfo<ImKnowledgeNotice> findKnowledgeNoticeList(ImKnowledgeNoticeDTO knowledgeNoticeDTO);

    void updateKnowledgeNotice(ImKnowledgeNotice knowledgeNotice);
    /**
     * Takes no arguments and returns the notices counted as effective.
     */
    List<ImKnowledgeNotice> findEffectiveKnowledgeNoticeList();
}
