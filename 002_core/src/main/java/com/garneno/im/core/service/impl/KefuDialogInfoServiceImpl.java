/*
 * Lets a customer-service agent take on a customer's dialog, and decides whether an offline
 * customer should get a push notification about agent messages. The agent can join the customer's
 * unclosed queued or chatting dialog, or a new dialog is created. kefuStartDialog and
 * kefuStartDialogByTransfer send an existing unclosed dialog to startDialogFromUncloseDialog and
 * otherwise use one of two create paths. kefuActiveDialog first settles the customer's chatting
 * dialog or pending leave-message dialog, then builds an active dialog through
 * buildCustomerInfoDTO and createDialog. On the agent-started create path, capacity is reserved
 * first, the per-user dialog flag second and the record last, and each failure releases what was
 * already taken. The push methods share one rule based on a poll-stop timestamp in Redis.
 */
package com.garneno.im.core.service.impl;

import cn.hutool.core.lang.UUID;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.google.common.collect.Lists;
import com.garneno.im.core.common.error.CodeMsg;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.config.ImBusinessConfig;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dialog.model.dto.WireSchemeForRollOutDTO;
import com.garneno.im.core.dialog.service.WireSchemeService;
import com.garneno.im.core.dto.CustomerInfoDTO;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.ImApp;
import com.garneno.im.core.entity.ImLeaveMessage;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.DialogEndSceneEnum;
import com.garneno.im.core.enums.DialogOperatorTypeEnum;
import com.garneno.im.core.enums.DialogQueueStatusEnum;
import com.garneno.im.core.enums.DialogRemoveStateEnum;
import com.garneno.im.core.enums.DialogStartSceneEnum;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.enums.ImAppEnum;
import com.garneno.im.core.enums.ImChanelEnum;
import com.garneno.im.core.enums.KefuDialogStatusEnum;
import com.garneno.im.core.enums.LeaveMessageEnum;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.enums.TransferActiveEnum;
import com.garneno.im.core.leaveMessage.enums.LeaveMessageChangeOnlineTypeEnum;
import com.garneno.im.core.leaveMessage.service.LeaveMessageChangeOnlineLogService;
import com.garneno.im.core.listener.event.DialogOperateEvent;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.request.UserBaseInfoRequest;
import com.garneno.im.core.manage.model.vo.UserBaseInfoVO;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.service.SystemUserDeptService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.othercenter.service.ExternalService;
import com.garneno.im.core.othercenter.service.vo.SaleStoreInfoInfoVo;
import com.garneno.im.core.service.IAutoReplyMessageService;
import com.garneno.im.core.service.IDialogOperateLogService;
import com.garneno.im.core.service.IDialogQueueService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IImLeaveMessageService;
import com.garneno.im.core.service.IImUserBindService;
import com.garneno.im.core.service.IKefuDialogInfoService;
import com.garneno.im.core.service.IMessageSendLogService;
import com.garneno.im.core.service.IMessageService;
import com.garneno.im.core.service.IUserDialogService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.ImAppService;
import com.garneno.im.core.service.ImPollStopRedisService;
import com.garneno.im.core.service.remote.MerchantRpcRemote;
import com.garneno.im.core.service.user.CustomerService;
import com.garneno.im.core.service.weixin.IImWxUserService;
import com.garneno.im.core.service.weixin.WxPortalService;
import com.garneno.im.core.type.UserState;
import com.garneno.im.core.util.TouristUtil;
import com.garneno.im.core.vo.UserDialogCheckVO;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * Spring singleton that keeps no per-request state in fields; concurrent requests meet only in the
 * injected services, the database and Redis (agent dialog counters, the per-user dialog flag, the
 * dialog cache and the active-dialog sorted set).
 */
@Service
@Slf4j
public class KefuDialogInfoServiceImpl implements IKefuDialogInfoService {

    @Autowired
    private ImAppService imAppService;

    @Autowired
    private MerchantRpcRemote merchantRpcRemote;

    @Autowired
    @Lazy
    private IDialoginfoService dialoginfoService;

    @Autowired
    IMessageService iMessageService;

    @Autowired
    private CustomerService customerService;

    /**
     * Source of agent records and of the agent's current-dialog counter, which the create paths
     * increment, decrement and rescore.
     */
    @Autowired
    private IUserKefuService userKefuService;

    @Autowired
    private IDialogOperateLogService dialogOperateLogService;

    /**
     * Holds the per-user dialog flag that campOnUserDialogIntFlag claims and
     * removeUserDialogIntFlag releases; while it is held, a second dialog for the same user cannot
     * be created.
     */
    @Autowired
    private IUserDialogService userDialogService;

    @Autowired
    private IImLeaveMessageService leaveMessageService;

    /**
     * Used only to publish DialogOperateEvent after a dialog is joined or created, so listeners
     * run after the dialog has been written.
     */
    @Autowired
    private ApplicationContext applicationContext;

    @Autowired
    private IMessageSendLogService messageSendLogService;

    @Autowired
    private IImWxUserService iImWxUserService;
    @Autowired
    private WxPortalService wxPortalService;
    /**
     * Reads the poll-stop timestamp (epoch seconds) that both push-decision paths compare against
     * imBusinessConfig.getPollStopTimeOut().
     */
    @Autowired
    private ImPollStopRedisService imPollStopRedisService;
    @Autowired
    private ImBusinessConfig imBusinessConfig;

    @Autowired
    private IDialogQueueService dialogQueueService;

    @Autowired
    private IImLeaveMessageService iImLeaveMessageService;
    @Autowired
    private IImUserBindService userBindService;

    @Autowired
    private SystemUserDeptService systemUserDeptService;

    /**
     * Used directly for the active-dialog sorted set, the ten-minute user-base-info cache and
     * deleting a closed dialog's cached entry.
     */
    @Autowired
    private StringRedisTemplate redisTemplate;

    @Resource
    private ExternalService externalService;

    @Autowired
    private SystemDeptService systemDeptService;

    @Autowired
    private IAutoReplyMessageService autoReplyMessageService;

    @Autowired
    private LeaveMessageChangeOnlineLogService leaveMessageChangeOnlineLogService;

    @Autowired
    private WireSchemeService wireSchemeService;
    /**
     * Template with {appKey}, {userId} and {channelCode} placeholders; when the property is absent
     * it is empty, and pushMessage then leaves the redirect address null.
     */
    @Value("${chatRedirectUrl:}")
    private String chatRedirectUrl;

