/*
 * Runs the server side of each WebSocket connection: `connect` checks the request, asks the
 * subclass for the connection context, registers the session and then closes older local sessions
 * of the same user. Two static maps hold the shared state for every subclass in the JVM: one maps
 * each session to its extra info (uid and role), the other maps a per-user key from
 * `getChannelKeyPrefixWithUid` to that user's sessions. `onClose` must run its steps in order: it
 * first pushes pending "typing" border messages, which needs the session entry, then removes the
 * session from both maps, then closes the socket. Outgoing frames are written under a lock on the
 * session, and send errors are logged rather than thrown. Subclasses supply the request fields,
 * parameter checks, retry keys, context loading, multi-window rules and the role value.
 */
package com.garneno.im.core.user.service.strategy;

import cn.dev33.satoken.stp.StpUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.garneno.im.core.chat.domain.vo.request.msg.system.HeartBeatMessageReq;
import com.garneno.im.core.chat.service.InputIngBorderMessageRedisHandler;
import com.garneno.im.core.chat.service.adapter.ChatDiaLogAdapter;
import com.garneno.im.core.chat.service.impl.PushService;
import com.garneno.im.core.chat.service.strategy.msg.AbstractMsgDiaLogHandler;
import com.garneno.im.core.chat.service.strategy.msg.MsgHandlerFactory;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.user.adapter.MQAdapter;
import com.garneno.im.core.user.adapter.WSAdapter;
import com.garneno.im.core.user.domain.dto.WSSessionExtraDTO;
import com.garneno.im.core.user.domain.enums.WSSystemHeartBeatReqTypeEnum;
import com.garneno.im.core.user.domain.vo.request.ws.ChatMessageReq;
import com.garneno.im.core.user.domain.vo.response.ws.WSBaseResp;
import com.garneno.im.core.user.service.IWebSocketService;
import com.garneno.im.core.websocket.ConnectionManager;
import com.garneno.im.core.websocket.HeartbeatManager;
import com.garneno.im.core.websocket.constant.WSConstant;
import com.garneno.im.core.websocket.domain.enums.WSCodeEnum;
import com.garneno.im.core.websocket.domain.vo.req.ConnectionParamsReq;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.websocket.CloseReason;
import javax.websocket.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 长连接处理
 */
public abstract class AbstractIWebSocketHandler implements IWebSocketService {

    private static final Logger log = LoggerFactory.getLogger(AbstractIWebSocketHandler.class);


    /**
     * Sessions are added here once a connection succeeds, and their timestamp is refreshed on each
     * reported heartbeat.
     */
    @Autowired
    HeartbeatManager heartbeatManager;

    @Autowired
    IDialoginfoService iDialoginfoService;

    /**
     * Counts reconnect attempts per unique key: `checkMaxConnRetryTimes` checks the count before a
     * connect, and `establishConnectionSuccess` clears it afterwards.
     */
    @Autowired
    ConnectionManager connectionManager;


    /**
     * Carries the close-session notice sent after each connect and the typing border messages sent
     * on close, rather than writing those directly to local sockets.
     */
    @Autowired
    PushService pushService;

    /**
     * Holds each uid's map of dialog id to target id, which is read and then cleared when one of
     * that user's sessions closes.
     */
    @Autowired
    InputIngBorderMessageRedisHandler inputIngBorderMessageRedisHandler;


    /**
     * token剩余有效期: 0秒, 已无剩余时间
     */
    public static final int TOKEN_TIMEOUT_NONE_LEFT = 0;


    /**
     * token剩余有效期: -2, token不存在或已过期
     */
    public static final int TOKEN_TIMEOUT_NOT_EXIST = -2;


    /**
     * 本机缓存，通过session映射会话扩展信息
     */
    private static final ConcurrentHashMap<Session, WSSessionExtraDTO> ONLINE_WS_SESSION_MAP = new ConcurrentHashMap<>();

    /**
     * 本机缓存，通过uid映射session
     */
    private static final ConcurrentHashMap<String, CopyOnWriteArrayList<Session>> ONLINE_UID_MAP = new ConcurrentHashMap<>();


