/*
 * Decides whether a message goes on to push, using a poll-stop timestamp kept in Redis for each
 * business line, app and dialog.
 */
package com.garneno.im.core.service.impl;

import com.garneno.im.core.config.ImBusinessConfig;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.service.ImDialogToPushMessageService;
import com.garneno.im.core.service.ImPollStopRedisService;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ImDialogToPushMessageServiceImpl implements ImDialogToPushMessageService {

    private static final Logger log = LoggerFactory.getLogger(ImDialogToPushMessageServiceImpl.class);

    @Resource
    private ImBusinessConfig imBusinessConfig;

    @Autowired
    private ImPollStopRedisService imPollStopRedisService;

    @Override
    public void sendToPush(Message message) {
        String key = RedisKeys.getPollStopRedisKey(message.getBusinessPartCode(), message.getAppId(), message.getDialogid());
        // The stored value is read as epoch seconds. A missing value sends the message, and a
        // non-numeric value makes parseLong throw.
        String str = imPollStopRedisService.getPollStopRedis(key);
        if(StringUtils.isNotEmpty(str)){
            Long time = Long.parseLong(str);
            Long nowTime = System.currentTimeMillis()/1000;
            // Example: a stored 1000 with now at 1100 and a timeout of 60 gives 100 > 60, so the
            // message is sent; at 1050 the gap of 50 is within the timeout and nothing is sent.
            if(nowTime - time > imBusinessConfig.getPollStopTimeOut()){
                // 超过轮询停止超时时间才推送
                sendMessageToPush(message);
            }else {
                return;
            }
        }else {
            sendMessageToPush(message);
        }
    }

    private void sendMessageToPush(Message message){
    }
}