    /**
     * Body text of the push sent by pushMessage to an offline customer; the title is built
     * separately from the agent's code and nickname.
     */
    private final static String KEFU_TO_EC_MESSAGE = "收到一条新客服消息，请进入在线客服查看";
    /**
     *客服主动发起接待
     * @param customerInfoDTO 用户信息
     * @param kefuId          接待客服id
     * @param dialogStartSceneEnum  会话发起场景枚举
     */
    @Override
    public Dialoginfo kefuStartDialog(CustomerInfoDTO customerInfoDTO, Integer kefuId, DialogStartSceneEnum dialogStartSceneEnum) {
        //获取领取人信息
        UserKefu userKefu = userKefuService.getUserFromRedisById(kefuId, customerInfoDTO.getBusinessPartCode());
        // Rejects an offline or non-NORMAL agent before any dialog lookup, so no counter or user
        // flag has been touched yet and nothing needs undoing.
        if(!userKefuService.isKefuOnline(userKefu.getId()) || userKefu.getState() != UserState.NORMAL.getType()){
            throw new BizException("当前客服离线或账号异常");
        }

        Dialoginfo newDialog=null;
        // At most one unclosed (queued or chatting) dialog is fetched per shop and uid; joining
        // it, rather than creating another, keeps one open dialog per customer.
        Dialoginfo queueOrChatingDialog = dialoginfoService.getQueueOrChatingDialog(customerInfoDTO.getBusinessPartCode(), customerInfoDTO.getUid());
        if(queueOrChatingDialog!=null){
            // false selects assignedDialogUpdateByKefu inside the private overload.
            newDialog =  startDialogFromUncloseDialog(userKefu,dialogStartSceneEnum,queueOrChatingDialog,false);
        } else {
            // No unclosed dialog, so a new one is created after reserving agent capacity and
            // claiming the user flag.
            newDialog = createDialogAndJoinByMerchantId(customerInfoDTO, userKefu, dialogStartSceneEnum);
        }
        return newDialog;
    }

    /**
     * Same branching as kefuStartDialog, but the caller supplies the agent and no online or state
     * check is done here; both branches use the transfer variants, and the create branch does not
     * reserve agent capacity.
     */
    @Override
    public Dialoginfo kefuStartDialogByTransfer(CustomerInfoDTO customerInfoDTO, UserKefu userKefu,
                                                DialogStartSceneEnum dialogStartSceneEnum) {
        Dialoginfo queueOrChatingDialog =
                dialoginfoService.getQueueOrChatingDialog(customerInfoDTO.getBusinessPartCode(), customerInfoDTO.getUid());
        if (queueOrChatingDialog != null) {
            return startDialogFromUncloseDialog(userKefu, dialogStartSceneEnum, queueOrChatingDialog, true);
        }
        return createDialogAndJoinByTransfer(customerInfoDTO, userKefu, dialogStartSceneEnum);
    }

    /**
     * 从未关闭的会话接入信息
     * @param userKefu 加入会话的客服
     * @param dialogStartSceneEnum 会话发起场景枚举
     * @param queueOrChatingDialog 排队中或会话中的会话
     * @return Dialoginfo
     */
    @Override
    public Dialoginfo startDialogFromUncloseDialog(UserKefu userKefu, DialogStartSceneEnum dialogStartSceneEnum, Dialoginfo queueOrChatingDialog){
        // Public entry that always takes the non-transfer update path.
        return startDialogFromUncloseDialog(userKefu, dialogStartSceneEnum, queueOrChatingDialog, false);
    }

    /**
     * Joins an existing unclosed dialog only if it has no agent; kefuid null or 0 counts as
     * unassigned. On success the assign update runs, an event is published, the dialog is read
     * again by id and the KEFU_CREATE log is written from that fresh copy.
     */
    private Dialoginfo startDialogFromUncloseDialog(UserKefu userKefu, DialogStartSceneEnum dialogStartSceneEnum,
                                                    Dialoginfo queueOrChatingDialog, boolean isTransfer) {
        //有会话时，如果它没绑定客服，那么就可以给它分配一个客服，那么判断它有没客服有的话就报错
        if (queueOrChatingDialog.getKefuid()!=null&&queueOrChatingDialog.getKefuid()>0) {
            //当前已分配给自己
            if(queueOrChatingDialog.getKefuid().intValue() == userKefu.getId().intValue()){
                // The requesting agent already owns this dialog, so it is reported instead of
                // being reassigned.
                throw new BizException("当前客户正在与您会话中");
            }
            // Another agent owns it; their record is loaded only to put their code and nickname in
            // the error text.
            UserKefu userKefu1= userKefuService.getUserFromRedisById(queueOrChatingDialog.getKefuid(),userKefu.getBusinessPartCode());
            throw new BizException(String.format("当前客户正在与%s %s会话中，请稍候联系",userKefu1.getCode(),userKefu1.getNickname()));
        }
        //更新会话信息
        if (isTransfer) {
            dialoginfoService.assignedDialogUpdateByTransfer(queueOrChatingDialog, userKefu, dialogStartSceneEnum);
        } else {
            dialoginfoService.assignedDialogUpdateByKefu(queueOrChatingDialog, userKefu, dialogStartSceneEnum);
        }

        // The event carries the caller's object as passed in, before it is read again.
        applicationContext.publishEvent(new DialogOperateEvent("记录用户排队坐席发起接入客服日志",queueOrChatingDialog,dialogStartSceneEnum));

        // Read again by id so the returned dialog and the operation log carry what the assign
        // update stored, not the caller's earlier copy.
        Dialoginfo dialoginfo = dialoginfoService.infos(queueOrChatingDialog.getId());

        //会话日志
        dialogOperateLogService.saveDialogOperateLog(DialogOperatorTypeEnum.KEFU_CREATE, dialoginfo);
        return dialoginfo;
    }

