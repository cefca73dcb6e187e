package com.garneno.im.core.service;

import com.garneno.im.core.dto.CustomerInfoDTO;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.DialogStartSceneEnum;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.vo.UserDialogCheckVO;

/**
 * kefuStartDialog takes a kefu id, kefuStartDialogByTransfer the full UserKefu, and
 * startDialogFromUncloseDialog starts from an existing Dialoginfo.
 */
public interface IKefuDialogInfoService {

    Dialoginfo kefuStartDialog(CustomerInfoDTO customerInfoDTO, Integer kefuId, DialogStartSceneEnum sceneEnum);
    /**
     * 转接的对话创建
     *
     * @param customerInfoDTO
     * @param userKefu
     * @param sceneEnum
     * @return
     */
    Dialoginfo kefuStartDialogByTransfer(CustomerInfoDTO customerInfoDTO, UserKefu userKefu, DialogStartSceneEnum sceneEnum);

    /**
     * The scene arrives as transferRequest, which has the same DialogStartSceneEnum type as
     * sceneEnum in the methods above.
     */
    Dialoginfo startDialogFromUncloseDialog(UserKefu userKefuInfo, DialogStartSceneEnum transferRequest, Dialoginfo dialogInfoo);
    /**
     * 推送消息给EC
     * @param dialogId
     */
    void pushMessageToEc(Long dialogId);

    /**
     * 推送消息给CRM
     *
     * @param dialogInfo
     * @param message
     */
     boolean pushMessageToCrmIfNeed(Dialoginfo dialogInfo, Message message);
    /**
     * Returns a boolean like pushMessageToCrmIfNeed and takes the same dialog and message pair.
     */
    boolean pushMessageIfNeed(Dialoginfo dialogInfo, Message message);

    /**
     * 主动发起对话
     * @param touristUid
     * @param matcher
     * @param appCode
     * @param imChanelEnum
     * @return
     */
    Dialoginfo kefuActiveDialog(String touristUid, String matcher, Integer appId, String appCode, Integer imChanelEnum);

    /**
     * 查询当前客服是否为对话的接待人
     * @param uid
     * @param touristUid
     * @param dialogId
     * @return
     */
    UserDialogCheckVO checkIsCurrentKefu(String uid, String touristUid, Long dialogId);
    /**
     * Takes both a CustomerInfoDTO and an existing dialog; the channel parameter is named
     * imChanelEnum but is a plain Integer.
     */
    Dialoginfo createDialog(CustomerInfoDTO customerInfoDTO, UserKefu userKefuInfo, DialogStartSceneEnum scene, DialogTypeEnum dialogType, Dialoginfo dialog, Integer userId, String appCode, Integer imChanelEnum);

    /**
     * 构建客户资料dto
     * @param userTouristUid
     * @return
     */
    CustomerInfoDTO buildCustomerInfoDTO(String userTouristUid, String app);
}
