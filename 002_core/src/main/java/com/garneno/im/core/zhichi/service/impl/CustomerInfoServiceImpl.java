/*
 * Resolves the customer behind a call-centre phone number by asking an external service about the
 * number itself and then, if nothing matches, about each comma-separated secondary number on that
 * number's call-customer record. There are two families of lookup. Group lookups go through
 * phone-to-customer mappings and customer tags. The other lookups fetch store and company base
 * info and copy it, with order totals, into a tag object. Private helpers convert base info into
 * tag fields, format dates and map status codes to labels, while call counts per direction come
 * from a mapper query. The class keeps no state beyond its three injected collaborators.
 */
package com.garneno.im.core.zhichi.service.impl;

import cn.hutool.core.util.StrUtil;

import com.garneno.im.core.manage.model.bo.CallTimesBO;
import com.garneno.im.core.manage.model.request.UserBaseInfoRequest;
import com.garneno.im.core.manage.model.request.UserOrderInfoRequest;
import com.garneno.im.core.manage.model.request.UserStoreCompanyBaseInfoRequest;
import com.garneno.im.core.manage.model.vo.CallTimesVO;
import com.garneno.im.core.manage.model.vo.OrderSummaryInfoVO;
import com.garneno.im.core.manage.model.vo.UserBaseInfoVO;
import com.garneno.im.core.othercenter.service.ExternalService;
import com.garneno.im.core.othercenter.service.vo.InvoiceChangeCsVO;
import com.garneno.im.core.othercenter.service.vo.LicenseChangeAuditVO;
import com.garneno.im.core.othercenter.service.vo.QualificationChangeCsVO;
import com.garneno.im.core.othercenter.service.vo.UserStoreCompanyBaseInfoForCombineVO;
import com.garneno.im.core.othercenter.service.vo.UserStoreCompanyBaseInfoVO;
import com.garneno.im.core.po.CallCustomerPO;
import com.garneno.im.core.service.CallCustomerService;
import com.garneno.im.core.vo.CompanyStoreQuery;
import com.garneno.im.core.zhichi.dao.MainCallMapper;
import com.garneno.im.core.zhichi.enums.CallTypeEnum;
import com.garneno.im.core.zhichi.model.vo.CustPhoneMappingVo;
import com.garneno.im.core.zhichi.model.vo.CustTagVo;
import com.garneno.im.core.zhichi.model.vo.CustomerInfoForCombineVo;
import com.garneno.im.core.zhichi.model.vo.UserCenterBaseInfoVO;
import com.garneno.im.core.zhichi.service.CustomerInfoService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 呼叫中心客户信息
 */
@Service
public class CustomerInfoServiceImpl implements CustomerInfoService {

    private static final Logger log = LoggerFactory.getLogger(CustomerInfoServiceImpl.class);

    /**
     * Source of every remote lookup here: phone mappings, customer tags, base info, order
     * summaries and qualification details.
     */
    @Resource
    private ExternalService externalService;

    /**
     * Only used to read the call-customer record whose comma-separated phone list supplies the
     * secondary numbers.
     */
    @Resource
    private CallCustomerService callCustomerService;

    /**
     * Only read by getCallTimes.
     */
    @Autowired
    private MainCallMapper mainCallMapper;

    /**
     * Returns the first group match, trying the given number first and then each secondary number
     * in stored order. It returns null when the number has no record, when the record's list is
     * blank, or when no piece matches. Example: phone A with list "B, C" tries A, then B, then C,
     * and stops at the first non-null result.
     */
    @Override
    public CustomerInfoForCombineVo queryCallCustomerInfoForCombine(String phone) {
        log.info("根据主号码查询集团客户信息 请求入参 phone:{}", phone);
        //先匹配主号码
        CustomerInfoForCombineVo combineVo = queryCallCustomerInfoForCombineByPhone(phone);
        if (combineVo != null) {
            return combineVo;
        }
        //找不到主号码信息再找次号码信息
        CallCustomerPO callCustomerPO = callCustomerService.queryCallCustomerPO(phone);
        if (callCustomerPO == null) {
            return null;
        }
        String phoneNums = callCustomerPO.getPhoneNums();
        if (StringUtils.isBlank(phoneNums)) {
            return null;
        }
        // Pieces are trimmed and queried, blanks included, with no cap on count. String.split
        // drops only trailing empty pieces: "1,2," gives "1","2" but ",1" gives "","1".
        String[] split = phoneNums.split(",");

        for (String slavePhone : split) {
            CustomerInfoForCombineVo customerInfoForCombineVo = queryCallCustomerInfoForCombineByPhone(slavePhone.trim());
            if (customerInfoForCombineVo != null) {
                return customerInfoForCombineVo;
            }
        }

        return null;
    }

