package com.garneno.im.core.entity;

import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * A business line of the work-order system, read from its JSON answer or the Redis cache.
 */
@Data
@ApiModel(value = "工单业务线", description = "工单业务线")
public class ImLineOfBusiness extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("业务线名称")
    private String name;

}
