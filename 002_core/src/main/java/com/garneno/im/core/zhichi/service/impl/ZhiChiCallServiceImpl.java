/*
 * Serves an agent's call-record screens by combining paged call queries, pop-up card entries
 * cached in a Redis hash, customer names and gateway-number configuration. queryMainCallPage
 * builds a query from the tab type and fetches a page through CallDetailService. It then puts
 * unexpired cached cards that are not already on that page in front of it, and fills in names,
 * masked numbers and organization types. Opening the missed-call tab stores the current time in
 * Redis for that agent, and queryUnansweredNum later counts unanswered calls only from the later
 * of that time and today's start. Single-call and history lookups delegate to other services and
 * convert their results, while queryCallAgent and queryMainCall call the remote report API over
 * HTTP and return empty results on any failure.
 */
package com.garneno.im.core.zhichi.service.impl;

import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.call.model.vo.CallSummaryVo;
import com.garneno.im.core.call.service.ImCallSummaryService;
import com.garneno.im.core.constants.ImConstants;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dto.CallParamDto;
import com.garneno.im.core.enums.InvalidCallFlagEnum;
import com.garneno.im.core.manage.model.dto.ZhiChiTelephoneRelationDTO;
import com.garneno.im.core.manage.model.vo.ZhiChiTelephoneRelationVO;
import com.garneno.im.core.manage.service.GlobalConfigService;
import com.garneno.im.core.service.CallCustomerService;
import com.garneno.im.core.util.DateUtils;
import com.garneno.im.core.util.DesensitizedUtil;
import com.garneno.im.core.util.RedisUtils;
import com.garneno.im.core.util.StringUtil;
import com.garneno.im.core.vo.CallCustomerVO;
import com.garneno.im.core.zhichi.constants.ZhichiConstant;
import com.garneno.im.core.zhichi.enums.TabTypeEnum;
import com.garneno.im.core.zhichi.model.dto.ZhiChiPopUpCardDTO;
import com.garneno.im.core.zhichi.model.request.ZhiChiCallHistoryQueryRequest;
import com.garneno.im.core.zhichi.model.request.ZhiChiMainCallOriginalRequest;
import com.garneno.im.core.zhichi.model.request.ZhiChiMainCallQueryRequest;
import com.garneno.im.core.zhichi.model.vo.ZhiChiCallAgentOriginalVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiCallAgentVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiCallHistoryListVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiMainCallListVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiMainCallOriginalPageVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiMainCallOriginalVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiMainCallRecordVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiUnansweredVo;
import com.garneno.im.core.zhichi.service.CallConvertService;
import com.garneno.im.core.zhichi.service.CallDetailService;
import com.garneno.im.core.zhichi.service.MainCallService;
import com.garneno.im.core.zhichi.service.ZhiChiCallService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/***
 @Description: 智齿通话记录查询接口
 */
@Service
public class ZhiChiCallServiceImpl implements ZhiChiCallService {

    private static final Logger log = LoggerFactory.getLogger(ZhiChiCallServiceImpl.class);

    /**
     * Converts raw call, agent and relation objects into the view objects returned by the public
     * methods.
     */
    @Resource
    private CallConvertService callConvertService;

    @Resource
    private GlobalConfigService globalConfigService;

    @Resource
    private CallCustomerService callCustomerService;

    @Resource
    private ImCallSummaryService imCallSummaryService;

    /**
     * Backs the single-call lookup and the history page.
     */
    @Resource
    private MainCallService mainCallService;

    /**
     * Backs the paged list in queryMainCallPage, the unanswered count and the per-call agent
     * details.
     */
    @Resource
    private CallDetailService callDetailService;

    /**
     * Holds the per-agent unanswered start time as a string with a time-to-live; the pop-up card
     * hash goes through redisTemplate instead.
     */
    @Resource
    private RedisUtils redisUtils;


