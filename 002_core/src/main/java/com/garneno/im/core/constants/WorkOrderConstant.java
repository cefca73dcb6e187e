/*
 * Names and codes for work-order handling: paging parameter names, the business-part key in
 * camelCase and database-column spelling, the default business-part code, handler names for
 * first-response timeouts, and RocketMQ topic and tag strings.
 */
package com.garneno.im.core.constants;

public class WorkOrderConstant {

	/**
	 * BUSINESS_PART_CODE and DEFAULT_BUSINESS_PART_CODE below hold the same values as the
	 * ImConstants fields of those names, so a change to one copy leaves the other copy different.
	 */
	public static  final String PAGE_NUM = "pageNum";
	public static  final String PAGE_SIZE = "pageSize";
	//businessPartCode
	public static  final String BUSINESS_PART_CODE = "businessPartCode";
	//businessPartCode db字段
	public static  final String BUSINESS_PART_CODE_DB = "business_part_code";
	//默认的BusinessPartCode
	public static  final String DEFAULT_BUSINESS_PART_CODE = "S00009999";
	//首响超时转供Handler_queue
	public static  final String FIRST_RESP_HANDLER_JOB_QUEUE = "首响超时切换Handler-QUEUE";
	//首响超时转供Handler_assign
	public static  final String FIRST_RESP_HANDLER_JOB_ASSIGN = "首响超时切换Handler-ASSIGN";
	//工单超时转供 业务tag
	public static  final String WORKORDER_OVER_TIME_TAG = "WORKORDER_OVER_TIME_TAG";

	/**
	 * 不显示二级转供
	 */
	public static  final Integer ROLL_OUT_NODE_FLAG_2 = 2;
	/**
	 * 是否显示中转呼叫中心
	 */
	public static  final Integer SHOW_TRANS_FLAG_1 = 1;
	//待处理消息未读通知RocketMQ Topic
	public static  final String MESSAGE_NOTIFY_ROCKETMQ_TOPIC = "message_notify_topic";
	//待处理消息未读通知RocketMQ Tag
	public static  final String MESSAGE_UNREAD_MESSAGES_ROCKETMQ_TAG = "message_unread_messages_rocketmq_tag";
}
