/*
 * Inserts one operation log row per call, holding the kefu id as a string uid together with the
 * IP, the type, the business part code and the operation time. The overload without a date uses
 * the current time.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.OperationlogMapper;
import com.garneno.im.core.dao.StatuslogMapper;
import com.garneno.im.core.entity.Operationlog;
import com.garneno.im.core.service.IOperationlogService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OperationlogServiceImpl extends ServiceImpl<OperationlogMapper, Operationlog> implements IOperationlogService {

    @Autowired
    OperationlogMapper operationlogMapper;

    @Autowired
    StatuslogMapper statuslogMapper;

    /**
     * 记录日志
     *
     * @param kefuId
     * @param ip
     * @param type
     * @param businessPartCode
     */

    @Override
    public long log(long kefuId, String ip, int type, String businessPartCode) {
        // Takes the time at call time and passes it to the overload below.
        return log(kefuId, ip, type, new Date(), businessPartCode);
    }

    /**
     * 自定义时间
     *
     * @param kefuId
     * @param ip
     * @param type
     * @param date
     * @param businessPartCode
     * @return
     */
    @Override
    public long log(long kefuId, String ip, int type, Date date, String businessPartCode) {
        Operationlog log = new Operationlog();
        log.setOptime(date);
        log.setType(type);
        // The uid column holds the kefu id as decimal text.
        log.setUid(String.valueOf(kefuId));
        log.setIp(ip);
        log.setBusinessPartCode(businessPartCode);

        operationlogMapper.insert(log);

        // Returns the operation time in epoch milliseconds, not a row id; date must not be null
        // because it is read here after the insert.
        return date.getTime();
    }

}
