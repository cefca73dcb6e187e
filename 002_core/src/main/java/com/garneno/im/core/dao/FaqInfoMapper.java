/*
 * MyBatis-Plus mapper for FaqInfo that adds batch inserts, grouped and ungrouped listing, and
 * deletion by department and user.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.FaqInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 常见问题文件列表
 */
public interface FaqInfoMapper extends BaseMapper<FaqInfo> {

    /**
     * batchInsert and batchInsertFaqInfo both bind a FaqInfo list as list and return void, so
     * neither reports how many rows were inserted.
     */
    void batchInsert(@Param("list")List<FaqInfo> succeedInfo);

    List<FaqInfo> selectsortByorderKey(@Param("businessPartCode") String businessPartCode, @Param("groupid") int groupid);

    /**
     * 查询所有问题信息(不区分分组)
     *
     * @param businessPartCode 业务板块代码
     */
    List<FaqInfo> allFaq(@Param("businessPartCode") String businessPartCode);

    void deleteByBusinessPartCode(@Param("deptId") String deptId, @Param("userId") Long userId);

    List<FaqInfo> getFaqInfoListByGroup(@Param("faqGroupId") Long faqGroupId);

    /**
     * 批量插入问题信息
     *
     * @param dbFaqInfo
     */
    void batchInsertFaqInfo(@Param("list") List<FaqInfo> dbFaqInfo);
}
