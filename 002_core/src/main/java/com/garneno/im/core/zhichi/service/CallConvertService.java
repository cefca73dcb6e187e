/*
 * Declares MapStruct conversions between call records, raw call-platform views and response views
 * for calls, agents, call summaries and telephone relations, and MapStruct generates the
 * implementation as a Spring bean. Main-call data can pass through two steps: MainCallPo becomes
 * ZhiChiMainCallOriginalVo, and that original view then becomes a list, record or history view.
 * Detail rows follow the same route, from CallDetailPo to ZhiChiCallAgentOriginalVo and then to
 * ZhiChiCallAgentVo.
 */
package com.garneno.im.core.zhichi.service;

import com.garneno.im.core.call.model.po.ImCallSummaryPo;
import com.garneno.im.core.call.model.vo.CallSummaryVo;
import com.garneno.im.core.manage.model.dto.ZhiChiTelephoneRelationDTO;
import com.garneno.im.core.manage.model.vo.ZhiChiTelephoneRelationVO;
import com.garneno.im.core.zhichi.model.po.CallDetailPo;
import com.garneno.im.core.zhichi.model.po.MainCallPo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiCallAgentOriginalVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiCallAgentVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiCallHistoryListVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiCallRecordListVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiMainCallListVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiMainCallOriginalVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiMainCallRecordVo;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.NullValueMappingStrategy;
import org.mapstruct.NullValuePropertyMappingStrategy;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.control.DeepClone;

/**
 * DeepClone copies nested objects instead of sharing references. Target properties with no
 * matching source are silently left unset. RETURN_DEFAULT makes a null source give an empty object
 * or an empty list rather than null.
 */
@Mapper(
        componentModel = "spring",
        mappingControl = DeepClone.class,
        unmappedTargetPolicy = ReportingPolicy.IGNORE,
        nullValueMappingStrategy = NullValueMappingStrategy.RETURN_DEFAULT,
        nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.IGNORE
)
public interface CallConvertService {


    /**
     * 将 com.garneno.im.core.zhichi.model.vo.ZhiChiMainCallOriginalVo 转为 com.garneno.im.core.zhichi.model.vo.ZhiChiMainCallListVo
     * @param o
     * @return
     */
    ZhiChiMainCallListVo convertZhiChiMainCallListVoByZhiChiMainCallOriginalVo(ZhiChiMainCallOriginalVo o);

    /**
     * 将 com.garneno.im.core.call.model.po.ImCallSummaryPo 转为 com.garneno.im.core.call.model.vo.CallSummaryVo
     * @param o
     * @return
     */
    CallSummaryVo convertCallSummaryVoByImCallSummaryPo(ImCallSummaryPo o);

    /**
     * Reads the same original view as the list conversion above but fills the single-record view,
     * so one raw call can feed both screens.
     */
    ZhiChiMainCallRecordVo convertZhiChiMainCallRecordVoByZhiChiMainCallOriginalVo(ZhiChiMainCallOriginalVo o);

    /**
     * MapStruct builds this list from the per-element conversion of each agent view, in input
     * order.
     */
    List<ZhiChiCallAgentVo> convertZhiChiCallAgentVoListByZhiChiCallAgentOriginalVoList(List<ZhiChiCallAgentOriginalVo> list);

    ZhiChiCallHistoryListVo convertZhiChiCallHistoryListVoByZhiChiMainCallOriginalVo(ZhiChiMainCallOriginalVo o);

    /**
     * MapStruct converts each element through the single-record method below, so the explicit
     * callID mapping applies to every row.
     */
    List<ZhiChiMainCallOriginalVo> convertZhiChiMainCallOriginalVoListByMainCallPoList(List<MainCallPo> list);

    @Mappings({
            // callID is filled from the nested path source.callId instead of by name matching.
            @Mapping(target = "callID", source = "source.callId")
    })
    ZhiChiMainCallOriginalVo convertZhiChiMainCallOriginalVoByMainCallPo(MainCallPo mainCallPo);

    List<ZhiChiCallAgentOriginalVo> convertZhiChiCallAgentOriginalVoListByCallDetailPoList(List<CallDetailPo> list);

    List<ZhiChiTelephoneRelationVO> convertZhiChiTelephoneRelationVOByZhiChiTelephoneRelationDTO(List<ZhiChiTelephoneRelationDTO> list);

    /**
     * No element method for this pair is declared, so each row is mapped by plain name matching,
     * without the callID rule above.
     */
    List<ZhiChiCallRecordListVo> convertZhiChiCallRecordListVoListByMainCallPoList(List<MainCallPo> mainCallPoList);
}
