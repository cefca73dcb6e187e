/*
 * Base of the integration tests. Each subclass boots the application on a random port, gets a
 * Redis string template and a JdbcTemplate built from the data source, and can mint login tokens
 * and open WebSocket clients. Client puts every incoming text frame, parsed as JSON, into a queue,
 * so tests read replies in arrival order with next(). It counts down a latch when the server
 * closes. connect returns once the handshake is done, and a failed handshake throws.
 */
package com.garneno.im.core;

import cn.dev33.satoken.stp.StpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

import javax.sql.DataSource;
import javax.websocket.ClientEndpointConfig;
import javax.websocket.CloseReason;
import javax.websocket.ContainerProvider;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.Session;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertNotNull;

/** Starts the customer program (/ccapi) once on a free port; a JDK WebSocket client talks to its /ws, pausing before each send (REQUESTS: TEXT_FULL_WRITING). */
@SpringBootTest(classes = JztImCoreApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class CoreTestBase {
    @LocalServerPort
    protected int port;
    @Autowired
    protected StringRedisTemplate redis;
    /**
     * Set through setDataSource below, so it is ready once injection finishes.
     */
    protected JdbcTemplate db;

    @Autowired
    void setDataSource(DataSource dataSource) {
        db = new JdbcTemplate(dataSource);
    }

    /**
     * Creates a Sa-Token login session for the id and returns its token value, which goes into the
     * token query parameter.
     */
    protected static String token(String loginId) {
        return StpUtil.createLoginSession(loginId);
    }

    protected static class Client extends Endpoint {
        /**
         * Unbounded, so frames pile up until read; a frame a test does not read is what its next
         * call to next() returns.
         */
        final BlockingQueue<JSONObject> inbox = new LinkedBlockingQueue<>();
        final CountDownLatch closed = new CountDownLatch(1);
        Session session;

        @Override
        public void onOpen(Session session, EndpointConfig config) {
            this.session = session;
            // A frame that is not a JSON object makes parseObject throw inside the handler, and it
            // never reaches the inbox.
            session.addMessageHandler(String.class, text -> inbox.add(JSON.parseObject(text)));
        }

        @Override
        public void onClose(Session session, CloseReason closeReason) {
            closed.countDown();
        }

        public JSONObject next() throws InterruptedException {
            // Waits up to 10 s; on timeout the assertion fails the test rather than returning
            // null.
            JSONObject msg = inbox.poll(10, TimeUnit.SECONDS);
            assertNotNull(msg, "no message within 10 s");
            return msg;
        }

        public void send(Object message) throws Exception {
            // The 200 ms pause comes before every send, so consecutive sends from one client are
            // at least that far apart.
            Thread.sleep(200);
            session.getBasicRemote().sendText(JSON.toJSONString(message));
        }

        /**
         * Returns false if the server has not closed the session within 10 s.
         */
        public boolean awaitClosed() throws InterruptedException {
            return closed.await(10, TimeUnit.SECONDS);
        }

        public void close() throws Exception {
            // Skips a session that is already closed, so it can be called after the server closed
            // it.
            if (session.isOpen()) {
                session.close();
            }
        }
    }

    protected Client connect(String query) throws Exception {
        Client client = new Client();
        // connectToServer returns after the handshake, with onOpen having set session. The query
        // string is appended as given, without encoding.
        ContainerProvider.getWebSocketContainer().connectToServer(client, ClientEndpointConfig.Builder.create().build(),
                URI.create("ws://127.0.0.1:" + port + "/ccapi/ws?" + query));
        return client;
    }
}
