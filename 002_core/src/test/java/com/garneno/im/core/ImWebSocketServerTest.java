/*
 * Drives the customer WebSocket endpoint end to end against the running application, its Redis and
 * its database. Each test gets a fresh random uid, and the reconnect counter for that uid is
 * deleted afterwards. Replies are told apart by type for normal frames and by code for refusals,
 * and most also echo the sent requestId. Some tests publish to or listen on the Redis push topic
 * to act as another node or as the agent side.
 */
package com.garneno.im.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.chat.service.impl.PushService;
import com.garneno.im.core.constants.ImConstants;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.service.IMessageService;
import com.garneno.im.core.user.adapter.MQAdapter;
import com.garneno.im.core.user.domain.dto.WSSessionExtraDTO;
import com.garneno.im.core.user.domain.vo.response.ws.WSBaseResp;
import com.garneno.im.core.util.RedisUtils;
import com.garneno.im.core.websocket.constant.WSConstant;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.listener.ChannelTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;

import javax.websocket.DeploymentException;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The customer side of /ccapi/ws: handshake, auth, reconnect limit and its system messages. */
class ImWebSocketServerTest extends CoreTestBase {
    /**
     * JUnit creates a new instance for each test method by default, so each test has its own uid.
     */
    private final String uid = "-1" + UUID.randomUUID().toString().substring(0, 8);

    @Autowired
    private RedisUtils redisUtils;
    @Autowired
    private IMessageService messageService;
    @Autowired
    private RedisTemplate<Object, Object> redisTemplate;

    @AfterEach
    void clean() {
        // reconnect:<uid> counts connection attempts; deleting it keeps one test's attempts from
        // counting against another.
        redisTemplate.delete("reconnect:" + uid);
    }

    private Client customer() throws Exception {
        // Adds businessPartCode S00009999, the same value the typing test writes into its dialog
        // row.
        Client client = connect("token=" + token(uid) + "&requestId=r1&uid=" + uid + "&businessPartCode=S00009999");
        JSONObject established = client.next();
        // The whole frame is passed as the failure message, so a refusal shows its code.
        assertEquals(1, established.getIntValue("type"), established.toJSONString());
        return client;
    }

    @Test
    void liveTokenEstablishesTheConnection() throws Exception {
        // No businessPartCode here, and the connection is still established.
        Client client = connect("token=" + token(uid) + "&requestId=r1&uid=" + uid);
        JSONObject established = client.next();
        // The established frame has code 200 and echoes the requestId, with the connecting uid in
        // data.
        assertEquals(200, established.getIntValue("code"));
        assertEquals("r1", established.getString("requestId"));
        assertEquals(uid, established.getJSONObject("data").getString("uid"));
        client.close();
    }

    @Test
    void successfulConnectsResetTheAttemptCount() throws Exception {
        // Six connects succeed even though a sixth attempt after five counted ones is refused. So
        // every successful connect must reset the count.
        for (int i = 0; i < 6; i++) {
            customer().close();
        }
    }

    @Test
    void secondWindowOfTheCustomerClosesTheFirst() throws Exception {
        Client first = customer();
        Client second = customer();
        // A second session for the same uid sends the first a type 5 frame naming the uid and then
        // closes it, while the second stays open.
        JSONObject notice = first.next();
        assertEquals(5, notice.getIntValue("type"));
        assertEquals(uid, notice.getJSONObject("data").getString("uid"));
        assertTrue(first.awaitClosed());
        assertTrue(second.session.isOpen());
        second.close();
    }

    @Test
    void unknownTokenIsRefusedAndClosed() throws Exception {
        // The handshake itself completes; the refusal arrives as a 401 frame with the requestId,
        // followed by a close from the server.
        Client client = connect("token=not-a-token&requestId=r1&uid=" + uid);
        JSONObject refused = client.next();
        assertEquals(401, refused.getIntValue("code"));
        assertEquals("r1", refused.getString("requestId"));
        assertTrue(client.awaitClosed());
    }

    @Test
    void newConnectionOnAnotherNodeClosesTheLocalOne() throws Exception {
        Client client = customer();
        // Builds the close-session push for session key CC_ plus the uid, as another node would
        // publish it.
        WSBaseResp<?> closeSession = MQAdapter.buildCloseSessionResp(WSSessionExtraDTO.builder().uid(uid).build(), "CC_" + uid);
        // Gives the push an origin key that differs from this node's LOCAL_UNIQUE_KEY, so it reads
        // as coming from elsewhere.
        closeSession.setLocalUniqueKey(WSConstant.LOCAL_UNIQUE_KEY + 1);
        // Published on the same Redis topic PushService uses; the local session must then get a
        // type 5 frame and be closed.
        redis.convertAndSend(PushService.WS_PUSH_TOPIC, JSON.toJSONString(closeSession));
        assertEquals(5, client.next().getIntValue("type"));
        assertTrue(client.awaitClosed());
    }

