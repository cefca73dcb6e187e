/*
 * Carries one customer-service session's statistics for a time window: message counts split by
 * user, responsible agent and auto-reply, first transfer times and transfer counts, reply
 * durations in milliseconds, message-pair count and timeout counts. Lombok generates the
 * accessors, and equals and hashCode also cover the inherited fields.
 */
package com.garneno.im.core.vo.report;

import com.garneno.im.core.entity.MessageSendLog;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Date;

/**
 * 对接客服效率情况表页面分页实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class KefuSessionStatisticsTimePartVO extends KefuSessionPartVO implements Serializable {

    /** 统计开始时间 */
    private Date statisticStartTime;
    /** 统计结束时间 */
    private Date statisticEndTime;
    /**用户消息量*/
    private long userMessageNum;
    /** 责任客服消息量 */
    private long callCenterMessageNum;
    /**机器人消息量*/
    private long autoReplyMessageNum;
    /** 转入首次时间 */
    private Date transferInTime;
    /** 转入次数 */
    private int transferInTimes;
    /** 转出首次时间 */
    private Date transferOutTime;
    /** 转出次数 */
    private int transferOutTimes;
    /** 首次回复消息时间（毫秒） */
    private long firstReplyMilliSecond;
    /** 回复消息时间（毫秒） */
    private long replyMilliSecond;
    /** 消息对数量 */
    private int msgPairNum;
    /** 首个消息对数据（可为空） */
    private KefuSessionPartVO.MsgPairDataVO firstMsgPairData;
    /** 首次超时时的消息发送记录（可为空） */
    private MessageSendLog firstReplyTimeOutMessage;
    /** 首次超时次数 */
    private int firstTimeoutTimes;
    /** 超时次数 */
    private int timeoutTimes;

    /**
     * Note the polarity: 0 marks the session invalid and 1 marks it valid. Being a boxed Integer,
     * it stays null until set, unlike the primitive counters, which default to 0.
     */
    @ApiModelProperty("是否无效会话：0:是；1：否")
    private Integer isInvalid;
}
