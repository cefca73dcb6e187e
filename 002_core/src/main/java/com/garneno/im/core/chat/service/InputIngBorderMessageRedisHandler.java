/*
 * Keeps one Redis hash per typing user, mapping dialog id to peer id, with one 60-second expiry
 * covering the whole hash. Each typing event calls putInputIngBorderMessageAndExpire. On
 * disconnect, callers read the map with getDiaLogIdToTargetIdMapByUid and then drop it with
 * clearInputIngBorderMessageKey.
 */
package com.garneno.im.core.chat.service;

import cn.hutool.core.util.StrUtil;

import com.garneno.im.core.chat.domain.vo.request.msg.system.InputIngMessageReq;
import com.garneno.im.core.user.domain.dto.WSSessionExtraDTO;
import com.garneno.im.core.websocket.config.WebSocketCondition;
import com.garneno.im.core.websocket.constant.WSConstant;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 正在输入中的边界消息: 用户开始输入时记下 会话id -> 对端id (Redis hash WSConstant.CHAT_INPUT_ING_BORDER_MESSAGE),
 * 结束输入时移除; 用户断开连接时, 仍在输入中的会话给对端补发结束输入的通知.
 */
@Slf4j
@Component
@Conditional(WebSocketCondition.class)
public class InputIngBorderMessageRedisHandler {

    /**
     * 输入中状态的有效期(秒), 过期即视为已结束输入
     */
    public static final long INPUT_ING_EXPIRE_SECONDS = 60L;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    /**
     * Formats the uid into the WSConstant key pattern, so each user gets a separate hash.
     */
    private String key(String uid) {
        return String.format(WSConstant.CHAT_INPUT_ING_BORDER_MESSAGE, uid);
    }

    /**
     * 开始输入时记录对端并刷新有效期, 结束输入时删除该会话的记录
     */
    public void putInputIngBorderMessageAndExpire(WSSessionExtraDTO wsSessionExtraDTO) {
        String key = key(wsSessionExtraDTO.getUid());
        String diaLogId = String.valueOf(wsSessionExtraDTO.getDiaLogId());
        // Any flag other than start, including stop or null, deletes the dialog's entry. A start
        // with no known peer is not recorded either.
        if (!Objects.equals(InputIngMessageReq.INPUT_ING_START, wsSessionExtraDTO.getInputIngFlag())
                || StrUtil.isBlank(wsSessionExtraDTO.getTargetUid())) {
            stringRedisTemplate.opsForHash().delete(key, diaLogId);
            return;
        }
        stringRedisTemplate.opsForHash().put(key, diaLogId, wsSessionExtraDTO.getTargetUid());
        // The expiry covers the whole hash, so a start in one dialog also keeps the user's other
        // dialogs alive. With no start for 60 seconds, every entry disappears.
        stringRedisTemplate.expire(key, INPUT_ING_EXPIRE_SECONDS, TimeUnit.SECONDS);
    }

    /**
     * @return 会话id -> 对端id, 没有时为空map
     */
    public Map<Long, String> getDiaLogIdToTargetIdMapByUid(String uid) {
        // Dialog ids are stored as decimal strings by String.valueOf and parsed back to Long here;
        // a missing hash yields an empty map.
        Map<Object, Object> entries = stringRedisTemplate.opsForHash().entries(key(uid));
        Map<Long, String> result = new HashMap<>(entries.size());
        entries.forEach((diaLogId, targetId) -> result.put(Long.valueOf(diaLogId.toString()), targetId.toString()));
        return result;
    }

    /**
     * Drops every dialog entry of the user at once.
     */
    public void clearInputIngBorderMessageKey(String uid) {
        stringRedisTemplate.delete(key(uid));
    }
}
