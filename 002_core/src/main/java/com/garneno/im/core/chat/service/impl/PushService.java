/*
 * Broadcasts WebSocket packets across nodes. sendPushMsg publishes the JSON to a Redis channel.
 * Each node's onMessage receives it, including the sender's own node, and delivers it to the local
 * session matching the packet's uid, or drops it when no such session exists. CLOSE_SESSION
 * packets instead close a user's older local sessions on the nodes other than the one that sent
 * them. The listener container is created at startup and destroyed at shutdown.
 */
package com.garneno.im.core.chat.service.impl;

import cn.hutool.core.util.StrUtil;

import com.garneno.im.core.chat.domain.dto.CloseSessionDTO;
import com.garneno.im.core.user.domain.enums.WSRespTypeEnum;
import com.garneno.im.core.user.domain.vo.response.ws.WSBaseResp;
import com.garneno.im.core.user.service.LocalSessionMessageService;
import com.garneno.im.core.util.MyObjectMapper;
import com.garneno.im.core.websocket.config.WebSocketCondition;
import com.garneno.im.core.websocket.constant.WSConstant;
import com.garneno.im.core.websocket.util.WSJsonHelper;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.task.SyncTaskExecutor;
import org.springframework.data.redis.connection.Message;
import org.springframework.data.redis.connection.MessageListener;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.listener.ChannelTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;
import org.springframework.stereotype.Service;

/**
 * 推送ws报文给已连接的客户端. 报文经 Redis 频道 WS_PUSH_TOPIC 发给所有节点(客户侧和客服侧程序),
 * 每个节点把它投递给本机上 wsBaseResp.uid 的会话; CLOSE_SESSION 则关闭本机上该用户的旧会话.
 */
@Slf4j
@Service
@Conditional(WebSocketCondition.class)
public class PushService implements MessageListener {

    /**
     * Every node publishes and subscribes on this same channel name.
     */
    public static final String WS_PUSH_TOPIC = "im:ws:push";

    private static final MyObjectMapper MAPPER = new MyObjectMapper();

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Autowired
    private RedisConnectionFactory redisConnectionFactory;

    @Autowired
    @Lazy
    private LocalSessionMessageService localSessionMessageService;

    private RedisMessageListenerContainer container;

    @PostConstruct
    public void subscribe() {
        // The container is built by hand rather than as a bean, so afterPropertiesSet must run
        // before start to initialise it.
        container = new RedisMessageListenerContainer();
        container.setConnectionFactory(redisConnectionFactory);
        // 在订阅线程上逐条投递, 保持发布的顺序
        container.setTaskExecutor(new SyncTaskExecutor());
        container.addMessageListener(this, new ChannelTopic(WS_PUSH_TOPIC));
        container.afterPropertiesSet();
        container.start();
    }

    @PreDestroy
    public void unsubscribe() throws Exception {
        // Stops the subscription when the bean is destroyed.
        container.destroy();
    }

    /**
     * 发布报文给所有节点; 发布失败时只投递本机
     */
    public void sendPushMsg(WSBaseResp<?> wsBaseResp) {
        try {
            // Even the publishing node gets the packet back through onMessage, so normal delivery
            // never happens locally here.
            stringRedisTemplate.convertAndSend(WS_PUSH_TOPIC, MAPPER.writeValueAsString(wsBaseResp));
        } catch (Exception e) {
            log.error("[推送消息]发布失败,只投递本机,uid:{}", wsBaseResp.getUid(), e);
            // On publish failure, only ordinary packets are delivered locally, since a close
            // notice is meant for other nodes.
            if (!Objects.equals(WSRespTypeEnum.CLOSE_SESSION.getType(), wsBaseResp.getType())) {
                localSessionMessageService.localPushMessageBySession(wsBaseResp, wsBaseResp.getUid());
            }
        }
    }

    @Override
    public void onMessage(Message message, byte[] pattern) {
        // The body is decoded as UTF-8, matching the string serialisation used when publishing.
        String json = new String(message.getBody(), StandardCharsets.UTF_8);
        try {
            // The first parse only reads uid and type; the payload stays untyped here.
            WSBaseResp<?> wsBaseResp = MAPPER.readValue(json, WSBaseResp.class);
            // Packets with no uid or with no session on this node are ignored, so each connection
            // gets one delivery from its own node.
            if (StrUtil.isBlank(wsBaseResp.getUid()) || !localSessionMessageService.localUidSessionIsExisted(wsBaseResp.getUid())) {
                return;
            }
            if (Objects.equals(WSRespTypeEnum.CLOSE_SESSION.getType(), wsBaseResp.getType())) {
                // Parsed again with CloseSessionDTO as the generic payload, so the handler gets a
                // typed body.
                closeOldSessions(WSJsonHelper.fromJsonWithGeneric(json, WSBaseResp.class, CloseSessionDTO.class));
                return;
            }
            localSessionMessageService.localPushMessageBySession(wsBaseResp, wsBaseResp.getUid());
        } catch (Exception e) {
            log.error("[推送消息]投递本机失败,message:{}", json, e);
        }
    }

    /**
     * 用户在别的节点建立了新连接: 关闭本机上他的旧会话, 多窗口时先通知旧会话.
     * 发出通知的节点已在建立连接时处理了它本机的旧会话.
     */
    private void closeOldSessions(WSBaseResp<CloseSessionDTO> wsBaseResp) {
        // A notice from this node is skipped, since this node already closed its local old
        // sessions when the connection was made.
        if (Objects.equals(WSConstant.LOCAL_UNIQUE_KEY, wsBaseResp.getLocalUniqueKey())) {
            return;
        }
        // The uid here is the prefixed channel key, not the bare uid.
        String channelKey = wsBaseResp.getUid();
        // With several windows open, the old sessions receive the notice before they are closed.
        if (localSessionMessageService.isMultiWindowByUid(wsBaseResp)) {
            localSessionMessageService.localPushMessageBySession(wsBaseResp, channelKey);
        }
        // localCloseSessionsByUid adds the CS_/CC_ prefix again, so it takes the bare uid.
        localSessionMessageService.localCloseSessionsByUid(StrUtil.subAfter(channelKey, "_", false));
    }
}
