/*
 * Acts as the outbound client through which the rest of the program reaches one remote service for
 * verification texts and notices, personnel and customer lookups, store data, orders, returns,
 * refunds, invoices, qualifications and file uploads. Every call targets a path under the
 * configured base URL and sends JSON, a multipart form or query parameters with a per-call
 * timeout. It then checks a success flag and maps the data field into the program's view objects.
 * Most methods catch failures, log them and return an empty object, an empty list, null or false
 * instead of throwing. Redis holds a 30-minute store-info cache and a customer-tag hash that the
 * lookups read before calling out.
 */
package com.garneno.im.core.othercenter.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.constants.ImConstants;
import com.garneno.im.core.entity.Page;
import com.garneno.im.core.exception.BusinessException;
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
import com.garneno.im.core.othercenter.service.ExternalService;
import com.garneno.im.core.othercenter.service.dto.EhrPersonRequest;
import com.garneno.im.core.othercenter.service.dto.SendI9MessageRequest;
import com.garneno.im.core.othercenter.service.dto.SendNotifyQry;
import com.garneno.im.core.othercenter.service.vo.BaseDataVO;
import com.garneno.im.core.othercenter.service.vo.CustomerOrderDetailItemVO;
import com.garneno.im.core.othercenter.service.vo.CustomerOrderDetailVO;
import com.garneno.im.core.othercenter.service.vo.CustomerOrderListVO;
import com.garneno.im.core.othercenter.service.vo.CustomerOrderMainInfoVO;
import com.garneno.im.core.othercenter.service.vo.InvoiceChangeCsVO;
import com.garneno.im.core.othercenter.service.vo.LicenseChangeAuditVO;
import com.garneno.im.core.othercenter.service.vo.MdmPersonByZiyVo;
import com.garneno.im.core.othercenter.service.vo.QualificationChangeCsVO;
import com.garneno.im.core.othercenter.service.vo.SaleStoreInfoAvailableVo;
import com.garneno.im.core.othercenter.service.vo.SaleStoreInfoInfoVo;
import com.garneno.im.core.othercenter.service.vo.SaleStoreInfoVO;
import com.garneno.im.core.othercenter.service.vo.UserCenterAccountInfoVo;
import com.garneno.im.core.othercenter.service.vo.UserLicenseVO;
import com.garneno.im.core.othercenter.service.vo.UserStoreBaseInfoVO;
import com.garneno.im.core.othercenter.service.vo.UserStoreCompanyBaseInfoVO;
import com.garneno.im.core.util.DateUtils;
import com.garneno.im.core.util.FileUtil;
import com.garneno.im.core.vo.MessageTemplateVO;
import com.garneno.im.core.vo.MsgTemplateQuery;
import com.garneno.im.core.vo.MultiResponse;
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

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring bean implementing the external-service interface. It keeps no per-request state, so one
 * instance serves all callers concurrently. Apart from the logger, the only things shared between
 * methods are the injected Redis template, the RestTemplate and the two configured strings.
 */
@Service
public class ExternalServiceImpl implements ExternalService {

    private static final Logger log = LoggerFactory.getLogger(ExternalServiceImpl.class);

    /**
     * Backs two caches: plain string values keyed per store for querySaleStoreInfoInfoVo, and the
     * ERPCustTag hash of customer tags read and written by queryCustTag and its two cache helpers.
     */
    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * Base address prefixed to every endpoint path in this class. The placeholder has no fallback
     * value, so the property must be configured for the bean to be created.
     */
    @Value("${kefu.web.url}")
    private String KEFU_WEB_URL;

    /**
     * Picture URL used when an order or order item arrives without a main picture. It is also used
     * to pad the picture list in insertDefaultUrl.
     */
    @Value("${kefu.item.defaultUrl:''}")
    private String defaultUrl;

    /**
     * Used only by the three GET lookups that inspect the HTTP status themselves: qualification
     * detail, company licences and base data. Every other call goes through Hutool's HttpRequest
     * instead.
     */
    @Autowired
    private RestTemplate restTemplate;

