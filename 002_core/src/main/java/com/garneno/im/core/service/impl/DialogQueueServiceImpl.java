/*
 * Keeps the waiting queue of customer dialogs for each business part code, with the table rows as
 * the record and two Redis keys per code as a cache: a sorted set of dialog ids scored by join
 * time, and a queue count that expires after five minutes. Joining writes a row through addQueue
 * and leaving updates it through updateDialogQueue, and both then delete the two cache keys. The
 * next size or rank read rebuilds them from the table through initQueueCache. A dialog that was
 * rolled out to another group is always queued, ranked and removed under its roll-in view code
 * rather than its own code.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dao.ImDialogQueueMapper;
import com.garneno.im.core.dialog.model.dto.WireSchemeForRollOutDTO;
import com.garneno.im.core.dialog.model.po.ImTransferOrganizationRecordSpecificPO;
import com.garneno.im.core.dialog.service.ImTransferOrganizationRecordSpecificService;
import com.garneno.im.core.dialog.service.WireSchemeService;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.ImDialogQueue;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.enums.AreaTypeEnum;
import com.garneno.im.core.enums.DialogQueueStatusEnum;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.enums.LeaveMessageEnum;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.leaveMessage.enums.LeaveMessageTemplateCodeEnum;
import com.garneno.im.core.leaveMessage.model.request.LeaveMessageTemplateExternalQueryRequest;
import com.garneno.im.core.leaveMessage.model.vo.LeaveMessageTemplateVO;
import com.garneno.im.core.leaveMessage.service.LeaveMessageTemplateService;
import com.garneno.im.core.service.IAutoReplyService;
import com.garneno.im.core.service.IDialogOperateLogService;
import com.garneno.im.core.service.IDialogQueueService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IMessageService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.setting.IImAreaGroupService;
import com.garneno.im.core.service.setting.IImAreaMenuService;
import com.garneno.im.core.service.setting.IImDictionaryService;
import com.garneno.im.core.service.user.CustomerService;
import com.garneno.im.core.service.user.KefuService;
import com.garneno.im.core.util.DateUtil;
import com.garneno.im.core.util.LocaleDateTimeUtils;
import com.garneno.im.core.util.NumberUtil;
import com.garneno.im.core.util.StringUtil;
import com.garneno.im.core.util.ThreadPoolUtils;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.DefaultTypedTuple;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ZSetOperations;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

/**
 * IM会话队列
 *
 */
@Service
public class DialogQueueServiceImpl extends ServiceImpl<ImDialogQueueMapper, ImDialogQueue> implements IDialogQueueService {

    private static final Logger log = LoggerFactory.getLogger(DialogQueueServiceImpl.class);
    
    @Autowired
    private ImDialogQueueMapper dialogQueueMapper;
    @Autowired
    @Lazy
    private IImAreaGroupService imAreaGroupService;
    @Autowired
    @Lazy
    private IImAreaMenuService iImAreaMenuService;
    /**
     * Raw template used for both the sorted set and the count key; values are written as strings
     * and read back through toString.
     */
    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private IImDictionaryService dictionaryService;
    @Autowired
    private CustomerService customerService;
    /**
     * The lazy fields get a proxy at startup, and the real bean is looked up on first call.
     */
    @Autowired
    @Lazy
    private IMessageService messageService;
    @Autowired
    @Lazy
    private IDialoginfoService dialogInfoService;
    @Autowired
    private KefuService kefuService;
    @Autowired
    private IDialogOperateLogService dialogOperateLogService;
    @Resource
    private LeaveMessageTemplateService leaveMessageTemplateService;
    @Autowired
    private ImTransferOrganizationRecordSpecificService imTransferOrganizationRecordSpecificService;
    @Autowired
    private WireSchemeService wireSchemeService;
    @Autowired
    private IUserKefuService userKefuService;
    @Autowired
    private IAutoReplyService iAutoReplyService;

    /**
     * Total waiting count for the code, served from the cached count or rebuilt from the table on
     * a miss.
     */
    @Override
    public int getAllQueueSize(String businessPartCode) {
        return areaQueueSize(businessPartCode);
    }

    @Override
    public int getQueueSizeByAreaIdAndAreaType(String businessPartCode) {
        return areaMenuQueueSize(businessPartCode);
    }

