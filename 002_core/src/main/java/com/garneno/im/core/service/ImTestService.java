/*
 * Extends the MyBatis-Plus service for ImTest with wrapper-based selection, listing all rows as
 * maps, and three void operations on Es data: save, update and bulk save.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.ImTest;

import java.util.List;
import java.util.Map;

public interface ImTestService extends IService<ImTest> {

    List<ImTest> selectList(QueryWrapper<ImTest> wrapper);

    List<Map<String, Object>> getAll();

    void saveEsData();

    void updateEsData();

    void bulkSaveEsData();
}