    /**
     * Chooses a path by input. A non-empty phone runs the same primary-then-secondary search as
     * the plain group lookup, but through the with-user variant, and ends in null on no match. An
     * empty phone falls back to company and store ids.
     */
    @Override
    public CustomerInfoForCombineVo queryCallCustomerInfoForCombineWithUser(CompanyStoreQuery companyStoreQuery) {
        CustomerInfoForCombineVo combineVo = null;
        String phone = companyStoreQuery.getPhone();
        log.info("根据主号码查询集团客户信息 请求入参 phone:{}", phone);
        // StrUtil.isEmpty treats only null and "" as empty, so a whitespace-only phone takes the
        // phone path, unlike the V2 lookup below, which uses isNotBlank.
        if (!StrUtil.isEmpty(phone)) {
            //先匹配主号码
            combineVo = queryCallCustomerInfoForCombineByPhoneWithUser(phone);
            // queryCallCustomerInfoForCombineByPhoneWithUser(String) returns null when no mapping
            // has both ids plus a tag, and the secondary numbers are then tried.
            if (combineVo != null) {
                return combineVo;
            }
            //找不到主号码信息再找次号码信息
            CallCustomerPO callCustomerPO = callCustomerService.queryCallCustomerPO(phone);
            if (callCustomerPO == null) {
                return null;
            }
            String phoneNums = callCustomerPO.getPhoneNums();
            if (StringUtils.isBlank(phoneNums)) {
                return null;
            }
            // Same comma split as the plain lookup: trimmed, uncapped, and leading or inner
            // blanks are passed through.
            String[] split = phoneNums.split(",");
            for (String slavePhone : split) {
                CustomerInfoForCombineVo customerInfoForCombineVo = queryCallCustomerInfoForCombineByPhoneWithUser(slavePhone.trim());
                if (customerInfoForCombineVo != null) {
                    return customerInfoForCombineVo;
                }
            }

        } else {
            // A null companyId returns null here before the id overload is reached; storeId may be
            // null and is passed on as is, and the overload it reaches always builds a non-null
            // object.
            if (null == companyStoreQuery.getCompanyId()) {
                return null;
            }
            Long companyId = companyStoreQuery.getCompanyId();
            Long storeId = companyStoreQuery.getStoreId();
            if (null == companyId) {
                return combineVo;
            }
            combineVo = this.queryCallCustomerInfoForCombineByPhoneWithUser(companyId, storeId);
        }
        return combineVo;
    }

    /**
     * Same primary-then-secondary search as the group lookup, but using the deprecated base-info
     * lookup for each number; returns null when nothing matches.
     */
    @Override
    public UserBaseInfoVO queryCallCustomerInfoForYJJ(String phone) {

        log.info("根据主号码查询药九九客户信息 请求入参 phone:{}", phone);
        //先匹配主号码
        UserBaseInfoVO baseInfoVO = queryCallCustomerInfoForYJJByPhone(phone);
        if (baseInfoVO != null) {
            return baseInfoVO;
        }
        //找不到主号码信息再找次号码信息
        CallCustomerPO callCustomerPO = callCustomerService.queryCallCustomerPO(phone);
        if (callCustomerPO == null) {
            return null;
        }
        String phoneNums = callCustomerPO.getPhoneNums();
        if (StringUtils.isBlank(phoneNums)) {
            return null;
        }
        // Same comma split as the other lookups: trimmed and uncapped.
        String[] split = phoneNums.split(",");

        for (String slavePhone : split) {
            UserBaseInfoVO userBaseInfoVO = queryCallCustomerInfoForYJJByPhone(slavePhone.trim());
            if (userBaseInfoVO != null) {
                return userBaseInfoVO;
            }
        }
        return null;
    }