    /**
     * Returns the dialog's 1-based place in line, or 0 when it is not in the set. For example, the
     * dialog with the earliest join time has rank 0 and gets 1.
     */
    @Override
    public long getDialogQueueSizeByAreaTypeAndAreaId(String businessPartCode, Long dialogId) {
        // A missing set is rebuilt from the table first, so the rank below reflects the rows and
        // not only what was cached.
        if (!hasKey(businessPartCode)) {
            initQueueCache(businessPartCode);
        }

        Long queueSize = getDialogRank(businessPartCode, dialogId);

        return null == queueSize ? 0 : queueSize + 1;
    }

    @Override
    public void dialogQueueRemove(Dialoginfo dialogInfo, DialogQueueStatusEnum dialogQueueStatusEnum) {
        String businessPartCode = dialogInfo.getBusinessPartCode();
        Integer rollOutFlag = dialogInfo.getRollOutFlag();
        // A rolled-out dialog sits in the roll-in group's queue, so that group's cache is the one
        // to clear.
        if (Objects.equals(rollOutFlag, LeaveMessageEnum.ConditionEnum.YES.getCode())) {
            businessPartCode = dialogInfo.getRollInViewBusinessPartCode();
        }

        ImDialogQueue imDialogQueue = new ImDialogQueue();
        imDialogQueue.setDialogId(dialogInfo.getId());
        imDialogQueue.setQueueStatus((byte) dialogQueueStatusEnum.getStatus());
        //修改会话队列的离开时间
        boolean inQueue = isInQueue(dialogInfo);
        boolean result = updateDialogQueue(imDialogQueue);
        //清除用户所在队列的缓存
        if (result && inQueue) {
            // The user's queue pointer is cleared only when it still points at this dialog, so a
            // pointer to another dialog of the same user is left alone. This lookup uses the
            // dialog's own code even when it was rolled out.
            if(StringUtils.equals(customerService.getUserQueueDialog(dialogInfo.getBusinessPartCode(), dialogInfo.getUid(), dialogInfo.getAppId()),String.valueOf(dialogInfo.getId())))
                customerService.removeUserQueueDialog(dialogInfo.getBusinessPartCode(), dialogInfo.getUid(), dialogInfo.getAppId());
        }
        // Both keys are deleted even when no row changed, so a stale count never outlives a
        // removal.
        clearQueue(businessPartCode);
        clearQueueSize(businessPartCode);
    }

    @Override
    public Set<ZSetOperations.TypedTuple<String>> getQueueSetByAreaIdAndAreaType(String businessPartCode, Long minScore) {
        if (!hasKey(businessPartCode)) {
            initQueueCache(businessPartCode);
        }
        return getTwoMinScoreDialog(businessPartCode, minScore);
    }

    /** 修改会话队列
     * @param imDialogQueue
     * @return true 修改成功
     * */
    private boolean updateDialogQueue(ImDialogQueue imDialogQueue) {
        UpdateWrapper updateWrapper = new UpdateWrapper();
        updateWrapper.eq("dialog_id", imDialogQueue.getDialogId());
        updateWrapper.set("queue_status", imDialogQueue.getQueueStatus());
        updateWrapper.set("leave_queue_time", LocalDateTime.now());
        updateWrapper.set("update_time", LocalDateTime.now());
        return this.update(updateWrapper);
    }

