/*
 * Handles moving a dialog between agents: it lists online agents and groups, requests a transfer
 * to a group or a single agent, and lets the target agent accept or reject it. Accept and reject
 * both check dialoginfoService.dialogIsClose first and then load the Dialoginfo. Accept hands the
 * dialog over through transferDialogService.acceptTransfer. Reject only sends a system message
 * through messageService. In transfer and accept, a BizException message from the services becomes
 * the error text of the ResponseResult.
 */
package com.garneno.im.api;

import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.api.vo.TransferDialogVo;
import com.garneno.im.core.annotation.PreventRepeatCommit;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.DialogEndSceneEnum;
import com.garneno.im.core.enums.DialogOperatorTypeEnum;
import com.garneno.im.core.enums.DialogStartSceneEnum;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IMessageService;
import com.garneno.im.core.service.ITransferDialogService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 转接
 *
 */
@RestController
@RequestMapping("/transfer")
public class TransferController {

    @Autowired
    private ITransferDialogService transferDialogService;

    @Autowired
    private IDialoginfoService dialoginfoService;

    @Autowired
    private IMessageService messageService;

    @GetMapping("/onlinekefu")
    @ApiAuth
    public ResponseResult onlineKefu(@RequestParam(value = "dialogid",required = false) Long dialogid) {
        UserKefu userKefu = UserInfoUtil.getUser();
        // dialogid is optional, so the service can receive null here.
        List<Map<String, Object>> kefuGroups = transferDialogService.onlineKefu(userKefu.getBusinessPartCode(), dialogid);
        return ResponseResult.success(kefuGroups);
    }

    @PostMapping("/transfer-dialog")
    public ResponseResult transferDialog(@RequestBody TransferDialogVo dialogVo) {
        // Stays false when the service reports that the chosen target cannot take the dialog,
        // which selects one of the messages below.
        boolean ok = false;
        try {
            ok = transferDialogService.transferDialog(dialogVo.getDid(), dialogVo.getType(), dialogVo.getId());
        } catch (BizException e) {
            return ResponseResult.error(e.getMessage());
        }
        if (ok){
            return ResponseResult.success();
        }

        // Only the exact type "group" gets the group wording; any other type, null included, gets
        // the single-agent message.
        if ("group".equals(dialogVo.getType())){
            return ResponseResult.error("选择的客服组没有接线能力,请刷新后重新分配");
        } else {
            return ResponseResult.error("选择的客服没有接线能力,请刷新后重新分配");
        }
    }

    @PostMapping("/transfer-accept/{dialogid}")
    @PreventRepeatCommit
    public ResponseResult accepttransfer(@PathVariable Long dialogid) {
        try {
            // Thrown rather than returned so the catch below turns it into the same error body as
            // service failures.
            if (dialoginfoService.dialogIsClose(dialogid)) {
                throw new BizException("会话已关闭");
            }
            Dialoginfo dialoginfo = dialoginfoService.infos(dialogid);
            // The agent id is narrowed to int so it can be compared with the dialog's current
            // kefuid.
            int kefuId = (int) UserInfoUtil.getKefuId();
            // 如果对话是现在登录的坐席，接受失败
            if (dialoginfo.getKefuid() == kefuId) {
                return ResponseResult.error("自己不能转给自己");
            }
            // The same ACCEPT_TRANSFER value is passed as operator type, end scene and start
            // scene; the returned Dialoginfo supplies the uid used below.
            dialoginfo = transferDialogService.acceptTransfer(dialoginfo.getBusinessPartCode(), kefuId, dialogid, DialogOperatorTypeEnum.ACCEPT_TRANSFER, DialogEndSceneEnum.ACCEPT_TRANSFER, DialogStartSceneEnum.ACCEPT_TRANSFER);
            // 接替成功
            Message message = new Message();
            // This ACTION_SUCCESS message is returned in the response body and is not sent through
            // messageService.
            message.setType(MessageTypeEnum.ACTION_SUCCESS.getType());
            message.setUid(dialoginfo.getUid());
            message.setDialogid(dialogid);
            return ResponseResult.success(message);
        } catch (BizException e) {
            return ResponseResult.error(e.getMessage());
        }
    }

    @PostMapping("/transfer-reject/{dialogid}")
    public ResponseResult rejecttransfer(@PathVariable Long dialogid) {
        // Rejection of a closed dialog is refused before any message is built; this handler
        // catches no BizException.
        if (dialoginfoService.dialogIsClose(dialogid)) {
            return ResponseResult.error("会话已关闭");
        }
        Dialoginfo dialoginfo = dialoginfoService.infos(dialogid);
        // Only the type is set; sendMessageToKefuBySystem receives the loaded Dialoginfo alongside
        // it.
        Message message = new Message();
        message.setType(MessageTypeEnum.REFUSE_TRANSFER.getType());
        messageService.sendMessageToKefuBySystem(message, dialoginfo);
        return ResponseResult.success();
    }
}
