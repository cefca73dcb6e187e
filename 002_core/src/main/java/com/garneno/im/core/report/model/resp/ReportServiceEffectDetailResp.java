/*
 * Pairs an organisation-scope type code and its description with a detail object and a monthly
 * summary object; Lombok generates the accessors.
 */
package com.garneno.im.core.report.model.resp;

import com.garneno.im.core.report.model.vo.ReportServiceEffectDetailMonthVO;
import com.garneno.im.core.report.model.vo.ReportServiceEffectDetailVO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class ReportServiceEffectDetailResp {


    @ApiModelProperty("口径组织类型：1-集团客服；2-药九九平台客服；3-区域企管客服")
    private Integer orgType;

    @ApiModelProperty("口径组织类型描述")
    private String orgTypeDesc;

    /**
     * Both data objects start null until a caller assigns them.
     */
    @ApiModelProperty("返回的数据对象")
    private ReportServiceEffectDetailVO reportServiceEffectDetailVO;

    @ApiModelProperty("返回的数据对象-汇总")
    private ReportServiceEffectDetailMonthVO effectDetailMonthVO;


}
