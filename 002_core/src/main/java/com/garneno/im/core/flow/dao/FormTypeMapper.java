/*
 * MyBatis mapper for FormTypePO rows. BaseMapper supplies generic CRUD, and the declared methods
 * add a name check, selective writes, lookups and a count-plus-page pair.
 */
package com.garneno.im.core.flow.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.flow.model.po.FormTypePO;

import java.math.BigInteger;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 表单(工单)类型 Mapper 接口
 * </p>
 */
@Mapper
public interface FormTypeMapper extends BaseMapper<FormTypePO> {

    /**
     * 未删除且当前版本有效(versionEndTime > nowMillis)的同名类型数, 排除 id
     */
    int queryByName(@Param("name") String name, @Param("id") BigInteger id, @Param("nowMillis") long nowMillis);

    int insertSelective(FormTypePO record);

    int updateByPrimaryKeySelective(FormTypePO record);

    /**
     * Takes the org as well as the id, unlike queryById, which looks up by id alone.
     */
    FormTypePO selectByPrimaryKey(@Param("orgId") String orgId, @Param("id") BigInteger id);

    FormTypePO queryById(@Param("id") BigInteger id);

    /**
     * countFormType and pageFormType take the same FormTypePO as their filter, for example with
     * nowMillis set so that only unexpired versions are counted and paged.
     */
    int countFormType(FormTypePO formTypePO);

    List<FormTypePO> pageFormType(FormTypePO formTypePO);
}
