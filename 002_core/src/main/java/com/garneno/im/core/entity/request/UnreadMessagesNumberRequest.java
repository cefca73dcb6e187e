package com.garneno.im.core.entity.request;

import io.swagger.annotations.ApiModel;
import java.io.Serializable;
import lombok.Data;

/**
 * Parameter of a service method that no class calls yet, so it carries no fields.
 */
@Data
@ApiModel(value = "客服未读消息数查询条件", description = "客服未读消息数查询条件")
public class UnreadMessagesNumberRequest implements Serializable {

    private static final long serialVersionUID = 1L;

}
