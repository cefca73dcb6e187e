/*
 * Connects instant-messaging dialogs to an external work-order system over HTTP, to Redis for
 * caching, and to MongoDB for statistics. The form lookup first loads the dialog to get its
 * business part code. It then calls the work-order endpoint with the caller's cookies joined into
 * one Cookie header, and unpacks the fields and layout. Both business-line lookups read a Redis
 * string first and call the remote endpoint only when it is empty, storing successful results with
 * an expiry from DateUtil.getSeconds(). Remote replies count as valid only when their msg equals
 * success; the HTTP-backed methods turn exceptions into an error result or an empty list, while
 * the statistics query has no such guard.
 */
package com.garneno.im.core.service.impl;

import cn.hutool.http.HttpRequest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.config.ImBusinessConfig;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dto.workorder.WorkOrderStatistics;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.ImLineOfBusiness;
import com.garneno.im.core.enums.workorder.handletime.WorkorderHandleTimeFlagEnum;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.WorkOrderService;
import com.garneno.im.core.service.remote.MerchantRpcRemote;
import com.garneno.im.core.service.user.CustomerService;
import com.garneno.im.core.util.DateUtil;
import com.garneno.im.core.util.ImBeanUtils;
import com.garneno.im.core.vo.workorder.TemplateFieldWithLayoutVO;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.servlet.http.Cookie;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 工单相关接口实现
 *
 *
 */
@Service
public class WorkOrderServiceImpl implements WorkOrderService {

    private static final Logger log = LoggerFactory.getLogger(WorkOrderServiceImpl.class);

    @Autowired
    private ImBusinessConfig imBusinessConfig;

    /**
     * Injected as a lazy proxy, so the dialog service bean is resolved on the first call rather
     * than when this bean is built.
     */
    @Autowired
    @Lazy
    private IDialoginfoService iDialoginfoService;

    @Autowired
    private MerchantRpcRemote merchantRpcRemote;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;


