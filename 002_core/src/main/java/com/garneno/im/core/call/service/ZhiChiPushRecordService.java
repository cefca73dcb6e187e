package com.garneno.im.core.call.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.call.model.po.ZhiChiPushRecordPo;

/**
 * <p>
 * 推送记录 服务类
 * </p>
 *
 */
public interface ZhiChiPushRecordService extends IService<ZhiChiPushRecordPo> {

}
