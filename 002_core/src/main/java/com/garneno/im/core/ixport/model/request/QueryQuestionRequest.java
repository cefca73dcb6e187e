/*
 * Query input for listing application-organisation questions by businessPartCode; because of
 * callSuper, equals, hashCode and toString also cover the fields inherited from BaseRequest.
 */
package com.garneno.im.core.ixport.model.request;

import com.garneno.im.core.common.BaseRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * @Description 查询应用组织问题列表入参
 */
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
@ApiModel(value = "查询应用组织问题列表入参", description = "查询应用组织问题列表入参")
public class QueryQuestionRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("应用组织")
    private String businessPartCode;

}
