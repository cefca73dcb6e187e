/*
 * Assigns a dialog to the kefu who most recently closed a dialog with the same user, as long as
 * that dialog ended within the last memoryHour hours; in every other case it hands the dialog to
 * the inherited next filter. assign finds the remembered kefu through getMemorKefu and checks that
 * the kefu is in Redis and online. It then runs one of three assignment updates, chosen by the
 * assign source and the dialog type. assignLeaveMessage applies the same memory lookup to a batch
 * of dialog IDs. It removes each handled ID from the caller's collection and passes whatever
 * remains to nextAssignLeaveMessageStrategy. The remaining getters expose the injected services
 * through the implemented interfaces.
 */
package com.garneno.im.core.assigndialog.strategy;

import com.garneno.im.core.common.error.CodeMsg;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.manage.enums.DynamicTemplateEnum;
import com.garneno.im.core.service.IDialogOperateLogService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IImLeaveMessageService;
import com.garneno.im.core.service.IKefuStatusService;
import com.garneno.im.core.service.IMessageService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.util.CollectionUtil;
import com.garneno.im.core.util.RedisKeyUtil;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.ZSetOperations;
import org.springframework.stereotype.Service;

@Service("memoryAssignStrategyFilter")
public class MemoryAssignStrategyFilter extends AbstractAssignStrategyFilter implements AssignLeaveMessageStrategy {

    private static final Logger log = LoggerFactory.getLogger(MemoryAssignStrategyFilter.class);

    /**
     * Successor for the batch path. assignLeaveMessage calls it without a null check whenever IDs
     * remain, so it has to be set before that happens.
     */
    private AssignLeaveMessageStrategy nextAssignLeaveMessageStrategy;

    /**
     * Injected as a lazy proxy, so the real bean is resolved on its first method call.
     */
    @Autowired
    @Lazy
    private IDialoginfoService dialoginfoService;

    @Autowired
    private IUserKefuService userKefuService;

    @Autowired
    private StringRedisTemplate redisTemplate;

    @Autowired
    private IMessageService messageService;

    @Autowired
    private IDialogOperateLogService dialogOperateLogService;

    @Autowired
    private IKefuStatusService kefuStatusService;

    @Autowired
    @Lazy
    private IImLeaveMessageService leaveMessageService;

    @Value("${assignDialog.concurrent.maxRetryCount:5}")
    private int maxRetryCount;

    private final int maxScore = 100;
    /**
     * Memory window in hours. The int default of 0, or any negative value, makes getMemorKefu
     * always return 0, which turns memory matching off.
     */
    private int memoryHour;

    public void setMemoryHour(int memoryHour) {
        this.memoryHour = memoryHour;
    }

    //记忆分配
    @Override
    public int assign(Dialoginfo dialogInfo, Integer areaId, String businessPartCode) throws Exception {
        Long dialogId = dialogInfo.getId();
        String uid = dialogInfo.getUid();
        //记忆客服
        int keFuId = getMemorKefu(businessPartCode, uid, dialogInfo.getAppId());
        if (keFuId == 0) {
            return nextAssign(dialogInfo, areaId, businessPartCode);
        }
        //客服组
        Integer groupId = getKefuGroup(keFuId, businessPartCode);

        UserKefu kefuInfo = userKefuService.getUserFromRedisById(keFuId, businessPartCode);
        // If the kefu is missing from Redis or offline, its dialog ratio and time entries are
        // cleared before the dialog falls through to the next filter.
        if (kefuInfo == null) {
            userKefuService.clearDialogNumRatioAndDialogTime(businessPartCode, keFuId, true, false);
            return nextAssign(dialogInfo, areaId, businessPartCode);
        }
        //客服在线状态不可分配
        if (!userKefuService.isKefuOnlineStatusOk(keFuId)) {
            userKefuService.clearDialogNumRatioAndDialogTime(businessPartCode, keFuId, true, false);
            return nextAssign(dialogInfo, areaId, businessPartCode);
        }

        // A first-response source takes priority over the dialog type. A MESSAGE-type dialog is
        // turned into a live dialog through the leave-message service, and anything else gets a
        // system assignment.
        try {
            if (Objects.equals(DynamicTemplateEnum.AssignSourceEnum.FIRST_RESP.getCode(), dialogInfo.getAssignSource())) {
                // 首次响应分配
                dialoginfoService.assignedDialogUpdateByFirstResp(dialogInfo, kefuInfo);
            } else if (DialogTypeEnum.MESSAGE.getType() == dialogInfo.getDialogType()) {
                log.info("MemoryAssignStrategyFilter 留言尝试进线：dialogInfo:{}, kefuInfo:{}", dialogInfo, kefuInfo);
                leaveMessageService.leaveMessageToDialog(dialogInfo, kefuInfo);
            } else {
                dialoginfoService.assignedDialogUpdateBySystem(dialogInfo, kefuInfo);
            }
        } catch (Exception e) {
            /** 当前会话正在和其他客服对话分配失败 */
            if ((e instanceof BizException) && ((BizException) e).getCode().intValue() == CodeMsg.USER_CHATING.getCode().intValue()) {
                return -1;
            }
            return nextAssign(dialogInfo, areaId, businessPartCode);
        }
        // 1 tells the caller that this filter made the assignment.
        return 1;
    }

