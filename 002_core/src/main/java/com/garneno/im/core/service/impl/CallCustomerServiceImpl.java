/*
 * Resolves customer names for phone numbers through a Redis cache that sits over the call-customer
 * table and two customer-info lookups. queryCustomerName reads the cached JSON entries in one
 * batch and, for each phone not found there, falls back to queryDataFromMysql. That method tries
 * an exact main-phone match, then a substring match on the phone list column, then a lookup chosen
 * by the relay number's organizational type. A name that is found is cached for 24 hours, while
 * the unknown-customer placeholder is cached for one hour. insertOrUpdate keeps the cache in line
 * with writes to the table.
 */
package com.garneno.im.core.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dao.CallCustomerMapper;
import com.garneno.im.core.dto.CallParamDto;
import com.garneno.im.core.manage.model.dto.ZhiChiTelephoneRelationDTO;
import com.garneno.im.core.manage.model.vo.UserBaseInfoVO;
import com.garneno.im.core.manage.service.GlobalConfigService;
import com.garneno.im.core.po.CallCustomerPO;
import com.garneno.im.core.service.CallCustomerService;
import com.garneno.im.core.vo.CallCustomerVO;
import com.garneno.im.core.zhichi.model.vo.CustomerInfoForCombineVo;
import com.garneno.im.core.zhichi.service.impl.CustomerInfoServiceImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class CallCustomerServiceImpl implements CallCustomerService {

    @Resource
    private CallCustomerMapper callCustomerMapper;

    /**
     * Holds JSON entries of the form {phone, name} under RedisKeys.getCallCustomerInfoKey(phone),
     * written only through saveRedis.
     */
    @Autowired
    private StringRedisTemplate redisTemplate;

    @Autowired
    private GlobalConfigService globalConfigService;

    @Autowired
    private CustomerInfoServiceImpl customerInfoService;

    /**
     * Never returns null. With no main-phone match it builds an unsaved placeholder holding the
     * phone and the unknown-customer name; with several matches, the first row returned wins.
     */
    @Override
    public CallCustomerPO queryCallCustomerPO(String phone) {
        QueryWrapper<CallCustomerPO> qw = new QueryWrapper<>();
        qw.eq("main_phone",phone);
        List<CallCustomerPO> callCustomerPOList = new ArrayList<>();
        callCustomerPOList = callCustomerMapper.selectList(qw);
        if (callCustomerPOList.size()>0){
            return callCustomerPOList.get(0);
        }else {
            CallCustomerPO callCustomerPO = new CallCustomerPO();
            callCustomerPO.setCustomerName("未知客户");
            callCustomerPO.setMainPhone(phone);
            return callCustomerPO;
        }
    }


    /**
     * Unlike queryCallCustomerPO, this falls back to a LIKE on phone_nums, which MyBatis-Plus
     * wraps as %phone%. A short number can therefore match any row that contains it, e.g. "8001"
     * matches a row listing "13980012345". Returns null when both queries miss.
     */
    @Override
    public CallCustomerPO queryCallCustomerPOByPhones(String phone) {
        QueryWrapper<CallCustomerPO> qw = new QueryWrapper<>();
        qw.eq("main_phone",phone);
        List<CallCustomerPO> callCustomerPOList = new ArrayList<>();
        callCustomerPOList = callCustomerMapper.selectList(qw);
        if (callCustomerPOList.size()>0){
            return callCustomerPOList.get(0);
        }else {
            QueryWrapper<CallCustomerPO> qw1 = new QueryWrapper<>();
            qw1.like("phone_nums",phone);
            callCustomerPOList = callCustomerMapper.selectList(qw1);
            if (callCustomerPOList.size()>0){
                return callCustomerPOList.get(0);
            }
        }
        return null;
    }

    @Override
    public void insertOrUpdate(CallCustomerPO callCustomerPO) {
        // The cache key comes from the PO's main phone on both the update and the insert path.
        String key = RedisKeys.getCallCustomerInfoKey(callCustomerPO.getMainPhone());
        //修改
        Long customerId = callCustomerPO.getCustomerId();
        // A non-null customer id means an update by customer_id. The cache entry is refreshed only
        // when the key already exists, so an update never adds an entry for a phone that was never
        // looked up.
        if (null != customerId){
            UpdateWrapper<CallCustomerPO> uw = new UpdateWrapper<>();
            uw.eq("customer_id",customerId);
            callCustomerMapper.update(callCustomerPO, uw);
            //修改 条信息, 删除redis, 设置24小时, 重新插入redis
            if (redisTemplate.hasKey(key)) {
                redisTemplate.delete(key);
                saveRedis(callCustomerPO.getMainPhone(), callCustomerPO.getCustomerName(),24L,key);
            }
        }else {
            //新增
            callCustomerMapper.insert(callCustomerPO);
            // A new row is cached straight away for 24 hours.
            saveRedis(callCustomerPO.getMainPhone(), callCustomerPO.getCustomerName(),24L,key);
        }
    }

    /**
     * The timeout is in hours, so 24L means a day and 1L an hour. queryCustomerName later compares
     * the stored phone field with the requested number.
     */
    private void saveRedis(String phone,String custName,long timeout,String key){
        JSONObject obj = new JSONObject();
        obj.put("phone",phone);
        obj.put("name",custName);
        redisTemplate.opsForValue().set(key,obj.toJSONString(),timeout,TimeUnit.HOURS);
    }

    /**
     * Produces one VO per input, in input order: the Redis-hit path adds its VO and breaks, and
     * every branch of queryDataFromMysql adds one too. Each VO starts with the unknown-customer
     * name, plus the relay number's organizational type when that relay number has a configured
     * relation.
     */
    @Override
    public List<CallCustomerVO> queryCustomerName(List<CallParamDto> callParamDtoList) {
        List<CallCustomerVO> callCustomerVOList = new ArrayList<>();

        if (CollectionUtil.isNotEmpty(callParamDtoList)){
            // Keys are built in input order, and multiGet returns the values in that order with
            // null for missing keys. The loop below does not match by position, though: each phone
            // scans every cached value for its phone field.
            List<String> phoneNumberList = callParamDtoList.stream().map(callParamDto -> callParamDto.getPhoneNumber()).collect(Collectors.toList());
            List<String> keyList = new ArrayList<>();
            phoneNumberList.forEach(str -> {
                String key = RedisKeys.getCallCustomerInfoKey(str);
                keyList.add(key);
            });
            List<String> custJsonList = redisTemplate.opsForValue().multiGet(keyList);
            if (CollectionUtil.isNotEmpty(custJsonList)){
                for (int i=0;i<callParamDtoList.size();i++){
                    boolean hasRedis = false;
                    String phone = callParamDtoList.get(i).getPhoneNumber();
                    String relayNumber = callParamDtoList.get(i).getRelayNumber();
                    CallCustomerVO callCustomerVO = new CallCustomerVO();
                    callCustomerVO.setPhoneNumber(phone);
                    callCustomerVO.setCustomerName("未知客户");
                    ZhiChiTelephoneRelationDTO zhiChiTelephoneRelationDTO = globalConfigService.queryTelephoneRelation(relayNumber);
                    if (null != zhiChiTelephoneRelationDTO){
                        callCustomerVO.setRelayNumberType(zhiChiTelephoneRelationDTO.getOrganizationalType());
                    }
                    // Blank entries, which are cache misses, are skipped before parsing. A match
                    // sets the cached name and stops the scan; otherwise hasRedis stays false and
                    // the phone is resolved from storage.
                    for (String str : custJsonList) {
                        if (StrUtil.isBlank(str)){
                            continue;
                        }
                        JSONObject jsonObject = JSONObject.parseObject(str);
                        if (phone.equals(jsonObject.getString("phone"))) {
                            hasRedis = true;
                            callCustomerVO.setCustomerName(jsonObject.getString("name"));
                            log.warn("号码：{} 从redis获取", phone);
                            callCustomerVOList.add(callCustomerVO);
                            break;
                        }
                    }
                    if (!hasRedis){
                        queryDataFromMysql(callCustomerVOList,callCustomerVO,phone,zhiChiTelephoneRelationDTO);
                    }

                }
            }else {
                // Reached when multiGet returns null or an empty list. Every phone then goes
                // straight to queryDataFromMysql, which also refills the cache.
                for (int i = 0; i < callParamDtoList.size(); i++) {
                    CallCustomerVO callCustomerVO = new CallCustomerVO();
                    callCustomerVO.setCustomerName("未知客户");
                    String phone = callParamDtoList.get(i).getPhoneNumber();
                    String relayNumber = callParamDtoList.get(i).getRelayNumber();
                    ZhiChiTelephoneRelationDTO zhiChiTelephoneRelationDTO = globalConfigService.queryTelephoneRelation(relayNumber);
                    callCustomerVO.setPhoneNumber(phone);
                    if (null != zhiChiTelephoneRelationDTO){
                        callCustomerVO.setRelayNumberType(zhiChiTelephoneRelationDTO.getOrganizationalType());
                    }
                    queryDataFromMysql(callCustomerVOList,callCustomerVO,phone,zhiChiTelephoneRelationDTO);
                }
            }
        }
        return callCustomerVOList;
    }

    /**
     * Returns the first row whose main phone matches exactly. Otherwise it returns an unsaved PO
     * named through queryCustomerName, which also caches the name it resolves.
     */
    @Override
    public CallCustomerPO queryCallCustomerPOByPhone(String phone,String relayNumber) {
        List<CallCustomerPO> callCustomerPOList = callCustomerMapper.selectList(new LambdaQueryWrapper<CallCustomerPO>().eq(CallCustomerPO::getMainPhone,phone));
        if(CollectionUtils.isNotEmpty(callCustomerPOList)){
            return callCustomerPOList.get(0);
        }
        CallCustomerPO callCustomerPO = new CallCustomerPO();
        callCustomerPO.setMainPhone(phone);

        List<CallCustomerVO> callCustomerVOList = this.queryCustomerName(Collections.singletonList(new CallParamDto(relayNumber,phone)));
        if (CollectionUtils.isEmpty(callCustomerVOList)){
            callCustomerPO.setCustomerName("未知客户");
        }else {
            callCustomerPO.setCustomerName(callCustomerVOList.get(0).getCustomerName());
        }
        return callCustomerPO;
    }

    /**
     * Tries queryCallCustomerPOByPhones (exact, then substring), then an external lookup chosen by
     * organizational type, and otherwise keeps the placeholder. In every branch it adds the VO to
     * the shared result list and caches the name it settled on.
     */
    private void queryDataFromMysql(List<CallCustomerVO> callCustomerVOList,CallCustomerVO callCustomerVO, String phone,ZhiChiTelephoneRelationDTO zhiChiTelephoneRelationDTO) {
        log.warn("queryDataFromMysql开始查询mysql入参:{}，{}，{}，{}",callCustomerVOList,callCustomerVO,phone,zhiChiTelephoneRelationDTO);
        String key = RedisKeys.getCallCustomerInfoKey(phone);
        CallCustomerPO callCustomerPO = queryCallCustomerPOByPhones(phone);
        if (null != callCustomerPO){
            callCustomerVO.setCustomerName(callCustomerPO.getCustomerName());
            log.warn("号码：{} 从mysql获取", phone);
            callCustomerVOList.add(callCustomerVO);
            saveRedis(phone,callCustomerVO.getCustomerName(),24L,key);
        }else {
            // The null check on the type comes before the int unboxing below, which would throw on
            // null. Type 1 takes the company name from the YJJ-by-phone lookup and type 2 the
            // customer name from the combined lookup's tag VO. Any other type leaves cname empty
            // and ends in the one-hour branch.
            if (null != zhiChiTelephoneRelationDTO && null != zhiChiTelephoneRelationDTO.getOrganizationalType()){
                int type = zhiChiTelephoneRelationDTO.getOrganizationalType();
                String cname = "";
                if (type==1){
                    UserBaseInfoVO userBaseInfoVO = customerInfoService.queryCallCustomerInfoForYJJByPhone(phone);
                    if (null != userBaseInfoVO){
                        cname = userBaseInfoVO.getCompanyName();
                    }
                }else if (type == 2){
                    CustomerInfoForCombineVo customerInfoForCombineVo = customerInfoService.queryCallCustomerInfoForCombineByPhone(phone);
                    if (null != customerInfoForCombineVo && null != customerInfoForCombineVo.getCustTagVo()){
                        cname = customerInfoForCombineVo.getCustTagVo().getCustName();
                    }
                }
                if (!StrUtil.isBlank(cname)){
                    callCustomerVO.setCustomerName(cname);
                    log.warn("号码：{} 从service获取", phone);
                    callCustomerVOList.add(callCustomerVO);
                    saveRedis(phone,callCustomerVO.getCustomerName(),24L,key);
                }else {
                    // 未查到客户名称时只缓存1小时
                    callCustomerVOList.add(callCustomerVO);
                    saveRedis(phone,callCustomerVO.getCustomerName(),1L,key);
                }
            }else {
                log.warn("号码：{} 从未知客户获取", phone);
                callCustomerVOList.add(callCustomerVO);
                saveRedis(phone,callCustomerVO.getCustomerName(),1L,key);
            }
        }
    }

}
