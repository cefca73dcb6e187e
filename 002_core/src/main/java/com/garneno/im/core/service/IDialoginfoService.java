package com.garneno.im.core.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.dto.CustomerInfoDTO;
import com.garneno.im.core.dto.DialogWithMessageDto;
import com.garneno.im.core.dto.MessageCenterBusinessDto;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.ImApp;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.request.AgencyMattersReq;
import com.garneno.im.core.entity.request.UpdateDialogInvalidReq;
import com.garneno.im.core.entity.request.UserDialogListQueryRequest;
import com.garneno.im.core.enums.DialogEndSceneEnum;
import com.garneno.im.core.enums.DialogOperatorTypeEnum;
import com.garneno.im.core.enums.DialogResultEnum;
import com.garneno.im.core.enums.DialogStartSceneEnum;
import com.garneno.im.core.enums.ImChanelEnum;
import com.garneno.im.core.vo.AgencyMattersVO;
import com.garneno.im.core.vo.ResponseVo;
import com.garneno.im.core.vo.StoreDialoginfoVo;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A MyBatis-Plus IService for Dialoginfo, so it inherits generic CRUD methods. The methods
 * declared here add the dialog lifecycle (create, assign, transfer, close), the lookups and the
 * cache updates.
 */
@SuppressWarnings("rawtypes")
public interface IDialoginfoService extends IService<Dialoginfo>  {
	//用户离开关闭对话
	Message closeByCustom(Long dialogId);
	//用户离开关闭对话
	Message closeByCustom(Dialoginfo dialoginfo);

	/**
	 * Returns nothing, unlike closeByCustom, which returns a Message. The caller gets no message
	 * to push from a timeout close.
	 */
	void closeByCustomTimeout(Long dialogId);
	//关闭无效会话
	void closeInvalidDialog(Long dialogId);

	/**
	 * A forced close on system timeout. Like closeByCustomTimeout, it returns no Message.
	 */
	void closeForceBySystemTimeout(Long dialogId);
	//workBench同事标待办
	void dialogSetTodo(Long dialogId);

	/**
	 * The boolean flag is passed on to the implementation, and the result comes back as a long.
	 */
	long updateDialog(Dialoginfo dialog, boolean flag);

	/**
	 * kefuId identifies the agent who closes the dialog.
	 */
	void closeByKefu(Long dialogId, Integer kefuId);
	// 会话转接
	boolean transferred(Long dialogId, DialogOperatorTypeEnum operatorType, DialogEndSceneEnum dialogEndSceneEnum);
	//工作状态由在线改为离开,关闭该工号下的所有会话
	Message dialogToLeaveByUser(Long kId);

	/**
	 *
	 * @param kId
	 * @param companyNoResponseFlag 是否因企业未接入导致关单
	 * @return
	 */
	Message dialogToLeaveBySystem(Long kId, boolean companyNoResponseFlag);

	/**
	 *
	 * @param kId
	 * @param companyNoResponseFlag 是否因企业未接入导致关单
	 * @param bussinessMap 事业部映射kNum cNUm关系
	 * //正常关单 kNum>0 : 关单场景：用户已评价，用户已离开，系统超时   cNum = 0 ： 关单场景：无效对话  cNUm>0 ： 关单场景：客服超时留言
	 *
	 * @return
	 */
	Message dialogToLeaveBySystem(Long kId,boolean companyNoResponseFlag, Map<String,Integer> bussinessMap);
	
	/**
	 * Takes a primitive long. Passing a null Long unboxes at the call site and throws
	 * NullPointerException before this method runs; infos(Long) accepts the boxed value instead.
	 */
	Dialoginfo get(long did);
	/**
	 * 会话查询
	 * 
	 * @param did
	 * @return
	 */
	Dialoginfo infos(Long did);

	/**
	 * 更新会话缓存
	 * @param dialog
	 */
	void updateDialogInfoCache(Dialoginfo dialog);
	
	//根据用户id获取未关闭的会话
	List<DialogWithMessageDto> getUnclosedDialogs(String uid);
	
	/**
	 * 获取带有最近一条消息的未关闭会话
	 */
	Map<String, Object> getDialogWithMessages(Long dialogId);

	//查询排队中会话
	Dialoginfo getQueueOrChatingDialog(String uid, String openId);

