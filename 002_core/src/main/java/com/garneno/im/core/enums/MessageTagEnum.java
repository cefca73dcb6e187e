/*
 * Defines message tags and turns a list of tag codes into a display prefix by joining each known
 * tag's bracketed label. getTagNames calls the linear queryByCode lookup once per element.
 */
package com.garneno.im.core.enums;

import com.garneno.im.core.util.CollectionUtil;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Each constant pairs a code with a bracketed label and a property-name string.
 */
public enum  MessageTagEnum {

    QUESTION_GAT_TYPE(1, "【问答】","questionTag"),
    RECALL_GAT_TYPE(2, "【已撤回】","recallTag");

    private final int code;
    private final String name;
    private final String fieldName;

    MessageTagEnum(int code, String name, String  fieldName) {
        this.code = code;
        this.name = name;
        this.fieldName = fieldName;
    }

    public static MessageTagEnum queryByCode(Integer code) {
        if (Objects.nonNull(code)) {
            for (MessageTagEnum messageTagEnum : values()) {
                // code.equals boxes the constant's int code, so the comparison is by value.
                if (code.equals(messageTagEnum.getCode())) {
                    return messageTagEnum;
                }
            }
        }
        return null;
    }

    public static String getTagNames(List<Integer> tagCodeList) {
        // Empty input yields an empty string before any lookup is made.
        if (CollectionUtil.isEmpty(tagCodeList)) {
            return "";
        }

        // For [2, 1, 9] the result is the recalled label followed by the question label. Labels
        // keep the list's order, duplicates repeat, and an unknown or null code contributes "".
        return tagCodeList.stream().map(code -> {
            MessageTagEnum messageTagEnum = MessageTagEnum.queryByCode(code);
            if (Objects.nonNull(messageTagEnum)) {
                return messageTagEnum.getName();
            }
            return "";
        }).collect(Collectors.joining(""));
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getFieldName() {
        return fieldName;
    }
}
