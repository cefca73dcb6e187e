/*
 * Holds one row of the im_session_report table: counters, durations and ratio strings for one
 * agent and group over one statistics window between startTime and endTime. MyBatis-Plus maps the
 * fields to columns, Lombok generates the accessors, and the Swagger annotations describe the
 * fields in the API docs. Because equals and hashCode call the superclass, two reports compare
 * equal only if the inherited business fields also match. The class itself computes nothing, so
 * every total, average and ratio must be filled in by whoever builds the row.
 */
package com.garneno.im.core.entity.report;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 会话汇报表
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("im_session_report")
@ApiModel(value = "会话汇报表", description = "会话汇报表")
public class SessionReport extends BusinessDataBaseInfoEntity implements Serializable {

    /**
     * Fixed version id for Java serialization; it has to change if the field layout changes in a
     * way that breaks already stored serialized copies.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The key is left null on insert, and the database auto-increment assigns it.
     */
    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * Stored as a Byte, so only small codes fit; the annotation lists 1, 2 and 3 as the known
     * window lengths.
     */
    @ApiModelProperty("统计类型 1-半小时,2-一小时,3-一天")
    private Byte statisticType;

    /**
     * Together with endTime this marks the window the counters cover; the class itself does not
     * check that start comes before end.
     */
    @ApiModelProperty("统计开始时间")
    private Date startTime;

    @ApiModelProperty("统计结束时间")
    private Date endTime;

    /**
     * Unlike its neighbours, this field has no ApiModelProperty, so it appears in the generated
     * docs without a description.
     */
    private Long callCenterId;

    @ApiModelProperty("坐席工号")
    private String callCenterCode;

    @ApiModelProperty("坐席名称")
    private String callCenterName;

    @ApiModelProperty("坐席用户组id")
    private Long groupId;

    @ApiModelProperty("坐席用户组名称")
    private String groupName;

    @ApiModelProperty("总会话数")
    private Integer allDialogNum;

    @ApiModelProperty("有效会话数")
    private Integer validDialogNum;

    @ApiModelProperty("参与会话数")
    private Integer joinDialogNum;

    @ApiModelProperty("独立会话数")
    private Integer ownDialogNum;

    @ApiModelProperty("无效会话数")
    private Integer invalidDialogNum;

    @ApiModelProperty("无回复会话数")
    private Integer noReplyDialogNum;

    /**
     * Ratios are kept as preformatted strings, so they cannot be summed or compared numerically
     * without parsing.
     */
    @ApiModelProperty("无效响应占比")
    private String invalidDialogRatioStr;

    @ApiModelProperty("转出次数")
    private Integer transferOutTimes;

    @ApiModelProperty("转入次数")
    private Integer transferInTimes;

    @ApiModelProperty("转接率")
    private String transferOutRatioStr;

    @ApiModelProperty("接待访客数")
    private Integer receiveUserTimes;

    @ApiModelProperty("超时次数")
    private Integer timeOutTimes;

    @ApiModelProperty("首次响应超时次数")
    private Integer firstReplyTimeoutTimes;

    @ApiModelProperty("访客消息数")
    private Integer userMessageNum;

    @ApiModelProperty("坐席消息数")
    private Integer callCenterMessageNum;

    @ApiModelProperty("自动回复消息数")
    private Integer autoReplyMessageNum;

    @ApiModelProperty("坐席问答比")
    private String replyMessageRatioStr;

    /**
     * Raw response times are in milliseconds while the averages are in seconds, so anyone
     * computing or reading them must convert units.
     */
    @ApiModelProperty("首次响应时间(毫秒)")
    private Long firstReplyMilliSecond;

    @ApiModelProperty("平均首次响应时间(秒)")
    private Double avgFirstReplySecond;

    @ApiModelProperty("响应时间(毫秒)")
    private Long replyMilliSecond;

    @ApiModelProperty("消息对数")
    private Integer msgPairNum;

    @ApiModelProperty("平均响应时间(秒)")
    private Double avgReplySecond;

    @ApiModelProperty("签入(即登录)次数")
    private Integer loginTimes;

    /**
     * Each status pairs a count with a total duration in milliseconds, held as a Long.
     */
    @ApiModelProperty("签入时长")
    private Long loginMilliSecond;

    @ApiModelProperty("签出(即退出)次数")
    private Integer logoutTimes;

    @ApiModelProperty("签出时长")
    private Long logoutMilliSecond;

    @ApiModelProperty("在线次数")
    private Integer onlineTimes;

    @ApiModelProperty("在线时长")
    private Long onlineMilliSecond;

    @ApiModelProperty("培训次数")
    private Integer trainTimes;

    @ApiModelProperty("培训时长")
    private Long trainMilliSecond;

    @ApiModelProperty("忙碌次数")
    private Integer busyTimes;

    @ApiModelProperty("忙碌时长")
    private Long busyMilliSecond;

    @ApiModelProperty("小休次数")
    private Integer offdutyTimes;

    @ApiModelProperty("小休时长")
    private Long offdutyMilliSecond;

    @ApiModelProperty("会议次数")
    private Integer meetingTimes;

    @ApiModelProperty("会议时长")
    private Long meetingMilliSecond;

    @ApiModelProperty("就餐次数")
    private Integer eatingTimes;

    @ApiModelProperty("就餐时长")
    private Long eatingMilliSecond;

    @ApiModelProperty("离线次数")
    private Integer offlineTimes;

    @ApiModelProperty("离线时长")
    private Long offlineMilliSecond;

    /**
     * The satisfaction counts and their rate strings are separate fields, so the class does not
     * keep them consistent with each other.
     */
    @ApiModelProperty("评价数")
    private Integer satisfyNum;

    @ApiModelProperty("参评率")
    private String satisfyRatioStr;

    @ApiModelProperty("非常满意数")
    private Integer satisfyVeryNum;

    @ApiModelProperty("非常满意率")
    private String satisfyVeryRatioStr;

    @ApiModelProperty("满意数")
    private Integer satisfyGoodNum;

    @ApiModelProperty("满意率")
    private String satisfyGoodRatioStr;

    @ApiModelProperty("一般数")
    private Integer satisfyNormalNum;

    @ApiModelProperty("一般率")
    private String satisfyNormalRatioStr;

    @ApiModelProperty("不满意数")
    private Integer satisfyNoGoodNum;

    @ApiModelProperty("不满意率")
    private String satisfyNoGoodRatioStr;

    @ApiModelProperty("非常不满意数")
    private Integer satisfyNoVeryNum;

    @ApiModelProperty("非常不满意率")
    private String satisfyNoVeryRatioStr;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("应用id")
    private Integer appId;

    @ApiModelProperty("聊天时长")
    private Long chatMilliSecond;

    /**
     * Unlike the Double averages above, this is a Long and can hold only whole numbers.
     */
    @ApiModelProperty("平均会话时间")
    private Long avgChatSecond;

    @ApiModelProperty("坐席超时关闭会话数")
    private Integer kefuTimeOutCloseTimes;

}
