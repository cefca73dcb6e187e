/*
 * Defines user membership levels, each with an int level and a description. A public static map
 * from level to description is built once when the class initializes.
 */
package com.garneno.im.core.enums;

import com.garneno.im.core.util.CollectionUtil;

import java.util.Map;

public enum UserLevel {
    NOMEMBER(-1,"非会员"),NORMAL(0,"普通会员"),GOLD(1,"黄金会员"),PLATINUM(2,"白金会员"),DIALMOND(3,"钻石会员"),MEMBER(99,"会员");



    public static Map<Integer,String> userLevelMap;

    static {
        // The enum constants are constructed before this block runs, so getLevel and
        // getDescription already hold their values here. The map is a snapshot, so later calls to
        // setLevel or setDescription do not change its entries.
        userLevelMap =  CollectionUtil.newHashMap();
        for (UserLevel userLevel : UserLevel.values()) {
            userLevelMap.put(userLevel.getLevel(),userLevel.getDescription());
        }

    }

    UserLevel(int level, String description) {
        this.level = level;
        this.description = description;
    }

    private int level;
    private String description;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
