/*
 * Lists the database column names that may be used for sorting, each with a display label.
 */
package com.garneno.im.core.enums;

public enum SortFieldEnums {

    UPDATE_TIME("update_time","更新时间"),QUESTION_CLICK_COUNT("question_click_count","点击次数");

    private String key;
    private String value;

    private SortFieldEnums(String key,String value){
        this.key = key;
        this.value = value;
    }

    /**
     * Returns the argument only when it exactly equals a known column key, such as "update_time".
     * Any other string, or null, gives null.
     */
    public static String getKeyByKey(String key){
        for (SortFieldEnums sortFieldEnums : SortFieldEnums.values()) {
            if(sortFieldEnums.getKey().equals(key))
                return sortFieldEnums.getKey();
        }
        return null;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