    /**
     * Returns the live static map itself, so any change a caller makes affects every handler in
     * this JVM.
     */
    public ConcurrentHashMap<String, CopyOnWriteArrayList<Session>> getOnlineUidMap() {
        return ONLINE_UID_MAP;
    }


    /**
     * 连接校验
     *
     * @param connectionParamsReq
     */
    private void connCheck(ConnectionParamsReq connectionParamsReq) {

        //参数校验
        checkParam(connectionParamsReq);

        //权限校验
        checkAuth(connectionParamsReq);

        //是否达到最大重连次数
        checkMaxConnRetryTimes(connectionParamsReq);
    }

    /**
     * 校验是否达到最大重连次数
     *
     * @param connectionParamsReq
     */

    private void checkMaxConnRetryTimes(ConnectionParamsReq connectionParamsReq) {
        // The key comes from the subclass, and the counter is cleared later under the key from
        // `getUniqueKeyAfterConnSuccess`, so both methods must yield the same value for a given
        // client.
        String uniqueKey = getUniqueKey(connectionParamsReq);
        boolean canReconnect = connectionManager.canReconnect(uniqueKey);
        if (!canReconnect) {
            log.error("[ws建立连接]以达到最大最大重试次数，唯一键:{}", uniqueKey);
            // Throwing here stops `connect` before any map or session state is touched.
            throw new BizException(WSCodeEnum.TRY_AGAIN_LATER);
        }
    }

    /***
     * 获取标识
     * @return 标识
     * @param connectionParamsReq
     */
    abstract String getUniqueKey(ConnectionParamsReq connectionParamsReq);

    /***
     * 获取标识
     * @return 标识
     * @param wsSessionExtraDTO
     */
    abstract String getUniqueKeyAfterConnSuccess(WSSessionExtraDTO wsSessionExtraDTO);

    /**
     * 发送协议消息
     *
     * @param session
     * @param wsBaseResp
     */
    @Override
    public void sendProtocolMsg(Session session, WSBaseResp<?> wsBaseResp) {
        // A closed session is skipped with only an info log, so callers never learn that the frame
        // was dropped.
        if (!session.isOpen()) {
            log.info("[发送报文消息时]会话已经提前关闭了");
            return;
        }

        // Sends to one session are written one at a time under its lock, so none is refused while
        // another is still being written.
        try {
            synchronized (session) {
                session.getBasicRemote().sendText(JSONUtil.toJsonStr(wsBaseResp));
            }
        } catch (Exception e) {
            // Any send failure, including a serialization error, is logged and swallowed, so the
            // caller goes on as if the frame was sent.
            log.error("[发送报文消息时]出现异常", e);
        }
    }

    /**
     * 权限校验
     *
     * @param connectionParamsReq
     */
    public void checkAuth(ConnectionParamsReq connectionParamsReq) {
        long tokenTimeout;
        try {
            // Sa-Token returns the token's remaining lifetime in seconds, and any failure during
            // the lookup becomes `AUTHENTICATION_FAILED`.
            tokenTimeout = StpUtil.getTokenTimeout(connectionParamsReq.getToken());
        } catch (Exception e) {
            log.error("[ws建立连接权限校验]出现异常", e);
            throw new BizException(WSCodeEnum.AUTHENTICATION_FAILED);
        }
        // Only 0 and -2 are refused. For example, 3600 passes and -2 fails, and any other negative
        // value also passes.
        if (TOKEN_TIMEOUT_NONE_LEFT == tokenTimeout || TOKEN_TIMEOUT_NOT_EXIST == tokenTimeout) {
            log.error("[websocket的token鉴权]鉴权失败, tokenTimeout:{}", tokenTimeout);
            throw new BizException(WSCodeEnum.AUTHENTICATION_FAILED);
        }
    }


    private void initConnect(Session session) {
        // `put` replaces any entry for this session with an empty object. The stored object is not
        // the one from `loadConnContext`: `online` later fills in only its uid and role.
        ONLINE_WS_SESSION_MAP.put(session, new WSSessionExtraDTO());
    }

    private void startEstablishConnection(Session session, WSSessionExtraDTO wsSessionExtraDTO) {
        // User properties are written before the maps, so the "uid" that `close` reads is already
        // on the session once it can be found in the maps.
        settingFieldToSession(session, wsSessionExtraDTO);
        online(session, wsSessionExtraDTO.getUid());
    }

