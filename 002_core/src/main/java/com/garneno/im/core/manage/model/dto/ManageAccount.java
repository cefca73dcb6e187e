/*
 * Holds one developer administrator account as a ziy code and a phone number, both plain Strings.
 */
package com.garneno.im.core.manage.model.dto;

import lombok.Data;
import java.io.Serializable;

/**
 * 开发管理员账号（全局配置developManage）
 */
@Data
public class ManageAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ziy编码
     */
    private String ziyCode;

    /**
     * 手机号
     */
    private String phone;
}