    private int getMemorKefu(String businessPartCode, String uid, Integer appId) {
        // A uid of "0" never gets a remembered kefu.
        if (memoryHour <= 0 || "0".equals(uid)) {
            return 0;
        }
        Dialoginfo dialoginfo = dialoginfoService.getLastCloseKefuByUserIdAndAppIdAndBusinessPartCode(businessPartCode, uid, appId);
        LocalDateTime time = null;
        if (dialoginfo == null) {
            return 0;
        }
        time = dialoginfo.getEndtime();
        // Example: with memoryHour 2 and the time now 15:00, the cutoff is 13:00. An endtime of
        // 12:30 is before the cutoff and gives 0, while 13:30 returns that dialog's kefu. An
        // endtime exactly at the cutoff still counts.
        LocalDateTime c = LocalDateTime.now().minusHours(memoryHour);
        if (time.isBefore(c)) {
            return 0;
        }
        return dialoginfo.getKefuid();
    }


    /**
     * Returns 0 when the kefu's score in the group dialog-ratio sorted set lies in [0, 100), and
     * null otherwise. The member is the id as a decimal string. Example: a score of 42.5 gives 0,
     * while a score of 100 or an absent member gives null.
     */
    private Integer getKefuGroup(int kefuid, String businessPartCode) {
        String numRatiokey = RedisKeyUtil.kefuGroupDialogNumRatioKey(businessPartCode);
        Double score = redisTemplate.opsForZSet().score(numRatiokey, "" + kefuid);
        if (score == null || score < 0 || score >= 100) {
            return null;
        }
        return 0;
    }

    private int nextAssign(Dialoginfo dialogInfo, Integer areaId, String businessPartCode) throws Exception {
        if (next != null) {
            return next.assign(dialogInfo, areaId, businessPartCode);
        }
        // -1 at the end of the chain, the same value as the USER_CHATING case.
        return -1;
    }

    @Override
    public ZSetOperations.TypedTuple<String> freeKefuTuple(Dialoginfo dialogInfo, Integer groupId, Integer excluedKefu) {
        return next.freeKefuTuple(dialogInfo, groupId, excluedKefu);
    }

    @Override
    public IDialoginfoService getDialogInfoService() {
        return this.dialoginfoService;
    }

    @Override
    public IMessageService getMessageService() {
        return this.messageService;
    }

    @Override
    public void setNextAssignLeaveMessageStrategy(AssignLeaveMessageStrategy strategy) {
        this.nextAssignLeaveMessageStrategy = strategy;
    }

    @Override
    public AssignLeaveMessageStrategy getNextAssignLeaveMessageStrategy() {
        return this.nextAssignLeaveMessageStrategy;
    }

	@Override
	public int assignLeaveMessage(Collection<String> dialogIds,List<Integer> groups,Map<Integer,Integer> assignedMap,ArrayList<Integer> keFus) {

		// An empty batch returns 0 without calling the successor.
		if (CollectionUtil.isEmpty(dialogIds)) {
            return 0;
        }
		if(assignedMap == null) {
			// Counts assignments per kefu id. The same map is handed to the successor, so later
			// strategies see the counts from this pass.
			assignedMap = new HashMap<Integer,Integer>(256);
		}
		if (CollectionUtil.isEmpty(keFus)) {
			// Only kefus in this list can receive a memory assignment here, and the list is
			// computed when the caller gave none.
			keFus = getKeFus(dialogIds,groups,true);
		}
        Iterator<String> it = dialogIds.iterator();
        int success = 0;
        while(it.hasNext()) {
        	String dialogId = it.next();
        	try {
	        	// A non-numeric ID becomes 0 through NumberUtils.toLong's default.
	        	Dialoginfo dialoginfo = dialoginfoService.infos(NumberUtils.toLong(dialogId));
	        	if (dialoginfo == null) {
	        		// Removing through the iterator changes the caller's collection, so the
	        		// successor never sees dialogs that were not found.
	        		it.remove();
	        		continue;
	        	}
	        	String uid = dialoginfo.getUid();
	        	int keFuId = getMemorKefu(dialoginfo.getBusinessPartCode(), uid, dialoginfo.getAppId());
	        	//记忆客服且客服空闲
	        	if(keFuId != 0 && keFus.contains(keFuId)) {
	        		leaveMessageService.assignToKefuBySystem(NumberUtils.toLong(dialogId), keFuId);
	        		success++;
	        		// Example: a kefu not yet in the map goes to 1, and one already at 2 goes to
	        		// 3.
	        		Integer count = 0;
	        		if(assignedMap.containsKey(keFuId)) {
	        			count = assignedMap.get(keFuId);
	        		}
	        		count++;
	        		assignedMap.put(keFuId, count);
	        		it.remove();
	        	}
        	} catch (Exception e) {
        		// A failed ID is only logged and stays in the collection, so the successor gets
        		// another attempt at it.
        		log.error("留言{}记忆分配失败",dialogId,e);
        	}
        }

        if (dialogIds.size() > 0) {
            // The successor gets only the remaining IDs, together with the shared map and kefu
            // list, and its success count is added to this one.
            success += nextAssignLeaveMessageStrategy.assignLeaveMessage(dialogIds, groups, assignedMap,keFus);
        }

        return success;
	}

	@Override
	public StringRedisTemplate getRedisTemplate() {
		return this.redisTemplate;
	}

	@Override
	public IDialogOperateLogService getDialogOperateLogService() {
		return this.dialogOperateLogService;
	}

	@Override
	public IKefuStatusService getKefuStatusService() {
		return this.kefuStatusService;
	}

	@Override
	public IUserKefuService getUserKefuService() {
		return this.userKefuService;
	}
}
