/*
 * Serves dialog records through the generic create, read, update and delete methods inherited from
 * MyBatis-Plus ServiceImpl, adding no methods of its own.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.ImDialogRecordMapper;
import com.garneno.im.core.entity.ImDialogRecord;
import com.garneno.im.core.service.ImDialogRecordService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ImDialogRecordServiceImpl extends ServiceImpl<ImDialogRecordMapper, ImDialogRecord> implements ImDialogRecordService {

    private static final Logger log = LoggerFactory.getLogger(ImDialogRecordServiceImpl.class);

}
