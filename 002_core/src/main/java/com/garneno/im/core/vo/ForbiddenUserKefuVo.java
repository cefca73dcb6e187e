package com.garneno.im.core.vo;

import com.google.common.collect.Lists;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * <p>禁言、禁阅的基础包装类</p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ForbiddenUserKefuVo  extends UserKefuVo {

    /**
     * New instances start with no dialog, no words and all flags off.
     */
    private String  dialogid;
    private List<String> forbiddenWords;
    /**
     *  监控会话是否禁言
     */
    private boolean forbidden;

    /**
     * Lombok names the accessors isTimeout() and setTimeout(), so the bean property is "timeout".
     */
    private boolean isTimeout;

}
