package com.garneno.im.core.dialog.service;

import com.garneno.im.core.dialog.model.po.WireSchemePO;
import com.garneno.im.core.vo.WireSchemeSaveReq;
import com.garneno.im.core.vo.WireSchemeUpdateReq;

import org.mapstruct.Mapper;
import org.mapstruct.NullValueMappingStrategy;
import org.mapstruct.NullValuePropertyMappingStrategy;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.control.DeepClone;

/**
 * @Description dialog模块model转换层接口
 */
@Mapper(componentModel = "spring",mappingControl= DeepClone.class,unmappedTargetPolicy = ReportingPolicy.IGNORE,
        nullValueMappingStrategy = NullValueMappingStrategy.RETURN_DEFAULT,nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.IGNORE)
public interface DialogConvertService {

    /**
     * 保存接线方案参数对象转持久化对象
     *
     * @param req
     * @return
     */
    WireSchemePO convertWireSchemeSaveReq2WireSchemePO(WireSchemeSaveReq req);

    /**
     * 更新接线方案参数对象转持久化对象
     *
     * @param req
     * @return
     */
    WireSchemePO convertWireSchemeUpdateReq2WireSchemePO(WireSchemeUpdateReq req);


}