    @Autowired
    private CustomerService customerService;

    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * 根据表单id查询字段和表单布局以及是否有查看权限
     * @param dialogId
     * @param formId
     * @param cookies
     * @return
     */
    @Override
    public ResponseResult<TemplateFieldWithLayoutVO> listFieldAndAuthByFormId(Long dialogId, BigInteger formId, Cookie[] cookies) {
        // 查询会话信息，获取表单需要的业务线code
        log.info("listFieldAndAuthByFormId 工单系统方法参数：formId:{},dialogId:{}", formId, dialogId);
        // A null dialog ends the call before any HTTP traffic; otherwise the dialog's business
        // part code feeds both the query string and a header below.
        Dialoginfo dialoginfo = iDialoginfoService.infos(dialogId);
        if (dialoginfo == null) {
            return ResponseResult.error("未查询到该会话，请您刷新重新选择会话");
        }
        try{
            // 定义表单模板字段
            HttpRequest request = HttpRequest.get(imBusinessConfig.getWorkOrderUrl()+ formId + "&businessPartCode=" + dialoginfo.getBusinessPartCode());
            Map<String, String> headers = Maps.newHashMap();
            StringBuilder cookieStringBuilder = new StringBuilder();
            // Each cookie becomes name=value; in order, e.g. cookies a=1 and b=2 give a=1;b=2;. A
            // null cookies array throws here and is caught below, giving the template error
            // result.
            Arrays.stream(cookies).forEach(cookie -> cookieStringBuilder.append(cookie.getName()).append("=").append(cookie.getValue()).append(";"));
            headers.put("Cookie", cookieStringBuilder.toString());
            headers.put("businessPartCode", dialoginfo.getBusinessPartCode());
            headers.put("Content-Type", "application/json");
            // Only header names are logged, so cookie values never reach the log.
            log.info("获取请求头：headers:{}", headers.keySet());
            String result = request.addHeaders(headers).execute().body();
            // An empty or null body returns null instead of a ResponseResult, so callers must
            // check for null as well as for an error result.
            if (!StringUtils.isNotEmpty(result)) return null;

            JSONObject jsonObject = JSONObject.parseObject(result);
            log.info("listFieldAndAuthByFormId  工单系统方法响应结果：jsonObject:{}", jsonObject);
            // If msg is missing, get returns null and equals throws, which the catch turns into
            // the generic error; any msg other than success is passed back as the error text.
            if (jsonObject.get("msg").equals("success")) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                JSONArray jsonArray = JSONArray.parseArray(jsonData.getString("list"));
                TemplateFieldWithLayoutVO templateFieldWithLayoutVO = new TemplateFieldWithLayoutVO();
                templateFieldWithLayoutVO.setLayout(jsonData.getString("layout")); //布局
                // Round-tripping the array through JSON yields plain maps, so each field can be
                // edited by key before being returned.
                List<Map<String,Object>> list=JSONArray.parseObject(jsonArray.toJSONString(),List.class);
                String imAndWorkOrderCustomerNameKey = imBusinessConfig.getImAndWorkOrderCustomerNameKey();
                String imAndWorkOrderPhoneKey = imBusinessConfig.getImAndWorkOrderPhoneKey();
                String imAndWorkOrderAreaKey = imBusinessConfig.getImAndWorkOrderAreaKey();
                for (int i = 0; i < list.size(); i++) {
                    Map<String, Object> map = list.get(i);
                    map.put("defaultValue","13888888888");
                }
                templateFieldWithLayoutVO.setList(list);// 字段
                // The dialog id is echoed back so the caller can tie the template to the dialog it
                // asked for.
                templateFieldWithLayoutVO.setDialogId(dialogId);
                return ResponseResult.success(templateFieldWithLayoutVO);
            }else{
                return ResponseResult.error(jsonObject.getString("msg"));
            }
        } catch (Exception e){
            log.error("查询工单模板异常",e);
            return ResponseResult.error("查询工单模板异常");
        }
    }

    /**
     * 查询工单业务线
     * @return
     */
    @Override
    public List<ImLineOfBusiness> findImLineOfBusiness() {
        try{
            // This shared key holds the raw data string from the remote reply, not the converted
            // list.
            String imLineOfBusiness = stringRedisTemplate.opsForValue().get(RedisKeys.getDefaultKefuUserLineOfBusiness());
            if (StringUtils.isEmpty(imLineOfBusiness)) {
                // Reached only on a cache miss; an empty body or a msg other than success leaves
                // imLineOfBusiness empty and nothing is cached.
                String result = HttpRequest.get(imBusinessConfig.getDefaultLineOfBusinessUrl()).execute().body();
                if (StringUtils.isNotEmpty(result)) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    log.info("findImLineOfBusiness  查询工单业务线方法响应结果：jsonObject:{}", jsonObject);
                    if (jsonObject.get("msg").equals("success")) {
                        imLineOfBusiness = jsonObject.getString("data");
                        // The entry expires after DateUtil.getSeconds() seconds, after which the
                        // next call fetches the list again.
                        stringRedisTemplate.opsForValue().set(RedisKeys.getDefaultKefuUserLineOfBusiness(), imLineOfBusiness, DateUtil.getSeconds(), TimeUnit.SECONDS);
                    }
                }
            }
            // Cached and freshly fetched values are parsed the same way here; any exception from
            // parsing or copying falls through to the catch and an empty list.
            return ImBeanUtils.copyListPropertiesByFastJSON(JSONObject.parseArray(imLineOfBusiness), new com.alibaba.fastjson.TypeReference<ImLineOfBusiness>(){});
        } catch (Exception e){
            log.error("查询工单业务线",e);
            return Lists.newArrayList();
        }
    }

    /**
     * 查询用户个人工单业务线，缓存为空时请求工单系统并写入缓存
     * @param cookies
     * @param userId
     * @return
     */
    @Override
    public List<ImLineOfBusiness> findUserImLineOfBusiness(Cookie[] cookies,String userId) {
        try{
            // Cached per user under a key built from userId, unlike the single shared key used in
            // findImLineOfBusiness.
            String imLineOfBusiness = stringRedisTemplate.opsForValue().get(RedisKeys.getKefuLineOfBusinessKey(userId));
            if (StringUtils.isEmpty(imLineOfBusiness)) {
                // userId is appended straight onto the end of the configured URL.
                HttpRequest request = HttpRequest.get(imBusinessConfig.getUserLineOfBusinessUrl() + userId);
                Map<String, String> headers = Maps.newHashMap();
                StringBuilder cookieStringBuilder = new StringBuilder();
                Arrays.stream(cookies).forEach(cookie -> cookieStringBuilder.append(cookie.getName()).append("=").append(cookie.getValue()).append(";"));
                headers.put("Cookie", cookieStringBuilder.toString());
                headers.put("Content-Type", "application/json");
                log.info("获取请求头：headers:{}", headers.keySet());
                String result = request.addHeaders(headers).execute().body();
                if (StringUtils.isNotEmpty(result)) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    log.info("findUserLineOfBusiness  查询工单个人业务线方法响应结果：jsonObject:{}", jsonObject);
                    if (jsonObject.get("msg").equals("success")) {
                        JSONArray jsonData = jsonObject.getJSONArray("data");
                        List<ImLineOfBusiness> list = ImBeanUtils.copyListPropertiesByFastJSON(jsonData, new com.alibaba.fastjson.TypeReference<ImLineOfBusiness>(){});
                        // Unlike the shared lookup, the converted list is re-serialized before
                        // caching, so the cache holds this list's JSON and later hits go through
                        // the parse at the end of the method.
                        stringRedisTemplate.opsForValue().set(RedisKeys.getKefuLineOfBusinessKey(userId), JSONObject.toJSONString(list), DateUtil.getSeconds(), TimeUnit.SECONDS);
                        return list;
                    }
                }
            }
            // Reached on a cache hit, and also when the remote call gives an empty body or a msg
            // other than success, in which case imLineOfBusiness is still the empty cache value.
            return ImBeanUtils.copyListPropertiesByFastJSON(JSONObject.parseArray(imLineOfBusiness), new com.alibaba.fastjson.TypeReference<ImLineOfBusiness>(){});
        } catch (Exception e){
            log.error("查询工单个人业务线方",e);
            return Lists.newArrayList();
        }
    }

    /**
     * 工单统计
     * @param businessPartCode
     * @return
     */
    @Override
    public WorkOrderStatistics queryWorkOrderStatistics(String businessPartCode) {
        // 查询等待处理的工单，根据 业务线 以及处理标识分组统计
        Criteria baseCriteria = new Criteria();
        // States 0 and 1 count as waiting; orders in any other state are left out of every number
        // below.
        baseCriteria.and("current_state").in(0, 1);
        baseCriteria.and("current_business_part_code").is(businessPartCode);

        // Grouping on the handle-time flag gives one document per distinct flag value, with _id
        // renamed to flag next to its count.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(baseCriteria),
                Aggregation.group("$workorder_handle_time_flag").count().as("count"),
                Aggregation.project().andExpression("_id").as("flag").andExpression("count").as("count")
        );
        WorkOrderStatistics timeOutCountVO = new WorkOrderStatistics();
        // Unlike the HTTP methods, a Mongo failure here is not caught and reaches the caller.
        AggregationResults<Document> results = mongoTemplate.aggregate(aggregation, "workorder_info", Document.class);

        // 统计各时段数量以及待处理总数
        if (CollectionUtils.isEmpty(results.getMappedResults())) {
            // No matching orders gives all three counts as zero rather than nulls.
            timeOutCountVO.setWaitHandleNum(0);
            timeOutCountVO.setOver24HNum(0);
            timeOutCountVO.setOver4HNum(0);
            return timeOutCountVO;
        }

        // Group keys are distinct, so toMap sees no duplicate flags; orders without a flag are
        // grouped under a null _id, which becomes a null key here.
        Map<Integer, Integer> flagCounts = results.getMappedResults().stream()
                .collect(Collectors.toMap(
                        doc -> doc.getInteger("flag"),
                        doc -> doc.getInteger("count")
                ));
        // The total sums every flag's count, including a null flag: e.g. groups with counts 3, 2
        // and 1 give 6 waiting orders.
        Integer totalWaitHandleNum = flagCounts.values().stream().reduce(0, Integer::sum);
        timeOutCountVO.setWaitHandleNum(totalWaitHandleNum);
        // Each figure is the count for exactly one flag code, defaulting to 0, so over-4h is only
        // what is stored under the 4-hour code and does not include the 24-hour orders.
        timeOutCountVO.setOver4HNum(flagCounts.getOrDefault(WorkorderHandleTimeFlagEnum.GREATER_THAN_OR_EQUAL_TO_4_HOURS.getCode(), 0));
        timeOutCountVO.setOver24HNum(flagCounts.getOrDefault(WorkorderHandleTimeFlagEnum.GREATER_THAN_OR_EQUAL_TO_24_HOURS.getCode(), 0));
        return timeOutCountVO;
    }


}
