/*
 * MyBatis-Plus mapper for system users. Beyond the inherited CRUD, it reads a user's permission
 * codes and roles and answers yes-or-no questions as booleans, such as super-admin status,
 * organization and kefu type. It finds the manager user of a store through three variants and
 * pages response-rate user views by department.
 */
package com.garneno.im.core.manage.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garneno.im.core.manage.model.po.SystemUsersPO;
import com.garneno.im.core.manage.model.request.KeFuResponseRateRequest;
import com.garneno.im.core.manage.model.vo.ResponseRateUsersVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 系统用户表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface SystemUsersMapper extends BaseMapper<SystemUsersPO> {

    /**
     * 根据用户ID查找当前有的权限code
     *
     * @param userId
     */
    List<String> findPermissionListByUserId(@Param("userId") Long userId);

    /**
     * 根据用户id查找角色
     *
     * @param userId
     */
    List<String> findRoleListByUserId(@Param("userId") Long userId);

    /**
     * 判断用户是否为超级管理员
     *
     * @param userId
     */
    boolean findUserByIdForIsSuperManage(@Param("userId") Long userId);

    /**
     * 查询超级管理员列表
     */
    List<SystemUsersPO> findSuperManage();

    /**
     * The store id is bound under the name deptId in each store-manager lookup.
     */
    SystemUsersPO findManageUserByStoreId(@Param("deptId") Long storeId);

    SystemUsersPO findManageUserByStoreIdNoStatus(@Param("deptId") Long storeId);

    SystemUsersPO findNoStatusManageUserByStoreId(@Param("deptId") Long storeId);

    List<SystemUsersPO> queryAllUserForZiy();

    /**
     * Returns a primitive boolean, so the mapped query must yield a value; MyBatis cannot map a
     * null result to a primitive return type.
     */
    boolean findHasOrganizationByUserId(@Param("userId")Long userId);

    boolean findCustomerServiceTypeByUserId(Long kefuId);

    boolean findCustomerServiceTypeByStoreUserId(Long kefuId);

    /**
     * 分页查询
     * @return
     */
    IPage<ResponseRateUsersVo> getUsersByDeptIds(Page page, @Param("dto")KeFuResponseRateRequest keFuResponseRateRequest);

    List<ResponseRateUsersVo> getUserNameAndDeptName(@Param("list")List<Long> userIds);
}
