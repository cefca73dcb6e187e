/*
 * Identifies tabs by the string codes "1" to "3" rather than by integers, and resolves a code to
 * its constant or name. Both lookups first check StringUtils.isNotBlank, so null, empty or
 * whitespace-only input returns null without scanning.
 */
package com.garneno.im.core.zhichi.enums;

import org.apache.commons.lang3.StringUtils;

public enum TabTypeEnum {
    TODAY("1","今天"),
    MISSED_CALL("2","未接电话"),
    LAST_MONTH("3","近一个月");

    String code;
    String name;

    TabTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    /**
     * Matching uses exact String.equals with no trimming or parsing. For example, " 1" or "01"
     * yields null, while "3" yields LAST_MONTH.
     */
    public static TabTypeEnum queryByCode(String code) {
        if (StringUtils.isNotBlank(code)) {
            for (TabTypeEnum tabTypeEnum : TabTypeEnum.values()) {
                if (tabTypeEnum.getCode().equals(code)) {
                    return tabTypeEnum;
                }
            }
        }
        return null;
    }

    public static String queryNameByCode(String code) {
        if (StringUtils.isNotBlank(code)) {
            for (TabTypeEnum tabTypeEnum : TabTypeEnum.values()) {
                if (tabTypeEnum.getCode().equals(code)) {
                    return tabTypeEnum.getName();
                }
            }
        }
        return null;
    }
}