    /***
     @Description: 分页查询主话单信息
     */
    @Override
    public PageInfo<ZhiChiMainCallListVo> queryMainCallPage(ZhiChiMainCallQueryRequest request, String authorization) {

        log.info("分页查询主话单 请求入参 request:{}", request);

        // Early exits return this shell as is: the request's page number and size, an empty list
        // and no total set here.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(request.getPageNum());
        pageInfo.setPageSize(request.getPageSize());

        // 注：坐席UUID不能为空
        if (StringUtils.isBlank(request.getOperator())) {
            // 为空则返回空 数据
            pageInfo.setList(Collections.emptyList());
            return pageInfo;
        }

        // 构造查询条件
        boolean isMissedCall = false;
        // When the tab type is unknown or has no case below, no start or end time is set, so this
        // method adds no time bounds.
        ZhiChiMainCallOriginalRequest originalRequest = new ZhiChiMainCallOriginalRequest();

        TabTypeEnum tabTypeEnum = TabTypeEnum.queryByCode(request.getTabType());
        // 按 tabType 设置查询时间
        if (tabTypeEnum != null) {

            switch (tabTypeEnum) {
                case TODAY:
                    originalRequest.setStartTime(DateUtils.getDayBegin().getTime());
                    originalRequest.setEndTime(DateUtils.getDayEnd().getTime());
                    break;
                case MISSED_CALL:
                    // Missed-call mode also turns off the pop-up card merge further down.
                    isMissedCall= Boolean.TRUE;
                    originalRequest.setStartTime(DateUtils.getDayBegin().getTime());
                    originalRequest.setEndTime(DateUtils.getDayEnd().getTime());
                    // 只查未接来电，并重设未接来电查询的起始时间
                    originalRequest.setUnanswered(0);
                    // Storing now as the agent's unanswered start time makes a later
                    // queryUnansweredNum count only calls after this view, while this page still
                    // covers the whole day.
                    resetQueryUnansweredBeginTime(request.getOperator());
                    break;
                case LAST_MONTH:
                    originalRequest.setStartTime(DateUtils.getNearMonthBegin().getTime());
                    originalRequest.setEndTime(DateUtils.getNearMonthEnd().getTime());
                    break;
                default:
                    break;
            }
        }

        // A null callType leaves the call type unfiltered and also lets pop-up cards of every call
        // type through.
        Integer callType = request.getCallType();
        //construct search request
        originalRequest.setGatewayNumber(request.getGatewayNumber());
        originalRequest.setCustomerNumber(request.getCustomerNumber());
        originalRequest.setOperator(request.getOperator());
        originalRequest.setCallType(callType);
        originalRequest.setPageNum(request.getPageNum());
        originalRequest.setPageSize(request.getPageSize());

        //查询主话单信息
        PageInfo<ZhiChiMainCallListVo> callRecordPage = callDetailService.queryCallRecordPage(originalRequest);
        // This list is changed in place later, because cards are inserted at its front, so the
        // service must return a mutable list.
        List<ZhiChiMainCallListVo> recordPageList = callRecordPage.getList();

        // 无话单记录则返回空数据
        if (CollectionUtils.isEmpty(recordPageList)){
            pageInfo.setList(Collections.emptyList());
            return pageInfo;
        }
        // 处理卡片弹屏数据（已过期的卡片数据会被清除）
        List<ZhiChiPopUpCardDTO> popUpCardDTOList = this.handleZhiChiPopUpCardDTOS(request, isMissedCall, callType, recordPageList);

        //query customerName
        List<CallParamDto> callParamDtoList = recordPageList.stream().map(x -> {
            CallParamDto paramDto = new CallParamDto();
            paramDto.setPhoneNumber(x.getScreenNumber());
            paramDto.setRelayNumber(x.getGatewayNumber());
            return paramDto;
        }).collect(Collectors.toList());
        // 卡片弹屏数据的号码也一并查询客户信息
        if (CollectionUtils.isNotEmpty(popUpCardDTOList)){
            List<CallParamDto> cardCallParamDtoList = popUpCardDTOList.stream().map(x -> {
                CallParamDto paramDto = new CallParamDto();
                paramDto.setPhoneNumber(x.getOtherDN());
                paramDto.setRelayNumber(x.getGatewayNumber());
                return paramDto;
            }).collect(Collectors.toList());
            callParamDtoList.addAll(cardCallParamDtoList);
        }
        // Card numbers are looked up together with the page's screen numbers in one call, so
        // records and cards both read from customerNameMap.
        List<CallCustomerVO> callCustomerVOList = callCustomerService.queryCustomerName(callParamDtoList);
        // If two entries share a phone number, the later name wins: entries (p1, A) then (p1, B)
        // map p1 to B. A null service result gives an empty map.
        Map<String, String> customerNameMap = Optional.ofNullable(callCustomerVOList)
                .orElse(Collections.emptyList())
                .stream()
                .collect(Collectors.toMap(x -> x.getPhoneNumber(), x -> x.getCustomerName(), (p1, p2) -> p2));

        //query telephone relation of organization type
        List<ZhiChiTelephoneRelationDTO> telephoneRelationDTOS = globalConfigService.queryTelephoneRelationForAll();
        // Keyed by the configured number and matched against gateway numbers; duplicate numbers
        // keep the last type, and a gateway with no entry gets a null type.
        Map<String, Integer> organizationTypeMap = telephoneRelationDTOS.stream()
                .collect(Collectors.toMap(x -> x.getZhiChiNumber(), y -> y.getOrganizationalType(), (x, y) -> y));

        // 卡片弹屏数据合并到列表前面
        this.assemblePopCard(recordPageList, popUpCardDTOList, customerNameMap, organizationTypeMap);


        // This loop runs after the cards are prepended, so it also covers card rows. It sets their
        // name, mask and type again and looks up an invalid-flag name for a flag the card
        // conversion never sets.
        recordPageList.stream().forEach(x -> {
            x.setOrganizationalType(organizationTypeMap.get(x.getGatewayNumber()));
            x.setSensitiveNumber(DesensitizedUtil.phoneDesensitization(x.getScreenNumber()));
            // A number with no customer gets an empty name rather than null.
            x.setCustomerName(customerNameMap.getOrDefault(x.getScreenNumber(), ""));
            x.setInvalidCallFlagName(InvalidCallFlagEnum.getNameByCode(x.getInvalidCallFlag()));

        });

        // The total is the query's count and does not include prepended cards, so the list can
        // hold more than pageSize rows.
        pageInfo.setTotal(callRecordPage.getTotal());
        pageInfo.setList(recordPageList);

        return pageInfo;
    }

