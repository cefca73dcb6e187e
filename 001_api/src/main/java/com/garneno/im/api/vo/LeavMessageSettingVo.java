/*
 * Lombok bean for the leave-message distribution setting: an on/off flag plus a pattern string.
 */
package com.garneno.im.api.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 留言分发设置
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LeavMessageSettingVo {

    private boolean open;

    private String pattern;
}
