/*
 * Names the kinds of search, each with an int type and a label. A static map keyed by type gives
 * constant-time lookup, and getTypeList lists every type.
 */
package com.garneno.im.core.enums;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 搜索的类型
 */
public enum SearchTypeEnum {
    SEARCH_TYPE(1,"搜索"),
    WAIT_HISTORY_MESSAGE_TYPE(2,"待跟进，历史，留言"),
    ING_TYPE(3,"会话中"),
    RIGHT_CLOSED_HISTORY_MESSAGE(4,"客服工作台右边栏历史消息查询");

    private SearchTypeEnum(int type,String typeText){
        this.type = type;
        this.typeText = typeText;
    }

    /**
     * Returns null for a type with no constant, for example 5.
     */
    public static SearchTypeEnum getByType(int type){
        return searchTypeEnumMap.get(type);
    }

    private int type;
    private String typeText;
    private static Map<Integer,SearchTypeEnum> searchTypeEnumMap = new HashMap<>();
    static {
        // Collectors.toMap throws IllegalStateException on duplicate keys. Two constants sharing a
        // type would therefore fail class initialization. This assignment replaces the HashMap
        // created in the field declaration.
        searchTypeEnumMap = Arrays.stream(SearchTypeEnum.values())
                .collect(Collectors.toMap(SearchTypeEnum::getType, Function.identity()));
    }

    public int getType() {
        return type;
    }

    public String getTypeText() {
        return typeText;
    }

    /**
     * Builds a new list on each call in declaration order, currently [1, 2, 3, 4].
     */
    public static List<Integer> getTypeList(){
        return Arrays.stream(values()).map(i -> i.getType()).collect(Collectors.toList());
    }
}
