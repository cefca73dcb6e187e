/*
 * Maps a single-object reply of an outside service, typed by T.
 */
package com.garneno.im.core.vo;

import lombok.Data;

/**
 * 外部服务的单对象返回：{success, msg, data}
 */
@Data
public class SingleResponse<T> {

    private boolean success;

    private String msg;

    private T data;
}
