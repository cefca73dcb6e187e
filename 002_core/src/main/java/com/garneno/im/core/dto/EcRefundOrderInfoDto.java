package com.garneno.im.core.dto;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * 退单实体对象
 */
@Data
@ApiModel
public class EcRefundOrderInfoDto {


}
