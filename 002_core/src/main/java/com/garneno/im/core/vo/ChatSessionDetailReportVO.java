/*
 * A Lombok data holder for one chat session report row per agent. It carries the app, the time
 * window, the agent and the group, plus counters for dialogs, transfers, messages, timeouts and
 * satisfaction ratings. Summed millisecond totals sit beside float averages, and ratios are kept
 * as preformatted strings. Two nested classes hold the per-rating satisfaction entries and the
 * per-status agent entries as lists. There is no logic; Lombok generates every getter, setter,
 * equals, hashCode and toString.
 */
package com.garneno.im.core.vo;

import com.garneno.im.core.base.BusinessDataBaseInfoEntity;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Because callSuper is true, equals and hashCode also compare the fields inherited from
 * BusinessDataBaseInfoEntity. Two rows with identical own fields but different base data are
 * therefore unequal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ChatSessionDetailReportVO extends BusinessDataBaseInfoEntity implements Serializable {
    /**
     * A fixed serial version keeps serialized forms readable across builds as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = -6926646796151593241L;
    /**
     * As a primitive, id reads 0 when never set, whereas boxed fields such as groupId read null.
     */
    private long id;
    private Integer appId;
    private Byte statisticType;
    /**
     * Nothing ties startTime to startTimeStr; a caller that fills one must fill the other itself.
     */
    private Date startTime;
    @ApiModelProperty("开始时间")
    private String startTimeStr;
    /**
     * Like the start pair, endTime and endTimeStr are independent fields with no conversion
     * between them.
     */
    private Date endTime;
    @ApiModelProperty("结束时间")
    private String endTimeStr;

    // 客服ID
    private long callCenterId;
    // 客服工号
    @ApiModelProperty("坐席工号")
    private String callCenterCode;
    // 客服名称
    @ApiModelProperty("坐席名称")
    private String callCenterName;
    // 员工组id
    @ApiModelProperty("员工组id")
    private Long groupId;
    // 员工组名称
    @ApiModelProperty("员工组名称")
    private String groupName;

    // 会话数
    @ApiModelProperty("会话数")
    private int allDialogNum;
    // 有效会话数
    @ApiModelProperty("有效会话数")
    private int validDialogNum;
    // 参与会话数
    @ApiModelProperty("参与会话数")
    private int joinDialogNum;
    // 独立会话数
    @ApiModelProperty("独立会话数")
    private int ownDialogNum;
    // 无效会话数
    @ApiModelProperty("无效会话数")
    private int invalidDialogNum;
    // 无效响应会话数
    private int noReplyDialogNum;
    // 无效响应占比
    @ApiModelProperty("无效响应占比")
    private String invalidDialogRatioStr;

    // 转出次数
    @ApiModelProperty("转出次数")
    private int transferOutTimes;
    // 转入次数
    @ApiModelProperty("转入次数")
    private int transferInTimes;
    // 转接率
    @ApiModelProperty("转接率")
    private String transferOutRatioStr;

    // 接待访客数
    @ApiModelProperty("接待访客数")
    private int receiveUserTimes;

    // 超时次数
    @ApiModelProperty("超时次数")
    private int timeOutTimes;
    // 首次响应超时次数
    @ApiModelProperty("首次响应超时次数")
    private int firstReplyTimeoutTimes;

    // 访客消息数
    @ApiModelProperty("访客消息数")
    private int userMessageNum;
    // 坐席消息数
    @ApiModelProperty("坐席消息数")
    private int callCenterMessageNum;
    // 自动回复消息数
    @ApiModelProperty("自动回复消息数")
    private int autoReplyMessageNum;
    // 坐席问答比
    @ApiModelProperty("坐席问答比")
    private String replyMessageRatioStr;
    // 首次响应时间
    private long firstReplyMilliSecond;
    // 平均首次响应时长
    @ApiModelProperty("平均首次响应时长")
    private float avgFirstReplySecond;
    // 响应时间
    private long replyMilliSecond;
    // 消息对数
    private int msgPairNum;
    // 平均响应时长
    @ApiModelProperty("平均响应时长")
    private float avgReplySecond;

    // 客服状态相关数据
    @ApiModelProperty("客服状态相关数据：0-登录即签入，1-在线，2-培训,3-忙碌,4-就餐,5-离线,6-退出,7-小休,8-会议")
    private List<CallCenterStatusReportDTO> callCenterStatusData;

    // 满意度参评数
    @ApiModelProperty("满意度参评数")
    private int satisfyNum;
    // 满意度参评率
    @ApiModelProperty("满意度参评率")
    private String satisfyRatioStr;
    // 满意度参评数据：1-非常满意,2-满意,3-一般,4-不满意,5-非常不满意
    @ApiModelProperty("满意度参评数据：1-非常满意,2-满意,3-一般,4-不满意,5-非常不满意")
    private List<SatisfyData> satisfyDataList;

    // 会话时间（相加）
    private long chatMilliSecond;
    // 平均会话时间
    @ApiModelProperty("平均会话时间")
    private float avgChatSecond;

    // 坐席超时关闭的会话数
    @ApiModelProperty("坐席超时关闭的会话数")
    private int kefuTimeOutCloseTimes;

    /**
     * Leaves every primitive counter at zero and every reference field null, so a row can be
     * created empty and then filled through setters.
     */
    public ChatSessionDetailReportVO() {
    }

    /**
     * One entry per rating type, using the codes 1 to 5 documented on satisfyDataList; the ratio
     * is stored as preformatted text.
     */
    @Data
    public static class SatisfyData {
        @ApiModelProperty("评价类型")
        private int satisfyType;
        @ApiModelProperty("评价数量")
        private int satisfyNum;
        @ApiModelProperty("该类型比率")
        private String satisfyRatioStr;
    }

    /**
     * One entry per agent status code, using the codes documented on callCenterStatusData.
     */
    @Data
    public static class CallCenterStatusReportDTO {
        @ApiModelProperty("客服状态")
        private int callCenterStatus;
        @ApiModelProperty("该状态切换次数")
        private int statusChangeTimes;
        /**
         * Holds the moments at which the agent switched into this status.
         */
        @ApiModelProperty("该状态切换时间")
        private List<Date> statusChangeTime;
        /**
         * A boxed Float, so unlike the int counters it can be null when no duration was filled in.
         */
        @ApiModelProperty("该状态时长")
        private Float statusChangeSecond;
    }
}
