/*
 * Tracks customer leave messages (留言) from creation to handling. Each ImLeaveMessage row is tied
 * to a dialog, and pending dialogs sit in a queue table plus Redis sorted sets keyed by business
 * part code. Agents (kefu) pick them up by manual assignment, by an assignment strategy, or in the
 * scheduled handleAssignCallCenterAgentJob. The main path is sendLeaveMessage →
 * tryAssignDialogInfo, which falls back to initLeaveMessage when no agent can take the dialog,
 * then sends a prompt and caches the busy scene. Assignment and acceptance paths close the queue
 * entry, update the message and dialog rows, and delete per-dialog and per-agent Redis caches; the
 * scene-cache and leave-message queue paths swap in the roll-in business part code when the
 * roll-out flag is YES, so writer and reader must follow that same rule.
 */
package com.garneno.im.core.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.garneno.im.core.assigndialog.AssignStrategyContent;
import com.garneno.im.core.assigndialog.strategy.AssignStrategy;
import com.garneno.im.core.assigndialog.strategy.LastDialogTimeAssignStragety;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import com.garneno.im.core.base.CommonEntity;
import com.garneno.im.core.common.error.CodeMsg;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.config.ImBusinessConfig;
import com.garneno.im.core.constants.ImConstants;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dao.ImLeaveMessageMapper;
import com.garneno.im.core.dto.CustomerInfoDTO;
import com.garneno.im.core.dto.DialogReportDto;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.ImLeaveMessage;
import com.garneno.im.core.entity.ImLeaveMessageQueue;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.entity.MessageSendLog;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.setting.ImDictionary;
import com.garneno.im.core.entity.setting.ImKefuGroup;
import com.garneno.im.core.enums.AreaTypeEnum;
import com.garneno.im.core.enums.DialogEndSceneEnum;
import com.garneno.im.core.enums.DialogOperatorTypeEnum;
import com.garneno.im.core.enums.DialogQueueStatusEnum;
import com.garneno.im.core.enums.DialogStartSceneEnum;
import com.garneno.im.core.enums.DialogTagEnum;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.enums.LeaveMessageEnum;
import com.garneno.im.core.enums.LeaveMessageQueueStatusEnum;
import com.garneno.im.core.enums.MessageTagEnum;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.enums.MsgFromEnum;
import com.garneno.im.core.leaveMessage.enums.LeaveMessageHandleStateEnum;
import com.garneno.im.core.leaveMessage.enums.LeaveMessageReplyStateEnum;
import com.garneno.im.core.leaveMessage.enums.LeaveMessageTemplateCodeEnum;
import com.garneno.im.core.leaveMessage.model.dto.ImLeaveMessageDTO;
import com.garneno.im.core.leaveMessage.model.dto.KeFuResponseRateLeaveMessageDTO;
import com.garneno.im.core.leaveMessage.model.dto.LeaveMessageSceneCacheDTO;
import com.garneno.im.core.leaveMessage.model.request.LeaveMessageListQueryRequest;
import com.garneno.im.core.leaveMessage.model.request.LeaveMessageTemplateExternalQueryRequest;
import com.garneno.im.core.leaveMessage.model.vo.LeaveMessageListVO;
import com.garneno.im.core.leaveMessage.model.vo.LeaveMessageTemplateVO;
import com.garneno.im.core.leaveMessage.model.vo.SpecificMessageBoxVO;
import com.garneno.im.core.leaveMessage.service.LeaveMessageTemplateService;
import com.garneno.im.core.manage.enums.NotNeedLoginPortalTypeEnum;
import com.garneno.im.core.manage.model.po.GlobalConfigPo;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.po.SystemUserDeptPO;
import com.garneno.im.core.manage.model.po.SystemUsersPO;
import com.garneno.im.core.manage.service.GlobalConfigService;
import com.garneno.im.core.manage.service.ManageConvertService;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.service.SystemUserDeptService;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.po.KefuStatusPO;
import com.garneno.im.core.service.IAutoReplyService;
import com.garneno.im.core.service.IDialogOperateLogService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IImLeaveMessageService;
import com.garneno.im.core.service.IImUserBindService;
import com.garneno.im.core.service.IKefuDialogInfoService;
import com.garneno.im.core.service.IKefuStatusService;
import com.garneno.im.core.service.ILeaveMessageQueueService;
import com.garneno.im.core.service.IMessageSendLogService;
import com.garneno.im.core.service.IMessageService;
import com.garneno.im.core.service.IUserDialogService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.RedisLockService;
import com.garneno.im.core.service.setting.IImDictionaryService;
import com.garneno.im.core.service.setting.IImKefuGroupService;
import com.garneno.im.core.service.user.CustomerService;
import com.garneno.im.core.service.user.KefuService;
import com.garneno.im.core.type.UserState;
import com.garneno.im.core.type.UserStatus;
import com.garneno.im.core.util.CollectionUtil;
import com.garneno.im.core.util.DateUtil;
import com.garneno.im.core.util.DateUtils;
import com.garneno.im.core.util.DialogMessageUtils;
import com.garneno.im.core.util.NumberUtil;
import com.garneno.im.core.util.RedisKeyUtil;
import com.garneno.im.core.util.RegexUtils;
import com.garneno.im.core.util.StringUtil;
import com.garneno.im.core.vo.DialogAssignRule;
import com.garneno.im.core.vo.ImLeaveMessageSearchVo;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class ImLeaveMessageServiceImpl extends ServiceImpl<ImLeaveMessageMapper, ImLeaveMessage> implements IImLeaveMessageService {

    private static final Logger log = LoggerFactory.getLogger(ImLeaveMessageServiceImpl.class);

    @Autowired
    private IImKefuGroupService kefuGroupService;
    @Autowired
    private IUserKefuService userKefuService;
    @Autowired
    private StringRedisTemplate redisTemplate;
    /**
     * Injected lazily, so Spring supplies a proxy and resolves the strategy bean on first use
     * rather than while this service is being built.
     */
    @Autowired
    @Lazy
    private AssignStrategyContent assignStrategyContent;
    /**
     * Lazy for the same reason as assignStrategyContent: the dialog service is resolved on first
     * call.
     */
    @Autowired
    @Lazy
    private IDialoginfoService dialoginfoService;
    @Autowired
    private IMessageService messageService;
    @Autowired
    IImDictionaryService imDictionaryService;
    @Autowired
    private IDialogOperateLogService dialogOperateLogService;
    @Autowired
    private IKefuStatusService kefuStatusService;
    @Autowired
    private IMessageSendLogService messageSendLogService;
    @Autowired
    private ImBusinessConfig imBusinessConfig;
    @Autowired
    private KefuService kefuService;
    @Autowired
    private SystemUsersService systemUsersService;
    @Autowired
    private RedisLockService redisLockService;
    @Autowired
    private IUserDialogService userDialogService;
    @Autowired
    private IKefuDialogInfoService kefuDialogInfoService;
    @Autowired
    private IImUserBindService userBindService;
    @Autowired
    private CustomerService customerService;
    @Autowired
    private ILeaveMessageQueueService leaveMessageQueueService;
    @Resource
    private ManageConvertService manageConvertService;
    @Resource
    private LeaveMessageTemplateService leaveMessageTemplateService;
    @Resource
    private GlobalConfigService globalConfigService;
    @Resource
    private SystemDeptService systemDeptService;
    @Autowired
    private SystemUserDeptService systemUserDeptService;
    /**
     * Same mapper type as the inherited baseMapper; userDisable, resetLeaveMessage and
     * selectByStateAndScene call it through this field.
     */
    @Autowired
    private ImLeaveMessageMapper imLeaveMessageMapper;

    @Autowired
    private IAutoReplyService autoReplyService;

    /**
     * Lists leave messages that have customer content. The search object's haveMessage flag is
     * forced to 1 before the mapper's custom page query, overwriting whatever the caller set. Each
     * returned record then gets a fixed display app name. A null page or an empty record list is
     * returned unchanged.
     */
    @Override
    public IPage<ImLeaveMessage> customPage(ImLeaveMessageSearchVo leaveMessage, IPage pageObj) {
        leaveMessage.setHaveMessage(1);
        IPage<ImLeaveMessage> leaveMessageIPage = baseMapper.customPage(pageObj,leaveMessage);
        if(null != leaveMessageIPage && CollectionUtils.isNotEmpty(leaveMessageIPage.getRecords())){
            leaveMessageIPage.getRecords().stream().forEach(leaveMessagePO -> leaveMessagePO.setAppName("Acme客服"));
        }
        return leaveMessageIPage;
    }

    /**
     * Backfills the haveMessage flag for one business part's rows that are still at 0. Each row's
     * dialog is checked in the send log for a customer normal or order-card message. Rows with a
     * hit are set to 1 in one batch per page of 500.
     */
    @Override
    public void updateHaveMsgLeaveMessageDialog(String businessPartCode) {
        IPage<ImLeaveMessage> page = new Page(1,500);
        ImLeaveMessageSearchVo leaveMessageParam = new ImLeaveMessageSearchVo();
        leaveMessageParam.setHaveMessage(0);
        leaveMessageParam.setBusinessPartCode(businessPartCode);

        page = baseMapper.customPage(page,leaveMessageParam);
        // Only this first query decides whether to scan at all. Later queries refresh both the
        // records and the page count, so the page count shrinks as rows are flagged.
        if(null != page && page.getTotal() > 0 ){

            while (true){
                List<ImLeaveMessage> waitUpdateHaveMsgDialogList = Lists.newArrayList();
                for (ImLeaveMessage leaveMessage : page.getRecords()){
                    long dialogId = leaveMessage.getDialogId();
                    // Only the two customer message types count. A dialog with nothing but system
                    // or agent messages keeps haveMessage at 0 and still matches the filter on the
                    // next run.
                    IPage<MessageSendLog> messageSendLogPage =messageSendLogService.getMessageLogByDialogIdAndMessageType(businessPartCode,0,1,dialogId, Lists.newArrayList(MessageTypeEnum.CUSTOM_NORMAL.getType(),MessageTypeEnum.CUSTOM_ORDER_CARD.getType()));
                    if(null != messageSendLogPage && CollectionUtils.isNotEmpty(messageSendLogPage.getRecords())){
                        // Built fresh rather than reusing the loaded row, holding only the id, the
                        // dialog id and the new flag value.
                        ImLeaveMessage waitUpdate = new ImLeaveMessage();
                        waitUpdate.setId(leaveMessage.getId());
                        waitUpdate.setDialogId(dialogId);
                        waitUpdate.setHaveMessage(1);
                        waitUpdateHaveMsgDialogList.add(waitUpdate);
                    }
                }
                if(CollectionUtils.isNotEmpty(waitUpdateHaveMsgDialogList)){
                    this.updateBatchById(waitUpdateHaveMsgDialogList,waitUpdateHaveMsgDialogList.size());
                }
                // The loop stops once the current page reaches the page count from the last query.
                // Otherwise the next page is fetched with the same filter; when rows were flagged they
                // leave the filter, so the same page is fetched again.
                if(page.getCurrent() >= page.getPages()){
                    break;
                }
                // Worked case: 1000 matching rows give 2 pages. Flagging 300 on page 1 leaves 700,
                // so page 1 is fetched again; it now holds the 200 unflagged rows plus 300 that
                // moved up. If none of those is flagged, the page number moves to 2, the last 200
                // rows are checked, and the loop ends because current equals pages.
                if(CollectionUtils.isEmpty(waitUpdateHaveMsgDialogList)){
                    page.setCurrent(page.getCurrent() + 1);
                }
                page = baseMapper.customPage(page,leaveMessageParam);
            }
        }
    }

    /**
     * 按分组列出在线客服
     */
    @Override
    public List<Map<String, Object>> onlinekefu(String businessPartCode, boolean undergroup) {
        // Builds the assignment picker for a business part. It takes the groups, their agents in
        // NORMAL state, and of those only agents whose current status is Online. Groups left with
        // no online agent are dropped. Each entry is a map with name, id and type (group or
        // agent), and agent entries also carry their code.
        List<ImKefuGroup> kefuGroupList = kefuGroupService.kefuGroupListAll(businessPartCode);
        if (CollectionUtil.isEmpty(kefuGroupList)) {
            return Lists.newArrayList();
        }
        // Collectors.toMap throws IllegalStateException if two groups share an id.
        Map<Integer, ImKefuGroup> kefuGroupMap = kefuGroupList.stream().collect(Collectors.toMap(ImKefuGroup::getId, Function.identity()));
        List<UserKefu> userKefuList = userKefuService.getUserByKefuGroups(Lists.newArrayList(kefuGroupMap.keySet()));
        userKefuList = userKefuList.stream().filter(userKefu -> userKefu.getState() == UserState.NORMAL.getType()).collect(Collectors.toList());
        if (CollectionUtil.isEmpty(userKefuList)) {
            return Lists.newArrayList();
        }
        List<Integer> kefuIds = userKefuList.stream().map(UserKefu::getId).collect(Collectors.toList());
        Map<Integer, KefuStatusPO> kefuStatusPOMap = kefuStatusService.getKefuCurrentStates(kefuIds);
        // With no status records at all nobody can be shown as online, so an empty result is
        // returned early.
        if (MapUtils.isEmpty(kefuStatusPOMap)) {
            return Lists.newArrayList();
        }
        // An agent whose status entry is null is treated as offline.
        List<Integer> onlineKefuIdList = kefuStatusPOMap.entrySet().stream().filter(entry -> entry.getValue() != null && entry.getValue().getStatus() == UserStatus.Online.getStatus()).map(Map.Entry::getKey).collect(Collectors.toList());
        userKefuList = userKefuList.stream().filter(userKefu -> onlineKefuIdList.contains(userKefu.getId())).collect(Collectors.toList());
        // Collectors.groupingBy throws NullPointerException for an agent whose group id is null.
        Map<Integer, List<UserKefu>> kefuByGroupMap = userKefuList.stream().collect(Collectors.groupingBy(UserKefu::getImkefugropuid));
        List<Map<String, Object>> result = new ArrayList<>(kefuGroupList.size());

        for (ImKefuGroup group : kefuGroupList) {
            List<UserKefu> kfs = kefuByGroupMap.get(group.getId());
            if (CollectionUtil.isEmpty(kfs)) {
                continue;
            }
            Map<String, Object> gm = new HashMap<>(4);
            result.add(gm);
            gm.put("name", group.getGroupName());
            gm.put("id", group.getId());
            gm.put("type", LeaveMessageEnum.AssignTypeEnum.ASSIGN_GROUP.getAssignType());
            List<Map<String, Object>> kefulist = new ArrayList<>(kfs.size());
            gm.put("kefus", kefulist);

            // When undergroup is true, the group itself is the first item of its own kefus list,
            // typed as a group. A caller can then pick the whole group from the same list as its
            // agents.
            if (undergroup) {
                Map<String, Object> km = new HashMap<>(4);
                kefulist.add(km);
                km.put("id", group.getId());
                km.put("name", group.getGroupName());
                km.put("type", LeaveMessageEnum.AssignTypeEnum.ASSIGN_GROUP.getAssignType());
            }
            for (UserKefu kf : kfs) {
                Map<String, Object> km = new HashMap<>(4);
                kefulist.add(km);
                km.put("id", kf.getId());
                km.put("name", kf.getName());
                km.put("type", LeaveMessageEnum.AssignTypeEnum.ASSIGN_KEFU.getAssignType());
                km.put("code", kf.getCode());
            }
        }
        return result;
    }

    /**
     * Manual assignment of one dialog to a group. It throws when automatic leave-message
     * distribution is switched on. Otherwise the business part's leave-message strategy receives a
     * one-item dialog id list and a one-item group list, and its return value is passed back.
     */
    @Override
    public int assignToGroupByKefu(String businessPartCode,long dialogId, int kefuGroupId) {
        if(!this.canAssignByKefu(businessPartCode)){
            throw new BizException("已设置留言自动分发，无法手动指派");
        }
        return assignStrategyContent.getLeaveMessageStratey(businessPartCode).assignLeaveMessage(new ArrayList<>(Arrays.asList(String.valueOf(dialogId))),
                new ArrayList<>(Arrays.asList(kefuGroupId)),null,null);
    }


    /**
     * Same auto-distribution guard as assignToGroupByKefu, then assigns to one agent. The source
     * is ASSIGN_FROM_KEFU, so the operation log records a LEAVE_MESSAGE_ASSIGN entry.
     */
    @Override
    public int assignToKefuByKefu(String businessPartCode,long dialogId, int kefuId) {
        if(!this.canAssignByKefu(businessPartCode)){
            throw new BizException("已设置留言自动分发，无法手动指派");
        }
        return assign(dialogId, kefuId, LeaveMessageEnum.AssignFromEnum.ASSIGN_FROM_KEFU);
    }

    /**
     * System-initiated assignment skips the auto-distribution guard, so it works whether or not
     * auto distribution is on. It is logged as LEAVE_MESSAGE_NORMAL rather than as a manual
     * assignment.
     */
    @Override
    public int assignToKefuBySystem(long dialogId, int kefuId) {
        return assign(dialogId, kefuId, LeaveMessageEnum.AssignFromEnum.ASSIGN_FROM_SYSTEM);
    }

    /**
     * 留言指派
     *
     * @param dialogId
     * @param kefuId
     * @return
     */
    public int assign(long dialogId, int kefuId, LeaveMessageEnum.AssignFromEnum assignFromEnum) {
        // Loads the dialog by id and hands it to the private overload; a missing dialog arrives
        // there as null.
        Dialoginfo dialoginfo = dialoginfoService.infos(dialogId);
        return assign(dialoginfo, kefuId, assignFromEnum);
    }
    /**
     * 留言指派
     * @param dialoginfo
     * @param kefuId
     * @param assignFromEnum
     * @return
     */
    private int assign(Dialoginfo dialoginfo,int kefuId, LeaveMessageEnum.AssignFromEnum assignFromEnum){
        //判断客服是否在线
        if (!userKefuService.isKefuOnlineStatusOk(kefuId)) {
            throw new BizException("被指派客服不在线");
        }
        // The online check has already run, so an offline agent is reported even when the dialog
        // does not exist. The checks go in this order: agent online, dialog present, dialog of
        // MESSAGE type. Each failure throws BizException, which assignBatch counts as a skipped
        // id.
        if (null == dialoginfo) {
            throw new BizException("会话不存在");
        }
        if(dialoginfo.getDialogType() !=  DialogTypeEnum.MESSAGE.getType()){
            throw new BizException("会话不是留言，不可指派");
        }
        return assignUpdate(dialoginfo,kefuId, LeaveMessageEnum.HaveAssignEnum.ASSIGN_YES,assignFromEnum);
    }

    /**
     * The mapper's assign writes the agent and assign flag for this dialog's leave-message row; a
     * result of zero rows is reported as already assigned. Next the dialog's agent is updated, the
     * dialog is reloaded, its area queue entry and the agent's pending-count cache are removed,
     * and the operation is logged by source. Returns 1 or throws.
     */
    @Override
    public int assignUpdate(Dialoginfo dialoginfo,int kefuId, LeaveMessageEnum.HaveAssignEnum haveAssignEnum,LeaveMessageEnum.AssignFromEnum assignFromEnum){
        int assign = baseMapper.assign(dialoginfo.getId(),haveAssignEnum.getType(), kefuId);
        if (assign == 0) {
            throw new BizException("留言已指派");
        }
        //指派后，更新会话的客服
        Dialoginfo dialogInfoUpdate = new Dialoginfo();
        dialogInfoUpdate.setId(dialoginfo.getId());
        dialogInfoUpdate.setKefuid(kefuId);
        dialoginfoService.updateDialog(dialogInfoUpdate, true);
        // Reloaded after the update so the business part code and area type used for queue removal
        // and the log come from the stored row.
        dialoginfo = dialoginfoService.infos(dialoginfo.getId());
        this.removeLeaveMessageQueueSet(dialoginfo.getBusinessPartCode(), dialoginfo.getId(), dialoginfo.getAreaType());
        // Drops the cached pending count, so the next countKefuLeaveMessageNumber recounts with
        // this dialog included.
        this.removeKefuLeaveMessageNumberCache(kefuId);
        if(assignFromEnum == LeaveMessageEnum.AssignFromEnum.ASSIGN_FROM_KEFU){
            dialogOperateLogService.saveDialogOperateLog(DialogOperatorTypeEnum.LEAVE_MESSAGE_ASSIGN,dialoginfo);
        }else{
            dialogOperateLogService.saveDialogOperateLog(DialogOperatorTypeEnum.LEAVE_MESSAGE_NORMAL,dialoginfo);
        }
        return 1;
    }

    /**
     * Manual assignment is allowed unless the auto_assign_leaving_message dictionary value equals
     * LeaveMessageEnum.autoAsinOpen. A missing or different value allows it, and calling equals on
     * the constant keeps a null value from throwing.
     */
    @Override
    public boolean canAssignByKefu(String businessPartCode){
        String open = imDictionaryService.getDicValueByDicKey(businessPartCode,"auto_assign_leaving_message");
        if (!LeaveMessageEnum.autoAsinOpen.equals(open)) {
            return true;
        }
        return false;
    }

    @Override
    public int assignBatchToGroup(String businessPartCode,List<String> dialogIds, int groupId) {
        if(!this.canAssignByKefu(businessPartCode)){
            // Returns -1 instead of throwing, so batch callers can tell a refused request from a
            // count of assigned dialogs.
            return -1;
        }
        return assignStrategyContent.getLeaveMessageStratey(businessPartCode).assignLeaveMessage(dialogIds,
                new ArrayList<>(Arrays.asList(groupId)),null,null);
    }


    @Override
    public int assignBatchToKefu(String businessPartCode,List<String> dialogIds, int kefuId) {
        if(!this.canAssignByKefu(businessPartCode)){
            return -1;
        }

        return assignBatch(dialogIds, kefuId, LeaveMessageEnum.AssignFromEnum.ASSIGN_FROM_KEFU);
    }

    /**
     * 批量留言指派
     *
     * @param dialogIds
     * @param kefuId
     * @return
     */
    public int assignBatch(List<String> dialogIds, int kefuId, LeaveMessageEnum.AssignFromEnum assignFromEnum) {
        // Assigns each id on its own. Any exception (offline agent, missing dialog, not a leave
        // message, already assigned) is logged and that id is skipped, so the result counts
        // successes only. For ids "5", "6" and "7" where 6 is already assigned, the result is 2.
        int count = 0;
        for (String dialogId : dialogIds) {
            try {
                if (assign(NumberUtil.getLong(dialogId), kefuId, assignFromEnum) == 1) {
                    count++;
                }
            } catch (Exception e) {
                log.error("手动分配对话出错，对话id:{},选择的客服id:{},分配来源：{}",dialogId,kefuId,assignFromEnum.getAssignFromText());
            }
        }
        return count;
    }


    /**
     * 客户重新发起对话时生成一条新的未处理留言
     * @param dialoginfo 当前的dialog信息
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void recore(Dialoginfo dialoginfo) {
        // Runs in a transaction, so the row removal and the insert roll back together on any
        // exception. The user's newest unhandled message in this business part is deleted along
        // with its area queue entry. A new unhandled row is saved for this dialog. Then either the
        // old message's agent gets it again or it joins the area queue.
        if (dialoginfo == null) {
            return;
        }
        long did = dialoginfo.getId();
        String uid = dialoginfo.getUid();
        String userName = dialoginfo.getCustomNickName();
        String referer = dialoginfo.getReferer();

        // 1.查询最后一条未处理的留言
        ImLeaveMessage lastNoHandleLeaveMessage = this.getLastNoHandleLeaveMessage(dialoginfo.getBusinessPartCode(),uid);
        // 存在未处理的留言，则删除
        if (null != lastNoHandleLeaveMessage) {
            // Only the newest unhandled row is removed; older unhandled rows of the same user
            // stay. The queue removal uses the old row's dialog id with the current dialog's area
            // type.
            this.removeById(lastNoHandleLeaveMessage.getId());
            this.removeLeaveMessageQueueSet(dialoginfo.getBusinessPartCode(), lastNoHandleLeaveMessage.getDialogId(), dialoginfo.getAreaType());
        }
        //仍然创建一条新的未处理留言
        ImLeaveMessage message = new ImLeaveMessage();
        message.setDialogId(did);
        message.setHaveAssign(false);
        message.setState((short) LeaveMessageEnum.HandleStateEnum.HANDLE_NO.getHandleState());
        message.setUserId(uid);
        message.setUserName(userName);
        message.setBusinessPartCode(dialoginfo.getBusinessPartCode());
        message.setReferer(referer);
        message.setCreatorName(userName);
        message.setModifyName(userName);
        message.setHaveMessage(1);
        message.setAppId(dialoginfo.getAppId());
        // Saving must come first: assignUpdate passes this dialog's id to the mapper's assign,
        // which needs the new row to exist. An old agent id of null or 0 counts as never assigned
        // and sends the dialog to the area queue instead.
        this.save(message);
        // 上一条未处理留言已分配客服
        if (null != lastNoHandleLeaveMessage && (null != lastNoHandleLeaveMessage.getKefu() && lastNoHandleLeaveMessage.getKefu() > 0)) {
            // 指派给该客服
            this.assignUpdate(dialoginfo,lastNoHandleLeaveMessage.getKefu(), LeaveMessageEnum.HaveAssignEnum.ASSIGN_YES,LeaveMessageEnum.AssignFromEnum.ASSIGN_FROM_SYSTEM);
            messageService.sendNewLeaveMessage(dialoginfo,lastNoHandleLeaveMessage.getKefu());
        } else {
            // 否则放入留言池
            this.addLeaveMessageQueueSet(dialoginfo.getBusinessPartCode(), dialoginfo.getId(), dialoginfo.getAreaType());
        }
    }

    /**
     * Loads every unhandled row for the user and business part, newest create_time first, and
     * returns the first one. Returns null when there is none.
     */
    @Override
    public ImLeaveMessage getLastNoHandleLeaveMessage(String businessPartCode,String uid) {
        QueryWrapper<ImLeaveMessage> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_id", uid);
        queryWrapper.eq("business_part_code", businessPartCode);
        queryWrapper.eq("state", LeaveMessageEnum.HandleStateEnum.HANDLE_NO.getHandleState());
        queryWrapper.orderByDesc("create_time");
        List<ImLeaveMessage> leaveMessageList = this.list(queryWrapper);
        if (CollectionUtils.isEmpty(leaveMessageList)) {
            return null;
        }
        return leaveMessageList.get(0);
    }

    /**
     * True only when the mapper count is exactly 1; a count of 0 or of 2 both give false.
     */
    @Override
    public boolean isUnHandleMessage(long did) {
        int size = baseMapper.unHandleMessageCount(did);
        return size == 1;
    }

    /**
     * Same exactly-one rule as isUnHandleMessage, applied to the mapper's isLeaveMessage count.
     */
    @Override
    public boolean isLeaveMessage(long did) {
        int size = baseMapper.isLeaveMessage(did);
        return size == 1;
    }

    /**
     * Group-area dialogs go to the group helper; any other area type goes to the menu-area sorted
     * set.
     */
    @Override
    public void addLeaveMessageQueueSet(String businessPartCode, Long dialogId, Integer areaType) {
        if (areaType == AreaTypeEnum.AREA_GROUP.getAreaType()) {
            this.addAreaLeaveMessageQueue(businessPartCode, dialogId);
        } else {
            this.addAreaMenuLeaveMessageQueue(businessPartCode, dialogId);
        }
    }

    private void addAreaLeaveMessageQueue(String businessPartCode, Long dialogId) {

    }

    /**
     * 菜单区域留言将对话记录留言会话池
     * @param businessPartCode, dialogId
     */
    private void addAreaMenuLeaveMessageQueue(String businessPartCode, Long dialogId) {
        // The score is the current epoch milliseconds, so members sort by join time. Adding an
        // existing member only moves its score to now.
        redisTemplate.opsForZSet().add(RedisKeyUtil.areaMenuLeaveMessageQZKey(businessPartCode),
                String.valueOf(dialogId),
                Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Mirror of addLeaveMessageQueueSet with the same area-type split. Removing a dialog id that
     * is not in the set changes nothing.
     */
    @Override
    public void removeLeaveMessageQueueSet(String businessPartCode, Long dialogId, Integer areaType) {
        if (areaType == AreaTypeEnum.AREA_GROUP.getAreaType()) {
            this.removeAreaLeaveMessageQueue(businessPartCode, dialogId);
        } else {
            this.removeAreaMenuLeaveMessageQueue(businessPartCode, dialogId);
        }
    }

    private void removeAreaLeaveMessageQueue(String businessPartCode, Long dialogId) {
        redisTemplate.opsForZSet().remove(RedisKeyUtil.areaGroupLeaveMessageQZKey(businessPartCode),
                String.valueOf(dialogId));
    }

    private void removeAreaMenuLeaveMessageQueue(String businessPartCode, Long dialogId) {
        redisTemplate.opsForZSet().remove(RedisKeyUtil.areaMenuLeaveMessageQZKey(businessPartCode),
                String.valueOf(dialogId));
    }

    /**
     * 获取留言&排队提示信息
     */
    @Override
    public Message getDialogToLeaveMessageTip(String businessPartCode, Map<String, Integer> leaveMessageSceneMap) {
        //提示信息
        Message message = new Message();
        // Wraps getLeaveMessageConfig's template text in a LEAVE_MESSAGE message. The content can
        // be null when neither a template nor the global default is set.
        message.setType(MessageTypeEnum.LEAVE_MESSAGE.getType());
        LeaveMessageTemplateVO leaveMessageTemplateVO = this.getLeaveMessageConfig(businessPartCode, leaveMessageSceneMap);
        message.setContent(leaveMessageTemplateVO.getTemplateContent());
        return message;
    }

    /**
     * Picks a leave-message template from the busy scene stored in the map under
     * "leaveMeaageScene" (default 0). Over-max, not-online and off-work each map to their own
     * template code, and off-work also passes the work hours as template parameters. If no
     * template comes back, its content is blank, or its transfer status is not 1, the content is
     * replaced by the global defaultLeaveMessage config value.
     */
    @Override
    public LeaveMessageTemplateVO getLeaveMessageConfig(String businessPartCode, Map<String, Integer> leaveMessageSceneMap) {
        LeaveMessageTemplateVO leaveMessageTemplateVO = new LeaveMessageTemplateVO();
        Integer callCenterAgentBusyScene = leaveMessageSceneMap.getOrDefault("leaveMeaageScene", 0);
        LeaveMessageTemplateExternalQueryRequest request = new LeaveMessageTemplateExternalQueryRequest();
        request.setBusinessPartCode(businessPartCode);
        // A scene of 0, or any value not listed here, queries nothing. The empty VO then has a
        // null status and falls through to the global default below.
        if (callCenterAgentBusyScene.equals(LeaveMessageEnum.CallCenterAgentBusyEnum.OVER_MAX_NUM.getType())) {
            request.setTemplateCode(LeaveMessageTemplateCodeEnum.QUEUE_OVER_FLOW.getCode());
            leaveMessageTemplateVO = leaveMessageTemplateService.queryLeaveMessageTemplateForExternal(request);
        }
        else if (callCenterAgentBusyScene.equals(LeaveMessageEnum.CallCenterAgentBusyEnum.NOT_ONLINE.getType())) {
            request.setTemplateCode(LeaveMessageTemplateCodeEnum.WORKING_HOURS_WITHOUT_KEFU.getCode());
            leaveMessageTemplateVO = leaveMessageTemplateService.queryLeaveMessageTemplateForExternal(request);
        }
        else if (callCenterAgentBusyScene.equals(LeaveMessageEnum.CallCenterAgentBusyEnum.OFF_WORK_OUT.getType())) {
            DialogAssignRule dialogAssignRule = imDictionaryService.getKefuWorkTime(businessPartCode);
            Map<String, String> paramMap = new HashMap<>();
            // Without a work-time rule the template is filled with 00:00 to 23:59.
            if (dialogAssignRule != null) {
                paramMap.put("kefuWorkStartTime", dialogAssignRule.getKefuWorkStartTime());
                paramMap.put("kefuWorkEndTime", dialogAssignRule.getKefuWorkEndTime());
            } else {
                paramMap.put("kefuWorkStartTime", "00:00");
                paramMap.put("kefuWorkEndTime", "23:59");
            }
            request.setParamMap(paramMap);
            request.setTemplateCode(LeaveMessageTemplateCodeEnum.NON_WORKING_TIME.getCode());
            leaveMessageTemplateVO = leaveMessageTemplateService.queryLeaveMessageTemplateForExternal(request);
        }
        //模板开关为1时启用
        boolean isEnableLeaveMessage = null != leaveMessageTemplateVO && null != leaveMessageTemplateVO.getTransferTemplateStatus() && leaveMessageTemplateVO.getTransferTemplateStatus() == 1;
        // The VO from the template service is kept even when disabled, so fields such as the
        // transfer status still reach the caller. Only the content is overwritten.
        if (Objects.isNull(leaveMessageTemplateVO) || StringUtils.isBlank(leaveMessageTemplateVO.getTemplateContent()) || !isEnableLeaveMessage) {
            if (leaveMessageTemplateVO == null) {
                leaveMessageTemplateVO = new LeaveMessageTemplateVO();
            }
            GlobalConfigPo defaultLeaveMessage = globalConfigService.getByKey("defaultLeaveMessage");
            // A missing global config entry leaves the content null.
            leaveMessageTemplateVO.setTemplateContent(Optional.ofNullable(defaultLeaveMessage).map(GlobalConfigPo::getConfigValue).orElse(null));
        }
        return leaveMessageTemplateVO;
    }

    /**
     * Chooses the text for a queue-to-leave-message prompt. A customer-initiated switch uses the
     * userToLeaveMessageTip dictionary entry, trimmed. Otherwise, outside work time with an
     * outWordTimeToLeaveMessageTip entry present, that entry is rendered by
     * StringUtil.parseVelocityTemplate with workStartTime and workEndTime. Every other case falls
     * back to the configured leave-message tip. The content stays null when the chosen source is
     * blank.
     */
    @Override
    public Message getDialogToLeaveMessageTip(String businessPartCode, boolean isUserOperate, boolean kefuInWorkTime) {
        //提示信息
        Message message = new Message();
        message.setType(MessageTypeEnum.QUEUE_TO_LEAVE_MESSAGE.getType());
        if (isUserOperate) {
            // 客户操作排队
            ImDictionary dictionary = imDictionaryService.getDicBykey(businessPartCode, "userToLeaveMessageTip");
            if (null != dictionary && StringUtils.isNotBlank(dictionary.getDicVal())) {
                message.setContent(dictionary.getDicVal().trim());
            }
        } else {
            // 坐席排队导流留言
            if (!kefuInWorkTime) {
                ImDictionary imDictionary = imDictionaryService.getDicBykey(businessPartCode, "outWordTimeToLeaveMessageTip");
                DialogAssignRule dialogAssignRule = imDictionaryService.getKefuWorkTime(businessPartCode);
                if (null != imDictionary && StringUtils.isNotBlank(imDictionary.getDicVal())) {
                    Map<String, Object> dataMap = Maps.newHashMap();
                    // A missing work-time rule renders both times as empty strings instead of
                    // failing the render.
                    dataMap.put("workStartTime", null == dialogAssignRule ? "" : dialogAssignRule.getKefuWorkStartTime());
                    dataMap.put("workEndTime", null == dialogAssignRule ? "" : dialogAssignRule.getKefuWorkEndTime());
                    message.setContent(StringUtil.parseVelocityTemplate(imDictionary.getDicVal(), dataMap));
                    return message;
                }
            }
            if (StringUtils.isNotBlank(imBusinessConfig.getLeaveMessageTip())) {
                // 读配置文件
                message.setContent(imBusinessConfig.getLeaveMessageTip());
            }
        }
        return message;
    }

    /**
     * Marks every unhandled message of the user as handled by kefuId. The agents the messages were
     * assigned to are collected first, and each message is then given the new agent.
     * dealLeaveMessageForHandle writes the change, the user's leave-message dialogs are removed
     * through the dialog service, and the earlier agents' caches are cleared. A null uid or kefuId
     * does nothing.
     */
    @Override
    public void updateUserLeaveMessageForHandle(String businessPartCode, String uid, Integer kefuId) {
        if (null == uid || null == kefuId) {
            return;
        }
        QueryWrapper<ImLeaveMessage> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_id", uid);
        queryWrapper.eq("business_part_code", businessPartCode);
        queryWrapper.eq("state", LeaveMessageEnum.HandleStateEnum.HANDLE_NO.getHandleState());
        List<ImLeaveMessage> leaveMessageList = this.list(queryWrapper);
        if (CollectionUtils.isEmpty(leaveMessageList)) {
            return;
        }
        // Must run before the loop below overwrites each kefu field; otherwise the previous agents
        // would be lost and their cached data left in place.
        List<Integer> kefuIdList = leaveMessageList
                .stream()
                .filter(leaveMessage -> (null != leaveMessage.getKefu() && leaveMessage.getKefu() > 0))
                .map(leaveMessage -> leaveMessage.getKefu())
                .collect(Collectors.toList());
        // With a positive kefuId every message takes the assigned branch of
        // dealLeaveMessageForHandle; with 0 they all take the unassigned branch.
        leaveMessageList.stream().forEach(leaveMessage -> leaveMessage.setKefu(kefuId));
        this.dealLeaveMessageForHandle(leaveMessageList);
        dialoginfoService.removeUserLeaveMessageDialog(businessPartCode,uid);
        if (CollectionUtils.isNotEmpty(kefuIdList)) {
            kefuIdList.stream().forEach(tempKefuId ->this.clearKefuCacheLeaveMessageData(tempKefuId));
        }
    }

    /**
     * Deleting the key makes the next countKefuLeaveMessageNumber call count from the database.
     */
    @Override
    public void removeKefuLeaveMessageNumberCache(Integer kefuId) {
        String key = RedisKeys.getKefuLeaveMessageTotal(kefuId);
        redisTemplate.delete(key);
    }

    /**
     * 获取客服未处理留言个数
     *
     * @param kefuId
     * @return
     */
    @Override
    public Integer countKefuLeaveMessageNumber(Integer kefuId) {
        // Cache-aside count of an agent's unhandled messages. A cached number is returned as is.
        // Otherwise the database count is cached: zero as an empty value for 5 minutes, any other
        // count as text for 1 hour. Example: 4 unhandled rows and no cache entry return 4, stored
        // for an hour.
        Integer count = this.getKefuLeaveMessageNumberFromCache(kefuId);
        if (count == null) {
            count = countKefuLeaveMessageNumberFromDB(kefuId);
            if (count == 0) {
                this.saveKefuLeaveMessageNumberCache(kefuId, null);
                return 0;
            }
            saveKefuLeaveMessageNumberCache(kefuId, count);
        }

        return count;
    }

    /**
     * The count is the size of the dialog id list, so an agent with two unhandled rows for one
     * dialog counts 2.
     */
    private Integer countKefuLeaveMessageNumberFromDB(Integer kefuId) {
        List<Long> leaveMessageDialogIdList = this.getHandleNoLeaveMessageDialogIdList(kefuId);
        if (CollectionUtils.isEmpty(leaveMessageDialogIdList)) {
            return 0;
        }
        return leaveMessageDialogIdList.size();
    }

    /**
     * Selects only dialog_id for the agent's HANDLE_NO rows. A null agent id returns an empty list
     * without querying.
     */
    @Override
    public List<Long> getHandleNoLeaveMessageDialogIdList(Integer kefuId) {
        if (null == kefuId) {
            return Lists.newArrayList();
        }
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("kefu",kefuId);
        queryWrapper.eq("state",LeaveMessageEnum.HandleStateEnum.HANDLE_NO.getHandleState());
        queryWrapper.select("dialog_id");
        List<ImLeaveMessage> leaveMessageList = this.list(queryWrapper);
        if (CollectionUtils.isEmpty(leaveMessageList)) {
            return Lists.newArrayList();
        }
        return leaveMessageList
                .stream()
                .map(leaveMessage -> leaveMessage.getDialogId())
                .collect(Collectors.toList());
    }

    /**
     * Oldest leave_time first, so handleAssignCallCenterAgentJob offers the longest-waiting
     * messages before newer ones.
     */
    @Override
    public List<ImLeaveMessage> getHandleNoLeaveMessageByDialogIdList(List<Long> dialogIdList) {
        if (CollectionUtils.isEmpty(dialogIdList)) {
            return Lists.newArrayList();
        }
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.in("dialog_id",dialogIdList);
        queryWrapper.eq("state",LeaveMessageEnum.HandleStateEnum.HANDLE_NO.getHandleState());
        queryWrapper.orderByAsc("leave_time");
        return this.list(queryWrapper);
    }

    private Integer getKefuLeaveMessageNumberFromCache(Integer kefuId) {
        String key = RedisKeys.getKefuLeaveMessageTotal(kefuId);
        String count = redisTemplate.opsForValue().get(key);
        // A missing key and the empty zero marker both return null, which the caller treats as a
        // cache miss.
        if (StringUtils.isEmpty(count)) {
            return null;
        }
        // Any other text that does not parse as an int reads as 0.
        return NumberUtils.toInt(count, 0);
    }

    /**
     * A null count writes the empty marker with the 5-minute expiry; countKefuLeaveMessageNumber
     * passes null for a zero result.
     */
    private void saveKefuLeaveMessageNumberCache(Integer kefuId, Integer count) {
        String key = RedisKeys.getKefuLeaveMessageTotal(kefuId);
        if (count == null) {
            redisTemplate.opsForValue().set(key, "", 5, TimeUnit.MINUTES);
        } else {
            redisTemplate.opsForValue().set(key, count.toString(), 1, TimeUnit.HOURS);
        }
    }

    /**
     * 处理指定的留言
     */
    @Override
    public void dealLeaveMessageForHandle(List<ImLeaveMessage> noDealLeaveMessageList) {
        // Closes out a batch of unhandled messages in two passes. Messages without an agent (null
        // or 0) are set to HANDLE_YES by dialog id in one update. Messages with an agent are
        // grouped by agent; each group is set to HANDLE_YES with that agent, handle time and
        // modify time, and then that agent's caches are cleared.
        if (CollectionUtils.isEmpty(noDealLeaveMessageList)) {
            return;
        }
        //未进线需求,将未分配坐席的留言处理
        List<Long> noKefuDialogIdList = noDealLeaveMessageList
                .stream()
                .filter(leaveMessage -> (null == leaveMessage.getKefu() || leaveMessage.getKefu() == 0))
                .map(leaveMessage -> leaveMessage.getDialogId())
                .collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(noKefuDialogIdList)) {
            // This update filters only by dialog id, so every row of those dialogs changes state
            // whatever its current state, and the handle time is not written.
            UpdateWrapper updateWrapper = new UpdateWrapper();
            updateWrapper.set("state", LeaveMessageEnum.HandleStateEnum.HANDLE_YES.getHandleState());
            updateWrapper.in("dialog_id",noKefuDialogIdList);
            this.update(updateWrapper);
        }
        //已进线需求,将已分配坐席的留言处理
        Map<Integer,List<ImLeaveMessage>> haveKefuLeaveMessageMap = noDealLeaveMessageList
                .stream()
                .filter(leaveMessage ->( null != leaveMessage.getKefu() && leaveMessage.getKefu() > 0))
                .collect(Collectors.groupingBy(leaveMessage -> leaveMessage.getKefu()));
        if (MapUtils.isNotEmpty(haveKefuLeaveMessageMap)) {
            for (Map.Entry<Integer, List<ImLeaveMessage>> entry : haveKefuLeaveMessageMap.entrySet()) {
                int kefuId = entry.getKey();
                List<ImLeaveMessage> leaveMessageListByKefu = entry.getValue();
                List<Long> noDealDialogIdList = leaveMessageListByKefu
                        .stream()
                        .map(leaveMessageByKefu -> leaveMessageByKefu.getDialogId())
                        .collect(Collectors.toList());
                UpdateWrapper updateWrapper = new UpdateWrapper();
                updateWrapper.in("dialog_id",noDealDialogIdList);
                // The HANDLE_NO condition keeps rows already handled or in session from being
                // overwritten in this pass.
                updateWrapper.eq("state", LeaveMessageEnum.HandleStateEnum.HANDLE_NO.getHandleState());
                updateWrapper.set("state", LeaveMessageEnum.HandleStateEnum.HANDLE_YES.getHandleState());
                updateWrapper.set("kefu",kefuId);
                updateWrapper.set("handle_time",new Date());
                updateWrapper.set("modify_time",new Date());
                this.update(updateWrapper);
                // Cleared per agent right after that agent's update, so each cached count is
                // recomputed on next read.
                this.clearKefuCacheLeaveMessageData(kefuId);
            }
        }
    }

    /**
     * Rebinds the still-unhandled messages of the given dialogs in one business part to a new user
     * id and name. It then drops the agent's pending-count cache.
     */
    @Override
    public void batchUpdateLeaveMessage(List<Dialoginfo> dialoginfos,int kefuId,String uid,String customName,String businessPartCode){
        List<Long> dialogIds = dialoginfos.stream().map(Dialoginfo::getId).collect(Collectors.toList());
        UpdateWrapper<ImLeaveMessage> uw = new UpdateWrapper<>();
        uw.in("dialog_id",dialogIds);
        uw.eq("state",LeaveMessageEnum.HandleStateEnum.HANDLE_NO.getHandleState());
        uw.eq("business_part_code",businessPartCode);
        uw.set("user_id",uid);
        uw.set("user_name",customName);
        this.update(uw);
        this.removeKefuLeaveMessageNumberCache(kefuId);
    }

    /**
     * Clears both the agent's dialog set held by the dialog service and the pending-count cache; a
     * null agent id is ignored.
     */
    private void clearKefuCacheLeaveMessageData(Integer kefuId) {
        if (null == kefuId) {
            return;
        }
        dialoginfoService.removeKefuDialogSet(kefuId);
        this.removeKefuLeaveMessageNumberCache(kefuId);
    }

    /**
     * Runs for a dialog after a customer message; dialogs that are not of MESSAGE type are
     * ignored. With an existing leave-message row, the first row goes through the timing checks in
     * the private handleLeaveMessage. Without one, tryAssignDialogInfo runs at once with no
     * message and creates the row if the dialog ends up as a leave message.
     */
    @Override
    public void sendLeaveMessage(Dialoginfo dialogInfo, LocalDateTime lastMessageTime) {
        if (dialogInfo.getDialogType() != DialogTypeEnum.MESSAGE.getType()) {
            return;
        }
        log.info("sendLeaveMessage dialogId:[{}],lastMessageTime:[{}]",dialogInfo.getId(),lastMessageTime);
        List<ImLeaveMessage> leaveMessageList = this.queryLeaveMessageByDialogIdList(Lists.newArrayList(dialogInfo.getId()));
        if (CollectionUtils.isNotEmpty(leaveMessageList)) {
            ImLeaveMessage leaveMessage = leaveMessageList.get(0);
            this.handleLeaveMessage(dialogInfo, leaveMessage, lastMessageTime);
        } else {
            this.tryAssignDialogInfo(dialogInfo, null);
        }
    }

    /**
     * An agent takes over a leave-message dialog. Its queue entry is closed, and every given
     * message is marked HANDLE_SESSION with the agent as handler and no reply needed. The dialog
     * is closed with the agent set and end scene KEFU_ACCEPT_CLOSE, and the agent receives a
     * CUSTOM_HAS_LEAVE_MESSAGE notice sent as the system.
     */
    @Override
    public void handleLeaveMsg(Dialoginfo dialogInfo, List<ImLeaveMessage> leaveMessageList, UserKefu userKefu) {
        String businessPartCode = dialogInfo.getBusinessPartCode();
        Integer rollOutFlag = dialogInfo.getRollOutFlag();
        // 若是转办，取转入组织
        if (Objects.equals(rollOutFlag, LeaveMessageEnum.ConditionEnum.YES.getCode())) {
            businessPartCode = dialogInfo.getRollInViewBusinessPartCode();
        }
        // Uses the possibly swapped code because addLeaveMessageQueue stored the sorted-set member
        // under the roll-in business part.
        this.removeLeaveMessageQueue(businessPartCode, dialogInfo.getId());
        if (!CollUtil.isEmpty(leaveMessageList)) {
            // 更新留言列表信息
            Date currentDate = new Date();
            leaveMessageList.forEach(msg -> {
                msg.setState((short) LeaveMessageEnum.HandleStateEnum.HANDLE_SESSION.getHandleState());
                msg.setHandleUserId(String.valueOf(userKefu.getId()));
                msg.setHandleUserName(userKefu.getName());
                msg.setHandleTime(currentDate);
                msg.setReferer(dialogInfo.getReferer());
                msg.setKefu(userKefu.getId());
                msg.setKefuName(userKefu.getName());
                msg.setAssignUserName("系统分配");
                msg.setAssignTime(currentDate);
                //发起对话后不需回复
                msg.setReplyState(LeaveMessageReplyStateEnum.NOT_NEED_REPLIED.getCode());

            });
            // A null or empty message list skips this batch update, but the dialog below is still
            // closed and the notice still sent.
            updateBatchById(leaveMessageList);
        }
        // 更新对话信息（客服信息、结束时间、结束场景）
        LocalDateTime now = LocalDateTime.now();
        dialogInfo.setKefuid(userKefu.getId());
        dialogInfo.setKefuCode(userKefu.getCode());
        dialogInfo.setKefuName(userKefu.getName());
        dialogInfo.setEndtime(now);
        dialogInfo.setWhoclose(1);
        dialogInfo.setDialogEndScene(DialogEndSceneEnum.KEFU_ACCEPT_CLOSE.getScene());
        dialoginfoService.updateById(dialogInfo);
        dialoginfoService.clearTime(dialogInfo);
        String key = RedisKeys.getDialogInfoKey(dialogInfo.getId());
        // The cached dialog entry is deleted after the database update, so later reads load the
        // closed dialog.
        redisTemplate.delete(key);

        Message message = new Message();
        message.setType(MessageTypeEnum.CUSTOM_HAS_LEAVE_MESSAGE.getType());
        message.setDialogStartScene(DialogStartSceneEnum.KEFU_ACTIVE.getScene());
        message.setNewDialogId(dialogInfo.getId());
        message.setCustomHeader(dialogInfo.getCustomHeadImg());
        message.setCustomerName(dialogInfo.getCustomName());
        message.setContent(MessageTypeEnum.CUSTOM_HAS_LEAVE_MESSAGE.getName());
        // 以系统身份发送消息给客服
        messageService.sendMessageToKefuBySystem(message, dialogInfo);
    }

    /**
     * 处理留言
     *
     * @param dialogInfo      会话
     * @param leaveMessage    留言
     * @param lastMessageTime 最后一条消息时间
     */
    private void handleLeaveMessage(Dialoginfo dialogInfo, ImLeaveMessage leaveMessage, LocalDateTime lastMessageTime) {
        // Decides whether a customer message should trigger assignment of a waiting leave message.
        // Nothing happens when the dialog already has an agent (0 counts as none), when the
        // message is already in session, or when lastMessageTime is null. Otherwise assignment is
        // tried only after at least 10 seconds: at 7 seconds it returns, at 15 it calls
        // tryAssignDialogInfo with the existing message.
        log.info("handleLeaveMessage dialogId:[{}]", dialogInfo.getId());
        Integer kefuId = dialogInfo.getKefuid();
        // 如果会话已经有了客服接入则不管
        // 坐席ID为空或者0 才生效
        if (null != kefuId && kefuId != 0) {
            return;
        }

        if (null != leaveMessage && leaveMessage.getState() == LeaveMessageEnum.HandleStateEnum.HANDLE_SESSION.getHandleState()) {
            log.error("Leave a message has initiated the conversation");
            return;
        }

        // 最近一次发起的消息时间
        if (null != lastMessageTime) {
            LocalDateTime now = LocalDateTime.now();
            // toSeconds drops the fraction, so 9.9 seconds counts as 9 and still waits. A
            // lastMessageTime in the future gives a negative value and also returns.
            long seconds = Duration.between(lastMessageTime, now).toSeconds();

            // 客户咨询后10秒没有再追加消息则自动分配
            if (seconds < 10L) {
                return;
            }
            log.info("lastMessageTime:[{}],now:[{}],seconds:[{}]",lastMessageTime,now,seconds);
            this.tryAssignDialogInfo(dialogInfo, leaveMessage);
        }
    }

    /**
     * Turns the dialog into a leave message: inserts the row, adds the queue entry, then stores
     * the customer's last contact time. In this class tryAssignDialogInfo calls it only when it
     * was given no message row.
     */
    @Override
    public void initLeaveMessage(Dialoginfo dialoginfo){
        log.info("initLeaveMessage dialogId:[{}]", dialoginfo.getId());
        this.insertLeaveMessage(dialoginfo);
        this.addLeaveMessageQueue(dialoginfo);
        //更新客户最后联系时间
        autoReplyService.saveCustomLastMessageTime(dialoginfo);

    }

    /**
     * 插入留言表
     *
     * @param dialoginfo 会话
     */
    private void insertLeaveMessage(Dialoginfo dialoginfo) {
        // Portal types in officialWebSizeSet start as NO_DISTRIBUTION with no reply needed, and
        // addLeaveMessageQueue gives them no queue entry. Every other portal starts as HANDLE_NO
        // waiting for a reply. Rows go under the roll-in business part when the dialog was rolled
        // out.
        String businessPartCode = dialoginfo.getBusinessPartCode();
        Integer rollOutFlag = dialoginfo.getRollOutFlag();
        // 若是转办，取转入组织
        if (Objects.equals(rollOutFlag, LeaveMessageEnum.ConditionEnum.YES.getCode())) {
            businessPartCode = dialoginfo.getRollInViewBusinessPartCode();
        }
        ImLeaveMessage message = new ImLeaveMessage();
        String userName = dialoginfo.getCustomNickName();
        message.setDialogId(dialoginfo.getId());
        message.setUserId(dialoginfo.getUid());
        message.setUserName(userName);
        message.setHaveAssign(false);
        if (NotNeedLoginPortalTypeEnum.officialWebSizeSet.contains(dialoginfo.getPortalType())) {
            message.setState((short) LeaveMessageEnum.HandleStateEnum.NO_DISTRIBUTION.getHandleState());
            //官网入口不需要回复
            message.setReplyState(LeaveMessageReplyStateEnum.NOT_NEED_REPLIED.getCode());
        } else {
            message.setState((short) LeaveMessageEnum.HandleStateEnum.HANDLE_NO.getHandleState());
            //设置待回复
            message.setReplyState(LeaveMessageReplyStateEnum.WAITING_FOR_REPLY.getCode());
        }
        message.setBusinessPartCode(businessPartCode);
        message.setReferer(dialoginfo.getReferer());
        message.setCreatorName(userName);
        message.setModifyName(userName);
        message.setHaveMessage(1);
        message.setAppId(dialoginfo.getAppId());
        message.setLeaveTime(new Date());
        this.save(message);
    }

    /**
     * 尝试分配对话
     *
     * @param dialogInfo   会话
     * @param leaveMessage 留言
     */
    private void tryAssignDialogInfo(Dialoginfo dialogInfo, @Nullable ImLeaveMessage leaveMessage) {
        // Tries to hand the dialog to an agent through the business part's assignment strategy;
        // when nobody can take it, the dialog becomes a leave message. The busy scene is
        // OFF_WORK_OUT outside work hours, NOT_ONLINE or OVER_MAX_NUM from the strategy's error
        // codes, or NOT_ONLINE when a LastDialogTimeAssignStragety returns 0 or below. With a
        // scene set, the template is looked up, a row is created if missing, a prompt is sent if
        // the scene category changed, and the scene is cached.
        log.info("tryAssignDialogInfo dialogInfo:[{}]", dialogInfo.getId());
        String businessPartCode = dialogInfo.getBusinessPartCode();
        Integer rollOutFlag = dialogInfo.getRollOutFlag();
        // 若是转办，取转入组织
        if (Objects.equals(rollOutFlag, LeaveMessageEnum.ConditionEnum.YES.getCode())) {
            businessPartCode = dialogInfo.getRollInViewBusinessPartCode();
        }
        LeaveMessageEnum.CallCenterAgentBusyEnum callCenterAgentBusyEnum = null;
        // Off-work is checked first, so the strategy is not run at all outside work hours.
        if (kefuService.checkKefuOffWorkOut(businessPartCode)) {
            // 坐席下班，会话排队
            callCenterAgentBusyEnum = LeaveMessageEnum.CallCenterAgentBusyEnum.OFF_WORK_OUT;
        } else {
            AssignStrategy strategy = null;
            // Starts at 0, so an exception inside assign leaves a value that the
            // LastDialogTimeAssignStragety check below treats as a failed assignment.
            Integer assignFlag = 0; //进线分配的返回
            try {
                strategy = assignStrategyContent.getStrategy(businessPartCode);
                assignFlag = strategy.assign(dialogInfo,dialogInfo.getAreaId(),businessPartCode);
            } catch (Exception e) {
                log.error("会话: {}留言进线分配失败", dialogInfo.getId(), e);
                // 会话已在会话中,等待消息更新会话中会话即可
                if (e instanceof BizException && Lists.newArrayList(CodeMsg.USER_CHATING.getCode()).contains(((BizException) e).getCode())) {
                    // A USER_CHATING error ends the method here with no leave message, prompt or
                    // scene cache.
                    log.error("会话: {}已在会话中,等待消息更新会话中会话即可", dialogInfo.getId(), e);
                    return;
                }
                // 坐席不在线、坐席服务数达到上限时进入留言
                if (e instanceof BizException && Lists.newArrayList(CodeMsg.KEFU_STATUS_ABNORMAL.getCode(), CodeMsg.KEFU_DIALOG_MAX.getCode()).contains(((BizException) e).getCode())) {
                    //坐席状态异常去留言
                    if (Objects.equals(CodeMsg.KEFU_STATUS_ABNORMAL.getCode(), ((BizException) e).getCode())) {
                        callCenterAgentBusyEnum = LeaveMessageEnum.CallCenterAgentBusyEnum.NOT_ONLINE;
                    }
                    // 坐席服务数达到上限，去留言
                    if (Objects.equals(CodeMsg.KEFU_DIALOG_MAX.getCode(), ((BizException) e).getCode())) {
                        callCenterAgentBusyEnum = LeaveMessageEnum.CallCenterAgentBusyEnum.OVER_MAX_NUM;
                    }
                }
            }
            // Worked cases for the check below. LastDialogTimeAssignStragety returning 0 gives
            // NOT_ONLINE. The same strategy throwing an unlisted error keeps the flag at 0, which
            // also gives NOT_ONLINE. Any other strategy throwing an unlisted error, or getStrategy
            // itself throwing (strategy stays null), leaves the scene null, and the method
            // returns.
            log.info("callCenterAgentBusyEnum:[{}],dialogInfo[{}]",callCenterAgentBusyEnum,dialogInfo.getId());
            //LastDialogTimeAssignStragety 分配失败时处理
            if(null == callCenterAgentBusyEnum && strategy instanceof LastDialogTimeAssignStragety && assignFlag <= 0){
                log.info("LastDialogTimeAssignStragety后：callCenterAgentBusyEnum:[{}],dialogInfo[{}] ,assignFlag:{}",callCenterAgentBusyEnum,dialogInfo.getId(),assignFlag);
                //分配失败:无客服可用
                callCenterAgentBusyEnum = LeaveMessageEnum.CallCenterAgentBusyEnum.NOT_ONLINE;
            }

            // A null scene here covers a normal strategy result and any unlisted failure; both end
            // the method without a leave message.
            if (null == callCenterAgentBusyEnum) {
                return;
            }
        }
        Integer callCenterAgentBusyScene = callCenterAgentBusyEnum.getType();
        Map<String, Integer> leaveMessageSceneMap = new HashMap<>();
        leaveMessageSceneMap.put("leaveMeaageScene", callCenterAgentBusyEnum.getType());
        LeaveMessageTemplateVO leaveMessageTemplateVO = getLeaveMessageConfig(businessPartCode, leaveMessageSceneMap);

        // 留言不存在则初始化留言
        if (null == leaveMessage) {
            // Reached only with a null row, so a dialog that already has a row is not inserted or
            // queued again.
            this.initLeaveMessage(dialogInfo);
        }
        // 查询此前记录的留言场景
        LeaveMessageSceneCacheDTO leaveMessageSceneCacheDTO = queryLeaveMessageScene(dialogInfo);
        // With no cached scene the prompt is sent. A later event with the same category sends
        // nothing. A switch between scenes of different categories sends it again.
        int messageScene = callCenterAgentBusyEnum.getSceneCategory();
        //场景分类变化时发送留言提示
        if (null == leaveMessageSceneCacheDTO || null == leaveMessageSceneCacheDTO.getSceneCategory() || messageScene != leaveMessageSceneCacheDTO.getSceneCategory()) {
            Message message = new Message();
            message.setType(MessageTypeEnum.LEAVE_MESSAGE.getType());
            message.setDialogStartScene(DialogStartSceneEnum.USER_CREATE.getScene());
            message.setNewDialogId(dialogInfo.getId());
            message.setCustomHeader(dialogInfo.getCustomHeadImg());
            message.setCustomerName(dialogInfo.getCustomName());
            message.setContent(leaveMessageTemplateVO.getTemplateContent());
            messageService.sendMessageBySystem(message, dialogInfo);
            // An operation log entry of type KEFU_CREATE is written together with the prompt.
            dialogOperateLogService.saveDialogOperateLog(DialogOperatorTypeEnum.KEFU_CREATE,dialogInfo);
        }
        // 记录客户此次对话的场景分类
        LeaveMessageSceneCacheDTO sceneCacheDTO = new LeaveMessageSceneCacheDTO();
        LeaveMessageEnum.CallCenterAgentBusyEnum agentBusyEnum = LeaveMessageEnum.CallCenterAgentBusyEnum.queryByType(callCenterAgentBusyScene);
        sceneCacheDTO.setDialogId(dialogInfo.getId());
        // This path stores the scene category in the current-scene field, while
        // recordLeaveMessageScene stores the busy-scene type there.
        sceneCacheDTO.setCurrentLeaveMessageScene(messageScene);
        sceneCacheDTO.setCurrentSceneTime(new Date());
        // The previous current scene and time move into the last-scene fields, keeping one step of
        // history.
        if(null != leaveMessageSceneCacheDTO){
            sceneCacheDTO.setLastLeaveMessageScene(leaveMessageSceneCacheDTO.getCurrentLeaveMessageScene());
            sceneCacheDTO.setLastSceneTime(leaveMessageSceneCacheDTO.getCurrentSceneTime());
        }
        sceneCacheDTO.setSceneCategory(agentBusyEnum.getSceneCategory());
        String key = RedisKeys.getLeaveMessageSceneKey(businessPartCode, dialogInfo.getId());
        log.info("#recordLeaveMessageScene 记录留言场景 dialoginfoId:{}, key:{}, sceneCacheDTO:{}",
                dialogInfo.getId(), key, sceneCacheDTO);
        redisTemplate.opsForValue().set(key, JSON.toJSONString(sceneCacheDTO), 7, TimeUnit.DAYS);
        String leaveMessageSceneOrganizeKey = RedisKeys.getLeaveMessageSceneOrganizeKey();
        redisTemplate.opsForSet().add(leaveMessageSceneOrganizeKey, businessPartCode);
        // The expiry is reset after every add, so the set of business parts lives 2 days after the
        // latest recording. resetLeaveMessageScene reads it and then deletes it.
        redisTemplate.expire(leaveMessageSceneOrganizeKey, 2, TimeUnit.DAYS);
    }

    /**
     * 留言到对话
     *
     * @param dialogInfo 会话
     */
    @Override
    public void leaveMessageToDialog(Dialoginfo dialogInfo, UserKefu kefu) {
        // Creates a live dialog from a leave-message dialog while holding the per-dialog update
        // lock for up to 10 seconds. assignLeaveMessage takes the same lock key.
        redisLockService.tryLockAndRun(RedisKeys.getDialogUpdateLock(dialogInfo.getId()), 10, TimeUnit.SECONDS, () -> createNewDialog(kefu, dialogInfo));
    }

    /**
     * Closes a leave-message dialog that the agent has taken into session. The first row for the
     * dialog, if any, is marked HANDLE_SESSION through assignedLeaveMessageUpdate. The dialog gets
     * the agent, start, accept and end times all set to now, and end scene LEAVE_ACCEPT_CLOSE.
     * Unlike assignLeaveMessage, it takes no lock and does not change the agent's leave-message
     * count.
     */
    @Override
    public void handleLeaveMessage(Dialoginfo leaveMessageDialoginfo, UserKefu kefu) {
        List<ImLeaveMessage> leaveMessageList = queryLeaveMessageByDialogIdList(Lists.newArrayList(leaveMessageDialoginfo.getId()));
        ImLeaveMessage leaveMessage = null;
        if (CollectionUtils.isNotEmpty(leaveMessageList)) {
            leaveMessage = leaveMessageList.get(0);
        }
        this.assignedLeaveMessageUpdate(leaveMessageDialoginfo, kefu, leaveMessage, LeaveMessageEnum.HandleStateEnum.HANDLE_SESSION);
        LocalDateTime now = LocalDateTime.now();
        leaveMessageDialoginfo.setKefuid(kefu.getId());
        leaveMessageDialoginfo.setKefuCode(kefu.getCode());
        leaveMessageDialoginfo.setKefuName(kefu.getName());
        leaveMessageDialoginfo.setStarttime(now);
        leaveMessageDialoginfo.setAccepttime(now);
        leaveMessageDialoginfo.setEndtime(now);
        leaveMessageDialoginfo.setWhoclose(1);
        leaveMessageDialoginfo.setDialogEndScene(DialogEndSceneEnum.LEAVE_ACCEPT_CLOSE.getScene());
        dialoginfoService.updateById(leaveMessageDialoginfo);
        String key = RedisKeys.getDialogInfoKey(leaveMessageDialoginfo.getId());
        redisTemplate.delete(key);
    }

    /**
     * Job-side assignment run under the per-dialog lock. The agent's current leave-message count
     * is raised and checked against a limit of 3; above it, the increment is undone and
     * KEFU_DIALOG_MAX is thrown. Otherwise the message and dialog are updated. If that fails, the
     * increment is undone, the user's leave-message flag is removed, and a BizException is thrown.
     */
    private void assignLeaveMessage(Dialoginfo dialogInfo, UserKefu kefu, @Nullable ImLeaveMessage leaveMessage, LeaveMessageEnum.HandleStateEnum handleStateEnum) {
        redisLockService.tryLockAndRun(RedisKeys.getDialogUpdateLock(dialogInfo.getId()), 10, TimeUnit.SECONDS, () -> {
            String businessPartCode = dialogInfo.getBusinessPartCode();
            Integer rollOutFlag = dialogInfo.getRollOutFlag();
            // 若是转办，取转入组织
            if (Objects.equals(rollOutFlag, LeaveMessageEnum.ConditionEnum.YES.getCode())) {
                businessPartCode = dialogInfo.getRollInViewBusinessPartCode();
            }
            long did = dialogInfo.getId();
            // The check below uses the value returned by the increment. A count of 2 becomes 3 and
            // is accepted; a count of 3 becomes 4, is decremented back to 3, and the assignment
            // fails.
            int kefuId = NumberUtil.getInteger(kefu.getId());
            // 修改客服接待留言数
            int newCurrentDialogCount = userKefuService.incrementCurrentLeaveMessageCount(kefuId, 1L,businessPartCode);
            // 超过同时接线数,回退
            if (newCurrentDialogCount > 3) {
                // The same limit of 3 appears in verifyLeaveMessage and
                // getIfAvailableLeaveMessageUser, so the three must be changed together.
                log.warn("assign leave message 客服{}接线能力达到上限，分配失败,分配后会话数:{},最大会话数:{}", kefuId, newCurrentDialogCount, 3);
                newCurrentDialogCount = userKefuService.decrementCurrentLeaveMessageCount(businessPartCode, kefuId, 1L);
                log.warn("assign leave message 客服{}接线能力达到上限，分配失败,分配后会话数:{},最大会话数:{}", kefuId, newCurrentDialogCount, 3);
                throw new BizException(CodeMsg.KEFU_DIALOG_MAX.getCode(), CodeMsg.KEFU_DIALOG_MAX.getMsg());
            }
            String userId = dialogInfo.getUid();
            try {
                assignedLeaveMessageUpdate(dialogInfo, kefu, leaveMessage, handleStateEnum);
                LocalDateTime now = LocalDateTime.now();
                dialogInfo.setStarttime(now);
                dialogInfo.setAccepttime(now);
                dialogInfo.setKefuid(kefu.getId());
                dialogInfo.setKefuCode(kefu.getCode());
                dialogInfo.setKefuName(kefu.getName());
                dialogInfo.setDialogStartScene(DialogStartSceneEnum.SYSTEM_LEAVE_MESSAGE_ACTIVE.getScene());
                dialoginfoService.updateById(dialogInfo);
                String key = RedisKeys.getDialogInfoKey(dialogInfo.getId());
                // Deleting the cached dialog makes later reads see the agent and start scene just
                // saved.
                redisTemplate.delete(key);
            } catch (Exception e) {
                log.error("assignLeaveMessage", e);
                // Undoing the increment keeps the agent's count in line with the assignment that
                // did not happen.
                newCurrentDialogCount = userKefuService.decrementCurrentLeaveMessageCount(businessPartCode, kefuId, 1L);
                log.info("assign leave message 分配会话{}时，会话更新失败, 回退后会话数:{},最大会话数:{}", did, kefuId, newCurrentDialogCount, 3);
                userDialogService.removeUserLeaveMessageIntFlag(businessPartCode, userId,dialogInfo.getBindAppId());
                throw new BizException("留言分配发起失败");
            }

        });
    }

    /**
     * Closes the dialog's queue entry and writes the agent, assign and handle details onto the
     * message row when it has an id. It also deletes the dialog's scene cache. The reply state
     * becomes not-needed only for HANDLE_SESSION, so a HANDLE_YES assignment leaves the message
     * waiting for a reply.
     */
    private void assignedLeaveMessageUpdate(Dialoginfo dialogInfo, UserKefu kefu, @Nullable ImLeaveMessage leaveMessage, LeaveMessageEnum.HandleStateEnum handleStateEnum) {
        String businessPartCode = dialogInfo.getBusinessPartCode();
        Integer rollOutFlag = dialogInfo.getRollOutFlag();
        // 若是转办，取转入组织
        if (Objects.equals(rollOutFlag, LeaveMessageEnum.ConditionEnum.YES.getCode())) {
            businessPartCode = dialogInfo.getRollInViewBusinessPartCode();
        }
        this.removeLeaveMessageQueue(businessPartCode, dialogInfo.getId());
        if (null != leaveMessage && null != leaveMessage.getId()) {
            // 更新留言列表信息
            Date date = new Date();
            leaveMessage.setState((short)handleStateEnum.getHandleState());
            leaveMessage.setReferer(dialogInfo.getReferer());
            leaveMessage.setKefu(kefu.getId());
            leaveMessage.setKefuName(kefu.getName());
            leaveMessage.setAssignUserName("系统分配");
            leaveMessage.setAssignTime(date);
            leaveMessage.setHandleUserId(String.valueOf(kefu.getId()));
            leaveMessage.setHandleUserName(kefu.getName());
            leaveMessage.setHandleTime(date);
            if (Objects.equals(handleStateEnum.getHandleState(), LeaveMessageEnum.HandleStateEnum.HANDLE_SESSION.getHandleState())) {
                //发起对话后不需回复
                leaveMessage.setReplyState(LeaveMessageReplyStateEnum.NOT_NEED_REPLIED.getCode());
            }
            this.updateById(leaveMessage);
        }
        String key = RedisKeys.getLeaveMessageSceneKey(businessPartCode, dialogInfo.getId());
        // With the scene cache gone, the next tryAssignDialogInfo for this dialog finds no
        // previous scene and sends the prompt again.
        redisTemplate.delete(key);
    }

    /**
     * 核实会话对话的坐席状态
     *
     * @param businessPartCode 组织id
     * @param kefu             坐席
     * @return 坐席忙场景
     */
    private LeaveMessageEnum.CallCenterAgentBusyEnum verifyDialog(String businessPartCode, UserKefu kefu) {
        // Checks whether an agent can take another live dialog. A null agent, or a known status
        // other than Online, gives NOT_ONLINE. A current dialog count of 5 or more gives
        // OVER_MAX_NUM. Null means the agent can take it, and a missing status record passes the
        // online check.
        if (null != kefu) {
            KefuStatusPO statusPO = kefuStatusService.getKefuStatusInfo(kefu.getId());
            if(null != statusPO && !statusPO.getStatus().equals(UserStatus.Online.getStatus())){
                log.warn("对话分配客服{}不在线，分配失败", kefu.getId());
                return LeaveMessageEnum.CallCenterAgentBusyEnum.NOT_ONLINE;
            }
            Integer count = userKefuService.getCurrentDialogCount(Math.toIntExact(kefu.getId()), businessPartCode);
            if(count >= 5){
                log.warn("对话分配客服{}接线能力达到上限，分配失败", kefu.getId());
                return LeaveMessageEnum.CallCenterAgentBusyEnum.OVER_MAX_NUM;
            }
        } else {
            return LeaveMessageEnum.CallCenterAgentBusyEnum.NOT_ONLINE;
        }
        return null;
    }

    /**
     * 核实留言对话的坐席状态
     *
     * @param businessPartCode 组织id
     * @param kefu             坐席
     * @return 坐席忙场景
     */
    private LeaveMessageEnum.CallCenterAgentBusyEnum verifyLeaveMessage(String businessPartCode, UserKefu kefu) {
        // 有客服的分配
        if (null != kefu) {
            // Same checks as verifyDialog but against the agent's leave-message count with a limit
            // of 3: a count of 2 passes, a count of 3 gives OVER_MAX_NUM. A missing status record
            // passes the online check.
            KefuStatusPO statusPO = kefuStatusService.getKefuStatusInfo(kefu.getId());
            if (null != statusPO && !statusPO.getStatus().equals(UserStatus.Online.getStatus())){
                log.warn("留言分配客服{}不在线，分配失败", kefu.getId());
                return LeaveMessageEnum.CallCenterAgentBusyEnum.NOT_ONLINE;
            }
            Integer count = userKefuService.getCurrentLeaveMessageCount(Math.toIntExact(kefu.getId()), businessPartCode);
            if (count >= 3) {
                log.warn("留言分配客服{}接线能力达到上限，分配失败", kefu.getId());
                return LeaveMessageEnum.CallCenterAgentBusyEnum.OVER_MAX_NUM;
            }
        } else {
            return LeaveMessageEnum.CallCenterAgentBusyEnum.NOT_ONLINE;
        }
        return null;
    }

    /**
     * 获取当前组下可用的坐席
     *
     * @param businessPartCode 组织id
     * @return 用户信息
     */
    private SystemUsersPO getIfAvailableDialogUser(String businessPartCode) {
        // Picks the least-loaded live-dialog agent of a business part. Each kefu-type user is
        // ranked by current dialog count when Online and under 5, otherwise by 9999, and the
        // lowest rank wins. Example: A online with 2, B offline, C online with 4 gives A. With a
        // non-empty list a user is always returned, even when everyone ranks 9999, so the result
        // alone does not show availability.
        log.info("getIfAvailableDialogUser businessPartCode:[{}]", businessPartCode);
        // Long.valueOf throws NumberFormatException when the business part code is not numeric.
        List<SystemUsersPO> systemUsersPOList = systemUsersService.getKfTypeUserListByDeptId(Long.valueOf(businessPartCode));
        if (CollectionUtils.isEmpty(systemUsersPOList)) {
            log.warn("留言对话分配客服systemUsersPOList is empty:[{businessPartCode}]", businessPartCode);
            return null;
        }
        Optional<SystemUsersPO> userOptional = systemUsersPOList.stream().min(Comparator.comparing(a -> {
            KefuStatusPO statusPO = kefuStatusService.getKefuStatusInfo(Math.toIntExact(a.getUserId()));
            // 坐席在线上
            if (null != statusPO && statusPO.getStatus().equals(UserStatus.Online.getStatus())) {
                Integer count = userKefuService.getCurrentDialogCount(Math.toIntExact(a.getUserId()), businessPartCode);
                // 坐席的当前会话数在最大会话数下
                if (count < 5) {
                    return count;
                }
            }
            return 9999;
        }));
        if (userOptional.isPresent()) {
            return userOptional.get();
        }
        return null;
    }

    /**
     * 获取当前组下可用的坐席
     *
     * @param businessPartCode 组织id
     * @return 用户信息
     */
    private SystemUsersPO getIfAvailableLeaveMessageUser(String businessPartCode) {
        // Same ranking as getIfAvailableDialogUser but by leave-message count with a limit of 3.
        // When every user ranks 9999, one of them is still returned;
        // handleAssignCallCenterAgentJob therefore runs verifyLeaveMessage on the pick.
        log.info("leave message getIfAvailableCallCenterAgent businessPartCode:[{}]", businessPartCode);
        List<SystemUsersPO> systemUsersPOList = systemUsersService.getKfTypeUserListByDeptId(Long.valueOf(businessPartCode));
        if (CollectionUtils.isEmpty(systemUsersPOList)) {
            log.warn("留言对话分配客服systemUsersPOList is empty:[{businessPartCode}]", businessPartCode);
            return null;
        }
        // Comparator.comparing calls this key function for both sides of every comparison, so for
        // n users min makes 2(n−1) status and count lookups.
        Optional<SystemUsersPO> userOptional = systemUsersPOList.stream().min(Comparator.comparing(a -> {
            KefuStatusPO statusPO = kefuStatusService.getKefuStatusInfo(Math.toIntExact(a.getUserId()));
            // 坐席在线上
            if (null != statusPO && statusPO.getStatus().equals(UserStatus.Online.getStatus())) {
                Integer count = userKefuService.getCurrentLeaveMessageCount(Math.toIntExact(a.getUserId()), businessPartCode);
                // 坐席的当前留言数在最大留言数下
                if (count < 3) {
                    return count;
                }
            }
            return 9999;
        }));
        if (userOptional.isPresent()) {
            return userOptional.get();
        }
        return null;
    }

    /**
     * Scheduled pass over one business part's leave-message queue. Queued dialog ids are read from
     * Redis, with the table as fallback, and their unhandled messages are walked oldest first.
     * Each message without an agent is offered to the least-loaded available agent. A successful
     * pick is assigned as HANDLE_YES and pushed to the dialog box with the organisation name; any
     * per-message exception is logged and the loop continues.
     */
    @Override
    public void handleAssignCallCenterAgentJob(String businessPartCode) {
        Set<String> dialogs = getLeaveMessageQueue(businessPartCode);
        if (CollectionUtils.isEmpty(dialogs)) {
            return;
        }
        // A non-numeric member makes Long.valueOf throw here, ending the run before any message is
        // tried.
        List<Long> dialogIds = dialogs.stream().map(Long::valueOf).collect(Collectors.toList());
        List<ImLeaveMessage> handleNoLeaveMessageByDialogIdList = this.getHandleNoLeaveMessageByDialogIdList(dialogIds);
        for (ImLeaveMessage leaveMessage : handleNoLeaveMessageByDialogIdList) {
            // Any non-null agent id, including 0, skips the message.
            if (null != leaveMessage.getKefu()) {
                continue;
            }
            Long dialogId = leaveMessage.getDialogId();
            if (null == dialogId) {
                continue;
            }
            Dialoginfo dialogInfo = dialoginfoService.getById(dialogId);
            if (null == dialogInfo) {
                continue;
            }
            try {
                // Work hours are rechecked for each message, so a run that crosses the end of work
                // time stops assigning from that message on.
                if (kefuService.checkKefuOffWorkOut(businessPartCode)) {
                    // 坐席下班
                    continue;
                }
                // The agent is picked again for every message because each assignment raises the
                // chosen agent's count.
                SystemUsersPO callCenterAgent = getIfAvailableLeaveMessageUser(businessPartCode);
                if (callCenterAgent == null) {
                    continue;
                }
                Integer kefuId = Math.toIntExact(callCenterAgent.getUserId());
                UserKefu kefu = userKefuService.getUserWithRedisById(kefuId, businessPartCode);
                LeaveMessageEnum.CallCenterAgentBusyEnum callCenterAgentBusyEnum = verifyLeaveMessage(businessPartCode, kefu);
                if (null == callCenterAgentBusyEnum) {
                    this.assignLeaveMessage(dialogInfo, kefu, leaveMessage, LeaveMessageEnum.HandleStateEnum.HANDLE_YES);
                    // A business part code that is not a department id looks up department -1, and
                    // a missing department gives an empty organisation name.
                    SystemDeptPO systemDeptPO = systemDeptService.getByDeptId(NumberUtils.isDigits(dialogInfo.getBusinessPartCode()) ? Long.parseLong(dialogInfo.getBusinessPartCode()) : -1L);
                    String rollOutViewOrganizationName = systemDeptPO != null ? systemDeptPO.getDeptName() : "";
                    dialoginfoService.pushDialogBox(DialogStartSceneEnum.LEAVE_MESSAGE, dialogInfo, MessageTypeEnum.LEAVE_MESSAGE_ASSIGN.getType(), rollOutViewOrganizationName);
                }
            } catch (Exception e) {
                log.error("assignLeaveMessage error", e);
            }
        }
    }

    /**
     * Clears the cached busy scene of every open dialog (end scene NONE_CLOSE) in the business
     * parts listed in the organisation set, then deletes that set. Dialogs are selected by their
     * own business part code. Each key is built with the roll-in code when the dialog was rolled
     * out, matching how the keys were written.
     */
    @Override
    public void resetLeaveMessageScene() {
        // 清理未结束对话的留言场景缓存
        String leaveMessageSceneOrganizeKey = RedisKeys.getLeaveMessageSceneOrganizeKey();
        Set<String> businessPartCodeList = redisTemplate.opsForSet().members(leaveMessageSceneOrganizeKey);
        if (CollectionUtils.isEmpty(businessPartCodeList)) {
            log.info("resetLeaveMessageScene 没有可用的组织");
            return;
        }
        LambdaQueryWrapper<Dialoginfo> wrapper = new LambdaQueryWrapper<>();
        // Only the four columns needed to build the key are selected.
        wrapper.select(Dialoginfo::getId, Dialoginfo::getBusinessPartCode, Dialoginfo::getRollOutFlag, Dialoginfo::getRollInViewBusinessPartCode);
        wrapper.eq(Dialoginfo::getDialogEndScene, DialogEndSceneEnum.NONE_CLOSE.getScene());
        wrapper.in(Dialoginfo::getBusinessPartCode, businessPartCodeList);
        List<Dialoginfo> list = dialoginfoService.list(wrapper);
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        List<String> keys = new ArrayList<>();
        for (Dialoginfo dialoginfo : list) {
            String businessPartCode = dialoginfo.getBusinessPartCode();
            Integer rollOutFlag = dialoginfo.getRollOutFlag();
            // 若是转办，取转入组织
            if (Objects.equals(rollOutFlag, LeaveMessageEnum.ConditionEnum.YES.getCode())) {
                businessPartCode = dialoginfo.getRollInViewBusinessPartCode();
            }
            String key = RedisKeys.getLeaveMessageSceneKey(businessPartCode, dialoginfo.getId());
            keys.add(key);
        }
        log.info("resetLeaveMessageScene delete:batch:{}", keys);
        // A single batch delete; keys that do not exist are ignored by Redis.
        redisTemplate.delete(keys);
        redisTemplate.delete(leaveMessageSceneOrganizeKey);
    }

    /**
     * Paged leave-message list. The request's business part scope is set through SaTokenUtil, with
     * the argument pair chosen by whether departments are combined, and PageHelper pages the
     * mapper query. Each row gets organisation names, formatted times, state and reply texts, a
     * tag description, an invalid-flag text and the first history message with markup reduced. The
     * total comes from the PageHelper page.
     */
    @Override
    public PageInfo<LeaveMessageListVO> queryLeaveMessageForPage(LeaveMessageListQueryRequest request) {
        log.info("分页查询留言列表 请求入参 request:{}", request);
        if (systemDeptService.hasCombine()) {
            SaTokenUtil.setBusinessPartCodeList(4, 2, request.getRollOutViewBusinessPartCode(), request);
        } else {
            SaTokenUtil.setBusinessPartCodeList(3, 2, request.getRollOutViewBusinessPartCode(), request);
        }
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(request.getPageNum());
        pageInfo.setPageSize(request.getPageSize());

        // PageHelper.startPage applies to the next query run on this thread, so no other query may
        // run between here and the mapper call.
        com.github.pagehelper.Page<ImLeaveMessageDTO> page = PageHelper.startPage(request.getPageNum(), request.getPageSize());

        List<ImLeaveMessageDTO> imLeaveMessageDTOList = baseMapper.queryLeaveMessageForPage(request);
        if (CollectionUtils.isEmpty(imLeaveMessageDTOList)) {
            pageInfo.setList(Collections.emptyList());
            return pageInfo;
        }
        List<LeaveMessageListVO> leaveMessageListVOS = manageConvertService.convertLeaveMessageListVOByImLeaveMessageDTO(imLeaveMessageDTOList);
        // dialogId集合
        List<Long> dialogIdList = leaveMessageListVOS.stream()
                .filter(x -> Objects.nonNull(x.getDialogId()))
                .map(LeaveMessageListVO::getDialogId).distinct().collect(Collectors.toList());

        if (CollectionUtils.isEmpty(imLeaveMessageDTOList)) {
            pageInfo.setList(Collections.emptyList());
            return pageInfo;
        }
        // 获取第一条历史消息
        Map<Long, MessageSendLog> firstHistoryMessageMap = messageService.getFirstHistoryMessage(dialogIdList);

        // 所有需要查的部门业务号，包括转入转出组织
        Set<Long> allDeptIdSet = new HashSet<>();
        for (LeaveMessageListVO leaveMessageListVO : leaveMessageListVOS) {
            // 转入转出组织
            String rollInViewBusinessPartCode = leaveMessageListVO.getRollInViewBusinessPartCode();
            String rollOutViewBusinessPartCode = leaveMessageListVO.getRollOutViewBusinessPartCode();
            // Only all-digit codes are looked up; a blank or non-numeric code ends up with a null
            // organisation name.
            if (NumberUtils.isDigits(rollInViewBusinessPartCode)) {
                allDeptIdSet.add(Long.parseLong(rollInViewBusinessPartCode));
            }
            if (NumberUtils.isDigits(rollOutViewBusinessPartCode)) {
                allDeptIdSet.add(Long.parseLong(rollOutViewBusinessPartCode));
            }
        }
        // 查组织名称
        List<SystemDeptPO> systemDeptPOList = systemDeptService.getByDeptIdListAllState(new ArrayList<>(allDeptIdSet));

        // 组织id和名称map
        Map<String, String> deptIdMap = systemDeptPOList.stream().collect(Collectors.toMap(x -> String.valueOf(x.getDeptId()), SystemDeptPO::getOrganizationName, (o, n) -> o));

        // 组装其他数据
        for (LeaveMessageListVO x: leaveMessageListVOS) {
            // The lookup uses the raw code text, so a code such as "007" is parsed to 7, stored
            // under "7", and gets no name.
            x.setRollInViewOrganizationName(deptIdMap.get(x.getRollInViewBusinessPartCode()));
            x.setRollOutViewOrganizationName(deptIdMap.get(x.getRollOutViewBusinessPartCode()));
            Date leaveTime = x.getLeaveTime();
            if (leaveTime != null) {
                x.setLeaveTimeStr(DateUtils.format(leaveTime, "yyyy-MM-dd HH:mm:ss"));
            } else {
                x.setLeaveTimeStr("--");
            }
            Date assignTime = x.getAssignTime();
            if (assignTime != null) {
                x.setAssignTimeStr(DateUtils.format(assignTime, "yyyy-MM-dd HH:mm:ss"));
            } else {
                x.setAssignTimeStr("--");
            }
            if (x.getState() != null) {
                LeaveMessageHandleStateEnum handleStateEnum = LeaveMessageHandleStateEnum.queryByCode(Math.toIntExact(x.getState()));
                if (handleStateEnum != null) {
                    x.setStateStr(handleStateEnum.getName());
                }
            }
            x.setMessageTagTypeDesc(DialogTagEnum.queryDescByCode(x.getMessageTagType()));
            LeaveMessageReplyStateEnum replyStateEnum = LeaveMessageReplyStateEnum.queryByCode(x.getReplyState());
            if (replyStateEnum != null) {
                x.setReplyStateStr(replyStateEnum.getName());
            }
            if (null != x.getIsInvalid()) {
                // An isInvalid of 1 and a null value both show 否; any other value shows 是.
                if (x.getIsInvalid() == 1) {
                    x.setIsInvalidText("否");
                } else {
                    x.setIsInvalidText("是");
                }
            } else {
                x.setIsInvalidText("否");
            }
            MessageSendLog firstMsg = firstHistoryMessageMap.get(x.getDialogId());
            if (firstMsg != null) {
                // handleFileMsg rewrites the log's content in place, replacing file, image, video
                // or word markup with the extracted value before it is shown.
                handleFileMsg(Lists.newArrayList(firstMsg));
                x.setFirstMessageContent(firstMsg.getContent());
            }
        }
        pageInfo.setList(leaveMessageListVOS);
        pageInfo.setTotal(page.getTotal());
        return pageInfo;
    }

    /**
     * Export version of the paged list, with the same scoping, paging and row formatting. Instead
     * of the first message, each row gets the whole conversation text from handleAllMessageMap,
     * matched by dialog id.
     */
    @Override
    public PageInfo<LeaveMessageListVO> queryLeaveMessageForExport(LeaveMessageListQueryRequest request) {
        log.info("分页留言池列表_导出 请求入参 request:{}", request);
        if (systemDeptService.hasCombine()) {
            SaTokenUtil.setBusinessPartCodeList(4, 2, request.getRollOutViewBusinessPartCode(), request);
        } else {
            SaTokenUtil.setBusinessPartCodeList(3, 2, request.getRollOutViewBusinessPartCode(), request);
        }
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(request.getPageNum());
        pageInfo.setPageSize(request.getPageSize());

        com.github.pagehelper.Page<ImLeaveMessageDTO> page = PageHelper.startPage(request.getPageNum(), request.getPageSize());

        List<ImLeaveMessageDTO> imLeaveMessageDTOList = baseMapper.queryLeaveMessageForPage(request);
        if (CollectionUtils.isEmpty(imLeaveMessageDTOList)) {
            pageInfo.setList(Collections.emptyList());
            return pageInfo;
        }
        List<LeaveMessageListVO> leaveMessageListVOS = manageConvertService.convertLeaveMessageListVOByImLeaveMessageDTO(imLeaveMessageDTOList);
        // dialogId集合
        List<Long> dialogIdList = leaveMessageListVOS.stream()
                .filter(x -> Objects.nonNull(x.getDialogId()))
                .map(LeaveMessageListVO::getDialogId).distinct().collect(Collectors.toList());

        if (CollectionUtils.isEmpty(imLeaveMessageDTOList)) {
            pageInfo.setList(Collections.emptyList());
            return pageInfo;
        }

        // 所有需要查的部门业务号，包括转入转出组织
        Set<Long> allDeptIdSet = new HashSet<>();
        for (LeaveMessageListVO leaveMessageListVO : leaveMessageListVOS) {
            // 转入转出组织
            String rollInViewBusinessPartCode = leaveMessageListVO.getRollInViewBusinessPartCode();
            String rollOutViewBusinessPartCode = leaveMessageListVO.getRollOutViewBusinessPartCode();
            if (NumberUtils.isDigits(rollInViewBusinessPartCode)) {
                allDeptIdSet.add(Long.parseLong(rollInViewBusinessPartCode));
            }
            if (NumberUtils.isDigits(rollOutViewBusinessPartCode)) {
                allDeptIdSet.add(Long.parseLong(rollOutViewBusinessPartCode));
            }
        }

        // 查组织名称
        List<SystemDeptPO> systemDeptPOList = systemDeptService.getByDeptIdListAllState(new ArrayList<>(allDeptIdSet));
        // 组织id和名称map
        Map<String, String> deptIdMap = systemDeptPOList.stream().collect(Collectors.toMap(x -> String.valueOf(x.getDeptId()), SystemDeptPO::getOrganizationName, (o, n) -> o));

        // 处理所有消息map
        Map<Long, String> allMessageContentStrMap = handleAllMessageMap(dialogIdList);

        // 组装其他数据
        for (LeaveMessageListVO x: leaveMessageListVOS) {
            x.setRollInViewOrganizationName(deptIdMap.get(x.getRollInViewBusinessPartCode()));
            x.setRollOutViewOrganizationName(deptIdMap.get(x.getRollOutViewBusinessPartCode()));
            Date leaveTime = x.getLeaveTime();
            if (leaveTime != null) {
                x.setLeaveTimeStr(DateUtils.format(leaveTime, "yyyy-MM-dd HH:mm:ss"));
            } else {
                x.setLeaveTimeStr("--");
            }
            Date assignTime = x.getAssignTime();
            if (assignTime != null) {
                x.setAssignTimeStr(DateUtils.format(assignTime, "yyyy-MM-dd HH:mm:ss"));
            } else {
                x.setAssignTimeStr("--");
            }
            if (x.getState() != null) {
                LeaveMessageHandleStateEnum handleStateEnum = LeaveMessageHandleStateEnum.queryByCode(Math.toIntExact(x.getState()));
                if (handleStateEnum != null) {
                    x.setStateStr(handleStateEnum.getName());
                }
            }
            LeaveMessageReplyStateEnum replyStateEnum = LeaveMessageReplyStateEnum.queryByCode(x.getReplyState());
            if (replyStateEnum != null) {
                x.setReplyStateStr(replyStateEnum.getName());
            }
            x.setAllMessageContentStr(allMessageContentStrMap.get(x.getDialogId()));
            x.setMessageTagTypeDesc(DialogTagEnum.queryDescByCode(x.getMessageTagType()));
            if (null != x.getIsInvalid()) {
                if (x.getIsInvalid() == 1) {
                    x.setIsInvalidText("否");
                } else {
                    x.setIsInvalidText("是");
                }
            } else {
                x.setIsInvalidText("否");
            }
        }
        pageInfo.setList(leaveMessageListVOS);
        pageInfo.setTotal(page.getTotal());
        return pageInfo;
    }

    /**
     * Caches the busy scene for the dialog for 7 days and records the business part in the
     * organisation set for 2 days. A scene type that queryByType does not know writes nothing.
     * Unlike tryAssignDialogInfo, no previous scene is carried into the last-scene fields.
     */
    @Override
    public void recordLeaveMessageScene(Dialoginfo dialoginfo, Map<String, Integer> leaveMessageSceneMap) {
        Integer callCenterAgentBusyScene = leaveMessageSceneMap.getOrDefault("leaveMeaageScene", 0);
        LeaveMessageEnum.CallCenterAgentBusyEnum agentBusyEnum = LeaveMessageEnum.CallCenterAgentBusyEnum.queryByType(callCenterAgentBusyScene);
        if (agentBusyEnum == null) {
            return;
        }
        // 记录客户此次对话的场景分类
        LeaveMessageSceneCacheDTO sceneCacheDTO = new LeaveMessageSceneCacheDTO();
        sceneCacheDTO.setDialogId(dialoginfo.getId());
        sceneCacheDTO.setCurrentLeaveMessageScene(callCenterAgentBusyScene);
        sceneCacheDTO.setCurrentSceneTime(new Date());
        sceneCacheDTO.setSceneCategory(agentBusyEnum.getSceneCategory());
        String businessPartCode = dialoginfo.getBusinessPartCode();
        Integer rollOutFlag = dialoginfo.getRollOutFlag();
        // 若是转办，取转入组织
        if (Objects.equals(rollOutFlag, LeaveMessageEnum.ConditionEnum.YES.getCode())) {
            businessPartCode = dialoginfo.getRollInViewBusinessPartCode();
        }
        String key = RedisKeys.getLeaveMessageSceneKey(businessPartCode, dialoginfo.getId());
        log.info("#recordLeaveMessageScene 记录留言场景 dialoginfoId:{}, key:{}, sceneCacheDTO:{}",
                dialoginfo.getId(), key, sceneCacheDTO);
        redisTemplate.opsForValue().set(key, JSON.toJSONString(sceneCacheDTO), 7, TimeUnit.DAYS);
        // 记录存在留言场景的组织
        String leaveMessageSceneOrganizeKey = RedisKeys.getLeaveMessageSceneOrganizeKey();
        redisTemplate.opsForSet().add(leaveMessageSceneOrganizeKey, businessPartCode);
        redisTemplate.expire(leaveMessageSceneOrganizeKey, 2, TimeUnit.DAYS);
    }

    /**
     * Reads the cached scene using the same roll-in rule as the writers; a missing or empty value
     * gives null.
     */
    @Override
    public LeaveMessageSceneCacheDTO queryLeaveMessageScene(Dialoginfo dialoginfo) {
        String businessPartCode = dialoginfo.getBusinessPartCode();
        Integer rollOutFlag = dialoginfo.getRollOutFlag();
        // 若是转办，取转入组织
        if (Objects.equals(rollOutFlag, LeaveMessageEnum.ConditionEnum.YES.getCode())) {
            businessPartCode = dialoginfo.getRollInViewBusinessPartCode();
        }
        String key = RedisKeys.getLeaveMessageSceneKey(businessPartCode, dialoginfo.getId());
        log.info("#recordLeaveMessageScene 查询留言场景 dialoginfoId:{}, key:{}",
                dialoginfo.getId(), key);
        String json = redisTemplate.opsForValue().get(key);
        return StringUtils.isEmpty(json) ? null : JSON.parseObject(json, LeaveMessageSceneCacheDTO.class);
    }

    /**
     * Message box for one dialog. All send-log rows are converted, and rows with empty content or
     * one of the three notice types are dropped. Each remaining row gets its sender, direction,
     * the default avatar for the dialog's belong type, and a formatted time. A missing dialog
     * gives an empty list.
     */
    @Override
    public List<SpecificMessageBoxVO> querySpecificMessageBoxByDialogId(Long dialogId) {
        log.info("具体消息框对话信息列表 请求入参 dialogId:{}", dialogId);
        Dialoginfo dialoginfo = dialoginfoService.getById(dialogId);
        if (dialoginfo == null) {
            return Collections.emptyList();
        }
        List<MessageSendLog> messageSendLogs = messageSendLogService.getBatchDialogMsg(Lists.newArrayList(dialogId));
        List<SpecificMessageBoxVO> messageBoxVOList = manageConvertService.convertSpecificMessageBoxVOMessageSendLog(messageSendLogs);


        List<Integer> notNeedMsgTypeList = Lists.newArrayList();
        notNeedMsgTypeList.add(MessageTypeEnum.LEAVE_MESSAGE_NOT_SHOW.getType()); // 仅留言提交通知卡片
        notNeedMsgTypeList.add(MessageTypeEnum.CUSTOMER_RECALL_MESSAGE_NOTICE.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.KEFU_RECALL_MESSAGE_NOTICE.getType());

        messageBoxVOList = messageBoxVOList.stream()
                .filter(messageSendLog -> StringUtils.isNotEmpty(messageSendLog.getContent()))
                .filter(sendLog -> !notNeedMsgTypeList.contains(sendLog.getType())).collect(Collectors.toList());
        String kefuAvatar = globalConfigService.queryDefaultAvatar(dialoginfo.getDialogBelongType());
        // 补充部分字段
        for (SpecificMessageBoxVO x: messageBoxVOList) {
            x.setMsgFrom(DialogMessageUtils.getMsgFrom(x.getType()));
            // The same avatar is set on every row, whatever its sender.
            x.setAvatar(kefuAvatar);
            x.setDirection(DialogMessageUtils.getDirection(x.getMsgFrom()));
            if (x.getCreateTime() != null) {
                x.setCreateTimeStr(DateUtils.transferLongToDate("yyyy-MM-dd HH:mm:ss", x.getCreateTime()));
            } else {
                x.setCreateTimeStr("--");
            }
        }
        return messageBoxVOList;
    }

    /**
     * Builds one text transcript per dialog for export. Markup is reduced first, then rows with
     * empty content or a listed technical type are dropped. Each remaining row becomes tags, a
     * sender label with a name, the time in brackets, a colon and the content, separated by " \n
     * ". The first non-empty agent name and customer name found in the dialog are used for every
     * line.
     */
    @Override
    public Map<Long, String> handleAllMessageMap(List<Long> dialogIdList) {
        // 所有消息
        Map<Long, String> allMessageContentStrMap = new HashMap<>();
        Map<Long, List<MessageSendLog>> historyMessageMap = messageService.getHistoryMessage(dialogIdList);

        List<Integer> notNeedMsgTypeList = Lists.newArrayList();
        notNeedMsgTypeList.add(MessageTypeEnum.NO_MESSAGE.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.SEND_SUCCESS.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.PAGEID_ERROR.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.CUSTOM_BIND_USER.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.NOT_LOGIN.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.NO_TYPE_NEW_MESSAGE.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.NOT_AUTH.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.ACTION_SUCCESS.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.ILLEGAL_INPUT.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.NEW_MESSAGE_TIP.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.SYSTEM_PUSH_ADVICE.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.LEAVE_MESSAGE_NOT_SHOW.getType()); // 仅留言提交通知卡片
        notNeedMsgTypeList.add(MessageTypeEnum.CUSTOMER_RECALL_MESSAGE_NOTICE.getType());
        notNeedMsgTypeList.add(MessageTypeEnum.KEFU_RECALL_MESSAGE_NOTICE.getType());

        historyMessageMap.entrySet().forEach(entry -> {
            Long dialogId = entry.getKey();
            // Markup is rewritten before the empty-content filter, so a message whose markup
            // reduces to plain text is kept and shown as that text.
            List<MessageSendLog> messageSendLogList = entry.getValue();

            // 处理文件类消息
            handleFileMsg(messageSendLogList);

            // 不要的消息
            messageSendLogList = messageSendLogList.stream().filter(messageSendLog -> StringUtils.isNotEmpty(messageSendLog.getContent()))
                    .filter(sendLog -> !notNeedMsgTypeList.contains(sendLog.getType())).collect(Collectors.toList());

            // 拼接消息内容
            StringBuilder builder = new StringBuilder();
            String kefuName = messageSendLogList.stream().filter(x -> StringUtils.isNotEmpty(x.getKefuName())).map(MessageSendLog::getKefuName).findFirst().orElse("");
            String customerName = messageSendLogList.stream().filter(x -> StringUtils.isNotEmpty(x.getCustomerName())).map(MessageSendLog::getCustomerName).findFirst().orElse("");
            for (MessageSendLog messageSendLog : messageSendLogList) {
                messageSendLog.setMsgFrom(DialogMessageUtils.getMsgFrom(messageSendLog.getType()));//需要手动转否则很多消息没有字段
                DialogStartSceneEnum startSceneEnum = DialogStartSceneEnum.getByScene(messageSendLog.getDialogStartScene());
                // Only whitespace-only NEW_DIALOG content reaches this branch, since empty content
                // was filtered out above; such a row shows the start scene's display text instead.
                if (messageSendLog.getType() == MessageTypeEnum.NEW_DIALOG.getType() && StringUtils.isBlank(messageSendLog.getContent())
                        && null != startSceneEnum) {
                    messageSendLog.setContent(startSceneEnum.getMsgShowContent());
                }
                builder.append(MessageTagEnum.getTagNames(messageSendLog.getMsgTags()));
                String createTimeStr = DateUtil.formatDate(new Date(messageSendLog.getCreateTime()), "yyyy-MM-dd HH:mm:ss");
                if (messageSendLog.getMsgFrom() == MsgFromEnum.SYSTEM.getType()) {
                    builder.append("【系统消息】");
                }
                if (messageSendLog.getMsgFrom() == MsgFromEnum.CALL_CENTER.getType()) {
                    // An agent line comes out as the tags, then 【客服】, the agent name, the time in
                    // brackets, a colon, three spaces and the content.
                    builder.append(String.format("【客服】%s", kefuName));
                }
                if (messageSendLog.getMsgFrom() == MsgFromEnum.USER.getType()) {
                    builder.append(String.format("【客户】%s", customerName));
                }
                builder.append("[").append(createTimeStr).append("]")
                        .append(":   ").append(Optional.ofNullable(messageSendLog.getContent()).orElse(""))
                        .append(" \n ");
            }
            allMessageContentStrMap.put(dialogId, builder.toString());
        });
        return allMessageContentStrMap;
    }

    /**
     * Replaces rich-text content in place with a plain value, in this order. File markup, when
     * "div" and "img" both occur after the first character and the file pattern matches, becomes
     * the pattern's first group. Otherwise every image tag becomes its URL, or 【表情】 when the URL
     * ends in .gif. A video match then replaces the whole content with its URL, and failing that a
     * word match replaces it with its text.
     */
    private void handleFileMsg(List<MessageSendLog> messageSendLogList) {
        if (CollectionUtils.isEmpty(messageSendLogList)) {
            return;
        }
        for (MessageSendLog m : messageSendLogList
        ) {
            if (log.isDebugEnabled()) {
                log.debug("message :{}", m);
            }
            String content = m.getContent();
            if (StringUtils.isNotEmpty(content) && content.indexOf("div") > 0 && content.indexOf("img") > 0) {
                Matcher matcher = RegexUtils.FILE_MSG_PATTERN.matcher(content);
                if (matcher.find()) {
                    final String url = matcher.group(1);
                    log.info("替换消息内容，文件类 原内容{}, 替换后内容{}", m.getContent(), url);
                    m.setContent(url);
                    continue;
                }
            }

            if (StringUtils.isNotEmpty(content)) {
                Matcher imgMatcher = RegexUtils.IMG_REGEX_PATTERN.matcher(content);
                while (imgMatcher.find()) {

                    final String imgUrl = imgMatcher.group(1);
                    if (imgUrl.endsWith(".gif")) {

                        // String.replace swaps every copy of this exact tag text. The matcher is
                        // then reset on the new content, so the search starts again from the
                        // beginning. A tag whose URL ends in .gif becomes 【表情】; one ending in .png
                        // becomes the bare URL.
                        content = content.replace(content.substring(imgMatcher.start(), imgMatcher.end()), "【表情】");
                        log.info("替换消息内容，表情类 原内容{}, 需要替换的图片地址为{}", m.getContent(), "【表情】");
                    } else {
                        content = content.replace(content.substring(imgMatcher.start(), imgMatcher.end()), imgUrl);
                        log.info("替换消息内容，图片类 原内容{}, 需要替换的图片地址为{}", m.getContent(), imgUrl);
                    }
                    m.setContent(content);
                    imgMatcher.reset(content);
                }
                // The video and word patterns run on the content as it stands after image
                // replacement.
                Matcher videoMatcher = RegexUtils.VIDEO_REGEX_PATTERN.matcher(content);
                if (videoMatcher.find()) {
                    final String url = videoMatcher.group(1);
                    log.info("替换消息内容，视频类 原内容{}, 替换后内容{}", m.getContent(), url);
                    m.setContent(url);
                    continue;
                }
                Matcher wordMatcher = RegexUtils.WORD_REGEX_PATTERN.matcher(content);
                if (wordMatcher.find()) {
                    final String contentStr = wordMatcher.group(1);
                    log.info("替换消息内容，文字类 原内容{}, 替换后内容{}", m.getContent(), contentStr);
                    m.setContent(contentStr);
                }
            }
        }
    }
    /**
     * 创建新对话
     *
     * @param kefu       留言坐席
     * @param dialogInfo 留言对话
     */
    private void createNewDialog(UserKefu kefu, Dialoginfo dialogInfo) {
        // 构建对话参数，上一次对话信息
        CustomerInfoDTO customerInfoDTO = kefuDialogInfoService.buildCustomerInfoDTO(dialogInfo.getBusinessPartCode(), dialogInfo.getUid());
        // Builds the customer info from the customer's previous dialog data and takes the channel
        // from the leave-message dialog when that info has none. It then creates an in-progress
        // dialog (ING, USER_CREATE) for the agent, linked to the leave-message dialog.
        if(customerInfoDTO.getChannelId() == null){
            customerInfoDTO.setChannelId(dialogInfo.getChannelId());
        }
        kefuDialogInfoService.createDialog(customerInfoDTO, kefu, DialogStartSceneEnum.USER_CREATE, DialogTypeEnum.ING, dialogInfo, dialogInfo.getPortalType(), null, null);
    }

    /**
     * 加入排队待分配会话池
     *
     * @param dialogInfo
     */
    private void addLeaveMessageQueue(Dialoginfo dialogInfo) {
        // Portal types in officialWebSizeSet get no queue entry. Every other dialog gets a QUEUE
        // row in the queue table and a Redis sorted-set member, both under the roll-in business
        // part when rolled out. Create, join and update times share one instant.
        log.info("addLeaveMessageQueue dialogInfoId:{}",dialogInfo.getId());
        if (NotNeedLoginPortalTypeEnum.officialWebSizeSet.contains(dialogInfo.getPortalType())) {
            return;
        }
        String businessPartCode = dialogInfo.getBusinessPartCode();
        Integer rollOutFlag = dialogInfo.getRollOutFlag();
        // 若是转办，取转入组织
        if (Objects.equals(rollOutFlag, LeaveMessageEnum.ConditionEnum.YES.getCode())) {
            businessPartCode = dialogInfo.getRollInViewBusinessPartCode();
        }
        LocalDateTime nowTime = LocalDateTime.now();
        ImLeaveMessageQueue imDialogQueue = new ImLeaveMessageQueue();
        imDialogQueue.setChannelId(dialogInfo.getChannelId());
        imDialogQueue.setCreateTime(nowTime);
        imDialogQueue.setBusinessPartCode(businessPartCode);
        imDialogQueue.setDialogId(dialogInfo.getId());
        imDialogQueue.setJoinQueueTime(nowTime);
        imDialogQueue.setQueueStatus(LeaveMessageQueueStatusEnum.QUEUE.getStatus());
        imDialogQueue.setUserId(dialogInfo.getUid());
        imDialogQueue.setUserName(dialogInfo.getCustomName());
        imDialogQueue.setUpdateTime(nowTime);
        leaveMessageQueueService.save(imDialogQueue);
        this.addLeaveMessageQueueCache(businessPartCode,dialogInfo.getId());
    }

    /**
     * 记录留言对话缓存
     * @param businessPartCode 组织号
     * @param dialogId 对话id
     */
    private void addLeaveMessageQueueCache(String businessPartCode,Long dialogId) {
        // Scored by current milliseconds, so getLeaveMessageQueue's score range covers every
        // member; a repeated add keeps one member with a new score.
        redisTemplate.opsForZSet().add(RedisKeyUtil.leaveMessageQZKey(businessPartCode),
                String.valueOf(dialogId),
                Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Marks every non-deleted queue row of the dialog ACCEPT_SUCCESS with leave time now, whatever
     * status it had, updating rows one by one. It then removes the sorted-set member.
     */
    @Override
    public void removeLeaveMessageQueue(String businessPartCode, Long dialogId) {
        // 排队队列记录离开排队队列
        List<ImLeaveMessageQueue> list = leaveMessageQueueService.list(new QueryWrapper<ImLeaveMessageQueue>()
                .eq("dialog_id", dialogId)
                .eq("is_delete", 0));
        LocalDateTime nowTime = LocalDateTime.now();
        for (ImLeaveMessageQueue queue : list) {
            queue.setQueueStatus(LeaveMessageQueueStatusEnum.ACCEPT_SUCCESS.getStatus());
            queue.setLeaveQueueTime(nowTime);
            queue.setUpdateTime(nowTime);
            leaveMessageQueueService.updateById(queue);
        }
        // 移除留言对话缓存
        redisTemplate.opsForZSet().remove(RedisKeyUtil.leaveMessageQZKey(businessPartCode),
                String.valueOf(dialogId));
    }

    /**
     * A null or empty code gives 0 without touching Redis.
     */
    @Override
    public Integer getLeaveMessageQueueSizeByBusinessPartCode(String businessPartCode) {
        int queueSize = 0;
        if (StringUtils.isEmpty(businessPartCode)) {
            return queueSize;
        }
        return this.getLeaveMessageQueue(businessPartCode).size();
    }

    /**
     * The score range 0 to Long.MAX_VALUE over millisecond scores returns every member. When the
     * set is empty, dialog ids come from the business part's queue rows in QUEUE status instead,
     * and that fallback does not refill Redis.
     */
    public Set<String> getLeaveMessageQueue(String businessPartCode) {
        String key = RedisKeyUtil.leaveMessageQZKey(businessPartCode);
        Set<String> dialogIds = redisTemplate.opsForZSet().rangeByScore(key,0,Long.valueOf(Long.MAX_VALUE));
        if(CollectionUtils.isEmpty(dialogIds)){
             List<ImLeaveMessageQueue> list = leaveMessageQueueService.list(new QueryWrapper<ImLeaveMessageQueue>()
                    .eq("business_part_code", businessPartCode)
                    .eq("queue_status", DialogQueueStatusEnum.QUEUE.getStatus())
                    .eq("is_delete", 0));
             if (CollectionUtils.isNotEmpty(list)) {
                 dialogIds = list.stream().map(x -> x.getDialogId().toString()).collect(Collectors.toSet());
             }
        }
        return dialogIds;
    }

    /**
     * Returns every row for the dialogs with no ordering applied; callers in this class use the
     * first element.
     */
    @Override
    public List<ImLeaveMessage> queryLeaveMessageByDialogIdList(List<Long> dialogIdList) {
        if (CollectionUtils.isEmpty(dialogIdList)) {
            return Lists.newArrayList();
        }
        LambdaQueryWrapper<ImLeaveMessage> queryWrapper = Wrappers.<ImLeaveMessage>lambdaQuery();
        queryWrapper.in(ImLeaveMessage::getDialogId, dialogIdList);
        return list(queryWrapper);
    }

    /**
     * Returns the first queued entry of the user in the business part, with no ordering applied;
     * null when there is none.
     */
    @Override
    public ImLeaveMessageQueue getLeaveMessageQueueByCodeAndUid(String businessPartCode, String uid) {
        LambdaQueryWrapper<ImLeaveMessageQueue> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(BusinessDataBaseInfoEntity::getBusinessPartCode, businessPartCode)
                .eq(ImLeaveMessageQueue::getUserId, uid)
                .eq(ImLeaveMessageQueue::getQueueStatus, DialogQueueStatusEnum.QUEUE.getStatus());
        List<ImLeaveMessageQueue> imLeaveMessageQueueList = leaveMessageQueueService.list(lambdaQueryWrapper);
        ImLeaveMessageQueue imLeaveMessageQueue = null;
        if (!CollUtil.isEmpty(imLeaveMessageQueueList)) {
            imLeaveMessageQueue = imLeaveMessageQueueList.get(0);
        }
        return imLeaveMessageQueue;
    }


    @Override
    public KeFuResponseRateLeaveMessageDTO getKeFuResponseRate(DialogReportDto dialogReportDto) {
        return baseMapper.getKeFuResponseRate(dialogReportDto);
    }


    /**
     * When a user is disabled, their leave messages are reset. The user's department links supply
     * the ids (userDeptId as int, null becomes 0) passed to selectByStateAndScene. The dialogs of
     * the returned rows are reset in the queue, dialog and message tables within one transaction.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void userDisable(Long userId) {
        List<SystemUserDeptPO> systemUserDeptPOList = systemUserDeptService.getByUserIdAndDeptStatus(userId);
        if (CollectionUtil.isEmpty(systemUserDeptPOList)) {
            log.warn("ImLeaveMessageServiceImpl userDepart systemUserDeptPOList isEmpty , userId = {} ", userId);
            return;
        }
        // intValue keeps only the low 32 bits of a larger id.
        List<Integer> kefuIdList = systemUserDeptPOList.stream().map(s -> s.getUserDeptId() != null ? s.getUserDeptId().intValue() : 0).collect(Collectors.toList());
        List<ImLeaveMessage> leaveMessageList = imLeaveMessageMapper.selectByStateAndScene(kefuIdList);
        if (CollectionUtils.isEmpty(leaveMessageList)) {
            return;
        }
        resetLeaveMessage(leaveMessageList.stream().map(ImLeaveMessage::getDialogId).collect(Collectors.toList()));
    }

    /**
     * Mismatched counts are only logged and do not roll the transaction back. Example: three
     * dialogs with only two queue rows updated give updateQueueCount 2 and a warning.
     */
    private void resetLeaveMessage(List<Long> dialogIdList) {
        // 重置排队表、对话表、留言表
        int updateQueueCount = leaveMessageQueueService.resetLeaveMessageQueue(dialogIdList);
        int updateDialogCount = dialoginfoService.resetLeaveMessageForDialog(dialogIdList);
        int updateLeaveMessageCount = imLeaveMessageMapper.resetLeaveMessage(dialogIdList);
        if (updateQueueCount != dialogIdList.size() || updateDialogCount != dialogIdList.size() || updateLeaveMessageCount != dialogIdList.size()) {
            log.warn("ImLeaveMessageServiceImpl resetLeaveMessage error , updateQueueCount = {} , updateDialogCount = {} , updateLeaveMessageCount = {}", updateQueueCount, updateDialogCount, updateLeaveMessageCount);
        }

    }

    /**
     * Sets the reply state, modify time, modify name and the system close id on every row of the
     * given dialogs, whatever their state. Returns false for an empty list without updating;
     * otherwise returns the update's result.
     */
    @Override
    public boolean closeLeaveMessage(int replyState, int state, List<Long> dialogIdList) {
        if (CollectionUtil.isEmpty(dialogIdList)) {
            return false;
        }
        LambdaUpdateWrapper<ImLeaveMessage> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper.set(ImLeaveMessage::getReplyState, replyState);
        updateWrapper.set(CommonEntity::getModifyTime, LocalDateTime.now());
        updateWrapper.set(CommonEntity::getModifyName, "JOB_HANDLER");
        updateWrapper.set(CommonEntity::getModifyId, ImConstants.SYSTEM_CLOSE_ID);
        updateWrapper.in(ImLeaveMessage::getDialogId, dialogIdList);
        return this.update(updateWrapper);
    }

    /**
     * Delegates to the mapper, whose query holds the state and scene filter.
     */
    @Override
    public List<ImLeaveMessage> selectByStateAndScene(List<Integer> kfIds) {
        return imLeaveMessageMapper.selectByStateAndScene(kfIds);
    }

}
