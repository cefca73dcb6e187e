package com.garneno.im.core.common.error;

/**
 * 知识库 错误码 60000-60999
 */
public enum KnowledgeCodeMsg implements ICodeMsg {
    /**
     * A draft of this knowledge already exists; callers put the draft creator's name in the
     * message.
     */
    EXISTING_ERR(60001, "该知识已存在草稿");

    private final Integer code;

    private final String msg;

    KnowledgeCodeMsg(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Integer getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }
}
