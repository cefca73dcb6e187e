package com.garneno.im.core.common.exception;

/**
 * @Description: 异常码接口
 * @class: ErrorResultCode.java
 */
public interface ErrorResultCode {

  /**
   * 获取异常码
   * @return String
   */
  String getCode();

  /**
   * 获取异常描述
   * @return String
   */
  String getMsg();

  /**
   * 获取错误异常描述
   * @return String
   */
  default String getErrorMsg(){
    // Falls back to getMsg, so an implementer need only supply a code and a message.
    return getMsg();
  }
}
