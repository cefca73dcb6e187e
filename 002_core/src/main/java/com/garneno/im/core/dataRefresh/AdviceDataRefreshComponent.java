/*
 * Loads advice records for a date range from the database and writes them to ES through the advice
 * service. The two date strings become midnight timestamps and go to the database query. An empty
 * result returns early. Otherwise the whole list goes to one batch create call, with a log line at
 * each stage.
 */
package com.garneno.im.core.dataRefresh;

import com.garneno.im.core.entity.Advice;
import com.garneno.im.core.service.IAdviceService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 刷新E建议数据到ES
 */
@Component
public class AdviceDataRefreshComponent{

    private static final Logger log = LoggerFactory.getLogger(AdviceDataRefreshComponent.class);



    @Autowired
    private IAdviceService adviceService;



    /**
     * 按日期更新建议到ES
     * @param startDate
     * @param endDate
     * @throws Exception
     */
    public void refreshAdviceToEs(String startDate, String endDate) throws Exception {
        log.info("refreshAdviceToEs begin startDate:{},endDate:{}", startDate, endDate);
        // The input must be an ISO date (yyyy-MM-dd), because the time part is added here; a
        // malformed value throws DateTimeParseException before any query runs.
        LocalDateTime startTime = LocalDateTime.parse(startDate + "T00:00:00", DateTimeFormatter.ISO_DATE_TIME);
        LocalDateTime endTime = LocalDateTime.parse(endDate + "T00:00:00", DateTimeFormatter.ISO_DATE_TIME);
        List<Advice> adviceList = adviceService.queryAdviceFromDB(startTime, endTime);
        // isEmpty is true for both null and an empty list, so the batch write never receives
        // nothing.
        if(CollectionUtils.isEmpty(adviceList)){
            log.info("refreshAdviceToEs startDate:{},endDate:{},advice is empty", startDate, endDate);
            return;
        }
        log.info("refreshAdviceToEs startDate:{},endDate:{},adviceTotal:{}", startDate, endDate, adviceList.size());
        // Any failure propagates through the throws clause, so the end log line is skipped.
        adviceService.batchCreateAdviceToEs(adviceList);
        log.info("refreshAdviceToEs end startDate:{},endDate:{},adviceTotal:{}", startDate, endDate, adviceList.size());
    }


}
