package com.garneno.im.core.service.user;

import com.garneno.im.core.dto.CustomerInfoDTO;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.ImApp;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.enums.ImChanelEnum;
import com.garneno.im.core.vo.crm.CrmCustomerInfoVO;

import java.util.List;
import java.util.Map;

/**
 * Every operation here addresses a customer by userId, businessPartCode and appId, so a value
 * stored under one triple is found only under the same three values.
 */
public interface CustomerService {
    /**
     * Set, check and clear of online status must be called with the same triple to refer to the
     * same customer.
     */
    void setCustomerOnLine(String userId, String businessPartCode, Integer appId);

    boolean checkCustomerOnline(String userId, String businessPartCode, Integer appId);

    void clearCustomerOnLineStatus(String userId, String businessPartCode, Integer appId);

    /**
     * 获取客户信息
     *
     * @param businessPartCode
     * @param app
     * @param name
     * @param header
     * @return
     */
    CustomerInfoDTO getCustomerInfo(String businessPartCode, ImApp app, String name, String header, Integer userType,
            Double longitude, Double latitude, Integer registerType, ImChanelEnum imChanelEnum);

    /***
     * @param userId
     * @param businessPartCode
     * @param appId
     * @return {@link CustomerInfoDTO}
     */
    CustomerInfoDTO getCustomerInfo(String userId, String businessPartCode, Integer appId);

    /**
     * The value stored here is what getCustomPageId returns and isCustomerPageOk compares against,
     * for the same triple.
     */
    void saveCustomPageId(String toUserId, String businessPartCode, String oldPageId, Integer appId);

    /**
     * 获取当前客户pageId
     *
     * @param userId
     * @param businessPartCode
     * @param appId
     */
    String getCustomPageId(String userId, String businessPartCode, Integer appId);

    /**
     * 判断pageId是否与缓存相等
     *
     * @param userId
     * @param businessPartCode
     * @param appId
     * @param pageId
     */
    boolean isCustomerPageOk(String userId, String businessPartCode, Integer appId, String pageId);

    /***
     * 设置客户队列
     *
     * @param dialoginfo
     */
    void setUserQueueDialog(Dialoginfo dialoginfo);

    /**
     * 获取客户队列
     *
     * @param uid
     * @param toUserID
     * @param appId
     */
    String getUserQueueDialog(String uid, String toUserID, Integer appId);

    /***
     * 移除客户队列
     *
     * @param uid
     * @param toUserID
     * @param appId
     */
    boolean removeUserQueueDialog(String uid, String toUserID, Integer appId);

    /**
     * 添加会话客户累计接待
     *
     * @param uid
     * @param businessPartCode
     * @param appId
     */
    void addCustomDialogCount(String uid, String businessPartCode, Integer appId);

    /**
     * 获取客户接待总数
     *
     * @param uid
     * @param businessPartCode
     * @param appId
     */
    Integer getCustomDialogCount(String uid, String businessPartCode, Integer appId);

    /**
     * 增加客户今日会话接待数
     *
     * @param uid
     * @param businessPartCode
     * @param appId
     */
    Integer addCustomDialogTodayCount(String uid, String businessPartCode, Integer appId);

    /**
     *
     * @param uid
     * @param businessPartCode
     * @param appId
     * @param num
     * @return
     */
    Integer addCustomDialogTodayNum(String uid, String businessPartCode, Integer appId, Integer num);

    /***
     * @param uid
     * @param businessPartCode
     * @param appId
     */
    Integer getCustomDialogTodayCount(String uid, String businessPartCode, Integer appId);

    /**
     * These three deletes take the partner code under the name thirdPartyCode, in the position
     * where the other methods take businessPartCode.
     */
    void deleteCustomQueueDialogByUid(String uid, String thirdPartyCode, Integer appId);

    void deleteCustomPageIdByUid(String uid, String thirdPartyCode, Integer appId);

    void deleteCustomDialogTodayCountByUid(String uid, String thirdPartyCode, Integer appId);

    /**
     * The business part code is passed separately from the dialog, so callers decide which code
     * the statistics are counted under.
     */
    void handlerCustomStatisticsCount(Dialoginfo dialoginfo, String businessPartCode);
    List<CrmCustomerInfoVO> getSaasLikeName(String name);

    /**
     * 设置消息的客户默认头像
     * @param message
     * @param userId
     * @return message
     */
    Message setDefaultCustomerHeader(Message message, String userId);

    /**
     * 获取客户获取到的默认头像
     * @param userId
     * @return url
     */
	String getCustomerDefaultImgHeader(String userId);

	/**
	 * Batch form of the single-user header lookup: takes a list of user ids and returns a
	 * String-to-String map.
	 */
	Map<String,String> getCustomerDefaultImgHeader(List<String> userId);

}
