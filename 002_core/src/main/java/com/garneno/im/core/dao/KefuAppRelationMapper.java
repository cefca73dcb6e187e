/*
 * MyBatis-Plus mapper, marked as a Spring repository, that gives ImKefuAppRelation rows only
 * BaseMapper's CRUD.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImKefuAppRelation;

import org.springframework.stereotype.Repository;

@Repository
public interface KefuAppRelationMapper extends BaseMapper<ImKefuAppRelation> {

}