    private Dialoginfo createDialogAndJoinByTransfer(CustomerInfoDTO customerInfoDTO, UserKefu userKefu,
                                                     DialogStartSceneEnum dialogStartSceneEnum) {
        // Claims the per-user flag for shop, uid and appId; false means another dialog already
        // holds it, so the call fails before anything is created.
        boolean userIntFlag = userDialogService.campOnUserDialogIntFlag(customerInfoDTO.getBusinessPartCode(), customerInfoDTO.getUid(), customerInfoDTO.getAppId());
        if(!userIntFlag){
            throw new BizException("当前客户正在与别人会话中,请稍候联系");
        }
        // The app record feeds buildDefaultDialog together with the channel mapped from the
        // customer's channelId.
        ImApp imApp = imAppService.getByAppId(customerInfoDTO.getAppId(), customerInfoDTO.getBusinessPartCode());
        //创建会话
        Dialoginfo dialoginfo = dialoginfoService.buildDefaultDialog(imApp, ImChanelEnum.getByCode(customerInfoDTO.getChannelId()), customerInfoDTO);
        // The referer records the scene name, unlike the agent-started path, which stores a fixed
        // text.
        dialoginfo.setReferer(dialogStartSceneEnum.getName());
        // One timestamp is used for accept time, start time and the agent score below, so all
        // three match exactly.
        LocalDateTime nowTime = LocalDateTime.now();
        //分配完成
        dialoginfo.setDialogStartScene(dialogStartSceneEnum.getScene());
        dialoginfo.setDialogEndScene(DialogEndSceneEnum.NONE_CLOSE.getScene());
        dialoginfo.setKefuid(userKefu.getId());
        dialoginfo.setKefuCode(userKefu.getCode());
        dialoginfo.setAccepttime(nowTime);
        dialoginfo.setStarttime(nowTime);
        // The agent is set at creation, so no queue time is recorded.
        dialoginfo.setQueueUseTime(0);
        dialoginfo.setDialogType(DialogTypeEnum.ING.getType());
        // If creation throws, the user flag claimed above is released before failing; there is no
        // capacity reservation to undo on this path.
        try{
            dialoginfoService.createDialog(dialoginfo);
        }catch (Exception e){
            log.error("createDialogAndJoinByTransfer",e);
            userDialogService.removeUserDialogIntFlag(customerInfoDTO.getBusinessPartCode(), customerInfoDTO.getUid(), dialoginfo.getBindAppId());
            throw new BizException(CodeMsg.DIALOG_START_UPDATE_ERROR);
        }

        //正式更新客服会话数
        userKefuService.updateKefuDialogNumRatioZ(userKefu.getId(),nowTime.toEpochSecond(ZoneOffset.of("+8")),
                userKefu.getBusinessPartCode());

        //发送消息给客户
        Message message=new Message();
        // NEW_DIALOG system message tells the customer side which dialog was opened and shows the
        // scene's display text.
        message.setType(MessageTypeEnum.NEW_DIALOG.getType());
        message.setDialogStartScene(dialogStartSceneEnum.getScene());
        message.setNewDialogId(dialoginfo.getId());
        message.setCustomHeader(dialoginfo.getCustomHeadImg());
        message.setCustomerName(dialoginfo.getCustomName());
        message.setContent(dialogStartSceneEnum.getMsgShowContent());
        iMessageService.sendMessageBySystem(message, dialoginfo);
        //会话日志
        dialogOperateLogService.saveDialogOperateLog(DialogOperatorTypeEnum.KEFU_CREATE, dialoginfo);
        applicationContext.publishEvent(new DialogOperateEvent("记录坐席转接接入客服日志", dialoginfo, dialogStartSceneEnum));
        return dialoginfo;
    }

    /**
     * Order matters: capacity is reserved first, then the user flag, then the record is written,
     * and each failure undoes the earlier steps so the counter and flag never stay taken for a
     * dialog that does not exist.
     */
    private Dialoginfo createDialogAndJoinByMerchantId(CustomerInfoDTO customerInfoDTO, UserKefu userKefu, DialogStartSceneEnum dialogStartSceneEnum) {
        //原子操作客服人数检测是否超过客服上限
        int newDialogCount = userKefuService.incrementCurrentDialogCount(userKefu.getId(), 1L, userKefu.getBusinessPartCode());
        log.info("createDialogAndJoinByMerchantId 客服主动发起会话会话数预占客服:{}，最大接线能力:{},更新后会话数:{}", userKefu.getId(), userKefu.getMaxdialog(), newDialogCount);
        if (newDialogCount > userKefu.getMaxdialog()) {
            log.warn("createDialogAndJoinByMerchantId 发起会话超过客服:{}上限，最大接线能力:{},更新后会话数:{}", userKefu.getId(), userKefu.getMaxdialog(), newDialogCount);
            userKefuService.decrementCurrentDialogCount(userKefu.getBusinessPartCode(), userKefu.getId(), 1L);
            throw new BizException("当前接线能力已达到上限");
        }

        // Capacity is already reserved here, so a lost user flag must hand that reservation back
        // before failing.
        boolean userIntFlag = userDialogService.campOnUserDialogIntFlag(customerInfoDTO.getBusinessPartCode(), customerInfoDTO.getUid(), customerInfoDTO.getAppId());
        if(!userIntFlag){
            //回滚客服人数
            newDialogCount = userKefuService.decrementCurrentDialogCount(userKefu.getBusinessPartCode(), userKefu.getId(), 1L);
            log.warn("createDialogAndJoinByMerchantId 用户会话中锁获取失败回滚客服会话数预占，客服:{},更新后会话数:{}", userKefu.getId(), newDialogCount);
            throw new BizException("当前客户正在与别人会话中,请稍候联系");
        }

        // Same dialog assembly as the transfer path; only the referer text and the counter method
        // differ.
        ImApp imApp = imAppService.getByAppId(customerInfoDTO.getAppId(), customerInfoDTO.getBusinessPartCode());
        //创建会话
        Dialoginfo dialoginfo = dialoginfoService.buildDefaultDialog(imApp, ImChanelEnum.getByCode(customerInfoDTO.getChannelId()), customerInfoDTO);
        dialoginfo.setReferer("客服工作台主动发起");
        LocalDateTime nowTime = LocalDateTime.now();
        //分配完成
        dialoginfo.setDialogStartScene(dialogStartSceneEnum.getScene());
        dialoginfo.setDialogEndScene(DialogEndSceneEnum.NONE_CLOSE.getScene());
        dialoginfo.setKefuid(userKefu.getId());
        dialoginfo.setKefuCode(userKefu.getCode());
        dialoginfo.setAccepttime(nowTime);
        dialoginfo.setStarttime(nowTime);
        dialoginfo.setQueueUseTime(0);
        dialoginfo.setDialogType(DialogTypeEnum.ING.getType());
        // Creation failure undoes both earlier steps: the capacity reservation and the user flag
        // (released under the dialog's bind app id).
        try{
            dialoginfoService.createDialog(dialoginfo);
        }catch (Exception e){
            log.error("createDialogAndJoinByMerchantId",e);
            //回滚客服人数
            log.warn("createDialogAndJoinByMerchantId 会话创建失败，回滚客服会话数，最大接线能力:{},更新后会话数:{}", userKefu.getId(), userKefu.getMaxdialog(), newDialogCount);
            userKefuService.decrementCurrentDialogCount(userKefu.getBusinessPartCode(), userKefu.getId(), 1L);
            userDialogService.removeUserDialogIntFlag(customerInfoDTO.getBusinessPartCode(), customerInfoDTO.getUid(), dialoginfo.getBindAppId());
            throw new BizException("主动发起失败，系统异常");
        }

        //正式更新客服会话数
        userKefuService.updateKefuDialogNumRatioZWithNoOnline(userKefu.getBusinessPartCode(), userKefu.getId(), nowTime.toEpochSecond(ZoneOffset.of("+8")));

        //发送消息给客户
        Message message=new Message();
        message.setType(MessageTypeEnum.NEW_DIALOG.getType());
        message.setDialogStartScene(dialogStartSceneEnum.getScene());
        message.setNewDialogId(dialoginfo.getId());
        message.setCustomHeader(dialoginfo.getCustomHeadImg());
        message.setCustomerName(dialoginfo.getCustomName());
        message.setContent(dialogStartSceneEnum.getMsgShowContent());
        iMessageService.sendMessageBySystem(message, dialoginfo);
        // Only this create path marks the customer's leave messages in this shop as handled by the
        // joining agent.
        leaveMessageService.updateUserLeaveMessageForHandle(dialoginfo.getBusinessPartCode(), dialoginfo.getUid(), userKefu.getId());
        //会话日志
        dialogOperateLogService.saveDialogOperateLog(DialogOperatorTypeEnum.KEFU_CREATE, dialoginfo);
        applicationContext.publishEvent(new DialogOperateEvent("记录坐席主动发起接入客服日志",dialoginfo,dialogStartSceneEnum));
        return dialoginfo;    }


