/*
 * Gathers one auto-reply template for display or editing: its own settings, two automatic replies
 * each switched by a 1/2 state, the audit fields, and the linked channels, area groups and
 * questions.
 */
package com.garneno.im.core.vo;

import com.garneno.im.core.entity.ImApp;
import com.garneno.im.core.entity.ImAutoReplyQuestion;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 自动回复模板配置，含关联的应用、区域组合与问题
 */
@Data
public class ImAutoReplayConfigVo {

    private Long id;

    /** 模板名称 */
    private String name;

    /** 模板描述 */
    private String remark;

    private String businessPartCode;

    /** 当天第一次收到买家消息时自动回复：1 否，2 是 */
    private Integer firstMessageReplyState;

    /**
     * The reply text that goes with firstMessageReplyState.
     */
    private String firstMessageReply;

    /** 所有客服离线时自动回复：1 否，2 是 */
    private Integer customOfflineReplyState;

    /**
     * The reply text that goes with customOfflineReplyState.
     */
    private String customOfflineReply;

    /** 启用状态 */
    private Integer state;

    /**
     * The creator and the last editor are each kept as an id plus a name, with Date timestamps.
     */
    private Date createTime;

    private Long creatorId;

    private String creatorName;

    private Date modifyTime;

    private Long modifyId;

    private String modifyName;

    /** 应用渠道 */
    private List<ImApp> apps;

    /** 应用范围（区域组合） */
    private List<ImAreaGroupVo> imAreaGroup;

    /** 问题与答案 */
    private List<ImAutoReplyQuestion> imAutoReplyQuestionList;
}
