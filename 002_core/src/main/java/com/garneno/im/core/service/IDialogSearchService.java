/*
 * Declares the contract for storing and searching customer-service dialogs in Elasticsearch, along
 * with the index, type and field name strings that implementations and callers share when building
 * documents and queries. Dialogs are written with their messages through createIndex, and advice
 * through createAdvice. They are read back by id, by DialogSearchParam as lists or pages, or as
 * the latest N hits. Other methods patch stored fields, count or move advice by time range, and
 * turn a dialog's messages into view objects filtered by message type. The search methods declare
 * IOException, so callers must handle transport failures; the write and update methods declare no
 * checked exception.
 */
package com.garneno.im.core.service;

import com.garneno.im.core.entity.Advice;
import com.garneno.im.core.entity.DialogForSearch;
import com.garneno.im.core.entity.DialogSearchParam;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.MessageForSave;
import com.garneno.im.core.entity.MessageSendLog;
import com.garneno.im.core.entity.Page;
import com.garneno.im.core.vo.SingleMessageVO;

import java.io.IOException;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

/**
 * Every field here is implicitly public static final, so the modifiers written on some of them
 * change nothing. The index-name constants are all lowercase, as Elasticsearch requires for index
 * names, while the type constants keep camel case. A few constants repeat the same string, for
 * example field_kfnickname and field_nickname both hold nickname, so they address one stored
 * field.
 */
public interface IDialogSearchService {

	/**
	 * 索引名称kefu
	 */
	public static final String index_name = "kefu";

	/**
	 * 索引类型dialog
	 */
	public static final String index_type = "dialog";

	/**
	 * dialog索引名称dialog
	 */
	public static final String INDEX_DIALOG_NAME = "dialog";

	/**
	 * 索引类型advice
	 */
	public static final String index_advice_type = "advice";

	/**
	 * advice索引名称advice
	 */
	public static final String INDEX_ADVICE_NAME = "advice";
	/**
	 * 索引类型serviceSummary
	 */
	public static final String INDEX_SERVICE_SUMMARY_TYPE = "serviceSummary";

	/**
	 * serviceSummary索引名称servicesummary
	 */
	public static final String INDEX_SERVICE_SUMMARY_NAME = "servicesummary";

	/**
	 * 索引类型messageLog
	 */
	public static final String INDEX_MESSAGE_SEND_LOG_TYPE = "messageLog";

	/**
	 * messageLog索引名称messagelog
	 */
	public static final String INDEX_MESSAGE_SEND_LOG_NAME = "messagelog";
	/**
	 * 用户索引名称字段name
	 */
	public static final String field_name = "name";

	/**
	 * 客服昵称nickname
	 */
	public static final String field_kfnickname = "nickname";

	/**
	 * 内容索引名称字段content
	 */
	public static final String field_content = "content";

	/**
	 * 内容索引名称字段messages
	 */
	public static final String field_messages = "messages";

	/**
	 * 判断消息中字段content
	 */
	public static final String field_key = "messages.content";

	/**
	 * 类型索引名称字段type
	 */
	public static final String field_type = "type";

	/**
	 * 索引名称字段id
	 */
	public static final String field_id = "id";

	/**
	 * ip索引名称字段ip
	 */
	public static final String field_ip = "ip";

	/**
	 * 独有id索引名称字段uid
	 */
	public static final String field_uid = "uid";
	
	/**
	 * appId
	 */
	public static final String field_app_id = "appId";

	/**
	 * 邀请类型inviteType
	 */
	public static final String field_invite_type = "inviteType";
	
	/**
	 * 所属工号组privilegegroup
	 */
	public static final String field_privilegegroup = "privilegegroup";
	
	/**
	 * 建立对话时间createtime
	 */
	public static final String field_createtime = "createtime";
	
	/**
	 * 接入时间accepttime
	 */
	public static final String field_accepttime = "accepttime";
	
	/**
	 * 开始时间starttime
	 */
	public static final String field_starttime = "starttime";
	
	/**
	 * 排队开始时间joinQueueTime
	 */
	public static final String field_joinQueueTime = "joinQueueTime";

	/**
	 * 结束时间endtime
	 */
	public static final String field_endtime = "endtime";

	/**
	 * 总时间timeused
	 */
	public static final String field_timeused = "timeused";

	/**
	 * 公司id corpid
	 */
	public static final String field_corpid = "corpid";
		
