/*
 * Maps a list reply of an outside service, with the element type chosen by the caller.
 */
package com.garneno.im.core.vo;

import lombok.Data;

import java.util.List;

/**
 * 外部服务的列表返回：{success, msg, data:[...]}
 */
@Data
public class MultiResponse<T> {

    private boolean success;

    private String msg;

    private List<T> data;
}
