/*
 * Tests the agent side of the /imapi/ws WebSocket with a real client against the running server.
 * Before each test, user 501 is seeded in a Mongo collection and in system_user_dept for
 * department 9999. The client connects with a Sa-Token login session for that user, and the
 * server's first frame, type 1, confirms the connection. Frames are JSON with msgType 8 and a
 * subType, 2 for heartbeats and 1 for typing notices. Pushes to customers are caught by
 * subscribing to the Redis push topic, and a dialog started through the service is checked in the
 * socket, the poll endpoint and the operate log.
 */
package com.garneno.im.api;

import cn.dev33.satoken.stp.StpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.chat.service.impl.PushService;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dto.CustomerInfoDTO;
import com.garneno.im.core.enums.DialogOperatorTypeEnum;
import com.garneno.im.core.enums.DialogStartSceneEnum;
import com.garneno.im.core.enums.ImChanelEnum;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.service.IKefuDialogInfoService;
import com.garneno.im.core.type.UserStatus;
import org.bson.Document;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.listener.ChannelTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;

import javax.websocket.ClientEndpointConfig;
import javax.websocket.CloseReason;
import javax.websocket.ContainerProvider;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.Session;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** The agent side of /imapi/ws (handshake as a kefu, heartbeat, pushes) and the DialogOperateEvent log of a started dialog. */
class ImWebSocketAgentTest extends ApiTestBase {
    /**
     * The agent's user id and department id; the department id also serves as the business part
     * code of the connection, and the customer id is a string.
     */
    private static final long USER_ID = 501, DEPT_ID = 9999;
    private static final String CUSTOMER = "20001";

    @LocalServerPort
    private int port;
    @Autowired
    private MongoTemplate mongo;
    @Autowired
    private RedisTemplate<Object, Object> redisTemplate;
    @Autowired
    private IKefuDialogInfoService kefuDialogInfoService;

    /**
     * Collects every text frame as parsed JSON in a queue and counts down a latch on close, so
     * tests can wait for either one with a timeout.
     */
    static class Client extends Endpoint {
        final BlockingQueue<JSONObject> inbox = new LinkedBlockingQueue<>();
        final CountDownLatch closed = new CountDownLatch(1);
        Session session;

        @Override
        public void onOpen(Session session, EndpointConfig config) {
            this.session = session;
            // Frames arrive on the container's threads; the blocking queue hands them over to the
            // test thread.
            session.addMessageHandler(String.class, text -> inbox.add(JSON.parseObject(text)));
        }

        @Override
        public void onClose(Session session, CloseReason closeReason) {
            closed.countDown();
        }

        JSONObject next() throws InterruptedException {
            // Waits up to 10 seconds for the next frame and fails the test if none comes.
            JSONObject msg = inbox.poll(10, TimeUnit.SECONDS);
            assertNotNull(msg, "no message within 10 s");
            return msg;
        }

        void send(Object message) throws Exception {
            Thread.sleep(200);
            session.getBasicRemote().sendText(JSON.toJSONString(message));
        }
    }

    private Client connect(String token) throws Exception {
        return connect(token, "p1");
    }

    private Client connect(String token, String pageId) throws Exception {
        return connect(token, pageId, String.valueOf(DEPT_ID));
    }

    /**
     * Puts the token, a fixed requestId r1, the business part code and the page id in the
     * handshake query; the shorter overloads default to page p1 and department 9999.
     */
    private Client connect(String token, String pageId, String businessPartCode) throws Exception {
        Client client = new Client();
        ContainerProvider.getWebSocketContainer().connectToServer(client, ClientEndpointConfig.Builder.create().build(),
                URI.create("ws://127.0.0.1:" + port + "/imapi/ws?token=" + token + "&requestId=r1&businessPartCode=" + businessPartCode + "&pageId=" + pageId));
        return client;
    }

    @BeforeEach
    void seedAgentLogin() {
        // Cleaning first means leftovers from an interrupted earlier run can't clash with the
        // fixed ids inserted below.
        clean();
        mongo.insert(new Document(Map.of("deptId", DEPT_ID, "userId", USER_ID, "isDelete", 0, "userName", "kefu1")), "systemDynamicTemplateData");
        db.update("INSERT INTO system_user_dept (user_dept_id, user_id, dept_id, status, is_delete) VALUES (1, ?, ?, 1, 0)", USER_ID, DEPT_ID);
    }

