/*
 * One service group in seat monitoring with its agents listed.
 */
package com.garneno.im.core.vo;

import lombok.Data;

import java.util.List;

/**
 * <p>坐席监控：客服组及其在线客服</p>
 */
@Data
public class SeatGroupVo {

    private Integer groupId;

    private String groupName;

    private List<UserKefuVo> userKefuList;
}
