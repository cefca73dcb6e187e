/*
 * Turns exceptions thrown by REST controllers into ResponseResult error bodies, with Spring
 * picking the most specific matching handler. A BizException keeps its own code and message. The
 * four request-binding exceptions are answered with HTTP 400 and a field or parameter message. Any
 * other exception is logged through LogHelper and gets a generic retry message. Binding errors
 * first log the request URI and exception message through the private log helper.
 */
package com.garneno.im.api.common;

import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.util.LogHelper;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;

@RestControllerAdvice
public class OpExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(OpExceptionHandler.class);

    @ExceptionHandler(BizException.class)
    public ResponseResult<?> handleException(BizException e){
        // A null or non-positive code falls back to the code-less error, so code 0 or -1 both go
        // to error(message), while code 1001 is passed through.
        if (e.getCode() != null && e.getCode() > 0) {
            return ResponseResult.error(e.getCode(), e.getMessage());
        }

        return ResponseResult.error(e.getMessage());
    }

    /**
     * 请求参数异常.
     *
     * @param exception
     *            the exception
     * @return the response result
     */
    @ExceptionHandler({BindException.class, MethodArgumentNotValidException.class, MissingServletRequestParameterException.class, MethodArgumentTypeMismatchException.class})
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public ResponseResult<?> badRequest(Exception exception, HttpServletRequest httpServletRequest) {
        log(exception, httpServletRequest);
        // The two kinds that carry a BindingResult go to validException, and a missing parameter
        // is named in the reply. Anything else, such as MethodArgumentTypeMismatchException, falls
        // through to the generic type-mismatch text.
        if (exception instanceof MethodArgumentNotValidException) {
            MethodArgumentNotValidException argumentNotValidException = (MethodArgumentNotValidException) exception;
            return validException(argumentNotValidException.getBindingResult());
        }
        if (exception instanceof BindException) {
            BindException bindException = (BindException) exception;
            return validException(bindException.getBindingResult());
        }
        if (exception instanceof MissingServletRequestParameterException) {
            MissingServletRequestParameterException parameterException = (MissingServletRequestParameterException) exception;
            return ResponseResult.error(String.format("缺少请求参数：%s", parameterException.getParameterName()));
        }

        return ResponseResult.error("请求参数错误：类型不匹配或者参数缺失");
    }

    @ExceptionHandler(Exception.class)
    public ResponseResult<?> handleException(Exception e){

        LogHelper.error(e.getMessage(),e);
        return ResponseResult.error("系统异常，请稍后重试");
    }

    /**
     * Valid exception.
     *
     * @param bindingResult
     *            the binding result
     * @return the response result
     */
    private ResponseResult<?> validException(BindingResult bindingResult) {
        // Only the first field error's message is returned. requireNonNull throws
        // NullPointerException when the binding result holds only object-level errors and no field
        // error.
        String defaultMessage = Objects.requireNonNull(bindingResult.getFieldError()).getDefaultMessage();
        return ResponseResult.error(defaultMessage);
    }

    /**
     * Log.
     *
     * @param exception
     *            the exception
     * @param httpServletRequest
     *            the http servlet request
     */
    private void log(Exception exception, HttpServletRequest httpServletRequest) {
        log.error("请求地址【{}】发生异常：{}", httpServletRequest.getRequestURI(), exception.getMessage());
    }

}
