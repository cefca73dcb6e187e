/*
 * Converts plan-classification records between ImQuestionPlanClassificationPO and
 * ImQuestionPlanClassificationDTO in both directions, for single objects and lists, as a Spring
 * bean. toDTO and toPO copy the same eleven properties, including version and the create/update
 * audit properties, so a PO→DTO→PO round trip brings those properties back as they were. Each list
 * method loops over its input, calls the single-object method for each element, and keeps the
 * order and size.
 */
package com.garneno.im.core.convert;

import com.garneno.im.core.dto.question.ImQuestionPlanClassificationDTO;
import com.garneno.im.core.po.ImQuestionPlanClassificationPO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class QuestionPlanClassificationConvertServiceImpl implements QuestionPlanClassificationConvertService {
    @Override
    public ImQuestionPlanClassificationDTO toDTO(ImQuestionPlanClassificationPO po) {
        ImQuestionPlanClassificationDTO imQuestionPlanClassificationDTO = new ImQuestionPlanClassificationDTO();
        // A null po returns an empty DTO rather than null.
        if (po != null) {
            imQuestionPlanClassificationDTO.setQuestionPlanClassificationId(po.getQuestionPlanClassificationId());
            imQuestionPlanClassificationDTO.setClassificationName(po.getClassificationName());
            imQuestionPlanClassificationDTO.setQuestionPlanId(po.getQuestionPlanId());
            imQuestionPlanClassificationDTO.setSort(po.getSort());
            imQuestionPlanClassificationDTO.setCreateUser(po.getCreateUser());
            imQuestionPlanClassificationDTO.setCreateUserName(po.getCreateUserName());
            imQuestionPlanClassificationDTO.setCreateTime(po.getCreateTime());
            imQuestionPlanClassificationDTO.setUpdateUser(po.getUpdateUser());
            imQuestionPlanClassificationDTO.setUpdateUserName(po.getUpdateUserName());
            imQuestionPlanClassificationDTO.setUpdateTime(po.getUpdateTime());
            // Version is carried in both directions, so changing how it is copied here or in toPO
            // affects both round trips.
            imQuestionPlanClassificationDTO.setVersion(po.getVersion());
        }
        return imQuestionPlanClassificationDTO;
    }

    @Override
    public ImQuestionPlanClassificationPO toPO(ImQuestionPlanClassificationDTO dto) {
        ImQuestionPlanClassificationPO imQuestionPlanClassificationPO = new ImQuestionPlanClassificationPO();
        // A null dto yields an empty PO, not null, with its id and version unset. The setter order
        // differs from toDTO, but every call is an independent assignment, so the order has no
        // effect.
        if (dto != null) {
            imQuestionPlanClassificationPO.setQuestionPlanClassificationId(dto.getQuestionPlanClassificationId());
            imQuestionPlanClassificationPO.setClassificationName(dto.getClassificationName());
            imQuestionPlanClassificationPO.setQuestionPlanId(dto.getQuestionPlanId());
            imQuestionPlanClassificationPO.setSort(dto.getSort());
            imQuestionPlanClassificationPO.setVersion(dto.getVersion());
            imQuestionPlanClassificationPO.setCreateUser(dto.getCreateUser());
            imQuestionPlanClassificationPO.setCreateUserName(dto.getCreateUserName());
            imQuestionPlanClassificationPO.setCreateTime(dto.getCreateTime());
            imQuestionPlanClassificationPO.setUpdateUser(dto.getUpdateUser());
            imQuestionPlanClassificationPO.setUpdateUserName(dto.getUpdateUserName());
            imQuestionPlanClassificationPO.setUpdateTime(dto.getUpdateTime());
        }
        return imQuestionPlanClassificationPO;
    }

    @Override
    public List<ImQuestionPlanClassificationDTO> toDTOList(List<ImQuestionPlanClassificationPO> po) {
        // A null list gives a new empty list, never null.
        if (po == null) {
            return new ArrayList<>();
        } else {
            List<ImQuestionPlanClassificationDTO> list = new ArrayList<>(po.size());
            for (ImQuestionPlanClassificationPO imQuestionPlanClassificationPO : po) {
                // A null element becomes an empty DTO, so [po, null] gives two entries.
                list.add(toDTO(imQuestionPlanClassificationPO));
            }

            return list;
        }
    }

    @Override
    public List<ImQuestionPlanClassificationPO> toPOList(List<ImQuestionPlanClassificationDTO> dto) {
        // A null list gives a new empty list, never null.
        if (dto == null) {
            return new ArrayList<>();
        } else {
            List<ImQuestionPlanClassificationPO> list = new ArrayList<>(dto.size());
            for (ImQuestionPlanClassificationDTO imQuestionPlanClassificationDTO : dto) {
                // A null element becomes an empty PO at the same position.
                list.add(toPO(imQuestionPlanClassificationDTO));
            }

            return list;
        }
    }
}
