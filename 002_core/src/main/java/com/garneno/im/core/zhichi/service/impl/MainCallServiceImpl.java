/*
 * Serves call records stored as MainCallPo rows through MyBatis-Plus, Redis-backed flags for
 * invalid calls and per-agent pop-up cards. The two paged queries bind PageHelper to the mapper
 * query that follows, turn the rows into view objects, and take the total from the returned Page.
 * The record listing also resolves organization data by gateway number and customer names in bulk,
 * then fills display strings. refreshMainCallSatisfyResult reads every row with a non-empty
 * satisfaction JSON in pages of PAGE_SIZE, derives first and second levels through
 * handlerSatisfyResult, and writes them back in batches.
 */
package com.garneno.im.core.zhichi.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.constants.ImConstants;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dto.CallParamDto;
import com.garneno.im.core.enums.HangupDispositionEnum;
import com.garneno.im.core.enums.InvalidCallFlagEnum;
import com.garneno.im.core.enums.RelatedWorkorderFlagEnum;
import com.garneno.im.core.manage.model.dto.ZhiChiTelephoneRelationDTO;
import com.garneno.im.core.manage.service.GlobalConfigService;
import com.garneno.im.core.service.CallCustomerService;
import com.garneno.im.core.util.DateUtils;
import com.garneno.im.core.util.StringUtil;
import com.garneno.im.core.vo.CallCustomerVO;
import com.garneno.im.core.zhichi.dao.MainCallMapper;
import com.garneno.im.core.zhichi.enums.CallResultEnum;
import com.garneno.im.core.zhichi.enums.CallTypeEnum;
import com.garneno.im.core.zhichi.model.dto.SatisfyResultDTO;
import com.garneno.im.core.zhichi.model.po.MainCallPo;
import com.garneno.im.core.zhichi.model.request.ZhiChiCallRecordQueryRequest;
import com.garneno.im.core.zhichi.model.request.ZhiChiInvalidCallMarkReq;
import com.garneno.im.core.zhichi.model.request.ZhiChiMainCallOriginalRequest;
import com.garneno.im.core.zhichi.model.request.ZhiChiPopUpCardAddRequest;
import com.garneno.im.core.zhichi.model.vo.ZhiChiCallRecordListVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiMainCallOriginalVo;
import com.garneno.im.core.zhichi.service.CallConvertService;
import com.garneno.im.core.zhichi.service.MainCallService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class MainCallServiceImpl extends ServiceImpl<MainCallMapper, MainCallPo> implements MainCallService {

    private static final Logger log = LoggerFactory.getLogger(MainCallServiceImpl.class);

    @Resource
    private CallConvertService callConvertService;

    @Resource
    private GlobalConfigService globalConfigService;

    @Resource
    private CallCustomerService callCustomerService;

    /**
     * Shared by markInvalidCall, which writes a day-long flag key, and popUpCardAdd, which writes
     * a per-agent hash.
     */
    @Autowired
    private RedisTemplate<Object, Object> redisTemplate;

    //每页查数的数据
    public static final Integer PAGE_SIZE = 1000;

    @Override
    public MainCallPo queryMainCallByCallId(String callId) {
        //构造条件构造器
        LambdaQueryWrapper<MainCallPo> queryWrapper = Wrappers.lambdaQuery();
        // Only rows with isDelete 0 count, and a call id with no such row yields null to the
        // caller.
        queryWrapper.eq(MainCallPo::getIsDelete, 0).eq(MainCallPo::getCallId, callId);
        return this.getOne(queryWrapper);
    }

    @Override
    public ZhiChiMainCallOriginalVo queryMainCallByCallIdForOriginalVo(String callId) {
        //构造条件构造器
        LambdaQueryWrapper<MainCallPo> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(MainCallPo::getIsDelete, 0).eq(MainCallPo::getCallId, callId);
        MainCallPo mainCallPo = this.getOne(queryWrapper);
        // An unknown call id gives an empty view object, not null, so callers see blank fields.
        if (mainCallPo == null) {
            return new ZhiChiMainCallOriginalVo();
        }
        ZhiChiMainCallOriginalVo mainCallOriginalVo = callConvertService.convertZhiChiMainCallOriginalVoByMainCallPo(mainCallPo);
        //此处协同屏 展示成 实际操作客户号码
        mainCallOriginalVo.setScreenNumber(mainCallOriginalVo.getCustomerNumber());
        return mainCallOriginalVo;
    }

    @Override
    public PageInfo<ZhiChiMainCallOriginalVo> queryMainCallPage(ZhiChiMainCallOriginalRequest request) {
        log.info("分页查询 主话单【原始数据】 请求入参:{}", request);
        // startPage applies only to the next query on this thread, so the mapper call must follow
        // directly; the returned Page receives the total once that query runs.
        Page<MainCallPo> page = PageHelper.startPage(request.getPageNum(), request.getPageSize());

        List<MainCallPo> mainCallPoList = baseMapper.queryMainCallPage(request);
        // The screen number is overwritten with the customer number before conversion, the same
        // rule the single-record query applies.
        mainCallPoList.stream().forEach(x -> x.setScreenNumber(x.getCustomerNumber()));

        long total = page.getTotal();
        List<ZhiChiMainCallOriginalVo> zhiChiCallAgentOriginalVos = callConvertService.convertZhiChiMainCallOriginalVoListByMainCallPoList(mainCallPoList);
        PageInfo<ZhiChiMainCallOriginalVo> pageInfo = new PageInfo<>();
        pageInfo.setPageNum(request.getPageNum());
        pageInfo.setPageSize(request.getPageSize());
        pageInfo.setList(zhiChiCallAgentOriginalVos);
        pageInfo.setTotal(total);
        return pageInfo;
    }

    @Override
    public PageInfo<ZhiChiCallRecordListVo> queryCallRecordPage(ZhiChiCallRecordQueryRequest request) {
        log.info("分页查询通话记录 请求入参:{}", request);
        PageInfo<ZhiChiCallRecordListVo> pageInfo = new PageInfo<>();
        pageInfo.setPageNum(request.getPageNum());
        pageInfo.setPageSize(request.getPageSize());

        // Paging is bound here rather than before the PageInfo setup, so no query can run between
        // this line and the mapper call.
        Page<MainCallPo> page = PageHelper.startPage(request.getPageNum(), request.getPageSize());
        List<MainCallPo> mainCallPoList = baseMapper.queryCallRecordPage(request);

        long total = page.getTotal();
        List<ZhiChiCallRecordListVo> zhiChiCallRecordListVoList = callConvertService.convertZhiChiCallRecordListVoListByMainCallPoList(mainCallPoList);
        //查询网关号码
        List<ZhiChiTelephoneRelationDTO> telephoneRelationDTOS = globalConfigService.queryTelephoneRelationForAll();
        //organizationNameMap zhiChiNumber(key)  deptName(value)
        Map<String, String> organizationNameMap = telephoneRelationDTOS.stream().collect(Collectors.toMap(x -> x.getZhiChiNumber(), y -> y.getDeptName(), (x, y) -> y));
        Map<String, Integer> organizationTypeMap = telephoneRelationDTOS.stream().collect(Collectors.toMap(x -> x.getZhiChiNumber(), y -> y.getOrganizationalType(), (x, y) -> y));
        //查询客户名称
        List<CallParamDto> callParamDtoList = mainCallPoList.stream().map(x -> {
            CallParamDto paramDto = new CallParamDto();
            paramDto.setPhoneNumber(x.getCustomerNumber());
            paramDto.setRelayNumber(x.getGatewayNumber());
            return paramDto;
        }).distinct().collect(Collectors.toList());
        List<CallCustomerVO> callCustomerVOList = callCustomerService.queryCustomerName(callParamDtoList);
        // A null answer from the name service counts as an empty list; if one phone number maps to
        // several names, the last is kept.
        Map<String, String> customerNameMap = Optional.ofNullable(callCustomerVOList).orElse(Collections.emptyList()).stream().
                collect(Collectors.toMap(x -> x.getPhoneNumber(), x -> x.getCustomerName(), (p1, p2) -> p2));
        zhiChiCallRecordListVoList.forEach(x -> {
            x.setCallTypeStr(CallTypeEnum.queryNameByCode(x.getCallType()));
            x.setCallResultStr(CallResultEnum.queryNameByCode(x.getCallResult()));
            if (x.getStartTime() != null) {
                String startTimeStr = DateUtils.transferLongToDate("yyyy-MM-dd HH:mm:ss", x.getStartTime());
                x.setStartTimeStr(startTimeStr);
            }
            if (x.getTotalDuration() != null) {
                x.setTotalDurationStr(StringUtil.formatSecondsTime(x.getTotalDuration()));
            }
            // Records whose gateway number has no configuration get null organization name and
            // type.
            x.setOrganizationName(organizationNameMap.get(x.getGatewayNumber()));
            x.setOrganizationalType(organizationTypeMap.get(x.getGatewayNumber()));
            // Customers without a resolved name show an empty string instead of null.
            x.setCustomerName(customerNameMap.getOrDefault(x.getCustomerNumber(), ""));
            x.setInvalidCallFlagName(InvalidCallFlagEnum.getNameByCode(x.getInvalidCallFlag()));
            x.setRelatedWorkorderFlagName(RelatedWorkorderFlagEnum.getNameByCode(x.getRelatedWorkorderFlag()));
            x.setHangupDispositionName(HangupDispositionEnum.getNameByCode(x.getHangupDisposition()));
            // The two levels are joined with a hyphen: first "A" and second "B" give "A-B", no
            // first with second "B" gives "-B", and no second leaves the first as is, null
            // included.
            String satisfyResult = x.getFirstSatisfyResult();
            if (StringUtil.isNotEmpty(x.getSecondSatisfyResult())) {
                satisfyResult = StringUtils.defaultString(satisfyResult) + "-" + x.getSecondSatisfyResult();
            }
            x.setSatisfyResult(satisfyResult);
        });
        pageInfo.setList(zhiChiCallRecordListVoList);
        pageInfo.setTotal(total);
        return pageInfo;
    }

    @Override
    public void markInvalidCall(ZhiChiInvalidCallMarkReq req) {
        LambdaQueryWrapper<MainCallPo> queryWrapper = new LambdaQueryWrapper<>();
        // LIMIT 1 keeps getOne to one row even when several rows share the call id.
        queryWrapper.eq(MainCallPo::getCallId, req.getCallId())
                .last("LIMIT 1");
        MainCallPo mainCallPo = getOne(queryWrapper);
        if (mainCallPo != null) {
            // A new object carrying only the id and flag, so the update writes just that column
            // and leaves the rest of the row untouched.
            MainCallPo model = new MainCallPo();
            model.setMainCallId(mainCallPo.getMainCallId());
            model.setInvalidCallFlag(req.getInvalidCallFlag());
            updateById(model);
        } else {
            // id可能还未写入数据库,先写入缓存
            redisTemplate.opsForValue().set(RedisKeys.getInvalidCallFlag(req.getCallId()), req.getInvalidCallFlag(), 1, TimeUnit.DAYS);
        }
    }

    @Override
    public Integer refreshMainCallSatisfyResult() {
        LambdaQueryWrapper<MainCallPo> queryWrapper = new LambdaQueryWrapper<>();
        // A not-equal test against the empty string, which in SQL also leaves out rows where the
        // column is NULL.
        queryWrapper.ne(MainCallPo::getSatisfyResult, "");
        //查询总记录数
        int totalCount = count(queryWrapper);
        log.info("refreshMainCallSatisfyResult 查询刷新通话记录表中评价不为null的数据条数:{}", totalCount);
        // Zero matching rows returns at once without any paging or update.
        if (totalCount <= 0) {
            return totalCount;
        }
        //查询主键Id以及原始评价字段
        queryWrapper.select(MainCallPo::getMainCallId, MainCallPo::getSatisfyResult);
        // 计算需要查询的页数
        long pageCount = (totalCount % PAGE_SIZE) == 0 ? totalCount / PAGE_SIZE : totalCount / PAGE_SIZE + 1;
        // Presized to the counted rows; rows added after the count may be loaded too, since each
        // page is read separately.
        List<MainCallPo> mainCallList = new ArrayList<>(totalCount);

        // Pages are 1-based; with 2500 rows pageCount is 3, and the pages return up to 1000, 1000
        // and 500 records.
        for (int pageNum = 1; pageNum <= pageCount; pageNum++) {
            IPage<MainCallPo> page = new com.baomidou.mybatisplus.extension.plugins.pagination.Page<>(pageNum, PAGE_SIZE);
            // The wrapper now also carries the column selection, so each loaded object holds only
            // its id and raw satisfaction JSON.
            IPage<MainCallPo> mainCallIPage = page(page, queryWrapper);
            if (CollectionUtils.isNotEmpty(mainCallIPage.getRecords())) {
                mainCallList.addAll(mainCallIPage.getRecords());
            }
        }
        // Derivation happens in memory on every loaded record before anything is written.
        mainCallList.forEach(this::handlerSatisfyResult);
        // Batches of PAGE_SIZE; each object holds only the id, the raw JSON and any derived
        // levels, so those are the only columns written.
        updateBatchById(mainCallList, PAGE_SIZE);
        // Returns the number of loaded rows, including those whose JSON could not be parsed.
        return mainCallList.size();
    }

    @Override
    public void handlerSatisfyResult(MainCallPo mainCallPo) {
        String satisfyResult = mainCallPo.getSatisfyResult();
        // Blank input leaves both derived fields as they were.
        if (StringUtils.isBlank(satisfyResult)) {
            return;
        }
        try {
            // Expects a JSON array of objects with keyName, e.g. [{"keyName":"A"},{"keyName":"B"}]
            // gives first level "A" and second level "B".
            List<SatisfyResultDTO> satisfyResultList = JSONArray.parseArray(satisfyResult, SatisfyResultDTO.class);
            if (!satisfyResultList.isEmpty()) {
                //取第一条数据当做一级评价
                SatisfyResultDTO firstSatisfyResultDTO = satisfyResultList.get(0);
                // A missing or blank keyName leaves the first level unchanged rather than clearing
                // it.
                if (firstSatisfyResultDTO != null && StringUtils.isNotBlank(firstSatisfyResultDTO.getKeyName())) {
                    mainCallPo.setFirstSatisfyResult(firstSatisfyResultDTO.getKeyName());
                }
            }
            //取第二条数据当做二级评价
            if (satisfyResultList.size() > 1) {
                // Entries past the second are ignored.
                SatisfyResultDTO secondSatisfyResultDTO = satisfyResultList.get(1);
                if (secondSatisfyResultDTO != null && StringUtils.isNotBlank(secondSatisfyResultDTO.getKeyName())) {
                    mainCallPo.setSecondSatisfyResult(secondSatisfyResultDTO.getKeyName());
                }
            }
        } catch (Exception e) {
            // Parse errors are logged and swallowed so a bulk refresh continues with the next
            // record.
            log.error("解析评论信息异常，原始数据:{}", mainCallPo, e);
        }
    }

    @Override
    public void popUpCardAdd(ZhiChiPopUpCardAddRequest request) {
        log.info("添加通话中弹屏 请求入参 request:{}", request);
        // Cards are grouped per agent: one hash key per agent UUID, one field per call ID.
        String agentUUID = request.getAgentUUID();
        String redisKey = RedisKeys.getPopUpCard(agentUUID);
        String json = JSON.toJSONString(request);
        // A second card for the same call ID replaces the first, and the expiry that follows
        // resets the whole hash to one hour from the latest addition.
        redisTemplate.opsForHash().put(redisKey, request.getCallID(), json);
        //设置一个小时的失效时间
        redisTemplate.expire(redisKey, ImConstants.HOUR_MILLIS_1, TimeUnit.MILLISECONDS);
    }

}
