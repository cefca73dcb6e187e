/*
 * Lists the keys of dictionary entries that configure the chat service: guide and welcome text,
 * assignment strategy, queuing, idle and timeout reminders, working hours, question plans and
 * reception setup. Keys are exact, case-sensitive strings in a mix of snake_case and camelCase.
 * Several timeout features come as a group made of an ...Open switch, a time value and a ...Tip
 * text.
 */
package com.garneno.im.core.context;

/**
 * 字典表KEY
 *
 */
public class ImDictionaryKeys {
	
	public final static String WX_GUIDE = "wx_guide";
	
	public final static String ASSIGN_STRATEGY = "assign_strategy";
	
	public final static String MEMORY_ASSIGN = "memory_assign";
	
	public final static String MEMORY_ASSIGN_TIME = "memory_assign_time";
	
	public final static String QUEUE_TIP = "queue_tip";
	
	/**
	 * Its value ends in an underscore, unlike every other key in this class.
	 */
	public final static String WEB_WELCOME = "web_welcome_";

	public final static String KEFU_INTR = "kefu_intr";

	public final static String KEFU_SAYHI = "kefu_sayhi";
	
	/**
	 * The value is ke_finish_word, not kefu_finish_word as the constant name might suggest.
	 */
	public final static String KEFU_FINISH_WORD = "ke_finish_word";
	
	public final static String WEIXIN_BIND = "weixin_bind";
	
	/**
	 * 离线留言引导语
	 */
	public final static String LEAVE_MESSAGE_TIP = "leave_message_tip";
	
	public final static String AUTO_ASSIGN_LEAVING_MESSAGE = "auto_assign_leaving_message";
	
	public final static String AUTO_ASSIGN_LEAVING_MESSAGE_TIME = "auto_assign_leaving_message_time";

	public final static String CUSTOM_NO_MSG_OPEN = "customNomsgOpen";
	
	public final static String CUSTOM_NO_MSG_OUT_TIME = "customNomsgOuttime";

	public final static String CUSTOM_NO_MSG_TIP = "customNomsgtip";

	/**
	 * These kefuNomsg keys differ in case and wording from the kefuNoMsgTimeOut keys further down,
	 * so the two sets are separate entries.
	 */
	public final static String KE_FU_NO_MSG_OPEN = "kefuNomsgOpen";

	public final static String KE_FU_NO_MSG_OUT_TIME = "kefuNomsgOuttime";

	public final static String KE_FU_NO_MSG_TIP = "kefuNomsgTip";

	public final static String QUEUING_TIME_OUT_OPEN = "queuingTimeoutOpen";

	/**
	 * QUEUING_LIMIT adds a fourth key to the queuing group, alongside its switch, timeout and tip.
	 */
	public final static String QUEUING_LIMIT = "queuingLimit";
	
	public final static String QUEUING_TIME_OUT = "queuingTimeout";

	public final static String QUEUING_TIME_OUT_TIP = "queuingTimeoutTip";

	public final static String QUEUE_NO_KEFU_TIP = "queueNoKefuTip";

	public final static String USER_TO_LEAVE_MESSAGE_TIP = "userToLeaveMessageTip";

	public final static String OUT_WORD_TIME_TO_LEAVE_MESSAGE_TIP = "outWordTimeToLeaveMessageTip";

	public final static String DIALOG_FINISH_TIP = "dialogFinishTip";

	public final static String DIALOG_FINISH_OPEN = "dialogFinishOpen";

	public final static String CUSTOM_TIME_OUT_OPEN = "customTimeoutOpen";

	public final static String CUSTOM_TIME_OUT = "customTimeout";

	/**
	 * CUSTOM_TIME_OUT and CUSTOM_TIME_OUT_TIP each have a ...Default counterpart with its own key
	 * string.
	 */
	public final static String CUSTOM_TIME_OUT_DEFAULT = "customTimeoutDefault";

	public final static String CUSTOM_TIME_OUT_TIP = "customTimeoutTip";

	public final static String CUSTOM_TIME_OUT_TIP_DEFAULT = "customTimeoutTipDefault";
	
	public final static String KEFU_No_Msg_TIME_OUT_OPEN = "kefuNoMsgTimeOutOpen";
	
	public final static String KEFU_No_Msg_TIME_OUT = "kefuNoMsgTimeOut";
	
	public final static String KEFU_No_Msg_TIME_OUT_TIP = "kefuNoMsgTimeOutTip";
	
	public final static String KEFU_WORK_TIME_OF_START = "kefuWorkStartTime";
	
	public final static String KEFU_WORK_TIME_OF_END = "kefuWorkEndTime";

	public final static String CUSTOM_TIMEOUT_REMIND_KEFU_OPEN = "customTimeoutRemindKefuOpen";

	public final static String CUSTOM_TIMEOUT_REMIND_KEFU_TIME = "customTimeoutRemindKefuTime";

	public final static String CUSTOM_TIMEOUT_REMIND_KEFU_TIP = "customTimeoutRemindKefuTip";

	public final static String DICTIONARY_NOT_FOUND = "dictionaryNotFound";

	public final static String QUESTION_SWITCH = "questionSwitch";

	public final static String QUESTION_PLAN_TYPE = "questionPlanType";

	public final static String QUESTION_PLAN_TYPE_CODE = "questionPlanTypeCode";

	public final static String RECEPTION_SETUP = "receptionSetup";

	public final static String RECEPTION_BUSINESS_PART_CODE_NUMBER = "receptionBusinessPartCodeNumber";

	public final static String RECEPTION_KEFU_NUMBER = "receptionKefuNumber";

	/**
	 * Unlike the other constants, this one holds a Chinese display label rather than an ASCII key.
	 */
	public final static String RECEPTION_SETUP_NAME = "接待设置";

	/**
	 * This is the only member that is not a String: a primitive int code of 0.
	 */
	public final static int DEFAULT_BUSINESS_PART_CODE = 0;
}
