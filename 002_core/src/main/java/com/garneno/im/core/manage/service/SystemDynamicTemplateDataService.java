/*
 * Declares reads and writes of SystemDynamicTemplateData documents, keyed in most methods by dept,
 * user and role ids, without the MyBatis-Plus IService base the other services here extend. Many
 * operations share names and parameters with ones on SystemDeptService, such as deptUserDisable
 * with dept, user and role ids, or userDisable with a user id. companyDisable and companyEnable
 * sit alongside that service's companyDisableProcess and companyEnableProcess.
 */
package com.garneno.im.core.manage.service;

import cn.hutool.core.lang.Pair;

import com.garneno.im.core.manage.model.bean.req.EditCompanyReqVO;
import com.garneno.im.core.manage.model.dto.SystemDynamicTemplateExtDTO;
import com.garneno.im.core.manage.model.mongo.SystemDynamicTemplateData;
import com.garneno.im.core.manage.model.po.SystemUserDeptPO;
import com.garneno.im.core.manage.model.vo.SystemUsersVO;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SystemDynamicTemplateDataService {
    void companyDisable(Long deptId);

    void companyEnable(Long deptId);

    SystemDynamicTemplateData getByDeptIdAndUserIdRoleId(Long id, Long userId, Long roleId);

    /**
     * 通过userId 查询用户是否在deptId部门
     * @param deptId
     * @param userIdList
     * @return
     */
    List<SystemDynamicTemplateData> getByUserIdListAndDeptId(Long deptId, List<Long> userIdList);

    void editCompany(EditCompanyReqVO vo, Long deptId);

    void deptUserDisable(Long deptId, Long userId, Long roleId);

    void deptUserDelete(Long deptId, Long userId, Long roleId);

    void deptUserEnable(Long deptId, Long userId, Long roleId);

    void userDisable(Long userId);

    void userEnable(Long userId);

    void userDelete(Long userId);

    /**
     * 修改用户手机号
     * @param userId
     * @param phone
     */
    void updatePhoneByUserId(Long userId, String phone);

    /**
     *  按部门、用户、角色保存动态模版数据
     * @param deptId
     * @param userId
     * @param roleId
     * @param extDTO
     */
    void saveByDeptIdUserIdRoleId(Long deptId, Long userId, Long roleId, SystemDynamicTemplateExtDTO extDTO);

    SystemDynamicTemplateData querybyDeptIdAndUserId(Long deptId, Long userId);

    SystemDynamicTemplateData queryLatestDisableUserByDeptIdAndRoleId(Long deptId, Long roleId);

    SystemUsersVO queryUserByDeptIdAndUserId(Long deptId, Long userId);

    /**
     * Batch form of the single lookup above; it turns a list of user-dept rows into one
     * SystemUsersVO list.
     */
    List<SystemUsersVO> queryUserByDeptIdAndUserId(List<SystemUserDeptPO> systemUserDeptPOList);

    void deleteDeptByDeptIdList(List<Long> deptIdList);

    void deleteDeptUser(Long deptId, Long userId);

    void updateUserInfo(SystemDynamicTemplateData systemDynamicTemplateData);

    /**
     * Takes the id as a String, unlike the Long ids used elsewhere in this interface.
     */
    SystemDynamicTemplateData getById(String userId);

    SystemUsersVO getDeptUserByKefuId(Long oldId, Long userId);

    List<SystemUsersVO> queryDeptUserByKefuId(List<SystemUsersVO> systemUsersVOList);

    /**
     * Takes the same dept, user and role triple as saveByDeptIdUserIdRoleId, plus a thirdType
     * value.
     */
    void saveDeptInfoByDeptIdUserIdRoleId(Long deptId, Long userId, Long roleId, Integer thirdType, SystemDynamicTemplateExtDTO dynamicTemplateExt);

    /**
     * 获取用户头像
     *
     * @param dynamicTempleteData
     * @return
     */
    String getAvatar(SystemDynamicTemplateData dynamicTempleteData, String userName, String userCode);

    /**
     * 将条件中设计的 动态模版 map
     * @param kefuIdCompanyIdSet
     * @return
     */
    Map<Pair<Long, Long>, SystemDynamicTemplateData> getSystemDynamicTemplateMap(Set<Pair<Long, Long>> kefuIdCompanyIdSet);
}
