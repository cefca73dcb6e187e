/*
 * Maps each message type code (1 to 8) to a description and to the request class that models that
 * message's body. The static block builds a code-to-constant map once, when the class loads.
 * of(code) then finds a constant with one map lookup rather than a scan of values().
 */
package com.garneno.im.core.user.domain.enums;

import com.garneno.im.core.chat.domain.vo.request.msg.EmojisMsgReq;
import com.garneno.im.core.chat.domain.vo.request.msg.FileMsgReq;
import com.garneno.im.core.chat.domain.vo.request.msg.ImgMsgReq;
import com.garneno.im.core.chat.domain.vo.request.msg.MsgRecall;
import com.garneno.im.core.chat.domain.vo.request.msg.SoundMsgReq;
import com.garneno.im.core.chat.domain.vo.request.msg.SystemMsgReq;
import com.garneno.im.core.chat.domain.vo.request.msg.TextMsgReq;
import com.garneno.im.core.chat.domain.vo.request.msg.VideoMsgReq;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum MessageParentReqTypeEnum {
    TEXT(1, "正常消息", TextMsgReq.class),
    RECALL(2, "撤回消息", MsgRecall.class),
    IMG(3, "图片", ImgMsgReq.class),
    FILE(4, "文件", FileMsgReq.class),
    SOUND(5, "语音", SoundMsgReq.class),
    VIDEO(6, "视频", VideoMsgReq.class),
    EMOJI(7, "表情", EmojisMsgReq.class),
    SYSTEM(8, "系统消息", SystemMsgReq.class),
    ;
    private final Integer type;
    private final String desc;
    /**
     * Request class for this type; for example, code 3 maps to ImgMsgReq.
     */
    private final Class aClass;
    private static Map<Integer, MessageParentReqTypeEnum> cache;

    static {
        // toMap throws IllegalStateException on a duplicate key, so every constant's code must
        // stay distinct or class initialization fails.
        cache = Arrays.stream(MessageParentReqTypeEnum.values()).collect(Collectors.toMap(MessageParentReqTypeEnum::getType, Function.identity()));
    }

    /**
     * Returns null for a code with no constant, such as 9, so callers must check the result.
     */
    public static MessageParentReqTypeEnum of(Integer type) {
        return cache.get(type);
    }

    MessageParentReqTypeEnum(Integer type, String desc, Class aClass) {
        this.type = type;
        this.desc = desc;
        this.aClass = aClass;
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public Class getAClass() {
        return aClass;
    }
}
