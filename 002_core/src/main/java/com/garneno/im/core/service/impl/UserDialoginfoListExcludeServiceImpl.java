/*
 * Keeps per-user and system exclusion records for dialog lists as soft-deletable rows, where
 * is_delete 0 marks a row active and 1 marks it cleared. Both clear methods first list the active
 * rows that match their filter and return early when there are none. They then pass the rows to
 * handleClearUserDialoginfoListExclude, which flags all of them deleted in one update along with
 * the operator and time. add inserts a new active row stamped with the logged-in user. The two
 * query methods return only active rows, split by exclude type.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.UserDialoginfoListExcludeMapper;
import com.garneno.im.core.entity.po.UserDialoginfoListExcludePo;
import com.garneno.im.core.entity.request.UserDialoginfoListExcludeRequest;
import com.garneno.im.core.enums.ExcludeTypeEnum;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.service.UserDialoginfoListExcludeService;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class UserDialoginfoListExcludeServiceImpl extends ServiceImpl<UserDialoginfoListExcludeMapper, UserDialoginfoListExcludePo> implements UserDialoginfoListExcludeService {

    private static final Logger log = LoggerFactory.getLogger(UserDialoginfoListExcludeServiceImpl.class);

    /**
     * Used directly only by add for the insert; the other methods use the list and update methods
     * inherited from ServiceImpl.
     */
    @Resource
    private UserDialoginfoListExcludeMapper userDialoginfoListExcludeMapper;
    /**
     * 清理用户会话排除数据【清理个人】
     * @param uid           被排除用户的id
     * @param storeId       本次排除的店铺id
     * @param currentUserId 当前操作人id
     * @param loginUserName 当前操作人名称
     */
    @Override
    public void clearUserDialoginfoListExclude(String uid, String storeId, Long currentUserId, String loginUserName) {
        // Failures from here on are logged and passed on to the caller.
        log.info("清理用户会话排除数据【清理个人】 uid:{},storeId:{},currentUserId:{},loginUserName:{}",uid,storeId,currentUserId,loginUserName);
        try {
            // Matches only active rows of this uid in this store, of any exclude type.
            LambdaQueryWrapper<UserDialoginfoListExcludePo> queryWrapper = Wrappers.lambdaQuery();
            queryWrapper.eq(UserDialoginfoListExcludePo::getUid, uid)
                    .eq(UserDialoginfoListExcludePo::getStoreId, storeId)
                    .eq(UserDialoginfoListExcludePo::getIsDelete, 0);

            // Rows are read first so the update can target them by primary key; an empty result
            // returns before any update is built.
            List<UserDialoginfoListExcludePo> excludePoList = this.list(queryWrapper);
            if (CollectionUtils.isEmpty(excludePoList)) {
                return;
            }
            // 清理
            handleClearUserDialoginfoListExclude(excludePoList, currentUserId, loginUserName);
        } catch (Exception e) {
            log.warn("clearUserDialoginfoListExclude 【清理个人】 异常",e);
            throw e;
        }
    }

    /**
     * 清理用户会话排除数据【添加店铺时清理】
     * @param storeId       本次排除的店铺id
     */
    @Override
    public void clearUserDialoginfoListExclude(String storeId){
        log.info("清理用户会话排除数据【添加店铺时清理】 storeId:{}",storeId);
        try {
            // Only store-type and dept-type exclusions are cleared here, so user-type rows for the
            // store stay active, unlike the per-user clear above, which matches every type.
            List<Integer> excludeTypeList = Stream.of(ExcludeTypeEnum.store.getCode(), ExcludeTypeEnum.dept.getCode()).collect(Collectors.toList());
            LambdaQueryWrapper<UserDialoginfoListExcludePo> queryWrapper = Wrappers.lambdaQuery();
            queryWrapper.in(UserDialoginfoListExcludePo::getExcludeType, excludeTypeList)
                    .eq(UserDialoginfoListExcludePo::getStoreId, storeId)
                    .eq(UserDialoginfoListExcludePo::getIsDelete, 0);

            List<UserDialoginfoListExcludePo> excludePoList = this.list(queryWrapper);
            if (CollectionUtils.isEmpty(excludePoList)) {
                return;
            }
            // The operator id and name come from the current login session instead of parameters,
            // and are read only once rows have been found.
            Long currentUserId = SaTokenUtil.getLoginUserId();
            String loginUserName = SaTokenUtil.getLoginUserName();
            // 清理
            handleClearUserDialoginfoListExclude(excludePoList, currentUserId, loginUserName);
        }catch (Exception e){
            log.warn("clearUserDialoginfoListExclude 【添加店铺时清理】 异常",e);
            throw e;
        }
    }

    // 清理
    private void handleClearUserDialoginfoListExclude(List<UserDialoginfoListExcludePo> excludePoList, Long currentUserId, String loginUserName){
        // One timestamp is taken so every row in the batch gets the same update time.
        Date updateTime = new Date();
        List<Long> ids = excludePoList.stream().map(UserDialoginfoListExcludePo::getUserDialoginfoListExcludeId).collect(Collectors.toList());

        LambdaUpdateWrapper<UserDialoginfoListExcludePo> updateWrapper = Wrappers.lambdaUpdate();
        // Soft delete: a single UPDATE sets is_delete to 1 plus the audit fields for all collected
        // ids. The rows stay in the table but drop out of every query here, since each one filters
        // on is_delete 0.
        updateWrapper.in(UserDialoginfoListExcludePo::getUserDialoginfoListExcludeId, ids)
                .set(UserDialoginfoListExcludePo::getIsDelete, 1)
                .set(UserDialoginfoListExcludePo::getUpdateUserName, loginUserName)
                .set(UserDialoginfoListExcludePo::getUpdateTime, updateTime)
                .set(UserDialoginfoListExcludePo::getUpdateUser, currentUserId);
        this.update(updateWrapper);
    }

    /**
     * 添加用户会话排除
     */
    @Override
    public Long add(UserDialoginfoListExcludeRequest request){
        log.info("添加用户会话排除 请求入参 request:{}",request);
        // Creator and updater are both the logged-in user, and the create and update times share
        // one Date.
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();

        Date now = new Date();
        UserDialoginfoListExcludePo excludePo = new UserDialoginfoListExcludePo();
        excludePo.setUid(request.getUid());
        excludePo.setStoreId(request.getStoreId());
        excludePo.setExcludeType(request.getExcludeType());

        excludePo.setCreateUser(loginUserId);
        excludePo.setUpdateUser(loginUserId);
        excludePo.setCreateUserName(loginUserName);
        excludePo.setUpdateUserName(loginUserName);
        excludePo.setUpdateTime(now);
        excludePo.setCreateTime(now);
        // New rows start active, so the query methods find them until a clear sets is_delete to 1.
        excludePo.setIsDelete(0);

        // insert returns the count of affected rows. On success the id is read from the entity
        // after the insert; otherwise the method returns null instead of throwing.
        if(userDialoginfoListExcludeMapper.insert(excludePo) > 0){
            return excludePo.getUserDialoginfoListExcludeId();
        }
        return null;
    }

    /**
     * 根据用户 查询 排除的 数据
     */
    @Override
    public List<UserDialoginfoListExcludePo> queryUserDialoginfoListExcludeByUser(String uid){
        log.info("根据用户id 查询 排除的 数据 请求入参 uid:{}", uid);
        LambdaQueryWrapper<UserDialoginfoListExcludePo> queryWrapper = Wrappers.lambdaQuery();
        // Returns only active USER-type exclusions for this uid; store and dept types are left to
        // the system query.
        queryWrapper.eq(UserDialoginfoListExcludePo::getUid, uid)
                .eq(UserDialoginfoListExcludePo::getExcludeType, ExcludeTypeEnum.USER.getCode())
                .eq(UserDialoginfoListExcludePo::getIsDelete, 0);
        return this.list(queryWrapper);
    }

    /**
     * 查询系统排除的数据
     */
    @Override
    public List<UserDialoginfoListExcludePo> queryUserDialoginfoListExcludeBySystem(){
        log.info("查询系统排除的数据");
        List<Integer> excludeTypeList = Stream.of(ExcludeTypeEnum.store.getCode(), ExcludeTypeEnum.dept.getCode()).collect(Collectors.toList());
        LambdaQueryWrapper<UserDialoginfoListExcludePo> queryWrapper = Wrappers.lambdaQuery();
        // Has no uid or store filter, so it returns every active store-type and dept-type
        // exclusion in the table.
        queryWrapper.in(UserDialoginfoListExcludePo::getExcludeType, excludeTypeList)
                .eq(UserDialoginfoListExcludePo::getIsDelete, 0);
        return this.list(queryWrapper);
    }

}
