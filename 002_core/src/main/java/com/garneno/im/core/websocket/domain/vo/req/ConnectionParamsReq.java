/*
 * Holds the parameters a WebSocket connection is opened with. Lombok generates the builder,
 * accessors, equals/hashCode and the no-argument and all-argument constructors.
 */
package com.garneno.im.core.websocket.domain.vo.req;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ConnectionParamsReq {

    private String token;

    private String uid;

    private String loginId;

    private String businessPartCode;

    private String requestId;

    private String pageId;

    @Override
    public String toString() {
        return "ConnectionParamsReq{token='" + token + "', uid='" + uid + "', loginId='" + loginId
                + "', businessPartCode='" + businessPartCode + "', requestId='" + requestId + "', pageId='" + pageId
                + "'}";
    }

}
