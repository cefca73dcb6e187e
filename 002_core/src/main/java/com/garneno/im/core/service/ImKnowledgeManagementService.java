/*
 * Manages versioned knowledge items: paged search, history per knowledge id, detail by id and
 * version, saving to the live item or its draft, reporting, enabling or disabling, deletion, batch
 * moves, view counting and syncing a record to Es.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.dto.ImBatchMoveKnowledgeManagementDto;
import com.garneno.im.core.dto.ImKnowledgeManagementDto;
import com.garneno.im.core.entity.ImKnowledgeClassification;
import com.garneno.im.core.entity.ImKnowledgeManagement;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.vo.ImKnowledgeManagementVo;

import java.io.IOException;
import java.util.List;

public interface ImKnowledgeManagementService extends IService<ImKnowledgeManagement> {


    /**
     * Checks, from a list of classifications, whether knowledge items exist under them, returning
     * a Boolean.
     */
    Boolean findKnowledgeManagementByClassificationId(List<ImKnowledgeClassification> existClassificationIds);

    IPage<ImKnowledgeManagement> findKnowledgeManagementList(ImKnowledgeManagementDto knowledgeManagementDto, Page page);

    List<ImKnowledgeManagementVo> listKnowledgeManagementHistory(Long knowledgeId);

    /**
     * A detail is addressed by both the knowledge id and a version number.
     */
    ImKnowledgeManagementVo getKnowledgeManagementDetail(Long knowledgeId,Long version);

    Integer saveOrUpdateKnowledgeManagement(ImKnowledgeManagementDto knowledge, UserKefu userKefu);

    Integer saveOrUpdateKnowledgeManagementDraftBox(ImKnowledgeManagementDto knowledge, UserKefu userKefu);

    Integer reportKnowledgeManagement(Long knowledgeId, UserKefu userKefu);

    Integer updateKnowledgeManagementEnableOrDisable(ImKnowledgeManagement knowledge);

    Integer deleteKnowledgeManagement(ImKnowledgeManagement knowledge);

    void batchMoveKnowledgeManagement(ImBatchMoveKnowledgeManagementDto moveDto);

    void updateViewCount(Long versionId);

    /**
     * Takes a batch of version ids and can throw IOException, which callers must handle.
     */
    void updateViewCountForEs(List<Long> versionIdList) throws IOException;

    void syncData2Es(ImKnowledgeManagement knowledgeManagement);
}
