/*
 * Spring repository extending BaseMapper for Frequentlyuseimg. getAll binds its filter object as
 * po, so the statement reads its fields through that prefix.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.Frequentlyuseimg;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface FrequentlyuseimgMapper extends BaseMapper<Frequentlyuseimg> {
    List<Frequentlyuseimg> getAll(@Param("po")Frequentlyuseimg po);
}
