package com.garneno.im.core.zhichi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.zhichi.model.po.CallEventPo;

/**呼叫事件
 */
public interface CallEventService extends IService<CallEventPo> {

}
