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
     * New instances start muted, with dialog "1" and one preset word.
     */
    private String  dialogid = "1";
    private List<String> forbiddenWords= Lists.newArrayList("禁用词");
    /**
     *  监控会话是否禁言
     */
    private boolean forbidden = true;

    /**
     * Lombok names the accessors isTimeout() and setTimeout(), so the bean property is "timeout".
     */
    private boolean isTimeout  = true;

}
