/*
 * Runtime exception that carries only a message, so throwing it needs no throws clause.
 */
package com.garneno.im.core.exception;

/**
 * 导入导出任务中止当前任务的异常.
 */
public class SkipException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public SkipException(String message) {
        super(message);
    }
}
