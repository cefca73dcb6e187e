/*
 * Maps between the template and task persistence objects and their request, view and transfer
 * forms, using MapStruct settings applied to every method: a Spring bean, deep-clone mapping
 * control, silently ignored unmapped targets, and, through RETURN_DEFAULT, an empty target instead
 * of null when the source is null. Null source properties are skipped rather than written over the
 * target.
 */
package com.garneno.im.core.ixport.service;

import com.garneno.im.core.ixport.model.dto.TaskDto;
import com.garneno.im.core.ixport.model.po.ExcelTemplatePo;
import com.garneno.im.core.ixport.model.po.TaskPo;
import com.garneno.im.core.ixport.model.request.ExcelTemplateRequest;
import com.garneno.im.core.ixport.model.vo.ExcelTemplateVo;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.NullValueMappingStrategy;
import org.mapstruct.NullValuePropertyMappingStrategy;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.control.DeepClone;

/**
 * @Description: 实体类转换服务
 */
@Mapper(componentModel = "spring",
        mappingControl = DeepClone.class,
        unmappedTargetPolicy = ReportingPolicy.IGNORE,
        nullValueMappingStrategy = NullValueMappingStrategy.RETURN_DEFAULT,
        nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.IGNORE)
public interface IxportConvertService {

    /*************************** ExcelTemplatePo ***************************/

    ExcelTemplatePo convertExcelTemplateRequestToExcelTemplatePo(ExcelTemplateRequest request);

    /**
     * The stored primary key is renamed to templateId; every other field with a matching name is
     * carried over by name.
     */
    @Mappings({
            //模板ID
            @Mapping(target = "templateId", source = "excelTemplatePo.ixportExcelTemplateId"),

    })
    ExcelTemplateVo convertExcelTemplatePoToExcelTemplateVo(ExcelTemplatePo excelTemplatePo);

    /**
     * Converts each element with the single-object mapping above; under RETURN_DEFAULT a null list
     * gives an empty list.
     */
    List<ExcelTemplateVo> convertExcelTemplatePoToExcelTemplateVo(List<ExcelTemplatePo> templatePoList);

    /*************************** TaskPo ***************************/

    @Mappings({
            //任务ID
            @Mapping(target = "taskId", source = "taskPo.ixportTaskId"),
            //excelBytes不要了，以excelBytesOriginal作为excelBytes
            @Mapping(target = "excelBytesOriginal", source = "taskPo.excelBytes"),
            @Mapping(target = "excelBytes", ignore = true),

    })
    TaskDto convertTaskPoToTaskDto(TaskPo taskPo);


}
