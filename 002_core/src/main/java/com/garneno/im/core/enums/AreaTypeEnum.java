/*
 * Two ways of grouping by area. Each carries a numeric code, a display text and a short key. The
 * two static lookups turn either the key or the code back into a constant and return null when
 * nothing matches.
 */
package com.garneno.im.core.enums;

public enum  AreaTypeEnum {

    AREA_GROUP(0, "按地域组","group"),
    AREA_MENU(1, "按地域菜单","menu"),
    ;

    private int areaType;

    private String areaTypeText;

    private String name;

    AreaTypeEnum(int areaType, String areaTypeText,String name) {
        this.areaType = areaType;
        this.areaTypeText = areaTypeText;
        this.name = name;
    }

    /**
     * The match is exact and case-sensitive: "menu" gives AREA_MENU, while "Menu" or null gives
     * null.
     */
    public static AreaTypeEnum getByName(String type) {
        for (AreaTypeEnum e : AreaTypeEnum.values()){
            if (e.getName().equals(type)){
                return e;
            }
        }

        return null;
    }

    public static AreaTypeEnum getAreaEnumByType(int areaType) {
        for (AreaTypeEnum e : AreaTypeEnum.values()) {
            if (e.getAreaType() == areaType) {
                return e;
            }
        }

        return null;
    }

    public int getAreaType() {
        return areaType;
    }

    public String getAreaTypeText() {
        return areaTypeText;
    }

    public String getName() {
        return name;
    }
}
