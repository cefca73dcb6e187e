package com.garneno.im.core.dto;

import com.garneno.im.core.entity.Ip;
import lombok.Data;

/**
 * 访客（客户）信息：发起会话时使用
 */
@Data
public class CustomerInfoDTO {

    /** 访客uid，游客为 "0" */
    private String uid;

    /** 客户名称 */
    private String customerName;

    /** 客户头像 */
    private String customerHeaderImg;

    /** 业务线部门编码 */
    private String businessPartCode;

    /** 公司id */
    private String companyId;

    /** 门店id */
    private String storeId;

    /** 应用id */
    private Integer appId;

    /** 渠道id */
    private Integer channelId;

    /** 区域分组id */
    private Integer areaGroupId;

    /** 城市编码 */
    private Integer cityCode;

    /** 省份名称 */
    private String provinceName;

    /** 城市名称 */
    private String cityName;

    /** ip 所在地 */
    private Ip ip;
}
