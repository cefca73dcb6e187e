/*
 * A MyBatis-Plus service over WorkorderExportSelectDeptPo rows that adds a lookup by an integer
 * type returning view objects.
 */
package com.garneno.im.core.manage.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.manage.model.po.WorkorderExportSelectDeptPo;
import com.garneno.im.core.manage.model.vo.WorkorderExportSelectDeptVO;

import java.util.List;

public interface WorkorderExportSelectService extends IService<WorkorderExportSelectDeptPo> {
    /**
     * Takes a primitive int, so callers cannot pass null for the type.
     */
    List<WorkorderExportSelectDeptVO> selectByType(int type);
}