    /**
     * @param dialogId 会话id
     */
    @Override
    public void pushMessageToEc(Long dialogId) {
        // A null id is ignored without any lookup.
        if(null == dialogId){
            return;
        }
        //1.根据dialogId获取会话ID是否存在
        Dialoginfo dialoginfo =dialoginfoService.get(dialogId);
        // A missing dialog or one without a uid is silently skipped, since there is no customer to
        // notify.
        if(Objects.nonNull(dialoginfo) && dialoginfo.getUid() != null){
            //2.超过停止轮询超时时间 || redis中无停止轮询标识，需要推送消息
            String key = RedisKeys.getPollStopRedisKey(dialoginfo.getBusinessPartCode(),dialoginfo.getAppId(),dialoginfo.getId());
            String str = imPollStopRedisService.getPollStopRedis(key);
            // The stored value is epoch seconds. With 1000 stored, a timeout of 300 and now at
            // 1400, 400 > 300 and a push is sent; at 1200 the gap is 200 and nothing is sent. A
            // missing key always sends.
            if(StringUtils.isNotEmpty(str)){
                Long time = Long.parseLong(str);
                Long nowTime = System.currentTimeMillis() / 1000;
                if ((nowTime - time) > imBusinessConfig.getPollStopTimeOut()) {
                   handlerPushMessage(dialoginfo);
                }
            }else{
                handlerPushMessage(dialoginfo);
            }
        }
    }

    @Override
    public boolean pushMessageToCrmIfNeed(Dialoginfo dialoginfo, Message message) {
        if(dialoginfoService.dialogIsClose(dialoginfo)){
            return false;
        }
        //判断发送消息
        return pushMessageIfNeed(dialoginfo);
    }

    /**
     * 是否需要推送消息给外部系统
     * @param dialoginfo 会话信息
     * @param message 消息
     * @return 是否推送
     */
    @Override
    public boolean pushMessageIfNeed(Dialoginfo dialoginfo, Message message) {
        // Same decision as pushMessageToCrmIfNeed: false for a closed dialog, otherwise the
        // poll-stop rule.
        if(dialoginfoService.dialogIsClose(dialoginfo)){
            return false;
        }
        return pushMessageIfNeed(dialoginfo);
    }

