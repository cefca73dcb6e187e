package com.garneno.im.core.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.dto.DialogReportDto;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.ImLeaveMessage;
import com.garneno.im.core.entity.ImLeaveMessageQueue;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.LeaveMessageEnum;
import com.garneno.im.core.leaveMessage.model.dto.KeFuResponseRateLeaveMessageDTO;
import com.garneno.im.core.leaveMessage.model.dto.LeaveMessageSceneCacheDTO;
import com.garneno.im.core.leaveMessage.model.request.LeaveMessageListQueryRequest;
import com.garneno.im.core.leaveMessage.model.vo.LeaveMessageListVO;
import com.garneno.im.core.leaveMessage.model.vo.LeaveMessageTemplateVO;
import com.garneno.im.core.leaveMessage.model.vo.SpecificMessageBoxVO;
import com.garneno.im.core.vo.ImLeaveMessageSearchVo;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

/**
 * Extends MyBatis-Plus IService, so generic CRUD on ImLeaveMessage is inherited alongside the
 * methods declared here.
 */
public interface IImLeaveMessageService extends IService<ImLeaveMessage> {

    /**
     * 查询页面
     * @param imLeaveMessageSearchVo
     * @param messagePage
     * @return
     */
    IPage<ImLeaveMessage> customPage(ImLeaveMessageSearchVo imLeaveMessageSearchVo,IPage messagePage);

    /**
     * 修改对话
     *
     * @param dialogId
     */
    void updateHaveMsgLeaveMessageDialog(String dialogId);

    /**
     * 获取所有客服 是否在线信息
     * @param appCode 应用编号
     * @param includeManager 是否包含管理员
     * @return  List<String> kefuIds  List<String> availableKefuIds
     */
    List<Map<String, Object>> onlinekefu(String appCode, boolean includeManager);

    /**
     * Takes the dialog id as a long; the batch form assignBatchToGroup takes dialog ids as strings
     * in a list.
     */
    int assignToGroupByKefu(String appCode, long dialogId, int groupId);

    /**
     * Single-dialog counterpart of assignBatchToKefu; kefuId is an int here but a long in
     * assignToKefuBySystem.
     */
    int assignToKefuByKefu(String appCode, long dialogId, int kefuId);

    /**
     * Unlike the two methods above, no app code or dialog id is passed; only the kefu and group
     * are given.
     */
    int assignToKefuBySystem(long kefuId, int groupId);

    /**
     * Takes the assigned flag and the assignment source as enum constants, while
     * batchUpdateLeaveMessage takes the same kind of data as an int and strings.
     */
    int assignUpdate(Dialoginfo dialog, int status, LeaveMessageEnum.HaveAssignEnum haveAssignEnum, LeaveMessageEnum.AssignFromEnum assignFromEnum);

    /**
     * Decided per app from appCode alone, with no kefu or dialog argument.
     */
    boolean canAssignByKefu(String appCode);

    /**
     * Dialog ids arrive as strings here, unlike the long ids of the single-dialog methods.
     */
    int assignBatchToGroup(String appCode, List<String> arrayDialogIds, int groupId);

    /**
     * The target is passed as touid, an int like kefuId in assignToKefuByKefu.
     */
    int assignBatchToKefu(String appCode, List<String> arrayDialogIds, int touid);

    void recore(Dialoginfo dialog);

    /**
     * 获取最新的留言记录
     *
     * @param appCode
     * @param uid
     * @return
     */
    ImLeaveMessage getLastNoHandleLeaveMessage(String appCode, String uid);

    /**
     * 是否有未处理留言
     *
     * @param dialogId
     * @return
     */
    boolean isUnHandleMessage(long dialogId);

    /**
     * 是否留言
     *
     * @param dialogId
     * @return
     */
    boolean isLeaveMessage(long dialogId);

    /**
     * 添加留言队列
     *
     * @param businessPartCode
     * @param uid
     * @param status
     */
    void addLeaveMessageQueueSet(String businessPartCode, Long uid, Integer status);

    /**
     * 删除留言队列
     *
     * @param businessPartCode
     * @param uid
     * @param status
     */
    void removeLeaveMessageQueueSet(String businessPartCode, Long uid, Integer status);

    /**
     * 获取最新配置 转留言条件
     *
     * @param appCode
     * @param isRightMessage
     * @param isLeaveMessage
     * @return
     */
    Message getDialogToLeaveMessageTip(String appCode, boolean isRightMessage, boolean isLeaveMessage);

    /**
     * Overload of the boolean form above; here the conditions come as a map of named integer
     * flags, the same map shape getLeaveMessageConfig and recordLeaveMessageScene receive.
     */
    Message getDialogToLeaveMessageTip(String appCode, Map<String, Integer> params);


    /**
     * Same appCode and params pair as getDialogToLeaveMessageTip, but returns the template view
     * instead of a Message.
     */
    LeaveMessageTemplateVO getLeaveMessageConfig(String appCode, Map<String, Integer> params);

    /**
     * 删除客服语音记录
     *
     * @param appCode
     * @param uid
     * @param type
     */
    void updateUserLeaveMessageForHandle(String appCode, String uid, Integer type);

