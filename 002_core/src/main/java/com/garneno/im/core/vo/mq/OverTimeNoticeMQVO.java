/*
 * Message payload holding a flow node id and an overtime reminder type; the two-argument
 * constructor fills both, while the no-argument one leaves both null.
 */
package com.garneno.im.core.vo.mq;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigInteger;

@Data
public class OverTimeNoticeMQVO {
    @ApiModelProperty(value = "流程节点表id")
    private BigInteger flowId;
    @ApiModelProperty(value = "超时提醒类型：2-即将超时，3-已超时")
    private Integer overTimeType;

    public OverTimeNoticeMQVO(BigInteger flowId, Integer overTimeType){
        this.flowId = flowId;
        this.overTimeType = overTimeType;
    }

    public OverTimeNoticeMQVO(){}
}
