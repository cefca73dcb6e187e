package com.garneno.im.core.manage.model.bo;

import lombok.Data;

/**
 * 按通话类型统计的通话次数
 */
@Data
public class CallTimesBO {

    /**
     * 通话类型
     */
    private Integer callType;

    /**
     * 次数
     */
    private Integer num;
}