	/**
	 * 渠道来源channelId
	 */
	public static final String field_channelid = "channelId";

	/**
	 * 渠道dialogChildId
	 */
	public static final String field_dialog_child_id = "dialogChildId";

	/**
	 * 工号组id groupid
	 */
	public static final String field_groupid = "groupid";

	/**
	 * 消息条数 messagenum
	 */
	public static final String field_messagenum = "messagenum";

	/**
	 * 对话方 whoclose
	 */
	public static final String field_whoclose = "whoclose";

	/**
	 * 客服id kefuid
	 */
	public static final String field_kefuid = "kefuid";

	/**
	 * 客服账号 kefuCode
	 */
	public static final String field_kefucode = "kefucode";

	/**
	 * 客服发送消息条数k_num
	 */
	public static final String field_kNum = "kNum";

	/**
	 * 客户发送消息条数c_num
	 */
	public static final String field_cNum = "cNum";

	/**
	 * 会话质量评价 estimate
	 */

	public static final String field_estimate = "estimate";
	/**
	 * 用户名 username
	 */
	public static final String field_username = "username";

	/**
	 * 建议 advice
	 */
	public static final String field_advice = "advice";

	/**
	 * 建议创建时间 advice_create_time
	 */
	public static final String field_advice_createtime = "advice_create_time";

	/**
	 * 客服昵称 nickname
	 */
	public static final String field_nickname = "nickname";

	/**
	 * 用户来源 referer
	 */
	public static final String field_referer = "referer";

	/**
	 * 省份 ipprovince
	 */
	public static final String field_ipprovince = "ipprovince";

	/**
	 * 城市 ipcity
	 */
	public static final String field_ipcity = "ipcity";

	/**
	 * 地区 areaId
	 */
	public static final String field_areaId = "areaid";

	/**
	 * 设备id openId
	 */
	public static final String field_openId = "openId";

	/**
	 * 对话类型 dialogType
	 */
	public static final String field_dialogType = "dialogType";
	
	/**
	 * 对话原始类型 originalDialogType
	 */
	public static final String field_originalDialogType = "originalDialogType";

	/**
	 * 对话地区对话类型 areaType
	 */
	public static final String field_areaType = "areaType";

	/**
	 * 客服名字
	 */
	public static final String field_kefuName = "kefuName";

	/**
	 * 关键词查询
	 */
	String key_search_type = "key";

	/**
	 * 用户昵称字段customNickName
	 */
	public static final String field_custom_nickname = "customNickName";

	/**
	 * 用户昵称字段customname
	 */

	public static final String field_customname = "customname";

	/**
	 * 用户头像字段customHeadImg
	 */
	public static final String field_custom_headImg = "customHeadImg";
	/**
	 * 最后一条消息的时间lastmsgtime
	 */
	public static final String field_lastMsgTime = "lastmsgtime";
	/**
	 * 最后一条消息lastmsg
	 */
	public static final String field_lastMsg = "lastmsg";

	/**
	 * dialogEndScene
	 */
	public static final String field_dialogEndScene = "dialogEndScene";

	String FIELD_DIALOG_REMOVE_STATE = "dialogRemoveState";
	String FIELD_DIALOG_START_SCENE = "dialogStartScene";
	/**
	 * Holds the same string as field_dialogEndScene, so a query built with either constant matches
	 * documents written with the other.
	 */
	String FIELD_DIALOG_END_SCENE = "dialogEndScene";
	String FIELD_COMPANY_ID = "companyId";
	String FIELD_STORE_ID = "storeId";

	String FIELD_ROLL_OUT_FLAG = "rollOutFlag";
	/** 引入视角事业部名 */
	String FIELD_ROLL_IN_VIEW_BUSINESS_PART_CODE = "rollInViewBusinessPartCode";

	String FIELD_PORTAL_TYPE = "portalType";
	/**
	 * ES数据入库
	 * 
	 * @param dialog
	 * @param messages
	 */
	public void createIndex(Dialoginfo dialog, List<MessageForSave> messages);

	/**
	 * es 添加客户建议
	 * 
	 * @param advice
	 *            客户建议
	 */
	public void createAdvice(Advice advice);

	/**
	 * 根据elasticsearch检索服务中的会话信息查询会话
	 * 
	 * @param param
	 *            会话检索参数
	 * @return 返回满足条件的会话
	 * @throws IOException
	 */
	public List<DialogForSearch> searchDialog(DialogSearchParam param) throws IOException;

