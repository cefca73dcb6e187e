/*
 * Handshake hook for javax.websocket server endpoints. During the HTTP upgrade it parses the query
 * string and rejects the request unless token and requestId are present. It then copies those two,
 * any of businessPartCode, pageId and uid that appear, and the Sa-Token login id into the endpoint
 * config's user properties, where the endpoint can read them later. The bean exists only in a web
 * application where WebSocketCondition holds.
 */
package com.garneno.im.core.config.websocket;

import cn.dev33.satoken.stp.StpUtil;
import cn.hutool.core.util.StrUtil;

import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.user.service.IWebSocketService;
import com.garneno.im.core.websocket.config.WebSocketCondition;
import com.garneno.im.core.websocket.domain.enums.WSCodeEnum;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.websocket.HandshakeResponse;
import javax.websocket.server.HandshakeRequest;
import javax.websocket.server.ServerEndpointConfig;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;

/**
 * WebSocketHandshakeConfig
 */
@Configuration
@ConditionalOnWebApplication
@Conditional(WebSocketCondition.class)
public class WebSocketHandshakeConfig extends ServerEndpointConfig.Configurator {

	private static final Logger log = LoggerFactory.getLogger(WebSocketHandshakeConfig.class);


	@Autowired
	IWebSocketService iWebSocketService;


	/**
	 * 把url上的token、requestId、businessPartCode、pageId、uid参数及登录id放入UserProperties
	 * <p>
	 * 客户端以URI形式访问 HandshakeRequest和HandshakeResponse携带了http的请求和响应，可以修改HTTP Session 和Properties 值
	 *
	 */
	@Override
	public void modifyHandshake(ServerEndpointConfig sec, HandshakeRequest request, HandshakeResponse response) {
		log.info("modifyHandshake start");
		URI uri = request.getRequestURI();
		// URIBuilder decodes the query parameters. Repeated names keep the last value because each
		// put overwrites the previous one: ?uid=a&uid=b stores uid=b.
		URIBuilder uriBuilder = new URIBuilder(uri);
		Map<String, String> queryParams = new HashMap<>();
		List<NameValuePair> params = uriBuilder.getQueryParams();
		params.forEach(param -> {
			queryParams.put(param.getName(), param.getValue());
		});

		//token
		String token = queryParams.get("token");
		//uuid
		String requestId = queryParams.get("requestId");
		//pcKefu index
		String businessPartCode = queryParams.get("businessPartCode");
		// StrUtil.isBlank treats null, empty and whitespace-only values alike. Either one blank
		// aborts the handshake with a BizException carrying INVALID_PARAMETERS, while
		// businessPartCode may be absent.
		if (StrUtil.isBlank(token) || StrUtil.isBlank(requestId)) {
			log.error("[ws握手升级]入参token, requestId, businessPartCode为空");
			throw new BizException(WSCodeEnum.INVALID_PARAMETERS);
		}

		//当前标识
		String uid = queryParams.get("uid");
		//pageId
		String pageId = queryParams.get("pageId");

		//token
		sec.getUserProperties().put("token", token);
		//requestId
		sec.getUserProperties().put("requestId", requestId);

		// Optional parameters are added only when present, so an absent one leaves no key at all
		// instead of a null entry.
		if (Objects.nonNull(businessPartCode)) {
			//businessPartCode
			sec.getUserProperties().put("businessPartCode", businessPartCode);
		}

		if (Objects.nonNull(pageId)) {
			//pageId
			sec.getUserProperties().put("pageId", pageId);
		}

		if (Objects.nonNull(uid)) {
			//uid
			sec.getUserProperties().put("uid", uid);
		}

		// Sa-Token returns null for an unknown or expired token. In that case loginId is not set,
		// but the handshake still proceeds.
		Object loginId = StpUtil.getLoginIdByToken(token);
		if(Objects.nonNull(loginId)){
			sec.getUserProperties().put("loginId", loginId.toString());
		}

		// The default Configurator runs after the properties are filled in.
		super.modifyHandshake(sec, request, response);
		log.info("modifyHandshake end");
	}

}
