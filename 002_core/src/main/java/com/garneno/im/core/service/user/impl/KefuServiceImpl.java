/*
 * Answers two questions for a business line: whether any agent in the department named by the
 * business part code is online, judged from system users plus per-agent status records, and
 * whether the current local time lies outside the configured agent working hours, which default to
 * 08:00–20:00 when a bound is blank.
 */
package com.garneno.im.core.service.user.impl;

import com.garneno.im.core.config.ImBusinessConfig;
import com.garneno.im.core.manage.model.po.SystemUsersPO;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.po.KefuStatusPO;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.impl.KefuStatusService;
import com.garneno.im.core.service.setting.IImAreaGroupService;
import com.garneno.im.core.service.setting.IImAreaMenuService;
import com.garneno.im.core.service.setting.IImDictionaryService;
import com.garneno.im.core.service.user.KefuService;
import com.garneno.im.core.type.UserStatus;
import com.garneno.im.core.vo.DialogAssignRule;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class KefuServiceImpl implements KefuService {

    private final static Logger log = LoggerFactory.getLogger(KefuServiceImpl.class);

    @Autowired
    private IImAreaGroupService areaGroupService;

    @Autowired
    private ImBusinessConfig imBusinessConfig;

    @Autowired
    private IUserKefuService userKefuService;

    @Autowired
    private IImAreaMenuService areaMenuService;

    @Autowired
    private IImDictionaryService dictionaryService;

    @Resource
    private KefuStatusService kefuStatusService;

    @Resource
    private SystemUsersService systemUsersService;

    /**
     * Only businessPartCode affects the result. It must parse as a Long department id, so a null
     * or non-numeric code throws NumberFormatException.
     */
    @Override
    public boolean haveOnlineKefu(Integer areaType, Integer areaId,
            Integer appId, String businessPartCode) {
        List<SystemUsersPO> systemUsersPOList = systemUsersService.getKfTypeUserListByDeptId(Long.valueOf(businessPartCode));
        if(CollectionUtils.isNotEmpty(systemUsersPOList)){
            List<SystemUsersPO> userKeFus = new ArrayList<>();
            systemUsersPOList.forEach(userKefu -> {
                // The user id is narrowed to int, and Math.toIntExact throws ArithmeticException
                // outside that range. A missing status record counts as not online.
                KefuStatusPO kefuStatusPO = kefuStatusService.getKefuStatusInfo(Math.toIntExact(userKefu.getUserId()));
                if(null != kefuStatusPO && kefuStatusPO.getStatus().equals(UserStatus.Online.getStatus())){
                    userKeFus.add(userKefu);
                }
            });
            return CollectionUtils.isNotEmpty(userKeFus);
        }
        return false;
    }

    /**
     * 判断当前是否在客服工作时间之外
     * @param businessPartCode
     * @return
     */
    @Override
    public boolean checkKefuOffWorkOut(String businessPartCode) {
        DialogAssignRule dialogAssignRule = dictionaryService.getKefuWorkTime(businessPartCode);
        // With no configured rule the method reports false, meaning within working hours.
        if(null == dialogAssignRule) {
            return  false;
        }
        // 默认上班时间 08 ： 00 到 20 ： 00
        if(StringUtils.isEmpty(dialogAssignRule.getKefuWorkStartTime()) || StringUtils.isEmpty(dialogAssignRule.getKefuWorkEndTime())) {
            // If either bound is blank, both bounds are replaced on the rule object returned by
            // the dictionary service.
            dialogAssignRule.setKefuWorkStartTime("08:00");
            dialogAssignRule.setKefuWorkEndTime("20:00");
        }
        LocalTime workStartTime = LocalTime.parse(dialogAssignRule.getKefuWorkStartTime(), DateTimeFormatter.ISO_TIME);
        LocalTime workEndTime = LocalTime.parse(dialogAssignRule.getKefuWorkEndTime(), DateTimeFormatter.ISO_TIME);
        LocalTime nowTime = LocalTime.now();
        // 工作时间跨越午夜
        if(workStartTime.compareTo(workEndTime) > 0) {
            // A start later than the end means the shift wraps midnight. For 22:00–06:00, 12:00
            // gives true (off work) and 23:00 gives false.
            return !nowTime.isAfter(workStartTime) && !nowTime.isBefore(workEndTime);
        }
        // For a same-day shift such as 08:00–20:00, 07:30 and 20:30 are off work, while the bounds
        // themselves count as working time.
        return nowTime.isBefore(workStartTime) || nowTime.isAfter(workEndTime);
    }


}
