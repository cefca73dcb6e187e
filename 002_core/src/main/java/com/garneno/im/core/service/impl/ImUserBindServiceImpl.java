/*
 * Binds a chat dialog still held by a placeholder visitor (uid "0") to a real customer id, and
 * reads stored bind records. bindUser loads and checks the dialog, then takes two Redis locks, one
 * per customer and one per dialog. It then reloads and rechecks the dialog and hands it to
 * doBindUser. doBindUser makes sure the customer has no live dialog under the target app, rewrites
 * the dialog, search and message-log data, pushes a bind message to the customer and inserts an
 * ImUserBind row. Both locks are released in a finally block, and the dialog is read again by id
 * and returned to the caller.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dao.ImUserBindMapper;
import com.garneno.im.core.dto.wechat.WxPortalUserDTO;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.ImApp;
import com.garneno.im.core.entity.ImUserBind;
import com.garneno.im.core.entity.ImWxUser;
import com.garneno.im.core.entity.ImWxUserLog;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.DeleteEnum;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.params.BindUserParam;
import com.garneno.im.core.service.IDialogSearchService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IImUserBindService;
import com.garneno.im.core.service.IMessageSendLogService;
import com.garneno.im.core.service.IMessageService;
import com.garneno.im.core.service.IUserDialogService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.ImAppService;
import com.garneno.im.core.service.ImWxUserLogService;
import com.garneno.im.core.service.remote.MerchantRpcRemote;
import com.garneno.im.core.service.weixin.IImWxUserService;
import com.garneno.im.core.util.DateUtil;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class ImUserBindServiceImpl extends ServiceImpl<ImUserBindMapper, ImUserBind> implements IImUserBindService {

    private static final Logger log = LoggerFactory.getLogger(ImUserBindServiceImpl.class);

    @Lazy
    @Autowired
    private IDialoginfoService dialoginfoService;
    @Autowired
    private IUserDialogService userDialogService;
    @Autowired
    private IDialogSearchService dialogSearchService;
    @Autowired
    private IMessageSendLogService messageSendLogService;
    @Autowired
    private IMessageService iMessageService;
    @Autowired
    private MerchantRpcRemote merchantRpcRemote;
    @Autowired
    private ImUserBindMapper imUserBindMapper;
    @Autowired
    private IUserKefuService iUserKefuService;
    @Autowired
    private IImWxUserService wxUserService;
    @Autowired
    private ImWxUserLogService wxUserLogService;
    @Autowired
    private StringRedisTemplate redisTemplate;
    @Autowired
    private ImAppService imAppService;

    @Override
    public Dialoginfo getBindUser(BindUserParam params, UserKefu kefu) {

        return null;
    }

    private void updateWxUserAndSaveLog(String oldUid, String newUid, String businessPartCode, ImApp imApp) {
        log.info("update wxUser's uid = {} where user_id = {}", newUid, oldUid);

        ImWxUser wxUser = wxUserService.getUserInfoByUserId(oldUid, imApp.getAppKey());
        if (Objects.isNull(wxUser))
            return;
        // 同步更新微信用户表
        wxUserService.updateUidByOpenId(oldUid, newUid, businessPartCode, imApp.getAppKey());

        ImWxUser imWxUser = wxUserService.getById(wxUser.getId());
        WxPortalUserDTO wxPortalUserDTO = conversionEntity(imWxUser);

        // redis
        String key = RedisKeys.getWxUserInfoKey(imApp.getAppKey(), wxUser.getOpenId());
        redisTemplate.opsForValue().set(key, JSONObject.toJSONString(wxPortalUserDTO), DateUtil.getSurplusSeconds(7), TimeUnit.SECONDS);
        // 记录日志表
        ImWxUserLog wxUserLog = new ImWxUserLog();
        wxUserLog.setOpenId(wxUser.getOpenId());
        wxUserLog.setAppKey(imApp.getAppKey());
        wxUserLog.setUserId(oldUid);
        wxUserLog.setUid(newUid);
        wxUserLog.setCreateTime(new Date());
        wxUserLog.setModifyTime(new Date());
        wxUserLog.setBusinessPartCode(businessPartCode);
        wxUserLogService.save(wxUserLog);
    }

    private WxPortalUserDTO conversionEntity(ImWxUser imWxUser) {
        WxPortalUserDTO wxPortalUserDTO = new WxPortalUserDTO();
        wxPortalUserDTO.setUserId(imWxUser.getUid());
        wxPortalUserDTO.setCity(imWxUser.getCity());
        wxPortalUserDTO.setCountry(imWxUser.getCountry());
        wxPortalUserDTO.setProvince(imWxUser.getProvince());
        wxPortalUserDTO.setGroupid(imWxUser.getGroupId());
        wxPortalUserDTO.setHeadimgurl(imWxUser.getHeadImgUrl());
        wxPortalUserDTO.setLanguage(imWxUser.getLanguage());
        wxPortalUserDTO.setNickname(imWxUser.getNickname());
        wxPortalUserDTO.setOpenid(imWxUser.getOpenId());
        wxPortalUserDTO.setQr_scene(imWxUser.getQrScene());
        wxPortalUserDTO.setQr_scene_str(imWxUser.getQrSceneStr());
        wxPortalUserDTO.setSex(imWxUser.getSex());
        wxPortalUserDTO.setUnionid(imWxUser.getUnionId());
        wxPortalUserDTO.setSubscribe(imWxUser.getSubscribe());
        wxPortalUserDTO.setSubscribe_time(imWxUser.getSubscribeTime());
        wxPortalUserDTO.setRemark(imWxUser.getRemark());
        wxPortalUserDTO.setSubscribe_scene(imWxUser.getSubscribeScene());
        return wxPortalUserDTO;
    }

    @Override
    public long getBindUserByTouristUid(String businessPartCode, Integer appId, String touristUid) {
        return -1L;
    }

    /**
     * 获取绑定信息
     *
     * @param businessPartCode
     * @param uid
     * @return
     */
    @Override
    public ImUserBind getImUserBind(String businessPartCode, String uid) {
        // Matches only rows that are not soft-deleted for this customer and business part. getOne
        // returns null when nothing matches, and with its default setting it throws when more than
        // one row matches, so at most one live bind per customer and business part is expected.
        QueryWrapper<ImUserBind> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("biz_user_id", uid);
        queryWrapper.eq("business_part_code", businessPartCode);
        queryWrapper.eq("deleted", DeleteEnum.DELETE_NO.getDeleteStatus());
        return getOne(queryWrapper);
    }

    /**
     * 绑定真实客户
     *
     * @param params
     * @param kefu
     */
    @Override
    public Dialoginfo bindUser(BindUserParam params, UserKefu kefu) {
        // The customer id comes from the request. The dialog is identified by
        // params.getDialogId(), and every later read of the dialog uses that same id.
        String realUid = params.getUid();
        Dialoginfo dialoginfo = dialoginfoService.infos(params.getDialogId());
        // Validation runs once before the locks are taken and again under them on a reloaded dialog.
        canBind(dialoginfo, kefu);
        // The customer lock key is businessPartCode:uid, for example S1:123. setIfAbsent returns
        // true only for the caller that created the key, so two agents binding the same customer
        // at once are refused. The 30 minute expiry frees the key if the process stops before the
        // finally block runs.
        String bindLockKey = String.format("%s:%s", dialoginfo.getBusinessPartCode(), realUid);
        Boolean lock = redisTemplate.opsForValue().setIfAbsent(bindLockKey, "", Duration.ofMinutes(30));
        // A null reply is treated like false, so the bind is refused rather than run without the
        // lock.
        if (lock == null || !lock) {
            throw new BizException("正在执行绑定操作，请勿重复操作");
        }
        // A second lock per dialog keeps two binds of the same dialog to different customers apart.
        String dialogLockKey = String.format("%s:dialog:%s", dialoginfo.getBusinessPartCode(), dialoginfo.getId());
        Boolean dialogLock = redisTemplate.opsForValue().setIfAbsent(dialogLockKey, "", Duration.ofMinutes(30));
        if (dialogLock == null || !dialogLock) {
            // Releases the customer lock taken just above before throwing. Without this, the
            // customer would stay blocked until the 30 minute expiry.
            redisTemplate.delete(bindLockKey);
            throw new BizException("正在执行绑定操作，请勿重复操作");
        }
        try {
            // The dialog is reloaded only after both locks are held. This lets the second canBind
            // see a bind that another request finished between the first read and lock
            // acquisition.
            Dialoginfo lockedDialog = dialoginfoService.infos(params.getDialogId());
            canBind(lockedDialog, kefu);
            doBindUser(lockedDialog, realUid);
        } finally {
            // Both keys are deleted whether doBindUser succeeds or throws. A BizException from the
            // second check or from doBindUser propagates after the release.
            redisTemplate.delete(bindLockKey);
            redisTemplate.delete(dialogLockKey);
        }
        // The dialog is read by id after the locks are released, so the returned object reflects
        // the rows written during the bind.
        Dialoginfo dialogInfoTemp = dialoginfoService.getById(params.getDialogId());
        log.info("绑定数据更新完成：{}", JSON.toJSONString(dialogInfoTemp));
        return dialogInfoTemp;
    }

    @Override
    public int getDefaultAppId(String businessPartCode) {
        return 1000;
    }

    /**
     * Runs the bind steps in a fixed order. The busy-customer check comes first, so nothing is
     * written when it throws. The bind message and the bind log row come only after the dialog and
     * related tables have been updated.
     */
    private void doBindUser(Dialoginfo dialoginfo, String realUid) {
        String businessPartCode = dialoginfo.getBusinessPartCode();
        Integer bindAppId = dialoginfo.getBindAppId();
        // 获取绑定到的业务线
        Integer willBindAppId = getWillBindAppId(businessPartCode, bindAppId);
        // 1、绑定前确认当前真实客户是否正在与其他客服会话
        checkRealUserHasChattingDialog(realUid, businessPartCode, willBindAppId);
        // 2、查询真实客户名称
        String realName = queryCustomerRealName(realUid, businessPartCode);
        // 3、更新关联的绑定信息
        updateRelateResource(dialoginfo, realUid, realName, willBindAppId);
        // 4、发送绑定消息
        sendBindMsg2Customer(realUid, dialoginfo);
        // 5、绑定日志信息
        insertBindLog(realUid, dialoginfo);
    }

    /**
     * Throws a BizException at the first rule that fails: the dialog is missing, its uid is
     * anything other than "0" (the message names the customer it is already bound to), the agent's
     * app id list lacks the dialog's app id, or the business part code differs from the literal
     * below. The null check must stay first because every later rule dereferences dialoginfo.
     */
    private void canBind(Dialoginfo dialoginfo, UserKefu kefu) {
        if (dialoginfo == null) {
            throw new BizException("当前会话不存在");
        }
        if (!dialoginfo.getUid().equals("0")) {
            throw new BizException(String.format("当前客户已绑定%s，请刷新页面查看", dialoginfo.getCustomName()));
        }
        if (!kefu.getAppIds().contains(dialoginfo.getAppId())) {
            throw new BizException("无权操作该会话");
        }
        if(!"S00009999".equals(dialoginfo.getBusinessPartCode())){
            throw new BizException("该功能暂未开放");
        }
    }

    /**
     * 确认当前真实用户不在其他会话，否则不能绑定
     *
     * @param uid                uid
     * @param businessPartCode   业务方
     * @param willBindAppId      将要绑定的业务线
     */
    private void checkRealUserHasChattingDialog(String uid, String businessPartCode, Integer willBindAppId) {
        // willBindAppId is the app the dialog moves to, so a live dialog the customer already has
        // under that app blocks the bind. The agent of that dialog is looked up only to name them
        // in the error message.
        Dialoginfo realUserDialogInfo = getRealUserChattingDialog(uid, businessPartCode, willBindAppId);
        if (realUserDialogInfo != null) {
            UserKefu userKefu = iUserKefuService.getUserWithRedisById(realUserDialogInfo.getKefuid().intValue(), businessPartCode);
            throw new BizException(String.format("当前客户与%s正在会话中，请结束后绑定", userKefu.getName()));
        }
    }

    /**
     * 获取将要绑定的业务线
     *
     * @param businessPartCode  业务方
     * @param originalAppId     int 原始业务线
     * @return Integer appId
     */
    private Integer getWillBindAppId(String businessPartCode, Integer originalAppId) {
        return 1000;
    }

    private Dialoginfo getRealUserChattingDialog(String uid, String businessPartCode, Integer willBindAppId) {
        return dialoginfoService.getChatingDialog(businessPartCode, uid, willBindAppId);
    }

    @Deprecated
    private void updateMsgLogSortTime(Dialoginfo currentDialog) {
        long sortTime = System.currentTimeMillis();
        // 如果原会话已结束
        if (!dialoginfoService.isChatingDialog(currentDialog)) {
            sortTime = currentDialog.getEndtime().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        }
        // 更新消息表排序时间
        messageSendLogService.updateSortTimeByDialogIdAndUserId(sortTime, currentDialog.getUid(), currentDialog.getId());
    }

    /**
     * 向客户发送绑定消息
     *
     * @param uid        uid
     * @param dialoginfo dialog_info
     */
    private void sendBindMsg2Customer(String uid, Dialoginfo dialoginfo) {
        // The message carries only its type and the new user id. The dialog is passed alongside it
        // to sendMessageToCustomBySystem.
        Message message = new Message();
        message.setType(MessageTypeEnum.CUSTOM_BIND_USER.getType());
        message.setNewUserId(uid);
        iMessageService.sendMessageToCustomBySystem(message, dialoginfo);
    }


    private void insertBindLog(String uid, Dialoginfo dialoginfo) {
        // Re-reads the dialog instead of using the passed object. The logged uid, bind app id and
        // agent therefore come from the dialog as stored after updateRelateResource has run.
        Dialoginfo dialog = dialoginfoService.infos(dialoginfo.getId());
        ImUserBind userBind = new ImUserBind();
        userBind.setBizUserId(uid);
        userBind.setParamUserId(dialog.getUid());
        userBind.setAppId(dialog.getBindAppId());
        userBind.setBusinessPartCode(dialog.getBusinessPartCode());
        userBind.setCreateTime(LocalDateTime.now());
        // kefuid is converted through its string form. Any numeric type with a plain decimal
        // toString parses, and a non-numeric value throws NumberFormatException.
        userBind.setCreatorId(Long.parseLong(dialog.getKefuid().toString()));
        userBind.setCreatorName(dialog.getKefuName());
        userBind.setModifyTime(LocalDateTime.now());
        userBind.setModifyName(dialog.getKefuName());
        imUserBindMapper.insert(userBind);
    }

    private String queryCustomerRealName(String uid, String businessPartCode) {
        return "acme客户名称";
    }

    private void updateRelateResource(Dialoginfo dialoginfo, String realUid, String realName,
                                      Integer willBindAppId) {
        // The dialog rows are updated first. The search and message-log updates then match rows by
        // business part code, the uid held in dialoginfo and its appId, and write realUid and
        // realName; the message log also gets willBindAppId. The read-message cleanup is keyed by
        // the bind app id and the real uid.
        dialoginfoService.updateBatchDialog(dialoginfo, realUid, realName, willBindAppId);
        // 3）im_dialog_search 表
        dialogSearchService.updateUserIdByUserId(dialoginfo.getBusinessPartCode(), dialoginfo.getUid(), realUid, realName, dialoginfo.getAppId());
        // 4) im_msg_send_log 表，消息变更
        messageSendLogService.updateUserIdByUserId(dialoginfo.getBusinessPartCode(), dialoginfo.getAppId(), dialoginfo.getUid(), realUid, realName, willBindAppId);
        // 5）删除游客已读消息记录表
        iMessageService.removeCustomerReadMessageSet(dialoginfo.getBusinessPartCode(), dialoginfo.getBindAppId(), realUid);
    }

    /**
     * 绑定前确认用户是否已绑定
     *
     * @param businessPartCode
     * @param realUid
     */
    private void checkHasAlreadyBind(String businessPartCode, String realUid) {
        ImUserBind imUserBind = getImUserBind(businessPartCode, realUid);
        if (imUserBind != null) {
            throw new RuntimeException("用户已经绑定，请勿重复绑定");
        }
    }

}
