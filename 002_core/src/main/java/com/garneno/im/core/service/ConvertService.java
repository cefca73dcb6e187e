/*
 * MapStruct mapper whose generated implementation is a Spring bean and converts report view
 * objects between shapes, ending in a DialogReport entity ready to be saved.
 */
package com.garneno.im.core.service;

import com.garneno.im.core.entity.Advice;
import com.garneno.im.core.entity.report.DialogReport;
import com.garneno.im.core.vo.report.KefuSessionPartVO;
import com.garneno.im.core.vo.report.KefuSessionStatisticsTimePartVO;
import com.garneno.im.core.vo.report.SessionDetailReportVO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.Named;
import org.mapstruct.NullValueMappingStrategy;
import org.mapstruct.NullValuePropertyMappingStrategy;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.control.DeepClone;

/**
 * @ClassName ConvertService
 **/
@Mapper(componentModel="spring",
        mappingControl = DeepClone.class ,
        unmappedTargetPolicy = ReportingPolicy.IGNORE,
        nullValueMappingStrategy = NullValueMappingStrategy.RETURN_NULL,
        nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.IGNORE)
public interface ConvertService {

    /**
     * Only mappings that name longToInteger use this method, and intValue keeps the low 32 bits,
     * so 4294967297L becomes 1.
     */
    @Named(value = "longToInteger")
    default Integer longToInteger(Long l) {
        // A null Long stays null, whereas unboxing would throw.
        return l == null ? null : l.intValue();
    }

    /**
     * 客服会话统计报表单项vo转时间统计vo
     *
     * @param source
     * @return
     */
    KefuSessionStatisticsTimePartVO convertKefuSessionPartVOToKefuSessionStatisticsTimePartVO(KefuSessionPartVO source);

    /**
     * 客服会话详情vo转客服报表详情VO
     *
     * @param source
     * @return
     */
    SessionDetailReportVO convertKefuSessionStatisticsTimePartVOToSessionDetailReportVO(KefuSessionPartVO source);

    /**
     * Only mappings that name convertAdvice use this method, which turns an Advice into its text.
     */
    @Named(value = "convertAdvice")
    default String convertAdvice(Advice advice) {
        // A missing Advice gives a null string instead of a NullPointerException.
        return advice == null ? null : advice.getAdvice();
    }

    /**
     * 客服报表详情VO转报表详情保存数据
     *
     * @param source
     * @return
     */
    @Mappings({
            // Each of these three mappings is needed: kefuGroupId narrows a Long through
            // longToInteger, advice becomes text through convertAdvice, and kefuId must be routed
            // explicitly to kefuid, since names differing only in case do not match and the IGNORE
            // policy would leave kefuid unset without any warning.
            @Mapping(target = "kefuGroupId", source = "kefuGroupId", qualifiedByName = "longToInteger"),
            @Mapping(target = "advice", source = "advice", qualifiedByName = "convertAdvice"),
            @Mapping(target = "kefuid", source = "kefuId")
    })
    DialogReport convertSessionDetailReportVOToDialogReport(SessionDetailReportVO source);

}
