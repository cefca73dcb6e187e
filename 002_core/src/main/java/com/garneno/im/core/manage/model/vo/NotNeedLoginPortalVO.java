/*
 * Response for an entry that needs no login: it returns only the incoming user ID, token, agent ID
 * and business line, with no jump flag or direction like the two jump responses.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@ApiModel(value = "无需登录返回请求", description = "无需登录返回请求")
@Data
public class NotNeedLoginPortalVO implements Serializable {
    private static final long serialVersionUID = 1L;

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
