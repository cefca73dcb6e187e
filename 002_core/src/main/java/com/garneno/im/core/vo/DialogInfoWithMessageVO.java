/*
 * Carries one dialog record together with its messages for transfer. It holds the dialog's timing,
 * routing, participant, count and closing fields, plus the list of messages in the dialog. The
 * class has no logic of its own: Lombok supplies accessors, equality and string output, so every
 * field, including the package-private lastMsgTime, is reached through generated getters and
 * setters. Jackson writes toLeaveMessageTime with a fixed pattern and other date fields with the
 * mapper's defaults, while fastjson leaves excludeEndScene out of its output.
 */
package com.garneno.im.core.vo;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

/**
 * Because callSuper is true, the generated equals and hashCode compare the inherited
 * BusinessDataBaseInfoEntity fields as well as the fields declared here.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DialogInfoWithMessageVO extends BusinessDataBaseInfoEntity implements Serializable {

    /**
     * Fixing this value keeps Java serialization compatible when fields are added, while changing
     * it makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = -8004300862301248912L;
    /** 主键id */
    private Long id;
    /** UID */
    private String uid;
    /** 所属系统 */
    private Integer appId;
    /** 会话类型ID */
    private Integer channelId;
    /** 创建时间 */
    private LocalDateTime createtime;
    /** 开始排队时间 */
    private LocalDateTime joinDialogQueueTime;
    /** 离开排队时间 */
    private LocalDateTime leaveDialogQueueTime;
    /** 离开留言时间 */
    @JsonFormat(timezone = "GMT+8", pattern="yyyy-MM-dd HH:mm:ss")
    private LocalDateTime toLeaveMessageTime;
    /** 会话开始时间 */
    private LocalDateTime starttime;
    /** 会话接入时间 */
    private LocalDateTime accepttime;
    /** 会话结束时间 */
    private LocalDateTime endtime;
    /** 用户主动关闭窗口时间 */
    private LocalDateTime customCloseTime;
    /** 来源IP */
    private String sourceip;
    /** 省份 */
    private String ipprovince;
    /** 城市 */
    private String ipcity;
    /** 会话来源 */
    private String referer;
    /** 谁结束会话 */
    private Integer whoclose;
    /** 所属企业 */
    private Integer corpid;
    /** 客服ID */
    private Integer kefuid;
    /** 本会话用户等待,客服平均反应用时.单位秒 */
    private Long timeused;
    /** 用户的消息总数 */
    private Integer messagenum;
    private Integer privilegegroup;
    /** 客服消息数 */
    private Integer kmsgCount;
    /** 客户消息数 */
    private Integer cmsgCount;
    /** guestId */
    private Long guestId;
    /** 地区id */
    private Integer areaId;
    /** 城市类型 */
    private Integer areaType;
    /** 客服名 */
    private String kefuName;
    /** 用户昵称 */
    private String nickname;
    /** 评价 */
    private String estimateStr;
    /** 建议 */
    private String advice;
    /** 状态 */
    private String timeToLocal;
    /** 微信openid */
    private String openId;
    /** 客服code */
    private String kefuCode;
    /** 对话类型 */
    private Integer dialogType;
    /** 原始对话类型 */
    private Integer originalDialogType;
    /** 最后一条消息 */
    private String lastMsg;
    /** 最后消息时间 */
    LocalDateTime lastMsgTime;
    /** 客户最后一条消息时间 */
    private LocalDateTime customLastMessageTime;
    /** 客服最后一条消息时间 */
    private LocalDateTime kefuLastMessageTime;
    /** 用户微信昵称 */
    private String customNickName;
    /** 客户姓名*/
    private String customName;
    /** 客户头像*/
    private String customHeadImg;
    /** 推送建议 */
    private Integer pushAdvice;
    /** 分配次数 */
    private Integer allotTimes;
    /** 对话次数 */
    private Integer dialogCount;
    private Integer todayDialogCount;
    private Integer queueUseTime;
    private Integer unRead;
    private Integer dialogStartScene;
    private Integer dialogEndScene;
    /**
     * Fastjson skips this field when writing JSON but can still fill it when reading JSON, so a
     * value can arrive as input without ever appearing in output.
     */
    @JSONField(serialize = false)
    private Integer excludeEndScene;
    private Integer dialogRemoveState;
    private Boolean isTourist;
    /**
     * The list is never initialized here, so it is null until set, and the generated equals
     * compares the two lists element by element.
     */
    private List<SingleMessageVO> messages;
}