    @AfterEach
    void clean() {
        // Removes everything tied to the fixed ids: the seed rows, the customer's messages,
        // dialogs and logs, and the Redis keys for user 501, reconnect state, current dialogs and
        // the read-message keys of kefu 1.
        mongo.remove(new Query(Criteria.where("userId").is(USER_ID)), "systemDynamicTemplateData");
        mongo.remove(new Query(Criteria.where("userId").is(CUSTOMER)), "messageLog");
        db.update("DELETE FROM system_user_dept WHERE user_id = ?", USER_ID);
        db.update("DELETE FROM dialoginfo WHERE uid = ?", CUSTOMER);
        db.update("DELETE FROM dialog_operate_log WHERE user_id = ?", CUSTOMER);
        redisTemplate.delete(List.of("jzt_kf:jzt_kf_cache_mongo_user_info_key_" + USER_ID + "_" + DEPT_ID, "reconnect:" + DEPT_ID,
                RedisKeys.getUserDialogIntFlag(String.valueOf(DEPT_ID), CUSTOMER, 1)));
        redis.delete(List.of(RedisKeys.getKefuCurrentDialogKey(1, String.valueOf(DEPT_ID)),
                RedisKeys.getKefuReadMessageSet(1), RedisKeys.getKefuReadMessageCurrentReadList(1), RedisKeys.getKefuReadMessageVersion(1)));
    }

    private Client agent() throws Exception {
        return agent("p1");
    }

    /**
     * Logs user 501 in, connects and consumes the first frame, which must be type 1, so each test
     * starts right after the handshake.
     */
    private Client agent(String pageId) throws Exception {
        Client client = connect(StpUtil.createLoginSession(String.valueOf(USER_ID)), pageId);
        JSONObject established = client.next();
        assertEquals(1, established.getIntValue("type"), established.toJSONString());
        return client;
    }

    @Test
    void agentConnectsAsItsKefuAndHeartbeatsWithItsBusinessPart() throws Exception {
        Client client = agent();
        client.send(Map.of("requestId", "h1", "msgType", 8, "body", Map.of("subType", 2, "content", Map.of("businessPartCode", String.valueOf(DEPT_ID), "pingPongType", 1))));
        JSONObject pong = client.next();
        assertEquals(2, pong.getIntValue("type"));
        // The heartbeat reply gives uid 1, the kefu that user 501 maps to.
        assertEquals("1", pong.getJSONObject("data").getString("uid"));
        // A heartbeat naming another business part, 1234, gets code 401 instead of a pong.
        client.send(Map.of("requestId", "h2", "msgType", 8, "body", Map.of("subType", 2, "content", Map.of("businessPartCode", "1234", "pingPongType", 1))));
        assertEquals(401, client.next().getIntValue("code"));
        client.session.close();
    }

    /** An S… business part: the login id is the oaid of its user_kefu agent. */
    @Test
    void agentOfAnSPartConnectsAsItsUserKefuRow() throws Exception {
        // Logging in as "1" with the test's own part code connects in the same way and gives uid
        // 1.
        Client client = connect(StpUtil.createLoginSession("1"), "p1", BPC);
        assertEquals(1, client.next().getIntValue("type"));
        client.send(Map.of("requestId", "h1", "msgType", 8, "body", Map.of("subType", 2, "content", Map.of("businessPartCode", BPC, "pingPongType", 1))));
        assertEquals("1", client.next().getJSONObject("data").getString("uid"));
        client.session.close();
    }

