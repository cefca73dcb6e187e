/*
 * Declares MapStruct conversions between ImQuestionPlanPO and ImQuestionPlanDTO, for single
 * objects and for lists. Spring injects the implementation as a bean. Unmapped target properties
 * are ignored. Under RETURN_DEFAULT, a null source gives an empty object or an empty list rather
 * than null.
 */
package com.garneno.im.core.convert;

import com.garneno.im.core.dto.question.ImQuestionPlanDTO;
import com.garneno.im.core.po.ImQuestionPlanPO;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;
import org.mapstruct.NullValuePropertyMappingStrategy;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.control.DeepClone;
import org.mapstruct.factory.Mappers;

@Mapper(mappingControl = DeepClone.class, unmappedTargetPolicy = ReportingPolicy.IGNORE, componentModel = "spring",
        nullValueMappingStrategy = NullValueMappingStrategy.RETURN_DEFAULT,
        nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.IGNORE)
public interface QuestionPlanConvertService {

    /*
     * 静态实例，供非Spring环境直接使用
     */
    QuestionPlanConvertService INSTANCE = Mappers.getMapper(QuestionPlanConvertService.class);

    ImQuestionPlanDTO toDTO(ImQuestionPlanPO po);

    ImQuestionPlanPO toPO(ImQuestionPlanDTO dto);

    /**
     * A null input list gives a new empty list, and each element goes through toDTO, so the output
     * keeps the input's length and order.
     */
    List<ImQuestionPlanDTO> toDTOList(List<ImQuestionPlanPO> po);

    List<ImQuestionPlanPO> toPOList(List<ImQuestionPlanDTO> dto);
}