    /**
     * Never returns null: a missing detail is replaced by an empty LicenseChangeAuditVO, so
     * callers can read its fields without a null check.
     */
    @Override
    public LicenseChangeAuditVO getQualificationDetail(Long b2bQualificationId) {
        LicenseChangeAuditVO licenseChangeAuditVO = externalService.getQualificationDetail(b2bQualificationId);
        if (null == licenseChangeAuditVO) {
            return new LicenseChangeAuditVO();
        }
        return licenseChangeAuditVO;
    }

    /**
     * Counts incoming and outbound calls between a customer number and a gateway number, from
     * mapper rows of call type and count.
     */
    @Override
    public CallTimesVO getCallTimes(String customerNumber, String gatewayNumber) {
        List<CallTimesBO> callTimesBOS = mainCallMapper.selectCallTimes(customerNumber, gatewayNumber);
        // Keyed by call type code; if two rows share a type, the later row's count wins through
        // the merge function.
        Map<Integer, Integer> callType2NumMap = callTimesBOS.stream().collect(Collectors.toMap(CallTimesBO::getCallType, CallTimesBO::getNum, (o, n) -> n));
        // Types absent from the rows count as 0, and rows of any other type are ignored. Example:
        // rows (incoming, 3) and (outbound, 5) give CallTimesVO(3, 5), while a lone (incoming, 3)
        // gives (3, 0).
        return new CallTimesVO(callType2NumMap.getOrDefault(CallTypeEnum.INCOMING.getCode(), 0), callType2NumMap.getOrDefault(CallTypeEnum.OUTBOUND.getCode(), 0));
    }

    /**
     * 根据主号码查询药九九基本客户信息
     */
    @Deprecated
    public UserBaseInfoVO queryCallCustomerInfoForYJJByPhone(String arbitrarilyPhone) {

        // Takes the first company-list entry whose company id and basic id are both non-blank and
        // whose base-info call returns something. Entries failing either test are skipped, and
        // null results when none qualifies.
        log.info("根据手机号查询药九九客户信息 请求入参 arbitrarilyPhone:{}", arbitrarilyPhone);

        //提供手机号码查询归属的企业ID与基础ID

        List<UserCenterBaseInfoVO> baseInfoVOS = externalService.companyList(arbitrarilyPhone);

        if (CollectionUtils.isEmpty(baseInfoVOS)) {
            return null;
        }

        for (UserCenterBaseInfoVO baseInfoVO : baseInfoVOS) {
            String companyId = baseInfoVO.getCompanyId();
            String userBasicId = baseInfoVO.getUserBasicId();
            if (StringUtils.isNotBlank(companyId) && StringUtils.isNotBlank(userBasicId)) {
                //再查询客户信息
                UserBaseInfoRequest request = new UserBaseInfoRequest();
                // The company id arrives as text and is parsed here; text that is not a whole
                // number makes Long.valueOf throw NumberFormatException, which ends the whole
                // lookup.
                request.setCompanyId(Long.valueOf(companyId));
                request.setUserBasicId(userBasicId);
                // Asks for the storeCompanyList field set in the returned base info.
                request.setFields("storeCompanyList");

                UserBaseInfoVO baseInfo = externalService.getUserInfoBaseInfo(request);
                // A null base-info result moves on to the next entry rather than ending the
                // search.
                if (baseInfo == null) {
                    continue;
                }
                // The basic id that led to this result is written onto it before it is returned.
                baseInfo.setUserBasicId(userBasicId);
                return baseInfo;
            }
        }
        return null;
    }

    /**
     * 根据手机号查询集团客户信息
     */
    public CustomerInfoForCombineVo queryCallCustomerInfoForCombineByPhone(String arbitrarilyPhone) {
        // Entries lacking a company id or customer code are skipped. For the first entry that has
        // both, the first tag wins; an empty tag list moves on to the next entry, and null results
        // when no entry yields a tag.
        log.info("根据手机号查询集团客户信息 请求入参 arbitrarilyPhone:{}", arbitrarilyPhone);
        //根据手机号检索对应的客户
        List<CustPhoneMappingVo> custPhoneMappingVos = externalService.queryCustPhoneMapping(arbitrarilyPhone);

        if (CollectionUtils.isEmpty(custPhoneMappingVos)) {
            return null;
        }

        for (CustPhoneMappingVo custPhoneMappingVo : custPhoneMappingVos) {
            String companyId = custPhoneMappingVo.getCompanyId();
            String custCode = custPhoneMappingVo.getCustCode();
            if (StringUtils.isNotBlank(companyId) && StringUtils.isNotBlank(custCode)) {
                //再查询客户标签
                List<CustTagVo> custTagVos = externalService.queryCustTag(companyId, custCode);

                // Returns inside the first pass, so only the first tag in the list is ever used.
                for (CustTagVo custTagVo : custTagVos) {

                    CustomerInfoForCombineVo combineVo = new CustomerInfoForCombineVo();
                    combineVo.setCustPhoneMappingVo(custPhoneMappingVo);
                    combineVo.setCustTagVo(custTagVo);

                    return combineVo;
                }
            }
        }

        return null;
    }

