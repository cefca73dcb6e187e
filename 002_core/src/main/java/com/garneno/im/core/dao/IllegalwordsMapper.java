/*
 * MyBatis-Plus mapper for Illegalwords. illegalWordsPage binds the query object as po for its
 * statement.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.Illegalwords;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface IllegalwordsMapper extends BaseMapper<Illegalwords>{

    List<Illegalwords> illegalWordsPage(@Param("po") Illegalwords po);
}
