/*
 * Turns the message send logs of one sub-dialog into a DialogReport: which agent owns it, how it
 * was built, how it ended and how quickly the agent first answered. getDialogReportByMessageLog
 * scans the log list several times to pick the start-scene log, the end-scene log and the agent's
 * first normal message. When the caller passes no Dialoginfo, it may load one through the injected
 * dialog service to get the accept time. List order drives every pick, so callers must pass the
 * logs in the order they want treated as first and last. The static helpers map a message type
 * code to a source code, and that source to a direction.
 */
package com.garneno.im.core.util;

import com.google.common.collect.Lists;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.MessageSendLog;
import com.garneno.im.core.entity.report.DialogReport;
import com.garneno.im.core.enums.DialogBuildTypeEnum;
import com.garneno.im.core.enums.DialogEndSceneEnum;
import com.garneno.im.core.enums.DialogResultEnum;
import com.garneno.im.core.enums.DialogStartSceneEnum;
import com.garneno.im.core.enums.MessageStatusEnum;
import com.garneno.im.core.enums.MessageTagEnum;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.enums.ReportDialogTypeEnum;
import com.garneno.im.core.service.IDialoginfoService;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class DialogMessageUtils {
    private static final Logger log = LoggerFactory.getLogger(DialogMessageUtils.class);

    /**
     * Used only when the caller passes no Dialoginfo and both a start log and an agent message
     * exist, to look up the accept time by the start log's dialog id.
     */
    @Autowired
    private IDialoginfoService dialoginfoService;


    /**
     * Returns null when no log carries a nonzero agent id or no usable end scene is found, so
     * callers must handle a null report; the NOT_CONNECTED_QUESTION_RESOLVED report type
     * short-circuits with fixed values and never reads the logs.
     */
    public DialogReport getDialogReportByMessageLog(long childDialogId, List<MessageSendLog> messageSendLogs,Integer reportDialogType,Dialoginfo dialoginfo) {
        //如果是未接通问题解决，直接返回明确的值
        if (reportDialogType != null && reportDialogType.equals(ReportDialogTypeEnum.NOT_CONNECTED_QUESTION_RESOLVED.getCode())) {
            // The fixed report has no agent id, a zero response duration and the same placeholder
            // first-response time used when no agent message exists.
            DialogReport dialogReport = new DialogReport();
            dialogReport.setBuildType(DialogBuildTypeEnum.UNCONNECTED_SESSION.getType());
            dialogReport.setDialogResult(DialogResultEnum.UNCONNECTED_SESSION_CLOSE.getTypeResult());
            dialogReport.setDialogResultText(DialogResultEnum.UNCONNECTED_SESSION_CLOSE.getTypeResultText());
            dialogReport.setFirstResLastTime(0.0f);
            dialogReport.setFirstResTime(DateUtil.getStartTime(DateUtil.getClearCalendar()));

            return dialogReport;
        }

        //如果消息日志上没有坐席，排除掉
        List<Integer> kefuIds = messageSendLogs.stream().map(MessageSendLog::getKefuId)
                .filter(kefuId -> kefuId != 0).collect(Collectors.toList());
        // Without an agent the sub-dialog can't be attributed, e.g. agent ids 0 and 0 give an
        // empty list and null is returned.
        if (CollectionUtils.isEmpty(kefuIds)) return null;
        // The owner is the last nonzero agent id in list order, e.g. ids 0, 5, 0, 7 yield 7.
        DialogReport dialogReport = new DialogReport();
        //子会话最后一条坐席消息的坐席id即为子会话所属
        dialogReport.setKefuid(kefuIds.get(kefuIds.size() - 1));
        //子会话开始场景
        MessageSendLog startLog = messageSendLogs.stream().filter(messageSendLog ->
                        (CollectionUtil.isEmpty(messageSendLog.getMsgTags()) || !messageSendLog.getMsgTags().contains(MessageTagEnum.QUESTION_GAT_TYPE.getCode()))
                                && messageSendLog.getDialogStartScene() != null
                                && messageSendLog.getDialogStartScene() != 0).findFirst()
                .orElse(null);
        //子会话结束场景
        MessageSendLog endLog = messageSendLogs.stream().filter(messageSendLog ->
                messageSendLog.getDialogEndScene() != null && messageSendLog.getDialogEndScene() != 0).findFirst()
                .orElse(null);
        //子会话开始场景
        DialogStartSceneEnum startSceneEnum = null;
        // The start log is the first log with a nonzero start scene that is not tagged
        // QUESTION_GAT_TYPE, while the end log is the first log with any nonzero end scene, so a
        // tagged log can still supply the end scene.
        if (null != startLog) {
            startSceneEnum = DialogStartSceneEnum.getByScene(startLog.getDialogStartScene());
        }
        //子会话结束场景
        DialogEndSceneEnum endSceneEnum = null;
        if (null != endLog) {
            endSceneEnum = DialogEndSceneEnum.getByScene(endLog.getDialogEndScene());
        }
        //子会话结束场景等于null子会话无效丢弃掉
        if (null == endSceneEnum) {
            // Reached both when no log has an end scene and when getByScene maps the code to no
            // enum constant.
            return null;
        }
        //子会话构建类型
        if (null != startSceneEnum) {
            // A missing start log or unmapped start scene gives UNKNOWN; QUEUE means received,
            // either transfer scene means transferred in, LEAVE_MESSAGE means leaving a message,
            // and any other known scene counts as the agent starting it.
            if (startSceneEnum == DialogStartSceneEnum.QUEUE) {
                dialogReport.setBuildType(DialogBuildTypeEnum.RECEIVE.getType());
            } else if (startSceneEnum == DialogStartSceneEnum.TRANSFER || startSceneEnum == DialogStartSceneEnum.ACCEPT_TRANSFER) {
                dialogReport.setBuildType(DialogBuildTypeEnum.TRANSFER_IN.getType());
            }else if (startSceneEnum == DialogStartSceneEnum.LEAVE_MESSAGE) {
                dialogReport.setBuildType(DialogBuildTypeEnum.LEAVING_MESSAGE.getType());
            } else {
                dialogReport.setBuildType(DialogBuildTypeEnum.KEFU_SELF.getType());
            }
        } else {
            dialogReport.setBuildType(DialogBuildTypeEnum.UNKNOWN.getType());
        }
        //子会话结束类型
        if (endSceneEnum == DialogEndSceneEnum.CUSTOM_CLOSE) {
            dialogReport.setDialogResult(DialogResultEnum.CUSTOM_OFFLINE.getTypeResult());
            dialogReport.setDialogResultText(DialogResultEnum.CUSTOM_OFFLINE.getTypeResultText());
        } else if (endSceneEnum == DialogEndSceneEnum.KEFU_TIMEOUT) {
            dialogReport.setDialogResult(DialogResultEnum.KEFU_TIMEOUT.getTypeResult());
            dialogReport.setDialogResultText(DialogResultEnum.KEFU_TIMEOUT.getTypeResultText());
        } else if (endSceneEnum == DialogEndSceneEnum.CUSTOM_TIMEOUT) {
            dialogReport.setDialogResult(DialogResultEnum.CUSTOM_TIMEOUT.getTypeResult());
            dialogReport.setDialogResultText(DialogResultEnum.CUSTOM_TIMEOUT.getTypeResultText());
        } else if (DialogEndSceneEnum.ACCEPT_TRANSFER == endSceneEnum) {
            dialogReport.setDialogResult(DialogResultEnum.TRANSFER_OUT.getTypeResult());
            // For transfers the result text is the end log's content rather than an enum text,
            // with null or empty content stored as an empty string.
            dialogReport.setDialogResultText(StringUtils.isNotEmpty(endLog.getContent()) ? endLog.getContent() : "");
        } else if (DialogEndSceneEnum.TRANSFER == endSceneEnum) {
            dialogReport.setDialogResult(DialogResultEnum.OTHER_TRANSFER_OUT.getTypeResult());
            dialogReport.setDialogResultText(StringUtils.isNotEmpty(endLog.getContent()) ? endLog.getContent() : "");
        } else if (DialogEndSceneEnum.SYSTEM_TIMEOUT == endSceneEnum) {
            dialogReport.setDialogResult(DialogResultEnum.SYSTEM_CLOSE.getTypeResult());
            dialogReport.setDialogResultText(DialogResultEnum.SYSTEM_CLOSE.getTypeResultText());
        } else if (Lists.newArrayList(DialogEndSceneEnum.KEFU_CLOSE.getScene(),
                DialogEndSceneEnum.TO_DO.getScene()).contains(endSceneEnum.getScene())) {
            // KEFU_CLOSE and TO_DO are compared by scene code and both map to HAND_CLOSE.
            dialogReport.setDialogResult(DialogResultEnum.HAND_CLOSE.getTypeResult());
            dialogReport.setDialogResultText(DialogResultEnum.HAND_CLOSE.getTypeResultText());
        } else if (DialogEndSceneEnum.TIMEOUT_SYSTEM_CLOSE == endSceneEnum) {
            dialogReport.setDialogResult(DialogResultEnum.TIMEOUT_SYSTEM_CLOSE.getTypeResult());
            dialogReport.setDialogResultText(DialogResultEnum.TIMEOUT_SYSTEM_CLOSE.getTypeResultText());
        } else {
            // Only the result code is set here; this branch sets no result text.
            dialogReport.setDialogResult(DialogResultEnum.UNKNOWN.getTypeResult());
        }

        //坐席第一条消息
        MessageSendLog kefuFirstLog = messageSendLogs.stream().filter(
                messageSendLog -> messageSendLog.getType() == MessageTypeEnum.KEFU_NORMAL.getType()
                        && (null == messageSendLog.getMsgStatus() || messageSendLog.getMsgStatus() != MessageStatusEnum.RECALL.getStatus())
                        && (CollectionUtil.isEmpty(messageSendLog.getMsgTags()) || !messageSendLog.getMsgTags().contains(MessageTagEnum.QUESTION_GAT_TYPE.getCode())))
                .findFirst().orElse(null);

        //首次响应时长
        long kefuResponseFirstTime = 0L;
        // The first agent message is the first KEFU_NORMAL log that is neither recalled nor tagged
        // QUESTION_GAT_TYPE; a null status counts as not recalled.
        if (null != kefuFirstLog) {
            // The duration is computed only when a start log exists, yet the first reply time
            // below is recorded either way.
            if (null != startLog) {
                //客服首次响应时间 = 坐席发送的第一条消息创建时间 - 坐席接单时间
                dialoginfo = dialoginfo == null ? dialoginfoService.infos(startLog.getDialogId()) : dialoginfo;
                if (dialoginfo != null && dialoginfo.getAccepttime() != null) {
                    // createTime is epoch milliseconds, as it also feeds new Date below; the
                    // accept time is converted to a long for the subtraction, e.g. a 2500 ms gap
                    // becomes 2.5 at the end.
                    kefuResponseFirstTime = kefuFirstLog.getCreateTime() - LocaleDateTimeUtils.localDateToLongTime(dialoginfo.getAccepttime());
                }
            }
            //记录第一次回复时间
            dialogReport.setFirstResTime(new Date(kefuFirstLog.getCreateTime()));
        } else {
            //填充第一次响应时间
            dialogReport.setFirstResTime(DateUtil.getStartTime(DateUtil.getClearCalendar()));
        }
        //客服首次响应用时
        dialogReport.setFirstResLastTime(kefuResponseFirstTime / 1000f);
        return dialogReport;
    }

    /**
     * Codes 101, 102, 104 and 106 give source 1, 201 gives 2, and any other code gives 3;
     * getDirection then turns sources 2 and 3 into direction 2 and source 1 into direction 1.
     */
    public static int getMsgFrom(int messageType) {
        switch (messageType) {
            case 101:
            case 102:
            case 104:
            case 106:
                return 1;
            case 201:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * 1:客户发送的消息;2:坐席发送消息
     */
    public static Integer getDirection(Integer msgFrom) {
        //消息来源：1：用户2坐席3其他
        if (msgFrom == 2 || msgFrom == 3) {
            // 坐席发送的消息
            return 2;
        } else if (msgFrom == 1) {
            // 客户发送的消息
            return 1;

        }
        // 不认识的消息来源
        return 2;
    }


}
