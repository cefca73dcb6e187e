/*
 * Serves the blacklist endpoints of the agent console: paged listing, adding, editing and removing
 * blacklist entries, plus two channel-list endpoints. Each handler reads the logged-in agent
 * through UserInfoUtil and uses that agent's business part code to scope queries and to stamp
 * entries, so an agent works only within its own business part. The add paths first call
 * verifyUserId, so a visitor already listed for the same business part and app is refused.
 * addBlack builds its entry from an existing dialog through assemble. Each handler turns
 * exceptions into an error ResponseResult instead of letting them propagate.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageInfo;
import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.entity.Page;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.ImChannel;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.setting.ImBlackList;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IImChannelService;
import com.garneno.im.core.service.setting.IImBlackListService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 黑名单
 */
@RestController
@RequestMapping("/blackList")
public class BlackListController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(BlackListController.class);

    @Autowired
    private IImBlackListService iImBlackListService;
    @Autowired
    private IImChannelService iImChannelService;
    /**
     * Used by assemble to load the dialog that a blacklist entry is built from.
     */
    @Autowired
    protected IDialoginfoService dialoginfoService;
    @Autowired
    IImChannelService imChannelService;

    /**
     * Returns the channels of the current agent's business part; any exception yields a generic
     * error response and is not logged.
     */
    @GetMapping("/getChannels")
    public ResponseResult getChannels() {
        try {
            return ResponseResult.success(imChannelService.queryList(UserInfoUtil.getUser().getBusinessPartCode()));
        } catch (Exception e) {
            return ResponseResult.error("获取渠道错误");
        }
    }


    /**
     * Pages entries for the agent's business part, optionally filtered by channel and by start and
     * end time strings that are passed on unchanged; page 1 of 10 is the default.
     */
    @ApiAuth
    @GetMapping("/listByPage")
    public Object listByPage(@RequestParam(defaultValue = "10") int size,
                             @RequestParam(defaultValue = "1") int page,
                             @RequestParam(required = false) Integer channelId,
                             @RequestParam(required = false) String startTime,
                             @RequestParam(required = false) String endTime) {
        ResponseResult responseResult = null;
        try {
            //获取当前登录的用户
            UserKefu info = UserInfoUtil.getUser();


            PageInfo<ImBlackList> pageInfo = iImBlackListService.listByPage(info.getBusinessPartCode(), page, size, channelId, startTime, endTime);
            // The service's PageInfo supplies the total and the rows, which are rewrapped with the
            // requested page and size; for example page=2 and size=10 with 35 matches gives total
            // 35 and whatever rows the service returned for that page.
            Page<ImBlackList> list = new Page<>(pageInfo.getTotal(), page, size, pageInfo.getList());
            responseResult = ResponseResult.success(list);

        } catch (Exception e) {
            log.error("黑名单分页查询 异常", e);
            responseResult = ResponseResult.error("黑名单分页查询 异常");
        }
        return responseResult;
    }


    /**
     * The free-form JSON body is serialized and parsed back into ImBlackList by fastjson, so only
     * keys matching its properties survive; business part code and app id are then overwritten, so
     * values sent for them are ignored.
     */
    @PostMapping("/add")
    public Object add(@RequestBody Map<String, Object> map) {
        ResponseResult responseResult = null;
        try {

            //获取当前登录的用户
            UserKefu info = UserInfoUtil.getUser();

            // Fixed app id, used both on the saved entry and in the duplicate check below.
            Integer appId = 1;

            String jsonString = JSONObject.toJSONString(map);
            ImBlackList imBlackList = JSONObject.parseObject(jsonString, ImBlackList.class);

            imBlackList.setBusinessPartCode(info.getBusinessPartCode());

            imBlackList.setAppId(appId);

            // Duplicate check on business part, visitor user id and app id; a match returns an
            // error and nothing is written.
            ImBlackList result = iImBlackListService.verifyUserId(info.getBusinessPartCode(), imBlackList.getUserid(), appId);
            if (result != null) {
                responseResult = ResponseResult.error("访客已添加黑名单，请勿重复提交！");
            } else {

                iImBlackListService.add(imBlackList);
                responseResult = ResponseResult.success();
            }

        } catch (Exception e) {
            log.error("添加黑名单 异常", e);
            responseResult = ResponseResult.error("添加黑名单 异常");
        }
        return responseResult;
    }


    /**
     * Converts the body the same way as add, but performs no duplicate check and keeps the app id
     * from the body.
     */
    @PostMapping("/edit")
    public Object edit(@RequestBody Map<String, Object> map) {
        ResponseResult responseResult = null;
        try {

            String jsonString = JSONObject.toJSONString(map);
            ImBlackList imBlackList = JSONObject.parseObject(jsonString, ImBlackList.class);

            //获取当前登录的用户
            UserKefu info = UserInfoUtil.getUser();
            // When an id is given and a row with it exists, that row must belong to the agent's
            // business part or an error is returned before any write; an id with no stored row, or
            // no id at all, passes through.
            ImBlackList old = imBlackList.getId() == null ? null : iImBlackListService.getById(imBlackList.getId());
            if (old != null && !Objects.equals(info.getBusinessPartCode(), old.getBusinessPartCode())) {
                return ResponseResult.error("添加黑名单 异常");
            }

            // Forcing the session's business part means a body cannot move an entry into another
            // business part.
            imBlackList.setBusinessPartCode(info.getBusinessPartCode());

            // Saved through the service's add method, with the id from the body still set on the
            // object.
            iImBlackListService.add(imBlackList);
            responseResult = ResponseResult.success();
        } catch (Exception e) {
            log.error("添加黑名单 异常", e);
            responseResult = ResponseResult.error("添加黑名单 异常");
        }
        return responseResult;
    }




    /**
     * dialogId: 99201241618376704
     * timeLimit: 1
     * remark: 456
     */
    @PostMapping("/addblack")
    public Object addBlack(@RequestBody Map<String, Object> map) {
        ResponseResult responseResult = null;

        // dialogId is checked before the try block, so a missing value returns an error without
        // being logged.
        if (map.get("dialogId") == null) {
            return ResponseResult.error("dialogId不能为空");
        }

        try {
            //获取当前登录的用户
            UserKefu info = UserInfoUtil.getUser();

            Integer appId = 1;

            ImBlackList imBlackList = assemble(map);

            // Resets the app id to 1, replacing the dialog's app id that assemble set, so the
            // duplicate check below and the stored entry both use 1.
            imBlackList.setAppId(appId);
            imBlackList.setBusinessPartCode(info.getBusinessPartCode());

            ImBlackList result = iImBlackListService.verifyUserId(info.getBusinessPartCode(), imBlackList.getUserid(), appId);
            if (result != null) {
                responseResult = ResponseResult.error("访客已存在黑名单中，请勿重复提交！");
            } else {
                iImBlackListService.add(imBlackList);
                responseResult = ResponseResult.success();
            }

        } catch (Exception e) {
            log.error("添加黑名单 异常", e);
            responseResult = ResponseResult.error("添加黑名单 异常");
        }
        return responseResult;
    }


    /**
     * Builds an entry from the dialog named by dialogId, plus timeLimit and remark from the body.
     * All three keys are read with toString, so a missing timeLimit or remark throws and the
     * caller reports a generic error. dialogId goes through NumberUtils.toLong, which gives 0 for
     * a non-numeric value instead of throwing.
     */
    private ImBlackList assemble(Map<String, Object> map) {
        ImBlackList imBlackList = new ImBlackList();

        String dialogId = map.get("dialogId").toString();
        String timeLimit = map.get("timeLimit").toString();
        String remark = map.get("remark").toString();


        Dialoginfo dialogInf = dialoginfoService.infos(NumberUtils.toLong(dialogId));

        // A dialog without an app id falls back to 1, and one without a channel id falls back to
        // 1000; userid and userName stay unset when the dialog lacks a uid or a nickname.
        if (dialogInf.getAppId() != null) {
            imBlackList.setAppId(dialogInf.getAppId());
        } else {
            imBlackList.setAppId(1);
        }

        if (dialogInf.getChannelId() != null) {
            imBlackList.setChannelId(dialogInf.getChannelId());
        } else {
            imBlackList.setChannelId(1000);
        }

        if (dialogInf.getUid() != null) {
            imBlackList.setUserid(dialogInf.getUid());
        }

        if (dialogInf.getCustomNickName() != null) {
            imBlackList.setUserName(dialogInf.getCustomNickName());
        }


        // Integer.parseInt throws NumberFormatException for input such as "1.5" or "", and the
        // caller turns that into an error response.
        imBlackList.setTimeLimit(Integer.parseInt(timeLimit));
        imBlackList.setRemark(remark);


        return imBlackList;
    }


    @DeleteMapping("/delete")
    public Object delete(@RequestBody List<Integer> list) {
        ResponseResult responseResult = null;
        try {
            //获取当前登录的用户
            UserKefu info = UserInfoUtil.getUser();
            // Drops each id whose row is missing or belongs to another business part, doing one
            // getById lookup per id. For example, [3,7,9] where 7 is foreign and 9 no longer
            // exists deletes only 3. The filtered list is passed on even when it ends up empty.
            list.removeIf(id -> {
                ImBlackList imBlackList = iImBlackListService.getById(id);
                return imBlackList == null || !Objects.equals(info.getBusinessPartCode(), imBlackList.getBusinessPartCode());
            });
            iImBlackListService.delete(list);
            responseResult = ResponseResult.success();
        } catch (Exception e) {
            log.error("移除黑名单 异常", e);
            responseResult = ResponseResult.error("移除黑名单 异常");
        }
        return responseResult;
    }


    /**
     * Runs the same channel query as getChannels for the current business part, but through the
     * iImChannelService field and with its own error text.
     */
    @GetMapping("/channelList")
    public Object channelList() {
        try {
            //获取当前登录的用户
            UserKefu info = UserInfoUtil.getUser();

            List<ImChannel> list = iImChannelService.queryList(info.getBusinessPartCode());
            return ResponseResult.success(list);
        } catch (Exception e) {
            return ResponseResult.error("获取渠道异常");
        }
    }


}
