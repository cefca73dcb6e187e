/*
 * Record that ties a userId and openId to a kefuid, with the last service time, the last dialog id
 * and a dialog count; Lombok supplies accessors, while equals and hashCode defer to the
 * superclass.
 */
package com.garneno.im.core.entity;

import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class LastService extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long userId;
    private String openId;
    private int kefuid;
    private Date lastServiceTime;
    private long lastDialogId;
    private int dialogCount;

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
}