    /**
     * 客服发起主动会话
     *
     * @param businessPartCode 店铺id
     * @param uId   用户id
     * @param portalType 终端类型
     * @param rollOutViewBusinessPartCode 转端前店铺id
     * @param transferActive  是否需要转端标识（1是，0否）
     */
    @Override
    public Dialoginfo kefuActiveDialog(String businessPartCode, String uId, Integer portalType, String rollOutViewBusinessPartCode, Integer transferActive) {

        // Tourist uids are rejected before the login or agent lookups, so a tourist can never
        // start an active dialog.
        checkTouristMode(uId);

        // 登录客服
        Long userId = SaTokenUtil.getLoginUserId();
        // The kefu id is the user-dept relation id of the logged-in user within this shop, so the
        // user must belong to the shop; an S… business part's kefu is its user_kefu row of that oaid.
        int kefuId = NumberUtils.isDigits(businessPartCode)
                ? systemUserDeptService.getByDeptIdAndUserId(Long.valueOf(Long.parseLong(businessPartCode)), userId).getUserDeptId().intValue()
                : userKefuService.getByOaid(String.valueOf(userId), businessPartCode).getId();

        // kefuId was resolved from the logged-in user for this shop; the agent record is then
        // loaded by that id.
        UserKefu userKefu = userKefuService.getUserFromRedisById(kefuId, businessPartCode);

        // 分流展示id初始化为当前接入id
        String afferentBusinessPartCode = businessPartCode;

        // 需要转端则分流展示id为转端前接入id
        if (TransferActiveEnum.YES.getCode().equals(transferActive)) {
            // With a transfer, all lookups of the customer's existing dialogs and the customer
            // info use the roll-out shop, while the new dialog still records businessPartCode as
            // its roll-in shop (see createDialog).
            afferentBusinessPartCode = rollOutViewBusinessPartCode;
        }

        // Both lookups run up front, but the chatting dialog takes precedence; the leave dialog is
        // handled only when no chatting dialog exists.
        Dialoginfo chatingDialog = dialoginfoService.getChatingDialog(afferentBusinessPartCode, uId);
        log.info("获取客户正在进行中的会话或主动发起的会话:{}", chatingDialog);
        Dialoginfo leaveDialog = dialoginfoService.getLeaveDialog(afferentBusinessPartCode, uId);
        log.info("获取客户待解决的留言:{}", leaveDialog);

        //有会话时，如果它没绑定客服，那么就可以给它分配一个客服，那么判断它有没客服有的话就报错
        if (null != chatingDialog) {
            // 会话中且分配给某个客服，只暴露接口可以获取信息 【否则只能客户待接入】
            // 已接入，返回当前会话信息, 已接入客服就是当前客服或其他客服进行展示信息
            // 分配人为当前坐席，回复会话ID
            Integer currentKefuId = chatingDialog.getKefuid();
            // 没有分配 进入下一step判断
            if (0 != currentKefuId) {
                // 当前分配人为坐席自己，回复会话ID
                if (currentKefuId.intValue() == kefuId) {
                    // The agent already owns the chatting dialog; it is returned as is and is not
                    // added to the active-dialog set again.
                    return chatingDialog;
                }

                // 当前分配人非坐席自己
                UserKefu kefuInfo = userKefuService.getUserWithRedisById(currentKefuId, chatingDialog.getRollInViewBusinessPartCode());

                // A missing agent record gives an empty name rather than failing; error code 10001
                // is returned for every already-assigned case.
                String kefuName = null != kefuInfo ? kefuInfo.getName() : "";
                // 当前客户已分配到其它会话
                throw new BizException(10001, "当前客户已分配给"
                        + kefuName + "会话中，请待该会话结束后再联系客户");
            }

            //判断是否符合接待方案
            wireSchemeCheck(chatingDialog,afferentBusinessPartCode,uId);

            // 排队客户，需要解除队列，防止会话接入后还在队列中
            boolean queueFlag = dialogQueueService.isInQueue(chatingDialog);
            // Reached only for an unassigned chatting dialog that passed the reception-scheme
            // check. A queued one is taken out of the queue with QUIT_ACTIVE and closed, because
            // the new active dialog replaces it.
            if (queueFlag) {
                // 排队的客户，需要删除其在队列，设置会话关闭
                dialogQueueService.dialogQueueRemove(chatingDialog, DialogQueueStatusEnum.QUIT_ACTIVE);
                closeDialogForQueue(chatingDialog);
            }
            // The old id is kept before chatingDialog is reassigned, so the change log can link
            // the old dialog to the new one.
            Long beforeRemoveDialogId = chatingDialog.getId();

            // 回复会话
            chatingDialog = kefuActiveCreateLog(businessPartCode, uId, userKefu, portalType, afferentBusinessPartCode, transferActive);

            //记录原会话与新会话关系
            leaveMessageChangeOnlineLogService.saveLeaveMessageChangeOnlineLog
                    (beforeRemoveDialogId, chatingDialog.getId(), LeaveMessageChangeOnlineTypeEnum.KEFU_ACTIVE.getCode());
        } else if (null != leaveDialog) {
            // 有待接入留言进行处理
            // 待接入留言且分配给某个客服，只暴露接口可以获取信息 【否则只能抢单】
            Integer currentLeaveKefuId = leaveDialog.getKefuid();
            // 没有分配 进入下一step判断
            if (0 != currentLeaveKefuId) {
                // 当前分配人为坐席自己，回复会话ID
                if (currentLeaveKefuId.intValue() == kefuId) {
                    // The agent already owns the pending leave dialog, so it is returned without
                    // creating a new one.
                    return leaveDialog;
                }

                // 当前分配人非坐席自己
                UserKefu kefuInfo = userKefuService.getUserWithRedisById(currentLeaveKefuId, leaveDialog.getRollInViewBusinessPartCode());

                String kefuName = null != kefuInfo ? kefuInfo.getName() : "";
                // 当前客户已分配到其它会话
                throw new BizException(10001, "当前客户已分配给"
                        + kefuName + "会话中，请待该会话结束后再联系客户");
            }

            // The leave dialog's unhandled messages are fetched and marked handled by this agent
            // before the new active dialog is created, and the two dialogs are then linked in the
            // change log.
            List<Long> leaveDialogIdList = new ArrayList<>();
            leaveDialogIdList.add(leaveDialog.getId());
            // 获取待接入的留言信息
            List<ImLeaveMessage> imLeaveMessageList = iImLeaveMessageService.getHandleNoLeaveMessageByDialogIdList(leaveDialogIdList);
            // 待接入留言更新为已接入，分配给当前登录客服
            iImLeaveMessageService.handleLeaveMsg(leaveDialog, imLeaveMessageList, userKefu);
            // 回复会话
            chatingDialog = kefuActiveCreateLog(businessPartCode, uId, userKefu, portalType, afferentBusinessPartCode, transferActive);

            //待接入客户发起主动时，记录留言与会话关系
            leaveMessageChangeOnlineLogService.saveLeaveMessageChangeOnlineLog
                    (leaveDialog.getId(), chatingDialog.getId(), LeaveMessageChangeOnlineTypeEnum.KEFU_ACTIVE.getCode());
        } else {
            // 创建主动发起会话，等待客户回复会话被接入
            chatingDialog = kefuActiveCreateLog(businessPartCode, uId, userKefu, portalType, afferentBusinessPartCode, transferActive);
        }

        // 添加到主动发起会话集合
        redisTemplate.opsForZSet().add("kefuActiveDialogKey", chatingDialog.getId().toString(), System.currentTimeMillis());
        // 设置key过期时间
        redisTemplate.expire("kefuActiveDialogKey", Duration.ofDays(2));
        // Every path that reaches here has just created a dialog, which is added to the
        // kefuActiveDialogKey sorted set scored by creation millis; the two-day expiry is reset on
        // each call, so the whole set expires only two days after its latest addition.
        return chatingDialog;
    }


    /**
     * 消息接收方是游客身份时不允许发起会话
     *
     * @param uid
     */
    private void checkTouristMode(String uid) {
        //游客不允许发起会话
        if(TouristUtil.touristIfMode(uid)){
            // TouristUtil decides from the uid alone; the rejection is logged before throwing.
            log.error("[发起会话]游客身份不允许发起会话,uid:{}",uid);
            throw new BizException("游客身份不允许发起会话");
        }
    }

    /**
     * 接待方案校验
     * @param dialoginfo 会话信息
     * @param businessPartCode 当前店铺
     * @param uId 用户信息
     */
    private void wireSchemeCheck(Dialoginfo dialoginfo, String businessPartCode, String uId){
        // The scheme is looked up for the shop that the lookups use. With no scheme nothing
        // happens.
        WireSchemeForRollOutDTO wireSchemeForRollOutDTO = wireSchemeService.queryWireSchemeForRollOut(businessPartCode);
        log.info("{}的接线方案：{}",businessPartCode,wireSchemeForRollOutDTO);
        //存在接待方案，判断接待方案：
        if(null != wireSchemeForRollOutDTO) {
            String rollInCode = wireSchemeForRollOutDTO.getRollInViewBusinessPartCode();
            //找到接待方案店铺接入中的会话（未接入或者进行中）
            Dialoginfo rollInDialog = dialoginfoService.getChatingDialogByRollIn(businessPartCode, uId, rollInCode);
            // Only an unclosed dialog of this user in the scheme's roll-in shop matters: an
            // assigned one blocks with 10001, a queued unassigned one is removed and closed, and
            // an unassigned one that is not queued is left as is.
            if(null != rollInDialog) {
                Integer currentKefuId = rollInDialog.getKefuid();
                //会话已分配：分配给其它坐席会话中，未分配：即待接入
                if (0 != currentKefuId) {
                    UserKefu kefuInfo = userKefuService.getUserWithRedisById(currentKefuId, rollInCode);
                    String kefuName = null != kefuInfo ? kefuInfo.getName() : "";
                    // 当前客户已分配到其它会话
                    throw new BizException(10001, "当前客户已分配给"
                            + kefuName + "会话中，请待该会话结束后再联系客户");
                } else {
                    boolean queueFlag = dialogQueueService.isInQueue(rollInDialog);
                    if (queueFlag) {
                        // 排队的客户，需要删除其在队列，设置会话关闭
                        dialogQueueService.dialogQueueRemove(rollInDialog, DialogQueueStatusEnum.QUIT_ACTIVE);
                        closeDialogForQueue(rollInDialog);
                    }
                }
            }
        }
    }

