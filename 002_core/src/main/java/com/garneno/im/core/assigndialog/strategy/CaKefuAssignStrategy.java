/*
 * Assigns a dialog to the agent bound to the customer, looked up by the dialog's uid and business
 * part code. Every failure path returns Message.MESSAGE_339: no bound agent, an agent offline or
 * in a bad state, an exception, or a null result. Success returns MESSAGE_304 when the same dialog
 * was assigned, or an ACTION_SUCCESS message for a newly created dialog.
 */
package com.garneno.im.core.assigndialog.strategy;

import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IUserKefuService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>CA 分配策略
 */
@Service
public class CaKefuAssignStrategy {

    private static final Logger log = LoggerFactory.getLogger(CaKefuAssignStrategy.class);

    @Autowired
    private IUserKefuService userKefuService;
    @Autowired
    private IDialoginfoService dialoginfoService;

    /**
     * <p>进行 CA 分配规则，如果分配失败返回 MESSAGE_339
     */
    public Message assign(Dialoginfo dialoginfo, boolean closeOldDid) {
        Dialoginfo newDialog;
        String uid = dialoginfo.getUid();
        // The uid must be numeric; otherwise Integer.parseInt throws NumberFormatException, which
        // is not caught here.
        UserKefu kefu = userKefuService.getUserWithRedisById(Integer.parseInt(dialoginfo.getUid()), dialoginfo.getBusinessPartCode());
        if (kefu == null) {
            log.info("客户 {} 未绑定 ca 客服", uid);
            return Message.MESSAGE_339;
        }
        int kefuId = kefu.getId();
        if (!userKefuService.isKefuOnlineStatusOk(kefuId) || !userKefuService.isKefuInfoStateOk(kefu)) {
            log.info("ca 客服 {} 不在线或状态异常", kefuId);
            // Before refusing, the agent's dialog ratio and dialog time are cleared for this
            // business part.
            userKefuService.clearDialogNumRatioAndDialogTime(dialoginfo.getBusinessPartCode(), kefuId, false, true);
            //客服不在线，不可分配
            return Message.MESSAGE_339;
        } else {
            try {
                newDialog = dialoginfoService.assignDialog2CaKefu(dialoginfo, kefu, closeOldDid);
            } catch (Exception e) {
                log.error("分配 CA 客服失败", e);
                return Message.MESSAGE_339;
            }
            if (null == newDialog) {
                return Message.MESSAGE_339;
            }
            Message message = new Message();
            // Equal ids mean the existing dialog was assigned. A different id means
            // assignDialog2CaKefu created a new dialog, and that dialog's uid and id are sent
            // back.
            if (dialoginfo.getId().equals(newDialog.getId())) {
                // 分配成功
                message = Message.MESSAGE_304;
            } else {
                // 创建新的会话成功
                message.setType(MessageTypeEnum.ACTION_SUCCESS.getType());
                message.setUid(newDialog.getUid());
                message.setDialogid(newDialog.getId());
            }
            return message;
        }
    }
}