    /**
     * 用户上线
     *
     * @param session
     * @param uid
     */
    private void online(Session session, String uid) {
        // Returns the object that `initConnect` stored, or stores a new one if the entry is
        // missing, so uid and role always end up on the mapped instance.
        WSSessionExtraDTO initChannelExt = getOrInitChannelExt(session);
        initChannelExt.setUid(uid);
        initChannelExt.setRole(getUserRoleType());
        // Registering under the uid key comes last, and from then on `sendToUid` and
        // `afterCreateConnect` can see the session.
        initUidChannelMap(session, uid);
    }

    /**
     * 添加到定时检测任务中
     *
     * @param session
     */
    private void addSessionToScheduledTask(Session session) {
        heartbeatManager.addSession(session);
    }


    /**
     * 关闭本地会话，注意  ws sessionId对象
     *
     * @param session
     * @param closeReason
     */
    public void close(Session session, CloseReason closeReason) {
        // Runs last in `onClose`, so both maps are already cleared even if closing the socket
        // fails here.
        boolean isUidExisted = false;
        Object uidObj = null;
        try {
            if (!session.isOpen()) {
                log.warn("[本地连接]该会话已经关闭了，不需要重复关闭");
                return;
            }
            // The uid is read only so that the error log can name the user.
            uidObj = session.getUserProperties().get("uid");
            isUidExisted = Optional.ofNullable(uidObj).isPresent();
            session.close(closeReason);
        } catch (Exception e) {
            log.error("[关闭本地会话]用户id:{},异常信息:{}", isUidExisted ? uidObj.toString() : "", e.getMessage(), e);
        }
    }

    /**
     * 移除本地的2个map
     *
     * @param session
     */
    private void remove(Session session) {
        try {
            //获取用户信息
            WSSessionExtraDTO wsSessionExtraDTO = ONLINE_WS_SESSION_MAP.get(session);
            // The entry is read before `offline` removes it, because the uid is needed to find the
            // per-user list.
            Optional<String> uidOptional = Optional.ofNullable(wsSessionExtraDTO).map(WSSessionExtraDTO::getUid);
            //移除本机的session
            boolean offlineAll = offline(session, uidOptional);
            // The "all offline" log needs both a known uid and no sessions left under that user's
            // key; every other case falls through to the generic log.
            if (uidOptional.isPresent() && offlineAll) {
                log.info("[已登录用户断连,并且全下线成功]uid:{}", wsSessionExtraDTO.getUid());
                return;
            }
            //用户已成功下线
            log.info("[用户已成功下线]");
        } catch (Exception e) {
            // Errors are logged and swallowed so that `onClose` still reaches `close`.
            log.error("[移除本地2个map]出现异常:{}", e.getMessage(), e);
        }
    }

    /**
     * @param session     会话
     * @param uidOptional 用户id
     * @return 该用户在本机的会话是否已全部下线
     */
    private boolean offline(Session session, Optional<String> uidOptional) {
        log.info("[用户下线]会话数sessionMap:{}", ONLINE_WS_SESSION_MAP.size());
        // Removing first means that a later lookup of this session returns null, which makes
        // `handleInputIngBorderMessage` return early.
        ONLINE_WS_SESSION_MAP.remove(session);
        // A session without a uid counts as fully offline, so the method returns true.
        if (uidOptional.isEmpty()) {
            log.warn("[用户下线]用户id为空,会话id:{}", session.getId());
            return true;
        }
        //local 移除session
        String channelKeyPrefixWithUid = getChannelKeyPrefixWithUid(uidOptional.get());
        log.info("[用户下线]拼接的uid:{}", channelKeyPrefixWithUid);
        CopyOnWriteArrayList<Session> sessions = ONLINE_UID_MAP.get(channelKeyPrefixWithUid);
        if (CollectionUtil.isNotEmpty(sessions)) {
            // Matching uses `equals`, so every occurrence of this session in the list is removed.
            sessions.removeIf(se -> Objects.equals(se, session));
            log.info("[用户下线]会话数移除后,session:{}", sessions.size());
        }
        // An emptied list stays in the map as the key's value. The result is true when the list is
        // empty or absent, and `localSessionIsExistedByUid` then returns false for that key.
        return CollectionUtil.isEmpty(ONLINE_UID_MAP.get(channelKeyPrefixWithUid));
    }


