/*
 * Reads and updates WeChat user rows through MyBatis-Plus wrappers on the inherited mapper. Each
 * lookup is keyed by one identifier column plus the app key or the source type.
 */
package com.garneno.im.core.service.weixin.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.ImWxUserMapper;
import com.garneno.im.core.entity.ImWxUser;
import com.garneno.im.core.service.weixin.IImWxUserService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 微信用户 服务实现类
 * </p>
 */
@Service
public class ImWxUserServiceImpl extends ServiceImpl<ImWxUserMapper, ImWxUser> implements IImWxUserService {

    @Override
    public ImWxUser getUserInfoByUserId(String userId, String appKey) {
        QueryWrapper<ImWxUser> qw = new QueryWrapper<>();
        qw.eq("user_id", userId);
        qw.eq("app_key", appKey);
        // LIMIT 1 is appended so getOne sees at most one row when duplicates exist. With no ORDER
        // BY, which duplicate comes back is not fixed.
        qw.last("LIMIT 1");
        return getOne(qw);
    }

    /**
     * Despite the method name, rows are matched on the user_id column, not open_id. Every row with
     * that user id and app key gets the new uid and business part code, and the update result is
     * discarded, so a miss passes silently.
     */
    @Override
    public void updateUidByOpenId(String oldUid, String newUid, String businessPartCode, String appKey) {
        UpdateWrapper<ImWxUser> uw = new UpdateWrapper<>();
        uw.eq("user_id", oldUid);
        uw.eq("app_key", appKey);
        uw.set("uid", newUid);
        uw.set("business_part_code", businessPartCode);
        this.update(uw);
    }

    @Override
    public ImWxUser getUserInfoByUid(String uid, String appKey) {
        QueryWrapper<ImWxUser> qw = new QueryWrapper<>();
        qw.eq("uid", uid);
        qw.eq("app_key", appKey);
        qw.last("LIMIT 1");
        return getOne(qw);
    }

    @Override
    public ImWxUser getUserInfoByOpenId(String openId, String appKey) {
        QueryWrapper<ImWxUser> qw = new QueryWrapper<>();
        qw.eq("open_id", openId);
        qw.eq("app_key", appKey);
        qw.last("LIMIT 1");
        return getOne(qw);
    }

    /**
     * Unlike the other lookups, this one filters by source type instead of app key.
     */
    @Override
    public ImWxUser getImWxUserInfoByOpenIdAndSourceType(String openId, Integer sourceType) {
        return getOne(new LambdaQueryWrapper<ImWxUser>()
                .eq(ImWxUser::getOpenId, openId)
                .eq(ImWxUser::getSourceType, sourceType)
                .last("LIMIT 1")
        );
    }

}
