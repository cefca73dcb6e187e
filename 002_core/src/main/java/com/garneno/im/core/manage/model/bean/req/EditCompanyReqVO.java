/*
 * Reuses every field of SaveCompanyReqVO and adds a String id; equals and hashCode cover the
 * inherited fields too.
 */
package com.garneno.im.core.manage.model.bean.req;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: 编辑企业信息参数，id为企业管理员的动态模板数据id
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class EditCompanyReqVO extends SaveCompanyReqVO {

    private static final long serialVersionUID = 1L;

    /**
     * 动态模板数据id
     */
    private String id;
}
