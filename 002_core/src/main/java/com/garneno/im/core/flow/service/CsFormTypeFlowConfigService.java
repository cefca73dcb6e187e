/*
 * Declares the service for flow-configuration rows: MyBatis-Plus IService supplies generic CRUD
 * over CsFormTypeFlowConfigPO, and the added methods manage form types, taking FormTypeRequest
 * input and returning FormTypeVO views.
 */
package com.garneno.im.core.flow.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.flow.model.po.CsFormTypeFlowConfigPO;
import com.garneno.im.core.flow.model.request.FormTypeRequest;
import com.garneno.im.core.flow.model.vo.FormTypeVO;

import java.util.List;

public interface CsFormTypeFlowConfigService extends IService<CsFormTypeFlowConfigPO> {

    List<CsFormTypeFlowConfigPO> queryAllFlowConfig();

    /**
     * 新增流程管理
     */
    void addFlowType(FormTypeRequest req);

    void delFlowType(Long id);

    void enableFlowType(Long id, Integer status);

    /**
     * Returns a PageHelper PageInfo, holding one page of rows plus paging totals.
     */
    PageInfo<FormTypeVO> pageFormType(FormTypeRequest req);

    FormTypeVO queryById(Long id);

    void updateFlowTypeById(FormTypeRequest req);
}
