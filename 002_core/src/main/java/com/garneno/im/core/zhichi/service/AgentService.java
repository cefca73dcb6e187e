/*
 * Declares the search for a company's agents that have call permission, returning agent list
 * views.
 */
package com.garneno.im.core.zhichi.service;

import com.garneno.im.core.zhichi.model.request.ZhiChiCallAgentListRequest;
import com.garneno.im.core.zhichi.model.vo.ZhiChiCallAgentListVo;

import java.util.List;

public interface AgentService {
    List<ZhiChiCallAgentListVo> searchList(ZhiChiCallAgentListRequest request);
}
