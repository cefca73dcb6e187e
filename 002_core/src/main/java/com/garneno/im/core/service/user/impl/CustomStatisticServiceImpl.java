/*
 * Keeps one dialog-count row per customer, keyed by business part code, user id and app id. Each
 * public method first looks the row up with get. If the row is missing, initCustomStatistic counts
 * the customer's dialogs through dialoginfoService and inserts the row under a Redis lock,
 * checking again inside the lock. If the row exists, the add method hands off to the mapper, and
 * the update method recounts and overwrites the row.
 */
package com.garneno.im.core.service.user.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.ImCustomStatisticMapper;
import com.garneno.im.core.entity.ImCustomStatistic;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.RedisLockService;
import com.garneno.im.core.service.user.ICustomStatisticService;

import java.time.LocalDateTime;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class CustomStatisticServiceImpl extends ServiceImpl<ImCustomStatisticMapper, ImCustomStatistic> implements ICustomStatisticService {

    private static final Logger log = LoggerFactory.getLogger(CustomStatisticServiceImpl.class);

    @Autowired
    private ImCustomStatisticMapper imCustomStatisticMapper;
    @Autowired
    @Lazy
    private IDialoginfoService dialoginfoService;

	@Autowired
	private RedisLockService redisLockService;

    /**
     * A missing row is seeded with the full total from countCustomDialogTotal rather than going
     * through the mapper's updateDialogCount.
     */
    @Override
    public void addCustomDialogCount(String businessPartCode, String userId, Integer appId) {

        ImCustomStatistic imCustomStatistic = get(businessPartCode, userId, appId);
        if(imCustomStatistic == null ){
        	//表数据为null 走初始化统计
            initCustomStatistic(businessPartCode,userId,appId);
        }else {
        	//更新数据
            imCustomStatisticMapper.updateDialogCount(businessPartCode,userId,appId);
        }
    }

    /**
     * Reads the stored count and creates the row on first access; if the second lookup still finds
     * nothing, 0 is returned instead of dereferencing null.
     */
    @Override
    public int getCustomDialogCount(String businessPartCode, String userId, Integer appId) {
        ImCustomStatistic imCustomStatistic = get(businessPartCode,userId,appId);
        if(imCustomStatistic == null){
            //初始化表
            initCustomStatistic(businessPartCode,userId,appId);
            //客户的会话接待数
            imCustomStatistic = get(businessPartCode,userId,appId);
        }
        //防止空指针异常
        return imCustomStatistic == null?0:imCustomStatistic.getDialogCount().intValue();
    }

    /**
     * Replaces the stored value with a fresh total from the dialog records; a missing row is
     * instead created by initCustomStatistic, which computes the same total.
     */
    @Override
    public void updateCustomDialogCount(String businessPartCode, String userId, Integer appId) {
        ImCustomStatistic imCustomStatistic = get(businessPartCode,userId,appId);
        if(imCustomStatistic == null){
            //初始化表
            initCustomStatistic(businessPartCode,userId,appId);
        }else{
            int count = this.dialoginfoService.countCustomDialogTotal(businessPartCode, userId, appId);
            // The key fields are set again on the loaded row, and updateById then writes it back
            // matched on its id.
            imCustomStatistic.setAppId(appId);
            imCustomStatistic.setUserId(userId);
            imCustomStatistic.setBusinessPartCode(businessPartCode);
            imCustomStatistic.setDialogCount(count);
            this.updateById(imCustomStatistic);
        }
    }

    private ImCustomStatistic get(String businessPartCode, String userId, Integer appId){
        // Matches all three columns; getOne with only a wrapper throws when more than one row
        // matches, so each triple must identify a single row.
        QueryWrapper<ImCustomStatistic> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_id",userId);
        queryWrapper.eq("app_id",appId);
        queryWrapper.eq("business_part_code",businessPartCode);
        return getOne(queryWrapper);
    }

	/**
	 * description: 初始化表
	 *
	 * @param businessPartCode 
	 * @param userId
	 * @param appId
	 */
	private void initCustomStatistic(String businessPartCode, String userId, Integer appId){
		// The lock key joins the three values, so part B, user u1 and app 3 give
		// custom_statistic_B_u1_3, and first calls for the same customer share one lock.
		redisLockService.tryLockAndRun("custom_statistic_"+businessPartCode+"_"+userId+"_"+appId,5L,TimeUnit.SECONDS,()->{
			int count = this.dialoginfoService.countCustomDialogTotal(businessPartCode, userId, appId);
			ImCustomStatistic imCustomStatistic = new ImCustomStatistic();
			imCustomStatistic.setAppId(appId);
			imCustomStatistic.setUserId(userId);
			imCustomStatistic.setBusinessPartCode(businessPartCode);
			imCustomStatistic.setDialogCount(count);
			imCustomStatistic.setUpdateTime(LocalDateTime.now());
			imCustomStatistic.setCreateTime(LocalDateTime.now());
			//插入时在判断一次数据是否已经插入
			ImCustomStatistic imCustomStatistic1 = get(businessPartCode, userId, appId);
			// Checking again inside the lock covers a row inserted by another caller after the
			// outer lookup; that row then gets the fresh count by its id instead of a duplicate
			// insert.
			if (imCustomStatistic1 == null) {
				this.save(imCustomStatistic);
			} else {
				imCustomStatistic.setId(imCustomStatistic1.getId());
				this.updateById(imCustomStatistic);
			}
		});

	}

}
