/*
 * Keeps one shared thread pool for background tasks: execute hands a Runnable to the static
 * executor and then logs its active count, free queue space and pool sizes. The pool keeps 30 core
 * threads and grows toward 50 only once its 1000-slot queue is full. When threads and queue are
 * both saturated, the rejection handler runs the task on the submitting thread.
 */
package com.garneno.im.core.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 线程池工具
 *
 */
public class ThreadPoolUtils {

    private static final Logger log = LoggerFactory.getLogger(ThreadPoolUtils.class);
    /**
     * 获取当前系统的CPU 数目
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();


    private static final int corePoolSize = 30;

    private static final int maxPoolSize = 50;

    private static final long KEEP_ALIVE_TIME = 30L;

    public static ThreadPoolExecutor executorService = new ThreadPoolExecutor(corePoolSize, maxPoolSize,KEEP_ALIVE_TIME,TimeUnit.SECONDS
            ,new LinkedBlockingQueue<>(1000)
            ,(r,executor)->{
        // 队列已满时由提交线程直接执行
        r.run();
        // This is logged after the task has finished on the caller's thread, so the numbers
        // describe the pool after that run.
        log.warn("executor activeCount:{},queue.remainingCapacity:{},corePoolSize:{},maximumPoolSize:{}",executor.getActiveCount(),executor.getQueue().remainingCapacity(),executor.getCorePoolSize(),executor.getMaximumPoolSize());
    });

    public static void execute(Runnable runnable){
        executorService.execute(runnable);
        log.info("executor activeCount:{},queue.remainingCapacity:{},corePoolSize:{},maximumPoolSize:{}",executorService.getActiveCount(),executorService.getQueue().remainingCapacity(),executorService.getCorePoolSize(),executorService.getMaximumPoolSize());
    }
}
