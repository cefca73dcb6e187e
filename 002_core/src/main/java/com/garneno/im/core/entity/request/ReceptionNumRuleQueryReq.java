/*
 * Query filter for staff under reception-count rules. It adds a staff name to the inherited
 * BusinessDataBaseInfoEntity fields, and Lombok @Data generates the accessors.
 */
package com.garneno.im.core.entity.request;

import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
@ApiModel(value = "接待人数规则客服查询条件", description = "接待人数规则客服查询条件")
public class ReceptionNumRuleQueryReq extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("客服名称")
    private String userName;

}
