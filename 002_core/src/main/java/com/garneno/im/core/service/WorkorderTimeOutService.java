/*
 * Void jobs for work order warning and timeout states and handling-time checks on finished and
 * unfinished orders, plus a flag computation and an overdue-flow queue send.
 */
package com.garneno.im.core.service;

import com.garneno.im.core.po.AuditFlowPO;

import java.math.BigInteger;

import org.apache.commons.lang3.tuple.MutableTriple;

public interface WorkorderTimeOutService {

    //预警状态工单
    void warningStateListData();

    //处理超时状态工单
    void timeoutStateListData();

    void handleTimeUnfinished();
    void handleTimeFinished();
    /**
     * The triple bundles a String with two Integers of work order config, read together with the
     * audit flow and the previous handle type.
     */
    public void getWorkorderHandleTimeFlag(MutableTriple<String, Integer, Integer> workorderConfig,
                                            AuditFlowPO auditFlowPO, Integer previousHandleType);

    public void sendOverTimeAuditFlowToMq(BigInteger workorderId, Integer handleType);

    void handleTimeFlagUnfinished();

    void handleTimeFlagFinished();
}
