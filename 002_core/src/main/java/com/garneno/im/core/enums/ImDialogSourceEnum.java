/*
 * Maps a dialog-source code to its constant and to the name of the ImUrl handler for that source.
 * There are two lookups with different failure behaviour. getByCode reads a code-keyed map and
 * returns null for an unknown code. getHandlerClassNameByCode scans the constants and throws
 * BizException with DIALOG_SOURCE_CHECK when nothing matches. The codes step by thousands, so
 * 12_000 is 12000.
 */
package com.garneno.im.core.enums;

import com.garneno.im.core.common.error.BizDialogImUrlError;
import com.garneno.im.core.common.exception.BizException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 会话来源枚举类
 */
public enum ImDialogSourceEnum implements CodeEnum {

    YJJ(10_000, "药九九", "yjjImUrlHandler"),
    WX_OFFICIAL_ACCOUNT(11_000, "示例企业微信公众号", "jztWxOfficialAccountImUrlHandler"),
    WX_SERVICE_NUMBER(12_000, "示例企业客户服务微信服务号", "jztWxServiceNumberImUrlHandler"),
    OFFICIAL_WEBSITE(13_000, "集团官网", "jztOfficialWebSiteImUrlHandler"),
    ;

    private Integer code;
    private String message;
    /**
     * 来源对应的 ImUrl 处理类名称
     */
    private String className;

    ImDialogSourceEnum(Integer code, String message, String className) {
        this.code = code;
        this.message = message;
        this.className = className;
    }

    private static Map<Integer, ImDialogSourceEnum> map = new HashMap<>();

    /**
     * The int argument is autoboxed to look up the map; any code other than 10000, 11000, 12000 or
     * 13000 gives null.
     */
    public static ImDialogSourceEnum getByCode(int code) {
        return map.get(code);
    }

    static {
        map = Arrays.stream(ImDialogSourceEnum.values()).collect(Collectors.toMap(ImDialogSourceEnum::getCode, Function.identity()));
    }

    public static Map<Integer, ImDialogSourceEnum> getMap() {
        // Returns the live internal map rather than a copy.
        return ImDialogSourceEnum.map;
    }

    /**
     * 根据code获取来源对应的 ImUrl 处理类名称
     *
     * @param code {@link ImDialogSourceEnum#code}
     * @return 来源对应的 ImUrl 处理类名称
     */
    public static String getHandlerClassNameByCode(Integer code) {
        for (ImDialogSourceEnum e : values()) {
            // Integer.equals on the constant's code means a null argument never matches.
            // getHandlerClassNameByCode(12000) returns WX_SERVICE_NUMBER's handler name, while
            // 14000 or null reaches the throw.
            if (e.code.equals(code)) {
                return e.className;
            }
        }
        throw new BizException(BizDialogImUrlError.DIALOG_SOURCE_CHECK);
    }

    @Override
    public Integer getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    public String getClassName() {
        return this.className;
    }
}
