/*
 * Groups the agents of one service group for seat monitoring, keyed by the group's id and name.
 */
package com.garneno.im.core.vo;

import lombok.Data;

import java.util.List;

/**
 * <p>坐席监控：客服组及其禁言、超时会话</p>
 */
@Data
public class ForbiddenSeatGroupVo {

    private Integer groupId;

    private String groupName;

    private List<ForbiddenUserKefuVo> userKefuList;
}