    /**
     * Looks up store and company base info by phone and returns null only when that lookup finds
     * nothing, which lets callers go on to secondary numbers. Otherwise the result is built on
     * empty placeholders, so its tag, mapping and store-company parts are never null.
     */
    public CustomerInfoForCombineVo queryCallCustomerInfoForYJJByPhoneWithUser(String arbitrarilyPhone) {
        CustomerInfoForCombineVo combineVo = new CustomerInfoForCombineVo();
        log.info("根据手机号查询药九九客户信息 请求入参 arbitrarilyPhone:{}", arbitrarilyPhone);
        UserStoreCompanyBaseInfoForCombineVO userStoreCompanyBaseInfoForCombineVO =
            new UserStoreCompanyBaseInfoForCombineVO();
        combineVo.setUserStoreCompanyBaseInfoForCombineVO(userStoreCompanyBaseInfoForCombineVO);
        CustTagVo custTagVo = new CustTagVo();
        combineVo.setCustTagVo(custTagVo);
        CustPhoneMappingVo custPhoneMappingVo = new CustPhoneMappingVo();
        combineVo.setCustPhoneMappingVo(custPhoneMappingVo);

        UserStoreCompanyBaseInfoVO userStoreCompanyBaseInfoVO =
            externalService.getCompanyStoreBaseInfoAndLastQualificationOfYjj(arbitrarilyPhone);
        if (userStoreCompanyBaseInfoVO != null) {
            Long companyId = userStoreCompanyBaseInfoVO.getCompanyId();
            // Order totals are fetched only when base info carries a company id; without one, the
            // order fields of the tag stay unset.
            if (null != companyId) {
                UserOrderInfoRequest orderInfoRequest = new UserOrderInfoRequest();
                orderInfoRequest.setCompanyId(companyId);
                orderInfoRequest.setTimeType(1);
                orderInfoRequest.setTerminalType(1);
                OrderSummaryInfoVO orderInfo = externalService.getUserOrderSummaryInfo(orderInfoRequest);
                // Order totals and base-info conversion write different tag fields, so the order
                // of these two steps does not change the result.
                this.convertCustTagVoForOrderSumaryInfo(orderInfo, custTagVo);
            }
            this.setUserStoreCompanyBaseInfo(userStoreCompanyBaseInfoForCombineVO, userStoreCompanyBaseInfoVO);
            this.convertCustTagVo(userStoreCompanyBaseInfoVO, custTagVo);
            combineVo.setUserStoreCompanyBaseInfoForCombineVO(userStoreCompanyBaseInfoForCombineVO);
            return combineVo;
        }
        return null;
    }

    /**
     * Copies order count, total amount and total refund amount into the tag as strings. A null
     * summary or null tag leaves the tag untouched, and a null number becomes a null field rather
     * than the text "null".
     */
    private void convertCustTagVoForOrderSumaryInfo(OrderSummaryInfoVO orderInfo, CustTagVo custTagVo) {
        if (orderInfo == null || custTagVo == null) {
            return;
        }
        custTagVo.setOrdFreqL30d(orderInfo.getOrderNum() != null ? orderInfo.getOrderNum().toString() : null);
        custTagVo.setSaleAmtL30d(orderInfo.getTotalAmount() != null ? orderInfo.getTotalAmount().toString() : null);
        custTagVo.setSaleReturnL30d(orderInfo.getTotalRefundAmount() != null ? orderInfo.getTotalRefundAmount().toString() : null);
    }

