/*
 * Enum of result codes, each holding a string code, a user-facing msg and a more technical
 * errorMsg. Other code reads them through ErrorResultCode, and BaseException copies them when
 * thrown.
 */
package com.garneno.im.core.common.exception;

/**
 * @class: BaseResultCode.java
 */
public enum BaseResultCode implements ErrorResultCode {

  /**************************** 基础异常码   ******************************************/
  SUCCESS_ODY("0", "恭喜你，操作成功", "操作成功"),
  /**
   * Two success entries exist, SUCCESS_ODY with code "0" and this one with "200", so a success
   * check must accept whichever code its caller uses.
   */
  SUCCESS("200", "恭喜你，操作成功", "操作成功"),
  DATA_ERROR("300", "抱歉，出了点问题哦，我再试试", "数据异常"),
  DATA_NOT_EXIST("301", "抱歉，出了点问题哦，我再试试", "数据不存在"),
  DATA_YET_EXIST("302", "抱歉，出了点问题哦，我再试试", "数据已存在"),
  DATA_VALID_ERROR("303", "抱歉，出了点问题哦，我再试试", "数据验证异常"),
  FAILURE("400", "抱歉，出了点问题哦，我再试试", "业务异常"),
  UN_AUTHORIZED("401", "你没有登录，请重新登录~", "未授权的请求"),
  LOG_OFF("444", "账号已注销，如有疑问请联系客服", "用户已注销"),

  /**
   * Codes are plain strings and do not follow HTTP meanings: NOT_FOUND carries "402" and
   * METHOD_NOT_SUPPORTED "404".
   */
  NOT_FOUND("402", "接口不存在，试试别的方法吧", "请求的接口不存在"),
  MSG_NOT_READABLE("403", "参数类型异常，试试别的方法吧", "请求参数类型不匹配"),
  METHOD_NOT_SUPPORTED("404", "接口异常，试试别的方法吧", "请求的方法不支持"),
  MEDIA_TYPE_NOT_SUPPORTED("405", "接口异常，试试别的方法吧", "请求的类型不支持"),
  REQ_REJECT("406", "还没有授权哦~", "请求被拒绝"),

  /**
   * Constants are not ordered by code, since "500" sits between "406" and "407", so ordinal() and
   * values() order say nothing about code order.
   */
  INTERNAL_SERVER_ERROR("500", "抱歉，出了点问题哦，我再试试", "内部服务器错误"),
  PARAM_MISS("407", "抱歉，出了点问题哦，我再试试", "请求参数为空"),
  PARAM_TYPE_ERROR("408", "参数类型异常，试试别的方法吧", "请求参数类型不匹配"),
  PARAM_BIND_ERROR("409", "参数绑定失败，试试别的方法吧~", "请求参数绑定失败"),
  PARAM_VALID_ERROR("410", "验证失败，试试别的方法吧~", "请求参数验证失败"),
  REPETITIVE_OPERATION("411", "稍等一下，请勿重复提交", "请勿重复提交"),
  PAGE_SIZE_OVER("412", "请求条数超过限制，试试别的方法吧", "每页记录条数超出限制"),
  PARAM_ERROR("415", "抱歉，出了点问题哦，我再试试", "参数异常"),

  EXTERNAL_ERROR("610", "抱歉，出了点问题哦，我再试试", "外部服务处理失败"),
  IGNORE_ERROR("700", "抱歉，出了点问题哦，我再试试", "可忽略异常"),

  /*****************************客服异常 3  40 **********/
  KEFU_OFF_WORKOUT_ERROR("340","抱歉，出了点问题哦，我再试试","抱歉，目前非客服工作时间，如有问题请您在工作时间8：00--20：00再次进线反馈问题，感谢您的理解和支持。"),
  KEFU_USER_INFORMATION_ERROR("341","进线失败，请重新进入","进线失败，请重新进入"),
   /**
    * Code "1001" lies outside the numbered groups above, and its msg and errorMsg are identical.
    */
   ZHICHI_NOT_PHONE_ACCOUNT_ERROR("1001","您暂无电话客服账号，无法登录电话条，请联系管理员开通账号","您暂无电话客服账号，无法登录电话条，请联系管理员开通账号"),

  /**
   * This lone semicolon ends the constant list; new constants go above it.
   */
  ;

  /**
   * Fields are package-private and final, set once by the constructors below.
   */
  final String code;
  final String msg;
  final String errorMsg;

  /**
   * Copies msg into errorMsg, so for a constant built this way getMsg and getErrorMsg return the
   * same text.
   */
  BaseResultCode(String code, String msg) {
    this.code = code;
    this.msg = msg;
    this.errorMsg = msg;
  }

  BaseResultCode(String code, String msg, String errorMsg) {
    this.code = code;
    this.msg = msg;
    this.errorMsg = errorMsg;
  }

  @Override
  public String getCode() {
    return code;
  }

  @Override
  public String getMsg() {
    return msg;
  }

  @Override
  public String getErrorMsg() {
    return errorMsg;
  }
}
