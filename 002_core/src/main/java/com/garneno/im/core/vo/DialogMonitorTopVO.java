/*
 * Serializable monitoring summary of today's click, transfer-to-agent, chatting, successful and
 * queued dialog counts plus an agent pick-up rate. It extends the business base entity, and its
 * equals and hashCode include the inherited fields.
 */
package com.garneno.im.core.vo;

import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

@Data
@EqualsAndHashCode(callSuper = true)
public class DialogMonitorTopVO extends BusinessDataBaseInfoEntity implements Serializable {


    private static final long serialVersionUID = -7345268562113497254L;

    private  int todayClickTotal ;

    private int todayJoinKefuTotal;

    private int totalChattingDialog;

    private int todaySuccessChatDialogTotal;

    private int queueDialogTotal;

    private String kefuPickUpRate;

}
