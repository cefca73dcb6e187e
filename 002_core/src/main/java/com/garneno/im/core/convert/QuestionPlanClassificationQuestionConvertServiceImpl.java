/*
 * Converts links between a plan classification and a question, from
 * ImQuestionPlanClassificationQuestionPO to ImQuestionPlanClassificationQuestionDTO and back, as a
 * Spring bean. Both single-object methods copy the same six properties: the link id,
 * questionPlanId, questionPlanClassificationId, questionClassificationId, questionId and sort. The
 * list methods run each element through the matching single-object method, keep the input order,
 * and return a new list that is empty for null input.
 */
package com.garneno.im.core.convert;

import com.garneno.im.core.dto.question.ImQuestionPlanClassificationQuestionDTO;
import com.garneno.im.core.po.ImQuestionPlanClassificationQuestionPO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class QuestionPlanClassificationQuestionConvertServiceImpl implements QuestionPlanClassificationQuestionConvertService {

    @Override
    public ImQuestionPlanClassificationQuestionDTO toDTO(ImQuestionPlanClassificationQuestionPO po) {
        ImQuestionPlanClassificationQuestionDTO imQuestionPlanClassificationQuestionDTO = new ImQuestionPlanClassificationQuestionDTO();
        // A null po gives an empty DTO rather than null, so a caller cannot tell a missing source
        // from a record with no properties set.
        if (po != null) {
            imQuestionPlanClassificationQuestionDTO.setQuestionPlanClassificationQuestionId(po.getQuestionPlanClassificationQuestionId());
            imQuestionPlanClassificationQuestionDTO.setQuestionPlanId(po.getQuestionPlanId());
            imQuestionPlanClassificationQuestionDTO.setQuestionPlanClassificationId(po.getQuestionPlanClassificationId());
            imQuestionPlanClassificationQuestionDTO.setQuestionClassificationId(po.getQuestionClassificationId());
            imQuestionPlanClassificationQuestionDTO.setQuestionId(po.getQuestionId());
            imQuestionPlanClassificationQuestionDTO.setSort(po.getSort());
        }
        return imQuestionPlanClassificationQuestionDTO;
    }

    @Override
    public ImQuestionPlanClassificationQuestionPO toPO(ImQuestionPlanClassificationQuestionDTO dto) {
        ImQuestionPlanClassificationQuestionPO imQuestionPlanClassificationQuestionPO = new ImQuestionPlanClassificationQuestionPO();
        // This uses the same null rule as toDTO. The setter order differs, but the calls are
        // independent assignments, so the result is the same.
        if (dto != null) {
            imQuestionPlanClassificationQuestionPO.setQuestionPlanClassificationQuestionId(dto.getQuestionPlanClassificationQuestionId());
            imQuestionPlanClassificationQuestionPO.setQuestionPlanClassificationId(dto.getQuestionPlanClassificationId());
            imQuestionPlanClassificationQuestionPO.setQuestionId(dto.getQuestionId());
            imQuestionPlanClassificationQuestionPO.setQuestionClassificationId(dto.getQuestionClassificationId());
            imQuestionPlanClassificationQuestionPO.setQuestionPlanId(dto.getQuestionPlanId());
            imQuestionPlanClassificationQuestionPO.setSort(dto.getSort());
        }
        return imQuestionPlanClassificationQuestionPO;
    }

    @Override
    public List<ImQuestionPlanClassificationQuestionDTO> toDTOList(List<ImQuestionPlanClassificationQuestionPO> po) {
        // A null list gives a new empty list, never null.
        if (po == null) {
            return new ArrayList<>();
        } else {
            List<ImQuestionPlanClassificationQuestionDTO> list = new ArrayList<>(po.size());
            for (ImQuestionPlanClassificationQuestionPO imQuestionPlanClassificationQuestionPO : po) {
                // A null element becomes an empty DTO at the same position, so the output size
                // always matches the input.
                list.add(toDTO(imQuestionPlanClassificationQuestionPO));
            }

            return list;
        }
    }

    @Override
    public List<ImQuestionPlanClassificationQuestionPO> toPOList(List<ImQuestionPlanClassificationQuestionDTO> dto) {
        // A null list gives a new empty list, never null.
        if (dto == null) {
            return new ArrayList<>();
        } else {
            List<ImQuestionPlanClassificationQuestionPO> list = new ArrayList<>(dto.size());
            for (ImQuestionPlanClassificationQuestionDTO imQuestionPlanClassificationQuestionDTO : dto) {
                // A null element becomes an empty PO at the same position.
                list.add(toPO(imQuestionPlanClassificationQuestionDTO));
            }

            return list;
        }
    }
}
