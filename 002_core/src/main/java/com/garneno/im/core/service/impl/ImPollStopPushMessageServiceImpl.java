/*
 * Records when polling stopped for a dialog. It loads the dialog, builds a Redis key from the
 * dialog's business part code, app id and dialog id, and stores the current epoch time in seconds
 * through ImPollStopRedisService.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.ImPollStopPushMessageService;
import com.garneno.im.core.service.ImPollStopRedisService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ImPollStopPushMessageServiceImpl implements ImPollStopPushMessageService {

    @Autowired
    private IDialoginfoService iDialoginfoService;


    @Autowired
    private ImPollStopRedisService imPollStopRedisService;



    @Override
    public void savePollStopToRedis(Long dialogId) {
        Dialoginfo dialoginfo = iDialoginfoService.infos(dialogId);
        String key = RedisKeys.getPollStopRedisKey(dialoginfo.getBusinessPartCode(), dialoginfo.getAppId(), dialogId);
        // The stored value is the epoch-second count serialized as JSON, which is a bare number
        // string.
        imPollStopRedisService.savePollStopRedis(key, JSONObject.toJSONString(System.currentTimeMillis() / 1000));
    }




}
