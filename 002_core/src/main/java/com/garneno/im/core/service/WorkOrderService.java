/*
 * Work order lookups: custom fields with layout and permissions for a form, business lines overall
 * or for one user, and statistics for a corp. Calls tied to the caller's session take the request
 * Cookie array.
 */
package com.garneno.im.core.service;

import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.dto.workorder.WorkOrderStatistics;
import com.garneno.im.core.entity.ImLineOfBusiness;
import com.garneno.im.core.vo.workorder.TemplateFieldWithLayoutVO;

import java.math.BigInteger;
import java.util.List;

import javax.servlet.http.Cookie;

public interface WorkOrderService {

    //查询表单所有自定义字段和动态权限
    public ResponseResult<TemplateFieldWithLayoutVO> listFieldAndAuthByFormId(Long formId, BigInteger businessId, Cookie[] cookies);
    //查询业务线名称和code
    List<ImLineOfBusiness> findImLineOfBusiness();
    //查询用户角色对应的业务线
    List<ImLineOfBusiness> findUserImLineOfBusiness(Cookie[] cookies, String userId);
    //查询工单统计
    WorkOrderStatistics queryWorkOrderStatistics(String corpId);

}