    /**
     * 根据手机号查询集团客户信息
     */
    public CustomerInfoForCombineVo queryCallCustomerInfoForCombineByPhoneWithUser(String arbitrarilyPhone) {
        CustomerInfoForCombineVo combineVo = new CustomerInfoForCombineVo();
        log.info("根据手机号查询集团客户信息 请求入参 arbitrarilyPhone:{}", arbitrarilyPhone);
        //根据手机号检索对应的客户
        List<CustPhoneMappingVo> custPhoneMappingVos = externalService.queryCustPhoneMapping(arbitrarilyPhone);

        if (CollectionUtils.isEmpty(custPhoneMappingVos)) {
            return null;
        }

        for (CustPhoneMappingVo custPhoneMappingVo : custPhoneMappingVos) {
            String companyId = custPhoneMappingVo.getCompanyId();
            String custCode = custPhoneMappingVo.getCustCode();
            // For each mapping with both ids, base info is fetched using the customer code as the
            // external unit number, even if the tag lookup then finds nothing.
            if (StringUtils.isNotBlank(companyId) && StringUtils.isNotBlank(custCode)) {
                //根据外部单位编号获取会员信息
                UserStoreCompanyBaseInfoRequest userStoreCompanyBaseInfoRequest = new UserStoreCompanyBaseInfoRequest();
                userStoreCompanyBaseInfoRequest.setDanwBh(custCode);
                UserStoreCompanyBaseInfoVO userStoreCompanyBaseInfoVO =
                    externalService.getCompanyStoreBaseInfo(userStoreCompanyBaseInfoRequest);
                // A fresh store-company object is made for each mapping, so data from an earlier
                // mapping is not carried over.
                UserStoreCompanyBaseInfoForCombineVO userStoreCompanyBaseInfoForCombineVO =
                    new UserStoreCompanyBaseInfoForCombineVO();
                // When no base info is found, the store-company part stays empty rather than null.
                if (null != userStoreCompanyBaseInfoVO) {
                    userStoreCompanyBaseInfoForCombineVO.setCompanyId(userStoreCompanyBaseInfoVO.getCompanyId());
                    userStoreCompanyBaseInfoForCombineVO.setInvoiceChangeCsVO(userStoreCompanyBaseInfoVO.getInvoiceChangeCsVO());
                    userStoreCompanyBaseInfoForCombineVO.setQualificationChangeCsVO(userStoreCompanyBaseInfoVO.getQualificationChangeCsVO());
                    userStoreCompanyBaseInfoForCombineVO.setStoreId(userStoreCompanyBaseInfoVO.getStoreId());
                    userStoreCompanyBaseInfoForCombineVO.setStoreInfoList(userStoreCompanyBaseInfoVO.getStoreInfoList());
                }

                //再查询客户标签
                List<CustTagVo> custTagVos = externalService.queryCustTag(companyId, custCode);

                // Only the first tag is used: the loop returns on its first pass, and an empty
                // list falls through to the next mapping.
                for (CustTagVo custTagVo : custTagVos) {
                    combineVo.setCustPhoneMappingVo(custPhoneMappingVo);
                    combineVo.setCustTagVo(custTagVo);
                    combineVo.setUserStoreCompanyBaseInfoForCombineVO(userStoreCompanyBaseInfoForCombineVO);
                    return combineVo;
                }
            }
        }

        // When mappings exist but none has both ids plus a tag, this returns null, as the
        // non-user variant does, and the caller moves on to the secondary numbers.
        return null;
    }

