package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.ImUserBind;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.params.BindUserParam;

/**
 * Extends IService, so generic CRUD on ImUserBind is inherited. getBindUserByTouristUid returns a
 * primitive long, so a missing binding cannot come back as null.
 */
public interface IImUserBindService extends IService<ImUserBind> {
    /**
     * 根据游客id及应用id 获取会话
     * @param param
     * @param kefu
     * @return
     */
    @Deprecated
    Dialoginfo getBindUser(BindUserParam param,  UserKefu kefu);
    /**
     * 通过 appCode，uid 绑定关系找出线上的用户id
     * @param uid
     * @return
     */
    long getBindUserByTouristUid(String uid, Integer appId, String channelCode);

    /**
     * 根据电商请求userId获取绑定关系关系
     * @param userId
     * @param appCode
     * @return
     */
    @Deprecated
    ImUserBind getImUserBind(String userId, String appCode);

    /**
     * 新方法，替代原getBindUser,会话对象不在这里创建
     * @param param
     * @param kefuInfo
     * @return
     */
    Dialoginfo bindUser(BindUserParam param, UserKefu kefuInfo);

    /**
     * 请求参数无appid时，根据渠道和商家查询一个默认的appid
     * @param channel
     */
    int getDefaultAppId(String channel);
    
}
