/*
 * Holds shared lookup tables that turn numeric or string codes into Chinese display labels for
 * notices, overview items, reply-time thresholds, member levels, agent states, block-list reasons
 * and order states, plus hour and half-hour slot labels. The code constants are static final
 * fields, and the matching maps and the list are filled once in the static block when the class is
 * first initialised. The tables are plain HashMaps and an ArrayList behind final references, so
 * the references are fixed but the contents can still be changed by any caller, and every reader
 * sees such changes.
 */
package com.garneno.im.core.util;

import com.garneno.im.core.type.Estimate;
import com.garneno.im.core.type.UserState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConstantMap {

	/**
	 * Block-list reason labels keyed by 1 to 4; the static block fills it with literal keys that
	 * must stay equal to the FORBIDDEN_TYPE_LOG_* constants.
	 */
	public static final Map<Integer, String> FORBIDDEN_TYPE_LOG;

	/**
	 * Raw-typed alias of UserState.stateMap: the same map object, not a copy, so a change made
	 * through either name shows in both.
	 */
	public static final Map STATE_TYPE = UserState.stateMap;

	/**
	 * Labels only the draft (1) and pending (2) notice states; codes 0, 3 and 4 return null here.
	 */
	public static final Map<Integer, String> NOTICE_STATUS;
	/**
	 * Labels every notice search option, from 0 for all through 4 for published and finished.
	 */
	public static final Map<Integer, String> SEARCH_NOTICE_STATUS;

	/**
	 * Overview item labels keyed by the OVERALL_* codes 1 to 5.
	 */
	public static final Map<Integer, String> OVERALL_MAP;
	/**
	 * Ordered list of 25 hour marks, 00:00:00 through 24:00:00, whose last entry lies past the
	 * final hour key of DFS4HOUR.
	 */
	public static final List<String> OVERALL_LINE_TIME;

	public static final Map<Integer, String> USER_LEVEL;
	public static final Map<Integer, String> USER_STATUS;
	/**
	 * Order state labels keyed by strings, so a lookup needs "2", not the integer 2; codes 8 and 9
	 * are absent and return null.
	 */
	public static final Map<String, String> ORDERSTATUS;

	// 全部
	public static final int NOTICE_STATUS_ALL = 0;
	// 草稿
	public static final int NOTICE_STATUS_DRAFT = 1;
	// 待发布
	public static final int NOTICE_STATUS_NOT_SEND = 2;
	// 已发布未完成
	public static final int NOTICE_STATUS_SEND = 3;
	// 已发布已完成
	public static final int NOTICE_STATUS_SEND_FINISH = 4;

	public static final int NOTICE_USER_STATUS_NOT_SEND = 0;
	public static final int NOTICE_USER_STATUS_SEND = 1;

	// 总览1 对话量
	public static final int OVERALL_MSG_COUNT = 1;
	// 总览2 放弃量
	public static final int OVERALL_BACK_OUT_COUNT = 2;
	// 总览3 排队峰值
	public static final int OVERALL_FILL_IN_COUNT = 3;
	// 总览4 转接量
	public static final int OVERALL_TRANSFER_COUNT = 4;
	// 总览5 客服状态
	public static final int OVERALL_KEFU_STAUTS = 5;

	/**
	 * Reply-time thresholds in milliseconds mapped to minute labels, e.g. 120000 ms / 60000 = 2
	 * gives "2分钟".
	 */
	public static final Map<Integer, String> RESPOND_CUSTOM_MAP;

	// 二分钟回复客户（毫秒）
	public static final int RESPOND_CUSTOM_TIME_TWO_M = 120000;
	// 四分钟回复客户（毫秒）
	public static final int RESPOND_CUSTOM_TIME_FOUR_M = 240000;
	// 五分钟回复客户（毫秒）
	public static final int RESPOND_CUSTOM_TIME_FIVE_M = 300000;

	// 用户等级
	public static final int USER_LEVEL_NOMAL = 0;// 普通会员
	public static final int USER_LEVEL_GOLD = 1;// 黄金会员
	public static final int USER_LEVEL_PLATINUM = 2;// 白金会员
	public static final int USER_LEVEL_DIALMOND = 3;// 钻石会员
	/**
	 * Non-member uses -1 so it stays apart from the member levels 0 to 3.
	 */
	public static final int USER_LEVEL_NOMEMBER = -1;// 非会员

	// 客服状态
	public static final int USER_LOGIN = 0;// 登录
	public static final int USER_ONLINE = 1;// 空闲
	public static final int USER_TRAINING = 2;// 培训
	public static final int USER_BUSY = 3;// 忙碌
	public static final int USER_EATING = 4;// 就餐
	public static final int OFFLINE = 5;// 离线
	public static final int USER_LOGOUT = 6;// 注销
	/**
	 * Agent states run from 0 to 7 with no gaps, and USER_STATUS labels each of them.
	 */
	public static final int USER_OFFDUTY = 7;// 离开

	/**
	 * Alias of Estimate.estimateMap, the same object, read when this class initialises.
	 */
	public static final Map<Integer, String> USER_ESTIMATE = Estimate.estimateMap;

	// 记录黑名单
	// 屏蔽ID
	public static final int FORBIDDEN_TYPE_LOG_UID = 1;
	// 屏蔽IP
	public static final int FORBIDDEN_TYPE_LOG_IP = 2;
	// 屏蔽过期
	public static final int FORBIDDEN_TYPE_LOG_INVAILD = 3;
	// 屏蔽业务类型
	public static final int FORBIDDEN_TYPE_LOG_UNKNOWNGROUP = 4;

	/**
	 * Order codes are strings; "0" to "7" run without gaps, then the set resumes at "10".
	 */
	public static final String ORDERSTATUS_USERCANCELED = "0";
	public static final String ORDERSTATUS_NEW = "1";
	public static final String ORDERSTATUS_CONFIRMED = "2";
	public static final String ORDERSTATUS_SHIPPED = "3";
	public static final String ORDERSTATUS_COMPLETED = "4";
	public static final String ORDERSTATUS_EXPIRED = "5";
	public static final String ORDERSTATUS_RETURNED = "6";
	public static final String ORDERSTATUS_ALLOCATING = "7";

	public static final String ORDERSTATUS_CSCANCELED = "10";
	public static final String ORDERSTATUS_PARTIALRETURNED = "11";
	public static final String ORDERSTATUS_USERREJECTED = "12";

	/**
	 * Maps the start of each hour slot to its range label; a key must match the hh:mm:ss text
	 * exactly.
	 */
	public static final Map<String, String> DFS4HOUR;
	/**
	 * Same as DFS4HOUR, but for 48 half-hour slots.
	 */
	public static final Map<String, String> DFS4HALFHOUR;

	static {

		// Keys are the millisecond constants, so RESPOND_CUSTOM_MAP.get(240000) returns "4分钟".
		RESPOND_CUSTOM_MAP = CollectionUtil.newHashMap();
		RESPOND_CUSTOM_MAP.put(RESPOND_CUSTOM_TIME_TWO_M, "2分钟");
		RESPOND_CUSTOM_MAP.put(RESPOND_CUSTOM_TIME_FOUR_M, "4分钟");
		RESPOND_CUSTOM_MAP.put(RESPOND_CUSTOM_TIME_FIVE_M, "5分钟");

		// The order of these puts does not matter, since a HashMap keeps no insertion order.
		FORBIDDEN_TYPE_LOG = new HashMap<Integer, String>();
		FORBIDDEN_TYPE_LOG.put(2, "屏蔽客户IP地址");
		FORBIDDEN_TYPE_LOG.put(1, "屏蔽客户ID账号");
		FORBIDDEN_TYPE_LOG.put(3, "屏蔽过期");
		FORBIDDEN_TYPE_LOG.put(4, "屏蔽业务类型");

		NOTICE_STATUS = CollectionUtil.newHashMap();
		NOTICE_STATUS.put(NOTICE_STATUS_DRAFT, "草稿");
		NOTICE_STATUS.put(NOTICE_STATUS_NOT_SEND, "待发布");

		// Code 0 appears only in this search map, as the all option.
		SEARCH_NOTICE_STATUS = CollectionUtil.newHashMap();
		SEARCH_NOTICE_STATUS.put(NOTICE_STATUS_ALL, "全部");
		SEARCH_NOTICE_STATUS.put(NOTICE_STATUS_DRAFT, "草稿");
		SEARCH_NOTICE_STATUS.put(NOTICE_STATUS_NOT_SEND, "待发布");
		SEARCH_NOTICE_STATUS.put(NOTICE_STATUS_SEND, "已发布未完成");
		SEARCH_NOTICE_STATUS.put(NOTICE_STATUS_SEND_FINISH, "已发布已完成");

		OVERALL_MAP = CollectionUtil.newHashMap();
		OVERALL_MAP.put(OVERALL_MSG_COUNT, "对话量");
		OVERALL_MAP.put(OVERALL_BACK_OUT_COUNT, "放弃量");
		OVERALL_MAP.put(OVERALL_FILL_IN_COUNT, "排队峰值");
		OVERALL_MAP.put(OVERALL_TRANSFER_COUNT, "转接量");
		OVERALL_MAP.put(OVERALL_KEFU_STAUTS, "客服状态");

		// Includes -1, so a lookup for a non-member also returns a label.
		USER_LEVEL = CollectionUtil.newHashMap();
		USER_LEVEL.put(USER_LEVEL_NOMAL, "普通会员");
		USER_LEVEL.put(USER_LEVEL_GOLD, "黄金会员");
		USER_LEVEL.put(USER_LEVEL_PLATINUM, "白金会员");
		USER_LEVEL.put(USER_LEVEL_DIALMOND, "钻石会员");
		USER_LEVEL.put(USER_LEVEL_NOMEMBER, "非会员");

		// One label per state code 0 to 7; a code outside that range yields null.
		USER_STATUS = CollectionUtil.newHashMap();
		USER_STATUS.put(USER_LOGIN, "登录");
		USER_STATUS.put(USER_ONLINE, "空闲");
		USER_STATUS.put(USER_TRAINING, "培训");
		USER_STATUS.put(USER_BUSY, "忙碌");
		USER_STATUS.put(USER_EATING, "就餐");
		USER_STATUS.put(OFFLINE, "离线");
		USER_STATUS.put(USER_LOGOUT, "注销");
		USER_STATUS.put(USER_OFFDUTY, "离开");

		// Built in time order so that index i holds hour i, making index 24 the end-of-day mark
		// 24:00:00.
		OVERALL_LINE_TIME = CollectionUtil.newArrayList();
		OVERALL_LINE_TIME.add("00:00:00");
		OVERALL_LINE_TIME.add("01:00:00");
		OVERALL_LINE_TIME.add("02:00:00");
		OVERALL_LINE_TIME.add("03:00:00");
		OVERALL_LINE_TIME.add("04:00:00");
		OVERALL_LINE_TIME.add("05:00:00");
		OVERALL_LINE_TIME.add("06:00:00");
		OVERALL_LINE_TIME.add("07:00:00");
		OVERALL_LINE_TIME.add("08:00:00");
		OVERALL_LINE_TIME.add("09:00:00");
		OVERALL_LINE_TIME.add("10:00:00");
		OVERALL_LINE_TIME.add("11:00:00");
		OVERALL_LINE_TIME.add("12:00:00");
		OVERALL_LINE_TIME.add("13:00:00");
		OVERALL_LINE_TIME.add("14:00:00");
		OVERALL_LINE_TIME.add("15:00:00");
		OVERALL_LINE_TIME.add("16:00:00");
		OVERALL_LINE_TIME.add("17:00:00");
		OVERALL_LINE_TIME.add("18:00:00");
		OVERALL_LINE_TIME.add("19:00:00");
		OVERALL_LINE_TIME.add("20:00:00");
		OVERALL_LINE_TIME.add("21:00:00");
		OVERALL_LINE_TIME.add("22:00:00");
		OVERALL_LINE_TIME.add("23:00:00");
		OVERALL_LINE_TIME.add("24:00:00");

		// Keys are the string constants, so ORDERSTATUS.get("11") returns "部分退货".
		ORDERSTATUS = new HashMap<String, String>();
		ORDERSTATUS.put(ORDERSTATUS_USERCANCELED, "已取消");
		ORDERSTATUS.put(ORDERSTATUS_NEW, "未确认");
		ORDERSTATUS.put(ORDERSTATUS_CONFIRMED, "已确认");
		ORDERSTATUS.put(ORDERSTATUS_SHIPPED, "已发货");
		ORDERSTATUS.put(ORDERSTATUS_COMPLETED, "交易完成");
		ORDERSTATUS.put(ORDERSTATUS_EXPIRED, "已过期");
		ORDERSTATUS.put(ORDERSTATUS_RETURNED, "已退货");
		ORDERSTATUS.put(ORDERSTATUS_ALLOCATING, "正在配货");

		ORDERSTATUS.put(ORDERSTATUS_CSCANCELED, "客服取消");
		ORDERSTATUS.put(ORDERSTATUS_PARTIALRETURNED, "部分退货");
		ORDERSTATUS.put(ORDERSTATUS_USERREJECTED, "拒收");

		// Each key is a slot start, and its label runs to the next hour.
		DFS4HOUR = new HashMap<String, String>();
		DFS4HOUR.put("00:00:00", "00:00-01:00");
		DFS4HOUR.put("01:00:00", "01:00-02:00");
		DFS4HOUR.put("02:00:00", "02:00-03:00");
		DFS4HOUR.put("03:00:00", "03:00-04:00");
		DFS4HOUR.put("04:00:00", "04:00-05:00");
		DFS4HOUR.put("05:00:00", "05:00-06:00");
		DFS4HOUR.put("06:00:00", "06:00-07:00");
		DFS4HOUR.put("07:00:00", "07:00-08:00");
		DFS4HOUR.put("08:00:00", "08:00-09:00");
		DFS4HOUR.put("09:00:00", "09:00-10:00");
		DFS4HOUR.put("10:00:00", "10:00-11:00");
		DFS4HOUR.put("11:00:00", "11:00-12:00");
		DFS4HOUR.put("12:00:00", "12:00-13:00");
		DFS4HOUR.put("13:00:00", "13:00-14:00");
		DFS4HOUR.put("14:00:00", "14:00-15:00");
		DFS4HOUR.put("15:00:00", "15:00-16:00");
		DFS4HOUR.put("16:00:00", "16:00-17:00");
		DFS4HOUR.put("17:00:00", "17:00-18:00");
		DFS4HOUR.put("18:00:00", "18:00-19:00");
		DFS4HOUR.put("19:00:00", "19:00-20:00");
		DFS4HOUR.put("20:00:00", "20:00-21:00");
		DFS4HOUR.put("21:00:00", "21:00-22:00");
		DFS4HOUR.put("22:00:00", "22:00-23:00");
		// The last slot wraps to 00:00, and there is no 24:00:00 key, so looking up the final
		// OVERALL_LINE_TIME entry returns null.
		DFS4HOUR.put("23:00:00", "23:00-00:00");

		// 48 keys at 30-minute steps; a time such as 00:15:00 is not a key and returns null, so
		// callers must pass slot starts.
		DFS4HALFHOUR = new HashMap<String, String>();
		DFS4HALFHOUR.put("00:00:00", "00:00-00:30");
		DFS4HALFHOUR.put("00:30:00", "00:30-01:00");
		DFS4HALFHOUR.put("01:00:00", "01:00-01:30");
		DFS4HALFHOUR.put("01:30:00", "01:30-02:00");
		DFS4HALFHOUR.put("02:00:00", "02:00-02:30");
		DFS4HALFHOUR.put("02:30:00", "02:30-03:00");
		DFS4HALFHOUR.put("03:00:00", "03:00-03:30");
		DFS4HALFHOUR.put("03:30:00", "03:30-04:00");
		DFS4HALFHOUR.put("04:00:00", "04:00-04:30");
		DFS4HALFHOUR.put("04:30:00", "04:30-05:00");
		DFS4HALFHOUR.put("05:00:00", "05:00-05:30");
		DFS4HALFHOUR.put("05:30:00", "05:30-06:00");
		DFS4HALFHOUR.put("06:00:00", "06:00-06:30");
		DFS4HALFHOUR.put("06:30:00", "06:30-07:00");
		DFS4HALFHOUR.put("07:00:00", "07:00-07:30");
		DFS4HALFHOUR.put("07:30:00", "07:30-08:00");
		DFS4HALFHOUR.put("08:00:00", "08:00-08:30");
		DFS4HALFHOUR.put("08:30:00", "08:30-09:00");
		DFS4HALFHOUR.put("09:00:00", "09:00-09:30");
		DFS4HALFHOUR.put("09:30:00", "09:30-10:00");
		DFS4HALFHOUR.put("10:00:00", "10:00-10:30");
		DFS4HALFHOUR.put("10:30:00", "10:30-11:00");
		DFS4HALFHOUR.put("11:00:00", "11:00-11:30");
		DFS4HALFHOUR.put("11:30:00", "11:30-12:00");
		DFS4HALFHOUR.put("12:00:00", "12:00-12:30");
		DFS4HALFHOUR.put("12:30:00", "12:30-13:00");
		DFS4HALFHOUR.put("13:00:00", "13:00-13:30");
		DFS4HALFHOUR.put("13:30:00", "13:30-14:00");
		DFS4HALFHOUR.put("14:00:00", "14:00-14:30");
		DFS4HALFHOUR.put("14:30:00", "14:30-15:00");
		DFS4HALFHOUR.put("15:00:00", "15:00-15:30");
		DFS4HALFHOUR.put("15:30:00", "15:30-16:00");
		DFS4HALFHOUR.put("16:00:00", "16:00-16:30");
		DFS4HALFHOUR.put("16:30:00", "16:30-17:00");
		DFS4HALFHOUR.put("17:00:00", "17:00-17:30");
		DFS4HALFHOUR.put("17:30:00", "17:30-18:00");
		DFS4HALFHOUR.put("18:00:00", "18:00-18:30");
		DFS4HALFHOUR.put("18:30:00", "18:30-19:00");
		DFS4HALFHOUR.put("19:00:00", "19:00-19:30");
		DFS4HALFHOUR.put("19:30:00", "19:30-20:00");
		DFS4HALFHOUR.put("20:00:00", "20:00-20:30");
		DFS4HALFHOUR.put("20:30:00", "20:30-21:00");
		DFS4HALFHOUR.put("21:00:00", "21:00-21:30");
		DFS4HALFHOUR.put("21:30:00", "21:30-22:00");
		DFS4HALFHOUR.put("22:00:00", "22:00-22:30");
		DFS4HALFHOUR.put("22:30:00", "22:30-23:00");
		DFS4HALFHOUR.put("23:00:00", "23:00-23:30");
		// The final half hour also wraps to 00:00.
		DFS4HALFHOUR.put("23:30:00", "23:30-00:00");

	}

}
