/*
 * Filter for sent-message records by customer number or name, paged.
 */
package com.garneno.im.core.vo;

import lombok.Data;

/**
 * 短信发送记录查询条件
 */
@Data
public class MessageRecordQuery {

    /** 客户手机号 */
    private String customerNumber;

    private String customerName;

    /**
     * Paging starts at page 1 with 10 rows unless the caller sets them.
     */
    private Integer pageNum = 1;

    private Integer pageSize = 10;
}
