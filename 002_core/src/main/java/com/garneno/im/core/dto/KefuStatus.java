package com.garneno.im.core.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 坐席状态（值与名称）
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class KefuStatus {

    /** 状态值 */
    private int status;

    /** 状态名称 */
    private String remark;
}
