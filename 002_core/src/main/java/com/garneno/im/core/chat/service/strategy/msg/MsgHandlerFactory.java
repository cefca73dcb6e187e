/*
 * Static registry from message type code to handler. Handlers put themselves in when they are
 * created, and message dispatch looks them up. The concurrent map allows registration and lookup
 * to happen on different threads.
 */
package com.garneno.im.core.chat.service.strategy.msg;

import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.websocket.domain.enums.WSCodeEnum;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MessageParentReqTypeEnum 的类型码到处理器的映射, 处理器在创建时自行登记
 */
public class MsgHandlerFactory {

    private static final Map<Integer, AbstractMsgDiaLogHandler<?>> STRATEGY_MAP = new ConcurrentHashMap<>();

    private MsgHandlerFactory() {
    }

    public static void register(Integer msgType, AbstractMsgDiaLogHandler<?> strategy) {
        // A second put for the same code replaces the first, so the last handler registered wins.
        STRATEGY_MAP.put(msgType, strategy);
    }

    /**
     * 没有处理器的类型抛出 NO_SUPPORT_TYPE
     */
    public static AbstractMsgDiaLogHandler<?> getStrategyNoNull(Integer msgType) {
        // A null type never reaches the map, since ConcurrentHashMap.get(null) throws
        // NullPointerException. It gets the same NO_SUPPORT_TYPE as an unknown code.
        AbstractMsgDiaLogHandler<?> strategy = Objects.isNull(msgType) ? null : STRATEGY_MAP.get(msgType);
        if (Objects.isNull(strategy)) {
            throw new BizException(WSCodeEnum.NO_SUPPORT_TYPE);
        }
        return strategy;
    }
}
