/*
 * Declares dialog transfer operations: listing online agents for a corp and dialog, handing a
 * dialog to another agent code, accepting a transfer, and moving a dialog to a given UserKefu.
 */
package com.garneno.im.core.service;

import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.DialogEndSceneEnum;
import com.garneno.im.core.enums.DialogOperatorTypeEnum;
import com.garneno.im.core.enums.DialogStartSceneEnum;

import java.util.List;
import java.util.Map;

public interface ITransferDialogService {

    /**
     * 获取当前在线客服用户列表
     * @return 在线客服用户列表
     */
    List<Map<String, Object>> onlineKefu(String corpId, Long dialogId);

    /**
     * 转会话
     * @param dialogId 会话id
     * @param userCode 接受转会话客服
     * @param type     0. 会话消息 1. 留言消息
     */
    boolean transferDialog(long dialogId, String userCode, int type);

    /**
     * Takes the receiving agent code, message type and previous agent id, plus operator, end-scene
     * and start-scene enums, and returns the resulting Dialoginfo.
     */
    Dialoginfo acceptTransfer(String kefuCode, int type, Long oldKefuId, DialogOperatorTypeEnum operatorTypeEnum,
                              DialogEndSceneEnum endSceneEnum, DialogStartSceneEnum startSceneEnum);

    Dialoginfo transfer2CaKefu(UserKefu userKefu, Dialoginfo dialoginfo);
}