    /**
     * 发送验证码
     * @param sendMessageContentQry
     * @return
     */
    @Override
    public SingleResponse sendContent(SendMessageContentQry sendMessageContentQry) {
        // Returned as-is when the remote side answers with an empty or non-JSON body or the
        // request throws, so callers always receive a non-null response object to inspect.
        SingleResponse singleResponse = new SingleResponse();

        String authCode = sendMessageContentQry.getAuthCode();
        // The code is spliced into fixed message wording. The validity period stated in the text
        // is neither checked nor enforced anywhere in this method; that has to happen wherever the
        // code is verified.
        String content = "【药九九】您的验证码为：" + authCode + "，60秒内有效，请勿向任何人泄露。如非本人操作，请忽略本短信。";
        SendNotifyQry sendNotifyQry = new SendNotifyQry();
        // Platform type is fixed at 1 for every verification message; only the phone number and
        // the content vary per call.
        sendNotifyQry.setPlatformType(1);
        sendNotifyQry.setMobile(sendMessageContentQry.getPhone());
        sendNotifyQry.setContent(content);
        try{
            String url = KEFU_WEB_URL + "/kefu/sms/sendContent";
            String requestStr = JSONUtil.toJsonStr(sendNotifyQry);
            log.warn("【发送验证码】,请求入参：url:{}", url);
            // Five-second timeout. A timeout or connection error lands in the catch below, and the
            // default response object is returned.
            String body = HttpRequest
                    .post(url)
                    .body(requestStr)
                    .timeout(5000)//超时，毫秒
                    .execute().body();
            // Only bodies that look like a JSON object or array are deserialized. Anything else,
            // such as an HTML error page, leaves the default response in place.
            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                singleResponse = JSONUtil.toBean(body, SingleResponse.class);
            }
            log.info("【发送验证码】发送短信返回结果：" + JSON.toJSON(singleResponse));
        }catch (Exception e){
            log.error("【发送验证码】发送短信 异常,request：{}", e);
        }
        return singleResponse;
    }

    /**
     * 查询ehr人员信息
     * @param usersPO
     * @return
     */
    @Override
    public List<MdmPersonByZiyVo> queryEhrPersonByZIY(SystemUsersPO usersPO) {
        // Starts empty so that every exit path, including the catch, returns a non-null list.
        List<MdmPersonByZiyVo> list = new ArrayList<>();
        EhrPersonRequest personRequest = new EhrPersonRequest();
        personRequest.setPersonId(usersPO.getZiyCode());
        // The window runs from a fixed 1970-01-01 start up to the current date from
        // DateUtils.now(), so the lookup covers the whole history recorded for the given ZiyCode.
        personRequest.setStartTime("1970-01-01");
        personRequest.setEndTime(DateUtils.now());

        try{
            String url = KEFU_WEB_URL + "/kefu/ehr/queryEhrPersonByZIY";
            String requestStr = JSONUtil.toJsonStr(personRequest);
            log.warn("【查询个人信息】,请求入参 url:{},requestStr ：{}", url, requestStr);
            String body = HttpRequest
                    .post(url)
                    .body(requestStr)
                    .timeout(10000)//超时，毫秒
                    .execute().body();
            log.warn("【查询个人信息】,请求出参：{}", body);
            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                cn.hutool.json.JSONObject obj = JSONUtil.parseObj(body);
                Boolean isSuccess = obj.getBool("success");
                // A reported failure is raised as a BusinessException carrying the remote msg
                // text. The catch at the end of this method logs it, so callers still get the
                // empty list rather than the exception.
                if(!isSuccess){
                    throw new BusinessException(obj.getStr("msg"));
                }

                JSONArray data = obj.getJSONArray("data");
                // A missing or empty data array is treated as no matching people and returns the
                // empty list.
                if(CollectionUtils.isEmpty(data)){
                    return list;
                }
                list = JSONUtil.toList(data, MdmPersonByZiyVo.class);
            }
            return list;
        }catch (Exception e){
            log.error("调用ehr查询人员 异常,request：{}", JSONUtil.toJsonStr(personRequest), e);
        }
        return list;
    }

    /**
     * 获取向合营中心所有的店铺信息
     * @return
     */
    @Override
    public List<SaleStoreInfoAvailableVo> getAllAvailableStore(){
        List<SaleStoreInfoAvailableVo> list = new ArrayList<>();
        // Pre-built so the isSuccess check below has an object to test even when the body was
        // empty or not JSON.
        MultiResponse multiResponse = new MultiResponse();
        try{
            String url = KEFU_WEB_URL + "/kefu/sale/getAllAvailableStore";
            log.warn("【向合营中心查询店铺】,请求 url:{}", url);
            String body = HttpRequest
                    .get(url)
                    .timeout(10000)//超时，毫秒
                    .execute().body();
            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                multiResponse = JSONUtil.toBean(body, MultiResponse.class);
            }
            // The guard skips serializing the whole response for the log when info logging is off,
            // because the message string is built eagerly by concatenation.
            if(log.isInfoEnabled()){
                log.info("【向合营中心查询店铺】返回结果：" + JSON.toJSON(multiResponse));
            }
            if(multiResponse.isSuccess()){
                // The data list is re-read as a JSON array so that each element becomes a
                // SaleStoreInfoAvailableVo, whatever form the response object held it in.
                list = JSONUtil.toList(JSONUtil.parseArray(multiResponse.getData()), SaleStoreInfoAvailableVo.class);
            }
        }catch (Exception e){
            log.error("【向合营中心查询店铺】,异常 ,",e);
        }
        return list;
    }

    /**
     * 根据店铺id查询合营中心的店铺信息
     * @param storeIds
     * @return
     */
    @Override
    public List<SaleStoreInfoInfoVo> findSaleStoreInfoByIds(List<Long> storeIds){
        List<SaleStoreInfoInfoVo> list = new ArrayList<>();

        MultiResponse multiResponse = new MultiResponse();
        try{
            String url = KEFU_WEB_URL + "/kefu/sale/findSaleStoreInfoByIds";
            // The id list is sent as a bare JSON array, for example [101, 102], with no wrapping
            // object.
            String requestStr = JSONUtil.toJsonStr(storeIds);
            log.warn("【根据店铺id集合向合营中心查询店铺】,请求 url:{}; requestStr ：{}",url, requestStr);
            String body = HttpRequest
                    .post(url)
                    .body(requestStr)
                    .timeout(10000)//超时，毫秒
                    .execute().body();

            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                // This method parses with fastjson rather than Hutool, so the data elements arrive
                // as fastjson objects before being copied below.
                multiResponse = JSON.parseObject(body, MultiResponse.class);
            }
            log.info("【根据店铺id集合向合营中心查询店铺】返回结果：" + JSON.toJSON(multiResponse));

            if(multiResponse.isSuccess()){
                List<Object> dataList = multiResponse.getData();
                // Each element is copied field by field into a fresh SaleStoreInfoInfoVo. Keys
                // with no matching property are dropped, and the output keeps the order of the
                // response.
                for(Object source : dataList){
                    SaleStoreInfoInfoVo target = new SaleStoreInfoInfoVo();
                    BeanUtil.copyProperties(source, target);
                    list.add(target);
                }
            }
        }catch (Exception e){
            log.error("【根据店铺id集合向合营中心查询店铺】异常 request：{},", storeIds, e);
        }
        return list;
    }

    /**
     * 发送I9消息
     * @return
     */
    @Override
    public SingleResponse sendI9Message(SendI9MessageRequest request){
        // Follows the same shape as sendContent. The raw remote response is returned, and a failed
        // or unreadable call yields the default response object.
        SingleResponse singleResponse = new SingleResponse();
        try {
            String url = KEFU_WEB_URL + "/kefu/sms/sendI9Message";
            String requestStr = JSONUtil.toJsonStr(request);
            log.warn("【发送I9消息】,请求入参： url:{},requestStr ：{}", url, requestStr);
            String body = HttpRequest
                    .post(url)
                    .body(requestStr)
                    .timeout(10000)//超时，毫秒
                    .execute().body();
            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                singleResponse = JSONUtil.toBean(body, SingleResponse.class);
            }
            log.info("【发送I9消息】返回结果：" + JSON.toJSON(singleResponse));
        }catch (Exception e){
            log.error("【发送I9消息】异常 request：{},", request, e);
        }
        return singleResponse;
    }

    /**
     * 向订单中心查询用户订单列表
     * @param request
     * @return
     */
    @Override
    public List<OrderInfoVO> getUserOrderList(UserOrderInfoRequest request){
        // The type parameter is only declared here. At the success check, the parsed data is
        // converted to OrderInfoVO through a JSON array round trip.
        SingleResponse<List<OrderInfoVO>> singleResponse = new SingleResponse();
        List<OrderInfoVO> list = new ArrayList<>();
        String requestStr = JSONUtil.toJsonStr(request);
        try{
            String url = KEFU_WEB_URL + "/kefu/order/userOrderList";
            log.info("【向订单中心查询列表】,请求 {}", requestStr);
            String body = HttpRequest
                    .post(url)
                    .body(requestStr)
                    .timeout(10000)//超时，毫秒
                    .execute().body();
            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                singleResponse = JSONUtil.toBean(body, SingleResponse.class);
            }
            log.info("【向订单中心查询列表】返回结果：" + JSON.toJSON(singleResponse));
            // A false success flag leaves the list empty, so callers cannot tell an unsuccessful
            // call from a user with no orders.
            if(singleResponse.isSuccess()){
                list = JSONUtil.toList(JSONUtil.parseArray(singleResponse.getData()), OrderInfoVO.class);
            }
        }catch (Exception e){
            log.error("向订单中心查询列表异常...", e);
        }
        return list;
    }

    @Override
    public OrderSummaryInfoVO getUserOrderSummaryInfo(UserOrderInfoRequest request) {
        SingleResponse<OrderSummaryInfoVO> singleResponse = new SingleResponse();
        // Pre-built result, so a failure or an unsuccessful response still returns a non-null,
        // empty summary.
        OrderSummaryInfoVO result = new OrderSummaryInfoVO();
        String requestStr = JSONUtil.toJsonStr(request);
        try{
            String url = KEFU_WEB_URL + "/kefu/order/userOrderSummaryInfo";
            log.warn("【向订单中心查询汇总信息】,请求 url:{}，requestStr:{}", url, requestStr);
            String body = HttpRequest
                    .post(url)
                    .body(requestStr)
                    .timeout(10000)//超时，毫秒
                    .execute().body();
            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                singleResponse = JSONUtil.toBean(body, SingleResponse.class);
            }
            log.info("【向订单中心查询汇总信息】返回结果：" + JSON.toJSON(singleResponse));
            if(singleResponse.isSuccess()){
                // Properties are copied from the data payload onto the pre-built object. Fields
                // absent from the payload keep the VO's initial values.
                BeanUtil.copyProperties(singleResponse.getData(),result);
            }
        }catch (Exception e){
            log.error("向订单中心查询汇总信息异常...", e);
        }
        return result;
    }

    @Override
    public UserBaseInfoVO getUserInfoBaseInfo(UserBaseInfoRequest request) {
        SingleResponse<UserBaseInfoVO> singleResponse = new SingleResponse();
        UserBaseInfoVO result = new UserBaseInfoVO();

        // Keeps only the part before the first asterisk. For example, "10086*3" becomes "10086",
        // an id that starts with an asterisk such as "*3" becomes an empty string, and an id
        // without one is sent unchanged.
        String userBasicId = request.getUserBasicId();
        if(StringUtils.isNotBlank(userBasicId) && userBasicId.contains("*")){
            String[] split = userBasicId.split("\\*");
            if(split.length > 0){
                userBasicId = split[0];
            }
        }
        // The caller's request object is modified in place, so after this call it holds the
        // trimmed id.
        request.setUserBasicId(userBasicId);
        String requestStr = JSONUtil.toJsonStr(request);
        try{
            String url = KEFU_WEB_URL + "/kefu/user/userBaseInfo";
            log.warn("【向会员中心查询基本信息】,请求 url:{},requestStr:{}", url, requestStr);
            String body = HttpRequest
                    .post(url)
                    .body(requestStr)
                    .timeout(10000)//超时，毫秒
                    .execute().body();
            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                singleResponse = JSONUtil.toBean(body, SingleResponse.class);
            }
            log.info("【向会员中心查询基本信息】返回结果：" + JSON.toJSON(singleResponse));
            if(singleResponse.isSuccess()){
                BeanUtil.copyProperties(singleResponse.getData(),result);
            }
        }catch (Exception e){
            log.error("向会员中心查询基本信息异常...", e);
        }
        return result;
    }

    @Override
    public CreditInfoVO getCreditInfo(CreditInfoRequest request) {
        SingleResponse<CreditInfoVO> singleResponse = new SingleResponse();
        CreditInfoVO result = new CreditInfoVO();
        String requestStr = JSONUtil.toJsonStr(request);
        try{
            String url = KEFU_WEB_URL + "/kefu/open/creditInfo";
            // Only the URL is logged for this call, not the request body; the response is logged
            // after parsing as elsewhere.
            log.warn("【向开放平台查询资信信息】,请求 url:{}", url);
            String body = HttpRequest
                    .post(url)
                    .body(requestStr)
                    .timeout(10000)//超时，毫秒
                    .execute().body();
            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                singleResponse = JSONUtil.toBean(body, SingleResponse.class);
            }
            log.info("【向开放平台查询资信信息】返回结果：" + JSON.toJSON(singleResponse));
            if(singleResponse.isSuccess()){
                BeanUtil.copyProperties(singleResponse.getData(),result);
            }
        }catch (Exception e){
            log.error("向开放平台查询资信信息异常...", e);
        }
        return result;
    }

    @Override
    public UserInvoiceStatusVO getUserInvoiceStatus(UserInvoiceStatusRequest request) {
        SingleResponse<UserInvoiceStatusVO> singleResponse = new SingleResponse();
        UserInvoiceStatusVO result = new UserInvoiceStatusVO();
        String requestStr = JSONUtil.toJsonStr(request);
        try{
            String url = KEFU_WEB_URL + "/kefu/finance/userInvoiceStatus";
            log.warn("【向财务中心查询发票状态】,请求 url:{}", url);
            String body = HttpRequest
                    .post(url)
                    .body(requestStr)
                    .timeout(10000)//超时，毫秒
                    .execute().body();
            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                singleResponse = JSONUtil.toBean(body, SingleResponse.class);
            }
            log.info("【向财务中心查询发票状态】返回结果：" + JSON.toJSON(singleResponse));
            if(singleResponse.isSuccess()){
                BeanUtil.copyProperties(singleResponse.getData(),result);
            }
            // Returns from inside the try on the normal path. The trailing return is reached only
            // after an exception and gives the same empty result object.
            return result;
        }catch (Exception e){
            log.error("向财务中心查询发票状态异常...", e);
        }
        return result;
    }

    @Override
    public String uploadFile(MultipartFile multipartFile) {
        SingleResponse<String> singleResponse = new SingleResponse();
        // Declared outside the try so the finally block can remove the temporary copy whether the
        // upload succeeds, fails or throws.
        File localFile = null;
        try{
            localFile = multipartFileToFile(multipartFile);
            String url = KEFU_WEB_URL + "/kefu/upload/file";
            log.warn("【OSS文件上传】,请求 url:{}", url);
            // Passing a File to form sends it as a multipart file part named file. The two-minute
            // timeout allows for large uploads.
            String body = HttpRequest
                    .post(url)
                    .contentType("multipart/form-data")
                    .form("file",localFile)// 表单内容
                    .timeout(120000)//超时，毫秒
                    .execute().body();
            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                singleResponse = JSONUtil.toBean(body, SingleResponse.class);
            }
            log.info("【OSS文件上传】返回结果：" + JSON.toJSON(singleResponse));
            // Success alone is not enough: a blank data value is treated as failure and yields
            // null, as do exceptions and non-JSON bodies.
            if(singleResponse.isSuccess() && StrUtil.isNotBlank(singleResponse.getData())){
               return String.valueOf(singleResponse.getData());
            }
        }catch (Exception e){
            log.error("OSS文件上传异常...", e);
        }finally {
            // Deleting here keeps temp files from piling up, because multipartFileToFile hands
            // ownership of the file to its caller.
            if (localFile != null && localFile.exists()) {
                localFile.delete();
            }
        }
        return null;
    }

    /**
     * Writes the upload to a new file in the Java temp directory and returns it. The caller owns
     * that file and must delete it, as uploadFile does in its finally block.
     */
    public File multipartFileToFile(MultipartFile multipartFile) throws IOException {
        String fileName = multipartFile.getOriginalFilename();   //源文件名
        // The suffix is everything from the last dot, e.g. "report.pdf" gives ".pdf", and the full
        // original name is used as the temp-file prefix. A name without a dot gets the default
        // temp-file suffix.
        String prefix = fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : null;
        File file = File.createTempFile(fileName, prefix);
        // transferTo writes the uploaded content into the file that createTempFile has just
        // created empty.
        multipartFile.transferTo(file);
        return file;
    }

    @Override
    public String uploadFile(String text) {
        // Unlike the file overload, the text is posted as a plain multipart field named text. It
        // uses a one-minute timeout and involves no temp file.
        SingleResponse<String> singleResponse = new SingleResponse();
        try{
            String url = KEFU_WEB_URL + "/kefu/upload/uploadByInputStream";
            log.warn("【OSS文件上传】,请求 url:{}", url);
            String body = HttpRequest
                    .post(url)
                    .contentType("multipart/form-data")
                    .form("text", text)// 表单内容
                    .timeout(60000)//超时，毫秒
                    .execute().body();
            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                singleResponse = JSONUtil.toBean(body, SingleResponse.class);
            }
            log.info("【OSS文件上传】返回结果：" + JSON.toJSON(singleResponse));
            if(singleResponse.isSuccess() && StrUtil.isNotBlank(singleResponse.getData())){
                return String.valueOf(singleResponse.getData());
            }
        }catch (Exception e){
            log.error("OSS文件上传异常...", e);
        }
        return null;
    }

    @Override
    public String fileCarryFileName(MultipartFile multipartFile) {
        SingleResponse<String> singleResponse = new SingleResponse();
        File localFile = null;
        try{
            // This variant converts through FileUtil rather than this class's own helper. The temp
            // file is still removed by the same finally block pattern.
            localFile = FileUtil.multipartFileToFile(multipartFile);
            String url = KEFU_WEB_URL + "/kefu/upload/fileCarryFileName";
            log.warn("【OSS文件上传】,请求 url:{}", url);
            String body = HttpRequest
                    .post(url)
                    .contentType("multipart/form-data")
                    .form("file",localFile)// 表单内容
                    .timeout(120000)//超时，毫秒
                    .execute().body();
            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                singleResponse = JSONUtil.toBean(body, SingleResponse.class);
            }
            log.info("【OSS文件上传】返回结果：" + JSON.toJSON(singleResponse));
            if(singleResponse.isSuccess() && StrUtil.isNotBlank(singleResponse.getData())){
                return String.valueOf(singleResponse.getData());
            }
        }catch (Exception e){
            log.error("OSS文件上传异常...", e);
        }finally {
            if (localFile != null && localFile.exists()) {
                localFile.delete();
            }
        }
        return null;
    }

    @Override
    public SaleStoreInfoInfoVo querySaleStoreInfoInfoVo(String storeId) {
        SaleStoreInfoInfoVo saleStoreInfoInfoVo = new SaleStoreInfoInfoVo();
        // A blank id short-circuits to an empty VO without touching Redis or the remote service.
        if(StringUtils.isBlank(storeId)){
            return saleStoreInfoInfoVo;
        }
        try{
            // The cache key is the fixed prefix plus the raw id; for example, store 42 uses
            // saleInfo:sale_info_key_42.
            String saleInfoKey = "saleInfo:sale_info_key_" + storeId;
            String saleInfoJson = redisTemplate.opsForValue().get(saleInfoKey);
            if(StringUtils.isNotBlank(saleInfoJson)){
                saleStoreInfoInfoVo = JSON.parseObject(saleInfoJson, SaleStoreInfoInfoVo.class);
                return saleStoreInfoInfoVo;
            }

            //调用外部接口查询店铺信息
            List<SaleStoreInfoInfoVo> storeInfoInfoVos = findSaleStoreInfoByIds(Collections.singletonList(Long.valueOf(storeId)));
            if(!CollectionUtils.isEmpty(storeInfoInfoVos)){
                SaleStoreInfoInfoVo infoVo = storeInfoInfoVos.get(0);
                //缓存店铺信息
                redisTemplate.opsForValue().set(saleInfoKey, JSON.toJSONString(infoVo),30, TimeUnit.MINUTES);

                saleStoreInfoInfoVo = infoVo;
                return saleStoreInfoInfoVo;
            }
            return saleStoreInfoInfoVo;
        }catch (Exception e){
            log.error("查询店铺 storeId：{}异常,", storeId, e);
        }
        return saleStoreInfoInfoVo;
    }

    /**
     * 查询手机号与客户编码映射
     * @param contactPhone
     * @return
     */
    @Override
    public List<CustPhoneMappingVo> queryCustPhoneMapping(String contactPhone){
        // Empty list on every unsuccessful path: empty or non-JSON body, false success flag, no
        // data, or an exception.
        List<CustPhoneMappingVo> list = new ArrayList<>();
        try{
            String url = String.format("%s/kefu/erp/queryCustPhoneMapping?contactPhone=%s", KEFU_WEB_URL, contactPhone);
            log.warn("【查询手机号与客户编码映射】,请求入参 url:{},contactPhone ：{}", url, contactPhone);
            String body = HttpRequest
                    .get(url)
                    .timeout(10000)//超时，毫秒
                    .execute().body();
            log.warn("【查询手机号与客户编码映射】,请求出参：{}", body);
            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                cn.hutool.json.JSONObject obj = JSONUtil.parseObj(body);
                Boolean isSuccess = obj.getBool("success");
                // Unlike queryEhrPersonByZIY, a false success flag here just returns the empty
                // list without raising anything.
                if(!isSuccess){
                    return list;
                }

                JSONArray data = obj.getJSONArray("data");
                if(CollectionUtils.isEmpty(data)){
                    return list;
                }
                list = JSONUtil.toList(data, CustPhoneMappingVo.class);
            }
            return list;
        }catch (Exception e){
            log.error("查询手机号与客户编码映射 异常,contactPhone：{}", contactPhone, e);
        }
        return list;
    }

    /**
     * Reads one field of the ERPCustTag hash. The field name is companyId and custCode joined by a
     * hyphen, for example 100-C01. Redis errors and unparsable values are logged and treated as a
     * miss.
     */
    private List<CustTagVo> getCustTagFromCache(String companyId, String custCode){
        log.info("【从缓存中查询客户标签】,companyId:{},custCode:{}", companyId, custCode);
        try{
            //从缓存中取数据
            Object value = redisTemplate.opsForHash()
                    .get("ERPCustTag", companyId + "-" + custCode);
            if(value != null){
                return com.alibaba.fastjson.JSONArray.parseArray(value.toString(), CustTagVo.class);
            }
        } catch (Exception e){
            log.error("【从缓存中查询客户标签】异常,companyId:{},custCode:{}", companyId, custCode, e);
        }
        // Collections.emptyList() is immutable, and queryCustTag can pass this very list back to
        // its callers on a miss followed by a failed fetch, so they must not add to it.
        return Collections.emptyList();
    }

    private void saveCustTagToCache(String companyId, String custCode, List<CustTagVo> custTagVos){
        // Nothing is cached unless both key parts are non-blank and there is at least one tag.
        // Empty results are therefore fetched from the remote service again on every call.
        if(StringUtils.isBlank(companyId) || StringUtils.isBlank(custCode) || CollectionUtils.isEmpty(custTagVos)){
            return;
        }
        try{
            redisTemplate.opsForHash().
                    put("ERPCustTag", companyId + "-" + custCode,
                            com.alibaba.fastjson.JSONArray.toJSONString(custTagVos));
            // The expiry applies to the whole ERPCustTag key, not to one field. Each save pushes
            // back the expiry of every cached customer, and all entries expire together.
            redisTemplate.expire("ERPCustTag",
                    ImConstants.MINUTES_MILLIS_THIRTY.longValue(), TimeUnit.MILLISECONDS);
        }catch (Exception e){
            log.error("【保存查询客户标签至缓存出现异常】异常,companyId:{},custCode:{},custTagVos:{}",
                    companyId, custCode, custTagVos, e);
        }
    }

    /**
     * 查询客户标签
     * @param companyId
     * @param custCode
     * @return
     */
    @Override
    public List<CustTagVo> queryCustTag(String companyId, String custCode){
        // Cache first: a non-empty cached list is returned without a remote call.
        List<CustTagVo> list = getCustTagFromCache(companyId, custCode);
        if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(list)){
            return list;
        }
        try{
            String url = String.format("%s/kefu/erp/queryCustTag?companyId=%s&custCode=%s",
                    KEFU_WEB_URL, companyId, custCode);
            log.warn("【查询客户标签】,请求入参 url:{},companyId:{},custCode:{}", url, companyId, custCode);
            String body = HttpRequest
                    .get(url)
                    .timeout(10000)//超时，毫秒
                    .execute().body();
            log.warn("【查询客户标签】,请求出参：{}", body);
            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                cn.hutool.json.JSONObject obj = JSONUtil.parseObj(body);
                Boolean isSuccess = obj.getBool("success");
                if(!isSuccess){
                    // On failure or empty data, the list from the cache read is returned; it is
                    // empty at this point because any non-empty cache hit would already have
                    // returned.
                    return list;
                }
                JSONArray data = obj.getJSONArray("data");
                if(CollectionUtils.isEmpty(data)){
                    return list;
                }
                List<CustTagVo> result = JSONUtil.toList(data, CustTagVo.class);
                //缓存
                saveCustTagToCache(companyId, custCode, result);
                return result;
            }
            return list;
        }catch (Exception e){
            log.error("查询客户标签 异常,companyId:{},custCode:{}", companyId, custCode, e);
        }
        return list;
    }

    /**
     * 通过手机号查企业列表
     * @param phone
     * @return
     */
    @Override
    public List<UserCenterBaseInfoVO> companyList(String phone){
        List<UserCenterBaseInfoVO> list = new ArrayList<>();
        try{
            // The phone number is placed into the query string as given, with no escaping done by
            // this method.
            String url = String.format("%s/kefu/user/companyList?phone=%s",KEFU_WEB_URL, phone);
            log.warn("【通过手机号查企业列表】,请求入参 url:{},phone:{}", url, phone);
            String body = HttpRequest
                    .get(url)
                    .timeout(10000)//超时，毫秒
                    .execute().body();
            log.warn("【通过手机号查企业列表】,请求出参：{}", body);
            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                cn.hutool.json.JSONObject obj = JSONUtil.parseObj(body);
                Boolean isSuccess = obj.getBool("success");
                if(!isSuccess){
                    return list;
                }
                JSONArray data = obj.getJSONArray("data");
                if(CollectionUtils.isEmpty(data)){
                    return list;
                }
                // The converted list is returned directly on success; every other path returns the
                // empty list built at the top.
                return JSONUtil.toList(data, UserCenterBaseInfoVO.class);
            }
            return list;
        }catch (Exception e){
            log.error("通过手机号查企业列表 异常,phone:{}", phone, e);
        }
        return list;
    }

    /**
     * 发送I9工单通知消息
     * @param request
     * @return
     */
    @Override
    public SingleResponse sendI9MessageForWorkOrderNotify(SendI9MessageRequest request){
        // Same flow as sendI9Message, against the work-order notification path. The raw response
        // is handed back, or the default object if the call fails.
        SingleResponse singleResponse = new SingleResponse();
        try{
            String url = KEFU_WEB_URL + "/kefu/sms/sendI9MessageForWorkOrderNotify";
            String requestStr = JSONUtil.toJsonStr(request);
            log.warn("【发送I9工单通知消息】,请求入参： url:{},requestStr ：{}", url, requestStr);
            String body = HttpRequest
                    .post(url)
                    .body(requestStr)
                    .timeout(10000)//超时，毫秒
                    .execute().body();
            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                singleResponse = JSONUtil.toBean(body, SingleResponse.class);
            }
            log.info("【发送I9工单通知消息】返回结果：" + JSON.toJSON(singleResponse));
        }catch (Exception e){
            log.error("【发送I9工单通知消息】异常 request：{},", request, e);
        }
        return singleResponse;
    }

    @Override
    public UserCenterAccountInfoVo queryUserBasicInfoByCompanyId(Long companyId) {
        // The declared type parameter has no effect at runtime. The data is copied by property
        // name onto a UserCenterAccountInfoVo, so only names that class shares with the payload
        // carry over.
        SingleResponse<UserBaseInfoVO> singleResponse = new SingleResponse();
        UserCenterAccountInfoVo result = new UserCenterAccountInfoVo();
        try {
            String url = String.format("%s/kefu/user/queryUserBasicInfoByCompanyId?companyId=%s", KEFU_WEB_URL, companyId);
            log.warn("【向会员中心查询通过companyId查找最后登录的用户】,请求入参 url:{},companyId ：{}", url, companyId);
            String body = HttpRequest
                    .get(url)
                    .timeout(10000)//超时，毫秒
                    .execute().body();
            log.warn("【向会员中心查询通过companyId查找最后登录的用户】,请求出参：{}", body);
            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                singleResponse = JSONUtil.toBean(body, SingleResponse.class);
            }
            if(singleResponse.isSuccess()){
                BeanUtil.copyProperties(singleResponse.getData(), result);
            }
        } catch (Exception e){
            log.error("向会员中心查询通过companyId查找最后登录的用户 异常,companyId：{}", companyId, e);
        }
        return result;
    }

    /**
     * 向订单中心查询用户订单详情
     * @param request
     * @return
     */
    @Override
    public CustomerOrderDetailVO getOrderDetail(CustomerOrderDetailRequest request){
        // Built up field by field from the raw JSON, with zero, empty-string or null defaults for
        // absent keys. Callers therefore get a populated object even when the remote side omits
        // fields.
        CustomerOrderDetailVO customerOrderDetailVO = new CustomerOrderDetailVO();
        String requestStr = JSONUtil.toJsonStr(request);
        try{
            String url = KEFU_WEB_URL + "/kefu/order/getOrderDetail";
            log.info("【订单中心查询订单详情】,请求 {}", requestStr);
            String body = HttpRequest
                    .post(url)
                    .body(requestStr)
                    .timeout(10000)//超时，毫秒
                    .execute().body();
            log.info("【订单中心查询订单详情】返回结果：" + body);
            JSONObject respObj = null;
            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                respObj = JSONUtil.parseObj(body);
                // Nothing is filled in unless success is true and data is present; otherwise the
                // empty VO is returned.
                if(respObj.getBool("success")){
                    JSONObject jsonObject = respObj.getJSONObject("data");
                    if(null != jsonObject){
                        // Absent amounts default to new BigDecimal(0.0), which has the same value
                        // and scale as BigDecimal.ZERO.
                        customerOrderDetailVO.setCouponAmountSum(jsonObject.getBigDecimal("couponAmountSum", new BigDecimal(0.0)));
                        customerOrderDetailVO.setFreightAmount(jsonObject.getBigDecimal("freightAmount", new BigDecimal(0.0)));
                        customerOrderDetailVO.setOrderAmount(jsonObject.getBigDecimal("orderAmount", new BigDecimal(0.0)));
                        customerOrderDetailVO.setOrderCode(jsonObject.getStr("orderCode", ""));
                        customerOrderDetailVO.setOrderShowStateName(jsonObject.getStr("orderShowStateName", ""));
                        // Dates are converted by Hutool from the field value. Missing dates stay
                        // null instead of defaulting to some time.
                        customerOrderDetailVO.setOrderTime(jsonObject.getDate("orderTime", null));
                        customerOrderDetailVO.setOriginalPriceSum(jsonObject.getBigDecimal("originalPriceSum", new BigDecimal(0.0)));
                        customerOrderDetailVO.setPayTime(jsonObject.getDate("payTime", null));
                        customerOrderDetailVO.setPayWayName(jsonObject.getStr("payWayName", ""));
                        customerOrderDetailVO.setPlummetAmountSum(jsonObject.getBigDecimal("plummetAmountSum", new BigDecimal(0.0)));
                        customerOrderDetailVO.setStoreName(jsonObject.getStr("storeName", ""));
                        customerOrderDetailVO.setDiscountAmountSum(jsonObject.getBigDecimal("discountAmountSum", new BigDecimal(0.0)));

                        List<CustomerOrderDetailItemVO> customerOrderDetailItemVOList = new ArrayList<>();
                        JSONArray array = jsonObject.getJSONArray("list");
                        for(Object obj : array){
                            JSONObject itemObj = (JSONObject) obj;
                            CustomerOrderDetailItemVO customerOrderDetailItemVO = new CustomerOrderDetailItemVO();
                            // Items without a main picture get the configured defaultUrl, so every
                            // item has an image to display.
                            String mainPicUrl = itemObj.getStr("mainPicUrl");
                            if(StrUtil.isEmpty(mainPicUrl)){
                                mainPicUrl = defaultUrl;
                            }
                            customerOrderDetailItemVO.setMainPicUrl(mainPicUrl);
                            customerOrderDetailItemVO.setBatchNumber(itemObj.getStr("batchNumber", ""));
                            customerOrderDetailItemVO.setItemManufacture(itemObj.getStr("itemManufacture", ""));
                            customerOrderDetailItemVO.setItemPackageunit(itemObj.getStr("itemPackageunit", ""));
                            customerOrderDetailItemVO.setItemSpecs(itemObj.getStr("itemSpecs", ""));
                            customerOrderDetailItemVO.setItemStoreName(itemObj.getStr("itemStoreName", ""));
                            customerOrderDetailItemVO.setOrderNumber(itemObj.getBigDecimal("orderNumber", new BigDecimal(0.0)));
                            customerOrderDetailItemVO.setOriginalAmount(itemObj.getBigDecimal("originalAmount", new BigDecimal(0.0)));
                            customerOrderDetailItemVO.setOriginalPrice(itemObj.getBigDecimal("originalPrice", new BigDecimal(0.0)));
                            customerOrderDetailItemVO.setSettlementPrice(itemObj.getBigDecimal("settlementPrice", new BigDecimal(0.0)));
                            customerOrderDetailItemVOList.add(customerOrderDetailItemVO);
                        }
                        // The item list is set only once every element has been mapped, so a
                        // half-built list is never attached.
                        customerOrderDetailVO.setList(customerOrderDetailItemVOList);
                    }
                }
            }
        }catch (Exception e){
            log.error("订单中心查询订单详情异常...", e);
        }
        return customerOrderDetailVO;
    }

    /**
     * 向订单中心查询订单主订单信息
     * @param request
     * @return
     */
    @Override
    public CustomerOrderMainInfoVO getOrderMainInfo(CustomerOrderDetailRequest request){
        // Summarises an order by calling getOrderDetail. Header fields come from the detail, and
        // display fields come from its first item. Any failure there simply leaves those fields
        // empty.
        CustomerOrderMainInfoVO customerOrderMainInfoVO = new CustomerOrderMainInfoVO();
        CustomerOrderDetailVO customerOrderDetailVO = getOrderDetail(request);
        List<CustomerOrderDetailItemVO> customerOrderDetailItemVOList = customerOrderDetailVO.getList();
        customerOrderMainInfoVO.setOriginalPriceSum(customerOrderDetailVO.getOrderAmount());
        customerOrderMainInfoVO.setOrderTime(customerOrderDetailVO.getOrderTime());
        customerOrderMainInfoVO.setOrderCode(customerOrderDetailVO.getOrderCode());
        customerOrderMainInfoVO.setStoreName(customerOrderDetailVO.getStoreName());
        // An empty item list leaves every item-based field unset on the summary.
        if(!CollUtil.isEmpty(customerOrderDetailItemVOList)){
            CustomerOrderDetailItemVO itemVO = customerOrderDetailItemVOList.get(0);
            customerOrderMainInfoVO.setMainPicUrl(itemVO.getMainPicUrl());
            customerOrderMainInfoVO.setItemStoreName(itemVO.getItemStoreName());
            customerOrderMainInfoVO.setItemSpecs(itemVO.getItemSpecs());
            customerOrderMainInfoVO.setItemPackageunit(itemVO.getItemPackageunit());
            customerOrderMainInfoVO.setItemManufacture(itemVO.getItemManufacture());
            customerOrderMainInfoVO.setBatchNumber(itemVO.getBatchNumber());
            // Unlike the single display fields, the picture URLs and the item count cover every
            // item. For example, an order with three items gives three URLs and itemNum 3.
            List<String> picUrls = customerOrderDetailItemVOList.stream().map(customerOrderDetailItemVO -> customerOrderDetailItemVO.getMainPicUrl()).collect(Collectors.toList());
            customerOrderMainInfoVO.setMainPicUrls(picUrls);
            customerOrderMainInfoVO.setItemNum(customerOrderDetailItemVOList.size());
        }
        return customerOrderMainInfoVO;
    }

    @Override
    public ResponseVo<PageInfo<CustomerOrderListVO>> getOrderList(CustomerOrderListRequest request) {
        // The page object is returned even when nothing was fetched, so callers always receive a
        // PageInfo rather than null.
        PageInfo<CustomerOrderListVO> pageInfo = new PageInfo();
        List<CustomerOrderListVO> list = new ArrayList<>();
        String requestStr = JSONUtil.toJsonStr(request);
        JSONObject respObj = null;
        try{
            String url = KEFU_WEB_URL + "/kefu/order/getOrderList";
            log.info("【订单中心查询订单列表】,请求 {}", requestStr);
            String body = HttpRequest
                    .post(url)
                    .body(requestStr)
                    .timeout(10000)//超时，毫秒
                    .execute().body();
            log.info("【订单中心查询订单列表】返回结果：" + body);

            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                respObj = JSONUtil.parseObj(body);
                // Paging metadata is read from the top level of the response before the success
                // check, so it is filled in even for an unsuccessful answer. Missing keys become
                // 0.
                long total = respObj.getLong("totalCount", 0L);
                int pageSize = respObj.getInt("pageSize", 0);
                int pageNum = respObj.getInt("pageIndex", 0);
                int pages = respObj.getInt("totalPages", 0);
                pageInfo.setTotal(total);
                pageInfo.setPageSize(pageSize);
                pageInfo.setPageNum(pageNum);
                pageInfo.setPages(pages);
                // Order rows are mapped only on success. Otherwise the page carries metadata but
                // no list.
                if(respObj.getBool("success")){
                    JSONArray array = respObj.getJSONArray("data");
                    for(Object obj : array){
                        JSONObject jsonObject = (JSONObject) obj;
                        CustomerOrderListVO customerOrderListVO = new CustomerOrderListVO();
                        customerOrderListVO.setStoreName(jsonObject.getStr("storeName", ""));
                        customerOrderListVO.setOrderDetailNum(jsonObject.getInt("orderDetailNum", 0));
                        String mainPicUrl = jsonObject.getStr("mainPicUrl");
                        if(StrUtil.isEmpty(mainPicUrl)){
                            mainPicUrl = defaultUrl;
                        }
                        customerOrderListVO.setMainPicUrl(mainPicUrl);
                        customerOrderListVO.setItemManufacture(jsonObject.getStr("itemManufacture", ""));
                        customerOrderListVO.setItemPackageunit(jsonObject.getStr("itemPackageunit", ""));
                        customerOrderListVO.setItemSpecs(jsonObject.getStr("itemSpecs", ""));
                        customerOrderListVO.setItemStoreName(jsonObject.getStr("itemStoreName", ""));
                        customerOrderListVO.setOrderAmount(jsonObject.getBigDecimal("orderAmount", new BigDecimal(0.0)));
                        customerOrderListVO.setOrderCode(jsonObject.getStr("orderCode", ""));
                        customerOrderListVO.setOrderShowState(jsonObject.getInt("orderShowState", 0));
                        customerOrderListVO.setOrderShowStateName(jsonObject.getStr("orderShowStateName", ""));
                        customerOrderListVO.setOrderTime(jsonObject.getDate("orderTime", null));

                        // When this list is absent or empty, insertDefaultUrl builds one from the
                        // item count instead.
                        List<String> picList = jsonObject.getBeanList("mainPicUrls", String.class);
                        //判断picList个数小于itemCount，小于3补充默认url
                        picList = this.insertDefaultUrl(customerOrderListVO, picList);
                        customerOrderListVO.setMainPicUrls(picList);

                        list.add(customerOrderListVO);
                    }
                    pageInfo.setList(list);
                }
            }
        }catch (Exception e){
            log.error("订单中心查询订单列表异常...", e);
        }

        // The result is always wrapped as a success, even after an exception or a false flag.
        // Callers see an empty or partly filled page instead of an error.
        return ResponseVo.successResult(pageInfo);
    }

    /**
     * 判断picList个数小于itemCount，小于3补充默认url
     * @param customerOrderListVO
     * @param picList
     * @return
     */
    private List<String> insertDefaultUrl(CustomerOrderListVO customerOrderListVO, List<String> picList) {
        // Pads the picture list toward the item count. With no pictures and 3 items, it returns
        // three defaultUrl entries. With 2 pictures and 5 items, it appends 3 defaults to reach 5.
        // With 3 or more pictures, or at least as many pictures as items, the list is returned
        // unchanged; for example, 3 pictures and 5 items stays at 3.
        List<String> retList = new ArrayList<>();
        int itemCount = customerOrderListVO.getOrderDetailNum();

        // With no pictures and an item count of zero or less, nothing is built, and the original
        // null or empty picList falls through to the final return.
        if(CollUtil.isEmpty(picList)){
            if(itemCount > 0){
                for(int i=0;i<itemCount;i++){
                    retList.add(defaultUrl);
                }
                return retList;
            }
        }else if(picList.size() < itemCount){
            // Padding applies only while fewer than three real pictures exist. It appends to the
            // caller's list in place instead of copying it.
            if(picList.size() < 3){
                int defaultInt = itemCount - picList.size();
                for(int i=0;i<defaultInt;i++){
                    picList.add(defaultUrl);
                }
            }
        }
        return picList;
    }

    @Override
    public UserStoreCompanyBaseInfoVO getCompanyStoreBaseInfo(UserStoreCompanyBaseInfoRequest request) {
        // Never null: failures, a false success flag or missing data all return this freshly built
        // object with its initial values.
        UserStoreCompanyBaseInfoVO result = new UserStoreCompanyBaseInfoVO();
        String requestStr = JSONUtil.toJsonStr(request);
        try{
            String url = KEFU_WEB_URL + "/kefu/user/getCompanyStoreBaseInfo";
            log.warn("【向会员中心查询客户建采店铺基本信息】,请求 url:{},入参：{}", url, requestStr);
            String body = HttpRequest
                    .post(url)
                    .body(requestStr)
                    .timeout(10000)//超时，毫秒
                    .execute().body();
            log.warn("【向会员中心查询客户建采店铺基本信息】,返参:{}", body);
            JSONObject respObj = new JSONObject();
            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                respObj = JSONUtil.parseObj(body);
                if(respObj.getBool("success")){
                    JSONObject jsonObject = respObj.getJSONObject("data");
                    if(null != jsonObject){
                        result.setBusinessMan(jsonObject.getStr("businessMan", ""));
                        result.setCompanyAddress(jsonObject.getStr("companyAddress", ""));
                        // Absent numeric ids use different sentinels: -1 for companyId but 0 for
                        // storeId.
                        result.setCompanyId(jsonObject.getLong("companyId", -1L));
                        result.setCompanyMan(jsonObject.getStr("companyMan", ""));
                        result.setCompanyManMobile(jsonObject.getStr("companyManMobile", ""));
                        result.setCompanyName(jsonObject.getStr("companyName", ""));
                        result.setCreateTime(jsonObject.getDate("createTime", null));
                        result.setDanwBh(jsonObject.getStr("danwBh", ""));
                        // dzsyState defaults to 1 when absent, and getDzsyStateStr then gives it
                        // the same label as an explicit 1.
                        result.setDzsyState(jsonObject.getInt("dzsyState", 1));
                        result.setDzsyStateStr(getDzsyStateStr(result.getDzsyState()));
                        // The electronic-acceptance fields are set only when the key is present. A
                        // value of 0 maps to the accepting label, and any other value maps to the
                        // non-accepting one.
                        if(Objects.nonNull(jsonObject.getInt("isAcceptElectronic"))){
                            result.setIsAcceptElectronic(jsonObject.getInt("isAcceptElectronic"));
                            String isAccStr = (0 == result.getIsAcceptElectronic())? "接受":"不接受";
                            result.setIsAcceptElectronicStr(isAccStr);
                        }
                        result.setStampsType(jsonObject.getStr("stampsType", ""));
                        // The stamps-type label is taken from the remote stampsTypeDesc, not
                        // computed locally.
                        result.setStampsTypeStr(jsonObject.getStr("stampsTypeDesc", ""));
                        result.setStoreId(jsonObject.getLong("storeId", 0L));
                        result.setStoreName(jsonObject.getStr("storeName", ""));
                        result.setSubCompanyTypeName(jsonObject.getStr("subCompanyTypeName", ""));

                        List<UserStoreBaseInfoVO> storeInfoList = new ArrayList<>();
                        JSONArray array = jsonObject.getJSONArray("storeInfoList");
                        // Each store entry becomes a UserStoreBaseInfoVO with name and id, in the
                        // order of the response. Missing ids default to 0.
                        for(int i=0;i<array.size();i++){
                            JSONObject storeInfo = array.getJSONObject(i);
                            UserStoreBaseInfoVO userStoreBaseInfoVO = new UserStoreBaseInfoVO();
                            userStoreBaseInfoVO.setStoreName(storeInfo.getStr("storeName", ""));
                            userStoreBaseInfoVO.setStoreId(storeInfo.getLong("storeId", 0L));
                            storeInfoList.add(userStoreBaseInfoVO);
                        }
                        result.setStoreInfoList(storeInfoList);

                        // The invoice-change and qualification-change sections are optional. A
                        // missing object leaves the corresponding VO null on the result.
                        JSONObject invoiceObject = jsonObject.getJSONObject("invoiceChangeCsDTO");
                        if(null != invoiceObject){
                            InvoiceChangeCsVO invoiceChangeCsVO = new InvoiceChangeCsVO();
                            invoiceChangeCsVO.setApplyTime(invoiceObject.getDate("applyTime", null));
                            invoiceChangeCsVO.setApprovalStatus(invoiceObject.getInt("approvalStatus", 0));
                            // Approval status defaults to 0 when absent, and getApprovalStateStr
                            // renders that with the same label it uses for unknown codes.
                            invoiceChangeCsVO.setApprovalStatusStr(getApprovalStateStr(invoiceChangeCsVO.getApprovalStatus()));
                            invoiceChangeCsVO.setRejectReason(invoiceObject.getStr("rejectReason", ""));
                            invoiceChangeCsVO.setStampsType(invoiceObject.getStr("stampsType", ""));
                            invoiceChangeCsVO.setStampsTypeStr(invoiceObject.getStr("stampsTypeDesc", ""));
                            invoiceChangeCsVO.setUserInvoiceQualificationId(invoiceObject.getLong("userInvoiceQualificationId", 0L));
                            result.setInvoiceChangeCsVO(invoiceChangeCsVO);
                        }

                        JSONObject qualificationObject = jsonObject.getJSONObject("qualificationChangeCsDTO");
                        if(null != qualificationObject){
                            QualificationChangeCsVO qualificationChangeCsVO = new QualificationChangeCsVO();
                            qualificationChangeCsVO.setApplyTime(qualificationObject.getDate("applyTime", null));
                            qualificationChangeCsVO.setApprovalStatus(qualificationObject.getInt("approvalStatus", 0));
                            qualificationChangeCsVO.setApprovalStatusStr(getApprovalStateStr(qualificationChangeCsVO.getApprovalStatus()));
                            qualificationChangeCsVO.setApprovalTime(qualificationObject.getDate("approvalTime", null));
                            qualificationChangeCsVO.setB2bQualificationId(qualificationObject.getLong("b2bQualificationId", 0L));
                            qualificationChangeCsVO.setRejectReason(qualificationObject.getStr("rejectReason", ""));
                            result.setQualificationChangeCsVO(qualificationChangeCsVO);
                        }
                    }
                }
            }
        }catch (Exception e){
            log.error("向会员中心查询客户建采店铺基本信息出错...", e);
        }

        return result;
    }

    /**
     * Maps invoice type codes 1, 2, 4 and 7 to four distinct labels. Any other code gets the
     * unknown-type label.
     */
    private String getStampsTypeStr(int stampsType) {
        String stampsTypeStr = "";
        switch (stampsType){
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
     * Codes 0, 1 and 2 get distinct review labels. Any other value falls back to the same label as
     * 0.
     */
    private String getDzsyStateStr(int dzsyState){
        String dzsyStateStr = "";
        switch (dzsyState){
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
     * Codes 0, 1, 2 and 4 are labelled. Code 3 and every other value fall back to the label used
     * for 0.
     */
    private String getApprovalStateStr(int approvalStatus){
        String approvalStateStr = "";
        switch (approvalStatus){
            case 0:
                approvalStateStr = "未审核";
                break;
            case 1:
                approvalStateStr = "通过";
                break;
            case 2:
                approvalStateStr = "已驳回";
                break;
            case 4:
                approvalStateStr = "已撤回";
                break;
            default:
                approvalStateStr = "未审核";
                break;
        }
        return approvalStateStr;
    }

    /**
     * 订单列表查询
     * @param request
     * @return
     */
    @Override
    public Page<OrderJZZCVO> getOrderList(OrderListQuery request) {

        // 入参有效性
        if(Objects.isNull(request.getCompanyId())) {
            // Without a company id, no remote call is made, and an empty page echoing the
            // requested index and size is returned.
            log.info("订单列表查询,客户id为空");
            return new Page<>(request.getPageIndex(), request.getPageSize(), Collections.emptyList());
        }

        // 下单时间区间：查询订单号时取近90天，否则取近30天
        Date now = new Date();
        // The caller's query object is overwritten in place, so any time range it carried is
        // discarded. For example, with no order code, a call at 09:30 searches from 09:30 thirty
        // days earlier up to the moment of the call.
        request.setOrderTimeEnd(now);
        if (StringUtils.isNotBlank(request.getOrderCode())) {
            request.setOrderTimeStart(org.apache.commons.lang3.time.DateUtils.addDays(now, -90));
        } else {
            request.setOrderTimeStart(org.apache.commons.lang3.time.DateUtils.addDays(now, -30));
        }

        // 请求接口
        com.alibaba.fastjson.JSONObject response = null;
        try {
            String body = HttpRequest
                    .post(KEFU_WEB_URL + "/kefu/order/list")
                    .body(JSON.toJSONString(request))
                    .timeout(10000)//超时，毫秒
                    .execute().body();
            // fastjson returns null for an empty body, and the check below turns that into an
            // empty page. Text that is not JSON throws and is handled by the catch.
            response = com.alibaba.fastjson.JSONObject.parseObject(body);
        } catch (Exception e) {
            log.error("查询订单列表异常,请求参数:{},请求地址:{},请求结果:{}", request, KEFU_WEB_URL + "/kefu/order/list", response, e);
            return new Page<>(request.getPageIndex(), request.getPageSize(), Collections.emptyList());
        }

        // 获取结果
        if(Objects.isNull(response) || !Objects.equals(response.getBoolean("success"), Boolean.TRUE)) {
            // Reached when parsing gave null or the success flag is anything but true, including
            // when it is absent.
            log.warn("查询订单列表失败,请求参数:{},请求地址:{},请求结果:{}", request, KEFU_WEB_URL + "/kefu/order/list", response);
            return new Page<>(request.getPageIndex(), request.getPageSize(), Collections.emptyList());
        }

        // Rows sit two levels down, in data.data. A missing data object or array becomes an empty
        // list rather than null.
        List<OrderJZZCVO> orderJZZCVOS = Optional.of(response)
                .map(e -> e.getJSONObject("data"))
                .map(e -> e.getJSONArray("data"))
                .map(e -> e.toJavaList(OrderJZZCVO.class))
                .orElse(Collections.emptyList());
        // The total is read from data.totalCount. A missing total defaults to 0, so a page with
        // rows but no totalCount reports a total of zero.
        Integer totalCount = Optional.of(response)
                .map(e -> e.getJSONObject("data"))
                .map(e -> e.getInteger("totalCount"))
                .orElse(0);
        // This four-argument constructor takes the total first, unlike the three-argument form
        // used on the failure paths.
        return new Page<>(totalCount.intValue(), request.getPageIndex(), request.getPageSize(), orderJZZCVOS);
    }

    /**
     * 查询订单详情
     * @param request
     * @return
     */
    @Override
    public OrderJZZCDetailVO getOrderDetail(OrderDetailQuery request) {
        // 请求接口
        com.alibaba.fastjson.JSONObject response = null;
        try {
            String body = HttpRequest
                    .post(KEFU_WEB_URL + "/kefu/order/detail")
                    .body(JSON.toJSONString(request))
                    .timeout(10000)//超时，毫秒
                    .execute().body();
            response = com.alibaba.fastjson.JSONObject.parseObject(body);
        } catch (Exception e) {
            log.error("查询订单详情异常,请求参数:{},请求地址:{},请求结果:{}", request, KEFU_WEB_URL + "/kefu/order/detail", response, e);
            // Unlike the paged lookups, this detail query signals every failure with null, so
            // callers must null-check the result.
            return null;
        }

        // 获取结果
        if(Objects.isNull(response) || !Objects.equals(response.getBoolean("success"), Boolean.TRUE)) {
            log.warn("查询订单详情失败,请求参数:{},请求地址:{},请求结果:{}", request, KEFU_WEB_URL + "/kefu/order/detail", response);
            return null;
        }
        OrderJZZCDetailVO data = Optional.of(response)
                .map(e -> e.getJSONObject("data"))
                .map(e -> e.toJavaObject(OrderJZZCDetailVO.class))
                .orElse(null);
        // 精确结算单价为空时，用结算单价补充
        if (Objects.nonNull(data)) {
            // A null item list is treated as empty. Items that already carry an exact settlement
            // price are left as they are.
            Optional.ofNullable(data.getList()).orElse(Collections.emptyList()).forEach(e -> {
                if (Objects.isNull(e.getSettlementExactPrice())) {
                    e.setSettlementExactPrice(e.getSettlementPrice());
                }
            });
        }
        return data;
    }

    /**
     * 查询订单物流
     * @param orderCode
     * @return
     */
    @Override
    public List<OrderExpressDetailVO> getOrderExpressDetail(String orderCode) {
        // 请求接口
        com.alibaba.fastjson.JSONObject response = null;
        try {
            String body = HttpRequest
                    .get(KEFU_WEB_URL + "/kefu/order/express/detail?orderCode=" + orderCode)
                    .timeout(10000)//超时，毫秒
                    .execute().body();
            response = com.alibaba.fastjson.JSONObject.parseObject(body);
        } catch (Exception e) {
            log.error("查询订单物流异常,请求地址:{},请求结果:{}", KEFU_WEB_URL + "/kefu/order/express/detail?orderCode=" + orderCode, response, e);
            // Errors give null here, while a successful answer without data gives an empty list,
            // so callers can tell the two cases apart.
            return null;
        }
        // 获取结果
        if(Objects.isNull(response) || !Objects.equals(response.getBoolean("success"), Boolean.TRUE)) {
            log.warn("查询订单物流失败,请求地址:{},请求结果:{}", KEFU_WEB_URL + "/kefu/order/express/detail?orderCode=" + orderCode, response);
            return null;
        }
        return Optional.of(response)
                .map(e -> e.getJSONArray("data"))
                .map(e -> e.toJavaList(OrderExpressDetailVO.class))
                .orElse(Collections.emptyList());
    }

    /**
     * 查询退货/售后详情的处理节点
     * @param returnNo
     * @return
     */
    @Override
    public List<ReturnItemNodeVO> getReturnNodes(String returnNo) {
        // 请求接口
        com.alibaba.fastjson.JSONObject response = null;
        try {
            // Three-second timeout, shorter than the ten seconds used by the order list, detail
            // and express calls.
            String body = HttpRequest
                    .get(KEFU_WEB_URL + "/kefu/order/return/node?returnNo=" + returnNo)
                    .timeout(3000)//超时，毫秒
                    .execute().body();
            response = com.alibaba.fastjson.JSONObject.parseObject(body);
        } catch (Exception e) {
            log.error("查询退货/售后详情的处理节点异常,请求地址:{},请求结果:{}", KEFU_WEB_URL + "/kefu/order/return/node?returnNo=" + returnNo, response, e);
            // Unlike the express and return-detail lookups, failures here give an empty list
            // rather than null.
            return Collections.emptyList();
        }
        // 获取结果
        if(Objects.isNull(response) || !Objects.equals(response.getBoolean("success"), Boolean.TRUE)) {
            log.warn("查询退货/售后详情的处理节点失败,请求地址:{},请求结果:{}", KEFU_WEB_URL + "/kefu/order/return/node?returnNo=" + returnNo, response);
            return Collections.emptyList();
        }
        return Optional.of(response)
                .map(e -> e.getJSONArray("data"))
                .map(e -> e.toJavaList(ReturnItemNodeVO.class))
                .orElse(Collections.emptyList());
    }

    /**
     * 查询退货/售后详情
     * @param returnNo
     * @return
     */
    @Override
    public ReturnItemDetailVO getReturnDetail(String returnNo) {
        // 请求接口
        com.alibaba.fastjson.JSONObject response = null;
        try {
            String body = HttpRequest
                    .get(KEFU_WEB_URL + "/kefu/order/return/detail?returnNo=" + returnNo)
                    .timeout(3000)//超时，毫秒
                    .execute().body();
            response = com.alibaba.fastjson.JSONObject.parseObject(body);
        } catch (Exception e) {
            log.error("查询退货/售后详情异常,请求地址:{},请求结果:{}", KEFU_WEB_URL + "/kefu/order/return/detail?returnNo=" + returnNo, response, e);
            return null;
        }
        // 获取结果
        if(Objects.isNull(response) || !Objects.equals(response.getBoolean("success"), Boolean.TRUE)) {
            log.warn("查询退货/售后详情失败,请求地址:{},请求结果:{}", KEFU_WEB_URL + "/kefu/order/return/detail?returnNo=" + returnNo, response);
            return null;
        }
        // A success without a data object also gives null, the same as an error.
        return Optional.of(response)
                .map(e -> e.getJSONObject("data"))
                .map(e -> e.toJavaObject(ReturnItemDetailVO.class))
                .orElse(null);
    }

    /**
     * 退款列表查询
     * @param request
     * @return
     */
    @Override
    public Page<RefundInfoVO> getRefundList(RefundListQuery request) {
        // 时间区间：查询订单号时取近90天，否则取近30天
        Date now = new Date();
        // The window is sent as formatted yyyy-MM-dd HH:mm:ss strings rather than Date objects,
        // and it overwrites the caller's own start and end.
        request.setEndTime(DateFormatUtils.format(now, "yyyy-MM-dd HH:mm:ss"));
        if (StringUtils.isNotBlank(request.getOrderCode()) ) {
            request.setStartTime(DateFormatUtils.format(org.apache.commons.lang3.time.DateUtils.addDays(now, -90), "yyyy-MM-dd HH:mm:ss"));
        } else {
            request.setStartTime(DateFormatUtils.format(org.apache.commons.lang3.time.DateUtils.addDays(now, -30), "yyyy-MM-dd HH:mm:ss"));
        }

        // 请求接口
        com.alibaba.fastjson.JSONObject response = null;
        try {
            String body = HttpRequest
                    .post(KEFU_WEB_URL + "/kefu/payment/refund/list")
                    .body(JSON.toJSONString(request))
                    .timeout(3000)//超时，毫秒
                    .execute().body();
            response = com.alibaba.fastjson.JSONObject.parseObject(body);
        } catch (Exception e) {
            log.error("查询退款异常,请求参数:{},请求地址:{},请求结果:{}", request, KEFU_WEB_URL + "/kefu/payment/refund/list", response, e);
            return new Page<>(request.getPageIndex(), request.getPageSize(), Collections.emptyList());
        }

        // 获取结果
        if(Objects.isNull(response) || !Objects.equals(response.getBoolean("success"), Boolean.TRUE)) {
            log.warn("查询退款列表失败,请求参数:{},请求地址:{},请求结果:{}", request, KEFU_WEB_URL + "/kefu/payment/refund/list", response);
            return new Page<>(request.getPageIndex(), request.getPageSize(), Collections.emptyList());
        }

        List<RefundInfoVO> refundInfoVOS = Optional.of(response)
                .map(e -> e.getJSONObject("data"))
                .map(e -> e.getJSONArray("data"))
                .map(e -> e.toJavaList(RefundInfoVO.class))
                .orElse(Collections.emptyList());
        Integer totalCount = Optional.of(response)
                .map(e -> e.getJSONObject("data"))
                .map(e -> e.getInteger("totalCount"))
                .orElse(0);
        // Rows and total come from data.data and data.totalCount, as in the order list; a missing
        // total yields 0.
        return new Page<>(totalCount.intValue(), request.getPageIndex(), request.getPageSize(), refundInfoVOS);
    }

    /**
     * 查询会员资质变更审核详情
     * @param b2bQualificationId
     * @return
     */
    @Override
    public LicenseChangeAuditVO getQualificationDetail(Long b2bQualificationId) {
        // 请求接口
        ResponseEntity<com.alibaba.fastjson.JSONObject> exchange = null;
        try {
            // RestTemplate converts the body straight into a fastjson JSONObject. Only
            // RestClientException is caught, and it yields null.
            exchange = restTemplate.exchange(
                    KEFU_WEB_URL + "/kefu/user/getQualificationDetail?b2bQualificationId=" + b2bQualificationId,
                    HttpMethod.GET,
                    null,
                    com.alibaba.fastjson.JSONObject.class);
        } catch (RestClientException e) {
            log.error("查询会员资质变更审核详情异常,请求地址:{},请求结果:{}", KEFU_WEB_URL + "/kefu/user/getQualificationDetail?b2bQualificationId=" + b2bQualificationId, exchange, e);
            return null;
        }
        // Only an exact 200 status is accepted. Any other status that did not throw returns null.
        if(!Objects.equals(exchange.getStatusCode(), HttpStatus.OK)) {
            log.warn("查询会员资质变更审核详情失败,请求地址:{},请求结果:{}", KEFU_WEB_URL + "/kefu/user/getQualificationDetail?b2bQualificationId=" + b2bQualificationId, exchange);
            return null;
        }
        com.alibaba.fastjson.JSONObject body = exchange.getBody();
        // The body may be null even with a 200 status. Both a null body and a missing data object
        // give null.
        return Optional.ofNullable(body)
                .map(e -> e.getJSONObject("data"))
                .map(e -> e.toJavaObject(LicenseChangeAuditVO.class))
                .orElse(null);
    }

    /**
     * 查询会员查看全部证照
     * @param companyId
     * @return
     */
    @Override
    public List<UserLicenseVO> queryCompanyInfoDetail(String companyId) {
        // 请求接口
        ResponseEntity<com.alibaba.fastjson.JSONObject> exchange = null;
        try {
            exchange = restTemplate.exchange(
                    KEFU_WEB_URL + "/kefu/user/queryCompanyInfoDetail?companyId=" + companyId,
                    HttpMethod.GET,
                    null,
                    com.alibaba.fastjson.JSONObject.class);
        } catch (RestClientException e) {
            log.error("查询会员查看全部证照异常,请求地址:{},请求结果:{}", KEFU_WEB_URL + "/kefu/user/queryCompanyInfoDetail?companyId=" + companyId, exchange, e);
            // Errors and non-200 statuses give null, while a 200 answer without data gives an
            // empty list.
            return null;
        }
        if(!Objects.equals(exchange.getStatusCode(), HttpStatus.OK)) {
            log.warn("查询会员查看全部证照失败,请求地址:{},请求结果:{}", KEFU_WEB_URL + "/kefu/user/queryCompanyInfoDetail?companyId=" + companyId, exchange);
            return null;
        }
        com.alibaba.fastjson.JSONObject body = exchange.getBody();
        List<UserLicenseVO> userLicenseVOList = Optional.ofNullable(body)
                .map(e -> e.getJSONArray("data"))
                .map(e -> e.toJavaList(UserLicenseVO.class))
                .orElse(Collections.emptyList());
        return userLicenseVOList;
    }

    @Override
    public List<String> getReturnList(String orderCode) {
        // 请求接口
        com.alibaba.fastjson.JSONObject response = null;
        try {
            String body = HttpRequest
                    .get(KEFU_WEB_URL + "/kefu/order/return/list?orderCode=" + orderCode)
                    .timeout(3000)//超时，毫秒
                    .execute().body();
            response = com.alibaba.fastjson.JSONObject.parseObject(body);
        } catch (Exception e) {
            log.error("查询退货/售后单号列表异常,请求地址:{},请求结果:{}", KEFU_WEB_URL + "/kefu/order/return/list?orderCode=" + orderCode, response, e);
            // Same split as the express lookup: errors give null, and success without data gives
            // an empty list.
            return null;
        }
        // 获取结果
        if(Objects.isNull(response) || !Objects.equals(response.getBoolean("success"), Boolean.TRUE)) {
            log.warn("查询退货/售后单号列表失败,请求地址:{},请求结果:{}", KEFU_WEB_URL + "/kefu/order/return/list?orderCode=" + orderCode, response);
            return null;
        }
        return Optional.of(response)
                .map(e -> e.getJSONArray("data"))
                .map(e -> e.toJavaList(String.class))
                .orElse(Collections.emptyList());
    }

    /**
     * 查询公共服务
     * @param classifyKey
     * @return
     */
    @Override
    public List<BaseDataVO> getBaseDataList(String classifyKey) {
        // 请求接口
        ResponseEntity<com.alibaba.fastjson.JSONObject> exchange = null;
        try {
            exchange = restTemplate.exchange(
                    KEFU_WEB_URL + "/kefu/common/companyList?classifyKey=" + classifyKey,
                    HttpMethod.GET,
                    null,
                    com.alibaba.fastjson.JSONObject.class);
        } catch (RestClientException e) {
            log.error("查询公共服务异常,请求地址:{},请求结果:{}", KEFU_WEB_URL + "/kefu/common/companyList?classifyKey=" + classifyKey, exchange, e);
            // This lookup never returns null: errors, a non-200 status and missing data all give
            // an empty list.
            return Collections.emptyList();
        }
        if(!Objects.equals(exchange.getStatusCode(), HttpStatus.OK)) {
            log.warn("查询公共服务失败,请求地址:{},请求结果:{}", KEFU_WEB_URL + "/kefu/common/companyList?classifyKey=" + classifyKey, exchange);
            return Collections.emptyList();
        }
        com.alibaba.fastjson.JSONObject body = exchange.getBody();
        return Optional.ofNullable(body)
                .map(e -> e.getJSONArray("data"))
                .map(e -> e.toJavaList(BaseDataVO.class))
                .orElse(Collections.emptyList());
    }

    /**
     * 发送消息
     * @param request
     * @return
     */
    @Override
    public boolean sendMessage(SendMsgQry request) {
        // 请求接口
        com.alibaba.fastjson.JSONObject response = null;
        try {
            String body = HttpRequest
                    .post(KEFU_WEB_URL + "/kefu/sms/shortMessage/send")
                    .body(JSON.toJSONString(request))
                    .timeout(3000)//超时，毫秒
                    .execute().body();
            response = com.alibaba.fastjson.JSONObject.parseObject(body);
        } catch (Exception e) {
            log.error("发送消息异常,请求参数:{},请求地址:{},请求结果:{}", request, KEFU_WEB_URL + "/kefu/sms/shortMessage/send", response, e);
            return Boolean.FALSE;
        }

        // 获取结果
        if(Objects.isNull(response) || !Objects.equals(response.getBoolean("success"), Boolean.TRUE)) {
            log.warn("发送消息失败,请求参数:{},请求地址:{},请求结果:{}", request, KEFU_WEB_URL + "/kefu/sms/shortMessage/send", response);
            return Boolean.FALSE;
        }
        // Success needs two flags: the outer response success and data.success. A missing inner
        // flag or data object counts as false.
        return Optional.of(response).map(e -> e.getJSONObject("data")).map(e -> e.getBoolean("success")).orElse(Boolean.FALSE);
    }

    /**
     * 查询消息模版列表
     * @param templateCode
     * @return
     */
    @Override
    public List<MessageTemplateVO>  getMessageTemplateList(String templateCode) {
        // 入参
        MsgTemplateQuery request = new MsgTemplateQuery();
        // Only templateCode varies. Status, platform type, push type and template type are fixed
        // at 1, 8, 1 and 2 for every query.
        request.setTemplateCode(templateCode);
        request.setTemplateStatus(1);
        request.setPlatformType(8);
        request.setTemplatePushType(1);
        request.setTemplateType(2);

        // 请求接口
        com.alibaba.fastjson.JSONObject response = null;
        try {
            String body = HttpRequest
                    .post(KEFU_WEB_URL + "/kefu/sms/template/list")
                    .body(JSON.toJSONString(request))
                    .timeout(3000)//超时，毫秒
                    .execute().body();
            response = com.alibaba.fastjson.JSONObject.parseObject(body);
        } catch (Exception e) {
            log.error("查询消息模版列表异常,请求参数:{},请求地址:{},请求结果:{}", request, KEFU_WEB_URL + "/kefu/sms/template/list", response, e);
            return Collections.emptyList();
        }

        // 获取结果
        if(Objects.isNull(response) || !Objects.equals(response.getBoolean("success"), Boolean.TRUE)) {
            log.warn("查询消息模版列表失败,请求参数:{},请求地址:{},请求结果:{}", request, KEFU_WEB_URL + "/kefu/sms/template/list", response);
            return Collections.emptyList();
        }
        return Optional.of(response)
                .map(e -> e.getJSONArray("data"))
                .map(e -> e.toJavaList(MessageTemplateVO.class))
                .orElse(Collections.emptyList());
    }

    /**
     * 查询客服中心店铺详情
     * @param storeId
     * @return
     */
    @Override
    public SaleStoreInfoVO queryStoreInfoForServiceCenter(Long storeId) {
        SaleStoreInfoVO saleStoreInfoVO = new SaleStoreInfoVO();
        // The data is read as a JSON object, and six store fields are copied from it. storeId is
        // taken from the argument rather than from the response.
        SingleResponse<JSONObject> singleResponse = new SingleResponse();
        try{
            String url = KEFU_WEB_URL + "/kefu/sale/queryStoreInfoForServiceCenter?storeId=" + storeId;
            log.warn("【向商户中心通过storeId查询店铺信息】,请求入参 url:{},storeId ：{}", url, storeId);
            String body = HttpRequest
                    .get(url)
                    .timeout(3000)//超时，毫秒
                    .execute().body();
            log.warn("【向商户中心通过storeId查询店铺信息】,请求出参：{}", body);
            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                singleResponse = JSONUtil.toBean(body, SingleResponse.class);
            }
            if(singleResponse.isSuccess() && null != singleResponse.getData()){
                JSONObject storeObj = singleResponse.getData();
                saleStoreInfoVO.setShippingPolicy(storeObj.getStr("shippingPolicy", ""));
                saleStoreInfoVO.setStoreBrief(storeObj.getStr("storeBrief", ""));
                saleStoreInfoVO.setStoreId(storeId);
                saleStoreInfoVO.setStoreLogo(storeObj.getStr("storeLogo", ""));
                saleStoreInfoVO.setStoreName(storeObj.getStr("storeName", ""));
                saleStoreInfoVO.setStoreShortName(storeObj.getStr("storeShortName", ""));
            }
        }catch (Exception e){
            log.error("【向商户中心通过storeId查询店铺信息】异常 request：{},", storeId, e);
        }
        // On failure, or when data is null, the VO comes back with every field unset, including
        // storeId.
        return saleStoreInfoVO;
    }

    /**
     * 查询订单发票信息
     * @param request
     * @return
     */
    @Override
    public UserOrderInvoiceVO getFinanceList(UserFinanceRequest request) {
        log.info("查询订单发票信息,请求参数:{}", request);
        // 请求接口
        String body = null;
        try {
            body = HttpRequest
                    .post(KEFU_WEB_URL + "/kefu/order/getFinanceList")
                    .body(JSON.toJSONString(request))
                    .timeout(5000)//超时，毫秒
                    .execute().body();
            log.info("查询订单发票信息,请求参数:{},请求结果:{}", request, body);
            // Parsing happens inside the try, so malformed text is caught and answered with an
            // empty VO like every other failure.
            com.alibaba.fastjson.JSONObject response = com.alibaba.fastjson.JSONObject.parseObject(body);
            // 获取结果
            if(Objects.isNull(response) || !Objects.equals(response.getBoolean("success"), Boolean.TRUE)) {
                log.warn("查询订单发票信息失败,请求参数:{},请求地址:{},请求结果:{}", request, KEFU_WEB_URL + "/kefu/order/getFinanceList", response);
                return new UserOrderInvoiceVO();
            }
            // Image URLs from every invoice detail are flattened into one list, in order. For
            // example, two details with 2 and 3 URLs give 5 entries, and details without URLs add
            // nothing.
            List<String> invoiceList = new ArrayList<>();
            UserOrderInvoiceVO orderInvoiceVO = Optional.of(response)
                    .map(e -> e.getJSONObject("data"))
                    .map(e -> e.toJavaObject(UserOrderInvoiceVO.class))
                    .orElse(new UserOrderInvoiceVO());
            if (orderInvoiceVO.getInvoiceDetailList() != null) {
                orderInvoiceVO.getInvoiceDetailList().forEach(e -> {
                    if(e.getImgUrlsList()!= null) {
                        Collections.addAll(invoiceList, e.getImgUrlsList());
                    }

                });
            }
            // The list is always set, so a successful response with no invoice details still
            // carries an empty, non-null image list.
            orderInvoiceVO.setImageUrlList(invoiceList);
            return orderInvoiceVO;
        } catch (Exception e) {
            log.error("查询订单发票信息出现异常,请求参数:{},请求地址:{},请求结果:{}", request, KEFU_WEB_URL + "/kefu/order/getFinanceList", body, e);
            return new UserOrderInvoiceVO();
        }
    }

    /**
     * 根据手机号查询药九九客户信息
     * @param phone
     * @return
     */
    @Override
    public UserStoreCompanyBaseInfoVO getCompanyStoreBaseInfoAndLastQualificationOfYjj(String phone) {
        UserStoreCompanyBaseInfoVO result = new UserStoreCompanyBaseInfoVO();
        // The phone number is appended to the query string as given and is also logged in full.
        String url = KEFU_WEB_URL + "/kefu/user/getCompanyStoreBaseInfoAndLastQualificationOfYjj?phone=" + phone;
        log.info("【根据手机号查询药九九客户信息】,请求 url:{},入参：{}", url, phone);
        try{
            String body = HttpRequest
                    .get(url)
                    .timeout(5000)//超时，毫秒
                    .execute().body();

            log.info("【根据手机号查询药九九客户信息】,返参:{}", body);
            JSONObject respObj = new JSONObject();
            if(StrUtil.isNotEmpty(body) && JSONUtil.isTypeJSON(body)){
                respObj = JSONUtil.parseObj(body);
                if(respObj.getBool("success")){
                    JSONObject jsonObject = respObj.getJSONObject("data");
                    // A company counts as found only when data exists and contains companyId.
                    // Without it, the method returns null, whereas getCompanyStoreBaseInfo would
                    // return an empty object.
                    if(null != jsonObject && jsonObject.getLong("companyId") != null){
                        result.setBusinessMan(jsonObject.getStr("businessMan", ""));
                        result.setCompanyAddress(jsonObject.getStr("companyAddress", ""));
                        result.setCompanyId(jsonObject.getLong("companyId", -1L));
                        result.setCompanyMan(jsonObject.getStr("companyMan", ""));
                        result.setCompanyManMobile(jsonObject.getStr("companyManMobile", ""));
                        result.setCompanyName(jsonObject.getStr("companyName", ""));
                        result.setCreateTime(jsonObject.getDate("createTime", null));
                        result.setDanwBh(jsonObject.getStr("danwBh", ""));
                        result.setDzsyState(jsonObject.getInt("dzsyState", 1));
                        result.setDzsyStateStr(getDzsyStateStr(result.getDzsyState()));
                        if(Objects.nonNull(jsonObject.getInt("isAcceptElectronic"))){
                            result.setIsAcceptElectronic(jsonObject.getInt("isAcceptElectronic"));
                            String isAccStr = (0 == result.getIsAcceptElectronic())? "接受":"不接受";
                            result.setIsAcceptElectronicStr(isAccStr);
                        }
                        result.setStampsType(jsonObject.getStr("stampsType", ""));
                        result.setStampsTypeStr(jsonObject.getStr("stampsTypeDesc", ""));
                        result.setStoreId(jsonObject.getLong("storeId", 0L));
                        result.setStoreName(jsonObject.getStr("storeName", ""));
                        result.setSubCompanyTypeName(jsonObject.getStr("subCompanyTypeName", ""));

                        List<UserStoreBaseInfoVO> storeInfoList = new ArrayList<>();
                        JSONArray array = jsonObject.getJSONArray("storeInfoList");
                        for(int i=0;i<array.size();i++){
                            JSONObject storeInfo = array.getJSONObject(i);
                            UserStoreBaseInfoVO userStoreBaseInfoVO = new UserStoreBaseInfoVO();
                            userStoreBaseInfoVO.setStoreName(storeInfo.getStr("storeName", ""));
                            userStoreBaseInfoVO.setStoreId(storeInfo.getLong("storeId", 0L));
                            storeInfoList.add(userStoreBaseInfoVO);
                        }
                        result.setStoreInfoList(storeInfoList);

                        JSONObject invoiceObject = jsonObject.getJSONObject("invoiceChangeCsDTO");
                        if(null != invoiceObject){
                            InvoiceChangeCsVO invoiceChangeCsVO = new InvoiceChangeCsVO();
                            invoiceChangeCsVO.setApplyTime(invoiceObject.getDate("applyTime", null));
                            invoiceChangeCsVO.setApprovalStatus(invoiceObject.getInt("approvalStatus", 0));
                            invoiceChangeCsVO.setApprovalStatusStr(getApprovalStateStr(invoiceChangeCsVO.getApprovalStatus()));
                            invoiceChangeCsVO.setRejectReason(invoiceObject.getStr("rejectReason", ""));
                            //开票类型缺省为"1"
                            invoiceChangeCsVO.setStampsType(invoiceObject.getStr("stampsType", "1"));
                            invoiceChangeCsVO.setStampsTypeStr(invoiceObject.getStr("stampsTypeDesc", ""));
                            invoiceChangeCsVO.setUserInvoiceQualificationId(invoiceObject.getLong("userInvoiceQualificationId", 0L));
                            result.setInvoiceChangeCsVO(invoiceChangeCsVO);
                        }

                        JSONObject qualificationObject = jsonObject.getJSONObject("qualificationChangeCsDTO");
                        if(null != qualificationObject){
                            QualificationChangeCsVO qualificationChangeCsVO = new QualificationChangeCsVO();
                            qualificationChangeCsVO.setApplyTime(qualificationObject.getDate("applyTime", null));
                            qualificationChangeCsVO.setApprovalStatus(qualificationObject.getInt("approvalStatus", 0));
                            qualificationChangeCsVO.setApprovalStatusStr(getApprovalStateStr(qualificationChangeCsVO.getApprovalStatus()));
                            qualificationChangeCsVO.setApprovalTime(qualificationObject.getDate("approvalTime", null));
                            qualificationChangeCsVO.setB2bQualificationId(qualificationObject.getLong("b2bQualificationId", 0L));
                            qualificationChangeCsVO.setRejectReason(qualificationObject.getStr("rejectReason", ""));
                            result.setQualificationChangeCsVO(qualificationChangeCsVO);
                        }

                    }else {
                        return null;
                    }
                }else {
                    // A false success flag also yields null, the same as a missing company.
                    return null;
                }
            }
        }catch (Exception e){
            log.error("根据手机号查询药九九客户信息出错...", e);
        }

        // Reached after a successful mapping, an empty or non-JSON body, or an exception. The last
        // two cases return the empty result object, not null, so callers see two different
        // not-found shapes.
        return result;
    }
}
