/*
 * Declares the visitor source report service on top of the MyBatis-Plus IService for
 * ImVisitorSourceReport rows, adding a paged query from a DTO and a build step keyed by date
 * string, channel and app id.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.dto.ImVisitorSourceReportQueryDto;
import com.garneno.im.core.entity.ImVisitorSourceReport;
import com.garneno.im.core.enums.ImChanelEnum;

public interface IImVisitorSourceReportService  extends IService<ImVisitorSourceReport> {
    /**
     * Returns a PageHelper PageInfo, so paging totals come back with the rows.
     */
    PageInfo<ImVisitorSourceReport> findPageByParams(ImVisitorSourceReportQueryDto queryDto);

    /**
     * 分区域分渠道分技能组统计
     * @param date 日期
     * @param channelEnum 渠道
     * @param appId
     */
    void buildVisitorReport(String date, ImChanelEnum channelEnum, Integer appId);
}
