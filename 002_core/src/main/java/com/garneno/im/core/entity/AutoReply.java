/*
 * Holds one agent's auto-reply texts (welcome, goodbye, busy, timeout, queue and app variants)
 * together with the agent id and app id, and extends a shared base entity. The field respondObj is
 * excluded from MyBatis-Plus table mapping, so it exists only in memory. Setters return the
 * instance for chaining. equals, hashCode and toString cover all twelve declared fields, including
 * respondObj.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.garneno.im.core.base.BaseEntity;

import java.io.Serializable;

public class AutoReply extends BaseEntity implements Serializable {
    /**
     * Fixed serialization version. Because respondObj is typed Object, serializing an instance
     * only succeeds when whatever it holds is itself serializable.
     */
    private static final long serialVersionUID = 1L;
    //客服id
    private int kefuid;
    //欢迎语
    private String welcome;
    //结束语
    private String bye;
    //忙线提示语
    private String busy;
    //超时响应提示语
    private String respond;
    //客服昵称
    private String kefuNickName;
    //接入欢迎语
    private String kefuWelcome;
    //排队提示语
    private String queueMsg;
    //app欢迎消息
    private String appWelcome;
    //app排队消息
    private String appQueueMsg;
    /**
     * exist = false tells MyBatis-Plus no column backs this field, so it is never read from or
     * written to the table.
     */
    @TableField(exist = false)
    //是否存在   true 有该字段  false 无该字段
    private Object respondObj;

    /**
     * Boxed, unlike kefuid, so an app id that was never set stays null.
     */
    private Integer appId;

    public int getKefuid() {
        return kefuid;
    }

    public String getWelcome() {
        return welcome;
    }

    public String getBye() {
        return bye;
    }

    public String getBusy() {
        return busy;
    }

    public String getRespond() {
        return respond;
    }

    public String getKefuNickName() {
        return kefuNickName;
    }

    public String getKefuWelcome() {
        return kefuWelcome;
    }

    public String getQueueMsg() {
        return queueMsg;
    }

    public String getAppWelcome() {
        return appWelcome;
    }

    public String getAppQueueMsg() {
        return appQueueMsg;
    }

    public Object getRespondObj() {
        return respondObj;
    }

    public Integer getAppId() {
        return appId;
    }

    /**
     * Takes a primitive int, so passing a null Integer here throws NullPointerException when it is
     * unboxed.
     */
    public AutoReply setKefuid(int kefuid) {
        this.kefuid = kefuid;
        return this;
    }

    public AutoReply setWelcome(String welcome) {
        this.welcome = welcome;
        return this;
    }

    public AutoReply setBye(String bye) {
        this.bye = bye;
        return this;
    }

    public AutoReply setBusy(String busy) {
        this.busy = busy;
        return this;
    }

    public AutoReply setRespond(String respond) {
        this.respond = respond;
        return this;
    }

    public AutoReply setKefuNickName(String kefuNickName) {
        this.kefuNickName = kefuNickName;
        return this;
    }

    public AutoReply setKefuWelcome(String kefuWelcome) {
        this.kefuWelcome = kefuWelcome;
        return this;
    }

    public AutoReply setQueueMsg(String queueMsg) {
        this.queueMsg = queueMsg;
        return this;
    }

    public AutoReply setAppWelcome(String appWelcome) {
        this.appWelcome = appWelcome;
        return this;
    }

    public AutoReply setAppQueueMsg(String appQueueMsg) {
        this.appQueueMsg = appQueueMsg;
        return this;
    }

    /**
     * Accepts any object; this class's equals and hashCode then rely on that object's own equals
     * and hashCode.
     */
    public AutoReply setRespondObj(Object respondObj) {
        this.respondObj = respondObj;
        return this;
    }

    public AutoReply setAppId(Integer appId) {
        this.appId = appId;
        return this;
    }

    public String toString() {
        return "AutoReply(kefuid=" + getKefuid() + ", welcome=" + getWelcome() + ", bye=" + getBye() + ", busy=" + getBusy() + ", respond=" + getRespond() + ", kefuNickName=" + getKefuNickName() + ", kefuWelcome=" + getKefuWelcome() + ", queueMsg=" + getQueueMsg() + ", appWelcome=" + getAppWelcome() + ", appQueueMsg=" + getAppQueueMsg() + ", respondObj=" + getRespondObj() + ", appId=" + getAppId() + ")";
    }

    /**
     * Compares kefuid first as a primitive, then appId, then the ten remaining fields in
     * declaration order. respondObj takes part even though it is not stored, so two copies of the
     * same row become unequal once only one of them has respondObj set.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AutoReply)) {
            return false;
        }
        AutoReply other = (AutoReply) o;
        // The other side's canEqual can veto, which keeps equals symmetric if a subclass narrows
        // what it accepts.
        if (!other.canEqual(this)) {
            return false;
        }
        if (getKefuid() != other.getKefuid()) {
            return false;
        }
        Object this$appId = getAppId();
        Object other$appId = other.getAppId();
        if (this$appId == null ? other$appId != null : !this$appId.equals(other$appId)) {
            return false;
        }
        Object this$welcome = getWelcome();
        Object other$welcome = other.getWelcome();
        if (this$welcome == null ? other$welcome != null : !this$welcome.equals(other$welcome)) {
            return false;
        }
        Object this$bye = getBye();
        Object other$bye = other.getBye();
        if (this$bye == null ? other$bye != null : !this$bye.equals(other$bye)) {
            return false;
        }
        Object this$busy = getBusy();
        Object other$busy = other.getBusy();
        if (this$busy == null ? other$busy != null : !this$busy.equals(other$busy)) {
            return false;
        }
        Object this$respond = getRespond();
        Object other$respond = other.getRespond();
        if (this$respond == null ? other$respond != null : !this$respond.equals(other$respond)) {
            return false;
        }
        Object this$kefuNickName = getKefuNickName();
        Object other$kefuNickName = other.getKefuNickName();
        if (this$kefuNickName == null ? other$kefuNickName != null : !this$kefuNickName.equals(other$kefuNickName)) {
            return false;
        }
        Object this$kefuWelcome = getKefuWelcome();
        Object other$kefuWelcome = other.getKefuWelcome();
        if (this$kefuWelcome == null ? other$kefuWelcome != null : !this$kefuWelcome.equals(other$kefuWelcome)) {
            return false;
        }
        Object this$queueMsg = getQueueMsg();
        Object other$queueMsg = other.getQueueMsg();
        if (this$queueMsg == null ? other$queueMsg != null : !this$queueMsg.equals(other$queueMsg)) {
            return false;
        }
        Object this$appWelcome = getAppWelcome();
        Object other$appWelcome = other.getAppWelcome();
        if (this$appWelcome == null ? other$appWelcome != null : !this$appWelcome.equals(other$appWelcome)) {
            return false;
        }
        Object this$appQueueMsg = getAppQueueMsg();
        Object other$appQueueMsg = other.getAppQueueMsg();
        if (this$appQueueMsg == null ? other$appQueueMsg != null : !this$appQueueMsg.equals(other$appQueueMsg)) {
            return false;
        }
        Object this$respondObj = getRespondObj();
        Object other$respondObj = other.getRespondObj();
        // Equality here comes down to the held object's equals; for a type that does not override
        // it, only the very same instance matches.
        return !(this$respondObj == null ? other$respondObj != null : !this$respondObj.equals(other$respondObj));
    }

    protected boolean canEqual(Object other) {
        return other instanceof AutoReply;
    }

    /**
     * Adds kefuid directly because it is an int, then multiplies by 59 and adds each other field's
     * hash, or 43 for null, in the same order equals uses. For example, kefuid 7 gives 1*59+7 =
     * 66, and a null appId then gives 66*59+43 = 3937.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        result = result * 59 + getKefuid();
        Object $appId = getAppId();
        result = result * 59 + ($appId == null ? 43 : $appId.hashCode());
        Object $welcome = getWelcome();
        result = result * 59 + ($welcome == null ? 43 : $welcome.hashCode());
        Object $bye = getBye();
        result = result * 59 + ($bye == null ? 43 : $bye.hashCode());
        Object $busy = getBusy();
        result = result * 59 + ($busy == null ? 43 : $busy.hashCode());
        Object $respond = getRespond();
        result = result * 59 + ($respond == null ? 43 : $respond.hashCode());
        Object $kefuNickName = getKefuNickName();
        result = result * 59 + ($kefuNickName == null ? 43 : $kefuNickName.hashCode());
        Object $kefuWelcome = getKefuWelcome();
        result = result * 59 + ($kefuWelcome == null ? 43 : $kefuWelcome.hashCode());
        Object $queueMsg = getQueueMsg();
        result = result * 59 + ($queueMsg == null ? 43 : $queueMsg.hashCode());
        Object $appWelcome = getAppWelcome();
        result = result * 59 + ($appWelcome == null ? 43 : $appWelcome.hashCode());
        Object $appQueueMsg = getAppQueueMsg();
        result = result * 59 + ($appQueueMsg == null ? 43 : $appQueueMsg.hashCode());
        Object $respondObj = getRespondObj();
        result = result * 59 + ($respondObj == null ? 43 : $respondObj.hashCode());
        return result;
    }
}
