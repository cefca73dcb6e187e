/*
 * Maps common-question data between persistence, transfer and view objects as a Spring bean. It
 * turns classification records into tree-node VOs, question DTOs into POs, question POs into VOs,
 * send-message and jump-page answer POs into DTOs, and plan-classification POs into VOs. Each
 * single-object method creates a new target and copies the named properties only when the source
 * is non-null, so a null source gives an empty target instead of null. Each list method walks its
 * input in order through the matching single-object method and returns a new list, which is empty
 * for null input. Properties a method does not name stay unset on the target.
 */
package com.garneno.im.core.convert;

import com.garneno.im.core.dto.question.ImQuestionDTO;
import com.garneno.im.core.dto.question.ImQuestionJumpPageAnswerDTO;
import com.garneno.im.core.dto.question.ImQuestionSendMessageAnswerDTO;
import com.garneno.im.core.po.ImQuestionClassificationPO;
import com.garneno.im.core.po.ImQuestionJumpPageAnswerPO;
import com.garneno.im.core.po.ImQuestionPO;
import com.garneno.im.core.po.ImQuestionPlanClassificationPO;
import com.garneno.im.core.po.ImQuestionSendMessageAnswerPO;
import com.garneno.im.core.vo.question.ImQuestionPlanClassificationVO;
import com.garneno.im.core.vo.question.ImQuestionVO;
import com.garneno.im.core.vo.question.QuestionClassificationNodeTreeVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class QuestionConvertServiceImpl implements QuestionConvertService {
    @Override
    public QuestionClassificationNodeTreeVO toVo(ImQuestionClassificationPO po) {
        QuestionClassificationNodeTreeVO questionClassificationNodeTreeVO = new QuestionClassificationNodeTreeVO();
        // Copies five properties onto one node. Nothing here links nodes to each other, so the
        // result is a flat node that carries parentId and ancestors for whatever builds the tree.
        if (po != null) {
            questionClassificationNodeTreeVO.setQuestionClassificationId(po.getQuestionClassificationId());
            questionClassificationNodeTreeVO.setQuestionClassificationName(po.getQuestionClassificationName());
            questionClassificationNodeTreeVO.setQuestionClassificationLevel(po.getQuestionClassificationLevel());
            questionClassificationNodeTreeVO.setAncestors(po.getAncestors());
            questionClassificationNodeTreeVO.setParentId(po.getParentId());
        }
        return questionClassificationNodeTreeVO;
    }

    @Override
    public List<QuestionClassificationNodeTreeVO> toList(List<ImQuestionClassificationPO> list) {
        // A null list gives a new empty list, never null.
        if (list == null) {
            return new ArrayList<>();
        } else {
            List<QuestionClassificationNodeTreeVO> list1 = new ArrayList<>(list.size());
            for (ImQuestionClassificationPO imQuestionClassificationPO : list) {
                // Reuses toVo, so a null element yields an empty node at the same position and the
                // result has the same length as the input.
                list1.add(toVo(imQuestionClassificationPO));
            }

            return list1;
        }
    }

    @Override
    public ImQuestionPO toImQuestionPO(ImQuestionDTO dto) {
        ImQuestionPO imQuestionPO = new ImQuestionPO();
        // Only five properties are written. clickCount, updateUserName and updateTime, which
        // toImQuestionVO reads from the PO, are not set from the DTO here.
        if (dto != null) {
            imQuestionPO.setQuestionId(dto.getQuestionId());
            imQuestionPO.setQuestionName(dto.getQuestionName());
            imQuestionPO.setQuestionType(dto.getQuestionType());
            imQuestionPO.setClassificationId(dto.getClassificationId());
            imQuestionPO.setStatus(dto.getStatus());
        }
        return imQuestionPO;
    }

    @Override
    public ImQuestionVO toImQuestionVO(ImQuestionPO po) {
        ImQuestionVO imQuestionVO = new ImQuestionVO();
        // Copies the five properties that toImQuestionPO writes, plus clickCount, updateUserName
        // and updateTime. A DTO→PO→VO chain therefore leaves those last three null unless the PO
        // was filled some other way.
        if (po != null) {
            imQuestionVO.setQuestionId(po.getQuestionId());
            imQuestionVO.setQuestionName(po.getQuestionName());
            imQuestionVO.setQuestionType(po.getQuestionType());
            imQuestionVO.setClassificationId(po.getClassificationId());
            imQuestionVO.setClickCount(po.getClickCount());
            imQuestionVO.setStatus(po.getStatus());
            imQuestionVO.setUpdateUserName(po.getUpdateUserName());
            imQuestionVO.setUpdateTime(po.getUpdateTime());
        }
        return imQuestionVO;
    }

    @Override
    public ImQuestionSendMessageAnswerDTO toImQuestionSendMessageAnswerDTO(ImQuestionSendMessageAnswerPO po) {
        ImQuestionSendMessageAnswerDTO imQuestionSendMessageAnswerDTO = new ImQuestionSendMessageAnswerDTO();
        // Copies answerId, replayType, replayContent, sort and questionId. The sort value is
        // passed through unchanged and is not used to order anything here.
        if (po != null) {
            imQuestionSendMessageAnswerDTO.setAnswerId(po.getAnswerId());
            imQuestionSendMessageAnswerDTO.setReplayType(po.getReplayType());
            imQuestionSendMessageAnswerDTO.setReplayContent(po.getReplayContent());
            imQuestionSendMessageAnswerDTO.setSort(po.getSort());
            imQuestionSendMessageAnswerDTO.setQuestionId(po.getQuestionId());
        }
        return imQuestionSendMessageAnswerDTO;
    }

    @Override
    public List<ImQuestionSendMessageAnswerDTO> toImQuestionSendMessageAnswerDTOList(List<ImQuestionSendMessageAnswerPO> po) {
        if (po == null) {
            return new ArrayList<>();
        } else {
            List<ImQuestionSendMessageAnswerDTO> list = new ArrayList<>(po.size());
            for (ImQuestionSendMessageAnswerPO imQuestionSendMessageAnswerPO : po) {
                // The result follows the input list's order, not the sort values. For example,
                // inputs with sort 2 then 1 stay in that order.
                list.add(toImQuestionSendMessageAnswerDTO(imQuestionSendMessageAnswerPO));
            }

            return list;
        }
    }

    @Override
    public ImQuestionJumpPageAnswerDTO toImQuestionJumpPageAnswerDTO(ImQuestionJumpPageAnswerPO po) {
        ImQuestionJumpPageAnswerDTO imQuestionJumpPageAnswerDTO = new ImQuestionJumpPageAnswerDTO();
        // Copies all eleven properties independently. Each channel's show flag and URL are moved
        // as they are, with no check that a URL is present when its flag is set.
        if (po != null) {
            imQuestionJumpPageAnswerDTO.setAnswerId(po.getAnswerId());
            imQuestionJumpPageAnswerDTO.setShowPc(po.getShowPc());
            imQuestionJumpPageAnswerDTO.setShowApp(po.getShowApp());
            imQuestionJumpPageAnswerDTO.setShowOfficialAccount(po.getShowOfficialAccount());
            imQuestionJumpPageAnswerDTO.setPcUrl(po.getPcUrl());
            imQuestionJumpPageAnswerDTO.setAppUrl(po.getAppUrl());
            imQuestionJumpPageAnswerDTO.setOfficialAccountUrl(po.getOfficialAccountUrl());
            imQuestionJumpPageAnswerDTO.setAnswerPic(po.getAnswerPic());
            imQuestionJumpPageAnswerDTO.setAnswerTitle(po.getAnswerTitle());
            imQuestionJumpPageAnswerDTO.setAnswerSubTitle(po.getAnswerSubTitle());
            imQuestionJumpPageAnswerDTO.setQuestionId(po.getQuestionId());
        }
        return imQuestionJumpPageAnswerDTO;
    }

    @Override
    public List<ImQuestionPlanClassificationVO> imQuestionPlanClassificationListPOVO(List<ImQuestionPlanClassificationPO> pos) {
        // A null list gives a new empty list, never null.
        if (pos == null) {
            return new ArrayList<>();
        } else {
            List<ImQuestionPlanClassificationVO> list = new ArrayList<>(pos.size());
            for (ImQuestionPlanClassificationPO imQuestionPlanClassificationPO : pos) {
                // Goes through the protected helper below, which the interface does not declare. A
                // null element gives an empty VO at the same position.
                list.add(imQuestionPlanClassificationPOToImQuestionPlanClassificationVO(imQuestionPlanClassificationPO));
            }

            return list;
        }
    }

    protected ImQuestionPlanClassificationVO imQuestionPlanClassificationPOToImQuestionPlanClassificationVO(ImQuestionPlanClassificationPO imQuestionPlanClassificationPO) {
        ImQuestionPlanClassificationVO imQuestionPlanClassificationVO = new ImQuestionPlanClassificationVO();
        // Copies four properties: the id, classificationName, questionPlanId and sort. Unlike
        // QuestionPlanClassificationConvertServiceImpl.toDTO, it does not copy the version or the
        // create/update audit properties.
        if (imQuestionPlanClassificationPO != null) {
            imQuestionPlanClassificationVO.setQuestionPlanClassificationId(imQuestionPlanClassificationPO.getQuestionPlanClassificationId());
            imQuestionPlanClassificationVO.setClassificationName(imQuestionPlanClassificationPO.getClassificationName());
            imQuestionPlanClassificationVO.setQuestionPlanId(imQuestionPlanClassificationPO.getQuestionPlanId());
            imQuestionPlanClassificationVO.setSort(imQuestionPlanClassificationPO.getSort());
        }
        return imQuestionPlanClassificationVO;
    }
}
