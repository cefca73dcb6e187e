/*
 * Provides the agent-side chat endpoints: polling for new messages, sending, listing current
 * dialogs, reading history, closing, recalling and removing dialogs. Each handler takes the
 * logged-in agent from UserInfoUtil and delegates to the dialog, message and related services. The
 * controller itself mainly validates input, checks that the agent owns the dialog before close and
 * recall, and assembles responses. dialoglist stores a page id for the agent, and readmessage
 * compares the agent's recorded page id with the one in the request. A sent message is also
 * forwarded to the push service when kefuDialogInfoService says it is needed.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.aop.ApiLogExclude;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.annotation.PreventRepeatCommit;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.error.BizError;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.config.ImBusinessConfig;
import com.garneno.im.core.constants.ImConstants;
import com.garneno.im.core.dto.DialogWithMessageDto;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.entity.MessageSendLog;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.enums.SearchTypeEnum;
import com.garneno.im.core.po.DiaologContentPO;
import com.garneno.im.core.service.CAExclusiveKeFuService;
import com.garneno.im.core.service.IAutoReplyService;
import com.garneno.im.core.service.IDialogQueueService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IImLeaveMessageService;
import com.garneno.im.core.service.IImUserBindService;
import com.garneno.im.core.service.IKefuDialogInfoService;
import com.garneno.im.core.service.IMessageSendLogService;
import com.garneno.im.core.service.IMessageService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.ImDialogToPushMessageService;
import com.garneno.im.core.util.DateUtil;
import com.garneno.im.core.util.SecureUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/chat")
@Api(tags = "客服端消息管理")
public class ChatController extends BaseController {
    private static final Logger logger = LoggerFactory.getLogger(ChatController.class);
    @Autowired
    private IDialoginfoService dialoginfoService;

    @Autowired
    private IUserKefuService iUserKefuService;
    /**
     * 自动回复
     */
    @Autowired
    private IAutoReplyService autoReplyService;

    @Autowired
    private IMessageService messageService;

    @Autowired
    private IMessageSendLogService iMessageSendLogService;

    @Autowired
    private IImLeaveMessageService leaveMessageService;

    @Autowired
    private IDialogQueueService dialogQueueService;

    @Autowired
    private IImUserBindService userBindService;

    @Autowired
    private CAExclusiveKeFuService exclusiveKeFuService;

    @Autowired
    private ImBusinessConfig imBusinessConfig;

    @Autowired
    private IKefuDialogInfoService kefuDialogInfoService;

    /**
     * Receives a sent message only when pushMessageIfNeed approves it for the dialog.
     */
    @Resource
    private ImDialogToPushMessageService imDialogToPushMessageService;

    /**
     * 客服端读取消息
     */
    @GetMapping(value = "/readmessage")
    @ApiAuth(value = "客服端读取消息")
    @ApiLogExclude(true)
    public ResponseResult<DialogWithMessageDto> readmessage(@RequestParam(value = "pageId", required = false, defaultValue = "") String pageId, @RequestParam(value = "currentDialogId", required = false, defaultValue = "") Long currentDialogId, @RequestParam(value = "readVersionId", required = false) String readVersionId) {
        // Poll endpoint for the agent console. If the agent has a recorded page id and the
        // request's pageId differs, including the empty default, the poll is refused with
        // OPEN_IN_OTHER_CLIENT_ERR. When no page id is recorded, any page is accepted.
        UserKefu userKefu = UserInfoUtil.getUser();
        if (StringUtils.isNotBlank(userKefu.getKefuDialogPageId()) && !Objects.equals(pageId,userKefu.getKefuDialogPageId())) {
            logger.info("客服端聊天页面在其他页面打开，页面id:{},redis页面id:{}",pageId,userKefu.getKefuDialogPageId());
            return ResponseResult.error(BizError.OPEN_IN_OTHER_CLIENT_ERR);
        }
        // Fetches the agent's new messages based on currentDialogId and readVersionId. The DTO is
        // then given counters: the leave-message count, the agent's maximum dialogs, the number of
        // in-progress dialogs and the business part's total queue size.
        DialogWithMessageDto dialogWithMessageDto = messageService.readMessageByKefu(userKefu.getId(),currentDialogId,readVersionId);
        Map<Integer, List<Long>> kefuDialogIdMap = dialoginfoService.getKefuDialogIds(userKefu.getId());
        // getKefuDialogIds groups the agent's dialog ids by dialog type; only the size of the
        // in-progress (ING) group is used, as the dialog count.
        List<Long> chatingDialogIdList = kefuDialogIdMap.get(DialogTypeEnum.ING.getType());
        dialogWithMessageDto.setLeaveMessageTotal(leaveMessageService.countKefuLeaveMessageNumber(userKefu.getId()));
        dialogWithMessageDto.setKefuMaxDialog(userKefu.getMaxdialog());
        dialogWithMessageDto.setDialogCount(chatingDialogIdList.size());
        dialogWithMessageDto.setQueueNum(dialogQueueService.getAllQueueSize(userKefu.getBusinessPartCode()));
        // Logs when messages were returned, or when a read version was supplied but no messages
        // came back; an empty poll without a read version logs nothing.
        if (CollectionUtils.isNotEmpty(dialogWithMessageDto.getMessages())){
            logger.info("kefu{}readMessage:{},readVersionId:{}",userKefu.getId(),dialogWithMessageDto,readVersionId);
        } else if (StringUtils.isNotBlank(readVersionId)){
            logger.info("kefu{}readMessage,pageId:{},currentDialogId:{},readVersionId:{}",userKefu.getId(),pageId,currentDialogId,readVersionId);
        }
        return ResponseResult.success(dialogWithMessageDto);
    }


    /**
     * 发送消息
     */
    @PutMapping("/sendmessage/{dialogid}")
    @ApiAuth(value = "客服端发送消息")
    public Object sendmessage(@PathVariable long dialogid, @RequestBody DiaologContentPO dialog) {
        // The text goes through SecureUtil.html, and that result is what gets sent and returned;
        // this runs outside the try, so a failure here is not turned into an error response.
        String content = SecureUtil.html(dialog.getMsgText());

        try {
            // A closed dialog is rejected before the dialog or the agent is loaded.
            if (dialoginfoService.dialogIsClose(dialogid)) {
                return ResponseResult.error("会话已关闭");
            }
            UserKefu userKefu = UserInfoUtil.getUser();
            Dialoginfo dialoginfo = dialoginfoService.infos(dialogid);

            Message message = messageService.sendMessageByKefu(content, dialoginfo, userKefu);
            // The push forward happens only after the message has been sent, and only when
            // pushMessageIfNeed returns true for this dialog and message.
            if (kefuDialogInfoService.pushMessageIfNeed(dialoginfo, message)) {
                imDialogToPushMessageService.sendToPush(message);
            }
            return ResponseResult.success(message);
        } catch (BizException e) {
            return ResponseResult.error(e.getMessage());
        } catch (Exception e) {
            logger.error("iDialoginfoService.sendMessageByKefu", e);
            return ResponseResult.error("系统异常");
        }
    }

    /**
     * 获取客服应该接收的三种会话  进行中，等待进入客服前一条消息，以及转接
     */
    @GetMapping("/currentlist")
    public Object dialoglist(@RequestParam(value = "pageId", required = false, defaultValue = "") String pageId) {
        // Returns the agent's unclosed dialogs. A non-empty pageId is stored as the agent's dialog
        // page only after the list has been read; readmessage then refuses polls that carry a
        // different page id.
        long kefuId = UserInfoUtil.getKefuId();

        List<DialogWithMessageDto> unclosedDialogs = dialoginfoService.getUnclosedDialogs(String.valueOf(kefuId));
        //记录客服KEFU_DIALOG_PAGE:%d 某页面正在为进行中的会话提供服务
        if (StringUtils.isNotEmpty(pageId)) {
            // The long agent id is narrowed to int with a cast here and in historymessage.
            iUserKefuService.setDialogKefuPageId((int) kefuId, pageId);
        }
        return ResponseResult.success(unclosedDialogs);

    }


    /**
     * 根据会话id取历史消息
     */
    @GetMapping("/historymessage/{dialogId}")
    public ResponseResult historymessage(@PathVariable Long dialogId) {
        // Loads one dialog together with its messages, for the current agent.
        long kefuId = UserInfoUtil.getKefuId();
        DialogWithMessageDto dialog = dialoginfoService.historymessage((int) kefuId, dialogId);
        return ResponseResult.success(dialog);
    }

    /**
     * 客服关闭会话(待改等待会话 关闭会话 不允许 调用此接口)
     */
    @PutMapping("/message/close/{dialogid}")
    @PreventRepeatCommit
    public Object close(@PathVariable Long dialogid) {
        // Runs its checks in order: id present, dialog found (a missing dialog is reported as
        // already closed), not a waiting (WAIT) dialog, and owned by the calling agent.
        if (dialogid == null) {
            return ResponseResult.error("会话不能为空");
        }
        Dialoginfo dialoginfo = dialoginfoService.infos(dialogid);
        if (dialoginfo == null) {
            return ResponseResult.error("该会话已关闭");
        }
        if (dialoginfo.getDialogType() == DialogTypeEnum.WAIT.getType()) {
            return ResponseResult.error("待跟进会话不能执行结束操作");
        }
        UserKefu userKefu = UserInfoUtil.getUser();
        if (!userKefu.getId().equals(dialoginfo.getKefuid())) {
            return ResponseResult.error("不是本人，不能结束会话");
        }

        // Passes the dialog's own agent id, which matches the caller after the ownership check
        // above.
        dialoginfoService.closeByKefu(dialogid, dialoginfo.getKefuid());
        return ResponseResult.success();
    }


    @GetMapping("/msgRecall")
    @ApiOperation(value = "消息撤回", notes = "客服端消息撤回")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "dialogId", value = "会话id", required = true, dataTypeClass = Long.class),
            @ApiImplicitParam(name = "recallMessageId", value = "被撤回消息Id", required = true, dataTypeClass = String.class)
    })
    public ResponseResult<Object> recall(Long dialogId, String recallMessageId) {
        // Recall requires a dialog that exists, is still open and belongs to the caller, checked
        // in that order, so a closed dialog reports closure even to a non-owner.
        Dialoginfo dialoginfo = dialoginfoService.infos(dialogId);
        if(dialoginfo == null) {
            return ResponseResult.error("会话不存在");
        }
        if(dialoginfoService.dialogIsClose(dialoginfo)) {
            return ResponseResult.error("会话结束不能撤回消息");
        }
        UserKefu userKefu = UserInfoUtil.getUser();
        if (!userKefu.getId().equals(dialoginfo.getKefuid())) {
            return ResponseResult.error("不是本人，不能撤回消息");
        }
        // Records the recall as done by an agent, via RECALL_USER_TYPE_KEFU.
        messageService.recallMsg(dialoginfo, recallMessageId, ImConstants.RECALL_USER_TYPE_KEFU);
        return ResponseResult.success();
    }


    /**
     * 客服端读取历史消息
     *
     * @param userId
     * @param currentDialogId 会话id
     * @param appId
     * @param size            操作条数size
     */
    @GetMapping("/beforeHistoryMessage")
    @ApiAuth(value = "客服端读取历史消息")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "type", value = "查询类型"),
            @ApiImplicitParam(name = "userId", value = "用户id"),
            @ApiImplicitParam(name = "currentDialogId", value = "会话id"),
            @ApiImplicitParam(name = "time", value = "查询时间"),
            @ApiImplicitParam(name = "pageNum", value = "分页数"),
            @ApiImplicitParam(name = "appId", value = "应用id"),
            @ApiImplicitParam(name = "size", value = "每页数")
    })
    public ResponseResult<Map<String, Object>> beforeHistoryMessage(Integer type, Long userId, Long guestId,
                                                                    Long currentDialogId,
                                                                    Long time,
                                                                    Integer appId,
                                                                    Integer pageNum,
                                                                    Integer size) {
        try {
            UserKefu userKefu = UserInfoUtil.getUser();
            // type, userId, pageNum and size are required, and type must be one of
            // SearchTypeEnum's codes; guestId and currentDialogId are passed to the services
            // without checks.
            if(type == null || userId==null|| pageNum == null || size == null){
                return ResponseResult.error("参数不能为空");
            }
            if (!SearchTypeEnum.getTypeList().contains(type)) {
                return ResponseResult.error("查询类型无法识别");
            }
            // Without an appId, the business part's default app is used.
            if (appId == null) {
                appId = userBindService.getDefaultAppId(userKefu.getBusinessPartCode());
            }
            // When time is null or 0, a start time is looked up from the send log, except for
            // RIGHT_CLOSED_HISTORY_MESSAGE, which keeps the value it was given. The time used is
            // returned in the response.
            if (time == null || time == 0L) {
                if(type != SearchTypeEnum.RIGHT_CLOSED_HISTORY_MESSAGE.getType()){
                    time = iMessageSendLogService.getSearchHistoryMessgeTime(userKefu.getBusinessPartCode(), type, String.valueOf(userId), appId, currentDialogId);
                }
            }

            List<JSONObject> dataList = Lists.newArrayList();
            // The row offset is (pageNum - 1) * size; for example pageNum 3 with size 20 starts at
            // row 40.
            IPage<MessageSendLog> page = iMessageSendLogService.findSearchHistoryMessage(userKefu.getBusinessPartCode(), type, String.valueOf(userId), guestId, appId, currentDialogId, time, (pageNum - 1) * size, size);
            for (MessageSendLog messageSendLog : page.getRecords()) {
                // Each record goes through fastjson into a JSONObject so that createTime, held as
                // epoch milliseconds, can be replaced by a "yyyy-MM-dd HH:mm:ss" string.
                JSONObject jsonString = JSON.parseObject(JSON.toJSONString(messageSendLog));
                jsonString.put("createTime", DateUtil.formatDate(new Date(messageSendLog.getCreateTime()),"yyyy-MM-dd HH:mm:ss"));
                dataList.add(jsonString);
            }

            // The response carries the time used, the formatted records, the requested size, and
            // the total, current page and page count from IPage.
            Map<String, Object> map = Maps.newHashMap();
            map.put("time", time);
            map.put("records", dataList);
            map.put("size", size);
            map.put("total", page.getTotal());
            map.put("pageNum", page.getCurrent());
            map.put("pages", page.getPages());

            return ResponseResult.success(map);
        } catch (Exception e) {
            // Any failure is logged and falls through to the generic error returned after the try.
            logger.error("查询历史记录异常", e);
        }
        return ResponseResult.error("查询历史记录异常");
    }


    @GetMapping("/dialogRemove")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "dialogId", value = "会话id"),
            @ApiImplicitParam(name = "dialogType", value = "会话类型")
    })
    public ResponseResult dialogRemove(Long dialogId, Integer dialogType) {
        try {
            // Both dialogId and dialogType must be present, and a logged-in agent is required. The
            // agent object is handed to the service together with them, and failures are logged
            // and reported as a generic error.
            if (dialogId == null || dialogType == null) {
                return ResponseResult.error("参数不能为空");
            }
            UserKefu userKefu = UserInfoUtil.getUser();
            if (null == userKefu) {
                return ResponseResult.error("请登录后再试");
            }
            dialoginfoService.dialogRemove(dialogId,
                    dialogType,
                    userKefu);

            return ResponseResult.success();
        } catch (Exception e) {
            logger.error("移除列表会话异常", e);
        }
        return ResponseResult.error("移除列表会话异常");

    }
}
