/*
 * Keeps per-customer session state in Redis and builds CustomerInfoDTO objects for the IM core.
 * String keys built by RedisKeys from business part code, uid and app id hold the online flag, the
 * current page id, the queued dialog id and a daily dialog counter, while lifetime dialog counts
 * go through ICustomStatisticService. The nine-argument getCustomerInfo fills a DTO, adds the
 * company name for non-tourist YJJ users from a Redis-cached external lookup, and then adds the IP
 * location. Default customer head images come from a Redis hash, which is refilled from global
 * config, out-company relations and department records when entries are missing.
 */
package com.garneno.im.core.service.user.impl;

import com.alibaba.dubbo.common.utils.CollectionUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.garneno.im.core.config.ImBusinessConfig;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dto.CustomerInfoDTO;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.ImApp;
import com.garneno.im.core.entity.ImWxUser;
import com.garneno.im.core.entity.Ip;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.entity.setting.ImAreaGroupCity;
import com.garneno.im.core.enums.ImAppEnum;
import com.garneno.im.core.enums.ImChanelEnum;
import com.garneno.im.core.manage.model.dto.CustomHeadImgDTO;
import com.garneno.im.core.manage.model.dto.CustomHeadImgForOutCompanyDTO;
import com.garneno.im.core.manage.model.po.SystemDeptOutRelationPO;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.request.UserBaseInfoRequest;
import com.garneno.im.core.manage.model.vo.UserBaseInfoVO;
import com.garneno.im.core.manage.service.GlobalConfigService;
import com.garneno.im.core.manage.service.SystemDeptOutRelationService;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.othercenter.service.ExternalService;
import com.garneno.im.core.service.IIpService;
import com.garneno.im.core.service.IUseridOrgansignRelationService;
import com.garneno.im.core.service.remote.CenterRemote;
import com.garneno.im.core.service.setting.IImAreaGroupCityService;
import com.garneno.im.core.service.setting.ITbDicAreaService;
import com.garneno.im.core.service.setting.ProvinceBorderPointService;
import com.garneno.im.core.service.user.CustomerService;
import com.garneno.im.core.service.user.ICustomStatisticService;
import com.garneno.im.core.service.weixin.IImWxUserService;
import com.garneno.im.core.util.DateUtil;
import com.garneno.im.core.util.TouristUtil;
import com.garneno.im.core.util.path.ScopeRequest;
import com.garneno.im.core.util.uid.UidApi;
import com.garneno.im.core.vo.crm.CrmCustomerInfoVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 客户信息实现类
 */
@Service
public class CustomerServiceImpl implements CustomerService {

    private static final Logger log = LoggerFactory.getLogger(CustomerServiceImpl.class);

    /**
     * Shared store for every key this class touches: online flags, page ids, queued dialog ids,
     * daily counters, the user-base JSON cache and the head-image hash.
     */
    @Autowired
    private StringRedisTemplate redisTemplate;

    @Autowired
    private CenterRemote centerRemote;

    @Autowired
    private UidApi uidApi;

    @Autowired
    private IIpService ipService;

    @Autowired
    private IImAreaGroupCityService imAreaGroupCityService;

    @Autowired
    private ITbDicAreaService tbDicAreaService;

    @Autowired
    private ICustomStatisticService customStatisticService;

    @Value("${defaultCityCode : 420000}")
    private Integer defaultCityCode;

    @Autowired
    private ImBusinessConfig imBusinessConfig;

    @Autowired
    private ProvinceBorderPointService provinceBorderPointService;

    @Autowired
    private IImWxUserService iImWxUserService;

    @Autowired
    private IUseridOrgansignRelationService useridOrgansignRelationService;
    @Autowired
    private ImBusinessConfig imconfig;
    @Resource
    private ExternalService externalService;
    @Resource
    private GlobalConfigService globalConfigService;
    @Resource
    private SystemDeptOutRelationService systemDeptOutRelationService;
    @Resource
    private SystemDeptService systemDeptService;


