/*
 * Declares lookups of SystemDeptOutRelationPO rows by dept id or by one or several outer company
 * ids, plus a separate getCacheByOutCompanyId lookup, on top of the inherited MyBatis-Plus
 * IService CRUD.
 */
package com.garneno.im.core.manage.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.manage.model.po.SystemDeptOutRelationPO;

import java.util.List;

public interface SystemDeptOutRelationService extends IService<SystemDeptOutRelationPO> {

    /**
     * 查询
     * @param deptId
     * @return
     */
    SystemDeptOutRelationPO getByDeptId(String deptId);

    /**
     * 查所有
     * @return
     */
    List<SystemDeptOutRelationPO> getAll();

    SystemDeptOutRelationPO getByOutCompanyId(String entranceId);


    List<SystemDeptOutRelationPO> getByOutCompanyIdList(List<String> entranceIdList);

    SystemDeptOutRelationPO getCacheByOutCompanyId(String outCompanyId);
}
