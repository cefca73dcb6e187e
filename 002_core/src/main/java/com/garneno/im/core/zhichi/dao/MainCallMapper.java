/*
 * MyBatis-Plus mapper for MainCallPo that adds two list queries and a call-count lookup on top of
 * the BaseMapper CRUD methods. selectCallTimes binds its two strings by the names customerNumber
 * and gatewayNumber.
 */
package com.garneno.im.core.zhichi.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.manage.model.bo.CallTimesBO;
import com.garneno.im.core.zhichi.model.po.MainCallPo;
import com.garneno.im.core.zhichi.model.request.ZhiChiCallRecordQueryRequest;
import com.garneno.im.core.zhichi.model.request.ZhiChiMainCallOriginalRequest;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 主叫数据处理
 **/
@Mapper
public interface MainCallMapper extends BaseMapper<MainCallPo> {


    /**
     * The two list queries differ by request type, original-call filters versus call-record
     * filters, and both are bound as po.
     */
    List<MainCallPo> queryMainCallPage(@Param("po") ZhiChiMainCallOriginalRequest request);
    List<MainCallPo> queryCallRecordPage(@Param("po") ZhiChiCallRecordQueryRequest request);


    /**
     * 按客户号码和网关号码查询通话次数
     */
    List<CallTimesBO> selectCallTimes(@Param("customerNumber") String customerNumber, @Param("gatewayNumber") String gatewayNumber);
}
