/*
 * Response for self-operated or third-party entry: jumpFlag says whether the jump is allowed, and
 * the other fields carry the incoming user ID, token, agent ID and business line.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@ApiModel(value = "自营/三方跳转返回对象", description = "自营/三方跳转返回对象")
@Data
public class JumpDirectionForSelfAndThirdVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 自营/三方能否跳转
     */
    @ApiModelProperty(value = "自营/三方能否跳转")
    private Boolean jumpFlag;
    /**
     * 进线用户Id
     */
    @ApiModelProperty(value = "进线用户Id")
    private String uid;
    /**
     * token
     */
    @ApiModelProperty(value = "token")
    private String kftoken;
    /**
     * 客服id
     */
    @ApiModelProperty(value = "客服id")
    private String kefuId;

    /**
     * 业务线
     */
    @ApiModelProperty(value = "业务线")
    private String businessPartCode;
}
