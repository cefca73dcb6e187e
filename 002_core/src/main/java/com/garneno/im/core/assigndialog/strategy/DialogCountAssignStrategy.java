/*
 * Assigns a dialog to the department's online agent who has the fewest current dialogs and is
 * still below their personal cap. The cap comes from SaTokenUtil, or
 * ManageConstant.DEFAULT_DIALOG_NUM when no cap is found. assign loads the agents, caps, live
 * status and counts, and picks the minimum. It then re-checks that agent and hands the dialog to
 * one of three update paths, chosen by assign source and dialog type. freeKefuTuple is a separate
 * lookup over a Redis sorted set whose key comes from the business part code; it returns the
 * lowest-scored agent who serves the dialog's app.
 */
package com.garneno.im.core.assigndialog.strategy;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.garneno.im.core.common.error.CodeMsg;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.manage.constants.ManageConstant;
import com.garneno.im.core.manage.enums.DynamicTemplateEnum;
import com.garneno.im.core.manage.model.po.SystemUsersPO;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.po.KefuStatusPO;
import com.garneno.im.core.service.IDialogOperateLogService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IImLeaveMessageService;
import com.garneno.im.core.service.IMessageService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.impl.KefuStatusService;
import com.garneno.im.core.type.UserStatus;
import com.garneno.im.core.util.NumberUtil;
import com.garneno.im.core.util.RedisKeyUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.ZSetOperations;
import org.springframework.stereotype.Service;

/**
 * 会话数优先
 */
@Service
public class DialogCountAssignStrategy implements AssignStrategy {
    private static final Logger log = LoggerFactory.getLogger(DialogCountAssignStrategy.class);

    /**
     * A String-typed template; in this class only freeKefuTuple reads the ratio sorted set with
     * it.
     */
    @Autowired
    private StringRedisTemplate redisTemplate;

    @Autowired
    private IUserKefuService userKefuService;


    /**
     * Bound from assignDialog.concurrent.maxRetryCount, and 5 when the property is unset.
     */
    @Value("${assignDialog.concurrent.maxRetryCount:5}")
    private int maxRetryCount;

    @Autowired
    private IMessageService messageService;

    /**
     * Spring injects a lazy-resolution proxy here, so the real bean is looked up on its first
     * call.
     */
    @Autowired
    @Lazy
    private IDialoginfoService dialoginfoService;

    @Autowired
    private IDialogOperateLogService dialogOperateLogService;

    @Resource
    private SystemUsersService systemUsersService;

    @Resource
    private KefuStatusService kefuStatusService;

    @Resource
    private IImLeaveMessageService iImLeaveMessageService;


