/*
 * Serializable record linking a dialog report id and a dialog tag id to one report dialog type
 * code, with Lombok @Data supplying its accessors and equality.
 */
package com.garneno.im.core.dialog.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel(value="报表会话类型中转对象", description="报表会话类型中转对象")
public class ReportDialogTypeDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("会话报表id")
    private Integer dialogReportId;
    @ApiModelProperty("会话id")
    private Long dialogTagId;
    /**
     * The boxed Integer can also be null, alongside the listed codes 0 to 4.
     */
    @ApiModelProperty("报表会话类型 0.未知 1.主动进线含问答 2.主动进线无问答 3.主动联系 4.未进行，问答解决")
    private Integer reportDialogType;
}
