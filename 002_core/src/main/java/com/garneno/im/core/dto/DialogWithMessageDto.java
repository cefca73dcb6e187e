/*
 * A serializable transfer object that bundles one dialog, its messages and customer-service
 * counters such as queue size, maximum receptions and current status.
 */
package com.garneno.im.core.dto;

import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.po.KefuStatusPO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.List;

/**
 * Lombok generates the accessors, and callSuper makes equals and hashCode also compare the
 * inherited base-entity fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DialogWithMessageDto extends BusinessDataBaseInfoEntity implements Serializable {
	/**
	 * 会话数量
	 */
	private Integer dialogCount;
	/**
	 * 总留言数量
	 */
	private Integer leaveMessageTotal;
	/**
	 * 会话信息
	 */
	private Dialoginfo dialoginfo;
	/**
	 * 消息列表
	 */
	private List<Message> messages;
	/**
	 * 客服最大接待数
	 */
	private Integer kefuMaxDialog;
	/**
	 * 排队数量
	 */
	private Integer queueNum;
	/**
	 * 已读id
	 */
	private String readVersionId;
	/**
	 * 当前客服状态
	 */
	private KefuStatusPO kefuStatus;

	private String timeStampStr;

	private Integer leaveMsgQueueSize;

}
