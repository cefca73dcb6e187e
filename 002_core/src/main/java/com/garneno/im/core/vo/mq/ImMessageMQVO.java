/*
 * The body of one chat message sent through MQ, serializable. It holds the message, dialog, user,
 * agent, channel and app ids with the content and its type, origin and status codes.
 */
package com.garneno.im.core.vo.mq;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 消息记录的 MQ 消息体，按同名字段写入 messageLog
 */
@Data
public class ImMessageMQVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String messageId;

    private Long dialogId;

    private Integer type;

    /**
     * userId is text while kefuId is an Integer, so the two ids do not share a type.
     */
    private String userId;

    private Integer kefuId;

    private String kefuName;

    private String customerName;

    private String content;

    private Integer contentType;

    private Integer msgFrom;

    private Integer msgStatus;

    private Integer dialogType;

    private Integer channelId;

    private Integer appId;

    /** 消息创建时间 */
    private Date createTime;
}
