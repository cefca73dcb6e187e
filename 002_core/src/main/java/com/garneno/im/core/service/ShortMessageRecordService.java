package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.Page;
import com.garneno.im.core.entity.ShortMessageRecordPO;
import com.garneno.im.core.vo.MessageRecordDetailVO;
import com.garneno.im.core.vo.MessageRecordQuery;
import com.garneno.im.core.vo.MessageTemplateVO;
import com.garneno.im.core.vo.SendBatchMessageReq;
import com.garneno.im.core.vo.SendMessageReq;
import com.garneno.im.core.vo.ShortMessageRecordVO;

import java.util.List;

/**
 * Page here is com.garneno.im.core.entity.Page, not the MyBatis-Plus Page used elsewhere. Single and
 * batch sends take separate request types.
 */
public interface ShortMessageRecordService extends IService<ShortMessageRecordPO>{
    /**
     * 分页查询短信发送记录
     *
     * @return Page<ShortMessageRecordVO>
     */
    Page<ShortMessageRecordVO> getMessageRecordList(MessageRecordQuery req);

    /**
     * 短信发送记录详情
     *
     * @param recordId
     * @return
     */
    MessageRecordDetailVO getMessageRecordDetail(Long recordId);

    /**
     * 发送短信
     *
     * @param req
     */
    void sendMessage(SendMessageReq req);

    /**
     * 批量发送短信
     *
     * @param req
     */
    void sendBatchMessage(SendBatchMessageReq req);

    /**
     * 短信模板列表
     *
     * @return
     */
    List<MessageTemplateVO> getMessageTemplateList();
}
