/*
 * Paged query for private-pool customers of one dialog. userId is hidden from the API docs.
 */
package com.garneno.im.core.dto.crm;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 私海客户查询条件
 */
@Data
@ApiModel("私海客户查询条件")
public class CrmCustomerQueryDTO {

    @ApiModelProperty(value = "会话id", required = true)
    private Long dialogId;

    @ApiModelProperty(hidden = true)
    private String userId;

    @ApiModelProperty("页码")
    private Integer pageNum;

    /**
     * Integer paging without defaults, so both values may be null.
     */
    @ApiModelProperty("每页条数")
    private Integer pageSize;
}
