package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.ImApp;
import com.garneno.im.core.enums.ApplicationStatusEnum;

import java.util.List;

/**
 * App lookups by company, by app key with status, or by app id. Both id lookups are scoped to a
 * company.
 */
public interface ImAppService extends IService<ImApp> {
    List<ImApp> listImApp(String corpId);

    /**
     * 根据appKey查询ImApp对象
     * @param appKey
     * @param statusEnum
     * @return ImApp
     */
    ImApp getOneByAppKey(String appKey, ApplicationStatusEnum statusEnum);

    /**
     * 根据appId查询
     * @param appId
     * @param corpId
     * @return
     */
    ImApp getByAppId(Integer appId,String corpId);

    /**
     * Batch form of getByAppId; the company parameter here is named imCorpId.
     */
    List<ImApp> getByAppId(List<Integer> appIds, String imCorpId);
}
