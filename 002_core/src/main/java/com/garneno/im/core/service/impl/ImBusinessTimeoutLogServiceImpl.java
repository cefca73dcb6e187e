/*
 * Records dialogs that hit a business timeout, one log row per dialog. saveLog wraps a single
 * dialog in a list and delegates to batchSaveLog. batchSaveLog copies the business part code,
 * dialog ID, kefuid and uid from each Dialoginfo and stamps every row with the same timeout type
 * and creation time. It then inserts all rows in one batch.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.ImBusinessTimeoutLogMapper;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.ImBusinessTimeoutLog;
import com.garneno.im.core.enums.ImTimeoutBusinessTypeEnum;
import com.garneno.im.core.service.IImBusinessTimeoutLogService;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * @description: im-业务超时记录-服务实现
 */
@Service
public class ImBusinessTimeoutLogServiceImpl extends ServiceImpl<ImBusinessTimeoutLogMapper, ImBusinessTimeoutLog> implements IImBusinessTimeoutLogService {
    private static final Logger log = LoggerFactory.getLogger(ImBusinessTimeoutLogServiceImpl.class);

    @Override
    public void saveLog(ImTimeoutBusinessTypeEnum typeEnum, LocalDateTime createTime, Dialoginfo dialoginfo) {
        batchSaveLog(typeEnum, createTime, Collections.singletonList(dialoginfo));
    }

    @Override
    public void batchSaveLog(ImTimeoutBusinessTypeEnum typeEnum, LocalDateTime createTime, List<Dialoginfo> dialoginfos) {
        // A null or empty list returns before any insert.
        if (CollectionUtils.isEmpty(dialoginfos)) {
            return;
        }

        List<ImBusinessTimeoutLog> imBusinessTimeoutLogs = dialoginfos.stream().map(dialoginfo -> {
            ImBusinessTimeoutLog businessTimeoutLog = new ImBusinessTimeoutLog();
            // The type code is cast to byte, so only values from -128 to 127 are stored as given.
            businessTimeoutLog.setBusinessType((byte) typeEnum.getType());
            businessTimeoutLog.setCreateDate(createTime);
            businessTimeoutLog.setBusinessPartCode(dialoginfo.getBusinessPartCode());
            businessTimeoutLog.setDialogId(dialoginfo.getId());
            businessTimeoutLog.setKefuId(dialoginfo.getKefuid());
            businessTimeoutLog.setUserId(dialoginfo.getUid());
            return businessTimeoutLog;
        }).collect(Collectors.toList());

        this.saveBatch(imBusinessTimeoutLogs);
    }
}
