/*
 * MyBatis-Plus mapper for CallDetailPo that adds a paged call-record query and its matching count
 * on top of the BaseMapper CRUD methods.
 */
package com.garneno.im.core.zhichi.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.zhichi.model.po.CallDetailPo;
import com.garneno.im.core.zhichi.model.request.ZhiChiMainCallOriginalRequest;
import com.garneno.im.core.zhichi.model.vo.ZhiChiMainCallListVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CallDetailMapper extends BaseMapper<CallDetailPo> {

    /**
     * Both queries receive the same request bound under the name po, so their SQL reads filters as
     * po fields. The count applies the same filters as the page query.
     */
    List<ZhiChiMainCallListVo> queryCallRecordPage(@Param("po") ZhiChiMainCallOriginalRequest request);
    Integer queryCallRecordPageForCount(@Param("po") ZhiChiMainCallOriginalRequest request);

}
