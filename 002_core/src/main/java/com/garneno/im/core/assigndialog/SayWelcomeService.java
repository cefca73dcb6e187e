/*
 * Supplies welcome content when a dialog starts. getQuestionPlanId resolves the question plan
 * configured in the dictionary for an organisation, falling back to the default organisation.
 * sendContentMessage wraps content as a system message carrying the dialog's ids and the default
 * agent avatar and name, then hands it to IMessageService for sending.
 */
package com.garneno.im.core.assigndialog;

import com.garneno.im.core.context.ImDictionaryKeys;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.enums.MessageStatusEnum;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.service.IMessageService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.setting.IImDictionaryService;

import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 会话开始时给客户的欢迎内容(问答方案等)
 */
@Service
public class SayWelcomeService {

    @Autowired
    @Lazy
    private IImDictionaryService imDictionaryService;

    @Autowired
    @Lazy
    private IMessageService messageService;

    @Autowired
    @Lazy
    private IUserKefuService userKefuService;

    /**
     * 组织配置的问答方案id (字典 questionPlanTypeCode), 未配置时取默认组织的; 都没有时为 0
     */
    public Long getQuestionPlanId(String businessPartCode) {
        // Looks up the organisation's own setting first.
        String planId = imDictionaryService.getDicValueByDicKey(businessPartCode, ImDictionaryKeys.QUESTION_PLAN_TYPE_CODE);
        if (StringUtils.isBlank(planId)) {
            // A blank value, whether missing or empty, falls back to the default organisation's
            // setting.
            planId = imDictionaryService.getDicValueByDicKey(String.valueOf(ImDictionaryKeys.DEFAULT_BUSINESS_PART_CODE),
                    ImDictionaryKeys.QUESTION_PLAN_TYPE_CODE);
        }
        // A value that is blank or not a number yields 0. For example, "12" gives 12 and "abc"
        // gives 0.
        return NumberUtils.toLong(planId, 0L);
    }

    /**
     * 以客服(系统)身份把内容发到会话中, 标为已读
     */
    public Message sendContentMessage(String content, Dialoginfo dialoginfo, MessageTypeEnum messageType) {
        Message message = new Message();
        message.setUid(dialoginfo.getUid());
        // kefuid is copied only when the dialog has an agent; otherwise the message keeps its
        // unset value.
        if (Objects.nonNull(dialoginfo.getKefuid())) {
            message.setKefuid(dialoginfo.getKefuid());
        }
        // The child-dialog id and the dialog id are both the dialog's own id.
        message.setChildDialogId(dialoginfo.getId());
        message.setDialogid(dialoginfo.getId());
        message.setContent(content);
        message.setOriginalContent(content);
        // The returned message replaces the local one, so the fields set below apply to the object
        // that is actually sent.
        message = userKefuService.setDefaultAvatarAndKefuName(message, dialoginfo.getBusinessPartCode());
        message.setType(messageType.getType());
        message.setCreateTime(new Date());
        // Marked as read at creation, so it is not counted as an unread message.
        message.setMsgStatus(MessageStatusEnum.READ.getStatus());
        // Returns whatever sendMessageBySystem returns for the message and dialog.
        return messageService.sendMessageBySystem(message, dialoginfo);
    }
}