    /**
     * 标注用户在线状态
     *
     * @param businessPartCode
     * @param uid
     * @param appId
     */
    @Override
    public void setCustomerOnLine(String businessPartCode, String uid, Integer appId) {
        // The flag's value is the uid itself. Only the key's existence matters to
        // checkCustomerOnline, so the flag lapses after USER_ONLINE_FLAG_EXPIRE_TIME hours unless
        // this is called again.
        String key = RedisKeys.getUserOnlineFlagKey(businessPartCode, uid, appId);
        redisTemplate.opsForValue().set(key, String.valueOf(uid), RedisKeys.USER_ONLINE_FLAG_EXPIRE_TIME, TimeUnit.HOURS);
    }

    @Override
    public boolean checkCustomerOnline(String businessPartCode, String uid, Integer appId) {
        String key = RedisKeys.getUserOnlineFlagKey(businessPartCode, uid, appId);
        // Online means the flag key still exists, so an expired flag and a cleared flag both read
        // as offline.
        return redisTemplate.hasKey(key);
    }

    @Override
    public void clearCustomerOnLineStatus(String businessPartCode, String uid, Integer appId) {
        String key = RedisKeys.getUserOnlineFlagKey(businessPartCode, uid, appId);
        // Deleting the key has the same effect on checkCustomerOnline as the flag expiring.
        redisTemplate.delete(key);
    }

    /**
     * 获取用户信息
     *
     * @param imApp
     * @param uid
     * @param longitude 经度
     * @param latitude  纬度
     * @return
     */
    @Override
    public CustomerInfoDTO getCustomerInfo(String companyId, ImApp imApp, String userIp, String uid, Integer appId, Double longitude, Double latitude, Integer bindAppId, ImChanelEnum chanelEnum) {
        // The DTO is seeded with channel, uid, business part code and company id before
        // enrichment, because setCustomInfoByAppId reads the business part code and company id
        // back from it.
        CustomerInfoDTO customerInfoDTO = new CustomerInfoDTO();
        customerInfoDTO.setChannelId(chanelEnum.getCode());
        customerInfoDTO.setUid(uid);
        customerInfoDTO.setBusinessPartCode(imApp.getBusinessPartCode());
        customerInfoDTO.setCompanyId(companyId);
        //check是否是游客 游客uid为0
        if (!uid.equals("0")) {
            customerInfoDTO = setCustomInfoByAppId(customerInfoDTO, uid, appId, longitude, latitude, bindAppId, chanelEnum, imApp.getBusinessPartCode());
            // Enrichment can change the uid: any failure inside setCustomInfoByAppId sets it to
            // "0", so the rest of this method then treats the customer as a tourist.
            uid = customerInfoDTO.getUid();
        }

        customerInfoDTO.setUid(uid);
        log.info("[获取客户信息方法获取ip]入参uid:{}, 用户的ip:{}", uid, userIp);
        // The location always comes from the client IP, whether or not longitude and latitude were
        // passed; the coordinates are not read on this path.
        Ip cityByIp = ipService.getCityByIp(userIp);
        log.info("[获取客户信息方法获取ip]出参uid:{}, 返回的ip信息cityByIp:{}", uid, JSONObject.toJSONString(cityByIp));
        customerInfoDTO.setIp(cityByIp);
        // Province and city names are copied from the Ip object so callers can read them without
        // unpacking it.
        customerInfoDTO.setProvinceName(cityByIp.getProvince());
        customerInfoDTO.setCityName(cityByIp.getCity());
        //设置应用,设置应用客户长连接
        customerInfoDTO.setAppId(appId);
        return customerInfoDTO;
    }


