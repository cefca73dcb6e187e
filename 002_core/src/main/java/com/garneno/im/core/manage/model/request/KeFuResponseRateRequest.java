/*
 * Adds an optional list of organization ids to the shared base request for the response rate
 * report; equals and hashCode also compare the base class fields.
 */
package com.garneno.im.core.manage.model.request;

import com.garneno.im.core.common.BaseRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 客服响应率查询请求
 */
@ApiModel("客服响应率查询请求")
@Data
@EqualsAndHashCode(callSuper = true)
public class KeFuResponseRateRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("组织ID列表，为空时查询当前用户的全部组织")
    private List<String> deptIds;
}