    @Override
    public int assign(Dialoginfo dialogInfo, Integer areaId, String businessPartCode) throws Exception {
        log.info("DialogCountAssignStrategy#assign：businessPartCode:{},dialogInfo:{}",businessPartCode, JSON.toJSONString(dialogInfo));
        // businessPartCode must parse as a long department id; a non-numeric code makes
        // Long.valueOf throw NumberFormatException.
        List<SystemUsersPO> systemUsersPOList = systemUsersService.getKfTypeUserListByDeptId(Long.valueOf(businessPartCode));

        List<String> kefuIds = systemUsersPOList.stream().map(sysPo-> String.valueOf(sysPo.getUserId())).collect(Collectors.toList());
        Map<String, Integer> maxDailogMap;
        // Caps are only queried when the department has agents; otherwise the empty map makes
        // every getOrDefault fall back to the default cap.
        if (CollectionUtils.isNotEmpty(kefuIds)) {
            maxDailogMap = SaTokenUtil.queryMaxDailogByKefuIds(businessPartCode, kefuIds);
        } else {
            maxDailogMap = new HashMap<>();
        }

        // Comparator.comparing recomputes the key on every comparison, so each agent's status and
        // count are fetched several times and may change during selection. Offline agents and
        // agents at or above their cap get 9999, which only wins when no one is eligible. Example:
        // A online with 3 of 5, B online with 1 of 5, C offline gives keys 3, 1 and 9999, so B is
        // chosen.
        Optional<SystemUsersPO> systemUsersPOOpt = systemUsersPOList.stream().min(
                Comparator.comparing(user -> {
                    // Math.toIntExact throws ArithmeticException if a user id does not fit in an
                    // int.
                    KefuStatusPO kefuStatus1 = kefuStatusService.getKefuStatusInfo(Math.toIntExact(user.getUserId()));
                    if (null == kefuStatus1 || !kefuStatus1.getStatus().equals(UserStatus.Online.getStatus())) {
                        return 9999;
                    } else {
                        Integer count1 = userKefuService.getCurrentDialogCount(Math.toIntExact(user.getUserId()), businessPartCode);
                        if (count1 < maxDailogMap.getOrDefault(String.valueOf(user.getUserId()), ManageConstant.DEFAULT_DIALOG_NUM)) {
                            return count1;
                        }else{
                            return 9999;
                        }
                    }
                })
        );


        // An empty agent list yields an empty Optional and falls through to the final no-idle-seat
        // error.
        if (systemUsersPOOpt.isPresent()) {
            SystemUsersPO systemUsersPO = systemUsersPOOpt.get();
            // min returns the agent but not its key, so status and count are read again. This also
            // catches the case where the winner scored 9999 because no one was eligible.
            KefuStatusPO kefuStatus = kefuStatusService.getKefuStatusInfo(Math.toIntExact(systemUsersPO.getUserId()));
            Integer count = userKefuService.getCurrentDialogCount(Math.toIntExact(systemUsersPO.getUserId()), businessPartCode);
            int MAX_DIALOG = maxDailogMap.getOrDefault(String.valueOf(systemUsersPO.getUserId()), ManageConstant.DEFAULT_DIALOG_NUM);
            log.info("客服当前会话数,客服:{},会话数:{},最大会话数:{}",systemUsersPO.getUserId(),count,MAX_DIALOG);
            if (null != kefuStatus && kefuStatus.getStatus().equals(UserStatus.Online.getStatus())){
                // An online winner at or over its cap means every agent scored 9999, or its count
                // rose after selection; either way this is reported as KEFU_DIALOG_MAX.
                if (count >= MAX_DIALOG) {
                    log.warn("DialogCountAssignStrategy对话分配 客服{}接线能力达到上限，分配失败",systemUsersPO.getUserId());
                    throw new BizException(CodeMsg.KEFU_DIALOG_MAX.getCode(), CodeMsg.KEFU_DIALOG_MAX.getMsg());
                }else {
                    Integer kefuid = Math.toIntExact(systemUsersPO.getUserId());
                    UserKefu kefuInfo = userKefuService.getUserWithRedisById(kefuid, businessPartCode);
                    if(kefuInfo == null){
                        // 如果未曾手动下线，清除排序信息，保证后续分配不进入到这些客服
                        userKefuService.clearDialogNumRatioAndDialogTime(businessPartCode,kefuid,true,false);
                        log.warn("DialogCountAssignStrategy对话分配-查询不到客服信息：kefuid={}",kefuid);
                        throw new BizException(CodeMsg.KEFU_STATUS_ABNORMAL.getCode(), CodeMsg.KEFU_STATUS_ABNORMAL.getMsg());
                    }
                    // A second availability check through userKefuService, separate from the
                    // kefuStatusService status read above; failing it also clears the agent's
                    // ranking data.
                    if(!userKefuService.isKefuOnlineStatusOk(kefuid)){
                        // 如果未曾手动下线，清除排序信息，保证后续分配不进入到这些客服
                        userKefuService.clearDialogNumRatioAndDialogTime(businessPartCode,kefuid,true,false);
                        log.warn("DialogCountAssignStrategy对话分配-当前客服不能分配任务：kefuid={}",kefuid);
                        throw new BizException(CodeMsg.KEFU_STATUS_ABNORMAL.getCode(), CodeMsg.KEFU_STATUS_ABNORMAL.getMsg());
                    }
                    try {
                        // The order of checks matters: a FIRST_RESP assign source wins over dialog
                        // type, so a FIRST_RESP message dialog goes to
                        // assignedDialogUpdateByFirstResp, not leaveMessageToDialog.
                        if(Objects.equals(DynamicTemplateEnum.AssignSourceEnum.FIRST_RESP.getCode(),dialogInfo.getAssignSource())){
                            dialoginfoService.assignedDialogUpdateByFirstResp(dialogInfo,kefuInfo);
                        }else if (DialogTypeEnum.MESSAGE.getType() == dialogInfo.getDialogType()) {
                            log.info("DialogCountAssignStrategy 留言尝试进线：dialogInfo:{}, kefuid={}", dialogInfo, kefuid);
                            iImLeaveMessageService.leaveMessageToDialog(dialogInfo, kefuInfo);
                        } else {
                            dialoginfoService.assignedDialogUpdateBySystem(dialogInfo,kefuInfo);
                        }
                        return 1;
                    }catch (BizException e){
                        throw new BizException(CodeMsg.USER_CHATING.getCode(), CodeMsg.USER_CHATING.getMsg());
                    }
                }
            }else{
                // Reached when the selected agent is offline or has no status record; any online
                // agent under cap would have scored lower, so none was available.
                log.warn("DialogCountAssignStrategy当前组无空闲坐席：businessPartCode={}",businessPartCode);
                throw new BizException(CodeMsg.KEFU_STATUS_ABNORMAL.getCode(), CodeMsg.KEFU_STATUS_ABNORMAL.getMsg());
            }
        }else{
            log.warn("DialogCountAssignStrategy当前组无空闲坐席：businessPartCode={}",businessPartCode);
            throw new BizException(CodeMsg.KEFU_STATUS_ABNORMAL.getCode(), CodeMsg.KEFU_STATUS_ABNORMAL.getMsg());
        }
    }

