/*
 * Defines numeric codes for three separate work order statuses: current state 0 to 5, timeout
 * state 0 to 2, and the deleted flag 0 or 1. The ranges overlap, so a number has meaning only
 * alongside its own field.
 */
package com.garneno.im.core.constants;

public class WorkorderStateCommon {

    private WorkorderStateCommon(){}

    public static final int CURRENT_STATE_UNCLAIMED = 0;
    public static final int CURRENT_STATE_PROCESSING = 1;
    public static final int CURRENT_STATE_END = 2;
    public static final int CURRENT_STATE_RETURN = 3;
    public static final int CURRENT_STATE_ABNORMAL = 4;
    public static final int CURRENT_STATE_INVALID = 5;

    public static final int TIME_OUT_STATE_NO = 0;
    public static final int TIME_OUT_STATE_YES = 1;
    public static final int TIME_OUT_STATE_SOON = 2;

    public static final int DELETED_STATE_NO = 0;
    public static final int DELETED_STATE_YES = 1;
}