	/**
	 * 获取在用未关单会话信息
	 * 
	 * @param uid
	 * @param openId
	 * @return
	 */
	public Dialoginfo getChatingDialog(String uid, String openId);

	/**
	 * 入参引入视角获取在用未关单会话信息
	 *
	 * @param uid
	 * @param openId
	 * @param businessPartCode
	 * @return
	 */
	public Dialoginfo getChatingDialogByRollIn(String uid, String openId, String businessPartCode);

	/**
	 * 获取离开留言用户会话信息
	 * 
	 * @param uid
	 * @param openId
	 * @return
	 */
	public Dialoginfo getLeaveDialog(String uid, String openId);

	/**
	 * 获取在用未关单会话信息
	 * 
	 * @param uid
	 * @param openId
	 * @param businessPartCode
	 * @return
	 */
	public Dialoginfo getChatingDialog(String uid, String openId, Integer businessPartCode);

	/**
	 * 根据dialogId强制加载其前几条消息
	 * 
	 * @param pageSize
	 * @param dialogId
	 * @return
	 */
	public DialogWithMessageDto historymessage(Integer pageSize, Long dialogId);

	/**
	 * 判断会话是否处于接待中
	 *
	 * @param dialoginfo
	 * @return
	 */
	public boolean isChatingDialog(Dialoginfo dialoginfo);

	/**
	 * 添加消息对象说话人名字talkName
	 *
	 * @param messageHashMap
	 */
	public void addMessageTalkName(Map<String, Object> messageHashMap);

	/**
	 * 插入会话退出清空消息
	 * @param dialog 会话
	 * @return
	 */
	public Dialoginfo createDialog(Dialoginfo dialog);

	/**
	 * 查询用户未关闭的会话
	 * 
	 * @param page
	 * @param uid
	 * @param type
	 *            1 全部 2 离开 3 排队 4接待中
	 * @param businessPartCode
	 * @return
	 */
	public IPage<Dialoginfo> findPageUnCloseDialog(IPage<Dialoginfo> page, String uid, int type,
			Integer businessPartCode);

	/**
	 * 判断会话是否关闭
	 *
	 * @param dialogId
	 * @return
	 */
	public boolean dialogIsClose(Long dialogId);

	/**
	 * 判断会话是否关闭
	 *
	 * @param dialoginfo
	 * @return
	 */
	public boolean dialogIsClose(Dialoginfo dialoginfo);

	/**
	 * 手动分配更新会话
	 *
	 * @param dialog
	 * @param kefu
	 * @param startScene
	 */
	public void assignedDialogUpdateByKefu(Dialoginfo dialog, UserKefu kefu, DialogStartSceneEnum startScene);

	/**
	 * 转接更新会话
	 *
	 * @param dialog
	 * @param toKefu
	 * @param startScene
	 */
	public void assignedDialogUpdateByTransfer(Dialoginfo dialog, UserKefu toKefu, DialogStartSceneEnum startScene);

	/**
	 * 系统自动分配更新会话
	 *
	 * @param dialog
	 * @param kefu
	 */
	public void assignedDialogUpdateBySystem(Dialoginfo dialog, UserKefu kefu);

	/**
	 * 系统首次自动回复时刷新会话状态
	 * @param dialog
	 * @param kefu
	 */
	void assignedDialogUpdateByFirstResp(Dialoginfo dialog, UserKefu kefu);

	/**
	 * 被重新接待的夜间留言会话 更新信息
	 * @param newRecDialog
	 * @param leaveDialog
	 * @param user
	 */
	void assignedDialogUpdateBySystemAndLeaveMessage(Dialoginfo newRecDialog, Dialoginfo leaveDialog,UserKefu user);

	/**
	 * 将离开的会话分配给ca客服
	 *
	 * @param leaveDialog
	 * @param kefu
	 * @param leaveMessage 是否将夜间留言会话转到留言会话组
	 */
	Dialoginfo assignDialog2CaKefu(Dialoginfo leaveDialog, UserKefu kefu, boolean leaveMessage);

	/**
	 * kFkId and dayNum are passed through as given. dayNum is a primitive int, so it can never be
	 * null.
	 */
	void sayWelcome(Dialoginfo newDialogInfo, Integer kFkId, int dayNum);

	/**
	 * 获取未关闭的会话
	 *
	 * @param businessPartCode
	 * @return
	 */
	List<Dialoginfo> getIngUnCloseDialog(int businessPartCode);

