package com.garneno.im.core.entity.request;

import io.swagger.annotations.ApiModel;
import java.io.Serializable;
import lombok.Data;

/**
 * Parameter of a service method that no class calls yet, so it carries no fields.
 */
@Data
@ApiModel(value = "用户会话列表查询条件", description = "用户会话列表查询条件")
public class UserDialogListQueryRequest implements Serializable {

    private static final long serialVersionUID = 1L;

}
