/*
 * Serializable base entity that carries a business-part code, with accessors generated by Lombok
 * @Data.
 */
package com.garneno.im.core.base;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class BusinessDataBaseInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "应用组织")
    private String businessPartCode;
}