    /**
     * 会话状态更新为关闭，删除会话信息key
     *
     * @param dialoginfo 需要更新关闭的信息
     */
    private void closeDialogForQueue(Dialoginfo dialoginfo) {
        // clearTime runs before the close fields are set, so its changes are saved by the same
        // updateById. The cached entry is deleted after the database update, so a later cache miss
        // loads the closed record.
        dialoginfoService.clearTime(dialoginfo);
        dialoginfo.setWhoclose(1);
        dialoginfo.setDialogRemoveState(DialogRemoveStateEnum.YES.getState());
        dialoginfo.setDialogEndScene(DialogEndSceneEnum.KEFU_ACTIVE_CLOSE.getScene());
        dialoginfoService.updateById(dialoginfo);
        String key = RedisKeys.getDialogInfoKey(dialoginfo.getId());
        redisTemplate.delete(key);
    }

    /**
     * Builds customer info from the afferent shop and creates an ACTIVE dialog with no leave
     * dialog, recording businessPartCode as the roll-in shop.
     */
    private Dialoginfo kefuActiveCreateLog(String businessPartCode, String uid, UserKefu userKefu, Integer portalType,
                                           String afferentBusinessPartCode, Integer transferActive) {
        // 回复会话
        Dialoginfo chatingDialog = new Dialoginfo();
        // 构建用户信息
        CustomerInfoDTO customerInfoDTO = buildCustomerInfoDTO(afferentBusinessPartCode, uid);
        chatingDialog = createDialog(customerInfoDTO, userKefu, DialogStartSceneEnum.KEFU_ACTIVE, DialogTypeEnum.ACTIVE, null,
                portalType, businessPartCode, transferActive);

        return chatingDialog;
    }

    /**
     * 构建用户信息
     *
     * @param businessPartCode 客户所属店铺
     * @param uid              客户id
     * @return
     */
    @Override
    public CustomerInfoDTO buildCustomerInfoDTO(String businessPartCode, String uid) {
        // A failed avatar lookup is logged and swallowed so a missing avatar never stops dialog
        // creation; a blank shop code skips it and leaves the avatar unset.
        CustomerInfoDTO customerInfoDTO = new CustomerInfoDTO();
        try {
            if (StringUtils.isNotBlank(businessPartCode)) {
                Map<String, String> customerDefaultImgHeaderMap = customerService.getCustomerDefaultImgHeader(Lists.newArrayList(businessPartCode));
                customerInfoDTO.setCustomerHeaderImg(customerDefaultImgHeaderMap.getOrDefault(businessPartCode, ""));
            }
        } catch (Exception exception) {
            log.error("构建用户信息头像失败:businessPartCode={},uid={},error", businessPartCode, uid, exception);
        }

        //判断是否是游客
        boolean isTourist = TouristUtil.touristIfMode(uid);
        //是游客
        if (isTourist) {
            // The name suffix is everything after the first '*': for "abc*123" index is 4 and the
            // name becomes 访客123; with no '*', indexOf gives -1, so index is 0 and the whole uid
            // is used.
            int index = uid.indexOf("*") + 1;
            customerInfoDTO.setCustomerName("访客" + uid.substring(index));
            customerInfoDTO.setUid(uid);
            customerInfoDTO.setBusinessPartCode(businessPartCode);
            // The tourist return leaves appId and channelId unset, unlike the non-tourist path
            // below.
            return customerInfoDTO;
        }
        customerInfoDTO.setUid(uid);
        // Company id is the part after the first '*', taken the same way as the tourist name;
        // appId is fixed at 0, so the YJJ branch depends only on how ImAppEnum maps 0.
        customerInfoDTO.setCompanyId(uid.substring(uid.indexOf("*") + 1));
        customerInfoDTO.setAppId(0);
        ImAppEnum appEnum = ImAppEnum.getByAppId(0);
        if (appEnum == ImAppEnum.YJJ) {
            try {
                // A company id that is not a number makes parseLong throw; the catch below logs it
                // and sets uid to "0", so the customer is treated as a tourist.
                Long companyId = null != customerInfoDTO.getCompanyId() ? Long.parseLong(customerInfoDTO.getCompanyId()) : 0L;
                String userBaseRedisKey = companyId + "&" + uid;
                // User base info is cached for ten minutes under companyId&uid, so repeat lookups
                // in that window skip the external call.
                String userBaseJson = redisTemplate.opsForValue().get(userBaseRedisKey);
                UserBaseInfoVO userBaseInfoVO = null;
                if (StringUtils.isNotEmpty(userBaseJson)) {
                    userBaseInfoVO = JSON.parseObject(userBaseJson, UserBaseInfoVO.class);
                } else {
                    UserBaseInfoRequest request = new UserBaseInfoRequest();
                    request.setCompanyId(null != customerInfoDTO.getCompanyId() ? Long.parseLong(customerInfoDTO.getCompanyId()) : 0L);
                    request.setUserBasicId(uid);
                    request.setFields("storeCompanyList");
                    userBaseInfoVO = externalService.getUserInfoBaseInfo(request);
                    redisTemplate.opsForValue().set(userBaseRedisKey, JSON.toJSONString(userBaseInfoVO), 10L, TimeUnit.MINUTES);
                }

                if (Objects.nonNull(userBaseInfoVO)) {
                    customerInfoDTO.setCustomerName(userBaseInfoVO.getCompanyName());
                    customerInfoDTO.setUid(uid);
                }
            } catch (Exception e) {
                log.error("查询访客：{}异常, 该访客当做游客处理", uid, e);
                customerInfoDTO.setUid("0");
            }
        }

        // The channel is set to WEB and the shop is recorded even when the lookup failed and uid
        // was reset.
        customerInfoDTO.setChannelId(ImChanelEnum.WEB.getCode());
        customerInfoDTO.setBusinessPartCode(businessPartCode);
        return customerInfoDTO;
    }

    /**
     * 校验用户和客户会话状态是否有会话，如果有是否属于当前坐席
     *
     * @param kefuId     当前坐席id
     * @return
     */
    @Override
    public UserDialogCheckVO checkIsCurrentKefu(String businessPartCode, String uId, Long kefuId) {
        // The result code is one of four: no unclosed dialog, dialog without agent (kefuid 0),
        // same agent, or different agent; HAS_KEFU is set first and then always overwritten by
        // SAME_KEFU or DIFF_KEFU.
        UserDialogCheckVO userDialogCheckVO = new UserDialogCheckVO();

        Dialoginfo chatingDialog = dialoginfoService.getQueueOrChatingDialog(businessPartCode, uId);
        if (null != chatingDialog) {
            Integer currentKefuId = chatingDialog.getKefuid();
            if (0 == currentKefuId) {
                // 当前未分配客服
                userDialogCheckVO.setCode(KefuDialogStatusEnum.HAS_NO_KEFU.getType());
            } else {
                UserKefu kefuInfo = userKefuService.getUserWithRedisById(currentKefuId, businessPartCode);
                userDialogCheckVO.setCode(KefuDialogStatusEnum.HAS_KEFU.getType());
                userDialogCheckVO.setKefuName(kefuInfo.getName());
                // kefuId.intValue() makes this a numeric comparison after unboxing rather than an
                // Integer identity check.
                if (currentKefuId != kefuId.intValue()) {
                    userDialogCheckVO.setCode(KefuDialogStatusEnum.DIFF_KEFU.getType());
                } else {
                    userDialogCheckVO.setCode(KefuDialogStatusEnum.SAME_KEFU.getType());
                }
            }
        } else {
            userDialogCheckVO.setCode(KefuDialogStatusEnum.HAS_NO_DIALOG.getType());
        }

        return userDialogCheckVO;
    }