    /**
     * Fills the name, city code and head image for WeChat H5 visitors. For any other app or
     * channel, it only names a uid "0" visitor as "访客0".
     */
    private void handlerCustomerInfo(Integer appId, String uid, CustomerInfoDTO customerInfoDTO, Double longitude, Double latitude, ImApp imApp, ImChanelEnum chanelEnum) {
        //微信需要特殊处理
        if (appId == ImAppEnum.WX.getAppId() && ImChanelEnum.WEIXIN_H5 == chanelEnum) {
            ImWxUser imWxUser;
            if (uid.equals("0")) {
                // A tourist uid "0" is looked up by uid, and a logged-in user by user id, both
                // scoped to the app key.
                imWxUser = iImWxUserService.getUserInfoByUid(uid, imApp.getAppKey());
            } else {
                imWxUser = iImWxUserService.getUserInfoByUserId(uid, imApp.getAppKey());
                // The city code is set from the coordinates only when both are present. Otherwise
                // the DTO's existing city code is kept.
                if (longitude != null && latitude != null) {
                    Integer areaCode = provinceBorderPointService.getAreaCodeByPoint(new ScopeRequest(longitude, latitude));
                    customerInfoDTO.setCityCode(areaCode);
                }
            }
            //设置默认客户名称
            if (StringUtils.isEmpty(customerInfoDTO.getCustomerName())) {
                //设置微信用户名称
                if (Objects.nonNull(imWxUser) && StringUtils.isNotEmpty(imWxUser.getNickname())) {
                    customerInfoDTO.setCustomerName(imWxUser.getNickname());
                } else {
                    customerInfoDTO.setCustomerName(String.format("访客%s", uid));
                }
            }

            log.info("获取微信用户信息 imWxUserList:{}", JSONObject.toJSONString(imWxUser));

            //设置微信用户
            //如果用户没有openId说明在公众号中没有关注过则显示默认微信头像，反之显示头像
            if (Objects.nonNull(imWxUser) && StringUtils.isNotEmpty(imWxUser.getOpenId()) && StringUtils.isNotEmpty(imWxUser.getHeadImgUrl())) {
                customerInfoDTO.setCustomerHeaderImg(imWxUser.getHeadImgUrl());
                //如果没有头像根据业务线获取默认头像
            } else {
                //SAAS 用户没有头像设置默认我的图标灰色
                if (customerInfoDTO.getBusinessPartCode().equals("S00009998")) {
                    customerInfoDTO.setCustomerHeaderImg(imBusinessConfig.getSaasCustomerDefaultHeader());
                } else {
                    customerInfoDTO.setCustomerHeaderImg(imBusinessConfig.getMerchantInfoHeader());
                }
            }
        } else {
            if (uid.equals("0")) {
                customerInfoDTO.setCustomerName(String.format("访客%s", uid));
            }

        }

    }

    /**
     * 获取客户信息
     *
     * @param businessPartCode
     * @param uid
     * @param appId
     * @return
     */
    @Override
    public CustomerInfoDTO getCustomerInfo(String businessPartCode, String uid, Integer appId) {
        // Builds a placeholder customer with no lookups: empty names, city code 0, and the default
        // head image for the business part.
        CustomerInfoDTO customerInfoDTO = new CustomerInfoDTO();
        customerInfoDTO.setCustomerName("");
        customerInfoDTO.setCityCode(0);
        customerInfoDTO.setUid(uid);
        customerInfoDTO.setBusinessPartCode(businessPartCode);
        customerInfoDTO.setCityName("");
        customerInfoDTO.setProvinceName("");
        customerInfoDTO.setCustomerHeaderImg(getCustomerDefaultImgHeader(businessPartCode));
        //设置应用,设置应用客户长连接
        customerInfoDTO.setAppId(appId);
        // 查询用户分组信息
        ImAreaGroupCity imAreaGroupCity = null;
        // cityCode was set to 0 just above, so this check always passes and the group lookup runs
        // for city 0 in this business part.
        if (customerInfoDTO.getCityCode() != null) {
            imAreaGroupCity = imAreaGroupCityService.selectGroupByCityId(businessPartCode, customerInfoDTO.getCityCode());
        }

        // A missing group or a non-positive group id both map to area group 0.
        Integer areaGroupId = (imAreaGroupCity != null && imAreaGroupCity.getAreaGroupId() > 0) ? imAreaGroupCity.getAreaGroupId() : 0;
        customerInfoDTO.setAreaGroupId(areaGroupId);

        return customerInfoDTO;
    }

    /**
     * 保存用户浏览页面ID
     *
     * @param businessPartCode
     * @param uid
     * @param pageId
     * @param appId
     */
    @Override
    public void saveCustomPageId(String businessPartCode, String uid, String pageId, Integer appId) {
        String key = RedisKeys.getCustomPageId(businessPartCode, uid, appId);
        log.info("set pageId:[{}] by key:[{}]", pageId, key);
        // Unconditional write with a one-day TTL. It replaces any page id already stored, unlike
        // the first-claim logic in isCustomerPageOk.
        redisTemplate.opsForValue().set(key, pageId, 1L, TimeUnit.DAYS);
    }

