/*
 * Holds an organisation's visitor timeout settings and resolves, through getSwitch, which switch
 * value applies, returning null when none does.
 */
package com.garneno.im.core.manage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * @Description 访客超时配置
 */
@Data
@ApiModel("访客超时配置信息")
public class CustomTimeoutDTO {

    @ApiModelProperty("组织编码")
    private String businessPartCode;
    @ApiModelProperty("超时时间key")
    private String openKey;
    @ApiModelProperty("超时时间开关")
    private Integer openKeySwitch;
    @ApiModelProperty("在线客服超时没回应key")
    private String timeOutKey;
    @ApiModelProperty("在线客服超时没回应开关")
    private Integer timeOutSwitch;
    @ApiModelProperty("默认兜底方案")
    private Integer defaultSwitch;

    /**
     * The fallback is used only when openKeySwitch is null, defaultSwitch is set and timeOutKey is
     * exactly customTimeout; otherwise openKeySwitch=1 with timeOutSwitch=30 returns 30, while
     * timeOutSwitch=0 returns null.
     */
    public Integer getSwitch() {
        if (openKeySwitch == null && defaultSwitch != null) {
            if("customTimeout".equals(timeOutKey)){
                return defaultSwitch;
            }
        }
        if(openKeySwitch != null && openKeySwitch == 1 && timeOutSwitch != null && timeOutSwitch > 0){
            return timeOutSwitch;
        }
        return null;
    }

}
