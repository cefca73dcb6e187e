/*
 * Looks up customer-center data for calls: combined company and store info by enterprise code or
 * query, base user info, qualification details and call counts in a time range.
 */
package com.garneno.im.core.zhichi.service;

import com.garneno.im.core.manage.model.vo.CallTimesVO;
import com.garneno.im.core.manage.model.vo.UserBaseInfoVO;
import com.garneno.im.core.othercenter.service.vo.LicenseChangeAuditVO;
import com.garneno.im.core.vo.CompanyStoreQuery;
import com.garneno.im.core.zhichi.model.vo.CustomerInfoForCombineVo;

/**客户中心
 */
public interface CustomerInfoService {

    CustomerInfoForCombineVo queryCallCustomerInfoForCombine(String entCode);

    /**
     * Same combined view as the entCode lookup, but driven by a CompanyStoreQuery and including
     * user data.
     */
    CustomerInfoForCombineVo queryCallCustomerInfoForCombineWithUser(CompanyStoreQuery query);

    UserBaseInfoVO queryCallCustomerInfoForYJJ(String companyCode);

    LicenseChangeAuditVO getQualificationDetail(Long storeCompanyId);

    /**
     * Start and end are passed as strings; their format is left to the implementation.
     */
    CallTimesVO getCallTimes(String startTime, String endTime);

    /**查询企业门店基本信息及最近一次资质信息
     * @param query
     * @return
     */
    CustomerInfoForCombineVo queryCompanyStoreBaseInfoAndLastQualificationOfYjj(CompanyStoreQuery query);
}