    @Override
    public String getCustomPageId(String businessPartCode, String uid, Integer appId) {
        String key = RedisKeys.getCustomPageId(businessPartCode, uid, appId);
        return redisTemplate.opsForValue().get(key);
    }

    @Override
    public boolean isCustomerPageOk(String businessPartCode, String uid, Integer appId, String pageId) {

        String redisPageId = getCustomPageId(businessPartCode, uid, appId);
        //没有记录时保存当前页面并视为正常
        if (StringUtils.isBlank(redisPageId)) {
            String key = RedisKeys.getCustomPageId(businessPartCode, uid, appId);
            // setIfAbsent makes the first claim atomic. If two pages race, only one sets the key,
            // and it passes straight away with a one-day TTL.
            if (Boolean.TRUE.equals(redisTemplate.opsForValue().setIfAbsent(key, pageId))) {
                log.info("set pageId:[{}] by key:[{}]", pageId, key);
                redisTemplate.expire(key, 1L, TimeUnit.DAYS);
                return true;
            }
            // Losing the race means another page just stored its id, so it is re-read and
            // compared. For example, stored "p1" and incoming "p2" gives false.
            redisPageId = getCustomPageId(businessPartCode, uid, appId);
        }

        // StringUtils.equals is null-safe, so a null pageId only matches a missing record.
        return StringUtils.equals(pageId, redisPageId);
    }

    /**
     * 标注用户会话排队中
     *
     * @param dialogInfo
     */
    @Override
    public void setUserQueueDialog(Dialoginfo dialogInfo) {
        // The key uses the dialog's bindAppId, so getUserQueueDialog and removeUserQueueDialog
        // must be given that same bind app id to find it.
        String key = RedisKeys.getCustomQueueDialog(dialogInfo.getBusinessPartCode(), dialogInfo.getUid(), dialogInfo.getBindAppId());
        // The stored value is the dialog id as a string, kept for one day.
        redisTemplate.opsForValue().set(key, String.valueOf(dialogInfo.getId()), 1L, TimeUnit.DAYS);
    }

    @Override
    public String getUserQueueDialog(String businessPartCode, String uid, Integer appId) {
        String key = RedisKeys.getCustomQueueDialog(businessPartCode, uid, appId);
        // Returns the queued dialog id, or null when the customer is not queued or the entry has
        // expired.
        return redisTemplate.opsForValue().get(key);
    }

    /**
     * 移除客户的排队记录
     *
     * @param businessPartCode
     * @param uid
     * @param appId
     */
    @Override
    public boolean removeUserQueueDialog(String businessPartCode, String uid, Integer appId) {
        return redisTemplate.delete(RedisKeys.getCustomQueueDialog(businessPartCode, uid, appId));
    }

    @Override
    public void addCustomDialogCount(String businessPartCode, String uid, Integer appId) {
        // Lifetime dialog counts live in ICustomStatisticService; this class only forwards to it.
        customStatisticService.addCustomDialogCount(businessPartCode, uid, appId);
    }

    @Override
    public Integer getCustomDialogCount(String businessPartCode, String uid, Integer appId) {
        return customStatisticService.getCustomDialogCount(businessPartCode, uid, appId);
    }

    /**
     * 用户当天发起的对话点
     *
     * @param businessPartCode
     * @param uid
     * @return
     */
    @Override
    public Integer addCustomDialogTodayCount(String businessPartCode, String uid, Integer appId) {
        String key = RedisKeys.getCustomTodayDialogCount(businessPartCode, uid, appId);
        // Redis INCR creates a missing key at 0, so the first call of the day returns 1.
        int count = redisTemplate.opsForValue().increment(key, 1L).intValue();
        // The TTL is reset on every increment to DateUtil.getToNextDayBeginSecond() seconds, so
        // the counter vanishes at that boundary and the next increment starts again from 1.
        redisTemplate.expire(key, DateUtil.getToNextDayBeginSecond(), TimeUnit.SECONDS);
        return count;
    }

