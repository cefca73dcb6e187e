package com.garneno.im.core.dto;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * 按关键字查询的商户客户
 */
@Data
@ApiModel
public class MerchantCustomer {

}
