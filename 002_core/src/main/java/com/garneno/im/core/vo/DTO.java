/*
 * Abstract serializable base type with a fixed serialVersionUID and no members.
 */
package com.garneno.im.core.vo;

import java.io.Serializable;

/**
 * DTO基类
 */
public abstract class DTO implements Serializable{
    private static final long serialVersionUID = 1L;
}
