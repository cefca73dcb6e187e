/*
 * Holds three nullable Boolean invoicing flags, with accessors, equals and hashCode generated by
 * @Data.
 */
package com.garneno.im.core.manage.model.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserInvoiceStatusVO implements Serializable {

    /**
     * These are boxed Booleans, so each flag can be null as well as true or false.
     */
    private Boolean invoiceStatusJoin;//第三与自主混合
    private Boolean invoiceStatusThird;//第三方开票状态
    private Boolean invoiceStatusSelf;//自主开票状态
}