    @Override
    public ZSetOperations.TypedTuple<String> freeKefuTuple(Dialoginfo dialoginfo, Integer groupId, Integer excluedKefu) {
        String numRatiokey = RedisKeyUtil.kefuGroupDialogNumRatioKey(dialoginfo.getBusinessPartCode());
        //根据分值正序排序
        int size = -1;
        // Scores are limited to 0 through 100 and come back in ascending order. Offset 0 with
        // count -1 asks Redis for every member in that range, so members scoring above 100 are
        // never considered.
        Set<ZSetOperations.TypedTuple<String>> kefus = redisTemplate.opsForZSet()
                .rangeByScoreWithScores(numRatiokey, 0d, 1d * 100, 0, size);
        if (kefus.size() == 0) {
            log.info("DialogCountAssignStrategy查找空闲客服，当前没有员工在线，getBusinessPartCode：" + dialoginfo.getBusinessPartCode());
            return null;
        }
        Iterator<ZSetOperations.TypedTuple<String>> it = kefus.iterator();
        ZSetOperations.TypedTuple<String> tuple = null;
        while (it.hasNext()) {
            tuple = it.next();
            Integer kefuid = NumberUtil.getInteger(tuple.getValue());
            // excluedKefu may be null; equals then returns false and no agent is skipped.
            if (!kefuid.equals(excluedKefu)) {

                UserKefu kefuInfo = userKefuService.getUserFromRedisById(kefuid, dialoginfo.getBusinessPartCode());

                // Agents with no cached record or an empty appIds list are passed over rather than
                // failing the search.
                if (Objects.nonNull(kefuInfo) && CollectionUtil.isNotEmpty(kefuInfo.getAppIds())
                        && kefuInfo.getAppIds().contains(dialoginfo.getAppId())) {
                    log.info("DialogCountAssignStrategyd查找到空闲客服。客服businessPartCode{},客服{}", dialoginfo.getBusinessPartCode(), tuple.getValue());
                    return tuple;
                }
            }
        }

        log.info("DialogCountAssignStrategyd未查找到有该应用appid:{}的空闲客服,客服businessPartCode:{}", dialoginfo.getAppId(), dialoginfo.getBusinessPartCode());
        return null;
    }

    @Override
    public IMessageService getMessageService() {
        return messageService;
    }

    @Override
    public IDialogOperateLogService getDialogOperateLogService() {
        return dialogOperateLogService;
    }

    @Override
    public IUserKefuService getUserKefuService() {
        return userKefuService;
    }
}
