/*
 * Reads short-message records in two ways, on top of the inherited MyBatis-Plus CRUD methods. One
 * is a paged query filtered by a MessageRecordQuery. The other returns counts for the current day
 * for a list of customer numbers. The paged method takes the IPage as its first argument, which
 * MyBatis-Plus pagination recognises by type. Inside the statements, the filter object is reached
 * under the name "query" and the number list under "customerNumbers".
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.garneno.im.core.entity.ShortMessageRecordPO;
import com.garneno.im.core.vo.MessageRecordQuery;
import com.garneno.im.core.vo.ShortMessageCountBO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ShortMessageRecordMapper extends BaseMapper<ShortMessageRecordPO> {

   /**
    * 查询短信记录
    * @param page
    * @param record
    * @return
    */
    IPage<ShortMessageRecordPO> selectMessageRecordPage(@Param("page") IPage<ShortMessageRecordPO> page, @Param("query") MessageRecordQuery record);


    /**
     * selectMessageCountToday   查询当日短信记录
     * @param customerNumbers
     * @return java.util.List<com.garneno.im.core.vo.ShortMessageCountBO>
     **/
    List<ShortMessageCountBO> selectMessageCountToday(@Param("customerNumbers") List<String> customerNumbers);
}
