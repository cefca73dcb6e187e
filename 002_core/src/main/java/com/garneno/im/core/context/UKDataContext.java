/*
 * Holds one shared string constant whose value is the text password.
 */
package com.garneno.im.core.context;

public class UKDataContext {

    public static final String PASSWORD_KEY = "password";
}
