/*
 * Groups four profile values of a dynamic template entry, nickname, belonging organization id,
 * avatar and email, all as Strings.
 */
package com.garneno.im.core.manage.model.dto;

import lombok.Data;
import java.io.Serializable;

/**
 * 动态模板扩展信息
 */
@Data
public class SystemDynamicTemplateExtDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 所属组织ID
     */
    private String belongDeptId;

    /**
     * 头像
     */
    private String avatar;

    /**
     * 邮箱
     */
    private String email;
}
