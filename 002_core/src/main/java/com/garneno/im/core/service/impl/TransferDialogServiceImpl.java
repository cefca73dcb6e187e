/*
 * Moves a customer dialog from one agent to another in three stages: listing candidate agents,
 * sending a transfer request, and accepting it. onlineKefu builds the candidate list by keeping
 * only the department's agents whose ids are members, scored 0 to 99, of a Redis sorted set for
 * the business part. transferDialog picks a target, either directly or through the assignment
 * strategy when the type is "group", and notifies that agent with a TRANSFER_REQUEST system
 * message and an operate log. acceptTransfer reserves a slot in the accepting agent's dialog
 * counter, closes the old dialog, posts a system message to it and starts a new dialog for the
 * same customer. It releases the slot if closing or starting fails.
 */
package com.garneno.im.core.service.impl;

import com.garneno.im.core.assigndialog.AssignStrategyContent;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.config.ImBusinessConfig;
import com.garneno.im.core.dto.CustomerInfoDTO;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.DialogEndSceneEnum;
import com.garneno.im.core.enums.DialogOperatorTypeEnum;
import com.garneno.im.core.enums.DialogStartSceneEnum;
import com.garneno.im.core.enums.ImChanelEnum;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.manage.model.po.SystemUsersPO;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.service.IDialogOperateLogService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IKefuDialogInfoService;
import com.garneno.im.core.service.IMessageService;
import com.garneno.im.core.service.ITransferDialogService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.setting.IImKefuGroupService;
import com.garneno.im.core.type.UserState;
import com.garneno.im.core.type.UserStatus;
import com.garneno.im.core.util.CollectionUtil;
import com.garneno.im.core.util.RedisKeyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class TransferDialogServiceImpl implements ITransferDialogService {

    private static final Logger log = LoggerFactory.getLogger(TransferDialogServiceImpl.class);


    @Autowired
    private StringRedisTemplate redisTemplate;

    @Autowired
    private IImKefuGroupService kefuGroupService;

    @Autowired
    private IUserKefuService userKefuService;

    @Autowired
    @Lazy
    private IDialoginfoService dialoginfoService;

    @Autowired
    private AssignStrategyContent assignStrategyContent;
    @Autowired
    private IDialogOperateLogService dialogOperateLogService;

    @Autowired
    private IMessageService messageService;
    @Autowired
    @Lazy
    private IKefuDialogInfoService kefuDialogInfoService;
    @Autowired
    private ImBusinessConfig businessConfig;

    @Resource
    private SystemUsersService systemUsersService;

    @Override
    public List<Map<String, Object>> onlineKefu(String businessPartCode, Long dialogid) {
        // Stays null when no dialog id is given, so no agent is removed from the candidate set.
        Integer currentKefuId = null;
        if (dialogid != null) {
            Dialoginfo dialoginfo = dialoginfoService.get(dialogid);
            currentKefuId = dialoginfo.getKefuid();
            businessPartCode = dialoginfo.getBusinessPartCode();
        }
        // When a dialog id is given, its business part code replaces the argument. A numeric code
        // is the department id; an S… code lists its user_kefu agents.
        List<SystemUsersPO> kefuList = NumberUtils.isDigits(businessPartCode) ? systemUsersService.getKfTypeUserListByDeptId(Long.valueOf(businessPartCode))
                : userKefuService.getNormalKefu(businessPartCode).stream().map(userKefu -> {
                    SystemUsersPO systemUsersPO = new SystemUsersPO();
                    systemUsersPO.setUserId(userKefu.getId().longValue());
                    systemUsersPO.setUserName(userKefu.getName());
                    return systemUsersPO;
                }).collect(Collectors.toList());
        // Sized to the department's agent count, although at most one entry is ever added.
        List<Map<String, Object>> list = new ArrayList<>(kefuList.size());

        String key = RedisKeyUtil.kefuGroupDialogNumRatioKey(businessPartCode);
        // Only members with a score between 0 and 99 inclusive are returned; agents scored outside
        // that range never appear in the result.
        Set<String> kefuids = redisTemplate.opsForZSet().rangeByScore(key, 0, 99);
        // A null or empty set makes the method return an empty list, even when the department has
        // agents.
        if (!CollectionUtil.isEmpty(kefuids)) {
            // 调度分组中去除自己
            if (currentKefuId != null) {
                // Redis set members are strings, so the current agent is removed by its string
                // form, e.g. 42 as "42".
                kefuids.remove(currentKefuId.toString());
            }
            // The result holds at most one map, of type "group". Each kefu user of the department
            // still in the filtered set gets an entry under "kefus".
            Map<String, Object> gm = new HashMap<>(4);
            list.add(gm);
            gm.put("type", "group");
            List<Map<String, Object>> kefulist = new ArrayList<>(kefuids.size());
            gm.put("kefus", kefulist);

            // Entries follow the order of the department's agent list, not the sorted-set score
            // order.
            for (SystemUsersPO systemUsersPO : kefuList) {
                // Compared as strings for the same reason as the removal above; an agent missing
                // from Redis is skipped even if listed in the department.
                if (!kefuids.contains(String.valueOf(systemUsersPO.getUserId()))) {
                    continue;
                }
                Map<String, Object> km = new HashMap<>(4);
                kefulist.add(km);
                km.put("id", systemUsersPO.getUserId());
                km.put("name", systemUsersPO.getUserName());
                km.put("type", "kefu");
            }
        }
        return list;
    }

    /**
     * 转接会话
     *
     * @param did  会话ID
     * @param type 组/客服
     * @param id   id值
     * @return
     */
    @Override
    public boolean transferDialog(long did, String type, int id) {
        // The id is used directly as the target agent unless type is "group". In that case it is
        // handed to the strategy and replaced by the agent the strategy returns.
        int kefuid = id;
        // A closed dialog is rejected before any agent lookup or message.
        if (dialoginfoService.dialogIsClose(did)) {
            throw new BizException("已关闭会话不能转接");
        }
        String groupType = "group";
        Dialoginfo dialoginfo = dialoginfoService.infos(did); // 会话
        Integer currentKefuId = dialoginfo.getKefuid(); // 当前会话客服ID
        // The current agent is passed to the strategy as the one to exclude, and for direct
        // transfers it is compared with the requested target.
        int excludeKefu = currentKefuId;
        if (groupType.equals(type)) {
            // 获取分组内最闲的人
            int kefu = assignStrategyContent.getStrategy(dialoginfo.getBusinessPartCode()).freeKefu(dialoginfo, id, excludeKefu);
            // A zero from the strategy means no agent was found; the call returns false without
            // sending a message or writing a log.
            if (kefu == 0) {
                return false;
            }
            kefuid = kefu;
        } else if (excludeKefu == kefuid) {
            throw new BizException("自己的会话不能转接给自己");
        }

        Message message = new Message();
        message.setType(MessageTypeEnum.TRANSFER_REQUEST.getType());
        // The target is set on the loaded object before sending, so the request message is
        // addressed to the chosen agent.
        dialoginfo.setKefuid(kefuid); // 转接给客服
        messageService.sendMessageToKefuBySystem(message, dialoginfo);

        // The dialog is loaded again here rather than reusing the modified object, so the log
        // records what infos returns.
        dialogOperateLogService.saveDialogOperateLog(DialogOperatorTypeEnum.TRANSFER_TO,
                dialoginfoService.infos(did));

        return true;
    }


    @Override
    public Dialoginfo acceptTransfer(String businessPartCode, int kefuId, Long dialogid,
                                     DialogOperatorTypeEnum dialogOperatorTypeEnum, DialogEndSceneEnum dialogEndScene,
                                     DialogStartSceneEnum dialogStartSceneEnum) {
        if (dialoginfoService.dialogIsClose(dialogid)) {
            throw new BizException("会话已关闭");
        }

        // The agent must be both Online and NORMAL; otherwise the call is rejected before the
        // dialog counter is touched.
        UserKefu userKefu = userKefuService.getUserWithRedisById(kefuId, businessPartCode);
        if (userKefu.getStatus() != UserStatus.Online.getStatus()
                || userKefu.getState() != UserState.NORMAL.getType()) {
            throw new BizException("当前客服不在线或忙碌");
        } else {
            // 增加客服当前会话数
            int newDialogCount = userKefuService.incrementCurrentDialogCount(kefuId, 1L, businessPartCode);
            log.info("acceptTransfer 客服主动发起会话会话数预占客服:{}，最大接线能力:{},更新后会话数:{}", userKefu.getId(),
                    userKefu.getMaxdialog(), newDialogCount);
            if (newDialogCount > userKefu.getMaxdialog()) {
                log.warn("acceptTransfer 发起会话超过客服:{}上限，最大接线能力:{},更新后会话数:{}", userKefu.getId(),
                        userKefu.getMaxdialog(), newDialogCount);
                userKefuService.decrementCurrentDialogCount(businessPartCode, userKefu.getId(), 1L);
                throw new BizException("当前接线能力已达到上限");
            } else {
                // Loaded before the transfer, so the system message and the customer fields below
                // use the old dialog's data.
                Dialoginfo dialoginfo = dialoginfoService.infos(dialogid);
                Date nowTime = new Date();
                // Any exception from transferred, including the BizException thrown for a false
                // result, releases the reserved slot. It is then rethrown as a BizException
                // carrying only the original message.
                try {
                    // 1 旧客服会话转移
                    boolean closeFlag = dialoginfoService.transferred(dialogid, dialogOperatorTypeEnum, dialogEndScene);
                    // 1.1关闭失败回滚会话数量
                    if (!closeFlag) {
                        throw new BizException("该会话已关闭，转接失败");
                    }
                } catch (Exception e) {
                    log.warn("acceptTransfer 旧会话会话关闭失败回滚客服会话数，客服:{}，最大接线能力:{},当前会话数:{}", userKefu.getId(), userKefu.getMaxdialog(),
                            newDialogCount);
                    userKefuService.decrementCurrentDialogCount(businessPartCode, kefuId, 1L);
                    throw new BizException(e.getMessage());
                }

                // 1.2 转入会话,发系统消息
                if (dialogEndScene == DialogEndSceneEnum.ACCEPT_TRANSFER) {
                    // An ACCEPT_TRANSFER end scene posts an ACCEPT_TRANSFER message. Any other
                    // scene, including TRANSFER as passed by transfer2CaKefu, takes the
                    // DIALOG_GRABBED branch below. Both messages go to the old dialog with the
                    // same timestamp.
                    Message message4 = new Message();
                    message4.setType(MessageTypeEnum.ACCEPT_TRANSFER.getType());
                    message4.setContent(String.format("转出到坐席%s", userKefu.getNickname()));
                    message4.setDialogEndScene(dialogEndScene.getScene());
                    message4.setCreateTime(nowTime);
                    messageService.sendMessageBySystem(message4, dialoginfo);
                } else {
                    Message message4 = new Message();
                    message4.setType(MessageTypeEnum.DIALOG_GRABBED.getType());
                    message4.setContent(String.format("被客服%s接管", userKefu.getNickname()));
                    message4.setDialogEndScene(dialogEndScene.getScene());
                    message4.setCreateTime(nowTime);
                    messageService.sendMessageBySystem(message4, dialoginfo);
                }

                // 1.3 会话参数给后续创建赋值
                CustomerInfoDTO customerInfoDTO = new CustomerInfoDTO();
                // Customer identity and location are copied from the old dialog, so the new dialog
                // is opened for the same customer.
                customerInfoDTO.setAppId(dialoginfo.getAppId());
                customerInfoDTO.setCityName(dialoginfo.getIpcity());
                customerInfoDTO.setProvinceName(dialoginfo.getIpprovince());
                customerInfoDTO.setUid(dialoginfo.getUid());
                customerInfoDTO.setCustomerName(dialoginfo.getCustomName());
                customerInfoDTO.setBusinessPartCode(dialoginfo.getBusinessPartCode());
                String headImg = dialoginfo.getCustomHeadImg();
                // A blank or missing head image falls back to the configured merchant header.
                if (StringUtils.isBlank(headImg)) {
                    headImg = businessConfig.getMerchantInfoHeader();
                }
                customerInfoDTO.setCustomerHeaderImg(headImg);
                customerInfoDTO.setAreaGroupId(dialoginfo.getAreaId());
                // The new dialog's channel is always ADMIN_KEFU, whatever channel the old dialog
                // came from.
                customerInfoDTO.setChannelId(ImChanelEnum.ADMIN_KEFU.getCode());
                Dialoginfo newDialoginfo = null;

                try {
                    newDialoginfo = kefuDialogInfoService.kefuStartDialogByTransfer(customerInfoDTO, userKefu, dialogStartSceneEnum);
                } catch (Exception e) {
                    log.warn("acceptTransfer 会话发起失败回滚客服会话数，客服:{}，最大接线能力:{},当前会话数:{}", userKefu.getId(), userKefu.getMaxdialog(),
                            newDialogCount);
                    // Same rollback as for the close step: the slot reserved above is released and
                    // the error message is rethrown.
                    userKefuService.decrementCurrentDialogCount(businessPartCode, kefuId, 1L);
                    throw new BizException(e.getMessage());
                }
                return newDialoginfo;
            }
        }
    }

    @Override
    public Dialoginfo transfer2CaKefu(UserKefu kefu, Dialoginfo dialoginfo) {
        // Fixes operator type ACCEPT_TRANSFER, end scene TRANSFER and start scene ACCEPT_TRANSFER,
        // so the old dialog receives the DIALOG_GRABBED message.
        return acceptTransfer(dialoginfo.getBusinessPartCode(), kefu.getId(),
                dialoginfo.getId(), DialogOperatorTypeEnum.ACCEPT_TRANSFER,
                DialogEndSceneEnum.TRANSFER, DialogStartSceneEnum.ACCEPT_TRANSFER);
    }
}
