/*
 * Reads call detail rows through MyBatis-Plus and the mapper. Lookups by party id or call id see
 * only rows with isDelete 0, and the call-id results are converted to view objects by
 * CallConvertService. The paged record query labels each row answered or unanswered. Paging relies
 * on PageHelper, so startPage must be called right before the mapper query it should apply to.
 */
package com.garneno.im.core.zhichi.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.zhichi.dao.CallDetailMapper;
import com.garneno.im.core.zhichi.enums.AnsweredResultTypeEnum;
import com.garneno.im.core.zhichi.model.po.CallDetailPo;
import com.garneno.im.core.zhichi.model.request.ZhiChiMainCallOriginalRequest;
import com.garneno.im.core.zhichi.model.vo.ZhiChiCallAgentOriginalVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiMainCallListVo;
import com.garneno.im.core.zhichi.service.CallConvertService;
import com.garneno.im.core.zhichi.service.CallDetailService;

import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CallDetailServiceImpl extends ServiceImpl<CallDetailMapper, CallDetailPo> implements CallDetailService {
  private static final Logger log = LoggerFactory.getLogger(CallDetailServiceImpl.class);
  @Resource
  private CallConvertService callConvertService;
  @Override
  public CallDetailPo queryCallDetailByPartyId(String partyId) {
    LambdaQueryWrapper<CallDetailPo> queryWrapper = Wrappers.lambdaQuery();
    queryWrapper.eq(CallDetailPo::getIsDelete, 0).eq(CallDetailPo::getPartyId, partyId);
    // getOne expects at most one non-deleted row per party id and gives null when none match.
    return getOne(queryWrapper);
  }
  @Override
  public List<ZhiChiCallAgentOriginalVo> queryCallDetailByCallId(String callId) {
    LambdaQueryWrapper<CallDetailPo> queryWrapper = Wrappers.lambdaQuery();
    queryWrapper.eq(CallDetailPo::getIsDelete, 0).eq(CallDetailPo::getCallID, callId);
    // Orders call legs newest first by start time. An empty result returns an immutable empty list
    // without calling the converter.
    queryWrapper.orderByDesc(CallDetailPo::getStartTime);
    List<CallDetailPo> callDetailPos = list(queryWrapper);
    if(CollectionUtils.isEmpty(callDetailPos)){
      return Collections.emptyList();
    }
    return callConvertService.convertZhiChiCallAgentOriginalVoListByCallDetailPoList(callDetailPos);
  }

  @Override
  public PageInfo<ZhiChiMainCallListVo> queryCallRecordPage(ZhiChiMainCallOriginalRequest request) {
    log.info("分页查询通话记录 请求入参:{}",request);
    // startPage applies to the next query on this thread, the mapper call below, which then
    // returns only the requested page.
    PageHelper.startPage(request.getPageNum(), request.getPageSize());
    List<ZhiChiMainCallListVo> callListVoList = baseMapper.queryCallRecordPage(request);
    // 设置呼叫结果类型
    for (ZhiChiMainCallListVo callListVo : callListVoList) {
      // Each row starts as ANSWERED and keeps it when any of the three codes is null. callResult 1
      // or 2, or callType 3 with mainCallResult 7, turns it UNANSWERED; for example, callType 3,
      // callResult 0 and mainCallResult 7 give UNANSWERED.
      callListVo.setAnsweredResultType(AnsweredResultTypeEnum.ANSWERED.getCode());
      Integer callType = callListVo.getCallType();
      Integer callResult  = callListVo.getCallResult();
      Integer mainCallResult = callListVo.getMainCallResult();
      if(callType == null || callResult == null || mainCallResult == null){
        continue;
      }
      if (2 == callResult) {
        callListVo.setAnsweredResultType(AnsweredResultTypeEnum.UNANSWERED.getCode());
      }
      if (1 == callResult) {
        callListVo.setAnsweredResultType(AnsweredResultTypeEnum.UNANSWERED.getCode());
      }
      if (3 == callType && 7 == mainCallResult) {
        callListVo.setAnsweredResultType(AnsweredResultTypeEnum.UNANSWERED.getCode());
      }
    }

    // PageInfo reads the total and page numbers from the paged list that PageHelper returned.
    return new PageInfo<>(callListVoList);
  }

  @Override
  public Integer queryCallRecordPageForCount(ZhiChiMainCallOriginalRequest originalRequest) {
    // Returns the total count for the same filter, from a separate mapper query with no startPage.
    return baseMapper.queryCallRecordPageForCount(originalRequest);
  }
}
