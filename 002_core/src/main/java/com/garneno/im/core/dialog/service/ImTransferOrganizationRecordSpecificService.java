/*
 * Declares lookups on transfer records on top of the generic MyBatis-Plus service: whether any
 * given wire scheme is in use, and the latest record of a dialog.
 */
package com.garneno.im.core.dialog.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.dialog.model.po.ImTransferOrganizationRecordSpecificPO;

import java.util.Collection;

public interface ImTransferOrganizationRecordSpecificService extends IService<ImTransferOrganizationRecordSpecificPO> {

    /**
     * 判断接线方案是否生效
     * @param wireSchemeIds 接线方案id集合
     * @return boolean true-存在生效中的接线方案，false-不存在生效中的接线方案
     */
    boolean existInUseWireScheme(Collection<Long> wireSchemeIds);

    /**
     * 根据会话id查询最新接线记录
     * @param dialogId
     * @return
     */
    ImTransferOrganizationRecordSpecificPO queryMaxByDialogId(Long dialogId);

}
