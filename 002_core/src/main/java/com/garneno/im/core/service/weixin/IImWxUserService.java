package com.garneno.im.core.service.weixin;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.ImWxUser;

/**
 * <p>
 * 微信用户 服务类
 * </p>
 */
public interface IImWxUserService extends IService<ImWxUser> {

    /**
     * 根据 UserId、 获取用户信息
     * @param userId
     * @param appKey
     */
    ImWxUser getUserInfoByUserId(String userId, String appKey);

    /**
     * 根据 openId更新微信用户信息
     *
     * @param oldUid UserId、OpenId
     * @param newUid 新UId
     * @param businessPartCode 业务线code
     * @param appKey 公众号标识
     */
    void updateUidByOpenId(String oldUid, String newUid, String businessPartCode, String appKey);

    /**
     * 根据UId、公众号标识获取用户信息
     *
     * @param uid
     * @param appKey
     * @return
     */
    ImWxUser getUserInfoByUid(String uid, String appKey);

    /**
     * 根据OpenId、公众号标识获取微信用户信息
     *
     * @param openId
     * @return
     */
    ImWxUser getUserInfoByOpenId(String openId, String appKey);

    /**
     * 根据openId获取微信用户信息
     * @param openId
     * @param sourceType
     * @return
     */
    ImWxUser getImWxUserInfoByOpenIdAndSourceType(String openId, Integer sourceType);

}
