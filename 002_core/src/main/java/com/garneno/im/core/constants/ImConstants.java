/*
 * Shared constants for the IM module: business-part codes and their key spellings, user-facing
 * texts, HTML templates for String.format, millisecond durations, relative service URIs, login
 * query templates and numeric flags.
 */
package com.garneno.im.core.constants;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.regex.Pattern;

/**
 * @desc im常用变量常量
 */
public class ImConstants {

	/**
	 * BUSINESS_PART_CODE is the camelCase key, and the _LOW fields are snake_case spellings of the
	 * same keys.
	 */
	public static final String BUSINESS_PART_CODE = "businessPartCode";
	public static final String BUSINESS_PART_CODE_LOW = "business_part_code";
	public static final String ROLL_IN_BUSINESS_PART_CODE_LOW = "roll_in_view_business_part_code";
	public static final String ROLLIN_BUSINESS_PART_CODE = "rollInViewBusinessPartCode";
	/**
	 * Reserved business-part codes, which must stay distinct from one another and from
	 * POP_BUSINESS_PART_CODE below.
	 */
	public static final String DEFAULT_BUSINESS_PART_CODE = "S00009999";
	public static final String SAAS_BUSINESS_PART_CODE = "S00009998";
	public static final String YERS_BUSINESS_PART_CODE = "S00009997";
	/**
	 * The single %s receives the agent's display name.
	 */
	public static final String RECALL_MESSAGE_DEFAULT_CONTENT = "客服\"%s\"撤回了一条消息";
	public static final String SELF_RECALL_MESSAGE_DEFAULT_CONTENT = "您撤回了一条消息";
	public static final String OTHER_SIDE_RECALL_MESSAGE_DEFAULT_CONTENT = "对方撤回了一条消息";
	/**
	 * One-element list holding the businessPartCode header name.
	 */
	public static final List<String> HTTP_BUSINESS_HEADER_LIST = Lists.newArrayList(BUSINESS_PART_CODE);
	public static final String POP_BUSINESS_PART_CODE = "S00009996";
	public static final String CREATE_TIME = "createTime";
	public static final String MODIFY_TIME = "modifyTime";
	public static final String VIEW_COUNT = "viewCount";
	public static final String COLLECTION_COUNT = "collectionCount";
	public static final String ILLEGAL_WORD = "ILLEGAL_WORD";
	/**
	 * The first %s fills src, and the second is passed to showRaw when the image is clicked.
	 */
	public static final String IMG_TEMPLATE = "<p><img src=\"%s\" onclick=\"showRaw('%s')\" /></p>";
	/**
	 * The first %s gets a snapshot query suffix appended to form the poster image URL, and the
	 * second becomes the video src.
	 */
	public static final String VIDEO_TEMPLATE = "<video class=\"quill-upload-video\" style=\"max-width: 180px;\" controls=\"\" x5-video-player-fullscreen=\"true\" x-webkit-airplay=\"allow\" x5-video-player-type=\"h5\" x5-playsinline=\"\" playsinline=\"\" webkit-playsinline=\"true\" muted=\"\" poster=\"%s?x-oss-process=video/snapshot,t_1,f_png,w_180\" " +
			"src=\"%s\"></video>";

	/**
	 * Four %s slots in this order: the target passed to redirectPage, the icon src, the title line
	 * and the subtitle line.
	 */
	public static final String JUMP_PAGE_TEMPLATE = "<div class=\"msg-qa-redirect\" onclick=\"redirectPage('%s')\"  style=\"max-width: 412px; box-sizing: border-box; background: #fff;display: flex;align-items: center;cursor: pointer;padding: 8px;border-radius: 8px;\">" +
			"  <img style=\"width: 48px;margin-right:12px;\" src=\"%s\" />" +
			"  <div style=\"display: flex;flex-direction: column;overflow: hidden;\">" +
			"    <div style=\"line-height: 22px;white-space: nowrap;overflow: hidden;text-overflow: ellipsis;font-size: 14px;color: #333333;\">" +
			"      %s" +
			"    </div>" +
			"    <div style=\"line-height: 20px;font-size: 12px;color: #666666;\">" +
			"      %s" +
			"    </div>" +
			"  </div>" +
			"</div>";