    /***
     @Description: 处理卡片弹屏数据
     */
    private List<ZhiChiPopUpCardDTO> handleZhiChiPopUpCardDTOS(ZhiChiMainCallQueryRequest request,
                                                               boolean isMissedCall,
                                                               Integer callType,
                                                               List<ZhiChiMainCallListVo> recordPageList) {

        // Stays empty in missed-call mode, when the hash is empty or missing, and after any
        // exception, so the caller never gets null.
        List<ZhiChiPopUpCardDTO> popUpCardDTOList = new ArrayList<>();
        try {
            // IDs of the records on this page, used both to hide cards already listed and to
            // delete them from the cache.
            List<String> callIdList = recordPageList.stream().map(ZhiChiMainCallListVo::getCallID).collect(Collectors.toList());
            // 非未接来电才处理卡片数据
            if (!isMissedCall) {
                //query cache
                String redisKey = RedisKeys.getPopUpCard(request.getOperator());

                // Every value is parsed with fastjson regardless of its hash field. A value that
                // fails to parse throws inside the stream, and the catch below then returns no
                // cards.
                Map<String, String> hash = redisTemplate.opsForHash().entries(redisKey);

                if (MapUtil.isNotEmpty(hash)) {
                    // 取出所有的
                    List<ZhiChiPopUpCardDTO> allZhiChiPopUpCardDTOList = hash.values().stream().
                            map(value -> JSON.parseObject(value, ZhiChiPopUpCardDTO.class)).
                            collect(Collectors.toList());

                    // Cards created before this cutoff, ImConstants.HOUR_MILLIS_1 milliseconds
                    // before now, count as expired. The later sort compares creationTime as
                    // strings, which matches numeric order for millisecond values of equal length.
                    long expireTime = System.currentTimeMillis() - ImConstants.HOUR_MILLIS_1;
                    // 对Redis里面的数据进行过滤，时间降序排序
                    popUpCardDTOList = allZhiChiPopUpCardDTOList.stream()
                            .filter(dto -> StringUtils.isNotBlank(dto.getCreationTime()))
                            // 剔除已过期的数据
                            .filter(dto -> NumberUtils.toLong(dto.getCreationTime(), 0) >= expireTime)
                            // 剔除当前列表存在的数据
                            .filter(dto -> callIdList.contains(dto.getCallID()) == false)
                            // 弹屏类型要一致
                            .filter(dto -> callType == null || callType.equals(dto.getCallType()))
                            // 按照时间倒序排序
                            .sorted(Comparator.comparing(ZhiChiPopUpCardDTO::getCreationTime).reversed())
                            .collect(Collectors.toList());
                    // 拿到需要从缓存剔除的id（当前列表已存在或已过期）
                    String[] existCallIdArray = allZhiChiPopUpCardDTOList.stream().
                            filter(dto -> callIdList.contains(dto.getCallID()) ||
                                    NumberUtils.toLong(dto.getCreationTime(), 0) < expireTime)
                            .map(ZhiChiPopUpCardDTO::getCallID)
                            .toArray(String[]::new);
                    // Deletes cards already on the page or expired, using their call IDs as hash
                    // fields. A blank or non-numeric creationTime parses as 0, so such cards are
                    // deleted here as well. Cards skipped only for a different call type stay
                    // cached.
                    if (existCallIdArray != null && existCallIdArray.length > 0){
                        redisTemplate.opsForHash().delete(redisKey, existCallIdArray);
                    }
                }
            }
        } catch (Exception e) {
            // Redis, parse and other errors are logged, and the page is served without cards.
            log.error("查询通话主话单查询处理卡片弹屏数据异常 request:{}",request,e);
        }
        return popUpCardDTOList;
    }

