package com.garneno.im.core.util;

/**
 * Redis key 拼接工具
 */
public class RedisKeyUtil {
    /**
     * 客服消息key
     * @param kefuid
     * @return
     */
    public static String kefuMessageKey(Integer kefuid){
        // A null kefuid throws NullPointerException here.
        return RedisKey.kefuMessagePrefix + kefuid.toString();
    }

    /**
     * 每个会话对话缓存
     * @param dialogid
     * @return
     */
    public static String customMessagesKey(Long dialogid){
        // A null dialogid is concatenated as the text "dialog:null" and does not throw.
        return RedisKey.customMessagesPrefix + dialogid;
    }

    public static String historymessagesKey(String dialogid){
        return RedisKey.historymessages + dialogid;
    }

    /**
     * 获取指定客服ID存放的redis key
     * @param kefuid
     * @return
     */
    public static String kefuGroupRelationKey(int kefuid){
        // The int parameter rules out null, and the id is appended as decimal text.
        return  RedisKey.kefuGroupRelationIds + kefuid;
    }

    /**
     * 拼接业务key前缀
     * @param businessPartCode
     * @return
     */
    public static String kefuGroupDialogNumRatioKey(String businessPartCode){
        // Each business code gets its own zset. A null code becomes the literal suffix "null".
        return RedisKey.kefuGroupDialogNumRatio + businessPartCode;
    }

    /**
     * 拼接最近会话客服key前缀
     * @param businessPartCode
     * @return
     */
    public static String kefuGroupLastDialogTimeKey(String businessPartCode){
        return RedisKey.kefuGroupLastDialogTime + businessPartCode;
    }

    /**
     * 拼接分区分组离线消息key
     * @param businessPartCode
     * @return
     */
    public static String areaGroupLeaveMessageQZKey(String businessPartCode){
        return RedisKey.areaGroupLeaveMessageQZ + businessPartCode;
    }

    /**
     * 拼接菜单离线消息key
     * @param businessPartCode
     * @return
     */
    public static String areaMenuLeaveMessageQZKey(String businessPartCode){
        return RedisKey.areaMenuLeaveMessageQZ + businessPartCode;
    }

    /**
     * 拼接离线消息key
     * @param businessPartCode
     * @return
     */
    public static String leaveMessageQZKey(String businessPartCode){
        return RedisKey.leaveMessageQZ + businessPartCode;
    }


}
