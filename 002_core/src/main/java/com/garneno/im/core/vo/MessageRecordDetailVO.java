/*
 * Detail view of one sent text message: every list field of the parent plus the template code and
 * name, and equals compares the parent fields too.
 */
package com.garneno.im.core.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 短信发送记录详情：列表字段外加模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MessageRecordDetailVO extends ShortMessageRecordVO {

    private String templateCode;

    private String templateName;
}
