/*
 * Receives dialog operation events published through Spring's application event mechanism and
 * writes each one that carries an operator type to the operation log through the log service,
 * passing the event's dialog record along.
 */
package com.garneno.im.core.listener;

import com.garneno.im.core.listener.event.DialogOperateEvent;
import com.garneno.im.core.service.IDialogOperateLogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

/**
 * @Description: 会话事件监听
 */
@Component
public class DialogOperateListener implements ApplicationListener<DialogOperateEvent> {

    @Autowired
    private IDialogOperateLogService dialogOperateLogService;

    @Override
    public void onApplicationEvent(DialogOperateEvent event) {
        if(null == event) {
            return;
        }
        // Events built from a start scene that the event cannot map carry a null operator type, so
        // they leave no log entry instead of reaching the log service.
        if(null == event.getDialogOperatorTypeEnum()) {
            return;
        }
        dialogOperateLogService.saveDialogOperateLog(event.getDialogOperatorTypeEnum(), event.getDialoginfo());
    }
}