    @Override
    public Dialoginfo createDialog(CustomerInfoDTO customerInfoDTO, UserKefu userKefu,
                                   DialogStartSceneEnum dialogStartSceneEnum, DialogTypeEnum dialogTypeEnum, Dialoginfo leaveMessageDialoginfo,
                                   Integer portalType, String businessPartCode, Integer transferActive) {

        log.info("createDialog创建会话方法入参:customerInfoDTO:{},userKefu:{},dialogStartScene:{},dialogType:{}",
                customerInfoDTO, userKefu, dialogStartSceneEnum.getName(), dialogTypeEnum.getName());
        // The app object is built in memory from the shop code only, not loaded as in the other
        // create paths.
        ImApp imApp = ImApp.getInstance(null, customerInfoDTO.getBusinessPartCode());
        //创建会话

        SystemDeptPO systemDeptPO = NumberUtils.isDigits(customerInfoDTO.getBusinessPartCode()) ? systemDeptService.getByDeptId(Long.parseLong(customerInfoDTO.getBusinessPartCode())) : null;
        // The dept is looked up only for an all-digit shop code, and store info is fetched only
        // for a level-3 dept (whose deptCode becomes the storeId); otherwise the empty VO leaves
        // the store name, logo and party name null.
        SaleStoreInfoInfoVo storeInfoInfoVo = new SaleStoreInfoInfoVo();
        if (null != systemDeptPO && systemDeptPO.getDeptLevel() == 3) {
            String storeId = systemDeptPO.getDeptCode();
            customerInfoDTO.setStoreId(storeId);
            storeInfoInfoVo = externalService.querySaleStoreInfoInfoVo(storeId);
        }

        Dialoginfo dialoginfo = dialoginfoService.buildDefaultDialog(imApp, ImChanelEnum.getByCode(customerInfoDTO.getChannelId()), customerInfoDTO);
        LocalDateTime nowTime = LocalDateTime.now();
        //分配完成
        dialoginfo.setDialogStartScene(dialogStartSceneEnum.getScene());
        dialoginfo.setDialogEndScene(DialogEndSceneEnum.NONE_CLOSE.getScene());

        // ACTIVE assigns this agent directly and sets roll-in and roll-out; ING copies routing and
        // visitor fields from the leave dialog; any other type gets neither block.
        if (Objects.equals(dialogTypeEnum.getType(), DialogTypeEnum.ACTIVE.getType())) {
            dialoginfo.setKefuid(userKefu.getId());
            dialoginfo.setKefuName(userKefu.getName());
            dialoginfo.setKefuCode(userKefu.getCode());
            dialoginfo.setAccepttime(nowTime);
            dialoginfo.setStarttime(nowTime);
            dialoginfo.setQueueUseTime(0);

            dialoginfo.setRollInViewBusinessPartCode(businessPartCode);

            // The roll-out flag records whether the request came through a transfer.
            if (TransferActiveEnum.YES.getCode().equals(transferActive)) {
                dialoginfo.setRollOutFlag(LeaveMessageEnum.ConditionEnum.YES.getCode());
            } else {
                dialoginfo.setRollOutFlag(LeaveMessageEnum.ConditionEnum.NO.getCode());
            }
        } else if (Objects.equals(dialogTypeEnum.getType(), DialogTypeEnum.ING.getType())) {
            // The roll-in shop falls back to the leave dialog's own business part code when its
            // roll-in code is blank.
            dialoginfo.setJoinBusinessPartCode(leaveMessageDialoginfo.getJoinBusinessPartCode());
            dialoginfo.setRollInViewBusinessPartCode(StringUtils.isNotBlank(leaveMessageDialoginfo.getRollInViewBusinessPartCode())
                    ? leaveMessageDialoginfo.getRollInViewBusinessPartCode() : leaveMessageDialoginfo.getBusinessPartCode());

            dialoginfo.setRollOutFlag(leaveMessageDialoginfo.getRollOutFlag());
            dialoginfo.setSourceip(leaveMessageDialoginfo.getSourceip());
            dialoginfo.setIpcity(leaveMessageDialoginfo.getIpcity());
            dialoginfo.setIpprovince(leaveMessageDialoginfo.getIpprovince());
            dialoginfo.setCustomHeadImg(leaveMessageDialoginfo.getCustomHeadImg());
        }

        dialoginfo.setDialogType(dialogTypeEnum.getType());
        dialoginfo.setStoreName(storeInfoInfoVo.getStoreName());
        dialoginfo.setStoreLogo(storeInfoInfoVo.getStoreLogo());
        dialoginfo.setPartyName(storeInfoInfoVo.getPartyName());

        // 回复对象终端设置
        dialoginfo.setPortalType(portalType);

        // Any failure becomes a BizException; this path reserved no agent capacity and claimed no
        // user flag, so there is nothing to undo.
        try {
            dialoginfoService.createDialog(dialoginfo);
        } catch (Exception e) {
            throw new BizException("主动发起失败，系统异常");
        }

        // 生成会话，推送信息给用户(创建会话相关信息)
        // 构建对象 用消息内容显示设置的语句替换保存消息进redis，前端可直接显示
        Message toCustomMsg = new Message();
        // The CHANGE_DIALOG message is stored with the scene text as both content and original
        // content, a hyphen-free random UUID as messageId and a time-based msgId, so the front end
        // can show it directly.
        toCustomMsg.setType(MessageTypeEnum.CHANGE_DIALOG.getType());
        toCustomMsg.setDialogStartScene(dialogStartSceneEnum.getScene());
        toCustomMsg.setCustomHeader(dialoginfo.getCustomHeadImg());
        toCustomMsg.setCustomerName(dialoginfo.getCustomName());
        toCustomMsg.setContent(dialogStartSceneEnum.getMsgShowContent());
        toCustomMsg.setKefuid(dialoginfo.getKefuid());
        toCustomMsg.setChildDialogId(dialoginfo.getId());
        toCustomMsg.setUid(dialoginfo.getUid());
        toCustomMsg.setDialogType(dialoginfo.getDialogType());
        toCustomMsg.setMessageId(UUID.randomUUID().toString(true));
        toCustomMsg.setDialogid(dialoginfo.getId());
        toCustomMsg.setOriginalContent(dialogStartSceneEnum.getMsgShowContent());
        toCustomMsg.setBusinessPartCode(dialoginfo.getBusinessPartCode());
        toCustomMsg.setCreateTime(new Date());
        toCustomMsg.setMsgId(iMessageService.getAutoIncrementMsgIdByTime());
        // 消息持久化 redis/异步推送客户
        iMessageService.leftPushMessageToDialog(toCustomMsg);

        // 留言逻辑
        if (dialogTypeEnum.getType() == DialogTypeEnum.ING.getType()) {
            // ING dialogs go through the leave-message assignment; every other type notifies the
            // assigned agent and writes the KEFU_CREATE log.
            leaveMsgToDialog(userKefu, dialoginfo, leaveMessageDialoginfo);
        } else {
            //发送给当前分配客服
            Message message = new Message();
            message.setNewDialogId(dialoginfo.getId());
            message.setCustomHeader(dialoginfo.getCustomHeadImg());
            message.setCustomerName(dialoginfo.getCustomName());
            message.setType(MessageTypeEnum.KEFU_ACTIVE_NEW_DIALOG.getType());
            message.setDialogStartScene(DialogStartSceneEnum.KEFU_ACTIVE.getScene());
            message.setContent(dialogStartSceneEnum.getMsgShowContent());
            iMessageService.sendMessageToKefuBySystem(message, dialoginfo);
            dialogOperateLogService.saveDialogOperateLog(DialogOperatorTypeEnum.KEFU_CREATE, dialoginfo);
        }
        return dialoginfo;
    }

