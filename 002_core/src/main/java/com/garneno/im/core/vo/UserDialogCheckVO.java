/*
 * Carries an int result code, which defaults to zero, plus a kefuName.
 */
package com.garneno.im.core.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserDialogCheckVO implements Serializable {

    private int code;

    private String kefuName;
}
