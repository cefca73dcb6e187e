/*
 * Exposes MyBatis-Plus IService operations for ImDialogRecord with no methods of its own.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.ImDialogRecord;

public interface ImDialogRecordService extends IService<ImDialogRecord> {

}