    /**
     * Turns each remaining card into a list row and inserts all of them at index 0, so the
     * newest-first card order sits ahead of the queried records. The card's other-party number
     * becomes the screen number, and its creationTime becomes the start time, which parses to 0
     * when it is not numeric.
     */
    private void assemblePopCard(List<ZhiChiMainCallListVo> recordPageList,
                                 List<ZhiChiPopUpCardDTO> popUpCardDTOList,
                                 Map<String, String> customerNameMap,
                                 Map<String, Integer> organizationTypeMap) {

        if (CollectionUtils.isNotEmpty(popUpCardDTOList)) {
            List<ZhiChiMainCallListVo> cardMainCallListVoList = popUpCardDTOList.stream().map(x -> {
                //convert pop-up card to list vo
                ZhiChiMainCallListVo cardMainCallListVo = new ZhiChiMainCallListVo();
                cardMainCallListVo.setCallID(x.getCallID());
                cardMainCallListVo.setAreaCity(x.getCustomerCity());
                cardMainCallListVo.setAreaProvince(x.getCustomerProvince());
                // Cards get a fixed answered-result type of 3 instead of one taken from a call
                // record.
                cardMainCallListVo.setAnsweredResultType(3);
                cardMainCallListVo.setCallType(x.getCallType());
                cardMainCallListVo.setCustomerName(customerNameMap.getOrDefault(x.getOtherDN(), ""));
                cardMainCallListVo.setGatewayNumber(x.getGatewayNumber());
                cardMainCallListVo.setOrganizationalType(organizationTypeMap.get(x.getGatewayNumber()));
                cardMainCallListVo.setSensitiveNumber(DesensitizedUtil.phoneDesensitization(x.getOtherDN()));
                cardMainCallListVo.setScreenNumber(x.getOtherDN());
                cardMainCallListVo.setPartyId(x.getPartyID());
                cardMainCallListVo.setStartTime(NumberUtils.toLong(x.getCreationTime()));
                return cardMainCallListVo;
            }).collect(Collectors.toList());
            recordPageList.addAll(0, cardMainCallListVoList);
        }
    }

    /***
     @Description: 查询主话单记录
     */
    @Override
    public ZhiChiMainCallRecordVo queryMainCallRecordByCallId(String callId, String authorization) {
        log.info("根据通话id查询通话记录 请求入参 callId:{}", callId);
        // 查询主话单
        ZhiChiMainCallOriginalVo callOriginalVo = mainCallService.queryMainCallByCallIdForOriginalVo(callId);
        // An unknown call ID yields an empty record rather than null, and no summary lookup is
        // made.
        if (callOriginalVo == null) {
            return new ZhiChiMainCallRecordVo();
        }

        // 构造结果
        ZhiChiMainCallRecordVo mainCallRecordVo = callConvertService.convertZhiChiMainCallRecordVoByZhiChiMainCallOriginalVo(callOriginalVo);

        CallSummaryVo callSummaryVo = imCallSummaryService.queryCallSummaryByCallId(callId);
        mainCallRecordVo.setCallSummaryVo(callSummaryVo);

        // 号码脱敏
        mainCallRecordVo.setSensitiveNumber(DesensitizedUtil.phoneDesensitization(mainCallRecordVo.getScreenNumber()));

        // 满意度结果
        String satisfyResult = mainCallRecordVo.getFirstSatisfyResult();
        // If the second result passes StringUtil.isNotEmpty, it is appended after a dash, and a
        // null first result becomes an empty string: A and B give A-B, null and B give -B.
        // Otherwise the first result is used alone, even if it is null.
        if (StringUtil.isNotEmpty(mainCallRecordVo.getSecondSatisfyResult())) {
            satisfyResult = StringUtils.defaultString(satisfyResult) + "-" + mainCallRecordVo.getSecondSatisfyResult();
        }
        mainCallRecordVo.setSatisfyResult(satisfyResult);

        return mainCallRecordVo;
    }