    /**
     * Builds the result on empty placeholders and never returns null: when no base info matches
     * the ids, the caller gets an object with empty tag, mapping and store-company parts.
     */
    public CustomerInfoForCombineVo queryCallCustomerInfoForYJJByPhoneWithUser(Long companyId, Long storeId) {

        CustomerInfoForCombineVo combineVo = new CustomerInfoForCombineVo();
        log.info("根据companyId,storeId查询会员信息#queryCallCustomerInfoForYJJByPhoneWithUser 请求入参 companyId:{},storeId:{}", companyId, storeId);
        //根据companyId、storeId检索对应的客户
        UserStoreCompanyBaseInfoRequest userStoreCompanyBaseInfoRequest = new UserStoreCompanyBaseInfoRequest();
        userStoreCompanyBaseInfoRequest.setCompanyId(companyId);
        userStoreCompanyBaseInfoRequest.setStoreId(storeId);

        UserStoreCompanyBaseInfoVO userStoreCompanyBaseInfoVO =
            externalService.getCompanyStoreBaseInfo(userStoreCompanyBaseInfoRequest);

        UserStoreCompanyBaseInfoForCombineVO userStoreCompanyBaseInfoForCombineVO =
            new UserStoreCompanyBaseInfoForCombineVO();
        combineVo.setUserStoreCompanyBaseInfoForCombineVO(userStoreCompanyBaseInfoForCombineVO);
        CustTagVo custTagVo = new CustTagVo();
        combineVo.setCustTagVo(custTagVo);
        CustPhoneMappingVo custPhoneMappingVo = new CustPhoneMappingVo();
        combineVo.setCustPhoneMappingVo(custPhoneMappingVo);

        if (null != userStoreCompanyBaseInfoVO) {
            this.convertCustTagVo(userStoreCompanyBaseInfoVO, custTagVo);
            // Order totals use the companyId argument, not the company id carried in the returned
            // base info.
            if (null != companyId) {
                UserOrderInfoRequest orderInfoRequest = new UserOrderInfoRequest();
                orderInfoRequest.setCompanyId(companyId);
                orderInfoRequest.setTimeType(1);
                orderInfoRequest.setTerminalType(1);
                OrderSummaryInfoVO orderInfo = externalService.getUserOrderSummaryInfo(orderInfoRequest);
                this.convertCustTagVoForOrderSumaryInfo(orderInfo, custTagVo);
            }
            this.setUserStoreCompanyBaseInfo(userStoreCompanyBaseInfoForCombineVO, userStoreCompanyBaseInfoVO);
            this.convertCustTagVo(userStoreCompanyBaseInfoVO, custTagVo);
            combineVo.setUserStoreCompanyBaseInfoForCombineVO(userStoreCompanyBaseInfoForCombineVO);
            return combineVo;
        }

        return combineVo;
    }

    /**
     * Fills only the tag from base info, and returns a non-null object every time. Whatever the
     * lookup returns, the store-company part is built empty: null company and store ids, new
     * invoice and qualification change objects, and an empty store list.
     */
    public CustomerInfoForCombineVo queryCallCustomerInfoForCombineByPhoneWithUser(Long companyId, Long storeId) {

        CustomerInfoForCombineVo customerInfoForCombineVo = new CustomerInfoForCombineVo();
        log.info("根据companyId,storeId查询会员信息 请求入参 companyId:{},storeId:{}", companyId, storeId);
        //根据companyId、storeId检索对应的客户
        UserStoreCompanyBaseInfoRequest userStoreCompanyBaseInfoRequest = new UserStoreCompanyBaseInfoRequest();
        userStoreCompanyBaseInfoRequest.setCompanyId(companyId);
        userStoreCompanyBaseInfoRequest.setStoreId(storeId);

        UserStoreCompanyBaseInfoVO userStoreCompanyBaseInfoVO =
            externalService.getCompanyStoreBaseInfo(userStoreCompanyBaseInfoRequest);

        CustTagVo custTagVo = new CustTagVo();
        if (null != userStoreCompanyBaseInfoVO) {
            this.convertCustTagVo(userStoreCompanyBaseInfoVO, custTagVo);
        }
        customerInfoForCombineVo.setCustTagVo(custTagVo);

        UserStoreCompanyBaseInfoForCombineVO userStoreCompanyBaseInfoForCombineVO =
            new UserStoreCompanyBaseInfoForCombineVO();
        userStoreCompanyBaseInfoForCombineVO.setCompanyId(null);
        InvoiceChangeCsVO invoiceChangeCsVO = new InvoiceChangeCsVO();
        userStoreCompanyBaseInfoForCombineVO.setInvoiceChangeCsVO(invoiceChangeCsVO);
        QualificationChangeCsVO qualificationChangeCsVO = new QualificationChangeCsVO();
        userStoreCompanyBaseInfoForCombineVO.setQualificationChangeCsVO(qualificationChangeCsVO);
        userStoreCompanyBaseInfoForCombineVO.setStoreId(null);
        userStoreCompanyBaseInfoForCombineVO.setStoreInfoList(new ArrayList<>());

        customerInfoForCombineVo.setUserStoreCompanyBaseInfoForCombineVO(userStoreCompanyBaseInfoForCombineVO);

        CustPhoneMappingVo custPhoneMappingVo = new CustPhoneMappingVo();
        customerInfoForCombineVo.setCustPhoneMappingVo(custPhoneMappingVo);

        return customerInfoForCombineVo;
    }


