package com.garneno.im.core.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list: the rows of the page and the total count over all pages.
 */
@Data
@NoArgsConstructor
@ApiModel(value = "分页数据", description = "分页数据")
public class Page<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("总条数")
    private long total;

    @ApiModelProperty("页码")
    private int page;

    @ApiModelProperty("每页条数")
    private int pageSize;

    @ApiModelProperty("总页数")
    private long pages;

    @ApiModelProperty("本页数据")
    private List<T> datas;

    public Page(long total, int page, int pageSize, List<T> datas) {
        this.total = total;
        this.page = page;
        this.pageSize = pageSize;
        this.datas = datas;
        this.pages = pageSize <= 0 ? 0 : (total + pageSize - 1) / pageSize;
    }

    /**
     * A page whose total is the size of the rows given.
     */
    public Page(int page, int pageSize, List<T> datas) {
        this(datas == null ? 0 : datas.size(), page, pageSize, datas);
    }
}
