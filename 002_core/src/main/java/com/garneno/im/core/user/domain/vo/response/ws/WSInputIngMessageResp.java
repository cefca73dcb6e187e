/*
 * Lombok data holder pairing a user id string with a numeric dialog id, buildable or settable.
 */
package com.garneno.im.core.user.domain.vo.response.ws;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class WSInputIngMessageResp {

    private String uid;
    private Long diaLogId;
}
