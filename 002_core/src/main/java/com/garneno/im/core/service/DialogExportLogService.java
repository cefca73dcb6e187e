/*
 * Contract for fetching, saving and updating the status of dialog export log records, looked up by
 * kefu id.
 */
package com.garneno.im.core.service;

import com.garneno.im.core.entity.DialogExportLog;

public interface DialogExportLogService {

    DialogExportLog selectDialogExportLogBykefuId(Integer kefuId);

    void saveDialogExportLog(DialogExportLog dialogExportLog);

    void updateDialogExportLog(Integer id,Integer status);
}
