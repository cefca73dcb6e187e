/*
 * Lombok-generated getters, setters, equals and toString for one wiring scheme's transfer
 * settings: the organization customers leave and join, whether the move is immediate or waits on a
 * first-response timeout, and whether the client shows a transfer notice and with what text.
 */
package com.garneno.im.core.dialog.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel(value = "接线方案中转接收对象", description = "接线方案中转接收对象")
@Data
public class WireSchemeForRollOutDTO {

  @ApiModelProperty(value = "接线方案id")
  private Long wireSchemeId;

  @ApiModelProperty(value = "接线方案名称")
  private String schemeName;

  @ApiModelProperty(value = "转入组织")
  private String rollInViewBusinessPartCode;

  @ApiModelProperty(value = "转出组织")
  private String  rollOutViewBusinessPartCode;

  @ApiModelProperty(value = "状态（1正常 0停用")
  private Integer status;

  @ApiModelProperty(value = "客户转出节点:1=直接转至转入组织; 2=首响超过自定义时间后转接至转入组织")
  private Integer rollOutNodeFlag;

  /**
   * Only takes effect when rollOutNodeFlag is 2; its unit is not fixed here.
   */
  @ApiModelProperty(value = "自定义时间")
  private Long diyTimes;

  @ApiModelProperty("客户端是否展示转接标识:0-否 1-是")
  private Integer showTransferFlag;

  @ApiModelProperty("转接文案")
  private String transferDesc;

  @ApiModelProperty("转出组织拼接")
  private String rollOutViewBusinessPartCodeSplitJoint;

}
