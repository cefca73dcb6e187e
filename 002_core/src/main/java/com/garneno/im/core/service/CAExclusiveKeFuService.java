/*
 * Service contract for ImCaExclusiveKefu records that adds MyBatis-Plus CRUD to lookups, paged
 * listing, binding and a WeChat-related check.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.dto.ImCaExclusiveKefuDTO;
import com.garneno.im.core.entity.ImCaExclusiveKefu;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.vo.CAExclusiveKeFuVO;
import com.garneno.im.core.vo.CaBindingVo;

import java.util.List;

public interface CAExclusiveKeFuService extends IService<ImCaExclusiveKefu> {

    /**
     * Results come back as a PageHelper PageInfo of view objects, filtered by the fields set on
     * the DTO.
     */
    PageInfo<CAExclusiveKeFuVO> findCAExclusiveMerchantInfoList(ImCaExclusiveKefuDTO imCaExclusiveKefuDTO);

    /**
     * The customer id is a Long here but a String in isCustomBindExclusiveKeFu, so callers holding
     * one form must convert it.
     */
    CAExclusiveKeFuVO findExclusiveKeFuByCustomerId(Long customerID, String appId);

    boolean isCustomBindExclusiveKeFu(String customerId);

    /**
     * Needs the binding data, a user id and a union or open id, and returns a list of view
     * objects.
     */
    List<CAExclusiveKeFuVO> bind(CaBindingVo caBindingVo, String userId, String unionIdOrOpenId);

    /**
     * Returns nothing, so callers get no result back from this check.
     */
    void isAddWechat(Long caType, Byte bindType, UserKefu findUser);
}
