/*
 * MyBatis-Plus mapper for FaqGroup that adds statements to list, count and delete groups by
 * business part and user.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.FaqGroup;
import com.garneno.im.core.ixport.model.vo.DeptQuestionVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface FaqGroupMapper extends BaseMapper<FaqGroup> {

    List<FaqGroup> selectsortByorderKey(@Param("businessPartCode")String businessPartCode);

    /**
     * 根据部门编码查询未分配组的常见问题个数
     *
     * @param businessPartCodeList
     * @param userId
     */
    List<DeptQuestionVo> selectQuestionCountByDeptCode(@Param("businessPartCodeList") List<String> businessPartCodeList,
                                                       @Param("userId") long userId);

    /**
     * The method takes deptId, bound under that name, rather than a business part code. It returns
     * void, so callers cannot tell how many rows were removed.
     */
    void deleteByBusinessPartCode(@Param("deptId") String deptId, @Param("userId") Long userId);

    List<String> selectBusinessPartCodeListByUser(long id);
}
