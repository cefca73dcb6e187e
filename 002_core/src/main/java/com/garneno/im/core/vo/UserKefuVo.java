package com.garneno.im.core.vo;

import lombok.Data;

/**
 * <p>坐席监控中的客服</p>
 */
@Data
public class UserKefuVo {

    /** 客服id */
    private Integer kefuId;

    /** 客服名称 */
    private String username;

    /** 当前会话数 */
    private Integer currentdialog;

    /** 在线状态名称 */
    private String state;

    /** 最后操作时间（毫秒） */
    private String lasttime;
}