    private WSSessionExtraDTO getOrInitChannelExt(Session session) {
        WSSessionExtraDTO wsSessionExtraDTO = new WSSessionExtraDTO();
        // `putIfAbsent` is atomic: if another thread stored an entry first, that entry is returned
        // and the new object is discarded.
        WSSessionExtraDTO old = ONLINE_WS_SESSION_MAP.putIfAbsent(session, wsSessionExtraDTO);
        return ObjectUtil.isNull(old) ? wsSessionExtraDTO : old;
    }


    private void initUidChannelMap(Session session, String uid) {
        String channelKeyPrefix = getChannelKeyPrefixWithUid(uid);
        // computeIfAbsent atomically creates the list when the key is absent, and the session is
        // always appended to the one list stored for the key.
        CopyOnWriteArrayList<Session> sessions = ONLINE_UID_MAP.computeIfAbsent(channelKeyPrefix, k -> new CopyOnWriteArrayList<>());
        // `CopyOnWriteArrayList` allows duplicates, so the same session added twice appears twice.
        sessions.add(session);
    }

    /***
     * 获取这ws连接的上下文信息
     * @param connectionParamsReq
     * @return
     */
    protected abstract WSSessionExtraDTO loadConnContext(ConnectionParamsReq connectionParamsReq);

    /***
     * 校验参数
     * @param connectionParamsReq
     */
    protected abstract void checkParam(ConnectionParamsReq connectionParamsReq);

    /**
     * Steps run in this order: check, load context, register, then deal with old sessions. Any
     * exception from the checks or from `loadConnContext` leaves the session unregistered.
     */
    @Override
    public void connect(Session session, ConnectionParamsReq connectionParamsReq) {
        //连接校验
        connCheck(connectionParamsReq);
        //加载连接上下文
        WSSessionExtraDTO wsSessionExtraDTO = loadConnContext(connectionParamsReq);
        //创建连接
        createConnect(session, wsSessionExtraDTO);
        //建立连接后处理
        afterCreateConnect(wsSessionExtraDTO, session);
    }


    /**
     * 创建连接后处理
     *
     * @param wsSessionExtraDTO   扩展对象
     * @param newSession
     */
    private void afterCreateConnect(WSSessionExtraDTO wsSessionExtraDTO, Session newSession) {
        //追加退出其他ws_session的mq通知
        pushService.sendPushMsg(MQAdapter.buildCloseSessionResp(wsSessionExtraDTO, getChannelKeyPrefixWithUid(wsSessionExtraDTO.getUid()))
        );

        //判断老会话是否存在，存在的话则要发送后续操作
        List<Session> oldSessions = isLocalExistedOldSessionByMyselfUid(wsSessionExtraDTO, newSession.getId());
        // By now the notice for other nodes has been pushed and the new session is in the list.
        // The list is filtered to sessions with other ids, so an empty result means the new
        // session is this user's only local one.
        if (CollUtil.isEmpty(oldSessions)) return;

        //所有老会话都要处理
        oldSessions.forEach(oldSession -> {
            // Old sessions that are already closed are skipped, and `onClose` is not called for
            // them here.
            if (!oldSession.isOpen()) {
                log.info("[ws建立连接]存在本地旧的会话,uid旧会话在本地服务,已经提前关闭会话");
                return;
            }

            String localOldSessionId = oldSession.getId();
            log.info("[ws建立连接]存在本地旧的会话,uid旧会话在本地服务,会话id:{}", localOldSessionId);
            //多窗口时，通知老会话
            boolean isMultiWindow = isLocalMultiWindow(oldSession, newSession);
            // Only a multi-window case sends the close-session message to the old client first.
            // Either way, the old session then goes through the full `onClose`.
            if (isMultiWindow) {
                sendProtocolMsg(oldSession, WSAdapter.buildCloseSessionResp(wsSessionExtraDTO));
            }
            //老会话需要关闭掉，不管是多窗口 还是异常重连。先把老会话断开
            onClose(oldSession, WSConstant.NORMAL_CLOSE_REASON);
        });


    }


