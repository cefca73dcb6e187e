/*
 * Handles callback payloads for call records and call events: each handler turns the incoming
 * JSONObject into a typed record, stores the raw text as a push record, and then writes the
 * business data. Every handler follows the same order. It rejects a null payload, re-serializes
 * and parses it, checks one required id, saves the push record, then persists. The main-call
 * handler also reads and deletes a per-call Redis flag and clears one agent's pop-up card entry
 * before upserting by call id. The detail handler upserts by party id, and the four event handlers
 * always insert a new row. Exceptions are caught and returned as error results.
 */
package com.garneno.im.core.zhichi.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.call.model.po.ZhiChiPushRecordPo;
import com.garneno.im.core.call.service.ZhiChiPushRecordService;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.zhichi.model.po.CallDetailPo;
import com.garneno.im.core.zhichi.model.po.CallEventPo;
import com.garneno.im.core.zhichi.model.po.MainCallPo;
import com.garneno.im.core.zhichi.service.CallDetailService;
import com.garneno.im.core.zhichi.service.CallEventService;
import com.garneno.im.core.zhichi.service.MainCallService;
import com.garneno.im.core.zhichi.service.ZhiChiCallbackService;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 *  @Description:   智齿回调服务接口实现类
 */
@Service
public class ZhiChiCallbackServiceImpl implements ZhiChiCallbackService {

    private static final Logger log = LoggerFactory.getLogger(ZhiChiCallbackServiceImpl.class);

    @Resource
    private MainCallService mainCallService;

    @Resource
    private ZhiChiPushRecordService zhiChiPushRecordService;

    @Resource
    private CallDetailService callDetailService;

    @Resource
    private CallEventService callEventService;

    /**
     * Used for two kinds of keys built by RedisKeys: a plain value holding the invalid-call flag
     * per call id, and a hash per agent whose fields are call ids.
     */
    @Autowired
    private RedisTemplate<Object,Object> redisTemplate;

    /**
     * Main call record callback; it is the only handler that touches Redis. It upserts by callId,
     * so a resent record updates the existing row instead of adding one.
     */
    @Override
    public ResponseResult callbackForMainCall(JSONObject json) {
        log.info("主话单回调 接收参数 json :{}", json);
        if (json == null) {
            return ResponseResult.error("接收参数为空");
        }

        try {
            // The same string is both parsed into the PO and stored as the push content, so the
            // saved record matches exactly what was bound.
            String jsonStr = JSON.toJSONString(json);
            MainCallPo mainCallPo = JSON.parseObject(jsonStr, MainCallPo.class);

            // Only null is rejected here; an empty or blank callId passes and is used as-is in
            // Redis keys and the lookup below.
            if (mainCallPo.getCallId() == null) {
                log.warn("主话单id不能为空");
                return ResponseResult.error("主话单id不能为空");
            }

            // One timestamp is shared by the push record and the main call row, so both carry
            // identical create and update times for this callback.
            Date date = new Date();

            // 保存回调的请求记录
            ZhiChiPushRecordPo pushRecordPo = new ZhiChiPushRecordPo();
            pushRecordPo.setPushContent(jsonStr);
            pushRecordPo.setHandleName("主话单回调");
            pushRecordPo.setHandleUrl("/imapi/zhichi/callback/callbackForMainCall");
            pushRecordPo.setCreateTime(date);
            pushRecordPo.setUpdateTime(date);
            // The push record is written before any Redis or main-call work, so the raw payload is
            // stored even when a later step throws and the catch block returns an error.
            zhiChiPushRecordService.save(pushRecordPo);

            // The stored value is cast to Integer. A value of another type throws
            // ClassCastException, which the catch turns into an error response before the row is
            // saved.
            Object invalidCallFlag = redisTemplate.opsForValue().get(RedisKeys.getInvalidCallFlag(mainCallPo.getCallId()));
            if (Objects.nonNull(invalidCallFlag)){
                mainCallPo.setInvalidCallFlag((Integer)invalidCallFlag);
                // The flag is deleted right after being copied onto the PO, so only the first
                // main-call callback for this call id picks it up.
                redisTemplate.delete(RedisKeys.getInvalidCallFlag(mainCallPo.getCallId()));
            }

            // 处理回调的数据
            mainCallService.handlerSatisfyResult(mainCallPo);

            String belongAgentUUID =  mainCallPo.getBelongAgentUUID();
            String firstCallAgentUUID =  mainCallPo.getFirstCallAgentUUID();
            String firstAgentUUID =  mainCallPo.getFirstAgentUUID();

            String callId = mainCallPo.getCallId();

            // Only one agent's card entry is cleared, chosen in order: belong agent, then
            // first-call agent, then first agent. Example: belong blank and first-call "a1"
            // deletes field callId from the hash for "a1", and the first agent is ignored. If all
            // three are blank, nothing is deleted.
            if (StringUtils.isNotBlank(belongAgentUUID)){
                // 清除弹卡数据
                String redisKey = RedisKeys.getPopUpCard(belongAgentUUID);
                redisTemplate.opsForHash().delete(redisKey,callId);
            }else if(StringUtils.isNotBlank(firstCallAgentUUID)){
                // 清除弹卡数据
                String redisKey = RedisKeys.getPopUpCard(firstCallAgentUUID);
                redisTemplate.opsForHash().delete(redisKey,callId);
            }else if(StringUtils.isNotBlank(firstAgentUUID)){
                // 清除弹卡数据
                String redisKey = RedisKeys.getPopUpCard(firstAgentUUID);
                redisTemplate.opsForHash().delete(redisKey,callId);
            }
            //返回结果：有数据 说明是同步话单；没数据说明是新增话单
            MainCallPo entity = mainCallService.queryMainCallByCallId(mainCallPo.getCallId());
            if (entity != null) {
                //更新主话单信息
                mainCallPo.setMainCallId(entity.getMainCallId());
                mainCallPo.setUpdateTime(date);
                mainCallService.updateById(mainCallPo);
            } else {
                //保存主话单信息
                mainCallPo.setCreateTime(date);
                mainCallService.save(mainCallPo);
            }

            return ResponseResult.success();
        } catch (Exception e) {
            log.error("主话单回调异常", e);
            return ResponseResult.error("主话单回调异常");
        }
    }



