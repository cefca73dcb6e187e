/*
 * Translates between user ids and organ signs within a business part, in both directions. It also
 * offers an insert and a lookup driven by a filled-in entity. It does not extend BaseMapper, so
 * these four statements are its whole API. The uid goes in as a String for one direction, while
 * the other direction returns a Long.
 */
package com.garneno.im.core.dao;

import com.garneno.im.core.entity.UseridOrgansignRelation;

import org.apache.ibatis.annotations.Param;

/**
 * Plain MyBatis interface, so none of the generic MyBatis-Plus CRUD methods exist here.
 */
public interface UseridOrgansignRelationMapper {


    /**
     * Returns void, so callers cannot see how many rows were inserted.
     */
    void insertSelective(UseridOrgansignRelation useridOrgansignRelation);

    /**
     * 根据 organSign查找userId
     * @param organSign
     * @param businessPartCode
     */
    Long selectUidByOrganSign(@Param(value = "organSign") String organSign,
                              @Param(value = "businessPartCode") String businessPartCode);

    /**
     * 根据userId查找 organSign
     * @param uid
     * @param businessPartCode
     */
    String selectOrganSignByUid(@Param(value = "uid")String uid, @Param(value = "businessPartCode")String businessPartCode);


    /**
     * The entity itself is the parameter object, so the statement reads its property names
     * directly.
     */
    UseridOrgansignRelation selectByCondition(UseridOrgansignRelation useridOrgansignRelation);
}
