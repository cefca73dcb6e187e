/*
 * Holds counts of incoming and outbound calls; Lombok @Data supplies the accessors, and the two
 * constructors build either an empty instance or a filled one in one step.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 来电/外呼次数
 * </p>
 *
 */
@Data
public class CallTimesVO implements Serializable {

    private static final long serialVersionUID = -1104080398182605553L;

    @ApiModelProperty(value = "来电次数")
    private Integer incomeNum;

    @ApiModelProperty(value = "外呼次数")
    private Integer outboundNum;

    public CallTimesVO() {
        super();
    }

    /**
     * Arguments map by position, incoming first and outbound second, and nulls are stored as
     * given.
     */
    public CallTimesVO(Integer incomeNum, Integer outboundNum) {
        this.incomeNum = incomeNum;
        this.outboundNum = outboundNum;
    }
}