    @Override
    public Integer addCustomDialogTodayNum(String businessPartCode, String uid, Integer appId, Integer num) {
        String key = RedisKeys.getCustomTodayDialogCount(businessPartCode, uid, appId);
        // Same as addCustomDialogTodayCount but by an arbitrary step. A negative num lowers the
        // count, e.g. stored 3 with num -1 gives 2.
        int count = redisTemplate.opsForValue().increment(key, num).intValue();
        redisTemplate.expire(key, DateUtil.getToNextDayBeginSecond(), TimeUnit.SECONDS);
        return count;
    }

    @Override
    public Integer getCustomDialogTodayCount(String businessPartCode, String uid, Integer appId) {
        String key = RedisKeys.getCustomTodayDialogCount(businessPartCode, uid, appId);
        String count = redisTemplate.opsForValue().get(key);
        // A missing key or a non-numeric value both read as 0.
        return NumberUtils.toInt(count, 0);
    }

    @Override
    public void deleteCustomDialogTodayCountByUid(String businessPartCode, String oldUid, Integer appId) {
        String key = RedisKeys.getCustomTodayDialogCount(businessPartCode, oldUid, appId);
        redisTemplate.delete(key);
    }

    @Override
    public void handlerCustomStatisticsCount(Dialoginfo dialoginfo, String newUid) {
        // Recomputes lifetime statistics under newUid, using the dialog's business part code and
        // bind app id as the scope.
        customStatisticService.updateCustomDialogCount(dialoginfo.getBusinessPartCode(), newUid, dialoginfo.getBindAppId());
    }

    @Override
    public void deleteCustomQueueDialogByUid(String businessPartCode, String oldUid, Integer appId) {
        String key = RedisKeys.getCustomQueueDialog(businessPartCode, oldUid, appId);
        redisTemplate.delete(key);
    }

    @Override
    public void deleteCustomPageIdByUid(String businessPartCode, String oldUid, Integer appId) {
        String key = RedisKeys.getCustomPageId(businessPartCode, oldUid, appId);
        // The page id is read first only so that the deleted value appears in the log.
        String pageId = redisTemplate.opsForValue().get(key);
        log.info("delete pageId:[{}] by key:[{}]", pageId, key);
        redisTemplate.delete(key);
    }

    /**
     * Adds the default head image and, for non-tourist YJJ users, the company name from the
     * user-base service. It returns the same DTO it was given, or a new one if that was null.
     */
    private CustomerInfoDTO setCustomInfoByAppId(CustomerInfoDTO customerInfoDTO, String uid, Integer appId,
                                                 Double longitude, Double latitude, Integer bindAppId, ImChanelEnum chanelEnum, String businessPartCode) {
        if (null == customerInfoDTO) {
            customerInfoDTO = new CustomerInfoDTO();
        }

        try {
            // Uses the batch head-image lookup for a single code. If no image is found for the
            // code, the header is set to null.
            Map<String, String> customerDefaultImgHeaderMap = getCustomerDefaultImgHeader(Lists.newArrayList(customerInfoDTO.getBusinessPartCode()));
            customerInfoDTO.setCustomerHeaderImg(customerDefaultImgHeaderMap.get(customerInfoDTO.getBusinessPartCode()));
            //check是否是游客 游客身份：0_*_**uid
            boolean isTourist = TouristUtil.touristIfMode(uid);
            //游客处理为匿名游客
            if (isTourist) {
                // The tourist name is "访客" plus everything after the first '*'. For example,
                // "ab*cd" gives index 3 and "访客cd". With no '*', indexOf gives -1, so the whole
                // uid is kept.
                int index = uid.indexOf("*") + 1;
                customerInfoDTO.setCustomerName("访客" + uid.substring(index));
                customerInfoDTO.setUid(uid);
                return customerInfoDTO;
            }
            //获取应用类型，仅YJJ查询用户信息
            ImAppEnum appEnum = ImAppEnum.getByAppId(appId);
            // Apps other than YJJ keep only the default header and the name already set.
            if (appEnum != ImAppEnum.YJJ) {
                return customerInfoDTO;
            }
            //设置默认客户名称
            Long companyId=null != customerInfoDTO.getCompanyId()?Long.parseLong(customerInfoDTO.getCompanyId()):0L;
            // Cache key is "<companyId>&<uid>", e.g. "15&u1", so the same uid under different
            // companies is cached separately.
            String userBaseRedisKey=companyId+"&"+uid;
            String userBaseJson=  redisTemplate.opsForValue().get(userBaseRedisKey);
            UserBaseInfoVO userBaseInfoVO;
            if(StringUtils.isNotEmpty(userBaseJson)){
                userBaseInfoVO = JSON.parseObject(userBaseJson, UserBaseInfoVO.class);
            }else{
                UserBaseInfoRequest request=new UserBaseInfoRequest();
                request.setCompanyId(null != customerInfoDTO.getCompanyId()?Long.parseLong(customerInfoDTO.getCompanyId()):0L);
                request.setUserBasicId(uid);
                request.setFields("storeCompanyList");
                // Only the storeCompanyList fields are requested from the external service.
                userBaseInfoVO = externalService.getUserInfoBaseInfo(request);
                // The fetched result is cached for 10 minutes, so name changes made in the
                // external system can take up to that long to show.
                redisTemplate.opsForValue().set(userBaseRedisKey, JSON.toJSONString(userBaseInfoVO), 10, TimeUnit.MINUTES);
            }
            if(Objects.nonNull(userBaseInfoVO)){
                // The customer name shown is the user's company name from the user-base record.
                customerInfoDTO.setCustomerName(userBaseInfoVO.getCompanyName());
                customerInfoDTO.setUid(uid);
            }
        } catch (Exception e) {
            log.error("查询访客：{}异常, 该访客当做游客处理", uid, e);
            // Any failure in lookup or parsing downgrades the visitor to uid "0". The header set
            // before the failure stays on the DTO.
            customerInfoDTO.setUid("0");
        }
        return customerInfoDTO;
    }

