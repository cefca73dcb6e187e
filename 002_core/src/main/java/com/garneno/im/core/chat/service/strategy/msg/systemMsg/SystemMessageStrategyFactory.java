/*
 * Maps each system-message subtype to its strategy bean. After injection, init registers the
 * heartbeat, typing and receipt strategies, and getStrategy looks them up for the system handler.
 */
package com.garneno.im.core.chat.service.strategy.msg.systemMsg;

import com.garneno.im.core.chat.service.ISystemMessageStrategy;
import com.garneno.im.core.user.domain.enums.WSSystemReqTypeEnum;
import com.garneno.im.core.websocket.config.WebSocketCondition;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Component;

/**
 * @Description: 系统消息工厂
 */

@Component
@Conditional(WebSocketCondition.class)
public class SystemMessageStrategyFactory {

    /**
     * Static, so every instance of the factory shares one map, and a repeated init overwrites the
     * same three keys. ConcurrentHashMap lets many socket threads read it at the same time.
     */
    private static final Map<WSSystemReqTypeEnum, ISystemMessageStrategy> strategies = new ConcurrentHashMap<>();



    @Autowired
    private  HeartbeatMessageStrategy heartbeatMessageStrategy;

    @Autowired
    private  InputIngMessageStrategy inputIngMessageStrategy;

    @Autowired
    private  ReceiptMessageStrategy receiptMessageStrategy;

    /**
     * Runs after field injection, so the values registered are the injected strategy beans.
     */
    @PostConstruct
    public void init() {
        strategies.put(WSSystemReqTypeEnum.HEARTBEAT,heartbeatMessageStrategy);
        strategies.put(WSSystemReqTypeEnum.INPUT_ING,inputIngMessageStrategy);
        strategies.put(WSSystemReqTypeEnum.MESSAGE_RECEIPT,receiptMessageStrategy);
    }

    /**
     * Returns null for any type other than HEARTBEAT, INPUT_ING and MESSAGE_RECEIPT.
     */
    public ISystemMessageStrategy getStrategy(WSSystemReqTypeEnum type) {
        return strategies.get(type);
    }
}
