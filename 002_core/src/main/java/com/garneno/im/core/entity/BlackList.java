/*
 * Holds a blacklist record with an int id, a uid and an ip, creation and end Date values, an int
 * type, and three descriptive strings, and extends a shared base entity. Setters return the
 * instance for chaining. equals and hashCode compare the two int fields first and then the seven
 * object fields with null-safe checks. toString lists all nine declared fields.
 */
package com.garneno.im.core.entity;

import com.garneno.im.core.base.BusinessDataBaseInfoEntity;

import java.io.Serializable;
import java.util.Date;

public class BlackList extends BusinessDataBaseInfoEntity implements Serializable {
    /**
     * A primitive int, so an instance built without setId reports id 0, and equals cannot tell
     * that apart from a real id of 0.
     */
    private int id;
    private String uid;
    private String ip;
    /**
     * java.util.Date is mutable and the getters and setters hand the same reference in and out.
     * Changing a returned Date therefore changes this object, and its hashCode too, which matters
     * once the object sits in a hash-based collection.
     */
    private Date createtime;
    private Date endtime;
    /**
     * The int values are not interpreted in this class; 0 is what an unset type reads as.
     */
    private int type;
    private String privilegename;
    private String ipprovince;
    private String kefuname;

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getIp() {
        return ip;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public Date getEndtime() {
        return endtime;
    }

    public int getType() {
        return type;
    }

    public String getPrivilegename() {
        return privilegename;
    }

    public String getIpprovince() {
        return ipprovince;
    }

    public String getKefuname() {
        return kefuname;
    }

    /**
     * Each setter assigns and returns this, so a record can be filled in one chain, e.g. new
     * BlackList().setUid(u).setIp(ip).setType(1).
     */
    public BlackList setId(int id) {
        this.id = id;
        return this;
    }

    public BlackList setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public BlackList setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public BlackList setCreatetime(Date createtime) {
        this.createtime = createtime;
        return this;
    }

    public BlackList setEndtime(Date endtime) {
        this.endtime = endtime;
        return this;
    }

    public BlackList setType(int type) {
        this.type = type;
        return this;
    }

    public BlackList setPrivilegename(String privilegename) {
        this.privilegename = privilegename;
        return this;
    }

    public BlackList setIpprovince(String ipprovince) {
        this.ipprovince = ipprovince;
        return this;
    }

    public BlackList setKefuname(String kefuname) {
        this.kefuname = kefuname;
        return this;
    }

    public String toString() {
        return "BlackList(id=" + getId() + ", uid=" + getUid() + ", ip=" + getIp() + ", createtime=" + getCreatetime() + ", endtime=" + getEndtime() + ", type=" + getType() + ", privilegename=" + getPrivilegename() + ", ipprovince=" + getIpprovince() + ", kefuname=" + getKefuname() + ")";
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BlackList)) {
            return false;
        }
        BlackList other = (BlackList) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // The two primitive fields are compared first with a plain !=, which exits before any
        // object comparison on a mismatch.
        if (getId() != other.getId()) {
            return false;
        }
        if (getType() != other.getType()) {
            return false;
        }
        Object this$uid = getUid();
        Object other$uid = other.getUid();
        // Each object field check is null-safe: null matches only null, and otherwise that field's
        // own equals decides.
        if (this$uid == null ? other$uid != null : !this$uid.equals(other$uid)) {
            return false;
        }
        Object this$ip = getIp();
        Object other$ip = other.getIp();
        if (this$ip == null ? other$ip != null : !this$ip.equals(other$ip)) {
            return false;
        }
        Object this$createtime = getCreatetime();
        Object other$createtime = other.getCreatetime();
        // Date.equals compares the millisecond instant, so two different Date objects for the same
        // moment match.
        if (this$createtime == null ? other$createtime != null : !this$createtime.equals(other$createtime)) {
            return false;
        }
        Object this$endtime = getEndtime();
        Object other$endtime = other.getEndtime();
        if (this$endtime == null ? other$endtime != null : !this$endtime.equals(other$endtime)) {
            return false;
        }
        Object this$privilegename = getPrivilegename();
        Object other$privilegename = other.getPrivilegename();
        if (this$privilegename == null ? other$privilegename != null : !this$privilegename.equals(other$privilegename)) {
            return false;
        }
        Object this$ipprovince = getIpprovince();
        Object other$ipprovince = other.getIpprovince();
        if (this$ipprovince == null ? other$ipprovince != null : !this$ipprovince.equals(other$ipprovince)) {
            return false;
        }
        Object this$kefuname = getKefuname();
        Object other$kefuname = other.getKefuname();
        return !(this$kefuname == null ? other$kefuname != null : !this$kefuname.equals(other$kefuname));
    }

    protected boolean canEqual(Object other) {
        return other instanceof BlackList;
    }

    /**
     * Folds in id and type as plain ints, then each object field's hash or 43 for null,
     * multiplying by 59 between steps. For example, id 3 and type 1 give 1*59+3 = 62, then 62*59+1
     * = 3659, and each following null field then multiplies by 59 and adds 43.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        result = result * 59 + getId();
        result = result * 59 + getType();
        Object $uid = getUid();
        result = result * 59 + ($uid == null ? 43 : $uid.hashCode());
        Object $ip = getIp();
        result = result * 59 + ($ip == null ? 43 : $ip.hashCode());
        Object $createtime = getCreatetime();
        result = result * 59 + ($createtime == null ? 43 : $createtime.hashCode());
        Object $endtime = getEndtime();
        result = result * 59 + ($endtime == null ? 43 : $endtime.hashCode());
        Object $privilegename = getPrivilegename();
        result = result * 59 + ($privilegename == null ? 43 : $privilegename.hashCode());
        Object $ipprovince = getIpprovince();
        result = result * 59 + ($ipprovince == null ? 43 : $ipprovince.hashCode());
        Object $kefuname = getKefuname();
        result = result * 59 + ($kefuname == null ? 43 : $kefuname.hashCode());
        return result;
    }
}
