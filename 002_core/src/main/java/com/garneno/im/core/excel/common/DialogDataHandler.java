/*
 * easypoi calls getHyperlink for cells in a hyperlink column, passing the row object and the cell
 * value. The method either builds a URL link from the row or returns null to leave the cell plain.
 */
package com.garneno.im.core.excel.common;

import cn.afterturn.easypoi.handler.impl.ExcelDataHandlerDefaultImpl;
import com.garneno.im.core.excel.DialogInfoExportVo;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Hyperlink;

/**
 * 对话明细报表导出：超链接列（会话记录内容）链接到该行的 dialogInfoUrl；没有地址的行不加链接。
 */
public class DialogDataHandler extends ExcelDataHandlerDefaultImpl<DialogInfoExportVo> {

    @Override
    public Hyperlink getHyperlink(CreationHelper creationHelper, DialogInfoExportVo obj, String name, Object value) {
        // A null row and a blank address such as "   " both skip the link, because isBlank treats
        // a string of only whitespace as blank.
        if (obj == null || StringUtils.isBlank(obj.getDialogInfoUrl())) {
            return null;
        }
        Hyperlink link = creationHelper.createHyperlink(HyperlinkType.URL);
        link.setAddress(obj.getDialogInfoUrl());
        // The cell value becomes the link label; a null value gives a null label rather than the
        // text "null".
        link.setLabel(value == null ? null : value.toString());
        return link;
    }
}
