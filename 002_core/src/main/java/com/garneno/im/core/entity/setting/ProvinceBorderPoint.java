/*
 * Serializable holder that pairs a province's area code and name with its boundary points, kept as
 * a ScopeRequest; Lombok generates accessors and equality.
 */
package com.garneno.im.core.entity.setting;

import com.garneno.im.core.util.path.ScopeRequest;
import lombok.Data;

import java.io.Serializable;

/**
 * 存放省份边界的数据
 */
@Data
public class ProvinceBorderPoint implements Serializable {

    private static final long serialVersionUID = -3881160166904369250L;

    private Integer areaCode;//省份的areaCode

    private String provinceName;//省份的名字

    private ScopeRequest scopeRequest;//省份的边界点数据
}
