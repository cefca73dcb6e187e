/*
 * Handles customer-service agent state under /agent: switching an agent's state, forcing the agent
 * Offline at first login, forcing every account tied to a user id Offline, and returning the agent
 * profile with its current status. Each state change takes the client IP from the request and
 * passes a KefuStatePO to userKefuService.changeState. The login and bulk-offline paths send
 * change reason 1 and record a login status through statuslogService before the change. Handlers
 * that need the current agent read it from UserInfoUtil.
 */
package com.garneno.im.api;

import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.aop.ApiLogExclude;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.po.KefuStatePO;
import com.garneno.im.core.po.KefuStatusPO;
import com.garneno.im.core.service.IDialogQueueService;
import com.garneno.im.core.service.IKefuStatusService;
import com.garneno.im.core.service.IStatuslogService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.type.UserStatus;
import com.garneno.im.core.util.IP;

import io.swagger.annotations.Api;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/agent")
@Api("客服登录")
public class AgentController {
    private static final Logger logger = LoggerFactory.getLogger(AgentController.class);

    @Autowired
    IUserKefuService userKefuService;
    @Autowired
    IKefuStatusService kefuStatusService;
    @Autowired
    IStatuslogService statuslogService;
    @Autowired
    private IDialogQueueService dialogQueueService;

    /**
     * 切换状态
     */
    @PostMapping("/changestate")
    @ApiAuth("当前客服切换状态")
    public ResponseResult changeState(@RequestBody KefuStatePO params, HttpServletRequest request) {
        String ip = IP.getIpAddr(request);
        // A missing reason defaults to 1, the same value the login and bulk-offline paths always
        // send.
        if (params.getChangeReason() == null) {
            params.setChangeReason(1);
        }
        // 工作台客服id是前端传过来的
        if (StringUtils.isBlank(params.getKefuId())) {
            // Without an id from the client, the state change applies to the logged-in agent.
            params.setKefuId(String.valueOf(UserInfoUtil.getKefuId()));
        }
        // Whatever int the service reports is wrapped in a success response without being checked.
        int state = userKefuService.changeState(params, params.getKefuId() ,ip);
        // 状态更新
        return ResponseResult.success(state);
    }

    @GetMapping("/loginChangeState")
    public ResponseResult loginChangeState(HttpServletRequest request) {
        UserKefu userKefu = UserInfoUtil.getUser();
        // With no logged-in agent, or an id of 0, nothing is changed and an empty success is
        // returned.
        if (null == userKefu || userKefu.getId() == 0) {
            return ResponseResult.success();
        }
        // The Offline change runs only when hasLoginStatus is false; saveLoginStatus is called
        // just before it for the same id.
        if (!statuslogService.hasLoginStatus(userKefu.getId())) {
            String ip = IP.getIpAddr(request);
            KefuStatePO params = new KefuStatePO();
            params.setState(UserStatus.Offline.getStatus());
            params.setChangeReason(1);
            params.setKefuId(String.valueOf(userKefu.getId()));
            params.setBusinessPartCode(userKefu.getBusinessPartCode());
            statuslogService.saveLoginStatus(userKefu.getId());
            userKefuService.changeState(params, String.valueOf(userKefu.getId()), ip);
        }
        return ResponseResult.success("修改成功!");
    }

