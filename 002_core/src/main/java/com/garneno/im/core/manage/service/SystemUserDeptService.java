package com.garneno.im.core.manage.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.manage.model.po.SystemUserDeptPO;
import com.garneno.im.core.manage.model.vo.SystemUserDeptInfoVo;

import java.util.List;

/**
 * <p>
 * 用戶與部門/公司關係表 服务类
 * </p>
 */
public interface SystemUserDeptService extends IService<SystemUserDeptPO> {

    /**
     * getByDeptId
     *
     * @param deptId
     * @return
     */
    List<SystemUserDeptPO> getByDeptId(Long deptId);

    /**
     * companyDisable
     *
     * @param deptId
     */
    void companyDisable(Long deptId);

    /**
     * companyEnable
     *
     * @param deptId
     */
    void companyEnable(Long deptId);

    /**
     * getByUserId
     *
     * @param userId
     * @return
     */
    List<SystemUserDeptPO> getByUserId(Long userId);

    /**
     * getByUserIdAndStatus
     *
     * @param userId
     * @param status
     * @return
     */
    List<SystemUserDeptPO> getByUserIdAndStatus(Long userId, Integer status);

    /**
     * getByUserIdAndDeptStatus
     *
     * @param userId
     * @return
     */
    List<SystemUserDeptPO> getByUserIdAndDeptStatus(Long userId);

    /**
     * 根据deptId和userId获取人与部门关系
     *
     * @param deptId
     * @param userId
     * @return
     */
    SystemUserDeptPO getByDeptIdAndUserId(Long deptId, Long userId);

    /**
     * 不管是什么状态 获取该userId下的该deptId
     *
     * @param deptId
     * @param userId
     * @return
     */
    SystemUserDeptPO getNostatusByDeptIdAndUserId(Long deptId, Long userId);

    /**
     * userDeptDisable
     *
     * @param deptId
     * @param userId
     */
    void userDeptDisable(Long deptId, Long userId);

    /**
     * userDeptDelete
     *
     * @param deptId
     * @param userId
     */
    void userDeptDelete(Long deptId, Long userId);

    /**
     * userDeptEnable
     *
     * @param deptId
     * @param userId
     */
    void userDeptEnable(Long deptId, Long userId);

    /**
     * userDisable
     *
     * @param userId
     */
    void userDisable(Long userId);

    /**
     * userEnable
     *
     * @param userId
     */
    void userEnable(Long userId);

    /**
     * userDelete
     *
     * @param userId
     */
    void userDelete(Long userId);

    /**
     * 根据多个deptId获取有效的人与部门关系
     *
     * @param deptIdList
     * @return
     */
    List<SystemUserDeptPO> getEnableByDeptIdList(List<Long> deptIdList);

    /**
     * @param deptIdList 部门id
     */
    void deleteDeptByDeptIdList(List<Long> deptIdList);

    /**
     * deleteUserDept
     *
     * @param deptId
     * @param userId
     */
    void deleteUserDept(Long deptId, Long userId);

    /**
     * @param userDeptList userDeptList
     * @return
     */
    List<SystemUserDeptPO> getByDeptIdAndUserId(List<SystemUserDeptPO> userDeptList);

    /**
     * @param deptId     deptId
     * @param userIdList userIdList
     * @return
     */
    List<SystemUserDeptPO> getByDeptIdAndUserIds(Long deptId, List<Long> userIdList, Integer status);

    /**
     * 根据id获取
     *
     * @param id
     * @return
     */
    SystemUserDeptPO getCacheById(Long id);

    /**
     * 根据userId获取
     *
     * @param userId
     * @return
     */
    List<SystemUserDeptPO> getCacheByUserId(Long userId);

    /**
     * getEnableByDeptCode
     *
     * @param deptCode
     * @param userCode
     * @param status
     * @return
     */
    List<SystemUserDeptPO> getEnableByDeptCode(String deptCode, String userCode, Integer status);

    /**
     * 查询在线客服名单
     *
     * @param deptId
     * @param userCode
     * @return
     */
    List<SystemUserDeptInfoVo> getByDeptIdForOnline(Long deptId, String userCode);

    /**
     * 根据用户id列表和状态查询客服关系
     *
     * @param userIdList
     * @param status
     * @return
     */
    List<SystemUserDeptInfoVo> getKefuByDeptIdAndUserIds(List<String> userIdList, Integer status);
}
