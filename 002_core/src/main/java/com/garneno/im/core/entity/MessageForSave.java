/*
 * Flat message record, built either empty or from a JSON string read with fastjson, whose
 * dialogid, type, content, createtime and kefuid keys fill the matching fields, with kefuid
 * landing in talkId. The hand-written setters return the instance so calls can be chained, and
 * Lombok's @Data supplies the remaining generated members.
 */
package com.garneno.im.core.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import com.garneno.im.core.util.DateUtil;
import com.garneno.im.core.util.NumberUtil;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class MessageForSave extends BusinessDataBaseInfoEntity implements Serializable{

    private static final long serialVersionUID = 9080760034361777428L;
    //消息id
    private String messageId;
    private int id ;
    private long dialogid ;          //对话id
    private long dialogChildId ;
    private int type;          //消息类型
    private String content;        //消息内容
    private Date createtime;     //消息创建时间
    private String talkId;     //客服id

    private int msgStatus = 0;  //消息状态(0、未读1、已读-1.w未读且非最新消息)

    public MessageForSave() {
        super();
    }

    /**
     * Reads a JSON object string with fastjson; missing dialogid, content, createtime or kefuid
     * keys leave their fields at defaults, but type is required.
     */
    public MessageForSave(String json){
        super();
        JSONObject jsonobj = JSON.parseObject(json);
        Object dialogid = jsonobj.get("dialogid");
        if(dialogid != null){
            // Going through toString accepts both JSON numbers and numeric strings; non-numeric
            // text throws NumberFormatException.
            this.dialogid = Long.valueOf(dialogid.toString());
        }
        Object type = jsonobj.get("type");
        // Casts to Integer and unboxes: a missing type throws NullPointerException, and a value
        // fastjson did not parse as Integer, such as a quoted string, throws ClassCastException.
        this.type = (int)type;

        Object content = jsonobj.get("content");
        // The cast requires a JSON string; a number under this key throws ClassCastException.
        if(content != null) this.content = (String)content;
        Object createtime = jsonobj.get("createtime");
        if(createtime != null){
            Long time = NumberUtil.getLong(createtime.toString());
            // A positive number is taken as epoch milliseconds; otherwise the raw text goes to
            // DateUtil.getDateTime for parsing.
            if(time > 0){
                this.createtime = new Date(NumberUtil.getLong(createtime.toString()));
            }else{
                this.createtime = DateUtil.getDateTime(createtime.toString());
            }
        }
        Object talkId = jsonobj.get("kefuid");
        if(talkId != null){
            // Types below 200 store "-1" instead of the sent id, e.g. type 101 with kefuid 15
            // gives "-1" while type 201 gives "15". This runs only when the kefuid key is present;
            // otherwise talkId stays null.
            if(this.type < 200){
                this.talkId = "-1";
            }else{
                this.talkId = ""+talkId;
            }
        }
    }

    public int getId() {
        return id;
    }

    public MessageForSave setId(int id) {
        this.id = id;
        return this;
    }

    public long getDialogid() {
        return dialogid;
    }

    public MessageForSave setDialogid(long dialogid) {
        this.dialogid = dialogid;
        return this;
    }

    public long getDialogChildId() {
        return dialogChildId;
    }

    public MessageForSave setDialogChildId(long dialogChildId) {
        this.dialogChildId = dialogChildId;
        return this;
    }

    public int getType() {
        return type;
    }

    public MessageForSave setType(int type) {
        this.type = type;
        return this;
    }

    public String getContent() {
        return content;
    }

    public MessageForSave setContent(String content) {
        this.content = content;
        return this;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public MessageForSave setCreatetime(Date createtime) {
        this.createtime = createtime;
        return this;
    }

    public String getTalkId() {
        return talkId;
    }

    public MessageForSave setTalkId(String talkId) {
        this.talkId = talkId;
        return this;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public MessageForSave setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
        return this;
    }

    public String getMessageId() {
        return messageId;
    }

    public MessageForSave setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }
}
