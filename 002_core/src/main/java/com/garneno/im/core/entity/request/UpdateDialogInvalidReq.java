package com.garneno.im.core.entity.request;

import io.swagger.annotations.ApiModel;
import java.io.Serializable;
import lombok.Data;

/**
 * Parameter of a service method that no class calls yet, so it carries no fields.
 */
@Data
@ApiModel(value = "会话无效标记请求", description = "会话无效标记请求")
public class UpdateDialogInvalidReq implements Serializable {

    private static final long serialVersionUID = 1L;

}