    /**
     * 多窗口校验
     *
     * @param uid
     * @param oldPageId
     * @return
     */
    @Override
    public boolean isMultiWindowByUid(String uid, String oldPageId) {
        // Delegates to the subclass's local check.
        return isLocalMultiWindowByUid(uid, oldPageId);
    }

    abstract boolean isLocalMultiWindowByUid(String uid, String oldPageId);

    /***
     * 多窗口校验
     * @param oldSession 老session
     * @param newSession  新session
     * @return
     */
    abstract boolean isLocalMultiWindow(Session oldSession, Session newSession);

    /***
     * 判断本地是否有老的同样所属id的会话
     * @param wsSessionExtraDTO 连接对象
     * @param newSessionId 新ws_sessionId
     * @return
     */
    public List<Session> isLocalExistedOldSessionByMyselfUid(WSSessionExtraDTO wsSessionExtraDTO, String newSessionId) {
        //查询本地
        //拼接本归属的本地map
        CopyOnWriteArrayList<Session> allSessions = ONLINE_UID_MAP.get(getChannelKeyPrefixWithUid(wsSessionExtraDTO.getUid()));
        // Assumes that a list exists for the key, which holds right after `createConnect` has
        // added the new session. Example: sessions with ids "a" and "b" and a new id of "b" yield
        // a list containing only "a". The result is a new list, detached from the map.
        return allSessions.stream().filter(session -> !session.getId().equals(newSessionId)).collect(Collectors.toList());
    }


    /**
     * 创建连接
     *
     * @param session
     * @param wsSessionExtraDTO
     */
    private void createConnect(Session session, WSSessionExtraDTO wsSessionExtraDTO) {

        //初始化本地会话
        initConnect(session);

        //公共逻辑,开始建立连接
        startEstablishConnection(session, wsSessionExtraDTO);

        //建立连接成功
        establishConnectionSuccess(session, wsSessionExtraDTO);
    }


    /**
     * Order: register with the heartbeat task, reset the retry counter, then tell the client that
     * the connection is established.
     */
    private void establishConnectionSuccess(Session session, WSSessionExtraDTO wsSessionExtraDTO) {
        //添加到心跳扫描检测任务中
        addSessionToScheduledTask(session);
        //清除重连次数
        clearRetryConnTimes(getUniqueKeyAfterConnSuccess(wsSessionExtraDTO));
        //发送消息给客户端，建立连接成功
        sendProtocolMsg(session, WSAdapter.buildConnEstablishSuccessResp(wsSessionExtraDTO));
    }


    private void clearRetryConnTimes(String clientId) {
        connectionManager.clearRetryConnTimes(clientId);
    }

    private void settingFieldToSession(Session session, WSSessionExtraDTO wsSessionExtraDTO) {
        // uid, role and token are always written, while businessPartCode and pageId are written
        // only when they are not blank.
        session.getUserProperties().put("uid", wsSessionExtraDTO.getUid());
        session.getUserProperties().put("role", getUserRoleType());
        session.getUserProperties().put("token", wsSessionExtraDTO.getToken());
        if (StrUtil.isNotBlank(wsSessionExtraDTO.getBusinessPartCode())) {
            session.getUserProperties().put("businessPartCode", wsSessionExtraDTO.getBusinessPartCode());
        }
        if (StrUtil.isNotBlank(wsSessionExtraDTO.getPageId())) {
            session.getUserProperties().put("pageId", wsSessionExtraDTO.getPageId());
        }
    }

    /**
     * `beforeRemove` must come first because it reads the session's entry, which `remove` deletes.
     * The socket is closed last.
     */
    @Override
    public void onClose(Session session, CloseReason closeReason) {
        //关闭前处理
        beforeRemove(session);
        //移除map
        remove(session);
        //关闭会话
        close(session, closeReason);
    }