	/**
	 * Same card without the icon, so it has three %s slots: redirect target, title and subtitle.
	 * String.format ignores surplus arguments, so passing the four-slot argument list drops the
	 * subtitle value.
	 */
	public static final String JUMP_PAGE_NONE_TEMPLATE = "<div class=\"msg-qa-redirect\" onclick=\"redirectPage('%s')\"  style=\"max-width: 412px; box-sizing: border-box; background: #fff;display: flex;align-items: center;cursor: pointer;padding: 8px;border-radius: 8px;\">" +
			"  <div style=\"display: flex;flex-direction: column;overflow: hidden;\">" +
			"    <div style=\"line-height: 22px;white-space: nowrap;overflow: hidden;text-overflow: ellipsis;font-size: 14px;color: #333333;\">" +
			"      %s" +
			"    </div>" +
			"    <div style=\"line-height: 20px;font-size: 12px;color: #666666;\">" +
			"      %s" +
			"    </div>" +
			"  </div>" +
			"</div>";
	public static final String QUESTION_ANSWER_ERROR_MESSAGE = "问题已被删除啦~";
	public static final String QUESTION_JUMP_ANSWER_SHOW = "[跳转页面]";
	public static final String QUESTION_SEND_ANSWER_PIC_SHOW = "[图片]";
	/**
	 * Durations in milliseconds, for example 2 h = 2 × 3,600,000 = 7,200,000 and 48 h = 48 ×
	 * 3,600,000 = 172,800,000.
	 */
	public static final Long HOUR_MILLIS_1 = 3600000L;
	public static final Long HOUR_MILLIS_2 = 7200000L;
	public static final Long HOUR_MILLIS_48 = 172800000L;
	public static final Long MINUTES_MILLIS_THIRTY = 1800000L;
	public static final Long MINUTES_MILLIS_FIVE = 300000L;
	public static final Long MINUTES_MILLIS_THREE = 180000L;
	public static final Long MINUTES_MILLIS_TWO = 120000L;

	/**
	 * 7 days = 7 × 86,400,000 = 604,800,000 ms.
	 */
	public static final Long MINUTES_MILLIS_ONE = 60000L;
	public static final Long DAY_MILLIS_SEVEN = 604800000L;
	public static final String MESSAGE_NOT_EXIST = "消息不存在";
	public static final String CAN_NOT_RECALL_OTHER_SIDE_MESSAGE = "只能撤回自己发送的消息";
	public static final String MESSAGE_ALREADY_RECALL = "消息已被撤回过了";
	/**
	 * The text names three minutes, the same span as MINUTES_MILLIS_THREE (180,000 ms).
	 */
	public static final String MESSAGE_RECALL_TIMEOUT = "超过3分钟的消息无法撤回";
	public static final String QUESTION_SEND_ANSWER_VIDEO_SHOW = "[视频]";
	/**
	 * Boxed Byte codes 1 to 3, compared most simply with equals.
	 */
	public static final Byte QUESTION_SEND_ANSWER_TYPE1 = 1;
	public static final Byte QUESTION_SEND_ANSWER_TYPE2 = 2;
	public static final Byte QUESTION_SEND_ANSWER_TYPE3 = 3;
	/**
	 * Prefix ending in a colon, so a key is this text followed by an identifier.
	 */
	public static final String QUESTION_CACHE_LOCK_KEY = "question_cache_lock:";
	public static final Integer QUESTION_SEND_MESSAGE_TYPE = 1;
	public static final Integer QUESTION_JUMP_PAGE_TYPE = 2;
	public static final String LEAVE_NO_QA = "留言（无问答）";
	public static final String JOB_HANDLER = "JOB_HANDLER";
	public static final Long SYSTEM_CLOSE_ID = 0L;
	public static final String KEFU_DEPART_CLOSE_CONTENT = "如您的问题还未得到解决请再次联系店铺客服，路径：APP【店铺首页】-【店铺客服】按钮点击或PC【店铺首页】-【联系商家】按钮点击，本次会话已结束；";
	public static final int CUSTOMER_TRY_READ_MESSAGE_TIME = 12;
	public static final Integer PUSH_TO_KEFU = 1;
	public static final Integer PUSH_TO_CUSTOMER = 2;
	public static final Integer RECALL_USER_TYPE_CUSTOMER = 1;
	public static final Integer RECALL_USER_TYPE_KEFU = 2;

