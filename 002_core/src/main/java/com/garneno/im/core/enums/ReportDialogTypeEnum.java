/*
 * Defines the session types used in follow-up result reports, each with a fixed int code from 0 to
 * 4 and a display name. getTextByType turns a stored code back into its name.
 */
package com.garneno.im.core.enums;

import java.util.Objects;

/**
 * 会话跟进结果汇报 会话类型枚举
 */
public enum ReportDialogTypeEnum {
    /**
     * 未知
     */
    UNKNOWN(0, "未知"),
    /**
     * 主动进线（含问答）
     */
    ACTIVELY_CONNECTED_WITH_QUESTIONS(1, "主动进线（含问答）"),
    /**
     * 主动进线（无问答）
     */
    ACTIVELY_CONNECTED_WITHOUT_QUESTIONS(2,"主动进线（无问答）"),
    /**
     * 主动联系
     */
    ACTIVELY_CONNECTED_CONTACT(3,"主动联系"),
    /**
     * 未进线（问答解决）
     */
    NOT_CONNECTED_QUESTION_RESOLVED(4,"未进线（问答解决）");



    private final int code;
    private final String name;

    private ReportDialogTypeEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Returns UNKNOWN's name for 0 rather than null. Null comes back only for a null argument or a
     * code outside 0–4.
     */
    public static String getTextByType(Integer reportDialogType) {
        if (Objects.nonNull(reportDialogType)) {
            for(ReportDialogTypeEnum reportDialogTypeEnum : ReportDialogTypeEnum.values()) {
                // Comparing an int with an Integer unboxes the Integer, so this compares values.
                // The nonNull check above keeps a null argument from throwing here.
                if (reportDialogTypeEnum.getCode() == reportDialogType) {
                    return reportDialogTypeEnum.getName();
                }
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