    @Test
    void agentReadNoticesArePushedToTheCustomerSessionAllInOrder() throws Exception {
        Client client = customer();
        Dialoginfo dialog = new Dialoginfo();
        // The dialog exists only in memory; nothing is written to the database.
        dialog.setId(990003L);
        dialog.setUid(uid);
        dialog.setKefuid(7);
        for (int i = 0; i < 12; i++) {
            Message read = new Message();
            read.setMessageId("m-" + i);
            // Twelve notices sent one at a time, each with one message id, must reach the customer
            // in the order they were sent.
            messageService.sendReadMessagesNotice(dialog, List.of(read), ImConstants.PUSH_TO_CUSTOMER);
        }
        for (int i = 0; i < 12; i++) {
            JSONObject notice = client.next();
            assertEquals(MessageTypeEnum.READ_MESSAGE_NOTICE.getType(), notice.getIntValue("type"));
            // content is the JSON array of the read message ids, as text.
            assertEquals("[\"m-" + i + "\"]", notice.getJSONObject("data").getString("content"));
        }
        client.close();
    }

    @Test
    void handshakeWithoutTokenFails() {
        // Without a token the handshake fails, so connectToServer throws DeploymentException.
        assertThrows(DeploymentException.class, () -> connect("requestId=r1&uid=" + uid));
    }

    @Test
    void customerWithoutUidIsRefused() throws Exception {
        // The token is valid but the uid is missing: a 400 frame follows, and then the session is
        // closed.
        Client client = connect("token=" + token(uid) + "&requestId=r1");
        assertEquals(400, client.next().getIntValue("code"));
        assertTrue(client.awaitClosed());
    }

    @Test
    void sixthAttemptInTheWindowIsRefused() throws Exception {
        // Raises the attempt counter by 5 before connecting, so this connect is the sixth in the
        // window.
        redisUtils.incr("reconnect:" + uid, 5);
        Client client = connect("token=" + token(uid) + "&requestId=r1&uid=" + uid);
        // 504 refuses an attempt over the limit, and the session is then closed.
        assertEquals(504, client.next().getIntValue("code"));
        assertTrue(client.awaitClosed());
    }

    @Test
    void heartbeatPingIsAnsweredWithPong() throws Exception {
        Client client = customer();
        // msgType 8 with subType 2 is a heartbeat; the ping sends pingPongType 1 and the pong
        // comes back as type 2 with pingPongType 2.
        client.send(Map.of("requestId", "h1", "msgType", 8, "body", Map.of("subType", 2, "content", Map.of("uid", uid, "pingPongType", 1))));
        JSONObject pong = client.next();
        assertEquals(2, pong.getIntValue("type"));
        assertEquals("h1", pong.getString("requestId"));
        assertEquals(2, pong.getJSONObject("data").getIntValue("pingPongType"));
        // A ping naming a uid other than the session's is refused with 401, still echoing its
        // requestId.
        client.send(Map.of("requestId", "h2", "msgType", 8, "body", Map.of("subType", 2, "content", Map.of("uid", "other", "pingPongType", 1))));
        JSONObject refused = client.next();
        assertEquals(401, refused.getIntValue("code"));
        assertEquals("h2", refused.getString("requestId"));
        client.close();
    }

    @Test
    void receiptEchoesTheMessageId() throws Exception {
        Client client = customer();
        // subType 3 is a receipt: the type 4 reply echoes messageId at the top level and diaLogId
        // inside data.
        client.send(Map.of("requestId", "m1", "diaLogId", 5, "msgType", 8, "body", Map.of("subType", 3, "content", Map.of("messageId", 77))));
        JSONObject receipt = client.next();
        assertEquals(4, receipt.getIntValue("type"));
        assertEquals(77L, receipt.getLongValue("messageId"));
        assertEquals(5L, receipt.getJSONObject("data").getLongValue("diaLogId"));
        // The same receipt without diaLogId is rejected with 400.
        client.send(Map.of("requestId", "m2", "msgType", 8, "body", Map.of("subType", 3, "content", Map.of("messageId", 77))));
        assertEquals(400, client.next().getIntValue("code"));
        client.close();
    }

