/*
 * Block-list entry kinds, IP and UID, carried as integer codes 1 and 2.
 */
package com.garneno.im.core.user.domain.enums;

public enum BlackTypeEnum {
    IP(1),
    UID(2),
    ;
    private final Integer type;

    BlackTypeEnum(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }

}
