/*
 * Serializable value object for one chat message, holding the inherited base fields plus dialog
 * ids, content, sender and receiver ids, read and history flags and display names.
 */
package com.garneno.im.core.vo;

import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

@Data
@EqualsAndHashCode(callSuper = true)
public class SingleMessageVO extends BusinessDataBaseInfoEntity implements Serializable{

    private static final long serialVersionUID = 8824075090455371060L;
    private String messageId;
    private Long dialogId;
    private Long childDialogId;
    private  int type;
    private  String content;
    private Integer dialogType;
    /**
     * Both scene fields start at 0 rather than null.
     */
    private Integer dialogStartScene = 0;
    private Integer dialogEndScene = 0;
    private Long createTime;
    private String createTimeStr;
    private int kefuId;
    private long userId;
    /**
     * Primitive field starting at 0, so unlike the boxed fields it can never be null.
     */
    private int msgStatus = 0;
    private int msgFrom;
    private Integer appId;
    /**
     * These boxed flags start as null, except kefuNeedPreviewState, which defaults to false.
     */
    private Boolean kefuNeedReadState;
    private Boolean customNeedReadState;
    private Boolean kefuHistoryShowState;
    private Boolean customHistoryShowState;
    private Boolean kefuNeedPreviewState = false;
    private String customerName;
    private String kefuName;
    private String avatar;
    private String customHeader;
    private String talkName;
    private String kefuCode;

}