    /**
     * 根据oaid批量置为离线
     *
     * @param userId
     * @return
     */
    @GetMapping("/changeStateByKefu")
    @ResponseBody
    public ResponseResult changeStateByKefu(Long userId, String businessPartCode, HttpServletRequest request) {
        try {
            logger.info("---------------------切换业务线IM端设置客服下线开始-------------------");
            String ip = IP.getIpAddr(request);
            // A null userId throws here, and the catch block answers it with an error response.
            List<UserKefu> userKefu = userKefuService.getUserByOaid(userId.toString(), businessPartCode);
            if (CollectionUtils.isNotEmpty(userKefu)) {
                // Each account found is given a login status and set Offline; if one throws,
                // accounts already handled stay changed and the rest are skipped.
                userKefu.stream().forEach((userKefu1) -> {
                    KefuStatePO params = new KefuStatePO();
                    params.setState(UserStatus.Offline.getStatus());
                    params.setChangeReason(1);
                    params.setBusinessPartCode(userKefu1.getBusinessPartCode());
                    params.setKefuId(userKefu1.getId().toString());
                    // The id is turned into an int through its string form; a value outside int
                    // range throws NumberFormatException, which is caught below.
                    statuslogService.saveLoginStatus(Integer.parseInt(userKefu1.getId().toString()));
                    userKefuService.changeState(params, userKefu1.getId().toString(), ip);
                });
            }
            logger.info("---------------------切换业务线IM端设置客服下线结束-------------------");
            return ResponseResult.success();
        } catch (Exception e) {
            logger.error(("切换业务线IM端设置客服下线异常:"), e);
            return ResponseResult.error("切换业务线IM端设置客服下线异常:", e.getMessage());
        }
    }

    /**
     * 获取当前时间距明天凌晨0点的秒数
     *
     * @return
     */
    public static int getSeconds() {
        // 当前的时间
        Calendar curDate = Calendar.getInstance();
        // 获取明天凌晨 0:0 0秒的时间
        Calendar tommorowDate = new GregorianCalendar(curDate.get(Calendar.YEAR), curDate.get(Calendar.MONTH),
                curDate.get(Calendar.DATE) + 1, 0, 0, 0);

        // Day + 1 relies on the lenient calendar rolling over, so the 31st becomes the 1st of the
        // next month. The cast applies to the millisecond gap before dividing, and the gap fits in
        // an int because it is at most one day (86,400,000 ms). Example: at 23:00:00 the gap is
        // 3,600,000 ms, giving 3600 seconds.
        return (int) (tommorowDate.getTimeInMillis() - curDate.getTimeInMillis()) / 1000;
    }

    /**
     * 获取当前客服的基本信息
     *
     * @param request
     * @return 用户信息
     */
    @GetMapping("/userInfo")
    @ApiAuth("获取当前客服的基本信息")
    public ResponseResult userInfo(HttpServletRequest request) {
        UserKefu info = UserInfoUtil.getUser();
        // Agents without their own avatar get the default header from the service, requested with
        // a null business line code.
        if (StringUtils.isBlank(info.getAvatar())) {
            info.setAvatar(userKefuService.getKefuDefaultHeaderByBusinessPartCode(null));
        }
        KefuStatusPO kefuStatusPO = kefuStatusService.getKefuStatusInfo((int) UserInfoUtil.getKefuId());
        Map<String, Object> map = new HashMap<>();
        BeanMap beanMap = BeanMap.create(info);
        map.forEach((key, value) -> beanMap.put(key, value));
        // The agent's bean properties become map entries, so the response carries the UserKefu
        // fields plus status and statustime.
        map.putAll(beanMap);
        // 已登出的客服按离线返回，状态时间取当前时间
        if (kefuStatusPO.getStatus().equals(UserStatus.Logout.getStatus())) {
            map.put("status", UserStatus.Offline.getStatus());
            map.put("statustime", (new Date()).getTime());
        } else {
            // Other states are returned as stored, with the last operation time in epoch
            // milliseconds.
            map.put("status", kefuStatusPO.getStatus());
            map.put("statustime", kefuStatusPO.getOperateTime().getTime());
        }
        return ResponseResult.success(map);
    }

    /**
     * Deprecated and kept out of the API log; returns the queue sizes for the agent's business
     * line as the service computes them.
     */
    @Deprecated
    @GetMapping("/dialogQueueSize")
    @ApiLogExclude(true)
    public ResponseResult dialogQueueSize() {
        UserKefu info = UserInfoUtil.getUser();
        return ResponseResult.success(dialogQueueService.getAllQueueSize(info.getBusinessPartCode()));
    }
}
