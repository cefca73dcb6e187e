/*
 * Issues API user tokens for outside applications. Both endpoints pass an appKey and userId to
 * createToken. createToken checks that the app is enabled, reuses the token cached in Redis under
 * API_USER_TOKEN_ID plus the userId or creates a new one, and stores it for five minutes. Results
 * and failures come back as ResponseResult bodies carrying CodeMsg codes.
 */
package com.garneno.im.api;

import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.error.CodeMsg;
import com.garneno.im.core.enums.ApplicationStatusEnum;
import com.garneno.im.core.service.ImAppService;
import com.garneno.im.core.util.MD5;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/user")
public class UserApiController {
    private static final Logger logger = LoggerFactory.getLogger(UserApiController.class);

    /**
     * One shared generator supplies the random part of every new token.
     */
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    @Autowired
    private StringRedisTemplate stringRedisTemplate;
    @Autowired
    private ImAppService imAppService;

    @PostMapping(value = "/userToken")
    public Object getUserTokenOut(@RequestBody Map<String, Object> map){
        //秘钥
        String appKey = (String) map.get("appKey");

        //登录用户
        int userId = (int) map.get("userId");

        // userId was unboxed from the map with an (int) cast, so it must arrive as an Integer; a
        // missing or differently typed value throws before createToken's try block.
        return this.createToken(appKey,userId);
    }

    /**
     * @param appKey
     * @param userId
     * @return
     */
    @GetMapping(value = "/getUserToken")
    public Object getUserToken(@RequestParam(value = "appKey", required = true) String appKey, @RequestParam(value = "userId", required = true) int userId) {
        return this.createToken(appKey,userId);
    }

    private Object createToken(String appKey, int userId){
        try{
            // An appKey with no enabled application stops here, before Redis is touched.
            if(imAppService.getOneByAppKey(appKey, ApplicationStatusEnum.ENABLE) == null){
                return ResponseResult.error(CodeMsg.APPLICATION_NO_OPEN);
            }
            // A cached token is reused; because the set below runs on every call, each request,
            // even one reusing a token, restarts the 300-second expiry.
            String token = stringRedisTemplate.opsForValue().get("API_USER_TOKEN_ID:"+userId);
            if(token == null){
                MD5 md5 = new MD5();
                // nextDouble() lies in [0,1), so times 9 plus 1 gives [1,10) and times 10000 gives
                // [10000,100000); for example, userId 42 with 0.5 hashes the string "42" +
                // "55000.0".
                token = md5.getMD5ofStr(""+userId+((SECURE_RANDOM.nextDouble()*9+1)*10000));
            }

            //缓存5分钟
            stringRedisTemplate.opsForValue().set("API_USER_TOKEN_ID:"+userId,token,5*60, TimeUnit.SECONDS);
            return ResponseResult.success(token);
        }catch (Exception e){
            logger.error("根据用户ID获取Token接口异常，", e);
            // Any failure, Redis included, maps to the generic server error code.
            return ResponseResult.error(CodeMsg.SERVCER_ERR);//系统异常
        }
    }
}
