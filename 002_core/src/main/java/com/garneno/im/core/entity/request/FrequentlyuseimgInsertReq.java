package com.garneno.im.core.entity.request;

import io.swagger.annotations.ApiModel;
import java.io.Serializable;
import lombok.Data;

/**
 * Parameter of a service method that no class calls yet, so it carries no fields.
 */
@Data
@ApiModel(value = "常用图片保存请求", description = "常用图片保存请求")
public class FrequentlyuseimgInsertReq implements Serializable {

    private static final long serialVersionUID = 1L;

}
