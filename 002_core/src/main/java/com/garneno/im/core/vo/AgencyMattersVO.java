/*
 * Carries seven Integer counts of a customer's pending work for an API response: messages awaiting
 * an online agent reply, first-response timeouts, queued customers, pending messages left by
 * customers, and work orders pending or left unhandled past 4 or 24 hours.
 */
package com.garneno.im.core.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

/**
 * 客户代办事项响应对象
 **/
@ApiModel("客户代办事项响应对象")
@Data
@Builder
public class AgencyMattersVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Lombok's builder calls this package-private constructor, so its parameter order must match
     * the order in which the fields are declared.
     */
    AgencyMattersVO(Integer onlineKefuReplyNum, Integer diyTimesNum, Integer waitServiceNum, Integer leaveMessageNum, Integer over4HNum, Integer over24HNum, Integer waitHandleNum) {
        this.onlineKefuReplyNum = onlineKefuReplyNum;
        this.diyTimesNum = diyTimesNum;
        this.waitServiceNum = waitServiceNum;
        this.leaveMessageNum = leaveMessageNum;
        this.over4HNum = over4HNum;
        this.over24HNum = over24HNum;
        this.waitHandleNum = waitHandleNum;
    }

    /**
     * Builder
     * @return {@link AgencyMattersVOBuilder }
     *
     */
    public static AgencyMattersVOBuilder builder() {
        // Returns a new empty builder, and any count not set on it stays null rather than zero.
        return new AgencyMattersVOBuilder();
    }


    /**在线客服待回复消息数*/
    @ApiModelProperty("在线客服待回复消息数")
    private Integer onlineKefuReplyNum;

    /**首响超时会话量*/
    @ApiModelProperty("首响超时会话量")
    private Integer diyTimesNum;

    /**排队待服务客户量*/
    @ApiModelProperty("排队待服务客户量")
    private Integer waitServiceNum;

    /**留言待处理数量*/
    @ApiModelProperty("留言待处理数量")
    private Integer leaveMessageNum;

    /**超4H未处理工单*/
    @ApiModelProperty("超4H未处理工单")
    private Integer over4HNum;

    /**超24H未处理工单*/
    @ApiModelProperty("超24H未处理工单")
    private Integer over24HNum;

    /**待处理工单*/
    @ApiModelProperty("待处理工单")
    private Integer waitHandleNum;


}
