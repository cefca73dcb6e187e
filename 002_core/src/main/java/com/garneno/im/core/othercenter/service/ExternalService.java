/*
 * Declares one contract for operations whose inputs and outputs are this module's request, query
 * and VO types: message sending, employee lookup, store and company lookup, file upload, customer
 * orders, returns and refunds, qualification details, base data and message templates. The
 * signatures need no shared state and no order of calls. getOrderList and getOrderDetail are each
 * overloaded by parameter type. The CustomerOrderListRequest form of getOrderList returns
 * ResponseVo<PageInfo<CustomerOrderListVO>>, while the OrderListQuery form returns
 * Page<OrderJZZCVO>, so callers must unwrap each form differently. Results come back in several
 * shapes: SingleResponse, ResponseVo, Page, boolean, a plain String, single VOs and lists.
 */
package com.garneno.im.core.othercenter.service;

import com.github.pagehelper.PageInfo;
import com.garneno.im.core.entity.Page;
import com.garneno.im.core.manage.model.dto.SendMessageContentQry;
import com.garneno.im.core.manage.model.po.SystemUsersPO;
import com.garneno.im.core.manage.model.request.CreditInfoRequest;
import com.garneno.im.core.manage.model.request.CustomerOrderDetailRequest;
import com.garneno.im.core.manage.model.request.CustomerOrderListRequest;
import com.garneno.im.core.manage.model.request.UserBaseInfoRequest;
import com.garneno.im.core.manage.model.request.UserInvoiceStatusRequest;
import com.garneno.im.core.manage.model.request.UserOrderInfoRequest;
import com.garneno.im.core.manage.model.request.UserStoreCompanyBaseInfoRequest;
import com.garneno.im.core.manage.model.vo.CreditInfoVO;
import com.garneno.im.core.manage.model.vo.OrderInfoVO;
import com.garneno.im.core.manage.model.vo.OrderSummaryInfoVO;
import com.garneno.im.core.manage.model.vo.UserBaseInfoVO;
import com.garneno.im.core.manage.model.vo.UserInvoiceStatusVO;
import com.garneno.im.core.manage.model.vo.UserOrderInvoiceVO;
import com.garneno.im.core.othercenter.service.dto.SendI9MessageRequest;
import com.garneno.im.core.othercenter.service.vo.BaseDataVO;
import com.garneno.im.core.othercenter.service.vo.CustomerOrderDetailVO;
import com.garneno.im.core.othercenter.service.vo.CustomerOrderListVO;
import com.garneno.im.core.othercenter.service.vo.CustomerOrderMainInfoVO;
import com.garneno.im.core.othercenter.service.vo.LicenseChangeAuditVO;
import com.garneno.im.core.othercenter.service.vo.MdmPersonByZiyVo;
import com.garneno.im.core.othercenter.service.vo.SaleStoreInfoAvailableVo;
import com.garneno.im.core.othercenter.service.vo.SaleStoreInfoInfoVo;
import com.garneno.im.core.othercenter.service.vo.SaleStoreInfoVO;
import com.garneno.im.core.othercenter.service.vo.UserCenterAccountInfoVo;
import com.garneno.im.core.othercenter.service.vo.UserLicenseVO;
import com.garneno.im.core.othercenter.service.vo.UserStoreCompanyBaseInfoVO;
import com.garneno.im.core.vo.MessageTemplateVO;
import com.garneno.im.core.vo.OrderDetailQuery;
import com.garneno.im.core.vo.OrderExpressDetailVO;
import com.garneno.im.core.vo.OrderJZZCDetailVO;
import com.garneno.im.core.vo.OrderJZZCVO;
import com.garneno.im.core.vo.OrderListQuery;
import com.garneno.im.core.vo.RefundInfoVO;
import com.garneno.im.core.vo.RefundListQuery;
import com.garneno.im.core.vo.ResponseVo;
import com.garneno.im.core.vo.ReturnItemDetailVO;
import com.garneno.im.core.vo.ReturnItemNodeVO;
import com.garneno.im.core.vo.SendMsgQry;
import com.garneno.im.core.vo.SingleResponse;
import com.garneno.im.core.vo.UserFinanceRequest;
import com.garneno.im.core.zhichi.model.vo.CustPhoneMappingVo;
import com.garneno.im.core.zhichi.model.vo.CustTagVo;
import com.garneno.im.core.zhichi.model.vo.UserCenterBaseInfoVO;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface ExternalService {

    /**
     * Returns a SingleResponse wrapper, as the two sendI9Message methods also do, whereas
     * sendMessage reports only a boolean, so callers must read the outcome from the wrapper.
     */
    SingleResponse sendContent(SendMessageContentQry qry);


    /**
     * Takes the whole SystemUsersPO rather than an id and returns a list, so one user can yield
     * several MdmPersonByZiyVo entries, or none.
     */
    List<MdmPersonByZiyVo> queryEhrPersonByZIY(SystemUsersPO user);

    /**
     * 查询所有有效门店
     *
     * @return
     */
    List<SaleStoreInfoAvailableVo> getAllAvailableStore();


    /**
     * 根据id集查询门店信息
     */
    List<SaleStoreInfoInfoVo> findSaleStoreInfoByIds(List<Long> ids);

    /**
     * 发送离职通知消息
     */
    SingleResponse sendI9Message(SendI9MessageRequest sendI9MessageRequest);


    /**
     * 获取用户订单列表
     *
     * @param request
     * @return
     */
    List<OrderInfoVO> getUserOrderList(UserOrderInfoRequest request);

    /**
     * 用户订单概要信息
     *
     * @return
     */
    OrderSummaryInfoVO getUserOrderSummaryInfo(UserOrderInfoRequest request);

    /**
     * 获取客户中心用户基础信息
     *
     * @return
     */
    UserBaseInfoVO getUserInfoBaseInfo(UserBaseInfoRequest request);

    /**
     * 查询信用信息
     *
     * @return
     */
    CreditInfoVO getCreditInfo(CreditInfoRequest request);

    /**
     * 用户开票信息
     *
     * @param request
     * @return
     */
    UserInvoiceStatusVO getUserInvoiceStatus(UserInvoiceStatusRequest request);


    /**
     * 上传文件
     *
     * @param multipartFile
     * @return
     */
    String uploadFile(MultipartFile multipartFile);

    /**
     * Overloads uploadFile with a String parameter in place of a MultipartFile, and both forms
     * return a String. A call that passes a bare null literal matches both overloads and does not
     * compile without a cast.
     */
    String uploadFile(String param);

    /**
     * Takes the same MultipartFile argument as the first uploadFile overload but is a separate
     * method with a different name, so callers choose by name which String result they get.
     */
    String fileCarryFileName(MultipartFile multipartFile);

    /**
     * 根据company id查询门店信息
     */
    SaleStoreInfoInfoVo querySaleStoreInfoInfoVo(String companyId);

    /**
     * storeIds is one String, not a collection like the List<Long> that findSaleStoreInfoByIds
     * takes; companyList uses the same single-String storeIds form.
     */
    List<CustPhoneMappingVo> queryCustPhoneMapping(String storeIds);


    /**
     * 根据渠道号, 多个电话查询电话对应的
     */
    List<CustTagVo> queryCustTag(String custEntptId,String phones);
    /**
     *  查询service_center所有公司信息集合
     * @param storeIds
     * @return
     */
    List<UserCenterBaseInfoVO> companyList(String storeIds);

    /**
     * 工单通知
     */
    SingleResponse sendI9MessageForWorkOrderNotify(SendI9MessageRequest sendI9MessageRequest);

    /**
     * Takes companyId as a Long, while querySaleStoreInfoInfoVo and queryCompanyInfoDetail take a
     * company id as a String, so callers may need to convert between the two.
     */
    UserCenterAccountInfoVo queryUserBasicInfoByCompanyId(Long companyId);

    /**
     * 获取订单详情
     */
    CustomerOrderDetailVO getOrderDetail(CustomerOrderDetailRequest request);

    /**
     * 获取订单主信息（不需要商品列表）
     */
    CustomerOrderMainInfoVO getOrderMainInfo(CustomerOrderDetailRequest request);

    /**
     * 获取客户中心的用户订单列表
     */
    ResponseVo<PageInfo<CustomerOrderListVO>> getOrderList(CustomerOrderListRequest request);

    /**
     * Returns the same UserStoreCompanyBaseInfoVO type as
     * getCompanyStoreBaseInfoAndLastQualificationOfYjj, but this method is driven by a request
     * object and that one by a bare mdmId String.
     */
    UserStoreCompanyBaseInfoVO getCompanyStoreBaseInfo(UserStoreCompanyBaseInfoRequest request);

    /**
     * 集中订单列表
     */
    Page<OrderJZZCVO> getOrderList(OrderListQuery qry);

    /**
     * 集中订单详情
     */
    OrderJZZCDetailVO getOrderDetail(OrderDetailQuery qry);

    /**
     * 集中订单物流详情
     */
    List<OrderExpressDetailVO> getOrderExpressDetail(String orderId);

    /**
     * 退货节点
     */
    List<ReturnItemNodeVO> getReturnNodes(String servId);

    /**
     * 退货详情
     */
    ReturnItemDetailVO getReturnDetail(String returnNo);

    /**
     * 获取退款列表
     */
    Page<RefundInfoVO> getRefundList(RefundListQuery qry);

    /**
     * 查询资质变更审批详情
     */
    LicenseChangeAuditVO getQualificationDetail(Long licenseChangeAuditId);

    /**
     * 易捷捷查询企业资质信息
     * @param companyId
     * @return
     */
    List<UserLicenseVO> queryCompanyInfoDetail(String companyId);

    /**
     * 退货列表
     */
    List<String> getReturnList(String orderId);

    /**
     * Takes a single classCode String and returns the matching BaseDataVO entries as a list.
     */
    List<BaseDataVO> getBaseDataList(String classCode);

    /**
     * Returns a plain boolean, unlike sendContent and the sendI9Message methods, so a failure
     * carries no response details back to the caller.
     */
    boolean sendMessage(SendMsgQry qry);

    /**
     * Takes the template type as a String and returns a list of MessageTemplateVO.
     */
    List<MessageTemplateVO> getMessageTemplateList(String type);

    /**
     * Takes a Long userId, unlike the store lookups keyed by company id or store ids, and returns
     * one SaleStoreInfoVO rather than a list.
     */
    SaleStoreInfoVO queryStoreInfoForServiceCenter(Long userId);

    /**
     * Returns a single UserOrderInvoiceVO for the whole UserFinanceRequest rather than a
     * collection.
     */
    UserOrderInvoiceVO getFinanceList(UserFinanceRequest request);


    /**
     * 获取易捷捷企业中心企业资质信息
     * @return
     */
    UserStoreCompanyBaseInfoVO getCompanyStoreBaseInfoAndLastQualificationOfYjj(String mdmId);
}
