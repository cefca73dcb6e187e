/*
 * Holds one business line's dialog assignment settings: the strategy, memory-based assignment and
 * how long it lasts, an optional agent working window, and nested reception settings. Only
 * businessPartCode carries a validation annotation, @NotBlank. The rules in the other fields'
 * notes are documented here but not checked.
 */
package com.garneno.im.core.vo;

import com.garneno.im.core.dto.ReceptionNumRuleUpdateDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;

@ApiModel("会话分配配置")
@Data
public class DialogAssignRule implements Serializable {
    private static final long serialVersionUID = 246073101090227758L;

    /**
     * Stored as a plain string, so this class does not reject values other than the two listed
     * ones.
     */
    @ApiModelProperty(required = true, notes = "策略: lastDialogTime(等待时长最久), dialogCount(会话占比最少)", allowableValues = "lastDialogTime,dialogCount", example = "lastDialogTime")
    private String assignStrategy;

    @ApiModelProperty(required = true, notes = "是否开启记忆分配：0-关闭，1-开启", allowableValues = "0,1", example = "1")
    private String memoryAssign;

    @ApiModelProperty(notes = "记忆分配有效期,记忆分配开启时必填，单位：小时", example = "1")
    private Integer memoryAssignTime;

    @ApiModelProperty(notes = "客服工作开始时间, 允许开始时间大于结束时间(大于时即为跨天设置), 为空或不为空需和结束时间保持一致,格式为XX:XX", example = "08:00")
    private String kefuWorkStartTime;

    @ApiModelProperty(notes = "客服工作结束时间，允许结束时间小于开始时间(小于时即为跨天设置), 为空或不为空需和开始时间保持一致,格式为XX:XX", example = "20:00")
    private String kefuWorkEndTime;

    @ApiModelProperty(notes = "业务线部门编码")
    @NotBlank(message = "业务线部门编码不能为空")
    private String businessPartCode;

    @ApiModelProperty(notes = "客服接待设置")
    private ReceptionNumRuleUpdateDto dto;

}