    /***
     @Description: 根据主话单id查询通话详情
     */
    @Override
    public List<ZhiChiCallAgentVo> queryCallAgentByCallId(String callId, String authorization) {
        log.info("根据通话id查询通话座席明细 请求入参 callId:{}", callId);
        List<ZhiChiCallAgentOriginalVo> callAgentOriginalVos = callDetailService.queryCallDetailByCallId(callId);
        // A null or empty detail list returns an immutable empty list without calling the
        // converter.
        if (CollectionUtils.isEmpty(callAgentOriginalVos)) {
            return Collections.emptyList();
        }

        // 构造结果
        return callConvertService.convertZhiChiCallAgentVoListByZhiChiCallAgentOriginalVoList(callAgentOriginalVos);
    }

    /***
     @Description: 查询分页历史通话
     */
    @Override
    public PageInfo<ZhiChiCallHistoryListVo> queryCallHistoryPage(ZhiChiCallHistoryQueryRequest request, String authorization) {
        log.info("分页查询历史通话 请求入参 request:{}", request);

        // 构造分页对象
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(request.getPageNum());
        pageInfo.setPageSize(request.getPageSize());

        // 构造请求参数
        ZhiChiMainCallOriginalRequest originalRequest = new ZhiChiMainCallOriginalRequest();
        //construct search request
        originalRequest.setCustomerNumber(request.getCustomerNumber());
        // Unlike queryMainCallPage, no operator, call type or unanswered filter is set here; only
        // customer number, gateway number, paging and time bounds are set.
        originalRequest.setGatewayNumber(request.getGatewayNumber());
        originalRequest.setPageNum(request.getPageNum());
        originalRequest.setPageSize(request.getPageSize());

        // If either bound is missing, both are replaced by a fixed earliest date and the end of
        // today, so a start time given alone is ignored.
        if (request.getStartTime() == null || request.getEndTime() == null) {
            originalRequest.setStartTime(DateUtils.parserDate("2023-01-01", "yyyy-MM-dd").getTime());
            originalRequest.setEndTime(DateUtils.getDayEnd().getTime());
        } else {
            originalRequest.setStartTime(request.getStartTime());
            originalRequest.setEndTime(request.getEndTime());
        }

        // 查询通话历史记录
        PageInfo<ZhiChiMainCallOriginalVo> originalPageVo = mainCallService.queryMainCallPage(originalRequest);

        if (CollectionUtils.isEmpty(originalPageVo.getList())) {
            pageInfo.setList(Collections.emptyList());
            return pageInfo;
        }

        // Each raw record is converted on its own, then gets its invalid-flag name and its
        // combined satisfaction result.
        List<ZhiChiCallHistoryListVo> callHistoryListVos = originalPageVo.getList().stream().map(x -> {

            // 转换结果
            ZhiChiCallHistoryListVo historyListVo = callConvertService.convertZhiChiCallHistoryListVoByZhiChiMainCallOriginalVo(x);
            // 根据作废标志查询作废标志名字
            historyListVo.setInvalidCallFlagName(InvalidCallFlagEnum.getNameByCode(historyListVo.getInvalidCallFlag()));

            // 满意度结果
            String satisfyResult = historyListVo.getFirstSatisfyResult();
            // Same dash-joined satisfaction rule as in queryMainCallRecordByCallId.
            if (StringUtil.isNotEmpty(historyListVo.getSecondSatisfyResult())) {
                satisfyResult = StringUtils.defaultString(satisfyResult) + "-" + historyListVo.getSecondSatisfyResult();
            }
            historyListVo.setSatisfyResult(satisfyResult);
            return historyListVo;
        }).collect(Collectors.toList());

        pageInfo.setTotal(originalPageVo.getTotal());
        pageInfo.setList(callHistoryListVos);
        return pageInfo;
    }

