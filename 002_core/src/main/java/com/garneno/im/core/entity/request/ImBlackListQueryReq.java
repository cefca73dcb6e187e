/*
 * Holds blacklist query filters on top of the fields inherited from BusinessDataBaseInfoEntity: a
 * channel, a time range and the organization codes the caller may view.
 */
package com.garneno.im.core.entity.request;

import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
@ApiModel(value = "黑名单查询条件", description = "黑名单查询条件")
public class ImBlackListQueryReq extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("渠道id")
    private Integer channelId;

    /**
     * Plain text, unlike the LocalDateTime times on ImBlackList.
     */
    @ApiModelProperty("开始时间")
    private String startTime;

    @ApiModelProperty("结束时间")
    private String endTime;

    @ApiModelProperty("可查看的应用组织编码")
    private List<String> businessPartCodeList;

}