    /**
     * Copies base info into the tag, null values included, so earlier values in those fields are
     * replaced; the login date is the one field left alone when base info has no create time.
     * Neither argument is checked for null.
     */
    private void convertCustTagVo(UserStoreCompanyBaseInfoVO userStoreCompanyBaseInfoVO, CustTagVo custTagVo) {
        custTagVo.setCustName(userStoreCompanyBaseInfoVO.getCompanyName());
        // The company man is written to both the contact field and the companyMan field.
        custTagVo.setContact(userStoreCompanyBaseInfoVO.getCompanyMan());
        custTagVo.setContactPhone(userStoreCompanyBaseInfoVO.getCompanyManMobile());
        custTagVo.setCompanyShort(userStoreCompanyBaseInfoVO.getStoreName());
        custTagVo.setCustBusinessTypeErp(userStoreCompanyBaseInfoVO.getSubCompanyTypeName());
        custTagVo.setClerk(userStoreCompanyBaseInfoVO.getBusinessMan());

        custTagVo.setCustCode(userStoreCompanyBaseInfoVO.getDanwBh());
        custTagVo.setStampsType(userStoreCompanyBaseInfoVO.getStampsType());
        custTagVo.setStampsTypeStr(userStoreCompanyBaseInfoVO.getStampsTypeStr());
        custTagVo.setIsAcceptElectronic(userStoreCompanyBaseInfoVO.getIsAcceptElectronic());
        custTagVo.setIsAcceptElectronicStr(userStoreCompanyBaseInfoVO.getIsAcceptElectronicStr());
        custTagVo.setCompanyMan(userStoreCompanyBaseInfoVO.getCompanyMan());
        // A missing create time leaves loginDate as it was instead of formatting null.
        if (null != userStoreCompanyBaseInfoVO.getCreateTime()) {
            custTagVo.setLoginDate(dateToString(userStoreCompanyBaseInfoVO.getCreateTime()));
        }

        custTagVo.setDzsyState(userStoreCompanyBaseInfoVO.getDzsyState());
        // The label comes from the state just copied, so a null state gets the same label as state
        // 0.
        custTagVo.setDzsyStateStr(getDzsyStateStr(custTagVo.getDzsyState()));
        custTagVo.setCustAddress(userStoreCompanyBaseInfoVO.getCompanyAddress());
    }