    /**
     * Agent call detail callback. It follows the main-call flow keyed by partyId, with no Redis
     * access and no extra processing before the upsert.
     */
    @Override
    public ResponseResult callbackForCallDetail(JSONObject json) {
        log.info("座席通话明细(子话单)回调 接收参数 json :{}", json);
        if (json == null) {
            return ResponseResult.error("接收参数为空");
        }

        try {
            String jsonStr = JSON.toJSONString(json);
            CallDetailPo callDetailPo = JSON.parseObject(jsonStr, CallDetailPo.class);

            // Only a null partyId is rejected; it is the key for the existing-row lookup below.
            if (callDetailPo.getPartyId() == null) {
                log.warn("子话单id不能为空");
                return ResponseResult.error("子话单id不能为空");
            }

            Date date = new Date();
            // 保存回调的请求记录
            ZhiChiPushRecordPo pushRecordPo = new ZhiChiPushRecordPo();
            pushRecordPo.setPushContent(jsonStr);
            pushRecordPo.setHandleName("座席通话明细(子话单)回调");
            pushRecordPo.setHandleUrl("/imapi/zhichi/callback/callbackForCallDetail");
            pushRecordPo.setCreateTime(date);
            pushRecordPo.setUpdateTime(date);
            zhiChiPushRecordService.save(pushRecordPo);

            //返回结果：有数据 说明是同步话单；没数据说明是新增话单
            CallDetailPo entity = callDetailService.queryCallDetailByPartyId(callDetailPo.getPartyId());
            if (entity != null) {
                //更新子话单信息
                callDetailPo.setCallDetailId(entity.getCallDetailId());
                callDetailPo.setUpdateTime(date);
                callDetailService.updateById(callDetailPo);
            } else {
                //保存子话单信息
                callDetailPo.setCreateTime(date);
                // Unlike the main-call insert, a new detail row gets both timestamps set to the
                // same moment.
                callDetailPo.setUpdateTime(date);
                callDetailService.save(callDetailPo);
            }

            return ResponseResult.success();
        } catch (Exception e) {
            log.error("座席通话明细(子话单)回调异常", e);
            return ResponseResult.error("座席通话明细(子话单)回调异常");
        }
    }

    /**
     * Incoming ringing event callback. Event callbacks are never merged: each accepted payload
     * inserts a new CallEventPo row, even if the same event was received before.
     */
    @Override
    public ResponseResult callbackForEventRinging(JSONObject json) {
        log.info("来电响铃回调 接收参数 json :{}", json);
        if (json == null) {
            return ResponseResult.error("接收参数为空");
        }

        try {
            String jsonStr = JSON.toJSONString(json);
            CallEventPo callEventPo = JSON.parseObject(jsonStr, CallEventPo.class);

            // messageID is the only field checked; other missing fields are saved as whatever the
            // parser left.
            if (callEventPo.getMessageID() == null) {
                log.warn("来电响铃回调-事件类型不能为空");
                return ResponseResult.error("事件类型不能为空");
            }

            Date date = new Date();
            // 保存回调的请求记录
            ZhiChiPushRecordPo pushRecordPo = new ZhiChiPushRecordPo();
            pushRecordPo.setPushContent(jsonStr);
            pushRecordPo.setHandleName("来电响铃回调");
            pushRecordPo.setHandleUrl("/imapi/zhichi/callback/callbackForEventRinging");
            pushRecordPo.setCreateTime(date);
            pushRecordPo.setUpdateTime(date);
            zhiChiPushRecordService.save(pushRecordPo);

            // The "system" value is read from the original JSONObject rather than the parsed PO
            // and copied into systemUrl before the insert.
            callEventPo.setSystemUrl(json.getString("system"));
            callEventPo.setCreateTime(date);
            callEventPo.setUpdateTime(date);
            callEventService.save(callEventPo);
            return ResponseResult.success();
        } catch (Exception e) {
            log.error("来电响铃回调 异常", e);
            return ResponseResult.error("来电响铃回调 异常");
        }
    }

