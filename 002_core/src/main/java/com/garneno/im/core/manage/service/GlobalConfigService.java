/*
 * Service over global configuration records that inherits the generic CRUD operations of
 * MyBatis-Plus IService. It adds lookups by key, a default avatar by type,
 * trunk-number-to-organization relations (one or all), a work-order export relation by code, a
 * list of distributor ids and custom head images for a pharmacy code. The template adapter calls
 * queryDefaultAvatar with type 1 or 2.
 */
package com.garneno.im.core.manage.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.manage.model.dto.CustomHeadImgForOutCompanyDTO;
import com.garneno.im.core.manage.model.dto.WorkorderDetailRelationExportDTO;
import com.garneno.im.core.manage.model.dto.ZhiChiTelephoneRelationDTO;
import com.garneno.im.core.manage.model.po.GlobalConfigPo;

import java.util.List;

public interface GlobalConfigService extends IService<GlobalConfigPo> {
    /**
     * 根据name获取值
     * @param name
     * @return
     */
    GlobalConfigPo getByKey(String name);

    /**
     * 根据类型获取默认图
     * @param type
     * @return
     */
    String queryDefaultAvatar(Integer type);

    /**
     * 获取智齿中继组织信息关联表
     * @param zhiChiNumber
     * @return
     */
    ZhiChiTelephoneRelationDTO queryTelephoneRelation(String zhiChiNumber);

    /**
     * 获取所有智齿中继组织信息关联表
     * @return
     */
    List<ZhiChiTelephoneRelationDTO> queryTelephoneRelationForAll();

    WorkorderDetailRelationExportDTO queryWorkorderDetailRelationExport(String code);

    /**
     * 获取订单配送商列表信息
     */
    List<String> queryPqdIdList();

    List<CustomHeadImgForOutCompanyDTO> getForCustomHeadImg(String pharmacyCode);

}
