/*
 * MyBatis-Plus mapper for ImCaExclusiveKefu rows that adds several kinds of method beside
 * BaseMapper's CRUD: primary-key methods, lookups by customer and business part code, a flag
 * update, and batch save and update.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImCaExclusiveKefu;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * CA专属客服表 Mapper 接口
 * </p>
 *
 */
@Repository
public interface ImCaExclusiveKefuMapper extends BaseMapper<ImCaExclusiveKefu> {

    int deleteByPrimaryKey(Long id);

    @Override
    int insert(ImCaExclusiveKefu record);

    int insertSelective(ImCaExclusiveKefu record);

    ImCaExclusiveKefu selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(ImCaExclusiveKefu record);

    int updateByPrimaryKey(ImCaExclusiveKefu record);

    /**
     * The id list is bound as list and the code as businessPartCode, so the query can match
     * several rows.
     */
    List<ImCaExclusiveKefu> selectCAExclusiveKeFuByIdList(@Param("list") List<Long> ids
            , @Param("businessPartCode") String businessPartCode);

    ImCaExclusiveKefu selectByCustomerId(@Param("customerId") String customerId);

    /**
     * This lookup takes the customer id as a Long plus the business part code, while
     * selectByCustomerId takes a String id alone.
     */
    ImCaExclusiveKefu selectByCustomerIdAndBusinessPartCode(@Param("customerId") Long customerId
            , @Param("businessPartCode") String businessPartCode);

    int isAddWechat(@Param("customerId") Long customerId,
                    @Param("isAddWechat") Byte isAddWechat,
                    @Param("businessPartCode") String businessPartCode);

    /**
     * Both batch methods take the whole list under the name list and return void, so callers get
     * no affected-row count.
     */
    void updateBatch(@Param("list") List<ImCaExclusiveKefu> updateList);

    void saveBatch(@Param("list") List<ImCaExclusiveKefu> saveList);

}