	/**
	 * Has the same businessPartCode input as getIngUnCloseDialog; this is the variant used for
	 * view listings.
	 */
	List<Dialoginfo> getIngUnCloseDialogForView(int businessPartCode);

	/**
	 * 兼容云账号，分配人员
	 * 分页查询客服的会话记录
	 *
	 * @param page
	 * @param dialoginfo
	 * @return
	 */
	IPage<Dialoginfo> kefuDialogListView(IPage<Dialoginfo> page, Dialoginfo dialoginfo);

	/**
	 * 客户列表申请 ，分配人员
	 * @param pageObj
	 * @param dialoginfo
	 * @return
	 */
	IPage<Dialoginfo> getDialogListByParam(IPage<Dialoginfo> pageObj, Dialoginfo dialoginfo);

	/**
	 * 移除客服会话中展示
	 *
	 * @param dialogId
	 * @param removeState
	 * @param kefu
	 */
	void  dialogRemove(Long dialogId,Integer removeState,UserKefu kefu);

	/**
	 * The Dialoginfo argument carries the query conditions and is not a dialog to be saved.
	 */
	List<Dialoginfo> getDialog(Dialoginfo dialoginfo);

	/**
	 *批量清空接待
	 *
	 * @param leaveMessageDialog
	 * @param kefuId
	 * @param appId
	 * @param businessPartCode
	 */
	void updateBatchDialog(Dialoginfo leaveMessageDialog, String kefuId, String appId, Integer businessPartCode);

	/**
	 * 获取客服名下的会话id
	 *
	 * @param kId
	 * @return
	 */
	Map<Integer, List<Long>> getKefuDialogIds(Integer kId);

	/**
	 * 会话关闭后处理
	 * @param dialogId
	 */
	void dealAfterDialogClose(long dialogId);

	/**
	 * 清除稍后分配set中的会话id
	 * @param tempKefuId
	 */
	void removeKefuDialogSet(Integer tempKefuId);

	/**
	 * 获取本次接待之前用户最后会话id
	 * @param dialogId
	 * @return
	 */
	List<Long> getPreHaveKefuDialogBetweenId(Long dialogId);

	/**
	 * 获取本次接待之前用户最后会话id
	 * @param dialog
	 * @return
	 */
	List<Long> getPreHaveKefuDialogBetweenId(Dialoginfo dialog);

	/**
	 * 批量获取本次接待之前用户最后会话id
	 * @param dialogs
	 * @return Map[dialogId,List[prvDialogId,currId]
	 */
	Map<Long,List<Long>> getPreHaveKefuDialogBetweenId(Collection<Dialoginfo> dialogs);

	/**
	 * 获取用户在当前事业部下最后活跃的接待中的会话
	 */
	Dialoginfo getLastCloseKefuByUserIdAndAppIdAndBusinessPartCode(String uid, String appId, Integer businessPartCode);

	/**
	 * 根据会话ID批量查询会话信息
	 * @param dialogIds
	 * @return
	 */
	Map<Long, Dialoginfo> getDialogInfoByIds(Set<Long> dialogIds);

	/**
	 * 创建会话
	 * @param uid
	 * @param openId
	 * @param concern
	 * @param nickname
	 * @param imApp 应用信息
	 * @param refer
	 * @param imChannel 渠道信息
	 * @param latitude
	 * @param longitude
	 * @param sourcePage 来源页面
	 * @return
	 */
	Dialoginfo createDialog(String uid, String openId, boolean concern, String nickname,
							ImApp imApp, String refer, ImChanelEnum imChannel,
							Double latitude, Double longitude, int sourcePage);

	/**
	 * 转接、引入视角接入人工
	 * @param dialogId
	 * @return
	 * @throws Exception
	 */
	Message joinKefu(Long dialogId) throws Exception ;

	/**
	 * 构建默认的对话
	 * @param imApp
	 * @param imChannel
	 * @param customerInfoDTO
	 * @return
	 */
	public Dialoginfo buildDefaultDialog(ImApp imApp, ImChanelEnum imChannel, CustomerInfoDTO customerInfoDTO);

	/**
	 * The count is scoped by the user, the app and the business part code together.
	 */
	int countCustomDialogTotal(String uid,String appId, Integer businessPartCode);

	IPage<Dialoginfo> selectLeaveMessageDialogPage(IPage<Dialoginfo> pageObj, Dialoginfo query);