    /**
     * 重设坐席未接来电查询的最小值
     *
     * @param agentUUID 坐席UUID
     */
    public void resetQueryUnansweredBeginTime(String agentUUID) {

        //query cache
        String redisKey = RedisKeys.unansweredQueryTime(agentUUID);

        // 修改时间默认为当前时间
        long nowTime = DateUtils.getNowTime();
        long dayEndTime = DateUtils.getDayEnd().getTime();

        // Seconds until day end, truncated. At 10:00 with the end at 23:59:59.999, this is
        // 50399999 ms / 1000 = 50399, so the key expires at about midnight.
        long differTime = (dayEndTime - nowTime) / 1000;

        // During the last second of the day the result is 0, so nothing is stored and any earlier
        // value is left in place.
        if (differTime > 0) {
            // 存入Redis，当天结束时过期
            redisUtils.setString(redisKey, String.valueOf(nowTime), differTime);
        }

    }

    /**
     * 查询坐席未接来电数量
     *
     * @param agentUUID 坐席UUID
     * @return 未接来电数量
     */
    @Override
    public ZhiChiUnansweredVo queryUnansweredNum(String agentUUID) {

        log.info("查询未接来电 请求入参 agentUUID:{}", agentUUID);

        //get startTime for query
        Long queryUnansweredBeginTime = getQueryUnansweredBeginTime(agentUUID);

        // Uses the same unanswered filter as the missed-call tab, but starts from the stored time,
        // so calls already seen when that tab was last opened are not counted.
        ZhiChiMainCallOriginalRequest originalRequest = new ZhiChiMainCallOriginalRequest();
        originalRequest.setOperator(agentUUID);
        originalRequest.setStartTime(queryUnansweredBeginTime);
        originalRequest.setEndTime(DateUtils.getDayEnd().getTime());
        originalRequest.setUnanswered(0);

        // 查询获取未接来电数量
        Integer unansweredNum = callDetailService.queryCallRecordPageForCount(originalRequest);

        //construct data
        ZhiChiUnansweredVo unansweredVo = new ZhiChiUnansweredVo();
        unansweredVo.setAgentUUID(agentUUID);
        unansweredVo.setUnansweredNum(unansweredNum);

        return unansweredVo;
    }

    /**
     * Returns the same relation configuration that queryMainCallPage uses for organization types,
     * converted to view objects.
     */
    @Override
    public List<ZhiChiTelephoneRelationVO> queryTelephoneRelationForAll() {

        List<ZhiChiTelephoneRelationDTO> relationDTOS = globalConfigService.queryTelephoneRelationForAll();
        // 转化结果
        return callConvertService.convertZhiChiTelephoneRelationVOByZhiChiTelephoneRelationDTO(relationDTOS);
    }

    /**
     * 获取坐席未接来电查询的最小值
     */
    public Long getQueryUnansweredBeginTime(String agentUUID){

        //query cache
        String redisKey = RedisKeys.unansweredQueryTime(agentUUID);

        // 修改时间默认为当前一天的开始时间
        Long queryUnansweredBeginTime = DateUtils.getDayBegin().getTime();
        // Stored as a plain millisecond string by resetQueryUnansweredBeginTime.
        String json = redisUtils.getString(redisKey);
        if (StringUtils.isNotBlank(json)) {
            // 从redis中取出时间
            Long timeByRedis = Long.valueOf(json);
            // Takes the later of today's start and the stored time, so a value left from an
            // earlier day is ignored. A non-numeric stored string makes Long.valueOf throw
            // NumberFormatException, which is not caught here.
            if (timeByRedis > queryUnansweredBeginTime) {
                queryUnansweredBeginTime = timeByRedis;
            }
        }

        return queryUnansweredBeginTime;
    }

