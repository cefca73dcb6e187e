package com.garneno.im.core.user.service;

import com.garneno.im.core.chat.domain.dto.CloseSessionDTO;
import com.garneno.im.core.user.domain.vo.response.ws.WSBaseResp;

/**
 * Description: 本地session的相关逻辑处理
 */
public interface LocalSessionMessageService {

    /**
     * @Description: 根据用户id进行信息推送
     */
    void localPushMessageBySession(WSBaseResp<?> sendMsg, String userId);


    /**
     * @Description: 根据用户id关闭session
     */
    void localCloseSessionsByUid(String uid);

    /**
     * @Description: 根据用户id获取session连接是否存在local
     */
    boolean localUidSessionIsExisted(String userId);

    /***
     * @Description: 是否为多窗口
     */
    boolean isMultiWindowByUid(WSBaseResp<CloseSessionDTO> wsBaseResp);

}