    /**
     * Outbound dialing event callback. It matches the ringing handler step for step; only the log
     * text, handle name and handle URL differ.
     */
    @Override
    public ResponseResult callbackForEventDialing(JSONObject json) {
        log.info("外呼振铃回调 接收参数 json :{}", json);
        if (json == null) {
            return ResponseResult.error("接收参数为空");
        }

        try {
            String jsonStr = JSON.toJSONString(json);
            CallEventPo callEventPo = JSON.parseObject(jsonStr, CallEventPo.class);

            if (callEventPo.getMessageID() == null) {
                log.warn("外呼振铃回调-事件类型不能为空");
                return ResponseResult.error("事件类型不能为空");
            }

            Date date = new Date();
            // 保存回调的请求记录
            ZhiChiPushRecordPo pushRecordPo = new ZhiChiPushRecordPo();
            pushRecordPo.setPushContent(jsonStr);
            pushRecordPo.setHandleName("外呼振铃回调");
            pushRecordPo.setHandleUrl("/imapi/zhichi/callback/callbackForEventDialing");
            pushRecordPo.setCreateTime(date);
            pushRecordPo.setUpdateTime(date);
            zhiChiPushRecordService.save(pushRecordPo);

            callEventPo.setSystemUrl(json.getString("system"));
            callEventPo.setCreateTime(date);
            callEventPo.setUpdateTime(date);
            callEventService.save(callEventPo);
            return ResponseResult.success();
        } catch (Exception e) {
            log.error("外呼振铃回调 异常", e);
            return ResponseResult.error("外呼振铃回调 异常");
        }
    }

    /**
     * Call established event callback. It has the same flow as the other event handlers: validate
     * messageID, store the push record, copy "system", insert the event row.
     */
    @Override
    public ResponseResult callbackForEventEstablished(JSONObject json) {
        log.info("电话接通回调 接收参数 json :{}", json);
        if (json == null) {
            return ResponseResult.error("接收参数为空");
        }

        try {
            String jsonStr = JSON.toJSONString(json);
            CallEventPo callEventPo = JSON.parseObject(jsonStr, CallEventPo.class);

            if (callEventPo.getMessageID() == null) {
                log.warn("电话接通回调-事件类型不能为空");
                return ResponseResult.error("事件类型不能为空");
            }

            Date date = new Date();
            // 保存回调的请求记录
            ZhiChiPushRecordPo pushRecordPo = new ZhiChiPushRecordPo();
            pushRecordPo.setPushContent(jsonStr);
            pushRecordPo.setHandleName("电话接通回调");
            pushRecordPo.setHandleUrl("/imapi/zhichi/callback/callbackForEventEstablished");
            pushRecordPo.setCreateTime(date);
            pushRecordPo.setUpdateTime(date);
            zhiChiPushRecordService.save(pushRecordPo);

            callEventPo.setSystemUrl(json.getString("system"));
            callEventPo.setCreateTime(date);
            callEventPo.setUpdateTime(date);
            callEventService.save(callEventPo);
            return ResponseResult.success();
        } catch (Exception e) {
            log.error("电话接通回调 异常", e);
            return ResponseResult.error("电话接通回调 异常");
        }
    }

    /**
     * Call released event callback. It has the same insert-only flow, so the released event is
     * stored as its own row next to the earlier events.
     */
    @Override
    public ResponseResult callbackForEventReleased(JSONObject json) {
        log.info("电话挂断回调 接收参数 json :{}", json);
        if (json == null) {
            return ResponseResult.error("接收参数为空");
        }

        try {
            String jsonStr = JSON.toJSONString(json);
            CallEventPo callEventPo = JSON.parseObject(jsonStr, CallEventPo.class);

            if (callEventPo.getMessageID() == null) {
                log.warn("电话挂断回调-事件类型不能为空");
                return ResponseResult.error("事件类型不能为空");
            }

            Date date = new Date();
            // 保存回调的请求记录
            ZhiChiPushRecordPo pushRecordPo = new ZhiChiPushRecordPo();
            pushRecordPo.setPushContent(jsonStr);
            pushRecordPo.setHandleName("电话挂断回调");
            pushRecordPo.setHandleUrl("/imapi/zhichi/callback/callbackForEventReleased");
            pushRecordPo.setCreateTime(date);
            pushRecordPo.setUpdateTime(date);
            zhiChiPushRecordService.save(pushRecordPo);

            // As in the other event handlers, systemUrl and both timestamps are set after the push
            // record is saved, so only the event row carries them.
            callEventPo.setSystemUrl(json.getString("system"));
            callEventPo.setCreateTime(date);
            callEventPo.setUpdateTime(date);
            callEventService.save(callEventPo);
            return ResponseResult.success();
        } catch (Exception e) {
            log.error("电话挂断回调 异常", e);
            return ResponseResult.error("电话挂断回调 异常");
        }
    }

}
