/*
 * Row of table kefu_group_relation pairing a kefuid with a groupid; Lombok supplies accessors,
 * while equals and hashCode defer to BaseEntity.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BaseEntity;
import lombok.Data;

@TableName("kefu_group_relation")
@Data
public class KefuGroupRelation extends BaseEntity {

    private int kefuid;

    private int groupid;

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
}
