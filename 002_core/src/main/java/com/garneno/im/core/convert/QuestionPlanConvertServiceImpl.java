/*
 * Implements the question-plan conversions by copying each field through its getter and setter.
 * The list methods build their results by calling toDTO or toPO on each element, so per-element
 * behaviour lives only in those two methods. Every method returns a newly created object or list,
 * never null, even for null input.
 */
package com.garneno.im.core.convert;

import com.garneno.im.core.dto.question.ImQuestionPlanDTO;
import com.garneno.im.core.po.ImQuestionPlanPO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class QuestionPlanConvertServiceImpl implements QuestionPlanConvertService {

    /**
     * A null po still gives a freshly constructed DTO with nothing copied into it, so callers need
     * no null check but cannot tell it from a blank record.
     */
    @Override
    public ImQuestionPlanDTO toDTO(ImQuestionPlanPO po) {
        ImQuestionPlanDTO imQuestionPlanDTO = new ImQuestionPlanDTO();
        if (po != null) {
            // The same eleven properties are copied here and in toPO. A field added to both
            // classes must be added to both methods, or it drops out of the round trip.
            imQuestionPlanDTO.setQuestionPlanId(po.getQuestionPlanId());
            imQuestionPlanDTO.setPlanType(po.getPlanType());
            imQuestionPlanDTO.setPlanName(po.getPlanName());
            imQuestionPlanDTO.setShowClassification(po.getShowClassification());
            imQuestionPlanDTO.setStatus(po.getStatus());
            imQuestionPlanDTO.setQuestionNum(po.getQuestionNum());
            imQuestionPlanDTO.setQuestionClickCount(po.getQuestionClickCount());
            imQuestionPlanDTO.setBusinessPartCode(po.getBusinessPartCode());
            imQuestionPlanDTO.setIsDelete(po.getIsDelete());
            imQuestionPlanDTO.setUpdateUserName(po.getUpdateUserName());
            imQuestionPlanDTO.setUpdateTime(po.getUpdateTime());
        }
        return imQuestionPlanDTO;
    }

    /**
     * This mirrors toDTO: a null dto yields a new ImQuestionPlanPO with no fields copied.
     */
    @Override
    public ImQuestionPlanPO toPO(ImQuestionPlanDTO dto) {
        ImQuestionPlanPO imQuestionPlanPO = new ImQuestionPlanPO();
        if (dto != null) {
            imQuestionPlanPO.setQuestionPlanId(dto.getQuestionPlanId());
            imQuestionPlanPO.setPlanType(dto.getPlanType());
            imQuestionPlanPO.setPlanName(dto.getPlanName());
            imQuestionPlanPO.setQuestionNum(dto.getQuestionNum());
            imQuestionPlanPO.setQuestionClickCount(dto.getQuestionClickCount());
            imQuestionPlanPO.setStatus(dto.getStatus());
            imQuestionPlanPO.setShowClassification(dto.getShowClassification());
            imQuestionPlanPO.setBusinessPartCode(dto.getBusinessPartCode());
            imQuestionPlanPO.setUpdateUserName(dto.getUpdateUserName());
            imQuestionPlanPO.setUpdateTime(dto.getUpdateTime());
            imQuestionPlanPO.setIsDelete(dto.getIsDelete());
        }
        return imQuestionPlanPO;
    }

    @Override
    public List<ImQuestionPlanDTO> toDTOList(List<ImQuestionPlanPO> po) {
        // A null list maps to a new empty list, so callers can iterate the result directly.
        if (po == null) {
            return new ArrayList<>();
        }
        // Presized to the input size. A null element is handed to toDTO and comes back as an empty
        // DTO, so [po1, null] gives [dto1, emptyDto].
        List<ImQuestionPlanDTO> list = new ArrayList<>(po.size());
        for (ImQuestionPlanPO imQuestionPlanPO : po) {
            list.add(toDTO(imQuestionPlanPO));
        }
        return list;
    }

    @Override
    public List<ImQuestionPlanPO> toPOList(List<ImQuestionPlanDTO> dto) {
        if (dto == null) {
            return new ArrayList<>();
        }
        List<ImQuestionPlanPO> list = new ArrayList<>(dto.size());
        for (ImQuestionPlanDTO imQuestionPlanDTO : dto) {
            list.add(toPO(imQuestionPlanDTO));
        }
        return list;
    }
}
