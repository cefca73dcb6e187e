/*
 * CRUD access to UserDialoginfoListExcludePo rows through MyBatis-Plus BaseMapper alone. It
 * declares no extra statements.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.po.UserDialoginfoListExcludePo;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface UserDialoginfoListExcludeMapper extends BaseMapper<UserDialoginfoListExcludePo> {



}
