/*
 * Records satisfaction ratings for dialogs and reports on them. A new rating is saved under a
 * per-dialog Redis lock that also guards the already-rated check, then handed to the dialog search
 * service. The counting methods all go through one private query builder over business part, a
 * half-open time window, channel and app, with optional rating and invite-type filters. Ratings
 * for a time window can be read back from the database and bulk-indexed into the Elasticsearch
 * "advice" index, keyed by dialog id.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.dao.AdviceMapper;
import com.garneno.im.core.entity.Advice;
import com.garneno.im.core.service.IAdviceService;
import com.garneno.im.core.service.IDialogSearchService;
import com.garneno.im.core.service.RedisLockService;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.common.xcontent.XContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Service;

@Service
public class AdviceServiceImpl extends ServiceImpl<AdviceMapper, Advice> implements IAdviceService {

    private static final Logger log = LoggerFactory.getLogger(AdviceServiceImpl.class);

    @Autowired
    private RedisLockService redisLockService;

    @Autowired
    private MongoTemplate mongoTemplate;

    @Autowired
    private IDialogSearchService dialogSearchService;

    @Resource
    private RestHighLevelClient restClient;
    /**
     * 用户评价
     *
     * @param advice
     */
    @Override
    public void add(Advice advice) {
        try {
            // The key holds the dialog id, e.g. dialog 1001 locks "advice-1001", so concurrent
            // submits for the same dialog contend while different dialogs do not.
            String lockKey = String.format("advice-%d",advice.getDialogid());
            boolean lockResult =redisLockService.tryLockAndRun(lockKey, 5, TimeUnit.SECONDS,() -> {
                // 加锁成功 执行业务
                long startTime = System.currentTimeMillis();
                // The duplicate check runs inside the lock, so two simultaneous submits for one
                // dialog cannot both see no rating and both save.
                if (haveAdviced(advice.getDialogid())){
                    throw new BizException("您已提交过评价");
                }
                save(advice);
                long endTime = System.currentTimeMillis();
                log.info("AdviceServiceImpl add time:{}", endTime-startTime);
                // The search-side copy is created only after the row is saved, still inside the
                // locked block.
                dialogSearchService.createAdvice(advice);
            });
            // When the lock is not obtained, the caller gets the duplicate-click message.
            if(!lockResult){
                // 加锁失败提示信息
                throw new BizException("您的评价正在提交，请勿重复点击");
            }
        } catch (Exception e) {
            // Every exception from the block, including the already-rated BizException and the
            // lock-failure one above, is logged and replaced by the same duplicate-click
            // BizException, so the caller sees one message for all failures.
            log.error(e.getMessage());
            throw new BizException("您的评价正在提交，请勿重复点击");
        }
    }

    /**
     * 校验用户是否已经提交过评价
     *
     * @param dialogId
     * @return true 存在，false 不存在
     */
    @Override
    public boolean haveAdviced(long dialogId) {
        // Any existing row for the dialog counts as rated, whatever its business part or channel.
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("dialogid", dialogId);
        return count(queryWrapper) > 0;
    }

    /**
     * 某个时间段某渠道的评价总数
     *
     * @param businessPartCode
     * @param startTime
     * @param endTime
     * @param channelId
     * @param appId
     * @return
     */
    @Override
    public int countByTimeAndChannelAndInviteType(String businessPartCode, LocalDateTime startTime, LocalDateTime endTime, int channelId, Integer appId) {
        // Passes null for both rating and invite type so neither optional filter is applied.
        return countAdviceTotalByParams(businessPartCode, startTime, endTime, channelId, appId, null, null);
    }

    /**
     * 某个时间段某渠道某邀评方式的评价总数
     *
     * @param businessPartCode
     * @param startTime
     * @param endTime
     * @param channelId
     * @param appId
     * @return
     */
    @Override
    public int countByTimeAndChannelAndInviteType(String businessPartCode, LocalDateTime startTime, LocalDateTime endTime, int channelId, Integer appId, Integer inviteType) {
        // Same count narrowed to one invite type; the rating filter stays off.
        return countAdviceTotalByParams(businessPartCode, startTime, endTime, channelId, appId, null, inviteType);
    }

    /**
     * 某个时间段某渠道某评价的评价总数
     *
     * @param businessPartCode
     * @param startTime
     * @param endTime
     * @param channelId
     * @param appId
     * @param estimate
     * @return
     */
    @Override
    public int countByTimeAndChannelAndEstimate(String businessPartCode, LocalDateTime startTime, LocalDateTime endTime, int channelId, Integer appId, Integer estimate) {
        // Same count narrowed to one rating value; invite type is not filtered.
        return countAdviceTotalByParams(businessPartCode, startTime, endTime, channelId, appId, estimate, null);
    }

    /**
     * 根据指定参数，统计满意度评价总数
     *
     * @param businessPartCode 业务码
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param channelId 渠道ID
     * @param appId 服务组
     * @param estimate 满意度：非空时统计该满意度数量
     * @param inviteType 邀评类型：非空时按邀评类型统计数量
     * @return
     */
    private int countAdviceTotalByParams(String businessPartCode, LocalDateTime startTime, LocalDateTime endTime, int channelId, Integer appId, Integer estimate, Integer inviteType){
        QueryWrapper<Advice> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("business_part_code", businessPartCode);
        // The window is half-open, [startTime, endTime): a rating at exactly midnight falls only
        // in the day that starts then, so adjacent windows never count it twice.
        queryWrapper.ge("advice_create_time", startTime);
        queryWrapper.lt("advice_create_time", endTime);
        queryWrapper.eq("channel_id", channelId);
        queryWrapper.eq("app_id", appId);
        // Optional filters are added only when non-null; the three public count methods choose
        // which by passing null.
        if (estimate != null) {
            queryWrapper.eq("estimate", estimate);
        }
        if(inviteType != null){
            queryWrapper.eq("invite_type", inviteType);
        }
        return count(queryWrapper);
    }


    /**
     * 查询时间段内的评价数据
     *
     * @param startTime
     * @param endTime
     * @return
     */
    @Override
    public List<Advice> queryAdviceFromDB(LocalDateTime startTime, LocalDateTime endTime) {
        QueryWrapper<Advice> queryWrapper = new QueryWrapper<>();
        // Same half-open window as the counts, but with no business part, channel or app filter,
        // so every rating in the window is loaded in one list.
        queryWrapper.ge("advice_create_time", startTime);
        queryWrapper.lt("advice_create_time", endTime);
        return this.list(queryWrapper);
    }

    @Override
    public void batchCreateAdviceToEs(List<Advice> advices) throws Exception {
        // All ratings go into one bulk request and one round trip; a rating whose document cannot
        // be built is logged and skipped while the rest are still sent.
        BulkRequest bulkRequest = new BulkRequest();
        advices.forEach(advice -> {
            try {
                JSONObject paramJson = new JSONObject();
                paramJson.put("estimate", advice.getEstimate());
                paramJson.put("uid", advice.getUid());
                paramJson.put("id", advice.getDialogid());
                paramJson.put("channelId", advice.getChannelId());
                paramJson.put("inviteType", advice.getInviteType());
                paramJson.put("businessPartCode", advice.getBusinessPartCode());
                paramJson.put("dialogChildId",advice.getDialogChildId());
                // The stored LocalDateTime is read as UTC+8 wall time and stored as epoch
                // milliseconds; a null create time throws here and drops only that rating.
                paramJson.put("advice_create_time", advice.getAdviceCreateTime()
                        .toInstant(ZoneOffset.of("+8")).toEpochMilli());
                paramJson.put("advice",advice.getAdvice());
                // Using the dialog id as both document id and routing means re-indexing a dialog
                // overwrites its earlier document instead of adding another.
                bulkRequest.add(new IndexRequest("advice").id(String.valueOf(advice.getDialogid()))
                        .routing(String.valueOf(advice.getDialogid()))
                        .source(paramJson.toJSONString(), XContentType.JSON));
            } catch (Exception e) {
                log.error("batchCreateAdvice",e);
            }
        });
        // Per-item failures inside the bulk response do not throw; they only show up in the logged
        // hasFailures flag.
        BulkResponse responses = restClient.bulk(bulkRequest, RequestOptions.DEFAULT);
        log.info("batchCreateAdvice result hasFail:{}",responses.hasFailures());
    }
}
