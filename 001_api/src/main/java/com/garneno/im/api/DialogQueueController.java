/*
 * Lists, exports and starts queued dialogs for the logged-in agent's business line. list and
 * export share findPageDialogQueue with the request's filter object, after its businessPartCode is
 * replaced by the agent's own. list returns one page. export asks for a single page of
 * Integer.MAX_VALUE rows and writes them to an Excel sheet. start checks that the dialog is still
 * open and queued, then that the agent is online and in NORMAL state, and only then starts the
 * dialog through IKefuDialogInfoService.
 */
package com.garneno.im.api;

import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.api.vo.DialogQueueExportVO;
import com.garneno.im.core.annotation.PreventRepeatCommit;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.entity.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.ImDialogQueue;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.DialogStartSceneEnum;
import com.garneno.im.core.enums.ImChanelEnum;
import com.garneno.im.core.service.IDialogQueueService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IKefuDialogInfoService;
import com.garneno.im.core.type.UserState;
import com.garneno.im.core.util.excel.ExcelCommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.ui.ModelMap;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/dialogQueue")
public class DialogQueueController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(DialogQueueController.class);

    @Autowired
    private IDialogQueueService dialogQueueService;

    @Autowired
    private IDialoginfoService dialoginfoService;

    @Autowired
    private IKefuDialogInfoService kefuDialogInfoService;

    @GetMapping("/list")
    @ApiAuth
    @ResponseBody
    public ResponseResult<Page<ImDialogQueue>> list(@RequestParam(defaultValue = "1") Integer current, @RequestParam(defaultValue = "10") Integer size, ImDialogQueue imDialogQueue) {
        UserKefu userKefu = UserInfoUtil.getUser();
        // The business line comes from the logged-in agent and replaces any businessPartCode sent
        // in the request.
        imDialogQueue.setBusinessPartCode(userKefu.getBusinessPartCode());
        // The fully qualified MyBatis-Plus Page is the query pager; the local Page built next is
        // the response shape.
        IPage<ImDialogQueue> result = dialogQueueService.findPageDialogQueue(new com.baomidou.mybatisplus.extension.plugins.pagination.Page<>(current, size), imDialogQueue);
        Page<ImDialogQueue> page = new Page<>(result.getTotal(), current, size, result.getRecords());

        // A null record list is reset to total 0 and an empty list, so the response carries an
        // empty list rather than null.
        if(page.getDatas() == null) {
            page.setTotal(0);
            page.setDatas(Collections.<ImDialogQueue>emptyList());
        }
        return ResponseResult.success(page);
    }

    @GetMapping("/export")
    public void export(ModelMap modelMap, ImDialogQueue imDialogQueue , HttpServletRequest request, HttpServletResponse response) throws IOException {

        UserKefu userKefu = UserInfoUtil.getUser();
        // Without an agent or a business line there is nothing to filter by, so the export stops
        // with a BizException.
        if (userKefu == null || StringUtils.isEmpty(userKefu.getBusinessPartCode())) {
            throw new BizException("业务线不存在无数据导出");
        }
        // 设置业务线参数
        imDialogQueue.setBusinessPartCode(userKefu.getBusinessPartCode());

        List<DialogQueueExportVO> dialogQueueExportVOS = new ArrayList<>();
        // the queued rows the list shows, with the same filters, all on one page
        for (ImDialogQueue queue : dialogQueueService.findPageDialogQueue(new com.baomidou.mybatisplus.extension.plugins.pagination.Page<>(1, Integer.MAX_VALUE), imDialogQueue).getRecords()) {
            DialogQueueExportVO exportVO = new DialogQueueExportVO();
            BeanUtils.copyProperties(queue, exportVO);
            // Properties with matching names are copied first; the channel id is then turned into
            // its display name, left blank when getByCode finds no match.
            ImChanelEnum channel = ImChanelEnum.getByCode(queue.getChannelId());
            exportVO.setChannelName(channel == null ? "" : channel.getMessage());
            dialogQueueExportVOS.add(exportVO);
        }
        // The sheet titled 等待中会话信息 is written straight into the HTTP response, which is why the
        // method returns nothing.
        ExcelCommonUtil.exportExcelCommon(modelMap,request,response,"等待中会话信息",dialogQueueExportVOS, DialogQueueExportVO.class);


    }

    @PostMapping("/start")
    @ResponseBody
    @PreventRepeatCommit
    public ResponseResult start(Long dialogId) {
        UserKefu kefu = UserInfoUtil.getUser();
        Dialoginfo dialoginfo = dialoginfoService.infos(dialogId);

        // A closed dialog is reported first, then one that is no longer queued, before any check
        // on the agent.
        if (dialoginfoService.dialogIsClose(dialoginfo)) {
            return ResponseResult.error("该会话已关闭");
        }

        if (!dialogQueueService.isInQueue(dialoginfo)) {
            return ResponseResult.error("该用户已成功接入或离开了");
        }
        try {
            // The agent record is reloaded by id and business line through userKefuService, a
            // BaseController field, to read its current state.
            UserKefu userKefu = userKefuService.getUserFromRedisById(kefu.getId(), kefu.getBusinessPartCode());
            // The agent must be online and in UserState.NORMAL; otherwise the BizException is
            // caught below and its message becomes the error reply.
            if (!userKefuService.isKefuOnline(kefu.getId()) || userKefu.getState().intValue() != UserState.NORMAL.getType()) {
                throw new BizException("当前客服离线或账号异常");
            }

            // Only after every check passes is the queued dialog started for this agent with scene
            // KEFU_QUEUE_START.
            kefuDialogInfoService.startDialogFromUncloseDialog(kefu, DialogStartSceneEnum.KEFU_QUEUE_START, dialoginfo);
            return ResponseResult.success();
        } catch (Exception e) {
            log.error("dialogQueue-start", e);
            return ResponseResult.error(e.getMessage());
        }
    }
}
