/*
 * Maps the numeric result codes stored for a finished dialog to their enum constants and display
 * texts. The one special rule is in getTextByType: the four codes in AUTO_CLOSE_LIST are all shown
 * with AUTO_CLOSE's text instead of their own. getByType does the code-to-constant lookup, and
 * getTextByType builds on it. Codes 10 to 12 have no constant, so lookups for them return null.
 */
package com.garneno.im.core.enums;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 会话结果
 *
 */
public enum DialogResultEnum {
    UNKNOWN(0,""), KEFU_TIMEOUT(1,"坐席超时"), CUSTOM_TIMEOUT(2,"访客超时"),
    HAND_CLOSE(3,"手动结束"), CUSTOM_OFFLINE(4,"访客关闭"), TRANSFER_OUT(5,"转出到坐席"),
    OTHER_TRANSFER_OUT(6,"抢接到坐席"), SYSTEM_CLOSE(7,"系统24小时关闭"),
    UNCONNECTED_SESSION_CLOSE(8,"未接入会话自动结束"),AUTO_CLOSE(9,"自动结束"),
    TIMEOUT_SYSTEM_CLOSE(13,"超时系统关闭")
    ;

    private int typeResult;
    private String typeResultText;

    DialogResultEnum(int typeResult, String typeResultText) {
        this.typeResult = typeResult;
        this.typeResultText = typeResultText;
    }



    /**
     * 最终落盘自动结束
     */
    public static final List<DialogResultEnum> AUTO_CLOSE_LIST;
    static {
        // Holds the closing reasons that are displayed as AUTO_CLOSE, which are codes 1, 2, 7 and
        // 8; AUTO_CLOSE itself (9) is not in it.
        AUTO_CLOSE_LIST = Arrays.stream(new DialogResultEnum[]{
                KEFU_TIMEOUT,
                CUSTOM_TIMEOUT,
                SYSTEM_CLOSE,
                UNCONNECTED_SESSION_CLOSE
        }).collect(Collectors.toList());
    }


    /**
     * Scans values() in declaration order and compares after unboxing; null input and unmatched
     * codes such as 10 both yield null.
     */
    public static DialogResultEnum getByType(Integer typeResult) {
        if (typeResult == null) {
            return null;
        }
        for (DialogResultEnum typeResultEnum : values()) {
            if (typeResultEnum.typeResult == typeResult) {
                return typeResultEnum;
            }
        }
        return null;
    }

    public static String getTextByType(Integer dialogResult) {
        DialogResultEnum byType = getByType(dialogResult);
        if (byType == null) {
            return null;
        }
        // getTextByType(2) finds CUSTOM_TIMEOUT, whose code is in the auto-close list, so it
        // returns AUTO_CLOSE's text; getTextByType(3) returns HAND_CLOSE's own text. A fresh
        // Integer list is built on every call.
        if (getAutoCloseTypeResultList().contains(byType.getTypeResult())) {
            return AUTO_CLOSE.getTypeResultText();
        }
        return byType.getTypeResultText();
    }


    public int getTypeResult() {
        return typeResult;
    }

    public String getTypeResultText() {
        return typeResultText;
    }

    public static List<Integer> getAutoCloseTypeResultList(){
        return AUTO_CLOSE_LIST.stream().map(DialogResultEnum::getTypeResult).collect(Collectors.toList());
    }
}
