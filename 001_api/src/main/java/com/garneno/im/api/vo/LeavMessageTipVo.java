/*
 * Single-field Lombok bean carrying the tip string with generated accessors.
 */
package com.garneno.im.api.vo;

import lombok.Data;

/**
 * 分配不到客服时的留言提示
 */
@Data
public class LeavMessageTipVo {

    private String tip;
}