    /***
     @Description: 原始查询 通话座席明细
     */
    public List<ZhiChiCallAgentOriginalVo> queryCallAgent(String callId, String authorization) {

        log.info("原始查询 通话座席明细 请求入参 callId:{}", callId);
        // Returned unchanged on every failure path: an empty or non-JSON body, a code other than
        // "200", missing data or list, or an exception.
        List<ZhiChiCallAgentOriginalVo> agentOriginalVoList = new ArrayList<>();

        // 请求路径
        String url = String.format("%s/callservice/v6/cc-reports/maincdrs/%s/partycdrs", ZhichiConstant.ZHICHI_V6_OPENAPI_URL, callId);
        // The GET passes the caller's authorization value as the Authorization header and waits up
        // to 120 * 1000 ms, which is 120 seconds.
        try {

            log.info("【原始查询 通话座席明细】,请求 url:{},callId ：{}", url, callId);

            // 获取坐席明细记录
            String body = HttpRequest.get(url).header("Authorization", authorization).
                    timeout(120 * 1000).
                    execute().body();

            log.info("【原始查询 通话座席明细】返回结果：" + body);

            if (StrUtil.isEmpty(body) || !JSONUtil.isTypeJSON(body)) {
                return agentOriginalVoList;
            }

            // 转化为json
            JSONObject obj = JSONUtil.parseObj(body);
            // 获取响应code
            String retCode = obj.getStr("code");
            // getStr turns the code into a string, so a numeric 200 and the text "200" both count
            // as success.
            if (!"200".equals(retCode)) {
                return agentOriginalVoList;
            }
            // 取出业务数据 json
            JSONObject data = obj.getJSONObject("data");
            if (data == null) {
                return agentOriginalVoList;
            }

            // 业务数据json中取出列表
            JSONArray jsonList = data.getJSONArray("list");

            if (CollectionUtils.isEmpty(jsonList)) {
                return agentOriginalVoList;
            }
            // Hutool maps each list element onto ZhiChiCallAgentOriginalVo by field name.
            return JSONUtil.toList(jsonList, ZhiChiCallAgentOriginalVo.class);

        } catch (Exception e) {
            log.error("【原始查询 通话座席明细】异常 url：{},callId:{}", url, callId, e);
        }
        return agentOriginalVoList;
    }


    /***
     @Description: 原始查询通话主话单
     */
    public ZhiChiMainCallOriginalPageVo queryMainCall(ZhiChiMainCallOriginalRequest request, String authorization) {

        log.info("原始查询 通话主话单 请求入参:{}", request);

        // On any failure this fresh, empty page object is returned, the same as when the response
        // has no data.
        ZhiChiMainCallOriginalPageVo originalPageVo = new ZhiChiMainCallOriginalPageVo();
        // 请求路径
        String url = String.format("%s/callservice/v6/cc-reports/maincdrs/_search", ZhichiConstant.ZHICHI_V6_OPENAPI_URL);
        try {
            // json序列化
            String requestStr = JSONUtil.toJsonStr(request);

            log.info("【原始查询 通话主话单】,请求 url:{},requestStr ：{}", url, requestStr);
            // The request object, serialized to JSON by Hutool, is posted with the caller's
            // authorization header and a 120-second timeout.
            String body = HttpRequest.post(url)
                    .header("Authorization", authorization)
                    .body(requestStr).timeout(120 * 1000)
                    .execute()
                    .body();
            log.info("【原始查询 通话主话单】返回结果：" + body);

            if (StrUtil.isEmpty(body) || !JSONUtil.isTypeJSON(body)) {
                return originalPageVo;
            }

            JSONObject obj = JSONUtil.parseObj(body);
            String retCode = obj.getStr("code");
            if (!"200".equals(retCode)) {
                return originalPageVo;
            }
            JSONObject data = obj.getJSONObject("data");
            // Only the data object is mapped onto the page type, and a missing data object leaves
            // the empty page in place.
            if (data != null) {
                // 数据转化为javabean
                originalPageVo = JSONUtil.toBean(data, ZhiChiMainCallOriginalPageVo.class);
            }

        } catch (Exception e) {
            log.error("【原始查询 通话主话单】异常 url：{},request:{}", url, request, e);
        }

        return originalPageVo;
    }

    /**
     * Used without type parameters for the per-agent pop-up card hash, which
     * handleZhiChiPopUpCardDTOS reads as string values and deletes from by call ID.
     */
    @Autowired
    private RedisTemplate redisTemplate;
}