	void removeUserLeaveMessageDialog(String wxAppId, String key);

	/**
	 * Takes a primitive long id, so a null id fails at the caller through unboxing.
	 */
	void closeByKefuTimeout(long id);

	/**
	 * The sort is stored per uid and appId. getDialogSort must be called with the same pair to
	 * read it back.
	 */
	void saveDialogSort(Long uid, String appId, String sort);

	String getDialogSort(Long uid, String appId);

	int countChattingDialog(String uid);

	/**
	 * The caller supplies the start of the day, for example LocalDate.now().atStartOfDay().
	 * Dialogs before that moment are not counted as today's.
	 */
	int countTodaySuccessChatDialog(String uid, LocalDateTime atStartOfDay);

	/**
	 * Returns void. Unread counts and last messages are attached for the given uid's view.
	 */
	void setUnReadAndLastMsg(List<Dialoginfo> data, Integer uid);

	List<Dialoginfo> getRemoveLeaveMessageDialog(String key);

    int getDialogCountByParams(Dialoginfo dialoginfo);

	List<Dialoginfo> getDialogListByIdList(List<Long> ids);
	// 查询客户信息
	List<Integer> getDialogInfoByUid(Dialoginfo dialoginfo);

	List<Dialoginfo> getDialogInfoByUidAndBindAppId(String wxAppId, int type, String uid);

	/**
	 * rollinFlag tells the implementation whether this join comes from the roll-in view path.
	 */
	Message joinCaKefu(Long dialogId,boolean rollinFlag);

	MessageCenterBusinessDto findLatestDialogByUid(String uid, String appId);

	void initDialogSendMsgTime(Dialoginfo dialog);

	/**
	 * 根据事业部获取重定向链接
	 * @param businessPartCode 事业部
	 * @param appId 应用ID
	 * @param url 重定向链接
	 * @return
	 */
	String getRedirectUrl(String businessPartCode, Integer appId, String url);

    /**
     * Takes uid as a Long, while most lookups here take a String uid.
     */
    Dialoginfo findLastDialog(Long uid, Integer businessPartCode, String appId);

	Dialoginfo findLastChattingDialogByKefu(int businessPartCode);

	List<StoreDialoginfoVo> queryUserDialogList(UserDialogListQueryRequest request);

    List<Dialoginfo> findLastDialogByPlatform(String appId);

    void setUnReadAndLastMsgByCustomer(List<Dialoginfo> data);

    List<Dialoginfo> queryStoreIdList();

    void pushDialogBox(DialogStartSceneEnum dialogStartSceneEnum, Dialoginfo dialogInfo,Integer user, String bussinessContent);

	List<String> queryBusinessPartCodeListByUid(String uid);

	void updateDialogIsInvalid(UpdateDialogInvalidReq updateDialogInvalidReq);

	/**
	 * size is the batch size for each round. The long result is the total across all batches, so
	 * it can exceed a single batch.
	 */
	long updateRollInViewBusinessPartCodeIfBlankInBatches(int size);

	void clearTime(Dialoginfo dialog);

	void userDepart(Long dialogId);

	void leaveMsgNoMsgCloseDialog(String key);

	int resetLeaveMessageForDialog(List<Long> dialogIdList);

	/**
	 * The boolean reports the outcome of applying dialogResultEnum to every id in dialogList.
	 */
	boolean closeDialogInfoStatus(DialogResultEnum dialogResultEnum, List<Long> dialogList);

	void kfActiveNoMsgCloseDialog(String key);

    void updateMessageSendLogByDialogIds(List<Long> dialogIds,DialogEndSceneEnum dialogEndSceneEnum);

    /**
     * A batch overload of infos(Long) for a list of dialog ids.
     */
    List<Dialoginfo> infos(List<Long> dialogIdList);

	ResponseVo<AgencyMattersVO> customerServiceAgencyMatters(AgencyMattersReq agencyMattersReq);

	/**
	 * Both bounds are java.util.Date. Callers convert from LocalDateTime before calling.
	 */
	List<Dialoginfo> queryWaitStatisticDialog(Date startTime, Date endTime);

	/**
	 * Uses the same Date window convention as queryWaitStatisticDialog.
	 */
	List<Dialoginfo> queryNotConnectedDialog(Date startTime, Date endTime);
}
