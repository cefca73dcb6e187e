package com.garneno.im.core.manage.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.manage.model.po.SystemUserRolePO;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 用户与角色关系表 服务类
 * </p>
 */
public interface SystemUserRoleService extends IService<SystemUserRolePO> {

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
     * getByDeptId
     *
     * @param deptId
     * @return
     */
    List<SystemUserRolePO> getByDeptId(Long deptId);

    /**
     * getByUserId
     *
     * @param userId
     * @return
     */
    List<SystemUserRolePO> getByUserId(Long userId);

    /**
     * getByUserIdAndStatus
     *
     * @param userId
     * @param status
     * @return
     */
    List<SystemUserRolePO> getByUserIdAndStatus(Long userId, Integer status);

    /**
     * getByUserIdAndDeptId
     *
     * @param userId
     * @param deptId
     * @return
     */
    List<SystemUserRolePO> getByUserIdAndDeptId(Long userId, Long deptId);

    /**
     * 不管是什么状态 获取该userId下的该deptId
     *
     * @param userId
     * @param deptId
     * @return
     */
    List<SystemUserRolePO> getNostatusByUserIdAndDeptId(Long userId, Long deptId);

    /**
     * getByUserIdAndRoleIdList
     *
     * @param userId
     * @param roleIdList
     * @return
     */
    List<SystemUserRolePO> getByUserIdAndRoleIdList(Long userId, List<Long> roleIdList);

    /**
     * getByUserIdAndDeptIdRoleId
     *
     * @param userId
     * @param deptId
     * @param roleId
     * @return
     */
    SystemUserRolePO getByUserIdAndDeptIdRoleId(Long userId, Long deptId, Long roleId);

    /**
     * getByDeptIdRoleIdList
     *
     * @param deptId
     * @param roleIdList
     * @return
     */
    List<SystemUserRolePO> getByDeptIdRoleIdList(Long deptId, List<Long> roleIdList);

    /**
     * userDeptRoleDisable
     *
     * @param userId
     * @param deptId
     * @param roleId
     */
    void userDeptRoleDisable(Long userId, Long deptId, Long roleId);

    /**
     * userDeptRoleEnable
     *
     * @param userId
     * @param deptId
     * @param roleId
     */
    void userDeptRoleEnable(Long userId, Long deptId, Long roleId);

    /**
     * userDeptRoleDelete
     *
     * @param userId
     * @param deptId
     * @param roleId
     */
    void userDeptRoleDelete(Long userId, Long deptId, Long roleId);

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
     * 根据部门id删除部门
     *
     * @param deptIdList 部门id
     */
    void deleteDeptByDeptIdList(List<Long> deptIdList);

    /**
     * 根据用户id和部门id删除该数据权限和按钮权限
     *
     * @param deptId 部门id
     * @param userId 用户id
     */
    void deleteUserDept(Long deptId, Long userId);

    /**
     * 根据userId和deptId查询不管是什么状态
     *
     * @param userId
     * @param deptId
     * @return
     */
    List<SystemUserRolePO> getByUserIdAndDeptIdAllStatus(Long userId, Long deptId);

    /**
     * 根据用户id和权限codes判断有无权限
     *
     * @param userId userId
     * @param codes  codes
     * @return
     */
    Map<String, Boolean> hasButtonPermission(Long userId, List<String> codes);
}
