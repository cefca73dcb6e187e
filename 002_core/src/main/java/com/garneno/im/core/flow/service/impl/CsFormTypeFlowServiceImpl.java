/*
 * Thin MyBatis-Plus service for the rows that link form types to flow configs: it inherits generic
 * operations such as saveBatch and adds one lookup by type id, which it delegates to the mapper.
 */
package com.garneno.im.core.flow.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.flow.dao.CsFormTypeFlowMapper;
import com.garneno.im.core.flow.model.po.CsFormTypeFlowPO;
import com.garneno.im.core.flow.service.CsFormTypeFlowService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 表单类型流程关系表服务实现类
 * </p>
 *
 */
@Service
public class CsFormTypeFlowServiceImpl extends ServiceImpl<CsFormTypeFlowMapper, CsFormTypeFlowPO> implements CsFormTypeFlowService {

    @Autowired
    private CsFormTypeFlowMapper csFormTypeFlowMapper;

    /**
     * 根据typeId查询流程关系
     * @param typeId 表单类型id
     * @return 流程关系列表
     */
    @Override
    public List<CsFormTypeFlowPO> selectByTypeId(Long typeId) {
        // Any filtering, such as excluding deleted rows, is whatever the mapper's selectByTypeId
        // query applies.
        return csFormTypeFlowMapper.selectByTypeId(typeId);
    }
}
