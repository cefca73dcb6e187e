package com.garneno.im.api;

import cn.dev33.satoken.SaManager;
import cn.dev33.satoken.stp.StpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.type.UserStatus;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.jdbc.Sql;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import javax.sql.DataSource;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * Starts the agent program once (one cached context for all tests; on a free port, since its
 * WebSocket endpoints need a real server) against the servers of stubs/start-servers.sh. Before
 * each test seed.sql puts back the agent UserInfoUtil answers (oaId "1", business part
 * S00009999) and clears the rows the tests write.
 */
@SpringBootTest(classes = JztImApiApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
@Sql("/seed.sql")
public abstract class ApiTestBase {
    protected static final String BPC = "S00009999";

    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected StringRedisTemplate redis;
    /** The template the queue service uses. */
    @Autowired
    protected RedisTemplate<Object, Object> objectRedis;
    protected JdbcTemplate db;

    @Autowired
    void setDataSource(DataSource dataSource) {
        db = new JdbcTemplate(dataSource);
    }

    /** Caches of the rows seed.sql resets (the agent's id cached by oaId among them). */
    @BeforeEach
    void clearCaches() {
        redis.delete(List.of("imdictionaries:" + BPC, RedisKeys.getAreaMenuIdCache(BPC), RedisKeys.getAreaGroupIdsCache(BPC),
                RedisKeys.getOathKefuKey("1", BPC)));
        objectRedis.delete(List.of(RedisKeys.getDialogQueueSize(BPC), RedisKeys.getDialogQueueSet(BPC)));
    }

    /**
     * Performs the request as the signed-in agent (sa-token login of user 1, the agent's oaId, as
     * the central sign-in makes it), expects HTTP 200 and returns the ResponseResult body.
     */
    protected JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        request.header(SaManager.getConfig().getTokenName(), StpUtil.createLoginSession(1L));
        String body = mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString(java.nio.charset.StandardCharsets.UTF_8);
        return JSON.parseObject(body);
    }

    /** Asserts a successful ResponseResult and returns its data. */
    protected Object ok(MockHttpServletRequestBuilder request) throws Exception {
        JSONObject r = call(request);
        assertEquals(1, r.getIntValue("code"), r.toJSONString());
        return r.get("data");
    }

    /** Asserts a failed ResponseResult and returns its message. */
    protected String error(MockHttpServletRequestBuilder request) throws Exception {
        JSONObject r = call(request);
        assertEquals(0, r.getIntValue("code"), r.toJSONString());
        return r.getString("msg");
    }

    /** Changes an agent's state through /agent/changestate and asserts the state it answers. */
    protected void changeState(UserStatus state, String kefuId, String businessPart) throws Exception {
        Object data = ok(json(post("/agent/changestate"), Map.of("state", state.getStatus(), "kefuId", kefuId, "businessPartCode", businessPart)));
        assertEquals(state.getStatus(), data);
    }

    protected static MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder request, Object body) {
        return request.contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body));
    }
}
