package com.garneno.im.core.convert;

import com.garneno.im.core.dto.question.ImQuestionPlanClassificationQuestionDTO;
import com.garneno.im.core.po.ImQuestionPlanClassificationQuestionPO;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;
import org.mapstruct.NullValuePropertyMappingStrategy;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.control.DeepClone;
import org.mapstruct.factory.Mappers;

/**
 * 常见问题关联问题 对象转换service
 */
@Mapper(
        componentModel = "spring",
        mappingControl = DeepClone.class,
        unmappedTargetPolicy = ReportingPolicy.IGNORE,
        nullValueMappingStrategy = NullValueMappingStrategy.RETURN_DEFAULT,
        nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.IGNORE)
public interface QuestionPlanClassificationQuestionConvertService {

    /**
     * 实例化类
     */
    QuestionPlanClassificationQuestionConvertService INSTANCE = Mappers.getMapper(QuestionPlanClassificationQuestionConvertService.class);


    /**
     * PO转DTO
     *
     * @param po ImQuestionPlanClassificationQuestionPO
     * @return ImQuestionPlanClassificationQuestionDTO
     */
    ImQuestionPlanClassificationQuestionDTO toDTO(ImQuestionPlanClassificationQuestionPO po);

    /**
     * DTO转PO
     *
     * @param dto ImQuestionPlanClassificationQuestionDTO
     * @return ImQuestionPlanClassificationQuestionPO
     */
    ImQuestionPlanClassificationQuestionPO toPO(ImQuestionPlanClassificationQuestionDTO dto);

    /**
     * POList转DTOList
     * @param po ImQuestionPlanClassificationQuestionPO集合
     * @return ImQuestionPlanClassificationQuestionDTO集合
     */
    List<ImQuestionPlanClassificationQuestionDTO> toDTOList(List<ImQuestionPlanClassificationQuestionPO> po);

    /**
     * DTOList转POList
     * @param dto ImQuestionPlanClassificationQuestionDTO集合
     * @return ImQuestionPlanClassificationQuestionPO集合
     */
    List<ImQuestionPlanClassificationQuestionPO> toPOList(List<ImQuestionPlanClassificationQuestionDTO> dto);
}
