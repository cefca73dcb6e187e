/*
 * Defines the time granularities for statistics, from half an hour (1) to one month (5), with a
 * by-type lookup.
 */
package com.garneno.im.core.enums;

public enum StatisticEnum {
    HALF_HOUR(1,"半小时"),
    ONE_HOUR(2,"一小时"),
    ONE_DAY(3,"一天"),
    ONE_WEEK(4,"一周"),
    ONE_MONTH(5,"一月");

    private StatisticEnum(int type,String typeText){
        this.type = type;
        this.typeText = typeText;
    }

    /**
     * Scans the values in order and returns the match, for example 3 → ONE_DAY. Types outside 1–5
     * give null.
     */
    public static StatisticEnum getByType(int type){
        for(StatisticEnum statisticEnum : StatisticEnum.values()){
            if(statisticEnum.getType() == type)
                return statisticEnum;
        }
        return null;
    }

    private int type;
    private String typeText;

    public int getType() {
        return type;
    }

    public String getTypeText() {
        return typeText;
    }
}
