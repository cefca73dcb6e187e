package com.garneno.im.core.zhichi.model.dto;

import lombok.Data;

/**
 * One entry of the satisfaction result a call record stores as a JSON array; keyName is the
 * customer's choice.
 */
@Data
public class SatisfyResultDTO {

    /**
     * 按键名称
     */
    private String keyName;
}
