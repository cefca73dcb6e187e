/*
 * Provides date-window helpers for the statistic services. They align a timestamp to the start of
 * a half-hour, hour, day, week or month bucket, give the day, week or month span that contains a
 * date, and split a time range into consecutive buckets. getStatisticTimeByStatisticType uses
 * getStartTimeByStatistic to align its first bucket and then steps forward by the bucket length.
 * Day, week and month boundaries come from DateUtil helpers.
 */
package com.garneno.im.core.service.report;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.enums.StatisticEnum;
import com.garneno.im.core.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class AbstractStatisticService {

    /**
     * Returns the start of the reporting span that contains the date. The three sub-day types all
     * share a day-wide span, while week and month use their own first day. A null date or any
     * other type yields null. The type must be non-null because its getType() is read first.
     */
    protected Date getStatisticStartTimeByStatistic(Date date, StatisticEnum statisticEnum){

        if(null == date){
            return null;
        }
        if(Lists.newArrayList(StatisticEnum.HALF_HOUR.getType(),StatisticEnum.ONE_HOUR.getType(),StatisticEnum.ONE_DAY.getType()).contains(statisticEnum.getType())){
            return DateUtil.getStartTimeForDate(date);
        }else if(statisticEnum == StatisticEnum.ONE_WEEK){
            return DateUtil.getFirstDayForWeekOfYear(date);
        }else if(statisticEnum == StatisticEnum.ONE_MONTH){
            return DateUtil.getFirstDayForMonth(date);
        }else {
            return null;
        }
    }

    /**
     * Returns the exclusive end of the span that getStatisticStartTimeByStatistic would give, with
     * the same null rules, and its signature matches the one in IStatisticService. For a week the
     * end is the week's first day plus seven days; for a month it is the first day of the next
     * month.
     */
    public Date getStatisticEndTimeByStatistic(Date date,StatisticEnum statisticEnum){

        if(null == date){
            return null;
        }
        // Half-hour, hour and day move the date to the start of the day and then add one day.
        if(Lists.newArrayList(StatisticEnum.HALF_HOUR.getType(),StatisticEnum.ONE_HOUR.getType(),StatisticEnum.ONE_DAY.getType()).contains(statisticEnum.getType())){
            return DateUtil.addDay(DateUtil.getStartTimeForDate(date),1);
        }else if(statisticEnum == StatisticEnum.ONE_WEEK){
            return DateUtil.addDay(DateUtil.getFirstDayForWeekOfYear(date),7);
        }else if(statisticEnum == StatisticEnum.ONE_MONTH){
            return DateUtil.addMonth(DateUtil.getFirstDayForMonth(date),1);
        }else {
            return null;
        }

    }

    /**
     * 获取统计时间
     * @param startTime
     * @param endTime
     * @param statisticEnum
     * @return
     */
    protected List<Map<String,Date>> getStatisticTimeByStatisticType(Date startTime, Date endTime, StatisticEnum statisticEnum){

        // Null arguments, or a start after the end, return an empty list rather than throwing.
        if(null == startTime || null == endTime || null == statisticEnum || startTime.compareTo(endTime)>0){
            return Lists.newArrayList();
        }
        List<Map<String,Date>> timeList = Lists.newArrayList();
        // Aligning first makes every bucket start on a boundary. An unrecognised type throws
        // BizException here, before the loop runs.
        Date tempStartTime = getStartTimeByStatistic(startTime,statisticEnum);
        Date tempEndTime = null;
        // Each pass builds one start/end map and moves the start to that end, so the buckets touch
        // without gaps. The loop stops only once a bucket ends after endTime, so the last bucket
        // can reach past it. Example with HALF_HOUR from 10:10 to 11:00: the start aligns to
        // 10:00, giving 10:00–10:30, 10:30–11:00 and then 11:00–11:30, because 11:00 is not after
        // endTime.
        do{
            if(statisticEnum == StatisticEnum.HALF_HOUR){
                tempEndTime = DateUtil.addMinute(tempStartTime,30);
            }
            if(statisticEnum == StatisticEnum.ONE_HOUR){
                tempEndTime = DateUtil.addHour(tempStartTime,1);
            }
            if(statisticEnum == StatisticEnum.ONE_DAY){
                tempEndTime = DateUtil.addDay(tempStartTime,1);
            }
            if(statisticEnum == StatisticEnum.ONE_WEEK){
                tempEndTime = DateUtil.addDay(tempStartTime,7);
            }
            if(statisticEnum == StatisticEnum.ONE_MONTH){
                tempEndTime = DateUtil.addMonth(tempStartTime,1);
            }
            // Only a bucket that ends after it starts is recorded and advanced from.
            if(null != tempEndTime && tempEndTime.compareTo(tempStartTime)>0){
                Map<String,Date> dateMap = Maps.newHashMap();
                dateMap.put("statisticStartTime",tempStartTime);
                dateMap.put("statisticEndTime",tempEndTime);
                timeList.add(dateMap);
                tempStartTime = tempEndTime;
            }

        }while(null == tempEndTime || tempEndTime.compareTo(endTime)<=0);
        return timeList;
    }



    /**
     * Rounds the date down to a bucket boundary in the default Calendar time zone, always clearing
     * seconds and milliseconds first. The date must be non-null; getStatisticTimeByStatisticType
     * checks this before calling.
     */
    protected Date getStartTimeByStatistic(Date dateTime, StatisticEnum statisticEnum){

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        // Tries minute 30 and falls back to minute 0 if that lies after the input. For example,
        // 10:45:12 gives 10:30:00 and 10:10:00 gives 10:00:00.
        if(statisticEnum == StatisticEnum.HALF_HOUR){
            calendar.set(Calendar.MINUTE,30);
            if(calendar.getTime().compareTo(dateTime)>0){
                calendar.set(Calendar.MINUTE,0);
            }
            return calendar.getTime();
        }else if(statisticEnum == StatisticEnum.ONE_HOUR){
            calendar.set(Calendar.MINUTE,0);
            return calendar.getTime();
        }else if(statisticEnum == StatisticEnum.ONE_DAY){
            // HOUR_OF_DAY is set rather than HOUR, so an afternoon time becomes midnight and not
            // noon.
            calendar.set(Calendar.MINUTE,0);
            calendar.set(Calendar.HOUR_OF_DAY,0);
            return calendar.getTime();
        }else if(statisticEnum == StatisticEnum.ONE_WEEK){
            return DateUtil.getFirstDayForWeekOfYear(dateTime);
        }else if(statisticEnum == StatisticEnum.ONE_MONTH){
            return DateUtil.getFirstDayForMonth(dateTime);
        }else{
            // Any other type, including null, which fails every == check, ends here.
            throw new BizException("无法识别的统计类型");
        }
    }
}
