/*
 * Request object for sending a templated message: a template code, a list of send targets and
 * string content parameters, where Bean Validation rejects a blank template code or an empty
 * target list.
 */
package com.garneno.im.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

@Data
public class SendMsgQry implements Serializable {
    @ApiModelProperty(value="所属平台 1-B2B 2-智药通 3-华星众采 4-华星商户， 5-云采购，6-华星合营，7、华星三方")
    private Integer platformType;
    @ApiModelProperty(value="模板编号")
    @NotBlank(message = "模板编号不能为空")
    private String templateCode;
    @ApiModelProperty(value="发送目标")
    @NotEmpty(message = "发送目标不能为空")
    private List<String> tagerts;
    /**
     * Optional and unconstrained, so it may be null or empty.
     */
    @ApiModelProperty(value="发送参数（内容参数）")
    private Map<String,String> param;
}