    /**
     * 关闭前处理
     *
     * @param session
     */
    private void beforeRemove(Session session) {
        // Failures are logged and swallowed so that the map removal and the close still happen.
        try {
            //处理正在输入中的边界消息
            handleInputIngBorderMessage(session);
        } catch (Exception e) {
            log.error("[ws接收到关闭事件移除map前]处理正在输入中消息异常", e);
        }
    }


    /**
     * 处理正在输入中的边界消息
     *
     * @param session
     */
    private void handleInputIngBorderMessage(Session session) {
        WSSessionExtraDTO wsSessionExtraDTO = ONLINE_WS_SESSION_MAP.get(session);
        Optional<WSSessionExtraDTO> wsSessionExtraDTOOptional = Optional.ofNullable(wsSessionExtraDTO);
        // Nothing is done for a session that was never registered or was already removed.
        if (wsSessionExtraDTOOptional.isEmpty()) return;
        WSSessionExtraDTO wsSessionExtra = wsSessionExtraDTOOptional.get();

        String uid = wsSessionExtra.getUid();
        Integer role = wsSessionExtra.getRole();
        // A session whose uid or role was never set, for example one that failed partway through
        // `connect`, is skipped.
        if (StrUtil.isBlank(uid) || ObjectUtil.isNull(role)) return;

        Map<Long, String> diaLogIdToTargetIdMap = inputIngBorderMessageRedisHandler.getDiaLogIdToTargetIdMapByUid(uid);
        // With no stored entries, the Redis key is not cleared either.
        if (MapUtil.isEmpty(diaLogIdToTargetIdMap)) {
            log.warn("[处理正在输入中边界消息]为空， uid:{}", uid);
            return;
        }

        // Builds the messages from the dialog-to-target map and the closing user's role.
        List<WSBaseResp<?>> wsBaseRespList = ChatDiaLogAdapter.builderInputIngBorderMessageList(diaLogIdToTargetIdMap, role);
        if (CollUtil.isEmpty(wsBaseRespList)) return;
        log.info("[处理正在输入中的边界消息]投递消息开始,uid:{}", uid);
        wsBaseRespList.forEach(wsBaseResp -> pushService.sendPushMsg(wsBaseResp));
        // The key is cleared only after every message has been handed to `pushService`. If a push
        // throws, the entries stay in Redis.
        inputIngBorderMessageRedisHandler.clearInputIngBorderMessageKey(uid);
        log.info("[处理正在输入中的边界消息]完成,uid:{}", uid);
    }


    /**
     * This value is stored both in the session's user properties and in the mapped extra info.
     */
    protected abstract Integer getUserRoleType();

    @Override
    public void send(ChatMessageReq chatMessageReq, Session session) {
        // Sending on a closed session throws `SESSION_CLOSED` before any handler is looked up.
        checkSession(session);
        // The handler is chosen by message type, and it receives extra info built from the session
        // together with the request.
        AbstractMsgDiaLogHandler<?> msgHandler = MsgHandlerFactory.getStrategyNoNull(chatMessageReq.getMsgType());
        msgHandler.handlerMsg(WSAdapter.getSessionExtraDTO(session, chatMessageReq));
    }

    private void checkSession(Session session) {
        if (!session.isOpen()) {
            log.error("[ws发送消息]当前会话已关闭");
            throw new BizException(WSCodeEnum.SESSION_CLOSED);
        }
    }


    @Override
    public void sendToUid(WSBaseResp<?> wsBaseResp, String uid) {
        // The argument is used as the map key exactly as given, so it must be in the same form as
        // the keys built by `getChannelKeyPrefixWithUid`.
        CopyOnWriteArrayList<Session> sessions = ONLINE_UID_MAP.get(uid);
        if (CollectionUtil.isEmpty(sessions)) {
            log.info("[推送用户消息]用户id的会话不在本机,uid:{}", uid);
            return;
        }
        log.info("[消息推送至客户端]开始,用户uid:{},会话数sessions:{}", uid, sessions.size());
        // `forEach` on a `CopyOnWriteArrayList` walks a snapshot, so sessions added or removed
        // meanwhile do not affect this pass.
        sessions.forEach(session -> sendMsg(session, wsBaseResp));
        log.info("[消息推送至客户端]完成,uid:{}", uid);
    }