    /**
     * 日期转字串
     */
    public String dateToString(Date date) {

        // A new formatter per call, because SimpleDateFormat keeps mutable state and is not
        // thread-safe, while this service bean is shared. Output is year first, zero-padded and in
        // 24-hour time, in the JVM default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    /**
     * Maps an invoice type code to its label. Null or empty text counts as code 1, codes other
     * than 1, 2, 4 and 7 get the unknown-type label, and non-numeric text makes Integer.parseInt
     * throw NumberFormatException. Example: "" gives code 1's label, "3" the unknown label.
     */
    private String getStampsTypeStr(String stampsTypeIntStr) {
        int stampsType = 1;
        if (!StrUtil.isEmpty(stampsTypeIntStr)) {
            stampsType = Integer.parseInt(stampsTypeIntStr);
        }
        String stampsTypeStr = "";
        switch (stampsType) {
            case 1:
                stampsTypeStr = "纸专";
                break;
            case 2:
                stampsTypeStr = "普票";
                break;
            case 4:
                stampsTypeStr = "电普";
                break;
            case 7:
                stampsTypeStr = "电专";
                break;
            default:
                stampsTypeStr = "未知类型";
                break;
        }
        return stampsTypeStr;
    }

    /**
     * Null, and any code other than 1 and 2, share the label of code 0; only 1 and 2 have labels
     * of their own. Example: null, 0 and 5 all give the same label.
     */
    private String getDzsyStateStr(Integer dzsyState) {
        if (null == dzsyState) {
            dzsyState = 0;
        }
        String dzsyStateStr = "";
        switch (dzsyState) {
            case 0:
                dzsyStateStr = "待审核";
                break;
            case 1:
                dzsyStateStr = "审核成功";
                break;
            case 2:
                dzsyStateStr = "审核失败";
                break;
            default:
                dzsyStateStr = "待审核";
                break;
        }
        return dzsyStateStr;
    }

    /**
     * Unlike the group lookups, this never returns null. A placeholder with empty tag, mapping and
     * store-company parts is built first and returned whenever no phone or id lookup succeeds.
     */
    @Override
    public CustomerInfoForCombineVo queryCompanyStoreBaseInfoAndLastQualificationOfYjj(CompanyStoreQuery companyStoreQuery) {

        //创建一个空的返回对象,防止因获取不到值 ,导致外面空指针
        CustomerInfoForCombineVo combineVo = new CustomerInfoForCombineVo();

        String phone = companyStoreQuery.getPhone();
        log.info("根据主号码查询药九九客户信息V2 请求入参 companyStoreQuery:{}", companyStoreQuery);
        //防止因获取不到值 ,导致外面空指针
        UserStoreCompanyBaseInfoForCombineVO userStoreCompanyBaseInfoForCombineVO =
            new UserStoreCompanyBaseInfoForCombineVO();
        combineVo.setUserStoreCompanyBaseInfoForCombineVO(userStoreCompanyBaseInfoForCombineVO);
        CustTagVo custTagVo = new CustTagVo();
        combineVo.setCustTagVo(custTagVo);
        CustPhoneMappingVo custPhoneMappingVo = new CustPhoneMappingVo();
        combineVo.setCustPhoneMappingVo(custPhoneMappingVo);

        if (StringUtils.isNotBlank(phone)) {
            //先匹配主号码
            CustomerInfoForCombineVo forCombineVo = queryCallCustomerInfoForYJJByPhoneWithUser(phone);
            if (forCombineVo != null) {
                return forCombineVo;
            }
            //找不到主号码信息再找次号码信息
            CallCustomerPO callCustomerPO = callCustomerService.queryCallCustomerPO(phone);
            if (callCustomerPO == null) {
                return combineVo;
            }
            String phoneNums = callCustomerPO.getPhoneNums();
            if (StringUtils.isBlank(phoneNums)) {
                return combineVo;
            }
            // Only the first five pieces are tried, and blank pieces are skipped but still use up
            // a slot. Example: ",B,C,D,E,F" tries B, C, D and E, while F sits at index 5 and is
            // never reached.
            String[] split = phoneNums.split(",");
            int slaveNum = 5;
            for (int i = 0; i < split.length && i < slaveNum; i++) {
                String slavePhone = split[i];
                if (StringUtils.isBlank(slavePhone)) {
                    continue;
                }
                CustomerInfoForCombineVo customerInfoForCombineVo =
                    queryCallCustomerInfoForYJJByPhoneWithUser(slavePhone.trim());
                if (customerInfoForCombineVo != null) {
                    return customerInfoForCombineVo;
                }
            }
        } else {
            Long companyId = companyStoreQuery.getCompanyId();
            Long storeId = companyStoreQuery.getStoreId();
            if (null == companyId) {
                //当companyId为空直接返回空对象
                return combineVo;
            }
            // The id overload never returns null, so this path always yields an object.
            combineVo = this.queryCallCustomerInfoForYJJByPhoneWithUser(companyId, storeId);
        }
        return combineVo;

    }

    /**
     * 为company赋值
     */
    private void setUserStoreCompanyBaseInfo(UserStoreCompanyBaseInfoForCombineVO combineVO,
                                             UserStoreCompanyBaseInfoVO baseInfoVO) {
        // Only a positive company id is copied; null, zero or negative leaves the target's value,
        // which is null on a freshly built object. The other four fields are copied as they are,
        // nulls included. Example: company id 0 leaves companyId null while storeId is still
        // copied.
        Long companyId = baseInfoVO.getCompanyId();
        if (companyId != null && companyId > 0) {
            combineVO.setCompanyId(companyId);
        }
        combineVO.setInvoiceChangeCsVO(baseInfoVO.getInvoiceChangeCsVO());
        combineVO.setQualificationChangeCsVO(baseInfoVO.getQualificationChangeCsVO());
        combineVO.setStoreId(baseInfoVO.getStoreId());
        combineVO.setStoreInfoList(baseInfoVO.getStoreInfoList());
    }
}
