/*
 * One row of the sent-message list. It records the customer, the content and the sender by id and
 * name, along with the send time, the billed count and the result.
 */
package com.garneno.im.core.vo;

import lombok.Data;

import java.util.Date;

/**
 * 短信发送记录（列表）
 */
@Data
public class ShortMessageRecordVO {

    private Long id;

    private String customerName;

    /** 客户手机号 */
    private String customerNumber;

    /** 短信内容 */
    private String content;

    /** 发送人 */
    private Long userId;

    /**
     * The sender's name shown next to userId.
     */
    private String userName;

    private Date sendTime;

    /** 计费条数（每 70 字一条） */
    private Integer sendNum;

    /** 发送结果：1 成功，0 失败 */
    private Integer status;
}
