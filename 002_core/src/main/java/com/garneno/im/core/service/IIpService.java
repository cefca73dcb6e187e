package com.garneno.im.core.service;

import com.garneno.im.core.entity.Ip;

import java.util.List;

/**
 * ipCityOk takes the city list from the caller, so that list decides which cities match.
 */
public interface IIpService {
    /**
     * 根据ip查询
     * @param ip
     * @return
     */
    Ip getByIp(String ip);
    /**
     * 根据ip查询详情,带城市
     * @param ip
     * @return
     */
    Ip getCityByIp(String ip);

    /** 是否是高风险城市
     * @param ipAddress
     * @param cityList
     * @return
     */
    boolean ipCityOk(String ipAddress, List<String> cityList);
}
