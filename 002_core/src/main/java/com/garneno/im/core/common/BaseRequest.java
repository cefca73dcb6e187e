/*
 * When a request leaves paging out, it defaults to the first page of ten rows.
 */
package com.garneno.im.core.common;

import lombok.Data;

import java.io.Serializable;

/**
 * 分页查询请求基类
 */
@Data
public class BaseRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer pageNum = 1;

    private Integer pageSize = 10;
}
