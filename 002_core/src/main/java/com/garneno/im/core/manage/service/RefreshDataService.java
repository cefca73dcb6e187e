package com.garneno.im.core.manage.service;

/**
 * Each method rewrites stored names or flags and returns how many records changed.
 */
public interface RefreshDataService {


    /** 刷新标签 问答标签，客户诉求，客服分类，投诉级别
     * @Return 刷新的数量
     */
    long refreshDialogTag();

    /** 刷新上报实体 会话类型名称
     * @Return 刷新的数量
     */
    long refreshReportDialogType();

    /** 刷新上报实体 限时名称
     * @Return 刷新的数量
     */
    long refreshTimeLimit();

    /** 刷新工单信息
     * @Return 刷新的数量
     */
    long refreshRelatedWorkorderFlag();



}
