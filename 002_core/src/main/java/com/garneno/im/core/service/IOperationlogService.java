package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.Operationlog;

import java.util.Date;

/**
 * <p>
 * 操作日志表 服务类
 * </p>
 *
 */
public interface IOperationlogService extends IService<Operationlog> {

    /**
     * 记录日志
     * @param linkedId  关联操作人或商家
     * @param content 内容
     * @param type 操作日志类型
     * @param ip
     * @return
     */
    long log(long linkedId, String content, int type, String ip);
    /**
     * 记录日志 带时间
     * @param linkedId  关联操作人或商家
     * @param content 内容
     * @param type 操作日志类型
     * @param createTime
     * @param ip
     * @return
     */
    long log(long linkedId, String content, int type, Date createTime, String ip);
}
