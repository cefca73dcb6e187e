/*
 * Names the MongoDB collections for message logs, advice, province border points, service
 * summaries, dialog exports, knowledge notices, work order records and monitoring data.
 */
package com.garneno.im.core.context;

public class MongoDBCollectionCommon {

    public static final String MESSAGE_SEND_LOG = "messageLog";
    public static final String ADVICE = "advice";
    public static final String PROVINCE_BORDER_POINT = "provinceBorderPoint";
    public static final String SERVICE_SUMMARY_LOG = "serviceSummaryLog";
    public static final String DIALOG_EXPORT_LOG = "dialogExportLog";
    public static final String KNOWLEDGE_NOTICE = "knowledgeNotice";

    /**
     * The work order info, edit and reply collections use snake_case, while the monitor
     * collections below use camelCase. MongoDB collection names are case-sensitive, so the exact
     * strings must be kept.
     */
    public static final String WORKORDER_INFO = "workorder_info";
    public static final String WORKORDER_EDIT_RECORD = "workorder_edit_record";
    public static final String WORKORDER_REPLY_RECORD = "workorder_reply_record";
    public static final String WORKORDER_MONITOR_COMMON = "workOrderMonitorCommonData";
    public static final String WORKORDER_MONITOR_CITY = "workOrderMonitorCityData";
    public static final String WORKORDER_MONITOR_USER = "workOrderMonitorGroupUserData";
    public static final String WORKORDER_MONITOR_NODE = "workOrderMonitorNodeData";
    public static final String WORKORDER_MONITOR_QUESTION = "workOrderMonitorQuestionData";
}
