package com.garneno.im.core.convert;

import com.garneno.im.core.dto.question.ImQuestionPlanClassificationDTO;
import com.garneno.im.core.po.ImQuestionPlanClassificationPO;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;
import org.mapstruct.NullValuePropertyMappingStrategy;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.control.DeepClone;

/**
 * 常见问题中间分类关联对象转换
 */
@Mapper(
        componentModel = "spring",
        mappingControl = DeepClone.class,
        unmappedTargetPolicy = ReportingPolicy.IGNORE,
        nullValueMappingStrategy = NullValueMappingStrategy.RETURN_DEFAULT,
        nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.IGNORE)
public interface QuestionPlanClassificationConvertService {

    /**
     * PO转DTO
     *
     * @param po ImQuestionPlanClassificationPO
     * @return ImQuestionPlanClassificationDTO
     */
    ImQuestionPlanClassificationDTO toDTO(ImQuestionPlanClassificationPO po);

    /**
     * DTO转PO
     *
     * @param dto ImQuestionPlanClassificationDTO
     * @return ImQuestionPlanClassificationPO
     */
    ImQuestionPlanClassificationPO toPO(ImQuestionPlanClassificationDTO dto);

    /**
     * PO集合转DTO集合
     * @param po ImQuestionPlanClassificationPO集合
     * @return ImQuestionPlanClassificationDTO集合
     */
    List<ImQuestionPlanClassificationDTO> toDTOList(List<ImQuestionPlanClassificationPO> po);

    /**
     * DTO集合转PO集合
     * @param dto ImQuestionPlanClassificationDTO集合
     * @return ImQuestionPlanClassificationPO集合
     */
    List<ImQuestionPlanClassificationPO> toPOList(List<ImQuestionPlanClassificationDTO> dto);
}
