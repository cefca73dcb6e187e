/*
 * MyBatis mapper for Excel template records, adding a lookup by template code to the CRUD calls
 * that BaseMapper supplies.
 */
package com.garneno.im.core.ixport.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.ixport.model.po.ExcelTemplatePo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ExcelTemplateMapper extends BaseMapper<ExcelTemplatePo> {

    /**
     * Returns a list, so callers must handle zero or several templates sharing one code.
     */
    List<ExcelTemplatePo> selectByTemplateCode(@Param("templateCode") String templateCode);
}
