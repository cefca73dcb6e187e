package com.garneno.im.core.othercenter.service.dto;

import lombok.Data;

/**
 * 查询ehr人员信息参数; the times are "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" text
 */
@Data
public class EhrPersonRequest {

    /**
     * 人员编码(ziy)
     */
    private String personId;

    private String startTime;

    private String endTime;
}
