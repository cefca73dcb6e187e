package com.garneno.im.core.enums;

/**
 * Contract for enums that expose an Integer code with a matching message.
 */
public interface CodeEnum {

    Integer getCode();

    String getMessage();
}
