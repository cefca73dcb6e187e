/*
 * Maps an im_business_timeout_log row recording a timeout of some business type for a dialog,
 * agent and customer, stamped with a LocalDateTime.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("im_business_timeout_log")
@ApiModel(value = "业务超时日志", description = "业务超时日志")
public class ImBusinessTimeoutLog extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * A Byte type code, boxed so it may be null; its values fit in -128 to 127.
     */
    @ApiModelProperty("业务类型")
    private Byte businessType;

    @ApiModelProperty("会话id")
    private Long dialogId;

    @ApiModelProperty("客服id")
    private Integer kefuId;

    @ApiModelProperty("客户id")
    private String userId;

    /**
     * Named createDate rather than createTime, so under default mapping its column is create_date.
     */
    @ApiModelProperty("创建时间")
    private LocalDateTime createDate;

}
