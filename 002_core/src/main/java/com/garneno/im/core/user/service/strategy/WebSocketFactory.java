/*
 * Chooses which role strategy serves as the application's IWebSocketService. Spring injects both
 * handlers into the constructor, which registers each under its role's URL. The @Primary bean
 * method then looks up the handler registered for the configured environment URL. This factory and
 * both handlers carry the same WebSocketCondition, so either all of them are created or none is.
 */
package com.garneno.im.core.user.service.strategy;

import com.garneno.im.core.enums.CommonErrorEnum;
import com.garneno.im.core.user.config.SystemEnvConfig;
import com.garneno.im.core.user.domain.enums.UserRoleTypeEnum;
import com.garneno.im.core.user.service.IWebSocketService;
import com.garneno.im.core.util.AssertUtil;
import com.garneno.im.core.websocket.config.WebSocketCondition;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

/**
 * websocket服务策略工厂类
 **/
@Component
@Conditional(WebSocketCondition.class)
public class WebSocketFactory {
    private static final Logger log = LoggerFactory.getLogger(WebSocketFactory.class);
    @Autowired
    SystemEnvConfig systemEnvConfig;
    /**
     * Maps a role URL to its handler. It is filled once in the constructor and only read
     * afterwards.
     */
    private final Map<String, IWebSocketService> STRATEGY_MAP = new HashMap<>();

    @Autowired
    public WebSocketFactory(
            CustomerClientIWebSocketHandler customerClientWebSocketHandler,
            CustomerServiceIWebSocketHandler customerServiceWebSocketHandler){
        STRATEGY_MAP.put(UserRoleTypeEnum.CUSTOMER_CLIENT.getUrl(),customerClientWebSocketHandler);
        STRATEGY_MAP.put(UserRoleTypeEnum.CUSTOMER_SERVICE.getUrl(),customerServiceWebSocketHandler);
    }

    @Bean
    @Primary
    public IWebSocketService getStrategyNoNull(){
        // The environment URL must equal one of the two role URLs. Any other value finds no
        // handler, and the AssertUtil check with PARAM_VALID runs against that empty result.
        String env = systemEnvConfig.getEnvUrl();
        IWebSocketService strategy = STRATEGY_MAP.get(env);
        AssertUtil.isNotEmpty(strategy,CommonErrorEnum.PARAM_VALID);
        return strategy;
    }
}
