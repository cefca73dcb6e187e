/*
 * Bundles the latest invoice-change and latest qualification-change review records into one
 * serializable result, with Lombok generating the accessors.
 */
package com.garneno.im.core.othercenter.service.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel(value = "发票变更和资质变更审核记录", description = "发票变更和资质变更审核记录")
public class UserB2bQualificationAndInvoiceCsVO implements Serializable {
    /**
     * A fixed version ID keeps serialized copies readable when the class changes in compatible
     * ways.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("最近一次发票变更审核记录")
    private InvoiceChangeCsVO invoiceChangeCsVO;
    @ApiModelProperty("最近一次资质变更审核记录")
    private QualificationChangeCsVO qualificationChangeCsVO;

}