    /**
     * 留言分配逻辑
     *
     * @param userKefu
     * @param dialoginfo
     */
    private void leaveMsgToDialog(UserKefu userKefu, Dialoginfo dialoginfo, Dialoginfo leaveMessageDialoginfo) {
        // A BizException from the assignment is logged and swallowed, so createDialog still
        // returns the new dialog; other exceptions propagate.
        log.info("leaveMsgToDialog留言进线逻辑方法入参:userKefu:{},dialoginfo:{}", userKefu, dialoginfo);
        try {
            dialoginfoService.assignedDialogUpdateBySystemAndLeaveMessage(dialoginfo, leaveMessageDialoginfo, userKefu);
        } catch (BizException e) {
            log.error("leaveMsgToDialog留言进线逻辑方法assignedDialogUpdateBySystemAndLeaveMessage异常", e);
        }

    }

    private void startChat(Dialoginfo chatingDialog, UserKefu userKefu, DialogStartSceneEnum dialogStartSceneEnum) {
        //更新会话的客服
        UpdateWrapper<Dialoginfo> updateWrapper = new UpdateWrapper<>();
        updateWrapper.eq("id", chatingDialog.getId()).set("kefuid", userKefu.getId());
        dialoginfoService.update(updateWrapper);

        //发送新会话系统消息
        Message message = new Message();
        message.setType(MessageTypeEnum.NEW_DIALOG.getType());
        message.setDialogStartScene(dialogStartSceneEnum.getScene());
        message.setNewDialogId(chatingDialog.getId());
        message.setCustomHeader(chatingDialog.getCustomHeadImg());
        message.setCustomerName(chatingDialog.getCustomName());
        message.setContent(dialogStartSceneEnum.getMsgShowContent());
        iMessageService.sendMessageBySystem(message, chatingDialog);

        //会话日志
        dialogOperateLogService.saveDialogOperateLog(DialogOperatorTypeEnum.KEFU_CREATE, chatingDialog);
    }

    /**
     * 是否需要推送消息
     * true:需要  false:不需要
     *
     * @param dialoginfo
     */
    private boolean pushMessageIfNeed(Dialoginfo dialoginfo) {
        // Same rule as pushMessageToEc: push when the poll-stop key is missing, or when more than
        // getPollStopTimeOut() seconds have passed since the stored epoch-second value.
        String key = RedisKeys.getPollStopRedisKey(dialoginfo.getBusinessPartCode(), dialoginfo.getAppId(), dialoginfo.getId());
        String str = imPollStopRedisService.getPollStopRedis(key);
        if (StringUtils.isNotEmpty(str)) {
            Long time = Long.parseLong(str);
            Long nowTime = System.currentTimeMillis() / 1000;
            return (nowTime - time) > imBusinessConfig.getPollStopTimeOut();
        } else {
            return true;
        }
    }

    /**
     * 处理推送消息
     *
     * @param dialoginfo
     */
    private void handlerPushMessage(Dialoginfo dialoginfo) {

        // Single delegation point used by pushMessageToEc.
        pushMessage(dialoginfo);
    }

    /**
     * 推送消息
     *
     * @param dialoginfo
     */
    private void pushMessage(Dialoginfo dialoginfo) {
        // With no appId or no app found, appKey is empty and no redirect address is built.
        Integer appId = dialoginfo.getAppId();
        ImApp imApp = null == appId ? null : imAppService.getByAppId(appId, dialoginfo.getBusinessPartCode());
        String appKey = null == imApp ? "" : imApp.getAppKey();
        // 【EC】 添加点击通知跳转客户端的地址配置
        String appChatRedirectUrl = null;
        if (StringUtils.isNotBlank(chatRedirectUrl) && StringUtils.isNotBlank(appKey)) {
            // Placeholders are filled by plain text replacement: k={appKey}&u={userId} with appKey
            // A1 and uid 42 becomes k=A1&u=42, and {channelCode} takes the APP channel code.
            appChatRedirectUrl = chatRedirectUrl.replace("{appKey}", appKey).replace("{userId}", String.valueOf(dialoginfo.getUid()))
                    .replace("{channelCode}", String.valueOf(ImChanelEnum.APP.getCode()));
        }
        // Online customers are skipped, since only an offline customer receives the push.
        boolean userOnlineFlag = customerService.checkCustomerOnline(dialoginfo.getBusinessPartCode(), dialoginfo.getUid(), dialoginfo.getBindAppId());
        log.info("sendKefuPushEcMessage userOnlineFlag:{}", userOnlineFlag);

        // 用户不在线 推送消息
        if (!userOnlineFlag) {
            UserKefu userKefu = userKefuService.getUserWithRedisById(dialoginfo.getKefuid(), dialoginfo.getBusinessPartCode());
            // The title combines the agent's code and nickname from the agent record of the
            // dialog's current kefuid.
            String title = String.format("客服%s %s", userKefu.getCode(), userKefu.getNickname());
            merchantRpcRemote.sendMainMessage(appChatRedirectUrl, dialoginfo.getUid(), title, KEFU_TO_EC_MESSAGE);
        }
    }

}
