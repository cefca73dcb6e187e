/*
 * Identifies a platform customer and a store for an invoice status lookup. It has Lombok getters
 * and setters and no validation.
 */
package com.garneno.im.core.manage.model.request;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

@Getter
@Setter
public class UserInvoiceStatusRequest implements Serializable {
    /**
     * 平台客户id
     */
    private Long companyId;
    /**
     * 部门id
     */
    private Long storeId;
}
