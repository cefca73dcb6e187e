package com.garneno.im.core.manage.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.manage.model.dto.DeptCurOrganizationNameDTO;
import com.garneno.im.core.manage.model.po.SystemDeptPO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 系统部门表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface SystemDeptMapper extends BaseMapper<SystemDeptPO> {
    /**
     * 查找下同级别的部门
     */
    List<SystemDeptPO> findDeptListByFirstAndUserId(@Param("deptId") Long deptId, @Param("userId") Long userId);

    /**
     * 查找下级部门
     */
    List<SystemDeptPO> findLowerLevelDept(@Param("deptId") Long deptId);

    /**
     * 查找下级部门
     */
    List<SystemDeptPO> findLowerLevelDeptByList(@Param("list") List<Long> deptId);

    /**
     * 查找同级部门排序最大的
     */
    Integer findMaxSortByFirstDeptId(@Param("firstDeptId") Long firstDeptId);

    /**
     * 查找部门信息
     */
    SystemDeptPO findDeptByDeptCode(@Param("deptCode") String deptCode);

    /**
     * 查找部门信息
     */
    SystemDeptPO findDeptByDeptCodeAndFirstDeptId(@Param("deptCode") String deptCode, @Param("firstDeptId") Long firstDeptId);

    /**
     * 查找部门信息
     */
    List<SystemDeptPO> findEnableDeptList();

    /**
     * 根据部门code查询当前部门的最高层部门名称
     */
    List<DeptCurOrganizationNameDTO> queryDeptCurOrganizationName(@Param("list") List<Long> list);

    /**
     * 根据用户及来源查询部门
     */
    List<SystemDeptPO> getDeptByDeptIdAndDeptSource(@Param("userId") Long userId);

}
