/*
 * Service over type-to-flow link rows: inherited MyBatis-Plus CRUD plus fetching all link rows of
 * one type id.
 */
package com.garneno.im.core.flow.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.flow.model.po.CsFormTypeFlowPO;

import java.util.List;

/**
 * <p>
 * 客服—工单与流程关联表 服务类
 * </p>
 *
 */
public interface CsFormTypeFlowService extends IService<CsFormTypeFlowPO> {

    List<CsFormTypeFlowPO> selectByTypeId(Long typeId);
}
