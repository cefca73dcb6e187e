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

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;
import org.mapstruct.NullValuePropertyMappingStrategy;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.control.DeepClone;
import org.mapstruct.factory.Mappers;

/**
 * 常见问题大分类对象转换service
 */
@Mapper(
        componentModel = "spring",
        mappingControl = DeepClone.class,
        unmappedTargetPolicy = ReportingPolicy.IGNORE,
        nullValueMappingStrategy = NullValueMappingStrategy.RETURN_DEFAULT,
        nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.IGNORE)
public interface QuestionConvertService {

    /**
     * 实例化类
     */
    QuestionConvertService INSTANCE = Mappers.getMapper(QuestionConvertService.class);

    /**
     * 树结构展示常见问题分类信息
     *
     * @param po
     * @return
     */
    QuestionClassificationNodeTreeVO toVo(ImQuestionClassificationPO po);

    /**
     * 树结构展示常见问题分类
     *
     * @param po
     * @return
     */
    List<QuestionClassificationNodeTreeVO> toList(List<ImQuestionClassificationPO> po);

    /**
     * DTO转PO
     * @param dto
     * @return
     */
    ImQuestionPO toImQuestionPO(ImQuestionDTO dto);

    /**
     * PO转VO
     * @param po
     * @return
     */
    ImQuestionVO toImQuestionVO(ImQuestionPO po);

    /**
     * 将ImQuestionSendMessageAnswerPO转成ImQuestionSendMessageAnswerDTO
     * @param po ImQuestionSendMessageAnswerPO
     * @return ImQuestionSendMessageAnswerDTO
     */
    ImQuestionSendMessageAnswerDTO toImQuestionSendMessageAnswerDTO(ImQuestionSendMessageAnswerPO po);

    /**
     * 将ImQuestionSendMessageAnswerPO集合转成ImQuestionSendMessageAnswerDTO集合
     * @param po
     * @return
     */
    List<ImQuestionSendMessageAnswerDTO> toImQuestionSendMessageAnswerDTOList(List<ImQuestionSendMessageAnswerPO> po);

    /**
     * 常见问题回复和页面模板配置的PO转DTO
     * @param po
     * @return
     */
    ImQuestionJumpPageAnswerDTO toImQuestionJumpPageAnswerDTO(ImQuestionJumpPageAnswerPO po);

    /**
     * 转对象集合
     *
     * @param pos
     * @return
     */
    List<ImQuestionPlanClassificationVO> imQuestionPlanClassificationListPOVO(List<ImQuestionPlanClassificationPO> pos);
}