    @Test
    void agentTypingIsPushedToTheCustomer() throws Exception {
        // A dialog between the customer and agent 1; its cached info is removed so the server
        // reads this row.
        db.update("INSERT INTO dialoginfo (id, business_part_code, uid, kefuid, whoclose) VALUES (990102, ?, ?, 1, 0)", BPC, CUSTOMER);
        redis.delete(RedisKeys.getDialogInfoKey(990102L));
        BlockingQueue<JSONObject> pushed = new LinkedBlockingQueue<>();
        // A separate listener subscribes to the push topic, so the test sees what the server
        // publishes for the customer.
        RedisMessageListenerContainer listener = new RedisMessageListenerContainer();
        listener.setConnectionFactory(redis.getConnectionFactory());
        listener.addMessageListener((message, pattern) -> pushed.add(JSON.parseObject(new String(message.getBody(), StandardCharsets.UTF_8))),
                new ChannelTopic(PushService.WS_PUSH_TOPIC));
        listener.afterPropertiesSet();
        listener.start();
        try {
            Client client = agent();
            client.send(Map.of("requestId", "t1", "diaLogId", 990102, "msgType", 8, "body", Map.of("subType", 1, "content", Map.of("inputIngFlag", 1))));
            assertEquals(3, client.next().getIntValue("type"));
            JSONObject push;
            // Other pushes may come first, so frames are skipped until one of type 3 arrives.
            do {
                push = pushed.poll(10, TimeUnit.SECONDS);
                assertNotNull(push);
            } while (push.getIntValue("type") != 3);
            // The push is addressed to the customer as CC_ plus its id, and the customer is
            // recorded against dialog 990102 in a Redis hash.
            assertEquals("CC_" + CUSTOMER, push.getString("uid"));
            assertEquals(CUSTOMER, redis.opsForHash().get("ChatInputIngBorderMessage:uid:1", "990102"));
            client.session.close();
        } finally {
            // Stopping the listener and deleting the keys in finally leaves no subscription or
            // keys behind when an assertion fails.
            listener.destroy();
            redis.delete(List.of(RedisKeys.getDialogInfoKey(990102L), "ChatInputIngBorderMessage:uid:1"));
        }
    }

    @Test
    void newConnectionClosesTheOldOneAndNoticesOnlyAnotherPage() throws Exception {
        Client samePage = agent("p1");
        // A second connection on the same page closes the first one without sending it any frame.
        Client otherPage = agent("p1");
        assertTrue(samePage.closed.await(10, TimeUnit.SECONDS));
        assertTrue(samePage.inbox.isEmpty());
        agent("p2");
        // A connection on page p2 sends the p1 connection a type 5 frame, then closes it.
        assertEquals(5, otherPage.next().getIntValue("type"));
        assertTrue(otherPage.closed.await(10, TimeUnit.SECONDS));
    }

    @Test
    void tokenWithoutLoginOrMembershipIsRefused() throws Exception {
        // A token with no login gets code 401, and the socket closes.
        Client unknown = connect("not-a-token");
        assertEquals(401, unknown.next().getIntValue("code"));
        assertTrue(unknown.closed.await(10, TimeUnit.SECONDS));
        // A real login for user 502, which has no department row, gets the failure message about
        // the kefu id and is closed.
        Client stranger = connect(StpUtil.createLoginSession("502"));
        assertEquals("获取客服id失败", stranger.next().getString("msg"));
        assertTrue(stranger.closed.await(10, TimeUnit.SECONDS));
    }

    @Test
    void startedDialogReachesTheAgentSessionAndPollAndIsLogged() throws Exception {
        // Agent 1 is set online for department 9999 first, so the started dialog can go to it.
        ok(json(post("/agent/changestate"), Map.of("state", UserStatus.Online.getStatus(), "kefuId", "1", "businessPartCode", "9999")));
        Client client = agent();
        CustomerInfoDTO customer = new CustomerInfoDTO();
        customer.setBusinessPartCode(String.valueOf(DEPT_ID));
        customer.setUid(CUSTOMER);
        customer.setAppId(1);
        customer.setChannelId(ImChanelEnum.ADMIN_KEFU.getCode());
        customer.setCustomerName("顾客");
        customer.setCustomerHeaderImg("h.png");
        // Starting the dialog for the customer through the service pushes a NEW_DIALOG frame to
        // the open socket.
        long dialogId = kefuDialogInfoService.kefuStartDialog(customer, 1, DialogStartSceneEnum.KEFU_CREATE).getId();
        JSONObject pushed = client.next();
        assertEquals(MessageTypeEnum.NEW_DIALOG.getType(), pushed.getIntValue("type"));
        assertEquals(dialogId, pushed.getJSONObject("data").getLongValue("newDialogId"));
        // The same notice is also queued for polling, and the last polled message carries the new
        // dialog id.
        JSONArray polled = ((JSONObject) ok(get("/chat/readmessage"))).getJSONArray("messages");
        assertEquals(dialogId, polled.getJSONObject(polled.size() - 1).getLongValue("newDialogId"));
        // Exactly one operate-log row records the acceptance with the ACCEPT_KEFU_BY_SEARCH type.
        assertEquals(1, db.queryForObject("SELECT COUNT(*) FROM dialog_operate_log WHERE dialog_id = ? AND kefu_id = 1 AND operate_type = ?",
                Integer.class, dialogId, DialogOperatorTypeEnum.ACCEPT_KEFU_BY_SEARCH.getType()));
        client.session.close();
    }
}
