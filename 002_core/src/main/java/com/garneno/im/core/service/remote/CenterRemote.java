/*
 * Obtains a ticket string from a central single sign-on endpoint and caches it in Redis per
 * configured account. getCommonTgc checks the cache first, calls getRemoteCommonTgc on a miss and
 * stores the result for two hours. getRemoteCommonTgc posts the configured account, password and
 * service as a form with a sourceSysCode header. All endpoint, account and system values come from
 * ImBusinessConfig.
 */
package com.garneno.im.core.service.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.config.ImBusinessConfig;
import com.garneno.im.core.context.RedisKeys;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestTemplate;

@Component
public class CenterRemote {
    private static final Logger log = LoggerFactory.getLogger(CenterRemote.class);
    @Autowired
    private RestTemplate restTemplate;
    @Autowired
    private ImBusinessConfig imBusinessConfig;
    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * 通用单点、获取tgc
     *
     * @return tgc
     */
    public String getRemoteCommonTgc() {
        MultiValueMap<String, Object> postParameters = new LinkedMultiValueMap<>();
        postParameters.add("username", imBusinessConfig.getCenterTempUserName());
        postParameters.add("password", imBusinessConfig.getCenterTempPassword());
        postParameters.add("service", imBusinessConfig.getCenterTempService());
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        headers.add("sourceSysCode", imBusinessConfig.getCenterImSystemCode());
        HttpEntity<MultiValueMap<String, Object>> r = new HttpEntity<>(postParameters, headers);
        // Any non-empty response body is taken as the ticket; the body is not parsed.
        final String result = restTemplate.postForObject(imBusinessConfig.getCenterSsoTgcUrl(), r, String.class);
        // The password is left out of the log line.
        log.info("url:{},username:{},service:{}", imBusinessConfig.getCenterSsoTgcUrl(),
                imBusinessConfig.getCenterTempUserName(), imBusinessConfig.getCenterTempService());
        if (!StringUtils.isEmpty(result)) {
            return result;
        }
        // An empty or null body ends in BizException instead of a return value.
        throw new BizException("中台tgc获取失败");
    }

    /**
     * 获取中台tgc，先从缓存里拿，没有在请求中台接口
     */
    public String getCommonTgc() {
        // The cache key derives from the configured account name, so all callers share one ticket
        // for that account.
        String tgc = getTgcCache(imBusinessConfig.getCenterTempUserName());
        if (StringUtils.isEmpty(tgc)) {
            tgc = getRemoteCommonTgc();
            // Only a non-empty ticket reaches the cache, because getRemoteCommonTgc throws
            // otherwise.
            saveTgcCache(imBusinessConfig.getCenterTempUserName(), tgc);
            return tgc;
        }
        return tgc;
    }

    /**
     * Parses the configured area string as JSON into a map from string keys to integer values.
     */
    private Map<String, Integer> getDeptMap() {
        String centerAreaConfig = imBusinessConfig.getCenterAreaConfig();
        return JSON.parseObject(centerAreaConfig, new TypeReference<Map<String, Integer>>() {
        });
    }

    /**
     * 缓存中台tgc，2小时后失效
     */
    private void saveTgcCache(String account, String tgc) {
        String key = RedisKeys.getCenterTempTgc(account);
        // After two hours the key expires, and the next getCommonTgc call fetches a new ticket.
        redisTemplate.opsForValue().set(key, tgc, 2, TimeUnit.HOURS);
    }

    /**
     * 获取中台tgc
     *
     * @param account 账户
     */
    private String getTgcCache(String account) {
        String key = RedisKeys.getCenterTempTgc(account);
        return redisTemplate.opsForValue().get(key);
    }
}
