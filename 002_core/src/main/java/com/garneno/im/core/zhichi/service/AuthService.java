package com.garneno.im.core.zhichi.service;

import com.garneno.im.core.zhichi.model.dto.ZhiChiAgentDTO;
import com.garneno.im.core.zhichi.model.dto.ZhiChiAgentPageDTO;
import com.garneno.im.core.zhichi.model.dto.ZhiChiAgentSearchDTO;
import com.garneno.im.core.zhichi.model.vo.ZhiChiAgentSearchVO;
import com.garneno.im.core.zhichi.model.vo.ZhiChiTokenVo;

/**认证服务
 */
public interface AuthService {

    /**
     * Returns the token as a plain String, unlike the token queries below, which return
     * ZhiChiTokenVo.
     */
    String queryV5Token();

    /**根据agent邮箱查询agent
     * @param email
     * @return
     */
    ZhiChiAgentDTO queryAgentByEmail(String email);

    /**
     * 分页查询agent列表
     * @param pageNum
     * @param pageSize
     * @param keyword
     * @return
     */
    ZhiChiAgentPageDTO queryAgents(Integer pageNum, Integer pageSize, String keyword);

    /**
     * Takes no arguments, so which agent is returned is decided inside the implementation.
     */
    ZhiChiAgentDTO queryAgent();

    /**根据userId查询用户
     * @param userId
     * @return
     */
    public ZhiChiAgentDTO queryAgentByUserId(Long userId);

    ZhiChiTokenVo queryTokenForAgent();

    /**
     * Same as the no-argument form, but for the agent given by userId.
     */
    ZhiChiTokenVo queryTokenForAgent(Long userId);

    /**企业认证
     * @return
     */
    ZhiChiTokenVo queryTokenForCompany();

    /**离职用户
     * @param userId
     */
    void userDisable(Long userId);

    /**重置在线状态
     * @param userId
     * @param companyId
     * @return
     */
    boolean resetLogout(String userId, String companyId);

    /**查询座席状态
     * @param searchDTO
     * @param userId
     * @return
     */
    ZhiChiAgentSearchVO queryAgentsStateSearch(ZhiChiAgentSearchDTO searchDTO, String userId);
}
