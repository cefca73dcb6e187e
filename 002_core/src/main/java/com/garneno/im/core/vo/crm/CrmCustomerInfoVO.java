package com.garneno.im.core.vo.crm;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * CRM 客户信息
 */
@Data
@ApiModel("CRM客户信息")
public class CrmCustomerInfoVO {

}
