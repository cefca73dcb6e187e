/*
 * Runtime exception carrying a result code, a user-facing msg and a detail errorMsg. Its values
 * come either from an ErrorResultCode such as a BaseResultCode constant, or from three raw
 * strings.
 */
package com.garneno.im.core.common.exception;

/**
 * @Description: 基础异常
 * @class: BaseException.java
 */
public class BaseException extends RuntimeException {

  private static final long serialVersionUID = 2009767895161832954L;
  private String            code;
  private String            msg;
  private String            errorMsg;      // 错误异常描述信息

  /**
   * With no arguments every field comes from FAILURE, so getCode returns "400".
   */
  public BaseException() {
    super(BaseResultCode.FAILURE.getMsg());
    this.code = BaseResultCode.FAILURE.getCode();
    this.msg = BaseResultCode.FAILURE.getMsg();
    this.errorMsg = BaseResultCode.FAILURE.getErrorMsg();
  }

  public BaseException(ErrorResultCode resultCode) {
    super(resultCode.getMsg());
    this.code = resultCode.getCode();
    this.msg = resultCode.getMsg();
    this.errorMsg = resultCode.getErrorMsg();
  }

  /**
   * getMessage keeps the result code's own msg, but getMsg and getErrorMsg both return the given
   * text. For example, PARAM_ERROR with "bad id" gives getMsg "bad id", while getMessage stays the
   * code's default text.
   */
  public BaseException(ErrorResultCode resultCode, String errorMsg) {
    super(resultCode.getMsg());
    this.code = resultCode.getCode();
    this.msg = errorMsg;
    this.errorMsg = errorMsg;
  }

  public BaseException(String code, String msg, String errorMsg) {
    super(msg);
    this.code = code;
    this.msg = msg;
    this.errorMsg = errorMsg;
  }

  public String getCode() {
    return this.code;
  }

  public String getMsg() {
    return this.msg;
  }

  public String getErrorMsg() {
    return this.errorMsg;
  }
}
