/*
 * Reads and writes websocket push records through the ServiceImpl base from MyBatis-Plus, building
 * its filters with QueryWrappers on raw column names. Batch insert and batch update by id go
 * straight to saveBatch and updateBatchById.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.WebsocketPushRecordMapper;
import com.garneno.im.core.entity.po.WebsocketPushRecordPO;
import com.garneno.im.core.service.WebsocketPushRecordService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 消息推送表 服务实现类
 * </p>
 */
@Service
public class WebsocketPushRecordServiceImpl extends ServiceImpl<WebsocketPushRecordMapper, WebsocketPushRecordPO> implements WebsocketPushRecordService {

    private static final Logger log = LoggerFactory.getLogger(WebsocketPushRecordServiceImpl.class);

    @Override
    public void updatePushStatus(List<WebsocketPushRecordPO> websocketPushRecordPOList) {
         this.updateBatchById(websocketPushRecordPOList);
    }

    @Override
    public List<WebsocketPushRecordPO> selectByStatus() {
        QueryWrapper<WebsocketPushRecordPO> qw = new QueryWrapper<>();
        // Returns every row with push_status 0; there is no is_delete filter.
        qw.eq("push_status",0);
        return this.list(qw);
    }

    @Override
    public List<WebsocketPushRecordPO> selectByUserIdAndWorkOrderId(Long userId, String workOrderId) {
        QueryWrapper<WebsocketPushRecordPO> qw = new QueryWrapper<>();
        qw.eq("user_id",userId);
        // like wraps the value in % on both sides, so this matches content containing
        // "workorderId":" followed by the start of the id. For id W1 the pattern is
        // %"workorderId":"W1%.
        qw.like("push_content","\"workorderId\":\""+workOrderId);
        qw.eq("is_delete",0);
        return this.list(qw);
    }

    @Override
    public void batchInsert(List<WebsocketPushRecordPO> websocketPushRecordPOList) {
        this.saveBatch(websocketPushRecordPOList);
    }

    @Override
    public int selectByUserIdAndWorkorderId(Long userId, String workorderId) {
        QueryWrapper<WebsocketPushRecordPO> qw = new QueryWrapper<>();
        qw.eq("user_id",userId);
        // Unlike selectByUserIdAndWorkOrderId, this counts rows instead of listing them, finds the
        // id anywhere in push_content, and includes deleted rows.
        qw.like("push_content",workorderId);
        return this.count(qw);
    }
}