    /**
     * 删除客服待处理留言数缓存
     *
     * @param kefuId
     */
    void removeKefuLeaveMessageNumberCache(Integer kefuId);

    /**
     * 获取客服待处理留言数
     *
     * @param kefuId
     * @return
     */
    Integer countKefuLeaveMessageNumber(Integer kefuId);

    /**
     * 获取客服待处理留言
     *
     * @param kefuId
     * @return
     */
    List<Long> getHandleNoLeaveMessageDialogIdList(Integer kefuId);

    /**
     * Batch counterpart of getHandleNoLeaveMessageDialogIdList: that one yields dialog ids for a
     * kefu, this one loads the messages for such ids.
     */
    List<ImLeaveMessage> getHandleNoLeaveMessageByDialogIdList(List<Long> dialogIdList);

    /**
     * 留言加入待处理列表
     *
     * @param messageList
     */
    void dealLeaveMessageForHandle(List<ImLeaveMessage> messageList);

    /**
     * Takes raw values: have_send as an int, and kefuId, groupId and assignFrom as strings, unlike
     * assignUpdate, which uses enums.
     */
    void batchUpdateLeaveMessage(List<Dialoginfo> dialogList, int have_send, String kefuId, String groupId, String assignFrom);

    /**
     * 发送留言
     *
     * @param dialogInfo
     * @param queueTime
     */
    void sendLeaveMessage(Dialoginfo dialogInfo, LocalDateTime queueTime);

    /**
     * 接入留言处理
     *
     * @param dialog
     * @param leaveMessageIdList
     * @param kefuInfo
     */
    void handleLeaveMsg(Dialoginfo dialog, List<ImLeaveMessage> leaveMessageIdList, UserKefu kefuInfo);

    /**
     * 留言接入人工
     *
     * @param dialog
     * @param kefuInfo
     */
    void leaveMessageToDialog(Dialoginfo dialog, UserKefu kefuInfo);

    /**
     * 留言自动接入
     */
    void handleLeaveMessage(Dialoginfo dialog, UserKefu kefuInfo);

    /**
     * 留言任务调度消息
     *
     * @param appCode
     */
    void handleAssignCallCenterAgentJob(String appCode);

    /**
     * 重置已关闭对话留言场景
     */
    void resetLeaveMessageScene();

    /**
     * 查询留言消息分页
     *
     * @param req
     * @return
     */
    PageInfo<LeaveMessageListVO> queryLeaveMessageForPage(LeaveMessageListQueryRequest req);

    /**
     * 查询留言消息分页导出
     *
     * @param req
     * @return
     */
    PageInfo<LeaveMessageListVO> queryLeaveMessageForExport(LeaveMessageListQueryRequest req);

    /**
     * Takes appCode although the name speaks of a business part code; the result is a boxed
     * Integer, which the language allows to be null.
     */
    Integer getLeaveMessageQueueSizeByBusinessPartCode(String appCode);

    /**
     * 记录留言消息场景
     *
     * @param dialog
     * @param params
     */
    void recordLeaveMessageScene(Dialoginfo dialog, Map<String, Integer> params);

    /**
     * 查询留言场景缓存
     * @param dialog
     * @return
     */
    LeaveMessageSceneCacheDTO queryLeaveMessageScene(Dialoginfo dialog);

    /**
     * 查询特定会话内留言消息框
     *
     * @param dialogId
     * @return
     */
    List<SpecificMessageBoxVO> querySpecificMessageBoxByDialogId(Long dialogId);

    /**
     * 批量查询会话内留言消息
     *
     * @param dialogIds
     * @return
     */
    List<ImLeaveMessage> queryLeaveMessageByDialogIdList(List<Long> dialogIds);

    /**
     * uid is a String here but a Long in removeLeaveMessageQueue and the queue-set methods.
     */
    ImLeaveMessageQueue getLeaveMessageQueueByCodeAndUid(String appCode, String uid);

    /**
     * Removes by appCode and uid together; userDisable takes the uid alone.
     */
    void removeLeaveMessageQueue(String appCode, Long uid);

    /**
     * 离职删除留言队列
     *
     * @param uid
     */
    void userDisable(Long uid);

    /**
     * Keyed by dialog id; under the Map contract, a lookup for an id with no entry returns null.
     */
    Map<Long, String> handleAllMessageMap(List<Long> dialogIdList);


    /**
     * 关闭会话待处理留言
     *
     * @param haveHandle
     * @param scene
     * @param dialogIdList
     * @return
     */
    boolean closeLeaveMessage(int haveHandle, int scene, List<Long> dialogIdList);

    List<ImLeaveMessage> selectByStateAndScene(List<Integer> list);

    /**
     * 统计客服响应量以及响应率
     * @param dto
     * @return
     */
    KeFuResponseRateLeaveMessageDTO getKeFuResponseRate(DialogReportDto dto);

    /**
     * 非接入对话的留言，需要在创建客服侧对话时初始化数据
     * @param dialog
     */
    void initLeaveMessage(Dialoginfo dialog);
}
