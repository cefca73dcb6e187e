package com.garneno.im.core.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * @description: 客服代理服务的接口配置信息
 **/
@Component
@ConfigurationProperties(prefix = "kefu.message.i9")
@Data
public class MessageI9Properties {

    /**
     * 组织架构 --- 获取公司列表
     */
    private String companyDepartUrl;

    /**
     * 组织架构 --- 获取该公司下面所有的门店
     */
    private String StoreDepartUrl;

    /**
     * 组织架构 --- 根据门店ID获取该门店下面所有的客服
     */
    private String customerServiceDepartUrl;


    /**
     * 增加门店
     */
    private String storeAddUrl;

    /**
     * 增加客服
     */
    private String customerServiceAddUrl;
}
