/*
 * Describes the logistics state of one shipment for the API: a numeric status with its display
 * name, the expected arrival time, the tracking number and carrier, and a list of tracking-node
 * details. @Data supplies the accessors, and hidden = true keeps the two flag fields out of the
 * generated Swagger docs.
 */
package com.garneno.im.core.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Data
@ApiModel("物流信息")
public class ChildExpressInfoVO implements Serializable {

    @ApiModelProperty("状态 1-已确认 2-仓库处理中 3-冲红 4-等待运输 5-运输中 6-等待配送 7-配送中 8-已签收 9-签收失败")
    private Integer status;

    @ApiModelProperty("预计送达时间")
    private Date planReachTime;

    @ApiModelProperty("物流单号")
    private String expressNumber;

    @ApiModelProperty("物流公司名称")
    private String expressName;

    @ApiModelProperty(value = "快递鸟节点返回成功标识", hidden = true)
    private Boolean kdnFlag;

    @ApiModelProperty(value = "快递鸟节点已签收标识", hidden = true)
    private Boolean kdnSignFlag;

    private Integer sort;

    @ApiModelProperty("状态 1-已确认 2-仓库处理中 3-冲红 4-等待运输 5-运输中 6-等待配送 7-配送中 8-已签收 9-签收失败")
    private String statusName;

    /**
     * Starts as an empty list, so a new instance returns an empty list rather than null until a
     * setter replaces it.
     */
    @ApiModelProperty("结点详情")
    private List<ExpressInfoDetailVO> detailList = new ArrayList<>();
}
