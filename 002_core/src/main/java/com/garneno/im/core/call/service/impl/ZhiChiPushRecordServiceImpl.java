/*
 * Supplies the MyBatis-Plus generic CRUD operations for push records by binding
 * ZhiChiPushRecordMapper and ZhiChiPushRecordPo to ZhiChiPushRecordService, and adds no methods of
 * its own. As a Spring service bean it can be injected wherever that interface is required.
 */
package com.garneno.im.core.call.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.call.dao.ZhiChiPushRecordMapper;
import com.garneno.im.core.call.model.po.ZhiChiPushRecordPo;
import com.garneno.im.core.call.service.ZhiChiPushRecordService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 推送记录 服务实现类
 * </p>
 *
 */
@Service
public class ZhiChiPushRecordServiceImpl extends ServiceImpl<ZhiChiPushRecordMapper, ZhiChiPushRecordPo> implements ZhiChiPushRecordService {

	private static final Logger log = LoggerFactory.getLogger(ZhiChiPushRecordServiceImpl.class);

}
