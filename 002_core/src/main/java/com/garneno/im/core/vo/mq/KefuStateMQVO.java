/*
 * Serializable Lombok data holder for a message payload describing a kefu state change.
 */
package com.garneno.im.core.vo.mq;

import lombok.Data;

import java.io.Serializable;

@Data
public class KefuStateMQVO implements Serializable {

    private static final long serialVersionUID = -3401472085907588412L;

    /**
     * Boxed Integer, so it stays null when unset.
     */
    private Integer state;

    private String oaid;

    private String businessPartCode;

    private String kefuId;

    private Integer changeReason;

    private String ip;
}
