/*
 * Covers draft-box entries for knowledge items: paged listing filtered by a DTO, saving and
 * deleting for an agent, and fetching one entry as a view object.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.dto.ImKnowledgeDraftBoxDto;
import com.garneno.im.core.entity.ImKnowledgeDraftBox;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.vo.ImKnowledgeDraftBoxVo;

public interface ImKnowledgeDraftBoxService extends IService<ImKnowledgeDraftBox> {

    IPage<ImKnowledgeDraftBox> listKnowledgeManagementDraftBox(ImKnowledgeDraftBoxDto draftBoxDto, Page page);

    /**
     * Save and delete both take the acting UserKefu and report an Integer result.
     */
    Integer saveKnowledgeManagementDraftBox(ImKnowledgeDraftBox draftBox, UserKefu userKefu);

    ImKnowledgeDraftBoxVo getKnowledgeManagementDraftBoxById(Long id);

    Integer deleteKnowledgeManagementDraftBoxById(Long id,UserKefu userKefu);
}
