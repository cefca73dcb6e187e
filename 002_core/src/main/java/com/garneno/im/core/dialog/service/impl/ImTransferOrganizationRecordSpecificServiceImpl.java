/*
 * Answers two questions about transfer records through its mapper: whether any of a set of wire
 * schemes is used directly or indirectly, and what the latest record of a dialog is. The
 * latest-record lookup reads Redis first and caches a found record as JSON for 30 seconds.
 */
package com.garneno.im.core.dialog.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dialog.dao.ImTransferOrganizationRecordSpecificMapper;
import com.garneno.im.core.dialog.model.po.ImTransferOrganizationRecordSpecificPO;
import com.garneno.im.core.dialog.service.ImTransferOrganizationRecordSpecificService;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class ImTransferOrganizationRecordSpecificServiceImpl extends ServiceImpl<ImTransferOrganizationRecordSpecificMapper, ImTransferOrganizationRecordSpecificPO> implements ImTransferOrganizationRecordSpecificService {

    private static final Logger log = LoggerFactory.getLogger(ImTransferOrganizationRecordSpecificServiceImpl.class);

    @Autowired
    private ImTransferOrganizationRecordSpecificMapper imTransferOrganizationRecordSpecificMapper;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Override
    public boolean existInUseWireScheme(Collection<Long> wireSchemeIds) {
        // A null or empty collection fails here with IllegalArgumentException before any query
        // runs.
        Assert.notEmpty(wireSchemeIds, "接线方案不能为空");

        // The indirect check runs only when the direct one returns false, because ||
        // short-circuits.
        return imTransferOrganizationRecordSpecificMapper.existDirectUseWireScheme(wireSchemeIds) ||
            imTransferOrganizationRecordSpecificMapper.existIndirectUseWireScheme(wireSchemeIds);
    }
    /**
     * 根据会话id查询最新接线记录
     *
     * @param dialogId 会话id
     * @return com.garneno.im.core.dialog.model.po.ImTransferOrganizationRecordSpecificPO
     */
    @Override
    public ImTransferOrganizationRecordSpecificPO queryMaxByDialogId(Long dialogId) {


        // The key is dialog:max: followed by the id, e.g. dialog:max:42 for dialog 42. The same
        // key is built again below when writing.
        String specificPOStr = stringRedisTemplate.opsForValue().get(String.format("dialog:max:%s", dialogId));
        // 先从缓存拿
        if (StringUtils.isNotBlank(specificPOStr)) {
            return JSONObject.parseObject(specificPOStr, ImTransferOrganizationRecordSpecificPO.class);
        }
        ImTransferOrganizationRecordSpecificPO specificPO = imTransferOrganizationRecordSpecificMapper.queryMaxByDialogId(dialogId);
        // A missing record is not cached, so every miss goes to the database. A cached hit may be
        // up to 30 seconds behind the table.
        if (specificPO != null) {
            stringRedisTemplate.opsForValue().set(String.format("dialog:max:%s", dialogId), JSONObject.toJSONString(specificPO), 30, TimeUnit.SECONDS);
        }
        return specificPO;

    }
}
