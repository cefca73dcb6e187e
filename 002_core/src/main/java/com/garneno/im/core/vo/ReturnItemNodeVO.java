/*
 * One processing step of a return or after-sales request: who handled it, when and with what
 * remark. The time is plain text.
 */
package com.garneno.im.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 退货/售后的处理节点
 */
@Data
public class ReturnItemNodeVO implements Serializable {

    @ApiModelProperty("节点名称")
    private String nodeName;

    @ApiModelProperty("处理人")
    private String operator;

    @ApiModelProperty("处理时间")
    private String operateTime;

    @ApiModelProperty("备注")
    private String remark;
}
