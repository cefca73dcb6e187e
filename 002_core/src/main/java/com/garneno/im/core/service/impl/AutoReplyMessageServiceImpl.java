/*
 * Sends automatic messages into a dialog on the system's behalf. One path looks up the auto-reply
 * configuration for the dialog's area, app and business part and, by a numeric type, picks the
 * first-message text, the off-hours text or a mix of both, then sends it as a service-side auto
 * reply. The other path answers a preset question with two messages: the question as if from the
 * customer, then the configured answer from the service side. Both paths return silently when the
 * dialog, configuration, question or chosen text is missing.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.garneno.im.core.config.ImBusinessConfig;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.ImAutoReplayConfig;
import com.garneno.im.core.entity.ImAutoReplyQuestion;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.enums.DeletedEnum;
import com.garneno.im.core.enums.FirstMessageReplyStateEnum;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.enums.StatusEnum;
import com.garneno.im.core.service.IAutoReplyMessageService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IMessageService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.setting.ImAutoRePlayService;
import com.garneno.im.core.service.setting.ImAutoReplyQuestionService;
import com.garneno.im.core.service.user.KefuService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class AutoReplyMessageServiceImpl implements IAutoReplyMessageService {

    private static final Logger log = LoggerFactory.getLogger(AutoReplyMessageServiceImpl.class);

    /**
     * Resolved lazily, so the dialog service bean is looked up only on first use.
     */
    @Autowired
    @Lazy
    private IDialoginfoService dialoginfoService;

    @Autowired
    private IMessageService messageService;

    @Autowired
    private ImAutoRePlayService autoReplyService;

    @Autowired
    private ImAutoReplyQuestionService autoReplyQuestionService;

    @Autowired
    private ImBusinessConfig imBusinessConfig;

    @Autowired
    private KefuService kefuService;

    @Autowired
    private IUserKefuService userKefuService;

    /**
     * 自动回复配置推送
     *
     * @param dialogId
     * @param type
     */
    @Override
    public void pushAutoReplyConfigMessage(Long dialogId, Integer type) {
        Dialoginfo dialoginfo = dialoginfoService.infos(dialogId);
        if(dialoginfo == null){
            log.warn("pushAutoReplyConfigMessage:该会话已被删除,dialogId:{}",dialogId);
            return;
        }
        // The lookup uses the dialog's area group, app and business part code.
        ImAutoReplayConfig autoReplayConfig = autoReplyService.selectGroupIdByMode(dialoginfo.getAreaId() == null ? null : dialoginfo.getAreaId().longValue(),
                dialoginfo.getAppId(), dialoginfo.getBusinessPartCode());
        if (autoReplayConfig == null) {
            log.warn("pushAutoReplyConfigMessage:根据地域id查询自动回复配置信息结果不存在,areaGroupId:{}",dialoginfo.getAreaId());
            return;
        }
        String message = null;
        // Type 0 combines first-message and off-hours logic, 1 uses only the first-message reply,
        // 2 only the off-hours reply; any other value leaves the text null and nothing is sent.
        switch (type){
            // 首次发消息自动回复+人工客服非工作时间自动回复
            case 0:
                message = getAutoReplyContent(autoReplayConfig);
                break;
            // 首次发消息自动回复
            case 1:
                message = getFirstMessageReply(autoReplayConfig);
                break;
            // 人工客服非工作时间自动回复
            case 2:
                message = getCustomOfflineReply(autoReplayConfig);
                break;
            default:
                break;
        }
        // A null text, from an unknown type or a configuration that is disabled or switched off,
        // means no message is sent.
        if (message == null) {
            return;
        }
        // The reply goes out as KEFU_AUTO_REPLY under the dialog's own ids and customer name, with
        // the same text as displayed and original content.
        Message message1 = new Message();
        message1.setUid(dialoginfo.getUid());
        message1.setKefuid(dialoginfo.getKefuid());
        message1.setChildDialogId(dialoginfo.getId());
        message1.setCustomerName(dialoginfo.getCustomName());
        message1.setCustomHeader(dialoginfo.getCustomHeadImg());
        message1.setDialogid(dialogId);
        message1.setType(MessageTypeEnum.KEFU_AUTO_REPLY.getType());
        message1.setContent(message);
        message1.setOriginalContent(message);
        messageService.sendMessageBySystem(message1, dialoginfo);
    }

    /**
     * 自动回复问题消息推送
     *
     * @param dialogId
     * @param questionId
     */
    @Override
    public void pushAutoReplyQuestionMessage(Long dialogId,Long questionId,String pageId, String kefuId) {
        Dialoginfo dialoginfo = dialoginfoService.infos(dialogId);
        if(dialoginfo == null){
            log.warn("pushAutoReplyQuestionMessage:该会话已被删除,dialogId:{}",dialogId);
            return;
        }
        ImAutoReplyQuestion question = autoReplyQuestionService.getQuestionById(questionId);
        // An unknown question id sends nothing.
        if(null != question){
            //1 发送问题内容消息
            Message message = new Message();
            message.setUid(dialoginfo.getUid());
            message.setKefuid(dialoginfo.getKefuid());
            message.setChildDialogId(dialoginfo.getId());
            message.setDialogid(dialogId);
            message.setCreateTime(new Date());
            message.setCustomHeader(dialoginfo.getCustomHeadImg());
            // Falls back to the configured merchant header image when the dialog has no customer
            // header image (null or empty).
            if(StringUtils.isEmpty(dialoginfo.getCustomHeadImg())){
               message.setCustomHeader(imBusinessConfig.getMerchantInfoHeader());
            }
            message.setCustomerName(dialoginfo.getCustomNickName());
            message.setType(MessageTypeEnum.CUSTOM_AUTO_REPLY.getType());
            message.setContent(question.getQuestionDesc());
            message.setOriginalContent(question.getQuestionDesc());
            messageService.sendMessageBySystem(message, dialoginfo);

            // 发送机器人回复消息
            Message message1 = new Message();
            message1.setUid(dialoginfo.getUid());
            message1.setKefuid(dialoginfo.getKefuid());
            message1.setChildDialogId(dialoginfo.getId());
            message1.setDialogid(dialogId);
            // Displayed content has newlines turned into <br/>, while the original content keeps
            // the raw answer text.
            message1.setContent(replaceAnswerLineChar(question.getQuestionAnswer()));
            message1.setOriginalContent(question.getQuestionAnswer());
            // The helper's return value replaces message1, so the type and create time below are
            // set on the returned object.
            message1 = userKefuService.setDefaultAvatarAndKefuName(message1, dialoginfo.getBusinessPartCode());
            message1.setType(MessageTypeEnum.KEFU_AUTO_REPLY.getType());
            // The answer is stamped 2 ms after a time read after the question's own timestamp, so
            // it is always at least 2 ms later and sorts after the question by create time.
            message1.setCreateTime(new Date(System.currentTimeMillis() + 2));
            messageService.sendMessageBySystem(message1, dialoginfo);
        }

    }

    /**
     * 首次发送消息回复配置
     *
     * @param autoReplayConfig
     * @return
     */
    private String getFirstMessageReply(ImAutoReplayConfig autoReplayConfig){
        // 判断自动回复配置生效
        if (!checkAutoReplyEffect(autoReplayConfig)) {
            log.warn("getAutoReplyContent:自动回复配置没有生效,autoReplayConfig:{}",JSON.toJSON(autoReplayConfig));
            return null;
        }
        // 用户当天第一次发消息自动回复没有开启则返回空
        if (autoReplayConfig.getFirstMessageReplyState() == FirstMessageReplyStateEnum.NO.getKey()) {
            log.info("getAutoReplyContent:用户当天首次发消息工作时间自动回复配置没有生效,autoReplayConfig:{}",JSON.toJSON(autoReplayConfig));
            return null;
        }
        return autoReplayConfig.getFirstMessageReply();
    }

    /**
     * 人工非工作时间回复配置
     *
     * @param autoReplayConfig
     * @return
     */
    private String getCustomOfflineReply(ImAutoReplayConfig autoReplayConfig){
        // 判断自动回复配置是否有效
        if (!checkAutoReplyEffect(autoReplayConfig)) {
            log.info("getAutoReplyContent:自动回复配置没有生效,autoReplayConfig:{}",JSON.toJSON(autoReplayConfig));
            return null;
        }
        // 客服非工作时间自动回复开启才可进行返回
        if (autoReplayConfig.getCustomOfflineReplyState() == 1) {
            log.info("getAutoReplyContent:客服非工作时间自动回复配置没有生效,autoReplayConfig:{}",JSON.toJSON(autoReplayConfig));
            return null;
        }
        return autoReplayConfig.getCustomOfflineReply();
    }



    /**
     * 获取自动回复内容
     *
     * @param autoReplayConfig
     * @return
     */
    private String getAutoReplyContent(ImAutoReplayConfig autoReplayConfig) {
        // 判断自动回复配置是否有效
        if(!checkAutoReplyEffect(autoReplayConfig)){
            log.info("getAutoReplyContent:自动回复配置没有生效,autoReplayConfig:{}",JSON.toJSON(autoReplayConfig));
            return null;
        }
        // 默认取首次发消息自动回复内容
        String replyContent = autoReplayConfig.getFirstMessageReply();

        // When checkKefuOffWorkOut returns false, the off-hours text replaces the default one,
        // unless the off-hours state is 1, which ends with null.
        if(!kefuService.checkKefuOffWorkOut(autoReplayConfig.getBusinessPartCode())){
            // 客服非工作时间自动回复没有开启则返回空
            if (autoReplayConfig.getCustomOfflineReplyState() == 1) {
                log.info("getAutoReplyContent:客服非工作时间自动回复配置没有生效,autoReplayConfig:{}",JSON.toJSON(autoReplayConfig));
                return null;
            }
            replyContent = autoReplayConfig.getCustomOfflineReply();
        }

        // 用户当天第一次发消息自动回复没有开启则返回空
        if(autoReplayConfig.getFirstMessageReplyState() == 1){
            log.info("getAutoReplyContent:用户当天首次发消息工作时间自动回复配置没有生效,autoReplayConfig:{}",JSON.toJSON(autoReplayConfig));
            return null;
        }
        return replyContent;
    }

    /**
     * 判断自动回复配置是否有效
     *
     * @param autoReplayConfig
     * @return
     */
    private boolean checkAutoReplyEffect(ImAutoReplayConfig autoReplayConfig){

        // Effective only when the state equals the ENABLE key and the deleted flag equals NOT_DEL;
        // either mismatch returns false.
        if (StatusEnum.ENABLE.getKey() == autoReplayConfig.getState() && DeletedEnum.NOT_DEL.getType() == autoReplayConfig.getDeleted()) {
            return true;
        }
        return false;
    }

    /**
     * 字符串换行处理
     * @param replayAnswerContent
     * @return
     */
    private String replaceAnswerLineChar(String replayAnswerContent){
        // Each "\n" becomes "<br/>", e.g. "a\nb" gives "a<br/>b"; a null answer stays null.
        return org.apache.commons.lang3.StringUtils.replace(replayAnswerContent, "\n", "<br/>");
    }
}