    /**
     * Inserts a QUEUE row stamped with the current time, then invalidates the cache and records
     * this dialog as the user's queued dialog.
     */
    private void addQueue(Dialoginfo dialogInfo) {
        String businessPartCode = dialogInfo.getBusinessPartCode();
        Integer rollOutFlag = dialogInfo.getRollOutFlag();
        // Same code choice as the removal path, so the row is stored under the group the dialog
        // was rolled into.
        if (Objects.equals(rollOutFlag, LeaveMessageEnum.ConditionEnum.YES.getCode())) {
            businessPartCode = dialogInfo.getRollInViewBusinessPartCode();
        }
        LocalDateTime nowTime = LocalDateTime.now();
        ImDialogQueue imDialogQueue = new ImDialogQueue();
        imDialogQueue.setAppId(dialogInfo.getAppId());
        imDialogQueue.setAreaGroupId(dialogInfo.getAreaId());
        imDialogQueue.setAreaType(dialogInfo.getAreaType().byteValue());
        imDialogQueue.setChannelId(dialogInfo.getChannelId());
        imDialogQueue.setCreateTime(nowTime);
        imDialogQueue.setBusinessPartCode(businessPartCode);
        imDialogQueue.setDialogId(dialogInfo.getId());
        imDialogQueue.setJoinQueueTime(nowTime);
        // The leave time starts at the epoch date rather than null; updateDialogQueue writes the
        // real leave time.
        imDialogQueue.setLeaveQueueTime(LocalDateTime.parse("1970-01-01 00:00:00", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        imDialogQueue.setQueueStatus((byte) DialogQueueStatusEnum.QUEUE.getStatus());
        imDialogQueue.setUserId( dialogInfo.getUid());
        imDialogQueue.setUserName(dialogInfo.getCustomName());
        imDialogQueue.setUserProvince(dialogInfo.getIpprovince());
        imDialogQueue.setUpdateTime(nowTime);
        // The row is saved before the cache clear and the user queue pointer below, so a rank read
        // right after this method sees the dialog.
        this.save(imDialogQueue);
        clearQueue(businessPartCode);
        clearQueueSize(businessPartCode);
        customerService.setUserQueueDialog(dialogInfo);
    }

    /**
     * On a cache miss, the count is seeded with 0, the set is dropped and both are rebuilt. When
     * the table has no queued rows, initQueueCache writes nothing, so the seeded 0 is returned and
     * stays for five minutes.
     */
    private int areaQueueSize(String businessPartCode) {
        AreaTypeEnum.AREA_GROUP.getAreaType();
        if (hasSizeKey(businessPartCode)) {
            return getQueueSize(businessPartCode);
        }
        saveQueueSize(businessPartCode, 0);
        clearQueue(businessPartCode);
        initQueueCache(businessPartCode);
        return getQueueSize(businessPartCode);
    }

    /**
     * Same steps as areaQueueSize, sharing the same count and set keys for the code.
     */
    private int areaMenuQueueSize(String businessPartCode) {
        AreaTypeEnum.AREA_MENU.getAreaType();
        if (hasSizeKey(businessPartCode)) {
            return getQueueSize(businessPartCode);
        }
        saveQueueSize(businessPartCode, 0);
        clearQueue(businessPartCode);
        initQueueCache(businessPartCode);
        return getQueueSize(businessPartCode);
    }

    @Override
    public Message joinDialogQueue(Dialoginfo info, boolean kefuInWorkTime,  Map<String, Integer> leaveMessageSceneMap) {
        if (null == info) {
            throw new BizException("会话不存在");
        }
        long dialogId = info.getId();
        // Fixed area values of 1 are passed to the online-agent check; the queue itself is keyed
        // only by business part code.
        int areaType = 1;
        int areaId = 1;
        Integer appId = info.getAppId();
        boolean haveOnlineKefu = false;
        //判断是否在人工工作时间内，并且是否有在线客服
        if (kefuInWorkTime) {
            String businessPartCode = info.getBusinessPartCode();
            Integer rollOutFlag = info.getRollOutFlag();
            if (Objects.equals(rollOutFlag, LeaveMessageEnum.ConditionEnum.YES.getCode())) {
                businessPartCode = info.getRollInViewBusinessPartCode();
            }
            haveOnlineKefu = kefuService.haveOnlineKefu(areaType, areaId, appId, businessPartCode);
            //是否可进入队列
            if(canJoinDialogQueue(businessPartCode, leaveMessageSceneMap, haveOnlineKefu)){
                // The dialog is updated before addQueue so its type shows it as in progress by the
                // time its queue row exists.
                info.setDialogType(DialogTypeEnum.ING.getType());
                info.setOriginalDialogType(DialogTypeEnum.ING.getType());
                info.setJoinDialogQueueTime(LocalDateTime.now());
                dialogInfoService.updateDialog(info, true);
                addQueue(info);
                // The rank is read after addQueue cleared the cache, so it is rebuilt from the
                // table including this dialog.
                long queueSize = getDialogQueueSizeByAreaTypeAndAreaId(businessPartCode,dialogId);
                //记录进入等待队列日志
                ThreadPoolUtils.execute(() -> {
                    dialogOperateLogService.saveJoinQueueLog(info);
                });
                //返回客户当前排队数量
                return messageService.getDialogQueueMessage(info, queueSize, false, haveOnlineKefu);
            }
        }

        // Reached when out of work time, when no agent is online or when the limit is hit. The
        // second argument is true if either agents are online or it is work time, and
        // canJoinDialogQueue may have put the leave scene into the map.
        return dialogInfoService.dialogToLeaveBySystem(dialogId, haveOnlineKefu || kefuInWorkTime, leaveMessageSceneMap);
    }

    /**排班异常-切队列-入队首响超时-会话入队后逻辑
     * @param dialogInfo
     * @param rollInViewBusinessPartCode
     * @param curBusinessPartCode
     */
    @Override
    public void joinDialogQueueFirstResp(Dialoginfo dialogInfo, String rollInViewBusinessPartCode, String curBusinessPartCode) {
        log.info("joinDialogQueueFirstResp.param={},rollInViewBusinessPartCode={},curBusinessPartCode={}",dialogInfo,rollInViewBusinessPartCode,curBusinessPartCode);
        Long dialogId = dialogInfo.getId();
        Integer lastKefuId = dialogInfo.getKefuid();
        long time = LocaleDateTimeUtils.getNowMillis();
        //查询技能组是否有在线客服
        boolean haveOnlineKefu = kefuService.haveOnlineKefu(0, 0, 0, rollInViewBusinessPartCode);
        //技能组暂无客服在线
        if (!haveOnlineKefu) {
            log.info("joinDialogQueueFirstResp.rollInViewBusinessPartCode={},暂无客服在线,不可排队",rollInViewBusinessPartCode);
            return;
        }

        //是否可进入队列
        if(canJoinDialogQueueFirstResp(rollInViewBusinessPartCode)){
            // The group being left is the roll-in code of the latest transfer record when one
            // exists, otherwise the dialog's own code.
            String businessPartCode = dialogInfo.getBusinessPartCode();
            //查询历史切组记录 获取切出组织
            ImTransferOrganizationRecordSpecificPO recordSpecificPO = imTransferOrganizationRecordSpecificService.queryMaxByDialogId(dialogId);
            if (recordSpecificPO!=null) {
                businessPartCode = recordSpecificPO.getRollInViewBusinessPartCode();
            }
            //清除首响超时或关闭超时  会话原客服首响或关闭标识
            iAutoReplyService.clearAcceptTimeMessageTime(businessPartCode, dialogId);
            //会话原客服会话数量-1 ，不管当时客服在不在线都执行此操作
            userKefuService.decrementCurrentDialogCount(businessPartCode,lastKefuId, 1L);
            //移除原客服的会话keySet
            dialogInfoService.removeKefuDialogSet(lastKefuId);
            //修改会话跟客服的关系
            dialogInfo.setKefuid(0);
            dialogInfo.setKefuCode("0");
            dialogInfo.setKefuName("");
            // Setting the roll-out flag and roll-in code before addQueue makes addQueue file the
            // row under the target group.
            dialogInfo.setRollOutFlag(LeaveMessageEnum.ConditionEnum.YES.getCode());
            dialogInfo.setRollInViewBusinessPartCode(rollInViewBusinessPartCode);
            //加入的技能组
            String joinBusinessPartCode = dialogInfo.getJoinBusinessPartCode();
            // Keeps every group joined as a comma list; for example, "A" plus target "B" gives
            // "A,B".
            if (StringUtils.isNotBlank(joinBusinessPartCode)) {
                joinBusinessPartCode = joinBusinessPartCode + "," +rollInViewBusinessPartCode;
            } else {
                joinBusinessPartCode = rollInViewBusinessPartCode;
            }
            dialogInfo.setJoinBusinessPartCode(joinBusinessPartCode);
            // 排队信息
             dialogInfo.setJoinDialogQueueTime(LocalDateTime.now());
            // 修改会话信息
            dialogInfoService.updateDialog(dialogInfo, true);
            //查询当前技能组的转接方案
            WireSchemeForRollOutDTO rollOutDTO = wireSchemeService.queryWireSchemeForRollOut(curBusinessPartCode);
            //新增切组记录
            ImTransferOrganizationRecordSpecificPO insertPO = new ImTransferOrganizationRecordSpecificPO();
            insertPO.setDialogId(dialogId);
            insertPO.setRollInViewBusinessPartCode(rollInViewBusinessPartCode);
            insertPO.setRollOutViewBusinessPartCode(businessPartCode);
            // Without a transfer scheme, the record stores scheme id 0 and no name.
            insertPO.setWireSchemeId(rollOutDTO==null?0L:rollOutDTO.getWireSchemeId().longValue());
            insertPO.setSchemeName(rollOutDTO==null?null:rollOutDTO.getSchemeName());
            // Uses the time taken at entry, so the roll-out time is when handling started and not
            // when the record was saved.
            insertPO.setRollOutTime(new Date(time));
            insertPO.setCreateUserName("首响超时切换Handler-QUEUE");
            insertPO.setUpdateUserName("首响超时切换Handler-QUEUE");
            imTransferOrganizationRecordSpecificService.save(insertPO);
            //加入队列
            addQueue(dialogInfo);
            long queueSize = getDialogQueueSizeByAreaTypeAndAreaId(rollInViewBusinessPartCode,dialogId);
            //记录进入等待队列日志
            ThreadPoolUtils.execute(() -> {
                dialogOperateLogService.saveJoinQueueLog(dialogInfo);
            });
            //返回客户当前排队数量  转接定位开关 优先使用转接后技能组   其他使用转接前技能组
            String originalBusinessPartCode = dialogInfo.getBusinessPartCode();
            // The tip template comes from the target group only when the scheme's show-transfer
            // flag is on; otherwise it comes from the dialog's own code.
            if(rollOutDTO!=null && Objects.equals(rollOutDTO.getShowTransferFlag(), LeaveMessageEnum.ConditionEnum.YES.getCode())){
                originalBusinessPartCode = rollInViewBusinessPartCode;
            }
            Message message = new Message();
            message.setType(MessageTypeEnum.QUEUE_ING.getType());
            String queueMessageTemplate = dictionaryService.getDicValueByDicKey(originalBusinessPartCode, "queue_tip");
            // The queue_tip template gets the 1-based place as queueNum.
            message.setContent(StringUtil.parseVelocityTemplate(queueMessageTemplate, Collections.singletonMap("queueNum", queueSize)));
            message.setDialogid(dialogInfo.getId());
            messageService.sendMessageToCustomBySystem(message, dialogInfo);
        }
    }

    /**
     * True when the group's overflow template has no upper limit, or when the current count is
     * below it. For example, with a limit of 10 and 10 waiting, it returns false.
     */
    public boolean canJoinDialogQueueFirstResp(String businessPartCode ) {
        LeaveMessageTemplateExternalQueryRequest request = new LeaveMessageTemplateExternalQueryRequest();
        request.setTemplateCode(LeaveMessageTemplateCodeEnum.QUEUE_OVER_FLOW.getCode());
        request.setBusinessPartCode(businessPartCode);
        //获取卡片配置排队限制人数
        LeaveMessageTemplateVO leaveMessageTemplateVO = leaveMessageTemplateService.queryLeaveMessageTemplateForExternal(request);
        Integer queueUpperLimit = leaveMessageTemplateVO.getQueueUpperLimit();
        if(queueUpperLimit == null){
            return Boolean.TRUE;
        }
        Integer cn = this.getAllQueueSize(businessPartCode);
        log.info("#canJoinDialogQueueFirstResp 现在的排队人数 : {}, 留言配置限制人数:{}", cn, queueUpperLimit);
        if (cn >= queueUpperLimit) {
            return false;
        }
        return Boolean.TRUE;
    }
    /**
     * 留言限制人数判断
     * @param businessPartCode
     * @param leaveMessageSceneMap
     * @return
     */
    public boolean canJoinDialogQueue(String businessPartCode, Map<String, Integer> leaveMessageSceneMap, boolean haveOnlineKefu){
        if(!haveOnlineKefu){
            return Boolean.FALSE;
        }
        LeaveMessageTemplateExternalQueryRequest request = new LeaveMessageTemplateExternalQueryRequest();
        request.setTemplateCode(LeaveMessageTemplateCodeEnum.QUEUE_OVER_FLOW.getCode());
        request.setBusinessPartCode(businessPartCode);
        //获取卡片配置排队限制人数
        LeaveMessageTemplateVO leaveMessageTemplateVO = leaveMessageTemplateService.queryLeaveMessageTemplateForExternal(request);
        Integer queueUpperLimit = leaveMessageTemplateVO.getQueueUpperLimit();
        if(queueUpperLimit == null){
            return Boolean.TRUE;
        }
        Integer cn = this.getAllQueueSize(businessPartCode);
        log.info("#canJoinDialogQueue 现在的排队人数 : {}, 留言配置限制人数:{}", cn, queueUpperLimit);
        if (cn >= queueUpperLimit) {
            // The key is spelled as the leave flow reads it.
            leaveMessageSceneMap.put("leaveMeaageScene", LeaveMessageEnum.CallCenterAgentBusyEnum.OVER_MAX_NUM.getType());
            return false;
        }
        return Boolean.TRUE;
    }

    @Deprecated
    private boolean canJoinDialogQueue(String businessPartCode, int areaType, int areaId, boolean haveOnlineKefu) {
        if (!haveOnlineKefu) {
            return false;
        }
        Map<String, String> setttings = dictionaryService.getValuesByKeys(businessPartCode, "queuingTimeoutOpen", "queuingLimit");
        if ("1".equals(setttings.get("queuingTimeoutOpen"))) {
            Integer num = NumberUtil.getInteger(setttings.get("queuingLimit"));
            Integer cn = this.getAllQueueSize(businessPartCode);
            if (cn >= num) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isQueueTimeout(Dialoginfo dialoginfo) {
        if (null == dialoginfo) {
            throw new BizException("会话不存在");
        }

        // A dialog that never joined a queue cannot time out.
        if (null == dialoginfo.getJoinDialogQueueTime()) {
            return false;
        }

        String queueTime = dictionaryService.getDicValueByDicKey(dialoginfo.getBusinessPartCode(), "queuingTimeout");
        Integer queueTimeLong = NumberUtil.getInteger(queueTime);
        if (queueTimeLong <= 0) {
            return false;
        }
        long time = System.currentTimeMillis();
        long overTimeStart = time - (queueTimeLong * 60 * 1000);
        return DateUtil.asDate(dialoginfo.getJoinDialogQueueTime()).getTime() < overTimeStart;
    }

    @Override
    public boolean isInQueue(Dialoginfo dialoginfo) {
        Assert.notNull(dialoginfo, "dialoginfo should not be null");

        String businessPartCode = dialoginfo.getBusinessPartCode();
        Integer rollOutFlag = dialoginfo.getRollOutFlag();
        if (Objects.equals(rollOutFlag, LeaveMessageEnum.ConditionEnum.YES.getCode())) {
            businessPartCode = dialoginfo.getRollInViewBusinessPartCode();
        }

        return getDialogQueueSizeByAreaTypeAndAreaId(businessPartCode,dialoginfo.getId()) > 0;
    }

    @Override
    public void updateAndDelDialogQuenue(Dialoginfo dialoginfo, String newUid) {

        if (StringUtils.isNotEmpty(customerService.getUserQueueDialog(dialoginfo.getBusinessPartCode(), dialoginfo.getUid(), dialoginfo.getAppId()))){
            Dialoginfo dialoginfos = new Dialoginfo();
            dialoginfos.setUid(newUid);
            dialoginfos.setId(dialoginfo.getId());
            dialoginfos.setAppId(dialoginfo.getAppId());
            // The copy carries only id, uid, app id and this bind flag, which are the fields used
            // to write the pointer.
            dialoginfos.setBindAppId(1);
            customerService.setUserQueueDialog(dialoginfos);
            customerService.deleteCustomQueueDialogByUid(dialoginfo.getBusinessPartCode(), dialoginfo.getUid(), dialoginfo.getAppId());
        }
    }


    @Override
    public IPage<ImDialogQueue> findPageDialogQueue(IPage<ImDialogQueue> page, ImDialogQueue imDialogQueue) {
        QueryWrapper<ImDialogQueue> queryWrapper = new QueryWrapper<>() ;
        if(imDialogQueue.getChannelId() != null){
            queryWrapper.eq("channel_id",imDialogQueue.getChannelId()) ;
        }
        if(StringUtils.isNotBlank(imDialogQueue.getUserName())){
            queryWrapper.like("user_name",imDialogQueue.getUserName()) ;
        }
        if (imDialogQueue.getAppId() != null) {
            queryWrapper.eq("app_id",imDialogQueue.getAppId()) ;
        }
        queryWrapper.eq("business_part_code",imDialogQueue.getBusinessPartCode()) ;
        // Only rows still in QUEUE status are listed; rows marked by updateDialogQueue drop out.
        queryWrapper.eq("queue_status",DialogQueueStatusEnum.QUEUE.getStatus()) ;
        return this.page(page,queryWrapper) ;
    }

    /**
     * Loads queued rows for the code and writes the count and the set. With no rows it writes
     * neither, so the set stays missing and the next rank read queries the table again.
     */
    private void initQueueCache(String businessPartCode) {
        List<ImDialogQueue> imDialogQueues = queryQueueDialog(businessPartCode);

        if (CollectionUtils.isEmpty(imDialogQueues)) {
            return;
        }

        saveQueueSize(businessPartCode,imDialogQueues.size());
        saveQueueSet(businessPartCode,imDialogQueues);
    }

    private List<ImDialogQueue> queryQueueDialog(String businessPartCode) {
        ImDialogQueue imDialogQueue = new ImDialogQueue();
        imDialogQueue.setBusinessPartCode(businessPartCode);
        return dialogQueueMapper.queryMasterQueueDialog(imDialogQueue);
    }

    private void saveQueueSet(String businessPartCode, List<ImDialogQueue> dialogQueues) {
        String key = RedisKeys.getDialogQueueSet(businessPartCode);

        Set<ZSetOperations.TypedTuple> typedTuples = dialogQueues.stream().map((imDialogQueue) -> {
            // Join time is read as UTC+8 local time and turned into epoch millis, so set order is
            // join order, with ties ordered by dialog id text.
            Long joinTime = imDialogQueue.getJoinQueueTime().toInstant(ZoneOffset.of("+8")).toEpochMilli();
            return new DefaultTypedTuple(imDialogQueue.getDialogId().toString(), joinTime.doubleValue());
        }).collect(Collectors.toSet());
        redisTemplate.opsForZSet().add(key, typedTuples);
    }

    private  Set<ZSetOperations.TypedTuple<String>> getTwoMinScoreDialog(String businessPartCode, double minScore) {
        String key = RedisKeys.getDialogQueueSet(businessPartCode);

        // Scores from minScore up, skipping none and taking two.
        return redisTemplate.opsForZSet().rangeByScoreWithScores(key, minScore, Long.MAX_VALUE, 0, 2);
    }

    /**
     * Zero-based place in ascending join order, or null when the dialog id is not in the set.
     */
    private  Long getDialogRank(String businessPartCode, Long dialogId) {
        String key = RedisKeys.getDialogQueueSet(businessPartCode);

        return redisTemplate.opsForZSet().rank(key, dialogId.toString());
    }

    private void clearQueue(String businessPartCode) {
        String key = RedisKeys.getDialogQueueSet(businessPartCode);

        redisTemplate.delete(key);
    }

    private boolean hasKey(String businessPartCode) {
        String key = RedisKeys.getDialogQueueSet(businessPartCode);

        return BooleanUtils.isTrue(redisTemplate.hasKey(key));
    }

    private boolean hasSizeKey(String businessPartCode) {
        String key = RedisKeys.getDialogQueueSize(businessPartCode);

        return BooleanUtils.isTrue(redisTemplate.hasKey(key));
    }


    /**
     * The five-minute expiry means the count is rebuilt at least that often even with no joins or
     * leaves.
     */
    private void saveQueueSize(String businessPartCode, Integer queueSize) {
        String key = RedisKeys.getDialogQueueSize(businessPartCode);

        redisTemplate.opsForValue().set(key, queueSize.toString(), 5, TimeUnit.MINUTES);
    }
    
    /**
     * A missing or non-numeric count reads as 0.
     */
    private  int getQueueSize(String businessPartCode) {
        String key = RedisKeys.getDialogQueueSize(businessPartCode);

        Object size = redisTemplate.opsForValue().get(key);
        return null == size ? 0 : NumberUtils.toInt(size.toString(), 0);
    }

    private void clearQueueSize(String businessPartCode) {
        String key = RedisKeys.getDialogQueueSize(businessPartCode);

        redisTemplate.delete(key);
    }

    
}
