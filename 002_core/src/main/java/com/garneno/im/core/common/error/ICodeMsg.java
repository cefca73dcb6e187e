/*
 * Contract shared by the error enums: a numeric code plus its display message.
 */
package com.garneno.im.core.common.error;

public interface ICodeMsg {
    Integer getCode();

    String getMsg();
}
