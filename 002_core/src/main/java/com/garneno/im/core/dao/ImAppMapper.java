/*
 * Spring repository over ImApp that adds getByAppId, which takes an ImApp and returns a single
 * match.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImApp;

import org.springframework.stereotype.Repository;

/**
 * app(ImApp)数据Mapper
 */
@Repository
public interface ImAppMapper extends BaseMapper<ImApp> {

    ImApp getByAppId(ImApp app);
}
