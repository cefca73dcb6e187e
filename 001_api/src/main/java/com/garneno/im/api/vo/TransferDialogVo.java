package com.garneno.im.api.vo;

import lombok.Data;

/**
 * 转接会话请求: did 会话id, type 为 "group" 时 id 是客服组id, 否则是客服id
 */
@Data
public class TransferDialogVo {

    private long did;

    private String type;

    private int id;
}
