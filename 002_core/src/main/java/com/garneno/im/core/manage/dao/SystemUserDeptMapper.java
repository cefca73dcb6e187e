/*
 * MyBatis-Plus mapper for user-to-department links. Beyond the inherited CRUD, it finds links by
 * department, by user, by department code and level, and by lists of ids. Status filters are
 * passed in as plain integers. Two queries return joined user and department info views for
 * agents.
 */
package com.garneno.im.core.manage.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.manage.model.po.SystemUserDeptPO;
import com.garneno.im.core.manage.model.vo.SystemUserDeptInfoVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 用户部门关系表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface SystemUserDeptMapper extends BaseMapper<SystemUserDeptPO> {

    List<SystemUserDeptPO> getByDeptId(@Param("deptId") Long deptId);

    List<SystemUserDeptPO> getByDeptIdAndUserId(@Param("userDeptPOList") List<SystemUserDeptPO> userDeptPOList);

    /**
     * The status argument is bound as status, so the mapped statement can filter the single link
     * on it.
     */
    SystemUserDeptPO getSystemUserDeptByDeptIdAndUserId(@Param("deptId") Long deptId, @Param("userId") Long userId,@Param("status") Integer userStatus);

    List<SystemUserDeptPO> getSystemUserDeptByDeptIdAndUserIds(@Param("deptId") Long deptId, @Param("userIds") List<Long> userId, @Param("status") Integer userStatus);

    /**
     * Department status and link status are bound separately, so each can be filtered on its own.
     */
    List<SystemUserDeptPO> getSystemUserDeptByDeptIdListForCondition(@Param("deptIdList") List<Long> deptIdList, @Param("deptStatus") Integer deptStatus, @Param("userDeptStatus") Integer userDeptStatus);

    List<SystemUserDeptPO> getByUserIdAndDeptStatus(@Param("userId") Long userId);

    /**
     * firstDeptId is a String here, while the other methods take department ids as Long.
     */
    List<SystemUserDeptPO> getEnableByDeptCode(@Param("deptCode") String deptCode, @Param("firstDeptId") String firstDeptId, @Param("deptLevel") Integer deptLevel, @Param("deptStatus") Integer deptStatus, @Param("userDeptStatus") Integer userDeptStatus);

    /**
     * userName is bound as a further filter next to the department id, user ids and status.
     */
    List<SystemUserDeptInfoVo> getKefuByDeptIdAndUserIds(@Param("deptId") Long deptId, @Param("userIds") List<Long> userId, @Param("userName") String userName, @Param("status") Integer userStatus);

    /**
     * Kefu ids are passed as Strings here, unlike the Long user ids used elsewhere in this mapper.
     */
    List<SystemUserDeptInfoVo> getBykefuIdsAndUserIds(@Param("kefuIds") List<String> kefuIds, @Param("status") Integer status);
}
