/*
 * Detects dead WebSocket sessions by heartbeat age. addSession and updateSession stamp the current
 * time into a static concurrent map. A Netty hashed-wheel timer, started after construction, runs
 * checkHeartbeat every 30 seconds; it replies to moderately late sessions and closes those silent
 * for 60 seconds or more through the WebSocket service. Each pass schedules the next, and
 * stopScheduler stops the timer on shutdown under the lock that is also held while closing
 * sessions.
 */
package com.garneno.im.core.websocket;

import cn.hutool.core.collection.CollUtil;

import com.garneno.im.core.user.adapter.WSAdapter;
import com.garneno.im.core.user.service.IWebSocketService;
import com.garneno.im.core.websocket.config.WebSocketCondition;
import com.garneno.im.core.websocket.constant.WSConstant;

import io.netty.util.HashedWheelTimer;
import io.netty.util.Timeout;
import io.netty.util.Timer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.websocket.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 心跳检测处理器
 */
@Component
@Conditional(WebSocketCondition.class)
public class HeartbeatManager {
    private static final Logger log = LoggerFactory.getLogger(HeartbeatManager.class);
    /**
     * Injected as a lazy proxy, so the service bean is resolved on first use rather than at
     * construction.
     */
    @Autowired
    @Lazy
    IWebSocketService iWebSocketService;

    /**
     * 保存会话的最后一次ping时间
     */
    private static final Map<Session, Long> SESSION_LAST_PING_TIME_MAP = new ConcurrentHashMap<>();

    /**
     * 秒单位
     */
    public static final int SECOND_UNIT = 1000;

    /**
     * 超时时间（秒）
     */
    private static final long HEARTBEAT_TIMEOUT_SECONDS = 30L;

    private final Timer timer = new HashedWheelTimer(500, TimeUnit.MICROSECONDS, 64);

    /**
     * Guards session removal and timer shutdown against each other; addSession and updateSession
     * write the map without it.
     */
    private final Object lock = new Object();

    @PostConstruct
    private void startHeartbeatCheck() {
        log.info("[ws定时组件开始]");
        scheduleHeartbeatCheck();
    }

    /**
     * 调度下一个心跳检测任务
     */
    private void scheduleHeartbeatCheck() {
        // A one-shot timeout rather than a fixed rate: the next check is queued only when the
        // current one finishes, so checks never overlap.
        timer.newTimeout(this::checkHeartbeat, HEARTBEAT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    /**
     * 检测处理器
     *
     * @param timeout 定时任务句柄
     */
    private void checkHeartbeat(Timeout timeout) {
        try {
            long currentTime = System.currentTimeMillis();
            // Sessions are collected here and closed after the traversal. Elapsed time picks the
            // case: over 30000 ms but under 60000 ms gets a heartbeat response, 60000 ms or more
            // is queued for closing, and 30000 ms or less is left alone. For example, a ping 45 s
            // ago triggers a response, and one 70 s ago closes the session.
            List<Session> sessionsToRemove = new ArrayList<>();
            // 遍历所有会话并检查其最后一次ping时间
            SESSION_LAST_PING_TIME_MAP.forEach((session, lastPingTime) -> {
                // 给予部分容错，认为心跳30s发一次，如果60s没收到，就异常了
                if (currentTime - lastPingTime > HEARTBEAT_TIMEOUT_SECONDS * SECOND_UNIT && currentTime - lastPingTime < HEARTBEAT_TIMEOUT_SECONDS * 2 * SECOND_UNIT) {
                    try {
                        iWebSocketService.sendProtocolMsg(session, WSAdapter.buildHeartBeatPackPingResp(session));
                    } catch (Exception e) {
                        log.error("[定时组件]发送心跳响应异常，会话id:{}", session.getId(), e);
                    }
                } else if (currentTime - lastPingTime >= HEARTBEAT_TIMEOUT_SECONDS * 2 * SECOND_UNIT) {
                    sessionsToRemove.add(session);
                }
            });
            // 移除超时和异常的会话,先收集，在处理
            if (CollUtil.isNotEmpty(sessionsToRemove)) {
                removeSessions(sessionsToRemove);
            }
        } catch (Exception e) {
            log.error("[定时组件]心跳检测任务异常", e);
        } finally {
            // Rescheduling in finally keeps the periodic check alive even when a pass throws.
            scheduleHeartbeatCheck();
        }
    }

    /**
     * 移除指定会话列表
     *
     * @param sessionsToRemove 需要移除的会话列表
     */
    private void removeSessions(List<Session> sessionsToRemove) {
        synchronized (lock) {
            sessionsToRemove.forEach(session -> {
                iWebSocketService.onClose(session, WSConstant.NORMAL_CLOSE_REASON);
                SESSION_LAST_PING_TIME_MAP.remove(session);
            });
        }
    }

    /**
     * 添加会话
     * 加入集合
     *
     * @param session 新加入有效连接
     */
    public void addSession(Session session) {
        log.info("[定时组件]添加会话，会话id:{}", session.getId());
        // 这里是通用的心跳池，其他类型的连接，可以做区分加入池中
        SESSION_LAST_PING_TIME_MAP.put(session, System.currentTimeMillis());
        log.info("[定时组件]添加会话完成，会话id:{}", session.getId());
    }

    /**
     * 更新会话
     * 刷新最后一次ping时间
     *
     * @param session 会话
     */
    public void updateSession(Session session) {
        // Overwrites the timestamp, so any inbound ping resets the session's timeout; a session
        // not yet added is inserted as well.
        SESSION_LAST_PING_TIME_MAP.put(session, System.currentTimeMillis());
    }

    /**
     * 强制停止定时记录任务
     */
    @PreDestroy
    public void stopScheduler() {
        synchronized (lock) {
            log.info("[停止定时组件任务]开始");
            timer.stop();
            log.info("[停止定时组件任务]完成");
        }
    }
}
