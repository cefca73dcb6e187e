/*
 * Query body for listing wire schemes page by page. pageNum and pageSize default to 1 and 10
 * through BaseRequest.
 */
package com.garneno.im.core.dialog.model.request;

import com.garneno.im.core.common.BaseRequest;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 接线方案分页查询请求: only the paging of BaseRequest.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "接线方案分页查询请求", description = "接线方案分页查询请求")
public class WireSchemeListQueryRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;
}
