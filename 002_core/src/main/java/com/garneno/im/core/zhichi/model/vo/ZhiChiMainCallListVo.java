/*
 * Serializable value object for one row of a main call-record list query, holding flat call data
 * with no logic of its own. Lombok @Data generates its getters, setters, equals, hashCode and
 * toString, and the Swagger annotations describe each field in the API documentation.
 */
package com.garneno.im.core.zhichi.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel(value = "查询通话主话单列表返回请求", description = "查询通话主话单列表返回请求")
public class ZhiChiMainCallListVo implements Serializable {
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("主话单id")
    private String callID;
    @ApiModelProperty("子话单id")
    private String partyId;
    @ApiModelProperty("通话类型 1: 内部通话; 2: 呼入; 3: 外呼;")
    private Integer callType;
    @ApiModelProperty("屏显号码; 仅查询")
    private String screenNumber;
    @ApiModelProperty("敏感后号码")
    private String sensitiveNumber;
    @ApiModelProperty("呼叫结果: 1.呼叫失败 2.座席未接听 3.座席已接听")
    private Integer callResult;
    /**
     * The main call result codes (4 to 8, 21 and 22) do not overlap the callResult codes (1 to 3),
     * so the two fields never share a value.
     */
    @ApiModelProperty("主通话结果: 4.未找到座席侧 5.客户速挂 6.座席侧未接听 7.客户未接听 8.双方已接听 21.客户已接听 22.系统未应答")
    private Integer mainCallResult;
    @ApiModelProperty("客户号码所属省")
    private String areaProvince;
    @ApiModelProperty("客户号码所属市")
    private String areaCity;
    @ApiModelProperty("中继号码")
    private String gatewayNumber;
    @ApiModelProperty("开始时间")
    private Long startTime;
    @ApiModelProperty("组织类型 1 示例商城 2 集团客服")
    private Integer organizationalType;
    @ApiModelProperty("客户名称")
    private String customerName;
    /**
     * Reuses 2 for not answered and 3 for answered, the same numbers callResult gives to the agent
     * outcomes.
     */
    @ApiModelProperty("2 未接听 3 已接听")
    private Integer answeredResultType;
    @ApiModelProperty("无效通过标识,1是,0否")
    private Integer invalidCallFlag;
    @ApiModelProperty("公司id")
    private String companyId;
    /**
     * Held as a String next to the Integer invalidCallFlag, with the same 1/0 description.
     */
    @ApiModelProperty("无效通过标识,1是,0否")
    private String invalidCallFlagName;

}
