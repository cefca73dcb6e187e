/*
 * Lombok data holder linking a user id to a message id and dialog id; unset fields stay null.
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
public class WSMessageReceiptResp {

    private String uid;
    private Long messageId;
    private Long diaLogId;
}