    @Test
    void typingReachesTheAgentAndStopsWhenTheCustomerLeaves() throws Exception {
        // A fixed dialog id, whose row and Redis cache key are removed both before and after the
        // test, so leftovers from an earlier run cannot affect it.
        long dialogId = 990001;
        db.update("DELETE FROM dialoginfo WHERE id = ?", dialogId);
        // The row ties this uid to agent 7 in business part S00009999, with whoclose 0.
        db.update("INSERT INTO dialoginfo (id, business_part_code, uid, kefuid, whoclose) VALUES (?, 'S00009999', ?, 7, 0)", dialogId, uid);
        // Drops any cached copy of the dialog, so it cannot differ from the row just inserted.
        redis.delete(RedisKeys.getDialogInfoKey(dialogId));
        BlockingQueue<JSONObject> pushed = new LinkedBlockingQueue<>();
        // A separate listener on the push topic keeps only the frames addressed to CS_7, agent 7's
        // push uid.
        RedisMessageListenerContainer listener = new RedisMessageListenerContainer();
        listener.setConnectionFactory(redis.getConnectionFactory());
        listener.addMessageListener((message, pattern) -> {
            JSONObject push = JSON.parseObject(new String(message.getBody(), StandardCharsets.UTF_8));
            if ("CS_7".equals(push.getString("uid"))) {
                pushed.add(push);
            }
        }, new ChannelTopic(PushService.WS_PUSH_TOPIC));
        // A container made by hand needs afterPropertiesSet before start; destroy in the finally
        // block stops it again.
        listener.afterPropertiesSet();
        listener.start();
        try {
            Client client = customer();
            // subType 1 is the typing notice; inputIngFlag 1 marks that typing has started.
            client.send(Map.of("requestId", "t1", "diaLogId", dialogId, "msgType", 8, "body", Map.of("subType", 1, "content", Map.of("inputIngFlag", 1))));
            JSONObject reply = client.next();
            // The customer gets type 3 back with the dialog id, and the agent gets its own type 3
            // push with the flag.
            assertEquals(3, reply.getIntValue("type"));
            assertEquals(dialogId, reply.getJSONObject("data").getLongValue("diaLogId"));
            JSONObject toAgent = pushed.poll(10, TimeUnit.SECONDS);
            assertEquals(3, toAgent.getIntValue("type"));
            assertEquals(1, toAgent.getJSONObject("data").getIntValue("inputIngFlag"));
            // The typing state is kept in a hash per uid, with the dialog id as field and the
            // agent id as text value.
            assertEquals("7", redis.opsForHash().get("ChatInputIngBorderMessage:uid:" + uid, String.valueOf(dialogId)));
            // Closing the customer session must make the server push inputIngFlag 0 for the same
            // dialog to the agent.
            client.close();
            JSONObject stop = pushed.poll(10, TimeUnit.SECONDS);
            assertEquals(0, stop.getJSONObject("data").getIntValue("inputIngFlag"));
            assertEquals(dialogId, stop.getJSONObject("data").getLongValue("diaLogId"));
            // Polls up to 50 times at 100 ms, about 5 s, because the hash may still be present
            // when the stop push arrives.
            for (int i = 0; i < 50 && redis.hasKey("ChatInputIngBorderMessage:uid:" + uid); i++) {
                Thread.sleep(100);
            }
            assertFalse(redis.hasKey("ChatInputIngBorderMessage:uid:" + uid));
        } finally {
            // Runs even when an assertion fails, so neither the listener nor the test row is left
            // behind.
            listener.destroy();
            db.update("DELETE FROM dialoginfo WHERE id = ?", dialogId);
            redis.delete(RedisKeys.getDialogInfoKey(dialogId));
        }
    }

    @Test
    void typingInAnUnknownDialogIsRefused() throws Exception {
        Client client = customer();
        // Dialog 990002 has no row, so a typing notice for it is refused with 503.
        client.send(Map.of("requestId", "t1", "diaLogId", 990002, "msgType", 8, "body", Map.of("subType", 1, "content", Map.of("inputIngFlag", 1))));
        assertEquals(503, client.next().getIntValue("code"));
        client.close();
    }

    @Test
    void messageWithoutBodyOrOfUnsupportedTypeIsAnsweredWithAnError() throws Exception {
        Client client = customer();
        // msgType 8 with no body is refused with 400.
        client.send(Map.of("requestId", "x1", "msgType", 8));
        assertEquals(400, client.next().getIntValue("code"));
        // msgType 3 is answered with 505, the code for an unsupported type on this endpoint.
        client.send(Map.of("requestId", "x2", "msgType", 3, "body", Map.of("url", "a.png")));
        assertEquals(505, client.next().getIntValue("code"));
        client.close();
    }
}
