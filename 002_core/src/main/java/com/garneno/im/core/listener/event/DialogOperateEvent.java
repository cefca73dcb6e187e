/*
 * Carries a dialog record and the kind of operation applied to it, for Spring listeners such as
 * the operate-log listener. The operation type is either given directly or derived in the
 * constructor from the scene in which an agent began receiving the dialog. Several scenes split
 * into a plain type and a from-queue type. The from-queue type applies when the dialog is in
 * progress and no agent id is set yet. Only the dialog and the operation type have getters, so
 * listeners see the result of the conversion and not the scene.
 */
package com.garneno.im.core.listener.event;

import com.google.common.collect.Lists;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.enums.DialogOperatorTypeEnum;
import com.garneno.im.core.enums.DialogStartSceneEnum;
import com.garneno.im.core.enums.DialogTypeEnum;

import org.springframework.context.ApplicationEvent;

/**
 * @Description: 会话事件操作
 */
public class DialogOperateEvent extends ApplicationEvent {

    /**
     * 会话信息
     */
    private Dialoginfo dialoginfo;

    /**
     * 会话操作枚举
     */
    private DialogOperatorTypeEnum dialogOperatorTypeEnum;

    private DialogStartSceneEnum dialogStartSceneEnum;

    /**
     * With only a source, the dialog and operation type stay null, so the log listener ignores
     * such an event.
     */
    public DialogOperateEvent(Object source) {
        super(source);
    }

    public DialogOperateEvent(Object source, Dialoginfo dialoginfo, DialogOperatorTypeEnum dialogOperatorTypeEnum) {
        super(source);
        this.dialoginfo = dialoginfo;
        this.dialogOperatorTypeEnum = dialogOperatorTypeEnum;
    }

    public DialogOperateEvent(Object source, Dialoginfo dialoginfo, DialogStartSceneEnum dialogStartSceneEnum) {
        super(source);
        // The dialog must be assigned before the conversion below, because the queue check inside
        // it reads this field; if it is null, no from-queue type is ever chosen.
        this.dialoginfo = dialoginfo;
        this.dialogStartSceneEnum = dialogStartSceneEnum;
        this.dialogOperatorTypeEnum = getByStartScene(dialogStartSceneEnum);
    }

    /**
     * @descriptions 转换接待场景
     * @param dialogStartSceneEnum
     * @return
     */
    private DialogOperatorTypeEnum getByStartScene(DialogStartSceneEnum dialogStartSceneEnum) {
        // A null scene, or any scene not matched by one of the checks below, yields null. Example:
        // LEAVE_MESSAGE on an in-progress dialog whose agent id is 0 gives
        // ACCEPT_KEFU_BY_LEAVE_FROM_QUEUE, and with agent id 25 it gives ACCEPT_KEFU_BY_LEAVE.
        if(null == dialogStartSceneEnum) {
            return null;
        }
        // 从队列进接待
        if(dialogStartSceneEnum == DialogStartSceneEnum.QUEUE) {
            return DialogOperatorTypeEnum.ACCEPT_KEFU_BY_QUEUE;
        }

        // 留言进接待
        if(dialogStartSceneEnum == DialogStartSceneEnum.LEAVE_MESSAGE) {
            if(isInQueue(dialoginfo)) {
                return DialogOperatorTypeEnum.ACCEPT_KEFU_BY_LEAVE_FROM_QUEUE;
            }
            return DialogOperatorTypeEnum.ACCEPT_KEFU_BY_LEAVE;
        }

        // 转接进接待
        if(Lists.newArrayList(DialogStartSceneEnum.ACCEPT_TRANSFER.getScene(), DialogStartSceneEnum.TRANSFER.getScene()).contains(dialogStartSceneEnum.getScene())) {
            return DialogOperatorTypeEnum.ACCEPT_KEFU_BY_TRANSFER;
        }
        // 待办进接待
        if(dialogStartSceneEnum == DialogStartSceneEnum.TO_DO) {
            if(isInQueue(dialoginfo)) {
                return DialogOperatorTypeEnum.ACCEPT_KEFU_BY_WAIT_FROM_QUEUE;
            }
            return DialogOperatorTypeEnum.ACCEPT_KEFU_BY_WAIT;
        }
        // 我的客服创建
        if(dialogStartSceneEnum == DialogStartSceneEnum.KEFU_CREATE) {
            if(isInQueue(dialoginfo)) {
                return DialogOperatorTypeEnum.ACCEPT_KEFU_BY_SEARCH_FROM_QUEUE;
            }
            return DialogOperatorTypeEnum.ACCEPT_KEFU_BY_SEARCH;
        }
        // 历史创建（删除之前和删除之后是一样的）
        if(Lists.newArrayList(DialogStartSceneEnum.HISTORY_BEFORE_REMOVE.getScene(), DialogStartSceneEnum.HISTORY_AFTER_REMOVE.getScene()).contains(dialogStartSceneEnum.getScene())) {
            if(isInQueue(dialoginfo)) {
                return DialogOperatorTypeEnum.ACCEPT_KEFU_BY_HISTORY_FROM_QUEUE;
            }
            return DialogOperatorTypeEnum.ACCEPT_KEFU_BY_HISTORY;
        }

        // 排队管理接待
        if(dialogStartSceneEnum == DialogStartSceneEnum.KEFU_QUEUE_START) {
            // Starting from queue management yields the from-queue type at once, without
            // inspecting the dialog.
            return DialogOperatorTypeEnum.ACCEPT_KEFU_BY_START_FROM_QUEUE;
        }
        // Every unmatched scene ends here, and the listener then treats the event as nothing to
        // log.
        return null;
    }

    /**
     * 是否从队列进入
     *
     * @param dialogInfo
     * @return
     */
    private boolean isInQueue(Dialoginfo dialogInfo) {
        // A missing dialog never counts as coming from the queue.
        if(null == dialogInfo) {
            return false;
        }
        Integer dialogType = dialogInfo.getDialogType();
        Integer kefuId = dialoginfo.getKefuid();
        // 只有是接待过程中 并且 客服id为空时才能是从队列进入接待
        if(null != dialogType && dialogType == DialogTypeEnum.ING.getType() && ((null == kefuId ||0 == kefuId))) {
            return true;
        }
        return false;
    }

    public DialogOperatorTypeEnum getDialogOperatorTypeEnum() {
        return dialogOperatorTypeEnum;
    }

    public Dialoginfo getDialoginfo() {
        return dialoginfo;
    }
}
