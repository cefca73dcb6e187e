/*
 * Defines the staff roles, each with an id, the id of its superior role and a description. A
 * static block indexes every role by id and in declaration order. In the first five roles each
 * superior is the next role's id: STAFF 10 → TEAM_LEADER, up to MANAGER 40 → BOSS. BOSS and the
 * three QA/data roles name their own id.
 */
package com.garneno.im.core.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum Role {

    STAFF(1,10,"座席"),TEAM_LEADER(10,20,"客服组长"),SUPERVISOR(20,30,"主管"),MANAGER(30,40,"经理"),BOSS(40,40,"管理员")
    ,QA_SPECIALIST(50,50,"质检员"),QA_SUPERVISOR(60,60,"质检主管"),DATA_CLERK(70,70,"数据员");

    /**
     * Populated in the static block, not in the constructor. The enum constants are built before
     * static fields are initialized, so a constructor that touched this map would hit null.
     */
    private static Map<Integer,Role> roleMap = new HashMap<>();
    private static List<Role> roleList = new ArrayList<>();

    private int id;

    private int superior;

    private String desc ;

    static {
        for(Role i:values()) {
            roleList.add(i);
            roleMap.put(i.getId(),i);
        }
    }

    Role(int id, int superior, String desc) {
        this.id = id;
        this.superior = superior;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSuperior() {
        return superior;
    }

    public void setSuperior(int superior) {
        this.superior = superior;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Unknown ids make roleMap.get return null, so this throws NullPointerException.
     * getSuperior(1) returns 10, while getSuperior(40) returns 40.
     */
    public static int getSuperior(int role){
        return roleMap.get(role).getSuperior();
    }

    public static Role getRole(int role){
        return roleMap.get(role);
    }

    /**
     * Returns the live static list rather than a copy, so changes by callers affect every later
     * caller.
     */
    public static List<Role> getRoleList() {
        return roleList;
    }

    public static Map<Integer, Role> getRoleMap() {
        return roleMap;
    }
}
