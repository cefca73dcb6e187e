/*
 * MyBatis-Plus mapper for scheme-organization rows that offers only the inherited BaseMapper
 * methods.
 */
package com.garneno.im.core.dialog.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.dialog.model.po.WireSchemeOrganizationPO;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface WireSchemeOrganizationMapper extends BaseMapper<WireSchemeOrganizationPO> {

}
