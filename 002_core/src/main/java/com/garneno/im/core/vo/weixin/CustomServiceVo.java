/*
 * Carries a customer-service account identifier with Lombok-generated accessors and equality.
 */
package com.garneno.im.core.vo.weixin;

import lombok.Data;

@Data
public class CustomServiceVo {
    /**
     * 客服的 ID
     */

    private String kf_account;
}