    @Override
    public boolean localSessionIsExistedByUid(String uid) {
        // The key is used as given, and an emptied list that remains in the map still yields
        // false.
        CopyOnWriteArrayList<Session> sessions = ONLINE_UID_MAP.get(uid);

        return CollUtil.isNotEmpty(sessions) ? Boolean.TRUE : Boolean.FALSE;
    }


    @Override
    public void closeSessionsByUid(String uid) {
        // The key is used as given, in the same form as in `sendToUid`.
        CopyOnWriteArrayList<Session> sessions = ONLINE_UID_MAP.get(uid);
        if (CollectionUtil.isEmpty(sessions)) {
            log.info("[推送用户消息]用户id的会话不在本机,uid:{}", uid);
            return;
        }
        // Each `onClose` removes its session from this same list, which is safe because the loop
        // walks a snapshot of it.
        sessions.forEach(session -> onClose(session, WSConstant.NORMAL_CLOSE_REASON));
    }


    /**
     * 发送消息
     *
     * @param session
     * @param wsBaseResp
     */
    private void sendMsg(Session session, WSBaseResp<?> wsBaseResp) {
        // Closed sessions are skipped silently, without any log.
        if (!session.isOpen()) return;
        // Like sendProtocolMsg, exceptions are caught and logged, so the forEach in sendToUid
        // still reaches the remaining sessions.
        try {
            synchronized (session) {
                session.getBasicRemote().sendText(JSONUtil.toJsonStr(wsBaseResp));
            }
        } catch (Exception e) {
            log.error("[消息推送至客户端]出现异常", e);
        }
    }


    @Override
    public void reportHeartBeatPacket(String uid, Session session) {
        // A closed session throws rather than refreshing its heartbeat.
        if (!session.isOpen()) {
            throw new BizException("会话已关闭");
        }
        //更新时间
        heartbeatManager.updateSession(session);
    }


    @Override
    public ConnectionParamsReq checkReq(Map<String, Object> userProperties) {
        ConnectionParamsReq connectionParamsReq = new ConnectionParamsReq();
        Object tokenObj = userProperties.get("token");
        Object requestIdObj = userProperties.get("requestId");
        // Both token and requestId must be present in the handshake properties, otherwise the
        // request fails with `INVALID_PARAMETERS`.
        if (Objects.isNull(tokenObj) || Objects.isNull(requestIdObj)) {
            log.error("[websocket建立连接]开始,或者token失败");
            throw new BizException(WSCodeEnum.INVALID_PARAMETERS);
        }

        // The subclass fills its fields first, and token and requestId are set afterwards, so they
        // override anything the subclass wrote to them.
        settingFieldToConnReq(connectionParamsReq, userProperties);
        connectionParamsReq.setToken(tokenObj.toString());
        connectionParamsReq.setRequestId(requestIdObj.toString());
        log.info("[websocket建立连接]连接对象入参:{}", connectionParamsReq);
        return connectionParamsReq;
    }


    /***
     *  填充字段
     * @param connectionParamsReq
     * @param userProperties
     */
    abstract void settingFieldToConnReq(ConnectionParamsReq connectionParamsReq, Map<String, Object> userProperties);


    @Override
    public void checkReqAndBuildHeartBeatPacket(WSSessionExtraDTO wsSessionExtraDTO, HeartBeatMessageReq heartBeatMessageReq) {
        // The raw ping/pong value is mapped to an enum constant before the switch.
        WSSystemHeartBeatReqTypeEnum wsSystemHeartBeatReqTypeEnum = WSSystemHeartBeatReqTypeEnum.of(heartBeatMessageReq.getPingPongType());
        switch (wsSystemHeartBeatReqTypeEnum) {
            case PING:
            case PONG:
                // Both PING and PONG store the PONG type on the extra info.
                wsSessionExtraDTO.setPingPongType(WSSystemHeartBeatReqTypeEnum.PONG.getType());
                break;
            default:
                // Any other constant is only logged, and the extra info is left unchanged.
                log.error("[保存pingPong类型]没有这个心跳类型枚举:{}， 描述:{}", wsSystemHeartBeatReqTypeEnum.getType(), wsSystemHeartBeatReqTypeEnum.getDesc());
        }

    }


}
