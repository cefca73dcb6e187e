/*
 * Service over call event rows that takes all its CRUD methods from MyBatis-Plus ServiceImpl with
 * CallEventMapper and adds none of its own.
 */
package com.garneno.im.core.zhichi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.zhichi.dao.CallEventMapper;
import com.garneno.im.core.zhichi.model.po.CallEventPo;
import com.garneno.im.core.zhichi.service.CallEventService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CallEventServiceImpl extends ServiceImpl<CallEventMapper, CallEventPo> implements CallEventService {
    private static final Logger log = LoggerFactory.getLogger(CallEventServiceImpl.class);
}
