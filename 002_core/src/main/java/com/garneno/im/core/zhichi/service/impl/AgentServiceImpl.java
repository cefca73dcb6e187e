/*
 * Posts the caller's request as JSON to the v6 open API agent search endpoint, using the caller's
 * own token. The "data" array is parsed into typed views only when the reply has code "200".
 * Otherwise an empty list is returned, and failures inside the call and parsing are logged, not
 * thrown.
 */
package com.garneno.im.core.zhichi.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.zhichi.constants.ZhichiConstant;
import com.garneno.im.core.zhichi.model.request.ZhiChiCallAgentListRequest;
import com.garneno.im.core.zhichi.model.vo.ZhiChiCallAgentListVo;
import com.garneno.im.core.zhichi.service.AgentService;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class AgentServiceImpl implements AgentService {

    private static final Logger log = LoggerFactory.getLogger(AgentServiceImpl.class);

    @Override
    public List<ZhiChiCallAgentListVo> searchList(ZhiChiCallAgentListRequest request) {
        log.info("查询企业具有呼叫权限的全部座席 请求入参:{}", request);
        // The default is an immutable empty list, returned on any error, non-200 code, non-JSON
        // body or empty data, so callers must not add to it.
        List<ZhiChiCallAgentListVo> agentListVoList = Collections.emptyList();

        // The base URL comes from ZhichiConstant; only the path is fixed here.
        String url = String.format("%s/callservice/v6/cc-config/api/agents/call/_search",
                ZhichiConstant.ZHICHI_V6_OPENAPI_URL);

        try {
            String requestStr = JSONUtil.toJsonStr(request);
            log.info("【查询企业具有呼叫权限的全部座席】,请求 url:{},requestStr ：{}", url, requestStr);
            // The Authorization header carries the request's token unchanged. The timeout is 120 *
            // 1000 = 120000 ms, so a slow server blocks this thread for up to two minutes.
            String body = HttpRequest.post(url)
                    //用户的v6token
                    .header("Authorization",request.getAuthorization())
                    .body(requestStr).timeout(120 * 1000).execute().body();

            log.info("【查询企业具有呼叫权限的全部座席】返回结果：" + body);
            //检查响应数据是否为json
            if (StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)) {
                // isTypeJSON also accepts a JSON array. Such a body fails parseObject, and the
                // catch below turns that failure into the empty result.
                JSONObject obj = JSONObject.parseObject(body);
                String retCode = obj.getString("code");
                // getString turns a numeric code 200 into "200" too, so both string and number
                // codes pass.
                if ("200".equals(retCode)) {
                    JSONArray jsonArray = obj.getJSONArray("data");
                    if (CollectionUtils.isNotEmpty(jsonArray)) {
                        // The array is written back to text and parsed again to bind each element
                        // to ZhiChiCallAgentListVo.
                        agentListVoList = JSONArray.parseArray(jsonArray.toJSONString(), ZhiChiCallAgentListVo.class);
                    }
                }
            }
        } catch (Exception e) {
            log.error("【查询企业具有呼叫权限的全部座席】异常 url：{},", url, e);
        }

        // The list is assigned only after a full parse, so any exception leaves the empty default.
        return agentListVoList;
    }
}