    @Override
    public List<CrmCustomerInfoVO> getSaasLikeName(String name) {
        return Lists.newArrayList(new CrmCustomerInfoVO());
    }

    @Override
    public Message setDefaultCustomerHeader(Message message, String businessPartCode) {
        return null;
    }

    @Override
    public String getCustomerDefaultImgHeader(String businessPartCode) {
        // Every business part code falls to the default branch, so this always returns the
        // merchant default header from config.
        switch (businessPartCode) {
            default:
                return imconfig.getMerchantInfoHeader();
        }
    }

    @Override
    public Map<String, String> getCustomerDefaultImgHeader(List<String> businessPartCodeList) {

        // Maps business part code to head image URL. Codes with no image anywhere are simply
        // absent, never mapped to null.
        Map<String, String> cacheMap = new HashMap<>();

        if (CollectionUtils.isEmpty(businessPartCodeList)) {
            return cacheMap;
        }

        try {
            String customHeadImgKey = RedisKeys.getCustomHeadImg();
            HashOperations<String, String, String> hashOps = redisTemplate.opsForHash();
            //优先从redis中获取
            hashOps.multiGet(customHeadImgKey, businessPartCodeList).stream().filter(Objects::nonNull).forEach(json -> {
                if (StringUtils.isNoneBlank(json)) {
                    try {
                        CustomHeadImgDTO customHeadImgDTO = JSONObject.parseObject(json, CustomHeadImgDTO.class);
                        // The map key comes from the businessPartCode inside the stored JSON, not
                        // from the requested field name.
                        cacheMap.put(customHeadImgDTO.getBusinessPartCode(), customHeadImgDTO.getCustomHeadImg());
                    } catch (Exception e) {
                        // A bad entry is logged and skipped, so that code is treated as not found
                        // and is looked up again below.
                        log.error("getCustomerDefaultImgHeader Error parsing JSON for user info", e);
                    }
                }
            });
            //查询是否还有没查询到的
            if (cacheMap.size() == businessPartCodeList.size()) {
                return cacheMap;
            }
            List<String> notFoundBusinessPartCodeList = businessPartCodeList.stream().filter(key -> !cacheMap.containsKey(key)).collect(Collectors.toList());
            if (CollectionUtils.isEmpty(notFoundBusinessPartCodeList)) {
                return cacheMap;
            }
            //获取企业账号的公司id列表
            List<CustomHeadImgForOutCompanyDTO> customHeadImgForOutCompanyDTOList = globalConfigService.getForCustomHeadImg(customHeadImgKey);
            if (CollectionUtils.isEmpty(customHeadImgForOutCompanyDTOList)) {
                return cacheMap;
            }
            //获取企业账号的对应的外部公司id map
            Map<String, String> outCompanyIdMap = customHeadImgForOutCompanyDTOList.stream().collect(Collectors.toMap(CustomHeadImgForOutCompanyDTO::getOutCompanyId, CustomHeadImgForOutCompanyDTO::getCustomHeadImg, (v1, v2) -> v1));
            //获取企业账号的外部公司id列表
            List<String> outCompanyIdList = customHeadImgForOutCompanyDTOList.stream().map(x -> x.getOutCompanyId()).collect(Collectors.toList());
            if (CollectionUtils.isEmpty(outCompanyIdList)) {
                return cacheMap;
            }
            //获取对应关系服务
            List<SystemDeptOutRelationPO> outRelationServiceByOutCompanyIdList = systemDeptOutRelationService.getByOutCompanyIdList(outCompanyIdList);
            if (CollectionUtils.isEmpty(outRelationServiceByOutCompanyIdList)) {
                return cacheMap;
            }
            List<CustomHeadImgDTO> notFoundCustomHeadImgDTOList = new ArrayList<>(notFoundBusinessPartCodeList.size());
            Map<String, String> notFoundCacheMap = new HashMap<>();
            //迭代
            List<SystemDeptPO> notFoundSystemDeptPOS = systemDeptService.getByDeptIdListAllState(notFoundBusinessPartCodeList.stream().map(Long::valueOf).collect(Collectors.toList()));
            // A department inherits the image of its first-level department's out company. For
            // example, code "305" with firstDeptId 12, a relation with deptId "12" and
            // outCompanyId "A", and config A→img gives "305"→img.
            for (SystemDeptPO notFoundSystemDeptPO : notFoundSystemDeptPOS) {
                Long firstDeptId = notFoundSystemDeptPO.getFirstDeptId();
                //获取一级部门
                for (SystemDeptOutRelationPO systemDeptOutRelationPO : outRelationServiceByOutCompanyIdList) {
                    String deptId = systemDeptOutRelationPO.getDeptId();
                    // Relation dept ids are strings, so firstDeptId is compared as text. A null
                    // firstDeptId becomes "null" and matches nothing numeric.
                    if (StringUtils.isNotBlank(deptId) && deptId.equals(String.valueOf(firstDeptId))) {
                        String outCompanyId = systemDeptOutRelationPO.getOutCompanyId();
                        String customHeadImg = outCompanyIdMap.get(outCompanyId);
                        if (customHeadImg != null) {
                            //找自己的部门数据
                            String notFoundDeptId = String.valueOf(notFoundSystemDeptPO.getDeptId());
                            notFoundCacheMap.put(notFoundDeptId, customHeadImg);
                            //放入缓存
                            CustomHeadImgDTO customHeadImgDTO = new CustomHeadImgDTO();
                            customHeadImgDTO.setCustomHeadImg(customHeadImg);
                            customHeadImgDTO.setBusinessPartCode(notFoundDeptId);
                            notFoundCustomHeadImgDTOList.add(customHeadImgDTO);
                        }
                    }
                }
            }
            //直接放入缓存
            if (CollectionUtils.isNotEmpty(notFoundCustomHeadImgDTOList)) {
                //放入返回的数据
                cacheMap.putAll(notFoundCacheMap);
                //放入缓存
                Map<String, String> notFoundCustomHeadImgDTOMap = notFoundCustomHeadImgDTOList.stream().collect(Collectors.toMap(CustomHeadImgDTO::getBusinessPartCode, JSON::toJSONString, (v1, v2) -> v1));
                // Only newly resolved codes are written back. Codes still unresolved are not
                // cached, so they are queried again on every call.
                hashOps.putAll(customHeadImgKey, notFoundCustomHeadImgDTOMap);
                //设置过期时间
                redisTemplate.expire(customHeadImgKey, 15 * 60, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, and whatever was collected so far is returned.
            log.error("getCustomerDefaultImgHeader businessPartCodeList:{}异常", businessPartCodeList, e);
        }
        return cacheMap;
    }


}
