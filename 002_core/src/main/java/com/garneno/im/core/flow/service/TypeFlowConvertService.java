/*
 * Declares the MapStruct mapper that converts form types between the stored PO, the returned VO
 * and the incoming request.
 */
package com.garneno.im.core.flow.service;

import com.garneno.im.core.flow.model.po.FormTypePO;
import com.garneno.im.core.flow.model.request.FormTypeRequest;
import com.garneno.im.core.flow.model.vo.FormTypeVO;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;
import org.mapstruct.NullValuePropertyMappingStrategy;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.control.DeepClone;

/**
 * The Spring component model makes it injectable, and DeepClone copies collections rather than
 * sharing them. Unmapped targets are ignored, and a null source maps to an empty object or list,
 * not null.
 */
@Mapper(componentModel = "spring", mappingControl = DeepClone.class, unmappedTargetPolicy = ReportingPolicy.IGNORE,
        nullValueMappingStrategy = NullValueMappingStrategy.RETURN_DEFAULT,
        nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.IGNORE)
public interface TypeFlowConvertService {

    // 将formType转换成VO
    FormTypeVO formTypeConvertPOVO(FormTypePO po);

    // 将formType List转换成VO List
    List<FormTypeVO> formTypeListConvertPOVO(List<FormTypePO> poList);

    // 将参数转换成PO
    FormTypePO formTypeConvertReqPO(FormTypeRequest req);
}