	/**
	 * 通过dialogId查询es
	 * 
	 * @param dialogId
	 * @return DialogForSearch
	 * @throws IOException
	 */
	public DialogForSearch searchDialogByDialogId(String dialogId) throws IOException;

	/**
	 * Takes the same String id as searchDialogByDialogId but returns its result wrapped in a Page
	 * rather than as a single object.
	 */
	Page<DialogForSearch> searchDialogById(String dialogId) throws IOException;

	/**
	 * 从es中搜索对话
	 * 
	 * @param param
	 *            会话查询参数
	 * @return
	 * @throws IOException
	 */
	public Page<DialogForSearch> searchDialogPage(DialogSearchParam param) throws IOException;


	/**
	 * 会话消息查询结果处理
	 * 
	 * @param info
	 *            查询会话信息
	 * @param type
	 *            过滤消息类型
	 * @return 查询所有数据数据经处理后形成的结果
	 */
	public List<SingleMessageVO> getMsgParam(Dialoginfo info, List<Integer> type);

	/**
	 * 从es中搜索对话并分页
	 * 
	 * @param param
	 *            会话查询参数
	 * @return
	 * @throws IOException
	 */
	public Page<Dialoginfo> searchDialogInfoPage(DialogSearchParam param) throws IOException;

	/**
	 * 根据参数查询es中最新的N条会话
	 *
	 * @param param
	 * @param N
	 * @return
	 * @throws IOException
	 */
	public List<DialogForSearch> queryLatestDialog(DialogSearchParam param, int N) throws IOException;

	/**
	 * 会话详情
	 * 
	 * @param dialogId
	 *            会话id
	 * @return
	 */

	public Map<String, Object> dialogDetailInfo(String dialogId) throws IOException;

	/**
	 * es中会话是否评价
	 * 
	 * @param dialogId
	 * @return
	 */
	public boolean haveAdviced(long dialogId) throws IOException;

	/**
	 * Takes a boxed Long, unlike the String id of searchDialogByDialogId, so callers holding a
	 * numeric id pass it without conversion and a null can reach the implementation.
	 */
	DialogForSearch searchDialogWithMessageByDialogId(Long dialogId) throws IOException;

	/**
	 * Returns the dialog's messages as MessageForSave, the same element type createIndex accepts.
	 */
	List<MessageForSave> searchMessageByDialogId(String id) throws IOException ;

	/**
	 * Declares no checked exception, unlike the search methods, so callers are not forced to
	 * handle Elasticsearch I/O failures here; any failure must surface unchecked or be handled
	 * inside the implementation.
	 */
	void updateUserIdByUserId(String id,String newUid,String appId,String corpId, Integer uid) ;

	/**
	 * Like the other update methods it declares no checked exception; removeState is a boxed
	 * Integer, so null can be passed through.
	 */
	void updateRemoveStateByDialogId(Long dialogId,Integer removeState);


	/**
	 * Takes boxed Long ids that may be null and declares no checked exception, so callers need no
	 * try block around it.
	 */
	void updateMessageLogByUserId(Long id, String msgLog,Long dialogId);

	/**
	 * Accepts the same DialogSearchParam and returns the same Page<Dialoginfo> shape as
	 * searchDialogInfoPage, so the two are signature-compatible at call sites.
	 */
	Page<Dialoginfo> searchHistoryDialogInfoPage(DialogSearchParam param) throws  IOException;

	/**
	 * 删除es建议 转移到mongodb
	 */
	String moveAdviceEsToMong(String startTime,String endTime) throws ParseException, IOException;

	/**
	 * Start and end times arrive as text; the declared ParseException lets implementations report
	 * times that cannot be parsed, and IOException covers the search call itself.
	 */
	Long getEsToCount(String type, String startTime, String endTime) throws ParseException, IOException;

	/**
	 * 会话消息查询结果处理
	 *
	 * @param list
	 *            查询会话信息
	 * @param type 消息类型
	 *            过滤消息类型
	 * @return 查询所有数据数据经处理后形成的结果
	 */
	public List<MessageSendLog> getMsgListParam(List<Long> list, List<Integer> type);
	//搜索历史会话总数
	public Long searchDialogTotal(DialogSearchParam param) throws IOException;
}
