/*
 * Pairs a question plan id with its summed click count.
 */
package com.garneno.im.core.dto.question;

import lombok.Data;

@Data
public class ClickCountSumResp {

    private Long questionPlanId;

    /**
     * 点击次数总数
     */
    private Integer clickCount;
}
