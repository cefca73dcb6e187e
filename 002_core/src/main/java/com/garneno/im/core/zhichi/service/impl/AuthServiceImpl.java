/*
 * Wraps the external agent platform's OpenAPI: it fetches signed access tokens, finds a user's
 * agent record, logs agents out and searches agent states. A user id is resolved to an email
 * through SystemUsersService. That email is matched against the agent list, fetched page by page
 * with a v5 token, and the matched agent id is then used to request an agent-level token.
 * userDisable chains these steps and passes that token to resetLogout. Failures are mostly logged
 * and turned into null or empty results, but queryTokenForAgent throws when no agent matches and
 * resetLogout lets HTTP errors through.
 */
package com.garneno.im.core.zhichi.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.common.exception.BaseResultCode;
import com.garneno.im.core.constants.ImConstants;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.model.po.SystemUsersPO;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.util.MD5;
import com.garneno.im.core.zhichi.constants.ZhichiConstant;
import com.garneno.im.core.zhichi.model.dto.ZhiChiAgentDTO;
import com.garneno.im.core.zhichi.model.dto.ZhiChiAgentPageDTO;
import com.garneno.im.core.zhichi.model.dto.ZhiChiAgentSearchDTO;
import com.garneno.im.core.zhichi.model.request.ZhiChiAgentLogoutRequest;
import com.garneno.im.core.zhichi.model.vo.ZhiChiAgentSearchSpecificVO;
import com.garneno.im.core.zhichi.model.vo.ZhiChiAgentSearchVO;
import com.garneno.im.core.zhichi.model.vo.ZhiChiTokenVo;
import com.garneno.im.core.zhichi.service.AuthService;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class AuthServiceImpl implements AuthService {
  private static final Logger log = LoggerFactory.getLogger(AuthServiceImpl.class);

  /**
   * Resolves a user id to its stored user record, whose email is the key used to find the agent.
   */
  @Resource
  private SystemUsersService systemUsersService;

  /**
   * The sign is the lower-case MD5 of app id, millisecond timestamp and app key concatenated, and
   * the same timestamp goes into create_time so both sides hash the same input. Returns null when
   * the body is empty or not JSON, ret_code is not "000000", item is missing, or the request
   * throws, so callers must check for blank.
   */
  @Override
  public String queryV5Token() {
    // 签名算法:md5(app_id + create_time + app_key)
    Long currentTime = System.currentTimeMillis();
    MD5 md5 = new MD5();
    String sign =
        md5.getMD5ofStr(ZhichiConstant.ZHICHI_APPID + currentTime + ZhichiConstant.ZHICHI_APP_KEY)
            .toLowerCase(Locale.ROOT);
    String url =
        String.format(
            "%s/api/get_token?appid=%s&create_time=%d&sign=%s",
            ZhichiConstant.ZHICHI_V5_OPENAPI_URL,
            ZhichiConstant.ZHICHI_APPID,
            currentTime,
            sign);
    try {
      log.warn("【获取 API 开放接口 5.0 Token】,请求入参： url:{}", url);
      // Waits up to 120000 ms, two minutes, for the response.
      String body = HttpRequest.get(url).timeout(120000).execute().body();
      log.info("【获取 API 开放接口 5.0 Token】返回结果：" + body);
      if (!StrUtil.isNotEmpty(body) || !JSONUtil.isTypeJSON(body)) {
        return null;
      }
      JSONObject obj = JSONObject.parseObject(body);
      String retCode = obj.getString("ret_code");
      if (!"000000".equals(retCode)) {
        return null;
      }
      JSONObject item = obj.getJSONObject("item");
      if (item == null) {
        return null;
      }
      return item.getString("token");
    } catch (Exception e) {
      log.error("【获取 API 开放接口 5.0 Token】异常 url：{},", url, e);
    }
    return null;
  }

  // 根据email 查询座席
  @Override
  public ZhiChiAgentDTO queryAgentByEmail(String email) {
    // Returns the first agent whose email equals the argument exactly (case-sensitive) and never
    // returns null. An empty DTO means a blank email, no token, no first page or no match.
    log.info("根据email 查询座席 email:{}", email);
    ZhiChiAgentDTO agentDto = new ZhiChiAgentDTO();
    if (StringUtils.isBlank(email)) {
      return agentDto;
    }
    String v5Token = queryV5Token();
    if (StringUtils.isBlank(v5Token)) {
      return agentDto;
    }
    Integer pageNum = 1;
    // Page 1 is fetched first so that its page_count tells how many more pages exist.
    ZhiChiAgentPageDTO firstPageDto = queryAgents(pageNum, ZhichiConstant.max_page_size, v5Token);
    if (firstPageDto.getItems() == null) {
      return agentDto;
    }
    boolean match =
        firstPageDto.getItems().stream().anyMatch(x -> email.equals(x.getAgent_email()));
    if (match) {
      return firstPageDto.getItems().stream()
          .filter(x -> email.equals(x.getAgent_email()))
          .findFirst()
          .get();
    }
    // A missing page_count is treated as a single page, so no further requests are made.
    Integer page_count =
        firstPageDto.getPage_count() != null ? firstPageDto.getPage_count().intValue() : 1;

    // pageNum is pre-incremented before each request: with page_count 3, pages 2 and 3 are fetched
    // and the loop ends once pageNum reaches 3. A page with null items, such as a failed request,
    // is skipped rather than ending the search.
    while (pageNum < page_count) {
      ZhiChiAgentPageDTO pageDto =
          queryAgents(++pageNum, ZhichiConstant.max_page_size, v5Token);
      if (pageDto.getItems() == null) {
        continue;
      }
      boolean anyMatch =
          pageDto.getItems().stream().anyMatch(x -> email.equals(x.getAgent_email()));
      if (anyMatch) {
        return pageDto.getItems().stream()
            .filter(x -> email.equals(x.getAgent_email()))
            .findFirst()
            .get();
      }
    }

    return agentDto;
  }

  /**
   * Sends the v5 token in a "token" header and binds the body to the page DTO only when ret_code
   * is "000000". Otherwise an empty DTO with null items comes back, which queryAgentByEmail treats
   * as no data.
   */
  @Override
  public ZhiChiAgentPageDTO queryAgents(Integer pageNum, Integer pageSize, String v5Token) {
    log.info("查询坐席列表 pageNum:{},pageSize:{}", pageNum, pageSize);
    ZhiChiAgentPageDTO agentPageDto = new ZhiChiAgentPageDTO();
    String url =
        String.format(
            "%s/api/public/5/agent/query_agents?page_no=%d&page_size=%d",
            ZhichiConstant.ZHICHI_V5_OPENAPI_URL, pageNum, pageSize);

    try {
      log.warn("【查询坐席列表】,请求入参： url:{}", url);
      String body = HttpRequest.get(url).header("token", v5Token).timeout(120000).execute().body();
      log.info("【查询坐席列表】返回结果：" + body);
      if (StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)) {
        JSONObject obj = JSONObject.parseObject(body);
        String retCode = obj.getString("ret_code");
        if ("000000".equals(retCode)) {
          agentPageDto = JSONUtil.toBean(body, ZhiChiAgentPageDTO.class);
        }
      }
    } catch (Exception e) {
      log.error("【调用智齿查询坐席列表】异常 url：{},", url, e);
    }
    return agentPageDto;
  }

  @Override
  public ZhiChiAgentDTO queryAgent() {
    // Resolves the agent for the id of the currently logged-in user.
    Long loginUserId = SaTokenUtil.getLoginUserId();
    return queryAgentByUserId(loginUserId);
  }

  @Override
  public ZhiChiAgentDTO queryAgentByUserId(Long userId) {
    // A null id or an unknown user yields an empty DTO without any HTTP call; otherwise the user's
    // stored email drives queryAgentByEmail.
    if (userId == null) {
      return new ZhiChiAgentDTO();
    }
    ZhiChiAgentDTO agentDto = new ZhiChiAgentDTO();
    log.info("查询坐席 userId:{}", userId);
    SystemUsersPO usersPO = systemUsersService.getByUserId(userId);
    if (usersPO == null) {
      return agentDto;
    }
    return queryAgentByEmail(usersPO.getEmail());
  }

  @Override
  public ZhiChiTokenVo queryTokenForAgent() {
    Long loginUserId = SaTokenUtil.getLoginUserId();
    return queryTokenForAgent(loginUserId);
  }

  @Override
  public ZhiChiTokenVo queryTokenForAgent(Long userId) {
    log.info("查询座席token");
    ZhiChiTokenVo zhiChiTokenVo = new ZhiChiTokenVo();
    ZhiChiAgentDTO zhiChiAgentDto = queryAgentByUserId(userId);
    // A missing agent id means the user could not be matched to an agent or the lookup failed, and
    // this is raised as a business error instead of returned empty.
    if (Objects.isNull(zhiChiAgentDto.getAgentid())) {
      throw new BusinessException(BaseResultCode.ZHICHI_NOT_PHONE_ACCOUNT_ERROR);
    }
    Long currentTime = System.currentTimeMillis();
    MD5 md5 = new MD5();
    // Unlike the v5 sign, the literal "token" sits between timestamp and app key: md5(appId +
    // currentTime + "token" + appKey).
    String sign =
        md5.getMD5ofStr(
                ZhichiConstant.ZHICHI_APPID
                    + currentTime
                    + "token"
                    + ZhichiConstant.ZHICHI_APP_KEY)
            .toLowerCase(Locale.ROOT);
    Map<String, Object> paramMap = new HashMap<>();
    paramMap.put("responseType", "token");
    paramMap.put("appId", ZhichiConstant.ZHICHI_APPID);
    paramMap.put("currentTime", currentTime);
    paramMap.put("sign", sign);
    paramMap.put("agentId", zhiChiAgentDto.getAgentid());
    try {
      String url = String.format("%s/tokens/agent", ZhichiConstant.ZHICHI_V6_OPENAPI_URL);
      String requestStr = JSONUtil.toJsonStr(paramMap);
      log.info("【查询座席token】,请求 url:{},requestStr ：{}", url, requestStr);
      // Any JSON response is bound to ZhiChiTokenVo whatever its code, so callers such as
      // userDisable must check getCode themselves.
      String body = HttpRequest.post(url).body(requestStr).timeout(120000).execute().body();
      log.info("【查询座席token】返回结果：" + body);
      if (StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)) {
        zhiChiTokenVo = JSONUtil.toBean(body, ZhiChiTokenVo.class);
      }
    } catch (Exception e) {
      log.error("【查询座席token】异常 ,", e);
    }
    // The agent id is set even when the request failed, so the result carries which agent was
    // looked up.
    zhiChiTokenVo.setAgentId(zhiChiAgentDto.getAgentid());
    return zhiChiTokenVo;
  }

  /**
   * Sends the same signed request as the agent token but without agentId, to the company endpoint.
   * An empty VO is returned when the call throws or the body is not JSON.
   */
  @Override
  public ZhiChiTokenVo queryTokenForCompany() {
    log.info("查询公司级token");
    Long currentTime = System.currentTimeMillis();
    ZhiChiTokenVo zhiChiTokenVo = new ZhiChiTokenVo();
    MD5 md5 = new MD5();
    String sign =
        md5.getMD5ofStr(
                ZhichiConstant.ZHICHI_APPID
                    + currentTime
                    + "token"
                    + ZhichiConstant.ZHICHI_APP_KEY)
            .toLowerCase(Locale.ROOT);
    Map<String, Object> paramMap = new HashMap<>();
    paramMap.put("responseType", "token");
    paramMap.put("appId", ZhichiConstant.ZHICHI_APPID);
    paramMap.put("currentTime", currentTime);
    paramMap.put("sign", sign);
    try {
      String url = String.format("%s/tokens/company", ZhichiConstant.ZHICHI_V6_OPENAPI_URL);
      String requestStr = JSONUtil.toJsonStr(paramMap);
      log.info("【查询公司级token】,请求 url:{},requestStr ：{}", url, requestStr);
      String body = HttpRequest.post(url).body(requestStr).timeout(120000).execute().body();
      log.info("【查询公司级token】返回结果：" + body);
      if (StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)) {
        zhiChiTokenVo = JSONUtil.toBean(body, ZhiChiTokenVo.class);
      }
    } catch (Exception e) {
      log.error("【查询公司级token】异常 ", e);
    }
    return zhiChiTokenVo;
  }

  @Override
  public void userDisable(Long userId) {
    // Forces the user's agent offline. Every failure, including the BusinessException for users
    // without an agent, is logged and not rethrown.
    try {
      ZhiChiTokenVo zhiChiTokenVo = queryTokenForAgent(userId);
      // Only a "000000" code with a non-blank agent id goes on, and the access token returned for
      // that agent becomes the Authorization value for the logout.
      if (!StringUtils.isBlank(zhiChiTokenVo.getCode())
          && "000000".equals(zhiChiTokenVo.getCode())
          && !StringUtils.isBlank(zhiChiTokenVo.getAgentId())) {
        String agentId = zhiChiTokenVo.getAgentId();
        String v5Token = zhiChiTokenVo.getAccessToken();
        boolean result = resetLogout(agentId, v5Token);
        if (!result) {
          log.error("用户禁用失败，userId:{},agentId:{}", userId, agentId);
        }
      } else {
        log.error("查询用户token失败，userId:{},zhiChiTokenVo:{}", userId, JSONObject.toJSONString(zhiChiTokenVo));
      }
    } catch (Exception e) {
      log.error("queryTokenForAgent error,params userId:{}", userId, e);
    }
  }

  @Override
  public boolean resetLogout(String agentId, String authorization) {
    // A blank agent id or token returns false before any request. Network errors from the POST are
    // not caught here and propagate to the caller.
    if (StringUtils.isBlank(agentId) || StringUtils.isBlank(authorization)) {
      return false;
    }
    ZhiChiAgentLogoutRequest request = new ZhiChiAgentLogoutRequest();
    request.setAgentID(agentId);
    request.setAgentType(1);
    String requestStr = JSONUtil.toJsonStr(request);
    authorization = handlerAuthorization(authorization);
    String url = ZhichiConstant.ZHICHI_V6_OPENAPI_URL + "/callservice/v6/webmsg/agent/_logout";
    log.info("【座席重置离线】,请求 url:{},agentId:{}", url, agentId);
    String body =
        HttpRequest.post(url)
            .header("Authorization", authorization)
            .body(requestStr)
            .timeout(ImConstants.MINUTES_MILLIS_TWO.intValue())
            .execute()
            .body();
    if (StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)) {
      JSONObject obj = JSONObject.parseObject(body);
      String code = obj.getString("code");
      // Success means only a JSON code of "200"; an empty or non-JSON body counts as failure.
      return "200".equals(code);
    }
    return false;
  }

  /**
   * Posts the DTO with a 10-second timeout and copies the response code and message whatever they
   * are. data.list is parsed only when code is "200", so on failure list stays unset and code and
   * message show why.
   */
  @Override
  public ZhiChiAgentSearchVO queryAgentsStateSearch(
      ZhiChiAgentSearchDTO zhiChiAgentSearchDTO, String authorization) {
    log.info("查询呼叫座席 zhiChiAgentSearchDTO:{}", zhiChiAgentSearchDTO);
    ZhiChiAgentSearchVO zhiChiAgentSearchVO = new ZhiChiAgentSearchVO();
    String requestStr = JSONUtil.toJsonStr(zhiChiAgentSearchDTO);
    String url =
        ZhichiConstant.ZHICHI_V6_OPENAPI_URL + "/callservice/v6/cc-config/api/agents/state/search";
    try {
      log.warn("【查询呼叫座席】,请求入参： url:{}", url);
      authorization = handlerAuthorization(authorization);
      String body =
          HttpRequest.post(url)
              .header("Authorization", authorization)
              .body(requestStr)
              .timeout(10000)
              .execute()
              .body();
      log.info("【查询呼叫座席】返回结果：" + body);
      if (StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)) {
        JSONObject obj = JSONObject.parseObject(body);
        String retCode = obj.getString("code");
        zhiChiAgentSearchVO.setCode(retCode);
        zhiChiAgentSearchVO.setMessage(obj.getString("message"));
        if ("200".equals(retCode)) {
          JSONObject data = obj.getJSONObject("data");
          if (data != null) {
            String listString = data.getString("list");
            if (StringUtils.isNotBlank(listString)) {
              List<ZhiChiAgentSearchSpecificVO> list =
                  JSONObject.parseArray(listString, ZhiChiAgentSearchSpecificVO.class);
              zhiChiAgentSearchVO.setList(list);
            }
          }
        }
      }
    } catch (Exception e) {
      log.error("【查询呼叫座席】异常 url：{},", url, e);
    }
    return zhiChiAgentSearchVO;
  }

  /**
   * Adds the "Bearer " prefix when it is missing: "abc" becomes "Bearer abc", "Bearer abc" is
   * unchanged, and a blank value becomes an empty string.
   */
  private String handlerAuthorization(String authorization) {
    if (StringUtils.isBlank(authorization)) {
      return "";
    }
    if (!authorization.startsWith("Bearer ")) {
      return "Bearer " + authorization;
    }
    return authorization;
  }
}
