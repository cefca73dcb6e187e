package com.garneno.im.core.convert;

import com.garneno.im.core.dto.ReceptionKfBindDto;
import com.garneno.im.core.po.CsReceptionKfPO;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;
import org.mapstruct.NullValuePropertyMappingStrategy;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.control.DeepClone;

/**
 * kf相关参数配置对象转换service
 *
 */
@Mapper(
        componentModel = "spring",
        mappingControl = DeepClone.class,
        unmappedTargetPolicy = ReportingPolicy.IGNORE,
        nullValueMappingStrategy = NullValueMappingStrategy.RETURN_DEFAULT,
        nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.IGNORE)
public interface CsReceptionKfConvertService {

    /**
     * 接待人参数配置列表数据
     *
     * @param po
     * @return
     */
    List<ReceptionKfBindDto> toList(List<CsReceptionKfPO> po);

    /**
     * dto转换成po
     * @param dto
     * @return
     */
    CsReceptionKfPO toPO(ReceptionKfBindDto dto);
}
