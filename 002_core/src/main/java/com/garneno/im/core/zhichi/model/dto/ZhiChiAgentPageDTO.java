/*
 * Wraps one page of agent records with a return code and message plus paging counters. The items
 * list holds the ZhiChiAgentDTO entries of that page.
 */
package com.garneno.im.core.zhichi.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(value = "智齿坐席列表返回对象", description = "智齿坐席列表返回对象")
public class ZhiChiAgentPageDTO {

    /**
     * The return code is a String, so success checks must compare string values.
     */
    @ApiModelProperty("返回编码")
    private String ret_code;

    @ApiModelProperty("返回信息")
    private String ret_msg;

    @ApiModelProperty("共几页")
    private Integer page_count;

    @ApiModelProperty("起始页")
    private Integer page_no;

    @ApiModelProperty("每页条数")
    private Integer page_size;

    @ApiModelProperty("数据条数")
    private Integer total_count;

    @ApiModelProperty("对象列表")
    private List<ZhiChiAgentDTO> items;
}