	/**
	 * Written for Matcher.matches(): the outer [\s\S]* lets a hidden <img> sit anywhere in a
	 * multi-line body, and CASE_INSENSITIVE relaxes tag case. Attributes must appear in this exact
	 * order: style="display:none;", data-filename, src, onclick. Group 1 captures the file name
	 * and group 2 the URL. Both groups are greedy, so each ends at the last quote that still lets
	 * the rest of the pattern match.
	 */
	public static final Pattern FILE_MSG_PATTERN = Pattern.compile("[\\s\\S]*<img\\s+style\\s*=\\s*\"display\\s*:\\s*none;\"\\s+data-filename\\s*=\\s*\"(.+)\"\\s+src\\s*=\\s*\"(.+)\"\\s+onclick.*>[\\s\\S]*", Pattern.CASE_INSENSITIVE);

	public static final Integer YEAR_DAYS = 365;
	/**
	 * Boxed Long flags 0 and 1, so comparisons should use equals, not ==.
	 */
	public static final Long DISABLE = 0L;
	public static final Long ENABLE = 1L;

	//短信模板
	public static final String SMS_TEMPLATE_LIST_URI = "/kefu/sms/template/list";
	//短信发送
	public static final String SHORT_MESSAGE_SEND_URI = "/kefu/sms/shortMessage/send";
	public static final int ONE_MESSAGE_LIMIT = 70;

	public static final String DEFAULT_MESSAGE_TEMPLATE_CODE = "defaultKefuShortMessageTemplateCode";

	//我的订单
	public static final String ORDER_LIST_URI = "/kefu/order/list";
	//订单详情
	public static final String ORDER_DETAIL_URI = "/kefu/order/detail";

	//物流详情
	public static final String ORDER_EXPRESS_URI = "/kefu/order/express/detail?orderCode=";

	//退货节点
	public static final String ORDER_RETURN_NODE_URI = "/kefu/order/return/node?returnNo=";

	//退货详情
	public static final String ORDER_RETURN_DETAIL_URI = "/kefu/order/return/detail?returnNo=";
	//退款明细
	public static final String PAYMENT_REFUND_LIST_URI = "/kefu/payment/refund/list";

	//退货单号
	public static final String  ORDER_RETURN_NO_LIST_URI = "/kefu/order/return/list?orderCode=";

	public static final String TOURIST_NAME = "访客";

	//登录前缀
	public static final String PREFIX_TAG = "IM_COMPANY_ID";

	/**
	 * WeChat OAuth code-exchange URL whose three slots are appid, secret and code, in that order.
	 */
	public static final String WX_OPENID_BASE_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";

	/**
	 * WeChat user-info URL whose slots are access_token and then openid.
	 */
	public static final String WX_USER_BASE_URL = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN";


	//微信服务号登录
	public static final String WX_SERVICE_NUMBER = "appKey=%s&userid=%s&portalType=%s&platformId=%s&sc=%s&touristMode=%s&customCode=%s";

	//官网登录
	public static final String OFFICIAL_WEB_SITE_URL = "appKey=%s&useid=%s&portalType=%s&platformId=%s&sc=%s&touristMode=%s&customCode=%s";

	//微信公众号
	public static final String WX_OFFICIAL_ACCOUNT = "appKey=%s&userid=%s&portalType=%s&platformId=%s&sc=%s&touristMode=%s&customCode=%s";

	//offcam登录
	public final static String YJJ_URL = "appKey=%s&companyId=%s&customCode=%s";
	public static final String IM_ROTE_URL = "imChat";

	public static final String DEFAULT_LEAVE_MESSAGE = "defaultLeaveMessage";

	public static final String EMOJI = "【表情】";

	public static final String SYSTEM_QUESTION = "系统问答";

	public static final int ORGANIZE_EXPIRE_LIMIT = 2;

	public static final String DEFAULT_KF_NAME = "客服";

	public static final String DYNAMIC_EXPORT_TEMPLATE_CODE = "dynamicExportTemplateCode";

	public static final String ORDER_FINANCE_LIST = "/kefu/order/getFinanceList";

	public static final String GET_COMPANY_STORE_BASE_INFO_AND_LAST_QUALIFICATION_OF_YJJ_URI = "/kefu/user/getCompanyStoreBaseInfoAndLastQualificationOfYjj?phone=";
}
